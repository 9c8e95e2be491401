/*
 * Screen contract for showing an insurance price and a completed payment.
 */
package com.quadatro.user.presenter;

import com.quadatro.user.base.BaseView;

public interface InsuranceView extends BaseView {

    void showPrice(String price);

    void onPaySuccess();
}
