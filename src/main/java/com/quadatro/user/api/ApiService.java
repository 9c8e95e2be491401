/*
 * Declares the Retrofit contract for the app's backend. Each method maps to one HTTP endpoint, and
 * Retrofit builds the implementation at runtime from the annotations. Most methods return an
 * RxJava Observable, which sends its request only when subscribed and sends it again on each new
 * subscription; loginCall returns a Call instead. GET methods carry their inputs as query
 * parameters. POST methods marked FormUrlEncoded send theirs as an
 * application/x-www-form-urlencoded body. Paths without a leading slash, including the device/
 * paths, are resolved against the base URL of whichever Retrofit instance creates the service.
 */
package com.quadatro.user.api;

import com.quadatro.user.entity.AccountVerificEntity;
import com.quadatro.user.entity.AgreementEntity;
import com.quadatro.user.entity.AlipayFreezeParamEntity;
import com.quadatro.user.entity.AlipayOrderParamEntity;
import com.quadatro.user.entity.ApplyLoanEntity;
import com.quadatro.user.entity.ArgumentEntity;
import com.quadatro.user.entity.BankCardEntity;
import com.quadatro.user.entity.BankPaymentEntity;
import com.quadatro.user.entity.BannerEntity;
import com.quadatro.user.entity.BizInformationEntity;
import com.quadatro.user.entity.CheckCreditEntity;
import com.quadatro.user.entity.CreateOrderEntity;
import com.quadatro.user.entity.CreditCertifiEntity;
import com.quadatro.user.entity.CreditScoreInitEntitty;
import com.quadatro.user.entity.CustomerServiceTelEntity;
import com.quadatro.user.entity.CutAmountEntity;
import com.quadatro.user.entity.DeliverGoodDetailEntity;
import com.quadatro.user.entity.DeviceInstructionEntity;
import com.quadatro.user.entity.DiscountEntity;
import com.quadatro.user.entity.EndLeaseInfoEntity;
import com.quadatro.user.entity.EndOfDayEntity;
import com.quadatro.user.entity.FeeSettlementEntity;
import com.quadatro.user.entity.GetAccessTokenEntity;
import com.quadatro.user.entity.HbPeriodBfxyzEntity;
import com.quadatro.user.entity.IndexLeaseInfoEntity;
import com.quadatro.user.entity.IndexPopupEntity;
import com.quadatro.user.entity.InsuranceEntity;
import com.quadatro.user.entity.InvitePrizesEntity;
import com.quadatro.user.entity.LoginEntity;
import com.quadatro.user.entity.MaxBuyBackEntity;
import com.quadatro.user.entity.MessageEntity;
import com.quadatro.user.entity.MyElectriCarEntity;
import com.quadatro.user.entity.MyInvateEntity;
import com.quadatro.user.entity.MyOrderEntity;
import com.quadatro.user.entity.MyOrdersEntity;
import com.quadatro.user.entity.MyProductEntity;
import com.quadatro.user.entity.MyRentInfoEntity;
import com.quadatro.user.entity.MyWalletEntity;
import com.quadatro.user.entity.NomalEntity;
import com.quadatro.user.entity.OpenBankPaymentEntity;
import com.quadatro.user.entity.OrderInfoEntity;
import com.quadatro.user.entity.OrderInfosEntity;
import com.quadatro.user.entity.PrivacyArguEntity;
import com.quadatro.user.entity.ProductDescEntity;
import com.quadatro.user.entity.ReadArgumentEntity;
import com.quadatro.user.entity.ReasonEntity;
import com.quadatro.user.entity.RecommServiceAddressEntity;
import com.quadatro.user.entity.RecommendProductEntity;
import com.quadatro.user.entity.RecommendProductNewEntity;
import com.quadatro.user.entity.RentDeductionEntity;
import com.quadatro.user.entity.ScanGoodsInfoEntity;
import com.quadatro.user.entity.ScanShopInfoEntity;
import com.quadatro.user.entity.ServiceAddressNewEntity;
import com.quadatro.user.entity.UnPayedLeaseRentEntity;
import com.quadatro.user.entity.UnReadEntity;
import com.quadatro.user.entity.UrgentPersonEntity;
import com.quadatro.user.entity.UserAppTypeEntity;
import com.quadatro.user.entity.UserInformationEntity;
import com.quadatro.user.entity.UserOrderExtStatusEntity;
import com.quadatro.user.entity.UserStationEntity;
import com.quadatro.user.entity.VcaReadContent;
import com.quadatro.user.entity.VcaStatusEntity;
import com.quadatro.user.entity.VersionUpdateEntity;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

