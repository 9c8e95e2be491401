/*
 * Callbacks that receive an agreement URL or a downloaded agreement file.
 */
package com.quadatro.user.module.user.presenter;

import com.quadatro.user.base.BaseView;

import java.io.File;

public interface ReadFragmentView extends BaseView{

    void showUrl(String url);

    void showFile(File file);
}
