/*
 * Callbacks that the service-address presenter casts its view to, for products, service outlets
 * and a denied-permission notice.
 */
package com.quadatro.user.noBank.presenter;

import com.quadatro.user.base.BaseView;
import com.quadatro.user.entity.MyProductEntity;
import com.quadatro.user.entity.ServiceAddressNewEntity;

public interface NoBankServiceAddressView extends BaseView {
    void showMyProducts(MyProductEntity myProductEntity);

    void showServiceAddress(ServiceAddressNewEntity serviceAddressNewEntity);
    void showPermissionDenied();
}