/**
 * Methods that take a Map pass every entry through as a parameter, so the caller must supply each
 * key the endpoint needs. Retrofit rejects a null map, a null key or a null value with
 * IllegalArgumentException instead of sending the request.
 */
public interface ApiService {

    //获取滚动图片
    @GET("api/getLeaseSlideImg.api")
    Observable<BannerEntity> getSlideImages();

    /**
     * The int userId is written in decimal as the user_id query value, so 42 gives
     * getCardList.api?user_id=42. Because it is a primitive, it is always sent.
     */
    @GET("api/getCardList.api")
    Observable<BankCardEntity> getBankCards(@Query("user_id") int userId);

    /**
     * 标记消息已读
     */
    @FormUrlEncoded
    @POST("api/markMsg.api")
    Observable<NomalEntity> markMessageRead(@Field("user_id") int userId, @Field("message_id") int messageId);

    /**
     * Shares scanQrCode.api with scanShopQrCode, but sends fixed user_id and qrcode parameters and
     * parses the reply as ScanGoodsInfoEntity. Retrofit leaves a null qrcode out of the query
     * rather than sending it.
     */
    @GET("api/scanQrCode.api")
    Observable<ScanGoodsInfoEntity> scanGoodsQrCode(@Query("user_id") int userId, @Query("qrcode") String qrcode);

    /**
     * 获取手机系统短信验证码
     */
    @GET("api/sendVerifyCode.api")
    Observable<NomalEntity> sendVerifyCode(@Query("user_id") String phone);

    /**
     * 用户登录
     *
     * @param identifier 登录账号
     * @param credential 登录密码
     * @param type       手机型号
     * @return login entity
     */
    @FormUrlEncoded
    @POST("api/auth/login.api")
    Observable<LoginEntity> loginWithImei(@Field("identifier") String identifier,
                                  @Field("credential") String credential,
                                  @Field("type") String type,
                                  @Field("imei") String imei,
                                  @Field("version") String version);

    /**
     * 用户登录
     *
     * @param identifier 登录账号
     * @param credential 登录密码
     * @param type       手机型号
     * @return login entity
     */
    @FormUrlEncoded
    @POST("api/auth/login.api")
    Call<LoginEntity> loginCall(@Field("identifier") String identifier,
                                @Field("credential") String credential,
                                @Field("type") String type,
                                @Field("version") String version);

    /**
     * 用户注册
     *
     * @param identifier 注册账号
     * @param credential 注册密码
     * @param code       验证码
     * @param type       来源
     * @param user_type  渠道
     * @return login entity
     */
    @FormUrlEncoded
    @POST("api/auth/register.api")
    Observable<LoginEntity> register(@Field("identifier") String identifier,
                             @Field("credential") String credential,
                             @Field("code") String code,
                             @Field("type") String type,
                             @Field("user_type") String user_type,
                             @Field("imei") String imei);

    /**
     * 请求手机系统验证码
     */
    @FormUrlEncoded
    @POST("api/auth/seedCode.api")
    Observable<NomalEntity> requestSeedCode(@FieldMap Map<String, String> map);

    /**
     * QueryMap entries become query parameters in the map's iteration order and are URL-encoded.
     * For example, {user_id=7, page=1} gives getBizProductInfo.api?user_id=7&page=1.
     */
    @GET("api/getBizProductInfo.api")
    Observable<MyProductEntity> getBizProductInfo(@QueryMap Map<String, String> map);

