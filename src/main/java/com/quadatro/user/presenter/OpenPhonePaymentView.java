/*
 * Marker view for the phone payment screen, adding nothing to BaseView.
 */
package com.quadatro.user.presenter;

import com.quadatro.user.base.BaseView;

public interface OpenPhonePaymentView extends BaseView {
}
