/*
 * Screen contract for showing the privacy agreement as an entity and the signed agreement by URL.
 */
package com.quadatro.user.presenter;

import com.quadatro.user.base.BaseView;
import com.quadatro.user.entity.PrivacyArguEntity;

public interface LeaseArgumentView extends BaseView {

    /** 显示隐私协议 */
    void showPrivacyArgument(PrivacyArguEntity argument);

    /** 显示协议地址 */
    void showArgumentUrl(String argument);

}