    /**
     * FieldMap works only with FormUrlEncoded; without it, Retrofit refuses to build the method.
     * The map entries become the POST body, so {user_id=7} is sent as user_id=7.
     */
    @FormUrlEncoded
    @POST("api/depositByUser.api")
    Observable<NomalEntity> depositByUser(@FieldMap Map<String, String> map);

    /**
     * 获取首页租赁协议
     *
     * @param map 请求map
     * @return agreement entity
     */
    @GET("api/getActivityLeaseSign.api")
    Observable<AgreementEntity> getActivityLeaseSign(@QueryMap Map<String, String> map);

    /**
     * Like most state-changing calls here, the reply converts only to the generic NomalEntity.
     */
    @FormUrlEncoded
    @POST("api/setUserIndexPopupIsRead.api")
    Observable<NomalEntity> setIndexPopupRead(@FieldMap Map<String, String> map);

    /**
     * Unlike most POSTs here, the reply is parsed as AlipayFreezeParamEntity rather than
     * NomalEntity, so the response body must match that type's shape for conversion to succeed.
     */
    @FormUrlEncoded
    @POST("api/alipayFreezeForUserOrderExt.api")
    Observable<AlipayFreezeParamEntity> alipayFreezeForOrderExt(@FieldMap Map<String, String> map);

    /**
     * Query-string GET whose reply converts to UserOrderExtStatusEntity; it sends no body.
     */
    @GET("api/getUserOrderExtStatus.api")
    Observable<UserOrderExtStatusEntity> getUserOrderExtStatus(@QueryMap Map<String, String> map);

    /**
     * Every field name comes from the caller's map. An empty map produces an empty form body.
     */
    @FormUrlEncoded
    @POST("api/userWithdrawPromotionCommission.api")
    Observable<NomalEntity> userWithdrawPromotionCommission(@FieldMap Map<String, String> map);

    /**
     * The Java name and the server path getUserIcePhones.api differ, so match calls to endpoints
     * by path.
     */
    @GET("api/getUserIcePhones.api")
    Observable<UrgentPersonEntity> getEmergencyContacts(@QueryMap Map<String, String> map);

    /**
     * Counterpart of getEmergencyContacts. That method sends its map as a query string, while this
     * one sends it as a form body, so the same keys travel differently.
     */
    @FormUrlEncoded
    @POST("api/putUserPhones.api")
    Observable<NomalEntity> putUserPhones(@FieldMap Map<String, String> map);

    /**
     * Query-string GET whose reply converts to ReadArgumentEntity.
     */
    @GET("api/getReadConfirm.api")
    Observable<ReadArgumentEntity> getReadConfirm(@QueryMap Map<String, String> map);

    /**
     * The method name and the path agreeYszc.api differ. Only the caller's map fills the form.
     */
    @FormUrlEncoded
    @POST("api/agreeYszc.api")
    Observable<NomalEntity> agreePrivacyPolicy(@FieldMap Map<String, String> map);

    /**
     * Each subscription to the returned Observable sends a fresh request. This matters more for
     * the form POSTs that follow than for this GET.
     */
    @GET("api/getHighestBuyBackPriceByProductId.api")
    Observable<MaxBuyBackEntity> getHighestBuyBackPrice(@QueryMap Map<String, String> map);

    /**
     * Resubscribing posts the form again, so sharing or caching the Observable is up to the
     * caller.
     */
    @FormUrlEncoded
    @POST("api/buyBackActLease.api")
    Observable<NomalEntity> buyBackActLease(@FieldMap Map<String, String> map);

    /**
     * Uses its own endpoint rather than a flag on buyBackActLease. Both reply with NomalEntity.
     */
    @FormUrlEncoded
    @POST("api/cancelBuyBackActLease.api")
    Observable<NomalEntity> cancelBuyBackActLease(@FieldMap Map<String, String> map);

    /**
     * Form POST whose reply converts to NomalEntity.
     */
    @FormUrlEncoded
    @POST("api/bosCallBack.api")
    Observable<NomalEntity> bosCallBack(@FieldMap Map<String, String> map);

