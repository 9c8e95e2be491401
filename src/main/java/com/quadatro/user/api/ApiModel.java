/*
 * Wraps the app's HTTP endpoints as a singleton. Each call maps its arguments onto the server's
 * field names and returns an rx Observable. Most methods get a fresh sorted String map from
 * ParamModel, store it in the params field, fill it and pass it to an ApiService method. That
 * service comes from RetrofitUtils through either createService or createProxyService. Other
 * methods pass plain arguments straight to ApiService. The four device-instruction methods build
 * an Object-valued map from CarParamModel, sign it and send it through CarRetrofitUtils. Every
 * method composes its Observable with a new DefaultTransform, so each caller gets the same
 * response handling.
 */
package com.quadatro.user.api;

import android.text.TextUtils;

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
import com.quadatro.user.utils.CarParamModel;
import com.quadatro.user.utils.CommUtil;
import com.quadatro.user.utils.ParamModel;
import com.quadatro.user.utils.StringUtil;
import com.jude.utils.JUtils;

import java.util.Date;
import java.util.TreeMap;

import okhttp3.ResponseBody;

import rx.Observable;

public class ApiModel {

    /**
     * Created lazily by getInstance and never replaced, so the IMEI and version read in the
     * constructor stay fixed for the life of the process.
     */
    private static ApiModel instance;
    /**
     * Reassigned to a brand-new map at the start of every map-based request method, so it only
     * ever holds the parameters of the most recent such call. No method reads it after its own
     * return statement.
     */
    private TreeMap<String, String> params;
    /**
     * Counterpart of params for the device-instruction calls. Its values are Object rather than
     * String, so integers such as ins_id and tip_type go in as boxed Integers with no
     * String.valueOf conversion.
     */
    private TreeMap<String, Object> carParams;
    /**
     * Starts as "" and is overwritten in the constructor. It goes out as the imei key in
     * createOrder, createBfxyzOrder, createStationOrder, getUrgentPerson and uploadData, and as an
     * argument in loginWithCode and loginByPassword.
     */
    private String imei = "";
    /**
     * Set once in the constructor. After that it is only read, and only by the two methods named
     * in the constructor comment.
     */
    private String appVersion;

