/*
 * Receives the rewritten narada.pdf file once the agreement download is saved.
 */
package com.quadatro.user.presenter;

import com.quadatro.user.base.BaseView;

import java.io.File;

public interface LeaseNewArgumentView extends BaseView {
    void showDownloadedFile(File file);
}