    /**
     * Query-string GET whose reply converts to VcaStatusEntity.
     */
    @GET("api/getVcaStatus.api")
    Observable<VcaStatusEntity> getVcaStatus(@QueryMap Map<String, String> map);

    /**
     * The reply type HbPeriodBfxyzEntity is not shared with getUnpaidLeaseRent, which calls a
     * different path.
     */
    @GET("api/getUnPayedLeaseXyz.api")
    Observable<HbPeriodBfxyzEntity> getUnpaidLeaseXyz(@QueryMap Map<String, String> map);

    /**
     * 收集设备指令
     */
    @FormUrlEncoded
    @POST("device/index/inscollection")
    Observable<DeviceInstructionEntity> collectDeviceInstructions(@FieldMap Map<String, Object> map);

    /**
     * 发送设备指令
     */
    @FormUrlEncoded
    @POST("device/instruction/send")
    Observable<NomalEntity> sendDeviceInstruction(@FieldMap Map<String, Object> map);

    /**
     * Separate endpoint from finishLeaseOrderByUser. Both post a form map built by the caller.
     */
    @FormUrlEncoded
    @POST("api/cancelFinishLeaseOrderByUser.api")
    Observable<NomalEntity> cancelFinishLeaseOrderByUser(@FieldMap Map<String, String> map);

    /**
     * The reply converts to RecommServiceAddressEntity. getBusinessNetworkNew calls another path
     * and returns another type.
     */
    @GET("api/getRecommendBusinessNetwork.api")
    Observable<RecommServiceAddressEntity> getRecommendBusinessNetwork(@QueryMap Map<String, String> map);

    /**
     * 获取保险价格
     */
    @GET("api/getInsurancePrice.api")
    Observable<InsuranceEntity> getInsurancePrice();

    /**
     * 获取钱包数据
     */
    @GET("api/getWalletAmount.api")
    Observable<MyWalletEntity> getWalletAmount(@Query("user_id") int userId);

    /**
     * 删除消息
     */
    @FormUrlEncoded
    @POST("api/deleteMsg.api")
    Observable<NomalEntity> deleteMessage(@Field("user_id") int userId, @Field("message_id") int messageId);

    /**
     * 获取最新版本
     */
    @GET("api/getLatestVersion.api")
    Observable<VersionUpdateEntity> getLatestVersion(@Query("type") String type);

    /**
     * 下单
     */
    @FormUrlEncoded
    @POST("api/addLeaseOrderInformation.api")
    Observable<CreateOrderEntity> addLeaseOrderInformation(@FieldMap Map<String, String> map);

    /**
     * 判断是否日期结束
     */
    @GET("api/isDayEnd.api")
    Observable<EndOfDayEntity> isDayEnd();

    /**
     * Takes the user id as a single int query value rather than a map, so adding parameters means
     * changing this signature.
     */
    @GET("api/getIndexLeaseInfo.api")
    Observable<IndexLeaseInfoEntity> getIndexLeaseInfo(@Query("user_id") int userId);

