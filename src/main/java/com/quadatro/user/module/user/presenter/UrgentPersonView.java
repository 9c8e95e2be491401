/*
 * Single callback that receives the urgent person data after a load or a submit.
 */
package com.quadatro.user.module.user.presenter;

import com.quadatro.user.base.BaseView;
import com.quadatro.user.entity.UrgentPersonEntity;

public interface UrgentPersonView extends BaseView {
  void showUrgentPerson(UrgentPersonEntity entity);
}
