/*
 * Callbacks that receive the agreement content and the VCA status loaded by ReadArgumentPresenter.
 */
package com.quadatro.user.module.user.presenter;

import com.quadatro.user.base.BaseView;
import com.quadatro.user.entity.ReadArgumentEntity;
import com.quadatro.user.entity.VcaStatusEntity;

public interface ReadArgumentView extends BaseView {
  void showArgument(ReadArgumentEntity entity);

  void showVcaStatus(VcaStatusEntity entity);
}