    /**
     * The outer null check lets every call after the first return without taking the lock. The
     * inner check, made while holding the class lock, stops two threads that both passed the outer
     * check from each building an instance.
     */
    public static ApiModel getInstance() {
        if (instance == null) {
            synchronized (ApiModel.class) {
                if (instance == null) {
                    instance = new ApiModel();
                }
            }
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way in. The device IMEI is read exactly once, here, and
     * cached in the field for every later request.
     */
    private ApiModel() {
        imei = CommUtil.getInstance().nullToEmpty(CommUtil.getInstance().getImei());
        // Used by loginByPassword and createOrder.
        appVersion = JUtils.getAppVersionName();
    }

    /**
     * TextUtils.isEmpty is true for both null and a zero-length string, so both come back as "".
     * Any other string is returned as is, including one made only of spaces. Used for optional
     * fields so the map holds "" rather than a null value.
     */
    private String emptyIfNull(String str) {
        return TextUtils.isEmpty(str) ? "" : str;
    }

    /**
     * 发送验证码
     *
     * @param mobile
     * @return
     */
    public Observable<NomalEntity> sendSmsCode(String mobile) {
        // Each map-based method starts from newParams instead of clearing the field, so keys left
        // over from an earlier request never leak into this one.
        params = ParamModel.getInstance().newParams();
        params.put("mobile", mobile);
        // getTime gives milliseconds and the long division by 1000 truncates to whole seconds. For
        // example, 1700000000999 ms becomes "1700000000" after concatenation with "".
        params.put("t", new Date().getTime() / 1000 + "");
        return RetrofitUtils.getInstance().createService(ApiService.class)
                .requestSeedCode(params).compose(new DefaultTransform());
    }

    /**
     * 短信验证码登录
     *
     * @param mobile
     * @param code
     * @param invitationCode 邀请码
     * @param appChannel     App渠道号
     * @param vc             版本号
     * @return
     */
    public Observable<LoginEntity> loginWithCode(String mobile, String code, String invitationCode,
                                                 String appChannel, String vc) {
        // No map here. The five caller arguments plus the cached imei go positionally to register,
        // so their order must match that ApiService method's parameters.
        return RetrofitUtils.getInstance().createService(ApiService.class)
                .register(mobile, code, invitationCode, appChannel, vc, imei).compose(new DefaultTransform());
    }

    /**
     * 密码登录
     *
     * @param mobile
     * @param password
     * @return
     */
    public Observable<LoginEntity> loginByPassword(String mobile, String password, String vc) {
        // Sends both the caller's vc and the cached appVersion. The first comes from the call site
        // and the second from the constructor, so the two can differ.
        return RetrofitUtils.getInstance().createService(ApiService.class)
                .loginWithImei(mobile, password, vc, imei, appVersion).compose(new DefaultTransform());
    }

    /**
     * 获取轮播图信息
     *
     * @return
     */
    public Observable<BannerEntity> getBanners() {
        // Takes no user or location input. The same request is sent for every caller.
        return RetrofitUtils.getInstance().createService(ApiService.class)
                .getSlideImages().compose(new DefaultTransform());
    }

    /**
     * 获取推荐产品信息
     *
     * @return
     */
    public Observable<RecommendProductNewEntity> getRecommendProducts(String lat, String lng) {
        // Coordinates are forwarded as the caller's strings with no parsing or validation. This
        // shares the getLeaseProductInfoNew endpoint with getRecommendProductsByProduct, which
        // differs only by adding product_id.
        params = ParamModel.getInstance().newParams();
        params.put("lat", lat);
        params.put("lng", lng);
        return RetrofitUtils.getInstance().createService(ApiService.class)
                .getLeaseProductInfoNew(params).compose(new DefaultTransform());
    }

    /**
     * 根据商品推荐车辆
     *
     * @param productId
     * @param lat
     * @param lng
     * @return
     */
    public Observable<RecommendProductEntity> getProductRecommendation(String productId, String lat, String lng) {
        // Same three keys as getRecommendProductsByProduct. It calls getLeaseProductInfo instead
        // of the New endpoint, so the reply is parsed as RecommendProductEntity, not
        // RecommendProductNewEntity.
        params = ParamModel.getInstance().newParams();
        params.put("product_id", productId);
        params.put("lat", lat);
        params.put("lng", lng);
        return RetrofitUtils.getInstance().createService(ApiService.class)
                .getLeaseProductInfo(params).compose(new DefaultTransform());
    }

    /**
     * 根据商品推荐车辆
     *
     * @param productId
     * @param lat
     * @param lng
     * @return
     */
    public Observable<RecommendProductNewEntity> getRecommendProductsByProduct(String productId, String lat, String lng) {
        // Identical map to getProductRecommendation. Only the endpoint and the response type
        // differ, so pick between them by the entity the screen expects.
        params = ParamModel.getInstance().newParams();
        params.put("product_id", productId);
        params.put("lat", lat);
        params.put("lng", lng);
        return RetrofitUtils.getInstance().createService(ApiService.class)
                .getLeaseProductInfoNew(params).compose(new DefaultTransform());
    }


    /**
     * 扫商家二维码
     *
     * @param userId
     * @param productId
     * @return
     */
    public Observable<ScanShopInfoEntity> getScanShopInfo(String userId, String productId, String qrCode) {
        // All three values are forwarded unchanged. A null argument is stored as a null value in
        // the map instead of being turned into "".
        params = ParamModel.getInstance().newParams();
        params.put("user_id", userId);
        params.put("product_id", productId);
        params.put("qrcode", qrCode);
        return RetrofitUtils.getInstance().createService(ApiService.class)
                .scanShopQrCode(params).compose(new DefaultTransform());

    }

    /**
     * 查询用户钱包信息
     *
     * @param userId
     * @return
     */
    public Observable<MyWalletEntity> getMyWallet(int userId) {
        // The int user id goes to getWalletAmount as a direct argument, so no parameter map is
        // built for this request.
        return RetrofitUtils.getInstance().createProxyService(ApiService.class)
                .getWalletAmount(userId).compose(new DefaultTransform());
    }

    /**
     * 判断当前的租赁状态
     *
     * @param userId
     * @return
     */
    public Observable<NomalEntity> getUserStatus(String userId) {
        params = ParamModel.getInstance().newParams();
        params.put("user_id", userId);
        // The request sends userId on its own to sendVerifyCode. The reply is parsed as a plain
        // NomalEntity.
        return RetrofitUtils.getInstance().createService(ApiService.class)
                .sendVerifyCode(userId).compose(new DefaultTransform());
    }

    /**
     * 创建租赁订单
     *
     * @param userId
     * @param bizId
     * @param time
     * @param name
     * @param mobile
     * @param province
     * @param city
     * @param area
     * @param address
     * @param type
     * @param leaseType
     * @param data
     * @param mark
     * @param couponSn
     * @param activityId
     * @param verifyCode
     * @return
     */
    public Observable<CreateOrderEntity> createOrder(String userId, String bizId,
                                                     String time, String name,
                                                     String mobile, String province,
                                                     String city, String area, String address,
                                                     String type, String leaseType, String data,
                                                     String mark, String couponSn,
                                                     String activityId, String verifyCode) {
        // Builds the largest request in the class. Identity, delivery address, lease choice,
        // coupon and verification code are each stored under the server's own key, for example
        // mobile under phone and bizId under business_id.
        params = ParamModel.getInstance().newParams();
        params.put("user_id", userId);
        params.put("business_id", bizId);
        params.put("rent_time", time);
        params.put("name", name);
        params.put("phone", mobile);
        params.put("province", province);
        params.put("city", city);
        params.put("area", area);
        params.put("address", address);
        params.put("type", type);
        params.put("lease_type", leaseType);
        params.put("data", data);
        // mark and coupon_sn are optional. After emptyIfNull a null argument still produces the
        // key, but with value "".
        params.put("mark", emptyIfNull(mark));
        params.put("coupon_sn", emptyIfNull(couponSn));
        params.put("activity_id", activityId);
        params.put("verify_code", verifyCode);
        // These two values come from the constructor, not from the caller. Orders placed during
        // one process run all report the same device and version.
        params.put("imei", imei);
        params.put("v", appVersion);
        // The defaults keep the lat and lng keys in the request even when no location has been
        // stored. In that case both go out as "".
        String lat = "";
        String lng = "";
        // The stored location is one "lat,lng" string. For example, "30.25,120.16" splits into lat
        // "30.25" and lng "120.16". Any third comma-separated part is ignored. A non-empty value
        // with no comma gives a one-element array, so reading index 1 throws
        // ArrayIndexOutOfBoundsException.
        if (!StringUtil.isEmpty(CommUtil.getInstance().getLocation())) {
            String tempLocation = CommUtil.getInstance().getLocation();
            String[] locationInfo = tempLocation.split(",");
            lat = locationInfo[0];
            lng = locationInfo[1];
        }
        params.put("lat", lat);
        params.put("lng", lng);
        // Goes to addLeaseOrderInformation, the same endpoint used by createBfxyzOrder and
        // createStationOrder. The server tells the three apart only by which keys are present.
        return RetrofitUtils.getInstance().createProxyService(ApiService.class)
                .addLeaseOrderInformation(params).compose(new DefaultTransform());

    }

    /**
     * Builds the same order map as createOrder, with two differences: is_bfxyz takes the place of
     * verify_code, and no v key is added. Location handling and the emptyIfNull treatment of mark
     * and coupon_sn are the same.
     */
    public Observable<CreateOrderEntity> createBfxyzOrder(String userId, String bizId,
                                                          String time, String name,
                                                          String mobile, String province,
                                                          String city, String area, String address,
                                                          String type, String leaseType, String data,
                                                          String mark, String couponSn,
                                                          String activityId, String isBfxyz) {
        params = ParamModel.getInstance().newParams();
        params.put("user_id", userId);
        params.put("business_id", bizId);
        params.put("rent_time", time);
        params.put("name", name);
        params.put("phone", mobile);
        params.put("province", province);
        params.put("city", city);
        params.put("area", area);
        params.put("address", address);
        params.put("type", type);
        params.put("lease_type", leaseType);
        params.put("data", data);
        params.put("mark", emptyIfNull(mark));
        params.put("coupon_sn", emptyIfNull(couponSn));
        params.put("activity_id", activityId);
        // The flag is forwarded exactly as the caller's string, with no conversion or defaulting.
        params.put("is_bfxyz", isBfxyz);
        params.put("imei", imei);
        String lat = "";
        String lng = "";
        // Same location parsing as createOrder. A stored value without a comma fails the same way
        // at index 1.
        if (!StringUtil.isEmpty(CommUtil.getInstance().getLocation())) {
            String tempLocation = CommUtil.getInstance().getLocation();
            String[] locationInfo = tempLocation.split(",");
            lat = locationInfo[0];
            lng = locationInfo[1];
        }
        params.put("lat", lat);
        params.put("lng", lng);
        return RetrofitUtils.getInstance().createProxyService(ApiService.class)
                .addLeaseOrderInformation(params).compose(new DefaultTransform());
    }

    /**
     * 获取支付宝支付参数
     *
     * @param userId
     * @param type
     * @param orderId
     * @return
     */
    public Observable<AlipayOrderParamEntity> getAlipayOrderParam(String userId, String type, String orderId, String feeType) {
        // All three Alipay parameter methods post to commonOrderPay with user_id, type, order_id
        // and fee_type. Each variant adds at most one key of its own.
        params = ParamModel.getInstance().newParams();
        params.put("user_id", userId);
        params.put("type", type);
        params.put("order_id", orderId);
        params.put("fee_type", feeType);
        return RetrofitUtils.getInstance().createProxyService(ApiService.class)
                .commonOrderPay(params)
                .compose(new DefaultTransform());
    }

    /**
     * 获取支付宝支付参数
     *
     * @param userId
     * @param type
     * @param orderId
     * @return
     */
    public Observable<AlipayOrderParamEntity> getAlipayOrderWithAccount(String userId, String type,
                                                                        String orderId,
                                                                        String account,
                                                                        String feeType) {
        // Adds primary_account to the base payment keys, with the account value taken from the
        // caller.
        params = ParamModel.getInstance().newParams();
        params.put("user_id", userId);
        params.put("type", type);
        params.put("order_id", orderId);
        params.put("primary_account", account);
        params.put("fee_type", feeType);
        return RetrofitUtils.getInstance().createProxyService(ApiService.class)
                .commonOrderPay(params)
                .compose(new DefaultTransform());
    }


    /**
     * Adds hb_fq_num to the base payment keys. The value is passed as the caller's string with no
     * range check here.
     */
    public Observable<AlipayOrderParamEntity> getHbAlipayOrderParam(String userId, String type, String orderId, String hbFqNum, String feeType) {
        params = ParamModel.getInstance().newParams();
        params.put("user_id", userId);
        params.put("type", type);
        params.put("order_id", orderId);
        params.put("hb_fq_num", hbFqNum);
        params.put("fee_type", feeType);
        return RetrofitUtils.getInstance().createProxyService(ApiService.class)
                .commonOrderPay(params)
                .compose(new DefaultTransform());
    }

    /**
     * 绑定银行卡
     *
     * @param userId
     * @param mobile
     * @param bankNo
     * @param verifyCode
     * @param tradeNo
     * @param isNew
     * @return
     */
    public Observable<OpenBankPaymentEntity> bindBankCard(String userId, String mobile,
                                                          String bankNo, String verifyCode,
                                                          String tradeNo, String isNew) {
        // Sends the card number, phone, verification code, trade number and is_new flag together
        // to applyJxBankLoanOpenAcc. Any pairing between code and trade number is left to the
        // caller and the server.
        params = ParamModel.getInstance().newParams();
        params.put("user_id", userId);
        params.put("mobile", mobile);
        params.put("bank_no", bankNo);
        params.put("verify_code", verifyCode);
        params.put("trade_no", tradeNo);
        params.put("is_new", isNew);
        return RetrofitUtils.getInstance().createProxyService(ApiService.class)
                .applyJxBankLoanOpenAcc(params).compose(new DefaultTransform());
    }

    /**
     * 获取绑定的银行卡列表
     *
     * @param userId
     * @return
     */
    public Observable<BankCardEntity> getBankCard(int userId) {
        // The int id is passed directly to getBankCards, so no map is built here.
        return RetrofitUtils.getInstance().createProxyService(ApiService.class)
                .getBankCards(userId).compose(new DefaultTransform());

    }

    /**
     * 解绑银行卡
     *
     * @param userId
     * @param account
     * @return
     */
    public Observable<NomalEntity> unbindAccount(String userId, String account) {
        // Same two keys as removeAccount. This one targets delJxBankCard.
        params = ParamModel.getInstance().newParams();
        params.put("user_id", userId);
        params.put("primary_account", account);
        return RetrofitUtils.getInstance().createProxyService(ApiService.class)
                .delJxBankCard(params).compose(new DefaultTransform());
    }

    /**
     * 移除银行卡
     *
     * @param userId
     * @param account
     * @return
     */
    public Observable<NomalEntity> removeAccount(String userId, String account) {
        // Builds the identical user_id and primary_account map as unbindAccount but calls
        // setJxBankCard. Only the endpoint tells the two actions apart.
        params = ParamModel.getInstance().newParams();
        params.put("user_id", userId);
        params.put("primary_account", account);
        return RetrofitUtils.getInstance().createProxyService(ApiService.class)
                .setJxBankCard(params).compose(new DefaultTransform());
    }

    /**
     * 设置默认银行卡
     *
     * @param userId
     * @param account
     * @param mobile
     * @param setDefault
     * @param verifyCode
     * @param tradeNo
     * @param isNew
     * @return
     */
    public Observable<NomalEntity> setDefaultAccount(String userId, String account, String mobile,
                                                     String setDefault, String verifyCode,
                                                     String tradeNo, String isNew) {
        // Posts to addJxBankCard. set_default, verify_code, trade_no and is_new all go out as the
        // caller's strings.
        params = ParamModel.getInstance().newParams();
        params.put("user_id", userId);
        params.put("primary_account", account);
        params.put("mobile", mobile);
        params.put("set_default", setDefault);
        params.put("verify_code", verifyCode);
        params.put("trade_no", tradeNo);
        params.put("is_new", isNew);
        return RetrofitUtils.getInstance().createProxyService(ApiService.class)
                .addJxBankCard(params).compose(new DefaultTransform());

    }

    /**
     * 检查是否有资质租车
     *
     * @param userId
     * @return
     */
    public Observable<CheckCreditEntity> checkCredit(int userId) {
        // The int id is turned into text with String.valueOf, so 42 becomes "42". The two
        // overloads below use the same verifyCreditLeaseRightNew endpoint and add product and
        // is_bfxyz keys.
        params = ParamModel.getInstance().newParams();
        params.put("user_id", String.valueOf(userId));
        return RetrofitUtils.getInstance().createProxyService(ApiService.class)
                .verifyCreditLeaseRightNew(params).compose(new DefaultTransform());
    }

    /**
     * 检查是否有资质租车
     *
     * @param userId
     * @return
     */
    public Observable<CheckCreditEntity> checkCreditForProduct(int userId, String productId, int isBfxyz) {
        params = ParamModel.getInstance().newParams();
        params.put("user_id", String.valueOf(userId));
        params.put("product_id", productId);
        // The int flag is stringified the same way as the user id. Whatever integer the caller
        // passes is sent unchecked.
        params.put("is_bfxyz", String.valueOf(isBfxyz));
        return RetrofitUtils.getInstance().createProxyService(ApiService.class)
                .verifyCreditLeaseRightNew(params).compose(new DefaultTransform());
    }

    /**
     * 带门店的资质检验
     * @param userId
     * @param productId
     * @param isBfxyz
     * @param bizId
     * @return
     */
    public Observable<CheckCreditEntity> checkCreditForBiz(int userId, String productId, int isBfxyz, String bizId) {
        // Adds biz_id to the product-level check. TreeMap.put with an existing key replaces that
        // entry, so product_id appears only once in the request.
        params = ParamModel.getInstance().newParams();
        params.put("user_id", String.valueOf(userId));
        params.put("product_id", productId);
        params.put("product_id", productId);
        params.put("biz_id", bizId);
        params.put("is_bfxyz", String.valueOf(isBfxyz));
        return RetrofitUtils.getInstance().createProxyService(ApiService.class)
                .verifyCreditLeaseRightNew(params).compose(new DefaultTransform());
    }

    /**
     * 提交认证
     *
     * @param userId
     * @param cardName
     * @param sex
     * @param nation
     * @param birthday
     * @param address
     * @param cardNo
     * @param depart
     * @param cardBeginTime
     * @param cardEndTime
     * @param img1
     * @param img2
     * @param platform
     * @return
     */
    public Observable<CreditCertifiEntity> submitCreditCertification(String userId, String cardName,
                                                                     String sex, String nation,
                                                                     String birthday,
                                                                     String address,
                                                                     String cardNo, String depart,
                                                                     String cardBeginTime,
                                                                     String cardEndTime,
                                                                     String img1,
                                                                     String img2, String platform) {
        // Moves identity-card fields to the server's names: cardName to name, sex to gender,
        // nation to nationality, cardNo to id_no, depart to organ, and the two image strings to
        // card_front and card_backend.
        params = ParamModel.getInstance().newParams();
        params.put("user_id", userId);
        params.put("name", cardName);
        params.put("gender", sex);
        params.put("nationality", nation);
        params.put("birth_date", birthday);
        params.put("address", address);
        params.put("id_no", cardNo);
        params.put("organ", depart);
        params.put("card_start_time", cardBeginTime);
        params.put("card_end_time", cardEndTime);
        params.put("card_front", img1);
        params.put("card_backend", img2);
        params.put("platform", platform);
        return RetrofitUtils.getInstance().createProxyService(ApiService.class)
                .initCreditCertification(params).compose(new DefaultTransform());
    }

    /**
     * 确认认证
     *
     * @param userId
     * @param bizNo
     * @param platform
     * @return
     */
    public Observable<NomalEntity> confirmCreditBiz(String userId, String bizNo, String platform) {
        // Sends the bizNo and platform values given by the caller to
        // getCreditCertificationCallback. Nothing from submitCreditCertification is kept in this
        // class, so the caller must carry bizNo across.
        params = ParamModel.getInstance().newParams();
        params.put("user_id", userId);
        params.put("biz_no", bizNo);
        params.put("platform", platform);
        return RetrofitUtils.getInstance().createProxyService(ApiService.class)
                .getCreditCertificationCallback(params)
                .compose(new DefaultTransform());
    }

    /**
     * 显示信用积分
     *
     * @param userId
     * @param platform
     * @return
     */
    public Observable<CreditScoreInitEntitty> initCreditScore(String userId, String platform) {
        // Sends user_id and platform only. The score comes back in CreditScoreInitEntitty.
        params = ParamModel.getInstance().newParams();
        params.put("user_id", userId);
        params.put("platform", platform);
        return RetrofitUtils.getInstance().createProxyService(ApiService.class)
                .getCreditScore(params).compose(new DefaultTransform());
    }

    /**
     * 获取我的订单
     *
     * @param userId
     * @param status
     * @param page
     * @param count
     * @return
     */
    public Observable<MyOrderEntity> getMyOrders(String userId, String status, String page, String count) {
        // page and count are strings and are forwarded unchanged, so paging arithmetic belongs to
        // the caller.
        params = ParamModel.getInstance().newParams();
        params.put("user_id", userId);
        params.put("status", status);
        params.put("page", page);
        params.put("count", count);
        return RetrofitUtils.getInstance().createProxyService(ApiService.class)
                .getLeaseOrderList(params).compose(new DefaultTransform());
    }

    /**
     * 取消订单
     *
     * @param userId
     * @param orderId
     * @param reason
     */
    public Observable<NomalEntity> cancelOrder(String userId, String orderId, String reason) {
        // reason is put as given, so a null reason becomes a null map value. reportOrderReason
        // instead normalizes its reason with nullToEmpty.
        params = ParamModel.getInstance().newParams();
        params.put("user_id", userId);
        params.put("order_id", orderId);
        params.put("reason", reason);
        return RetrofitUtils.getInstance().createProxyService(ApiService.class)
                .cancelUserLeaseOrder(params).compose(new DefaultTransform());
    }

    /**
     * 获取订单详情
     *
     * @param userId
     * @param orderId
     * @return
     */
    public Observable<OrderInfoEntity> getOrderInfo(String userId, String orderId) {
        // Uses getLeaseOrderInformation and OrderInfoEntity. getOrderInfos sends the same two keys
        // to the New endpoint and parses OrderInfosEntity.
        params = ParamModel.getInstance().newParams();
        params.put("user_id", userId);
        params.put("order_id", orderId);
        return RetrofitUtils.getInstance().createProxyService(ApiService.class)
                .getLeaseOrderInformation(params).compose(new DefaultTransform());
    }

    /**
     * 根据别名获取信息
     *
     * @param userId
     * @param argumentType
     * @param orderId
     * @return
     */
    public Observable<ArgumentEntity> getArgument(String userId, String argumentType, String orderId) {
        // The argumentType parameter is sent under the key alias, alongside user and order ids, to
        // getContentByAlias.
        params = ParamModel.getInstance().newParams();
        params.put("user_id", userId);
        params.put("alias", argumentType);
        params.put("order_id", orderId);
        return RetrofitUtils.getInstance().createProxyService(ApiService.class)
                .getContentByAlias(params).compose(new DefaultTransform());
    }

    /**
     * 获取协议
     *
     * @param type
     * @return
     */
    public Observable<ArgumentEntity> getArgumentByAlias(String type) {
        // Hits the same getContentByAlias endpoint as getArgument but sends only alias, with no
        // user or order context.
        params = ParamModel.getInstance().newParams();
        params.put("alias", type);
        return RetrofitUtils.getInstance().createProxyService(ApiService.class)
                .getContentByAlias(params).compose(new DefaultTransform());
    }

    /**
     * 传递用户页面选填原因
     *
     * @param userId
     * @param orderId
     * @param reason
     * @return
     */
    public Observable<NomalEntity> reportOrderReason(String userId, String orderId, String reason) {
        // Shares finishLeaseOrderByUser with updateOrderType. This call sends reason, and that one
        // sends type.
        params = ParamModel.getInstance().newParams();
        params.put("user_id", userId);
        params.put("order_id", orderId);
        params.put("reason", CommUtil.getInstance().nullToEmpty(reason));
        return RetrofitUtils.getInstance().createProxyService(ApiService.class)
                .finishLeaseOrderByUser(params).compose(new DefaultTransform());
    }

    /**
     * 车辆取还货的同时，需提交一个类型
     *
     * @param userId
     * @param orderId
     * @param type
     * @return
     */
    public Observable<NomalEntity> updateOrderType(String userId, String orderId, String type) {
        // Same endpoint as reportOrderReason. Because each call builds a fresh map, a reason from
        // an earlier call is never sent together with type.
        params = ParamModel.getInstance().newParams();
        params.put("user_id", userId);
        params.put("order_id", orderId);
        params.put("type", type);
        return RetrofitUtils.getInstance().createProxyService(ApiService.class)
                .finishLeaseOrderByUser(params).compose(new DefaultTransform());
    }

    /**
     * 根据订单获取结束租赁信息
     *
     * @param userId
     * @param orderId
     * @return
     */
    public Observable<EndLeaseInfoEntity> getEndLeaseInfo(String userId, String orderId) {
        // Sends user and order ids to getLeaseOrderFinishInfo.
        params = ParamModel.getInstance().newParams();
        params.put("user_id", userId);
        params.put("order_id", orderId);
        return RetrofitUtils.getInstance().createProxyService(ApiService.class)
                .getLeaseOrderFinishInfo(params).compose(new DefaultTransform());
    }

    /**
     * 获取优惠券列表
     *
     * @param userId
     * @param bizId
     * @param productId
     * @return
     */
    public Observable<DiscountEntity> getDiscount(String userId, String bizId, String productId) {
        // The bizId argument is sent under biz_user_id, not biz_id as in the loan and agreement
        // calls.
        params = ParamModel.getInstance().newParams();
        params.put("user_id", userId);
        params.put("biz_user_id", bizId);
        params.put("product_id", productId);
        return RetrofitUtils.getInstance().createProxyService(ApiService.class)
                .getUserCouponList(params).compose(new DefaultTransform());
    }

    /**
     * 查看优惠券是否可用
     *
     * @param userId
     * @param couponSn
     * @return
     */
    public Observable<NomalEntity> useCoupon(String userId, String couponSn) {
        // Sends the coupon code to exchangeUserCouponSn. The outcome arrives only as a
        // NomalEntity.
        params = ParamModel.getInstance().newParams();
        params.put("user_id", userId);
        params.put("coupon_sn", couponSn);
        return RetrofitUtils.getInstance().createProxyService(ApiService.class)
                .exchangeUserCouponSn(params)
                .compose(new DefaultTransform());

    }

    /**
     * 检测版本更新
     *
     * @param version
     * @return
     */
    public Observable<VersionUpdateEntity> checkVersionUpdate(String version) {
        // The version string goes to getLatestVersion as a direct argument through createService.
        return RetrofitUtils.getInstance().createService(ApiService.class)
                .getLatestVersion(version)
                .compose(new DefaultTransform());

    }

    /**
     * 重设密码
     *
     * @param mobile
     * @param code
     * @param newCredential
     * @param confirmCredential
     * @return
     */
    public Observable<NomalEntity> resetPassword(String mobile, String code,
                                                 String newCredential, String confirmCredential) {
        // The phone number is sent as identifier, and type is fixed to "mobile". The new
        // credential and its confirmation are both forwarded without being compared here.
        params = ParamModel.getInstance().newParams();
        params.put("identifier", mobile);
        params.put("code", code);
        params.put("credential_new", newCredential);
        params.put("confirm_credential_new", confirmCredential);
        params.put("type", "mobile");
        return RetrofitUtils.getInstance().createProxyService(ApiService.class)
                .retrievePasswordByMobile(params).compose(new DefaultTransform());

    }

    /**
     * 修改密码
     *
     * @param userId
     * @param oldCredential
     * @param newCredential
     * @return
     */
    public Observable<NomalEntity> modifyPassword(String userId, String oldCredential, String newCredential) {
        // The old and new credentials go out as credential_old and credential_new, unchecked on
        // the client side.
        params = ParamModel.getInstance().newParams();
        params.put("user_id", userId);
        params.put("credential_old", oldCredential);
        params.put("credential_new", newCredential);
        return RetrofitUtils.getInstance().createProxyService(ApiService.class)
                .modifyUserPassword(params).compose(new DefaultTransform());
    }

    /**
     * 验证手机验证码
     *
     * @param userId
     * @param mobile
     * @return
     */
    public Observable<AccountVerificEntity> verifyMobile(String userId, String mobile) {
        // Sends user_id and mobile to sendJxBankMsgCodeByMobile. The reply is parsed as
        // AccountVerificEntity.
        params = ParamModel.getInstance().newParams();
        params.put("user_id", userId);
        params.put("mobile", mobile);
        return RetrofitUtils.getInstance().createProxyService(ApiService.class)
                .sendJxBankMsgCodeByMobile(params).compose(new DefaultTransform());
    }

    /**
     * 获取我的租赁订单列表
     *
     * @param userId
     * @return
     */
    public Observable<MyOrdersEntity> getMyOrdersList(String userId) {
        // Needs only user_id. Unlike getMyOrders, there is no status filter or paging.
        params = ParamModel.getInstance().newParams();
        params.put("user_id", userId);
        return RetrofitUtils.getInstance().createProxyService(ApiService.class)
                .getLeaseOrderListNew(params).compose(new DefaultTransform());
    }

    /**
     * 获取服务网点
     *
     * @param userId
     * @param lat
     * @param lng
     * @param productId
     * @return
     */
    public Observable<ServiceAddressNewEntity> getServiceAddressByProduct(String userId, String lat, String lng, String productId) {
        // getServiceAddressByProduct and getServiceAddress both call getBusinessNetworkNew. This
        // one adds product_id to the shared user_id, lat and lng keys.
        params = ParamModel.getInstance().newParams();
        params.put("product_id", productId);
        params.put("user_id", userId);
        params.put("lat", lat);
        params.put("lng", lng);
        return RetrofitUtils.getInstance().createProxyService(ApiService.class)
                .getBusinessNetworkNew(params).compose(new DefaultTransform());
    }

    /**
     * 获取服务网点
     *
     * @param userId
     * @param lat
     * @param lng
     * @return
     */
    public Observable<ServiceAddressNewEntity> getServiceAddress(String userId, String lat, String lng) {
        // Same request as getServiceAddressByProduct without product_id.
        params = ParamModel.getInstance().newParams();
        params.put("user_id", userId);
        params.put("lat", lat);
        params.put("lng", lng);
        return RetrofitUtils.getInstance().createProxyService(ApiService.class)
                .getBusinessNetworkNew(params).compose(new DefaultTransform());
    }


    /**
     * 获取最新租赁信息
     *
     * @param userId
     * @return
     */
    public Observable<IndexLeaseInfoEntity> getIndexLeaseInfo(int userId) {
        // The int id is passed directly to getIndexLeaseInfo, with no map.
        return RetrofitUtils.getInstance().createProxyService(ApiService.class)
                .getIndexLeaseInfo(userId).compose(new DefaultTransform());
    }

    /**
     * 获取最新的订单详情
     *
     * @param userId
     * @param orderId
     * @return
     */
    public Observable<OrderInfosEntity> getOrderInfos(String userId, String orderId) {
        // Sends user and order ids to getLeaseOrderInformationNew.
        params = ParamModel.getInstance().newParams();
        params.put("user_id", userId);
        params.put("order_id", orderId);
        return RetrofitUtils.getInstance().createProxyService(ApiService.class)
                .getLeaseOrderInformationNew(params).compose(new DefaultTransform());
    }

    /**
     * 申请银行分润
     *
     * @param userId
     * @param productId
     * @param bizId
     * @return
     */
    public Observable<ApplyLoanEntity> applyLoan(int userId, int productId, String bizId) {
        // is_bfxyz is fixed to "0" here. applyLoanWithBfxyz is the same request with the flag
        // supplied by the caller.
        params = ParamModel.getInstance().newParams();
        params.put("user_id", String.valueOf(userId));
        params.put("product_id", String.valueOf(productId));
        // String.valueOf on a String returns it unchanged, but a null bizId becomes the
        // four-character text "null" rather than a null value.
        params.put("biz_id", String.valueOf(bizId));
        params.put("is_bfxyz", "0");
        return RetrofitUtils.getInstance().createProxyService(ApiService.class)
                .applyJxBankLoan(params).compose(new DefaultTransform());
    }

    /**
     * 申请贷款，附加is_bfxyz
     * @param userId
     * @param productId
     * @param isBfxyz
     * @param bizId
     * @return
     */
    public Observable<ApplyLoanEntity> applyLoanWithBfxyz(int userId, int productId, int isBfxyz, String bizId) {
        // Same map as applyLoan, except is_bfxyz is the caller's int as text. For example, 1
        // becomes "1".
        params = ParamModel.getInstance().newParams();
        params.put("user_id", String.valueOf(userId));
        params.put("product_id", String.valueOf(productId));
        params.put("biz_id", String.valueOf(bizId));
        params.put("is_bfxyz", String.valueOf(isBfxyz));
        return RetrofitUtils.getInstance().createProxyService(ApiService.class)
                .applyJxBankLoan(params).compose(new DefaultTransform());
    }

    /**
     * 根据业务id获取业务信息
     *
     * @param userId
     * @param bizId
     * @return
     */
    public Observable<BizInformationEntity> getBizInformation(String userId, String bizId) {
        // The business id is sent under business_id, the key that the order-creation methods also
        // use.
        params = ParamModel.getInstance().newParams();
        params.put("user_id", userId);
        params.put("business_id", bizId);
        return RetrofitUtils.getInstance().createProxyService(ApiService.class)
                .getBusinessInformation(params).compose(new DefaultTransform());
    }

    /**
     * 银行卡支付
     *
     * @return
     */
    public Observable<BankPaymentEntity> payBankCard(String userId, String orderId, String tradeNo,
                                                     String verifyCode, String feeType) {
        // Sends the order, trade number, SMS code and fee type to applyJxBankLoanPayRent.
        params = ParamModel.getInstance().newParams();
        params.put("user_id", userId);
        params.put("order_id", orderId);
        params.put("trade_no", tradeNo);
        params.put("verify_code", verifyCode);
        params.put("fee_type", feeType);
        return RetrofitUtils.getInstance().createProxyService(ApiService.class)
                .applyJxBankLoanPayRent(params).compose(new DefaultTransform());
    }

    /**
     * 获取用户基本信息
     *
     * @param userId
     * @return
     */
    public Observable<UserInformationEntity> getUserInformation(int userId) {
        // The int id goes straight to getSelfUserInformation.
        return RetrofitUtils.getInstance().createProxyService(ApiService.class)
                .getSelfUserInformation(userId).compose(new DefaultTransform());
    }

    /**
     * 上传用户头像
     *
     * @param userId
     * @param file
     * @return
     */
    public Observable<NomalEntity> uploadPhoto(String userId, String file) {
        // The file argument is a String sent as the photo value. Producing its content or encoding
        // is up to the caller.
        params = ParamModel.getInstance().newParams();
        params.put("user_id", userId);
        params.put("photo", file);
        return RetrofitUtils.getInstance().createProxyService(ApiService.class)
                .uploadUserAvatar(params).compose(new DefaultTransform());
    }

    /**
     * 更新用户的个人资料
     *
     * @param userId
     * @param userName
     * @param sex
     * @param saySomething
     * @return
     */
    public Observable<NomalEntity> updateUserProfile(String userId, String userName,
                                                     String sex, String saySomething) {
        // userName is sent as nickname and saySomething as say.
        params = ParamModel.getInstance().newParams();
        params.put("user_id", userId);
        params.put("nickname", userName);
        params.put("sex", sex);
        params.put("say", saySomething);
        return RetrofitUtils.getInstance().createProxyService(ApiService.class)
                .updateUserInformation(params).compose(new DefaultTransform());
    }

    /**
     * Uses the same updateUserInformation endpoint as updateUserProfile but sends only
     * useful_phone and code. Each request carries just its own fields.
     */
    public Observable<NomalEntity> updateUsefulPhone(String userId, String phone, String code) {
        params = ParamModel.getInstance().newParams();
        params.put("user_id", userId);
        params.put("useful_phone", phone);
        params.put("code", code);
        return RetrofitUtils.getInstance().createProxyService(ApiService.class)
                .updateUserInformation(params).compose(new DefaultTransform());
    }


    /**
     * 获取协议
     *
     * @param userId
     * @param orderId
     * @param fileType
     * @return
     */
    public Observable<AgreementEntity> getAgreement(String userId, String orderId,
                                                    String fileType, String productId) {
        // Includes product_id. getAgreementByType is the same downloadJxBankLoanFile request
        // without it.
        params = ParamModel.getInstance().newParams();
        params.put("user_id", userId);
        params.put("order_id", orderId);
        params.put("file_type", fileType);
        params.put("product_id", productId);
        return RetrofitUtils.getInstance().createProxyService(ApiService.class)
                .downloadJxBankLoanFile(params).compose(new DefaultTransform());
    }

    /**
     * 获取协议
     *
     * @param userId
     * @param orderId
     * @param fileType
     * @return
     */
    public Observable<AgreementEntity> getAgreementByType(String userId, String orderId, String fileType) {
        // Sends user_id, order_id and file_type only.
        params = ParamModel.getInstance().newParams();
        params.put("user_id", userId);
        params.put("order_id", orderId);
        params.put("file_type", fileType);
        return RetrofitUtils.getInstance().createProxyService(ApiService.class)
                .downloadJxBankLoanFile(params).compose(new DefaultTransform());
    }

    /**
     * 根据订单获取协议
     *
     * @param userId
     * @param orderId
     * @return
     */
    public Observable<AgreementEntity> getOrderAgreement(String userId, String orderId) {
        // Calls getXieYi with the user and order ids.
        params = ParamModel.getInstance().newParams();
        params.put("user_id", userId);
        params.put("order_id", orderId);
        return RetrofitUtils.getInstance().createProxyService(ApiService.class)
                .getXieYi(params).compose(new DefaultTransform());
    }

    /**
     * 下载协议文件
     *
     * @param fileUrl
     * @return
     */
    public Observable<ResponseBody> downloadFile(String fileUrl) {
        // The reply is a raw ResponseBody, not a parsed entity, so the subscriber has to read and
        // close the stream itself.
        return RetrofitUtils.getInstance().createProxyService(ApiService.class)
                .downloadFile(fileUrl).compose(new DefaultTransform());
    }

    /**
     * 获取我的租车信息，目前是浙商银行还款明细信息
     *
     * @param userId
     * @param orderId
     * @param period
     * @param bankAccount
     * @return
     */
    public Observable<MyRentInfoEntity> getMyRentInfo(String userId, String orderId,
                                                      String period, String bankAccount) {
        // The bankAccount argument is sent under the generic key id.
        params = ParamModel.getInstance().newParams();
        params.put("user_id", userId);
        params.put("order_id", orderId);
        params.put("period", period);
        params.put("id", bankAccount);
        return RetrofitUtils.getInstance().createProxyService(ApiService.class)
                .getLeaseStatementInfoNew(params).compose(new DefaultTransform());
    }

    /**
     * 获取用户的app类型
     *
     * @param userId
     * @param lat
     * @param lng
     * @return
     */
    public Observable<UserAppTypeEntity> getUserAppType(String userId, String lat, String lng) {
        // Coordinates are passed through as strings, together with user_id.
        params = ParamModel.getInstance().newParams();
        params.put("user_id", userId);
        params.put("lat", lat);
        params.put("lng", lng);
        return RetrofitUtils.getInstance().createProxyService(ApiService.class)
                .getUserAppType(params).compose(new DefaultTransform());
    }

    /**
     * 根据产品id获取协议
     *
     * @param userId
     * @param productId
     * @param orderId
     * @param bizId
     * @param attrId
     * @param leaseType
     * @return
     */
    public Observable<AgreementEntity> getProductAgreement(String userId, String productId,
                                                           String orderId,
                                                           String bizId, String attrId,
                                                           String leaseType) {
        // user_id, product_id, biz_id and type are always sent. order_id and attr_id are added
        // only when non-empty, so an empty orderId or a null attrId drops the key entirely instead
        // of sending "".
        params = ParamModel.getInstance().newParams();
        params.put("user_id", userId);
        params.put("product_id", productId);
        if (!TextUtils.isEmpty(orderId))
            params.put("order_id", orderId);
        params.put("biz_id", bizId);
        if (!TextUtils.isEmpty(attrId))
            params.put("attr_id", attrId);
        params.put("type", leaseType);
        return RetrofitUtils.getInstance().createProxyService(ApiService.class)
                .getLeaseSign(params).compose(new DefaultTransform());
    }

    /**
     * 获取保险金额
     *
     * @return
     */
    public Observable<InsuranceEntity> getInsurance() {
        // No parameters. Returns the general insurance price.
        return RetrofitUtils.getInstance().createProxyService(ApiService.class)
                .getInsurancePrice().compose(new DefaultTransform());
    }

    /**
     * 根据类型获取保险金额
     *
     * @param type
     * @return
     */
    public Observable<InsuranceEntity> getInsuranceByType(String type) {
        // The type string is passed directly to getInsurancePriceByProduct.
        return RetrofitUtils.getInstance().createProxyService(ApiService.class)
                .getInsurancePriceByProduct(type)
                .compose(new DefaultTransform());
    }

    /**
     * 验证用户身份
     *
     * @param userId
     * @param idNo
     * @param realName
     * @param phone
     * @return
     */
    public Observable<NomalEntity> verifyIdentity(String userId, String idNo, String realName,
                                                  String phone) {
        // The realName argument is stored under the key code, next to id_no and mobile, and sent
        // to updateUserAuthMobile.
        params = ParamModel.getInstance().newParams();
        params.put("user_id", userId);
        params.put("id_no", idNo);
        params.put("code", realName);
        params.put("mobile", phone);
        return RetrofitUtils.getInstance().createProxyService(ApiService.class)
                .updateUserAuthMobile(params).compose(new DefaultTransform());
    }

    /**
     * 删除记录
     *
     * @param id
     * @return
     */
    public Observable<NomalEntity> deleteRecord(int id) {
        // The int record id is passed directly to delUserWallet.
        return RetrofitUtils.getInstance().createProxyService(ApiService.class)
                .delUserWallet(id).compose(new DefaultTransform());
    }

    /**
     * 绑定公司
     *
     * @param userId
     * @param company
     * @return
     */
    public Observable<NomalEntity> bindOrganization(String userId, String company) {
        // The company argument is sent under organ.
        params = ParamModel.getInstance().newParams();
        params.put("user_id", userId);
        params.put("organ", company);
        return RetrofitUtils.getInstance().createProxyService(ApiService.class)
                .updateUserOrgan(params).compose(new DefaultTransform());
    }

    /**
     * 获取费用结算
     *
     * @param userId
     * @param orderId
     * @return
     */
    public Observable<FeeSettlementEntity> getFeeSettlement(String userId, String orderId) {
        // Sends user and order ids to getOverdueLoanInfo. The reply is parsed as
        // FeeSettlementEntity.
        params = ParamModel.getInstance().newParams();
        params.put("user_id", userId);
        params.put("order_id", orderId);
        return RetrofitUtils.getInstance().createProxyService(ApiService.class)
                .getOverdueLoanInfo(params).compose(new DefaultTransform());
    }

    /**
     * 获取未读消息数量
     *
     * @param userId
     * @return
     */
    public Observable<UnReadEntity> getUnreadCount(int userId) {
        // The int id is passed directly to getUnreadMsgCount.
        return RetrofitUtils.getInstance().createProxyService(ApiService.class)
                .getUnreadMsgCount(userId).compose(new DefaultTransform());
    }

    /**
     * 获取消息列表
     *
     * @param userId
     * @param page
     * @param count
     * @return
     */
    public Observable<MessageEntity> getMessages(String userId, String page, String count) {
        // Paging values are strings, forwarded as is.
        params = ParamModel.getInstance().newParams();
        params.put("user_id", userId);
        params.put("page", page);
        params.put("count", count);
        return RetrofitUtils.getInstance().createProxyService(ApiService.class)
                .getMessageList(params).compose(new DefaultTransform());
    }

    /**
     * 查看消息详情
     *
     * @param userId
     * @param messageId
     * @return
     */
    public Observable<NomalEntity> queryRecord(int userId, int messageId) {
        // Both ints go to markMessageRead as direct arguments.
        return RetrofitUtils.getInstance().createProxyService(ApiService.class)
                .markMessageRead(userId, messageId).compose(new DefaultTransform());
    }

    /**
     * 删除消息
     *
     * @param userId
     * @param messageId
     * @return
     */
    public Observable<NomalEntity> queryRecordPage(int userId, int messageId) {
        // Passes the same two ints as queryRecord, but to deleteMessage.
        return RetrofitUtils.getInstance().createProxyService(ApiService.class)
                .deleteMessage(userId, messageId).compose(new DefaultTransform());
    }


    /**
     * 获取订单交付物品的信息
     *
     * @param userId
     * @param orderId
     * @return
     */
    public Observable<DeliverGoodDetailEntity> getDeliverGoodDetail(String userId, String orderId) {
        // Sends user and order ids to getUserConfirmInfo.
        params = ParamModel.getInstance().newParams();
        params.put("user_id", userId);
        params.put("order_id", orderId);
        return RetrofitUtils.getInstance().createProxyService(ApiService.class)
                .getUserConfirmInfo(params).compose(new DefaultTransform());
    }

    /**
     * 车辆交付和归还时上传照片
     *
     * @param userId
     * @param orderId
     * @param file1
     * @param file2
     * @param file3
     * @param file4
     * @return
     */
    public Observable<NomalEntity> uploadImages(String userId, String orderId,
                                                String file1, String file2,
                                                String file3, String file4) {
        // The four image strings go out as image1 to image4. A null argument is kept as a null map
        // value.
        params = ParamModel.getInstance().newParams();
        params.put("user_id", userId);
        params.put("order_id", orderId);
        params.put("image1", file1);
        params.put("image2", file2);
        params.put("image3", file3);
        params.put("image4", file4);
        return RetrofitUtils.getInstance().createProxyService(ApiService.class)
                .userConfirm(params).compose(new DefaultTransform());
    }


    /**
     * 判断是否月结
     *
     * @return
     */
    public Observable<EndOfDayEntity> getEndOfDay() {
        // Takes no arguments and calls isDayEnd.
        return RetrofitUtils.getInstance().createProxyService(ApiService.class)
                .isDayEnd().compose(new DefaultTransform());
    }

    /**
     * 获取我的电车信息
     *
     * @param userId
     * @return
     */
    public Observable<MyElectriCarEntity> getMyElectriCar(int userId) {
        // The int id is passed directly to activateBike.
        return RetrofitUtils.getInstance().createProxyService(ApiService.class)
                .activateBike(userId).compose(new DefaultTransform());
    }

    /**
     * 电车授权
     *
     * @param userId
     * @return
     */
    public Observable<GetAccessTokenEntity> getAccessToken(int userId) {
        // The int id is passed directly to getGpsToken.
        return RetrofitUtils.getInstance().createProxyService(ApiService.class)
                .getGpsToken(userId).compose(new DefaultTransform());
    }

    /**
     * 还车时，定位用户
     *
     * @param userId
     * @param lat
     * @param lng
     * @return
     */
    public Observable<NomalEntity> updateLocation(String userId, String lat, String lng) {
        // Coordinates are sent to saveRemindUser with user_id.
        params = ParamModel.getInstance().newParams();
        params.put("user_id", userId);
        params.put("lat", lat);
        params.put("lng", lng);
        return RetrofitUtils.getInstance().createProxyService(ApiService.class)
                .saveRemindUser(params).compose(new DefaultTransform());

    }

    /**
     * 绑定商户
     *
     * @param userId
     * @param lat
     * @param lng
     * @param bizId
     * @return
     */
    public Observable<NomalEntity> bindShop(String userId, String lat, String lng, String bizId) {
        // The bizId argument is sent as shop_id, together with the coordinates.
        params = ParamModel.getInstance().newParams();
        params.put("user_id", userId);
        params.put("lat", lat);
        params.put("lng", lng);
        params.put("shop_id", bizId);
        return RetrofitUtils.getInstance().createProxyService(ApiService.class)
                .recordUserAndShop(params).compose(new DefaultTransform());
    }

    /**
     * 获取取消订单的原因
     *
     * @return
     */
    public Observable<ReasonEntity> getCancelReasons() {
        // Takes no arguments and calls getCancelOrderReason.
        return RetrofitUtils.getInstance().createProxyService(ApiService.class)
                .getCancelOrderReason().compose(new DefaultTransform());
    }

    /**
     * 取消订单退款的扣款金额
     *
     * @return
     */
    public Observable<CutAmountEntity> getCutAmount() {
        // Takes no arguments and calls getCancelOrderCutAmount.
        return RetrofitUtils.getInstance().createProxyService(ApiService.class)
                .getCancelOrderCutAmount().compose(new DefaultTransform());

    }

    /**
     * 申请退款
     *
     * @param userId
     * @param orderId
     * @param reason
     * @param userName
     * @param account
     * @return
     */
    public Observable<NomalEntity> applyRefund(String userId, String orderId,
                                               String reason, String userName,
                                               String account) {
        // userName goes out as name and the account argument as alipay, to cancelLeaseOrderByUser.
        params = ParamModel.getInstance().newParams();
        params.put("user_id", userId);
        params.put("order_id", orderId);
        params.put("reason", reason);
        params.put("name", userName);
        params.put("alipay", account);
        return RetrofitUtils.getInstance().createProxyService(ApiService.class)
                .cancelLeaseOrderByUser(params).compose(new DefaultTransform());

    }

    /**
     * 浙商银行放款成功后，在取消订单
     *
     * @param userId
     * @param orderId
     * @param reason
     * @return
     */
    public Observable<NomalEntity> submitRefundReason(String userId, String orderId, String reason) {
        // Same three keys as cancelOrder, but sent to cancelLeaseOrderByXyz.
        params = ParamModel.getInstance().newParams();
        params.put("user_id", userId);
        params.put("order_id", orderId);
        params.put("reason", reason);
        return RetrofitUtils.getInstance().createProxyService(ApiService.class)
                .cancelLeaseOrderByXyz(params).compose(new DefaultTransform());
    }

    /**
     * 获取验证码
     *
     * @param userId
     * @param mobile
     * @param account
     * @param tradeType
     * @return
     */
    public Observable<AccountVerificEntity> getTradeVerifyCode(String userId, String mobile,
                                                               String account, String tradeType) {
        // The account argument is sent as card_no, and tradeType as trade_type.
        params = ParamModel.getInstance().newParams();
        params.put("user_id", userId);
        params.put("mobile", mobile);
        params.put("card_no", account);
        params.put("trade_type", tradeType);
        return RetrofitUtils.getInstance().createProxyService(ApiService.class)
                .sendJxBankVerifySign(params).compose(new DefaultTransform());
    }


    /**
     * 获取我的邀请中各个等级的奖励条件
     *
     * @param userId
     * @return
     */
    public Observable<InvitePrizesEntity> getInvitePrizes(int userId) {
        // The int id is passed directly to getUserPromoteInfo.
        return RetrofitUtils.getInstance().createProxyService(ApiService.class)
                .getUserPromoteInfo(userId).compose(new DefaultTransform());
    }

    /**
     * 获取我的邀请信息
     *
     * @param userId
     * @return
     */
    public Observable<MyInvateEntity> getMyInvite(int userId) {
        // The int id is passed directly to getUserPromoteData.
        return RetrofitUtils.getInstance().createProxyService(ApiService.class)
                .getUserPromoteData(userId).compose(new DefaultTransform());
    }

    /**
     * 获取租金抵扣列表
     *
     * @param userId
     * @return
     */
    public Observable<RentDeductionEntity> getRentDeduction(int userId) {
        // The int id is passed directly to getUserPromoteCommission.
        return RetrofitUtils.getInstance().createProxyService(ApiService.class)
                .getUserPromoteCommission(userId).compose(new DefaultTransform());
    }

    /**
     * 提交提现信息
     *
     * @param userId
     * @param money
     * @param orderId
     * @param userName
     * @param account
     * @return
     */
    public Observable<NomalEntity> submitWithdraw(String userId, String money, String orderId, String userName, String account) {
        // money goes out as amount, orderId as lease_statement_sn, and account as alipay.
        params = ParamModel.getInstance().newParams();
        params.put("user_id", userId);
        params.put("amount", money);
        params.put("lease_statement_sn", orderId);
        params.put("name", userName);
        params.put("alipay", account);
        return RetrofitUtils.getInstance().createProxyService(ApiService.class)
                .userWithdrawPromotionCommission(params).compose(new DefaultTransform());
    }

    /**
     * 短信验证验证码
     *
     * @param userId
     * @param mobile
     * @param type
     * @param tradeNo
     * @return
     */
    public Observable<NomalEntity> verifyTradeCode(String userId, String mobile,
                                                   String type, String tradeNo) {
        // Values are placed by position: the third argument, type, is sent as trade_no, and the
        // fourth, tradeNo, as verify_code. Callers must pass the trade number third and the code
        // fourth.
        params = ParamModel.getInstance().newParams();
        params.put("user_id", userId);
        params.put("mobile", mobile);
        params.put("trade_no", type);
        params.put("verify_code", tradeNo);
        return RetrofitUtils.getInstance().createProxyService(ApiService.class)
                .upgradeJxBankAcc(params).compose(new DefaultTransform());
    }

    /**
     * 提交订单评价
     *
     * @param userId
     * @param orderId
     * @param serviceStar
     * @param serviceText
     * @param serviceImg
     * @param carStar
     * @param carText
     * @param carImg
     * @param leaseStar
     * @param leaseAppStar
     * @param leaseKfStar
     * @param leaseText
     * @param leaseImg
     * @param anonymous
     * @return
     */
    public Observable<NomalEntity> submitOrderEvaluation(String userId, String orderId,
                                                         String serviceStar, String serviceText,
                                                         String serviceImg, String carStar,
                                                         String carText, String carImg,
                                                         String leaseStar, String leaseAppStar,
                                                         String leaseKfStar, String leaseText,
                                                         String leaseImg, String anonymous) {
        // The inline null check on orderId has the same effect as emptyIfNull for null. user_id is
        // the only value put without normalization.
        params = ParamModel.getInstance().newParams();
        params.put("user_id", userId);
        params.put("order_id", orderId == null ? "" : orderId);
        params.put("service_star", emptyIfNull(serviceStar));
        params.put("service_text", emptyIfNull(serviceText));
        params.put("service_img", emptyIfNull(serviceImg));
        params.put("car_star", emptyIfNull(carStar));
        params.put("car_text", emptyIfNull(carText));
        params.put("car_img", emptyIfNull(carImg));
        params.put("lease_star", emptyIfNull(leaseStar));
        params.put("lease_app_star", emptyIfNull(leaseAppStar));
        params.put("lease_kf_star", emptyIfNull(leaseKfStar));
        params.put("lease_text", emptyIfNull(leaseText));
        params.put("lease_img", emptyIfNull(leaseImg));
        params.put("anonymous", emptyIfNull(anonymous));
        return RetrofitUtils.getInstance().createProxyService(ApiService.class)
                .addLeaseEvaluate(params).compose(new DefaultTransform());
    }

    /**
     * 获取用户发布的产品列表
     *
     * @param userId
     * @param bizId
     * @param onShelf
     * @return
     */
    public Observable<MyProductEntity> getMyProducts(String userId, String bizId, String onShelf) {
        // The bizId argument is sent as biz_user_id, and onShelf as on_shelf.
        params = ParamModel.getInstance().newParams();
        params.put("user_id", userId);
        params.put("biz_user_id", bizId);
        params.put("on_shelf", onShelf);
        return RetrofitUtils.getInstance().createProxyService(ApiService.class)
                .getBizProductInfo(params).compose(new DefaultTransform());
    }

    /**
     * 验证短信验证码并划款
     *
     * @param userId
     * @param orderId
     * @param tradeNo
     * @param verifyCode
     * @return
     */
    public Observable<NomalEntity> confirmTrade(String userId, String orderId,
                                                String tradeNo, String verifyCode) {
        // Sends the trade number and SMS code to depositByUser.
        params = ParamModel.getInstance().newParams();
        params.put("user_id", userId);
        params.put("order_id", orderId);
        params.put("trade_no", tradeNo);
        params.put("verify_code", verifyCode);
        return RetrofitUtils.getInstance().createProxyService(ApiService.class)
                .depositByUser(params).compose(new DefaultTransform());
    }


    /**
     * 根据产品id获取协议
     *
     * @param userId
     * @param productId
     * @param bizId
     * @param attrId
     * @return
     */
    public Observable<AgreementEntity> getActivityAgreement(String userId, String productId,
                                                            String bizId, String attrId,
                                                            String activityId) {
        // Unlike getProductAgreement, attr_id and every other key are always put, so an empty
        // attrId still goes out as a key.
        params = ParamModel.getInstance().newParams();
        params.put("user_id", userId);
        params.put("product_id", productId);
        params.put("biz_id", bizId);
        params.put("attr_id", attrId);
        params.put("activity_id", activityId);
        return RetrofitUtils.getInstance().createProxyService(ApiService.class)
                .getActivityLeaseSign(params).compose(new DefaultTransform());
    }

    /**
     * 根据订单号获取协议
     *
     * @param userId
     * @param orderId
     * @return
     */
    public Observable<AgreementEntity> getAgreementByOrder(String userId, String orderId) {
        // Uses the same getActivityLeaseSign endpoint as getActivityAgreement, keyed by order
        // instead of product and activity.
        params = ParamModel.getInstance().newParams();
        params.put("user_id", userId);
        params.put("order_id", orderId);
        return RetrofitUtils.getInstance().createProxyService(ApiService.class)
                .getActivityLeaseSign(params).compose(new DefaultTransform());
    }

    /**
     * 首页弹窗数据
     *
     * @param userId
     * @return
     */
    public Observable<IndexPopupEntity> getIndexPopup(int userId) {
        // The int id is passed directly to getUserIndexPopup.
        return RetrofitUtils.getInstance().createProxyService(ApiService.class)
                .getUserIndexPopup(userId).compose(new DefaultTransform());
    }

    /**
     * 关闭首页弹窗
     *
     * @param userId
     * @param popId
     * @param type
     * @return
     */
    public Observable<NomalEntity> closePopup(String userId, String popId, String type) {
        // Sends pop_id and type with user_id to setIndexPopupRead.
        params = ParamModel.getInstance().newParams();
        params.put("user_id", userId);
        params.put("pop_id", popId);
        params.put("type", type);
        return RetrofitUtils.getInstance().createProxyService(ApiService.class)
                .setIndexPopupRead(params).compose(new DefaultTransform());
    }


    /**
     * 扫描商品二维码
     *
     * @param userId
     * @param qrcode
     * @return
     */
    public Observable<ScanGoodsInfoEntity> getScanGoodsInfo(int userId, String qrcode) {
        // Goes through createService with the int id and QR code string as direct arguments.
        return RetrofitUtils.getInstance().createService(ApiService.class)
                .scanGoodsQrCode(userId, qrcode).compose(new DefaultTransform());
    }


    /**
     * 冻结支付宝资金，并获取参数
     *
     * @param userId
     * @param orderId
     * @param orderExt
     * @return
     */
    public Observable<AlipayFreezeParamEntity> getAlipayFreezeParam(String userId, String orderId, String orderExt) {
        // The orderId argument is stored under type, and orderExt under product_id.
        // getOrderExtStatus uses the same mapping.
        params = ParamModel.getInstance().newParams();
        params.put("user_id", userId);
        params.put("type", orderId);
        params.put("product_id", orderExt);
        return RetrofitUtils.getInstance().createProxyService(ApiService.class)
                .alipayFreezeForOrderExt(params).compose(new DefaultTransform());
    }

    /**
     * 获取扩展订单状态
     *
     * @param userId
     * @param orderId
     * @param orderExt
     * @return
     */
    public Observable<UserOrderExtStatusEntity> getOrderExtStatus(String userId, String orderId, String orderExt) {
        // Same key placement as getAlipayFreezeParam, but sent to getUserOrderExtStatus.
        params = ParamModel.getInstance().newParams();
        params.put("user_id", userId);
        params.put("type", orderId);
        params.put("product_id", orderExt);
        return RetrofitUtils.getInstance().createProxyService(ApiService.class)
                .getUserOrderExtStatus(params).compose(new DefaultTransform());
    }


    /**
     * 获取客服电话
     *
     * @return
     */
    public Observable<CustomerServiceTelEntity> getCustomerServiceTel() {
        // Takes no arguments and goes through createService.
        return RetrofitUtils.getInstance().createService(ApiService.class)
                .getCustomerServiceTel().compose(new DefaultTransform());
    }


    /**
     * 获取紧急联系人信息
     *
     * @param userId
     * @return
     */
    public Observable<UrgentPersonEntity> getUrgentPerson(String userId) {
        // Adds the cached device IMEI next to user_id.
        params = ParamModel.getInstance().newParams();
        params.put("user_id", userId);
        params.put("imei", imei);
        return RetrofitUtils.getInstance().createProxyService(ApiService.class)
                .getEmergencyContacts(params).compose(new DefaultTransform());
    }


    /**
     * 上传用户数据
     *
     * @param userId
     * @return
     */
    public Observable<NomalEntity> uploadData(String userId, String phone, String type) {
        // The phone argument is sent under data, with type and the cached IMEI.
        params = ParamModel.getInstance().newParams();
        params.put("user_id", userId);
        params.put("data", phone);
        params.put("type", type);
        params.put("imei", imei);
        return RetrofitUtils.getInstance().createProxyService(ApiService.class)
                .putUserPhones(params).compose(new DefaultTransform());
    }


    /**
     * 获取阅读信息
     *
     * @param userId
     * @param productId
     * @param bizId
     * @param leaseType
     * @return
     */
    public Observable<ReadArgumentEntity> getReadArgument(String userId, String productId, String bizId, String leaseType) {
        // Sends product, business and lease type to getReadConfirm.
        params = ParamModel.getInstance().newParams();
        params.put("user_id", userId);
        params.put("product_id", productId);
        params.put("biz_id", bizId);
        params.put("lease_type", leaseType);
        return RetrofitUtils.getInstance().createProxyService(ApiService.class)
                .getReadConfirm(params).compose(new DefaultTransform());

    }


    /**
     * 获取隐私政策信息
     *
     * @return
     */
    public Observable<PrivacyArguEntity> getPrivacyArgument() {
        // Takes no arguments and goes through createService.
        return RetrofitUtils.getInstance().createService(ApiService.class)
                .getLatestPrivacyPolicy().compose(new DefaultTransform());

    }


    /**
     * 上传隐私政策版本
     *
     * @param userId
     * @param version
     * @return
     */
    public Observable<NomalEntity> checkVersion(String userId, String version) {
        // The version argument is posted to agreePrivacyPolicy.
        params = ParamModel.getInstance().newParams();
        params.put("user_id", userId);
        params.put("version", version);
        return RetrofitUtils.getInstance().createProxyService(ApiService.class)
                .agreePrivacyPolicy(params).compose(new DefaultTransform());
    }

    /**
     * 查询最高回购价格
     *
     * @param userId
     * @param productId
     * @param orderId
     * @param type
     * @return
     */
    public Observable<MaxBuyBackEntity> getMaxBuyBack(String userId, String productId, String orderId, String type) {
        // Sends product, order and type to getHighestBuyBackPrice.
        params = ParamModel.getInstance().newParams();
        params.put("user_id", userId);
        params.put("product_id", productId);
        params.put("order_id", orderId);
        params.put("type", type);
        return RetrofitUtils.getInstance().createProxyService(ApiService.class)
                .getHighestBuyBackPrice(params).compose(new DefaultTransform());
    }


    /**
     * 提交出售金额
     *
     * @param userId
     * @param money
     * @param orderId
     * @param type
     * @return
     */
    public Observable<NomalEntity> submitBizAmount(String userId, String money, String orderId, String type, String hbMoney) {
        // money goes out as biz_amount, and hbMoney under product_handle.
        params = ParamModel.getInstance().newParams();
        params.put("user_id", userId);
        params.put("biz_amount", money);
        params.put("order_id", orderId);
        params.put("type", type);
        params.put("product_handle", hbMoney);
        return RetrofitUtils.getInstance().createProxyService(ApiService.class)
                .buyBackActLease(params).compose(new DefaultTransform());
    }


    /**
     * 确认订单
     *
     * @param userId
     * @param orderId
     * @return
     */
    public Observable<NomalEntity> confirmOrder(String userId, String orderId) {
        // Sends user and order ids to cancelBuyBackActLease.
        params = ParamModel.getInstance().newParams();
        params.put("user_id", userId);
        params.put("order_id", orderId);
        return RetrofitUtils.getInstance().createProxyService(ApiService.class)
                .cancelBuyBackActLease(params).compose(new DefaultTransform());
    }


    /**
     * 回调获取后台对象
     *
     * @param userId
     * @param objectKey
     * @param bizId
     * @return
     */
    public Observable<NomalEntity> uploadObjectKey(String userId, String objectKey, String bizId) {
        // Sends objectKey and the business id, as biz_user_id, to bosCallBack.
        params = ParamModel.getInstance().newParams();
        params.put("user_id", userId);
        params.put("object_key", objectKey);
        params.put("biz_user_id", bizId);
        return RetrofitUtils.getInstance().createProxyService(ApiService.class)
                .bosCallBack(params).compose(new DefaultTransform());
    }


    /**
     * 获取用户vca逸签的状态
     *
     * @param userId
     * @param bizId
     * @return
     */
    public Observable<VcaStatusEntity> getVcaStatus(String userId, String bizId) {
        // The business id goes under biz_user_id.
        params = ParamModel.getInstance().newParams();
        params.put("user_id", userId);
        params.put("biz_user_id", bizId);
        return RetrofitUtils.getInstance().createProxyService(ApiService.class)
                .getVcaStatus(params).compose(new DefaultTransform());
    }


    /**
     * 获取逸签文档
     *
     * @param id
     * @return
     */
    public Observable<VcaReadContent> getVcaContent(String id) {
        // The id string is passed directly to getVcaReadContent.
        return RetrofitUtils.getInstance().createProxyService(ApiService.class)
                .getVcaReadContent(id).compose(new DefaultTransform());
    }

    /**
     * 获取花呗分期信息
     *
     * @param userId
     * @param orderId
     * @return
     */
    public Observable<HbPeriodBfxyzEntity> getHbPeriodBfxyz(String userId, String orderId) {
        // Sends user and order ids to getUnpaidLeaseXyz.
        params = ParamModel.getInstance().newParams();
        params.put("user_id", userId);
        params.put("order_id", orderId);
        return RetrofitUtils.getInstance().createProxyService(ApiService.class)
                .getUnpaidLeaseXyz(params).compose(new DefaultTransform());
    }


    /**
     * 获取设备指令
     *
     * @param imei
     * @return
     */
    public Observable<DeviceInstructionEntity> getDeviceInstruction(String imei) {
        // The parameter imei hides the field of the same name, so this sends the device IMEI given
        // by the caller, not the phone IMEI read in the constructor. Car calls build a separate
        // TreeMap<String, Object> from CarParamModel, pass it through signParams, and go out
        // through CarRetrofitUtils instead of RetrofitUtils.
        carParams = CarParamModel.getInstance().resetParams();
        // Only imei is added to what resetParams returns. The service receives the map returned by
        // signParams, not carParams itself.
        carParams.put("imei", imei);
        return CarRetrofitUtils.getInstance().createService(ApiService.class)
                .collectDeviceInstructions(CarParamModel.getInstance().signParams(carParams))
                .compose(new DefaultTransform());
    }


    /**
     * insId is stored as an Integer. This call, sendCarInstructionWithTip and setCarFence all go
     * to sendDeviceInstruction, and each of the other two adds one key.
     */
    public Observable<NomalEntity> sendCarInstruction(int insId, String imei) {
        carParams = CarParamModel.getInstance().resetParams();
        carParams.put("ins_id", insId);
        carParams.put("imei", imei);
        return CarRetrofitUtils.getInstance().createService(ApiService.class)
                .sendDeviceInstruction(CarParamModel.getInstance().signParams(carParams))
                .compose(new DefaultTransform());
    }

    /**
     * 发送指令，附加tip_type
     *
     * @param insId
     * @param imei
     * @param typeId
     * @return
     */
    public Observable<NomalEntity> sendCarInstructionWithTip(int insId, String imei, int typeId) {
        // Adds tip_type as a boxed int on top of the basic instruction keys.
        carParams = CarParamModel.getInstance().resetParams();
        carParams.put("ins_id", insId);
        carParams.put("imei", imei);
        carParams.put("tip_type", typeId);
        return CarRetrofitUtils.getInstance().createService(ApiService.class)
                .sendDeviceInstruction(CarParamModel.getInstance().signParams(carParams))
                .compose(new DefaultTransform());
    }


    /**
     * The radius string is sent under the key radis. It stays a String while ins_id stays an
     * Integer.
     */
    public Observable<NomalEntity> setCarFence(int insId, String imei, String radius) {
        carParams = CarParamModel.getInstance().resetParams();
        carParams.put("ins_id", insId);
        carParams.put("imei", imei);
        carParams.put("radis", radius);
        return CarRetrofitUtils.getInstance().createService(ApiService.class)
                .sendDeviceInstruction(CarParamModel.getInstance().signParams(carParams))
                .compose(new DefaultTransform());
    }


    /**
     * 获取产品的详细说明
     *
     * @param productId
     * @return
     */
    public Observable<ProductDescEntity> getProductDesc(int productId) {
        // The int product id is passed directly to getLeaseProductDescription.
        return RetrofitUtils.getInstance().createProxyService(ApiService.class)
                .getLeaseProductDescription(productId).compose(new DefaultTransform());
    }


    /**
     * 撤销结束租赁订单
     *
     * @param userId
     * @param orderId
     * @return
     */
    public Observable<NomalEntity> cancelOrderRecord(String userId, String orderId) {
        // Sends user and order ids to cancelFinishLeaseOrderByUser.
        params = ParamModel.getInstance().newParams();
        params.put("user_id", userId);
        params.put("order_id", orderId);
        return RetrofitUtils.getInstance().createProxyService(ApiService.class)
                .cancelFinishLeaseOrderByUser(params).compose(new DefaultTransform());
    }


    /**
     * 根据产品id获取服务网点
     *
     * @param userId
     * @param lat
     * @param lng
     * @param productId
     * @return
     */
    public Observable<RecommServiceAddressEntity> getRecommServiceAddress(String userId, String lat,
                                                                           String lng, String productId) {
        // Same keys as getServiceAddressByProduct, but sent to getRecommendBusinessNetwork.
        params = ParamModel.getInstance().newParams();
        params.put("product_id", productId);
        params.put("user_id", userId);
        params.put("lat", lat);
        params.put("lng", lng);
        return RetrofitUtils.getInstance().createProxyService(ApiService.class)
                .getRecommendBusinessNetwork(params).compose(new DefaultTransform());
    }


    /**
     * 充电站轮播
     *
     * @param userId
     * @return
     */
    public Observable<UserStationEntity> getUserStation(int userId) {
        // The int id is passed directly to getUserStation.
        return RetrofitUtils.getInstance().createProxyService(ApiService.class)
                .getUserStation(userId).compose(new DefaultTransform());
    }


    /**
     * 提交换电站订单
     *
     * @param userId
     * @param businessId
     * @param time
     * @param name
     * @param mobile
     * @param province
     * @param city
     * @param area
     * @param address
     * @param type
     * @param leaseType
     * @param data
     * @param mark
     * @param couponSn
     * @param stationId
     * @return
     */
    public Observable<CreateOrderEntity> createStationOrder(String userId, String businessId,
                                                            String time, String name, String mobile,
                                                            String province, String city, String area,
                                                            String address, String type, String leaseType,
                                                            String data, String mark, String couponSn,
                                                            String stationId, String isBail, String isInsurance) {
        // Third order variant on addLeaseOrderInformation. It adds station_id, is_bail and
        // is_insurance, and omits activity_id, verify_code and v.
        params = ParamModel.getInstance().newParams();
        params.put("user_id", userId);
        params.put("business_id", businessId);
        params.put("rent_time", time);
        params.put("name", name);
        params.put("phone", mobile);
        params.put("province", province);
        params.put("city", city);
        params.put("area", area);
        params.put("address", address);
        params.put("type", type);
        params.put("lease_type", leaseType);
        params.put("data", data);
        // mark and couponSn are put without emptyIfNull. A TreeMap keeps null values, so a null
        // here stays null, whereas createOrder sends "".
        params.put("mark", mark);
        params.put("coupon_sn", couponSn);
        params.put("station_id", stationId);
        params.put("is_bail", isBail);
        params.put("is_insurance", isInsurance);
        params.put("imei", imei);
        // Same lat and lng defaults and comma split as createOrder. A stored value with no comma
        // fails at index 1 in the same way.
        String lat = "";
        String lng = "";
        if (!StringUtil.isEmpty(CommUtil.getInstance().getLocation())) {
            String tempLocation = CommUtil.getInstance().getLocation();
            String[] locationInfo = tempLocation.split(",");
            lat = locationInfo[0];
            lng = locationInfo[1];
        }
        params.put("lat", lat);
        params.put("lng", lng);
        return RetrofitUtils.getInstance().createProxyService(ApiService.class)
                .addLeaseOrderInformation(params).compose(new DefaultTransform());
    }


    /**
     * 获取未支付的租金金额
     *
     * @param userId
     * @return
     */
    public Observable<UnPayedLeaseRentEntity> getUnpaidRent(int userId) {
        // The int id is passed directly to getUnpaidLeaseRent.
        return RetrofitUtils.getInstance().createProxyService(ApiService.class)
                .getUnpaidLeaseRent(userId).compose(new DefaultTransform());
    }


    /**
     * 根据用户id查看用户资质
     *
     * @param userId
     * @return
     */
    public Observable<CheckCreditEntity> checkCreditById(int userId) {
        // Calls verifyCreditLeaseRight, not the New variant used by the checkCredit methods, with
        // the int id as a direct argument and no map.
        return RetrofitUtils.getInstance().createProxyService(ApiService.class)
                .verifyCreditLeaseRight(userId)
                .compose(new DefaultTransform());
    }


}