    /**
     * 下载文件
     */
    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Url String url);

    /**
     * 支付订单
     */
    @FormUrlEncoded
    @POST("api/commonOrderPay.api")
    Observable<AlipayOrderParamEntity> commonOrderPay(@FieldMap Map<String, String> map);

    /**
     * 取消订单理由
     */
    @GET("api/getCancelOrderReason.api")
    Observable<ReasonEntity> getCancelOrderReason();

    /**
     * Follows the same int-to-decimal query pattern as getBankCards; only user_id is sent.
     */
    @GET("api/getSelfUserInformation.api")
    Observable<UserInformationEntity> getSelfUserInformation(@Query("user_id") int userId);

    /**
     * 获取保险金额
     *
     * @param productId 产品id
     * @return 保险价格
     */
    @GET("api/getInsurancePrice.api")
    Observable<InsuranceEntity> getInsurancePriceByProduct(@Query("product_id") String productId);

    /**
     * The reply converts to OpenBankPaymentEntity instead of NomalEntity, so callers read that
     * type's fields after success.
     */
    @FormUrlEncoded
    @POST("api/applyJxBankLoanOpenAcc.api")
    Observable<OpenBankPaymentEntity> applyJxBankLoanOpenAcc(@FieldMap Map<String, String> map);

    /**
     * Takes no parameters, so the request consists of the path plus whatever the client's
     * interceptors add.
     */
    @GET("api/getCancelOrderCutAmount.api")
    Observable<CutAmountEntity> getCancelOrderCutAmount();

    /**
     * A FormUrlEncoded method needs at least one Field or FieldMap parameter; the single user_id
     * field meets that.
     */
    @FormUrlEncoded
    @POST("api/delUserWallet.api")
    Observable<NomalEntity> delUserWallet(@Field("user_id") int userId);

    /**
     * Sends product_id as a String query value, so a null value drops the parameter from the URL.
     * The two insurance-price methods likewise share one path and differ only by this kind of
     * parameter.
     */
    @GET("api/getVcaReadContent.api")
    Observable<VcaReadContent> getVcaReadContent(@Query("product_id") String productId);

    /**
     * Form POST on delJxBankCard.api. addJxBankCard and setJxBankCard take the same map-based form
     * shape.
     */
    @FormUrlEncoded
    @POST("api/delJxBankCard.api")
    Observable<NomalEntity> delJxBankCard(@FieldMap Map<String, String> map);

    /**
     * No-argument GET whose reply converts to CustomerServiceTelEntity.
     */
    @GET("api/getCustomerServiceTel.api")
    Observable<CustomerServiceTelEntity> getCustomerServiceTel();

    /**
     * Sends user_id as a decimal query value; the reply converts to UnReadEntity.
     */
    @GET("api/getUnreadMsgCount.api")
    Observable<UnReadEntity> getUnreadMsgCount(@Query("user_id") int userId);

    /**
     * Same map-based form shape as delJxBankCard, but on setJxBankCard.api.
     */
    @FormUrlEncoded
    @POST("api/setJxBankCard.api")
    Observable<NomalEntity> setJxBankCard(@FieldMap Map<String, String> map);

    /**
     * GET on getLatestYszc.api with no parameters; the reply converts to PrivacyArguEntity.
     */
    @GET("api/getLatestYszc.api")
    Observable<PrivacyArguEntity> getLatestPrivacyPolicy();

    /**
     * Although named activateBike, this is a GET with only user_id, so Retrofit sends no body.
     */
    @GET("api/userActiveBike.api")
    Observable<MyElectriCarEntity> activateBike(@Query("user_id") int userId);

    /**
     * Same map-based form shape as the other bank-card methods, on addJxBankCard.api.
     */
    @FormUrlEncoded
    @POST("api/addJxBankCard.api")
    Observable<NomalEntity> addJxBankCard(@FieldMap Map<String, String> map);

    /**
     * Nothing here caches results, so each subscription fetches the GetAccessTokenEntity again.
     */
    @GET("api/getGpsToken.api")
    Observable<GetAccessTokenEntity> getGpsToken(@Query("user_id") int userId);

    /**
     * 获取推荐产品
     */
    @GET("api/getLeaseProductInfoNew.api")
    Observable<RecommendProductNewEntity> getLeaseProductInfoNew(@QueryMap Map<String, String> map);

    /**
     * getUserPromoteData and getUserPromoteCommission call sibling paths with the same user_id
     * query but parse different reply types.
     */
    @GET("api/getUserPromoteInfo.api")
    Observable<InvitePrizesEntity> getUserPromoteInfo(@Query("user_id") int userId);

    /**
     * 扫描商铺二维码
     */
    @GET("api/scanQrCode.api")
    Observable<ScanShopInfoEntity> scanShopQrCode(@QueryMap Map<String, String> map);

    /**
     * The reply converts to MyInvateEntity.
     */
    @GET("api/getUserPromoteData.api")
    Observable<MyInvateEntity> getUserPromoteData(@Query("user_id") int userId);

    /**
     * 获取推荐产品
     */
    @GET("api/getLeaseProductInfo.api")
    Observable<RecommendProductEntity> getLeaseProductInfo(@QueryMap Map<String, String> map);

    /**
     * The reply converts to RentDeductionEntity, even though the path names commission.
     */
    @GET("api/getUserPromoteCommission.api")
    Observable<RentDeductionEntity> getUserPromoteCommission(@Query("user_id") int userId);

    /**
     * Map-based counterpart of verifyCreditLeaseRight. That method posts only user_id, while this
     * one posts any fields the caller supplies; both reply with CheckCreditEntity.
     */
    @FormUrlEncoded
    @POST("api/verifyCreditLeaseRightNew.api")
    Observable<CheckCreditEntity> verifyCreditLeaseRightNew(@FieldMap Map<String, String> map);

    /**
     * Sends user_id as a decimal query value; the reply converts to IndexPopupEntity.
     */
    @GET("api/getUserIndexPopup.api")
    Observable<IndexPopupEntity> getUserIndexPopup(@Query("user_id") int userId);

    /**
     * 芝麻信用认证初始化
     *
     * @param map 请求map
     */
    @FormUrlEncoded
    @POST("api/zhiMaCustomerCertificationInitializeNew.api")
    Observable<CreditCertifiEntity> initCreditCertification(@FieldMap Map<String, String> map);

    /**
     * Sends only user_id; the reply converts to UnPayedLeaseRentEntity.
     */
    @GET("api/getUnPayedLeaseRent.api")
    Observable<UnPayedLeaseRentEntity> getUnpaidLeaseRent(@Query("user_id") int userId);

    /**
     * Although this calls a callback path, it is a GET, so the map values go URL-encoded into the
     * query string.
     */
    @GET("api/getZhiMaCustomerCaCallbackNew.api")
    Observable<NomalEntity> getCreditCertificationCallback(@QueryMap Map<String, String> map);

    /**
     * product_id is an int here, so it is always present in the URL. getVcaReadContent and
     * getInsurancePriceByProduct take it as a String, which can be omitted.
     */
    @GET("api/getLeaseProductDescription.api")
    Observable<ProductDescEntity> getLeaseProductDescription(@Query("product_id") int productId);

    /**
     * Form POST whose reply converts to CreditScoreInitEntitty.
     */
    @FormUrlEncoded
    @POST("api/zhiMaCreditScoreGetRequest.api")
    Observable<CreditScoreInitEntitty> getCreditScore(@FieldMap Map<String, String> map);

    /**
     * 获取用户所在站点
     */
    @GET("api/getUserStation.api")
    Observable<UserStationEntity> getUserStation(@Query("user_id") int userId);

    /**
     * The parameter is named requestMap but behaves like the other QueryMap parameters.
     */
    @GET("api/getLeaseOrderList.api")
    Observable<MyOrderEntity> getLeaseOrderList(@QueryMap Map<String, String> requestMap);

    /**
     * Posts one int form field to a different path from the map-based verifyCreditLeaseRightNew.
     */
    @FormUrlEncoded
    @POST("api/verifyCreditLeaseRight.api")
    Observable<CheckCreditEntity> verifyCreditLeaseRight(@Field("user_id") int userId);

    /**
     * 用户取消租赁
     */
    @FormUrlEncoded
    @POST("api/cancelLeaseOrderByUser.api")
    Observable<NomalEntity> cancelUserLeaseOrder(@FieldMap Map<String, String> map);

    /**
     * 获取订单详情
     */
    @GET("api/getLeaseOrderInformation.api")
    Observable<OrderInfoEntity> getLeaseOrderInformation(@QueryMap Map<String, String> map);

    /**
     * Query-string GET on getContentByAlias.api; the reply converts to ArgumentEntity.
     */
    @GET("api/getContentByAlias.api")
    Observable<ArgumentEntity> getContentByAlias(@QueryMap Map<String, String> map);

    /**
     * 结束订单
     */
    @FormUrlEncoded
    @POST("api/finishLeaseOrderByUser.api")
    Observable<NomalEntity> finishLeaseOrderByUser(@FieldMap Map<String, String> map);

    /**
     * 得到结束订单详情
     */
    @GET("api/getLeaseOrderFinishInfo.api")
    Observable<EndLeaseInfoEntity> getLeaseOrderFinishInfo(@QueryMap Map<String, String> map);

    /**
     * 获得用户券信息
     */
    @GET("api/getUserCouponList.api")
    Observable<DiscountEntity> getUserCouponList(@QueryMap Map<String,String> map);

    /**
     * 兑换优惠券
     */
    @FormUrlEncoded
    @POST("api/exchangeUserCouponSn.api")
    Observable<NomalEntity>  exchangeUserCouponSn(@FieldMap Map<String,String> map);


    /**
     * Sits under api/auth alongside login and register. The form body comes entirely from the map.
     */
    @FormUrlEncoded
    @POST("api/auth/retrievePasswordByMobile.api")
    Observable<NomalEntity> retrievePasswordByMobile(@FieldMap Map<String, String> map);

    /**
     * 根据现有密码修改密码
     */
    @FormUrlEncoded
    @POST("api/auth/modifyUserPassword.api")
    Observable<NomalEntity> modifyUserPassword(@FieldMap Map<String, String> map);

    /**
     *  发送开户短信
     */
    @GET("api/sendJxBankMsgCodeByMobile.api")
    Observable<AccountVerificEntity> sendJxBankMsgCodeByMobile(@QueryMap Map<String,String> map);

    /**
     *  获得我的所有订单
     */
    @GET("api/getLeaseOrderListNew.api")
    Observable<MyOrdersEntity> getLeaseOrderListNew(@QueryMap Map<String,String> map);

    /**
     *  获取业务网点
     */
    @GET("api/getBusinessNetworkNew.api")
    Observable<ServiceAddressNewEntity> getBusinessNetworkNew(@QueryMap Map<String, String> map);

    /**
     *  获得我的订单详情
     */
    @GET("api/getLeaseOrderInformationNew.api")
    Observable<OrderInfosEntity> getLeaseOrderInformationNew(@QueryMap Map<String, String> map);

    /**
     * 请求银行贷款
     */
    @FormUrlEncoded
    @POST("api/applyJxBankLoan.api")
    Observable<ApplyLoanEntity> applyJxBankLoan(@FieldMap Map<String, String> map);

    /**
     * 获取商家信息
     */
    @GET("api/getBusinessInformation.api")
    Observable<BizInformationEntity> getBusinessInformation(@QueryMap Map<String, String> map);

    /**
     * 请求银行贷款支付租金
     */
    @FormUrlEncoded
    @POST("api/applyJxBankLoanPayRent.api")
    Observable<BankPaymentEntity> applyJxBankLoanPayRent(@FieldMap Map<String, String> map);

    /**
     * FieldMap with String values sends the avatar as a URL-encoded form field, not a multipart
     * part, so a large value produces a body larger than the raw data.
     */
    @FormUrlEncoded
    @POST("api/uploadUserAvatar.api")
    Observable<NomalEntity> uploadUserAvatar(@FieldMap Map<String, String> map);

    /**
     * 更新用户资料
     */
    @FormUrlEncoded
    @POST("api/updateUserInformation.api")
    Observable<NomalEntity> updateUserInformation(@FieldMap Map<String, String> map);

    /**
     * 获取协议文件
     */
    @FormUrlEncoded
    @POST("api/downloadJxBankLoanFile.api")
    Observable<AgreementEntity> downloadJxBankLoanFile(@FieldMap Map<String, String> map);

    /**
     * Shares the AgreementEntity reply type with getActivityLeaseSign, getLeaseSign and
     * downloadJxBankLoanFile, so one converter path serves all four.
     */
    @GET("api/getXieYi.api")
    Observable<AgreementEntity> getXieYi(@QueryMap Map<String, String> map);

    /**
     * The reply converts to MyRentInfoEntity.
     */
    @GET("api/getLeaseStatementInfoNew.api")
    Observable<MyRentInfoEntity> getLeaseStatementInfoNew(@QueryMap Map<String, String> map);

    /**
     * The reply converts to UserAppTypeEntity.
     */
    @GET("api/getUserAppType.api")
    Observable<UserAppTypeEntity> getUserAppType(@QueryMap Map<String, String> map);

    /**
     * Same AgreementEntity reply as getXieYi, but on a different path.
     */
    @GET("api/getLeaseSign.api")
    Observable<AgreementEntity> getLeaseSign(@QueryMap Map<String, String> map);

    /**
     * Form POST under api/ rather than api/auth, unlike the password methods.
     */
    @FormUrlEncoded
    @POST("api/updateUserAuthMobile.api")
    Observable<NomalEntity> updateUserAuthMobile(@FieldMap Map<String, String> map);

    /**
     * Form POST whose fields come entirely from the caller's map.
     */
    @FormUrlEncoded
    @POST("api/updateUserOrgan.api")
    Observable<NomalEntity> updateUserOrgan(@FieldMap Map<String, String> map);

    /**
     * The reply converts to FeeSettlementEntity.
     */
    @GET("api/getOverdueLoanInfo.api")
    Observable<FeeSettlementEntity> getOverdueLoanInfo(@QueryMap Map<String, String> map);

    /**
     * Paging or filtering keys, if any, must come through the map, since the signature fixes none.
     */
    @GET("api/getMessageList.api")
    Observable<MessageEntity> getMessageList(@QueryMap Map<String, String> map);

    /**
     * The Java name adds get to the path userConfirmInfo.api; the reply converts to
     * DeliverGoodDetailEntity.
     */
    @GET("api/userConfirmInfo.api")
    Observable<DeliverGoodDetailEntity> getUserConfirmInfo(@QueryMap Map<String, String> map);

    /**
     * Form POST paired by path with userConfirmInfo.api, but its reply is only NomalEntity.
     */
    @FormUrlEncoded
    @POST("api/userConfirm.api")
    Observable<NomalEntity> userConfirm(@FieldMap Map<String, String> map);

    /**
     * Form POST whose reply converts to NomalEntity.
     */
    @FormUrlEncoded
    @POST("api/saveRemindUser.api")
    Observable<NomalEntity> saveRemindUser(@FieldMap Map<String, String> map);

    /**
     * Form POST whose reply converts to NomalEntity.
     */
    @FormUrlEncoded
    @POST("api/recordUserAndShop.api")
    Observable<NomalEntity> recordUserAndShop(@FieldMap Map<String, String> map);

    /**
     * Posts to the same cancelLeaseOrderByUser.api as cancelUserLeaseOrder with the same types, so
     * both methods send identical requests for the same map.
     */
    @FormUrlEncoded
    @POST("api/cancelLeaseOrderByUser.api")
    Observable<NomalEntity> cancelLeaseOrderByUser(@FieldMap Map<String, String> map);

    /**
     * Sibling cancel path; this signature does not fix the form keys.
     */
    @FormUrlEncoded
    @POST("api/cancelLeaseOrderByXyz.api")
    Observable<NomalEntity> cancelLeaseOrderByXyz(@FieldMap Map<String, String> map);

    /**
     * GET whose reply converts to AccountVerificEntity, the same type as
     * sendJxBankMsgCodeByMobile.
     */
    @GET("api/sendJxBankVerifySign.api")
    Observable<AccountVerificEntity> sendJxBankVerifySign(@QueryMap Map<String, String> map);

    /**
     * Form POST whose reply converts to NomalEntity.
     */
    @FormUrlEncoded
    @POST("api/upgradeJxBankAcc.api")
    Observable<NomalEntity> upgradeJxBankAcc(@FieldMap Map<String, String> map);

    /**
     * Form POST whose reply converts to NomalEntity.
     */
    @FormUrlEncoded
    @POST("api/addLeaseEvaluate.api")
    Observable<NomalEntity> addLeaseEvaluate(@FieldMap Map<String, String> map);
}
