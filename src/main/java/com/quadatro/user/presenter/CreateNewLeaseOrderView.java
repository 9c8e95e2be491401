/*
 * Screen callbacks the lease-order presenter invokes after each successful request or location
 * fix, each carrying that request's entity, file, or price.
 */
package com.quadatro.user.presenter;

import com.quadatro.user.base.BaseView;
import com.quadatro.user.entity.CreateOrderEntity;
import com.quadatro.user.entity.UrgentPersonEntity;

import java.io.File;

public interface CreateNewLeaseOrderView extends BaseView {
    void showOrderCreated(CreateOrderEntity entity);

    void showUrgentPerson(UrgentPersonEntity entity);
    void showAgreementPdf(File file);

    void showInsurancePrice(String price);

    void onBankInfoSubmitted();

    void onLocationUpdated();
}
