/*
 * Wraps one shared WeChat SDK handle used for paying and for sharing web pages. register must run
 * first, because the handle stays null until register creates the API object and registers the app
 * id. pay and share each check the installed app's supported API level before sending a request.
 * pay only sends the request and keeps the callback. The outcome arrives later, when onResult is
 * called with the response code; that call fires the matching callback once and then clears it.
 */
package com.quadatro.user.module.pay.wxpay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.quadatro.user.R;
import com.quadatro.user.entity.WxParamEntity;
import com.quadatro.user.utils.CommUtil;
import com.quadatro.user.utils.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxPayHelper {

    private static WxPayHelper instance;

    private IWXAPI api;

    public interface WxPayCallBack {
        void onSuccess();

        void onFailure(String msg);

        void onCancel();
    }

    private WxPayCallBack payCallBack;

    private WxPayHelper() {
        api = null;
    }

    /**
     * Double-checked locking creates the instance lazily on first use. Every caller gets the same
     * object, and so the same registered handle and the same pending callback.
     */
    public static WxPayHelper getInstance() {
        if (instance == null)
            synchronized (WxPayHelper.class) {
                if (instance == null)
                    instance = new WxPayHelper();
            }
        return instance;
    }

    public void register(Context context, String appid) {
        api = WXAPIFactory.createWXAPI(context, null);
        api.registerApp(appid);
    }

    public void pay(WxParamEntity wxParam, WxPayCallBack wxPayCallBack) {
        // The callback is stored before the support check. On an unsupported device, failure is
        // reported at once and no request is sent.
        this.payCallBack = wxPayCallBack;
        if (!isPaySupported()) {
            wxPayCallBack.onFailure("");
            return;
        }
        PayReq request = new PayReq();
        request.appId = wxParam.getAppid();
        request.partnerId = wxParam.getPartnerid();
        request.prepayId = wxParam.getPrepayid();
        request.packageValue = wxParam.getPackageX();
        request.nonceStr = wxParam.getNoncestr();
        request.timeStamp = wxParam.getTimestamp();
        request.sign = wxParam.getSign();
        api.sendReq(request);
    }

    /**
     * 分享
     *
     * @param context     context
     * @param title       title
     * @param description description
     * @param url         url
     * @param scence      场景
     */
    public void share(Context context, String title, String description, String url, int scence) {
        // Sharing uses its own API-level threshold, separate from pay's. When it is unsupported,
        // the user sees a toast instead of getting a callback.
        if (!isShareSupported()) {
            ToastUtils.showToast(context, "手机未安装微信或微信版本分享功能不支持");
            return;
        }
        //初始化一个WXWebpageObject对象，填写分享的网页地址
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        //用WXWebpageObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        // The app logo is decoded and converted to PNG bytes to serve as the share thumbnail.
        Bitmap thumbBmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.logo);
        msg.thumbData = CommUtil.getInstance().bitmapToPngBytes(thumbBmp, true);

        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        //transaction字段用于唯一标识一个请求
        req.message = msg;

        req.scene = scence;
        //调用api接口发送数据到微信
        api.sendReq(req);
    }

    private boolean isPaySupported() {
        return api.isWXAppInstalled() && api.getWXAppSupportAPI() >= 570425345;
    }

    private boolean isShareSupported() {
        return api.isWXAppInstalled() && api.getWXAppSupportAPI() >= 553779201;
    }

    /**
     * Response code 0 maps to success, -2 to cancel and -1 to failure. Any other code fires
     * nothing but still clears the pending callback. With no pending callback, the call does
     * nothing.
     */
    public void onResult(int result) {
        if (payCallBack == null)
            return;
        if (result == 0) {
            payCallBack.onSuccess();
        } else if (result == -2) {
            payCallBack.onCancel();
        } else if (result == -1) {
            payCallBack.onFailure("fail");
        }
        payCallBack = null;
    }

}
