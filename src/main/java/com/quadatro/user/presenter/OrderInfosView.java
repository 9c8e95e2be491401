/*
 * Screen contract driven by OrderInfosPresenter. The screen receives order and end-lease data,
 * downloaded files, an insurance price, business information and a location-ready signal, and must
 * hide its own loading indicator when an order load fails.
 */
package com.quadatro.user.presenter;

import com.quadatro.user.base.BaseView;
import com.quadatro.user.entity.BizInformationEntity;
import com.quadatro.user.entity.EndLeaseInfoEntity;
import com.quadatro.user.entity.OrderInfosEntity;

import java.io.File;

public interface OrderInfosView extends BaseView {

    // 展示订单信息
    void showOrderInfos(OrderInfosEntity orderInfos);

    // 展示结束租赁信息
    void showEndLeaseInfo(EndLeaseInfoEntity.DataBean data);

    // 展示合同文件
    void showFile(File file);

    // 展示价格
    void showPrice(String price);

    // 展示商家信息
    void showBizInformation(BizInformationEntity information);

    // 定位成功回调
    void onLocationReceived();

    void hideLoading();
}
