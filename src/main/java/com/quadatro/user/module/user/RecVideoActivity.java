/*
 * Records a video with the camera view, uploads it to a BOS bucket and reports the upload to the
 * server through the presenter, then moves on to the next screen. When recording finishes, the
 * token read from preferences at start decides the path: with none, a token is fetched on a worker
 * thread and handled as message 100; with one, uploadVideo starts straight away. Worker threads
 * report back only through faceCheckHandler, whose message 300 triggers submitVcaResult. Most
 * intent extras read at start are carried unchanged into the result screen by openResultActivity.
 */
package com.quadatro.user.module.user;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.baidubce.BceClientException;
import com.baidubce.BceServiceException;
import com.baidubce.auth.DefaultBceCredentials;
import com.baidubce.services.bos.BosClient;
import com.baidubce.services.bos.BosClientConfiguration;
import com.baidubce.services.bos.model.ObjectMetadata;
import com.baidubce.services.bos.model.PutObjectResponse;
import com.gyf.immersionbar.ImmersionBar;
import com.quadatro.user.MyApplication;
import com.quadatro.user.R;
import com.quadatro.user.base.BaseActivity;
import com.quadatro.user.camera.JCameraView;
import com.quadatro.user.camera.listener.JCameraListener;
import com.quadatro.user.entity.BizInformationEntity;
import com.quadatro.user.entity.RecVedioEvent;
import com.quadatro.user.entity.VcaReadContent;
import com.quadatro.user.entity.VcaStatusEntity;
import com.quadatro.user.module.user.presenter.VideoResultPresenter;
import com.quadatro.user.module.user.presenter.VideoResultView;
import com.quadatro.user.utils.CommUtil;
import com.quadatro.user.utils.FaceCheckUtil;
import com.quadatro.user.utils.ToastUtils;
import com.socks.library.KLog;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class RecVideoActivity extends BaseActivity implements VideoResultView {

    @BindView(R.id.jcameraview)
    JCameraView jcameraview;
    /**
     * Directory returned by the cache helper; the camera saves recordings here, and the upload
     * rebuilds the file path from it plus videoFileName.
     */
    private File videoFile;

    /**
     * Launch extras filled by readIntentExtras; apart from isFrom, productId and bizUserId, which
     * drive logic in this screen, most of them are only copied out to the result screen.
     */
    private boolean isActivity;
    private String rentTime;
    private String downPayment;
    private String productName;
    private String productRent;
    private String productDeposit;
    private String activityName;
    private String mainImg;
    private String loanMoney;
    private String shopName;
    private String isFrom; //从哪里跳过来
    private String price;
    private String productId;
    private String businessId;
    private int activityId;
    private int attrId;
    private int leaseType;
    private int plat;
    private int loanDuration;
    private int productType;
    private int isUploadPhone;  //是否已上传手机信息
    private int isVca;
    private int stock;
    private int shopIsRest;
    private String userName;
    private String phone;
    private String bizUserId;
    private String shopLatitude;
    private String shopLongitude;
    private String province;
    private String city;
    private String area;
    private String address;
    private String recRead;
    private int freezeType;
    private String freezeLoanMoney;

    private VideoResultPresenter presenter;
    private String userId;
    /**
     * Read from preferences once in initViews; recordSuccess checks it to choose between fetching
     * a token first and uploading directly.
     */
    private String accessToken;
    /**
     * Kept so a second error does not stack another dialog, and so onDestroy can dismiss a dialog
     * that is still showing.
     */
    private Dialog errorDialog;
    private final String accessKey = "YOUR_BOS_ACCESS_KEY";
    private final String secretKey = "YOUR_BOS_SECRET_KEY";
    /**
     * Uses the system property quadatro.bos.url when it is set, otherwise the default
     * bj.bcebos.com endpoint.
     */
    private final String endpoint = System.getProperty("quadatro.bos.url", "https://bj.bcebos.com");
    private final String bucketName = "ymlsv";
    /**
     * A face-check score must be strictly above this, so a score of exactly 0.3 is rejected.
     */
    private final double scoreThreshold = 0.3;
    private String videoFileName = "";
    /**
     * Created during field initialisation on the thread that builds the activity, so its messages
     * are handled on that thread's looper, the UI thread.
     */
    private FaceCheckHandle faceCheckHandler = new FaceCheckHandle(this);

    /**
     * Static, with a weak reference, so queued messages do not keep a finished activity alive;
     * handleMessage drops a message once the activity has been collected.
     */
    private static class FaceCheckHandle extends Handler {

        private final WeakReference<RecVideoActivity> activityRef;

        private FaceCheckHandle(RecVideoActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            RecVideoActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            String result;
            switch (msg.what) {
                case 100: //获取token
                    activity.presenter.hideLoading();
                    result = (String) msg.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // optString gives an empty string when the key is absent; the token,
                        // possibly empty, is saved for later recordings and the upload proceeds
                        // either way.
                        String accessToken = jsonObject.optString("access_token");
                        if (TextUtils.isEmpty(accessToken)) {
                            accessToken = "";
                        }
                        MyApplication.sharedPreferences.edit().putString("vedioToken", accessToken).apply();
                        activity.uploadVideo();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtils.showToast(activity, "获取token失败，请重新尝试");
                    }
                    break;
                case 200: //人脸检测
                    activity.presenter.hideLoading();
                    result = (String) msg.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int errorNo = jsonObject.optInt("err_no");
                        // A non-zero err_no opens the error dialog with a matching message;
                        // otherwise result.score is compared with the threshold, e.g. 0.45 uploads
                        // and 0.2 shows the low-score toast.
                        if (errorNo != 0) {
                            activity.showFaceErrorDialog(errorNo);
                        } else {
                            JSONObject resultJsonObject = jsonObject.optJSONObject("result");
                            double score = resultJsonObject.optDouble("score");
                            if (score > activity.scoreThreshold) {
                                activity.uploadVideo();
                            } else {
                                //分数过低提示
                                ToastUtils.showToast(activity, "分数小于推荐阀值");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 300: //上传到bos成功
                    activity.presenter.hideLoading();
                    // The object is stored under videoFileName, so that key is reported together
                    // with the user id and the business user id.
                    activity.presenter.submitVcaResult(activity.userId, activity.videoFileName, activity.bizUserId);
                    break;
            }
        }
    }

    /**
     * Missing extras fall back to null for strings and 0 for most ints, but to -1 for lease type,
     * product type, stock, shop rest and loan duration.
     */
    private void readIntentExtras() {
        isFrom = getIntent().getStringExtra("isFrom");
        isActivity = getIntent().getBooleanExtra("isActivity", false);
        activityId = getIntent().getIntExtra("activity_id", 0);
        activityName = getIntent().getStringExtra("activity_name");
        mainImg = getIntent().getStringExtra("main_img");
        price = getIntent().getStringExtra("price");
        attrId = getIntent().getIntExtra("attr_id", 0);
        leaseType = getIntent().getIntExtra("lease_type", -1);
        productType = getIntent().getIntExtra("product_type", -1);
        plat = getIntent().getIntExtra("plat", 0);

        rentTime = getIntent().getStringExtra("rent_time");
        downPayment = getIntent().getStringExtra("down_payment");
        shopName = getIntent().getStringExtra("shop_name");
        productName = getIntent().getStringExtra("product_name");
        productRent = getIntent().getStringExtra("product_rent");
        productDeposit = getIntent().getStringExtra("product_deposit");
        businessId = getIntent().getStringExtra("business_id");

        bizUserId = getIntent().getStringExtra("biz_user_id");
        userName = getIntent().getStringExtra("name");
        phone = getIntent().getStringExtra("phone");
        province = getIntent().getStringExtra("province");
        city = getIntent().getStringExtra("city");
        area = getIntent().getStringExtra("area");
        address = getIntent().getStringExtra("address");
        shopLatitude = getIntent().getStringExtra("biz_shop_latitude");
        shopLongitude = getIntent().getStringExtra("biz_shop_longitude");
        stock = getIntent().getIntExtra("stock", -1);
        shopIsRest=getIntent().getIntExtra("shop_is_rest",-1);
        KLog.e("stock", "stock=" + stock);
        productId = getIntent().getStringExtra("product_id");
        loanMoney = getIntent().getStringExtra("loan_money");
        loanDuration = getIntent().getIntExtra("loan_duration", -1);
        isUploadPhone = getIntent().getIntExtra("is_upload_phone", 0);
        isVca = getIntent().getIntExtra("is_vca", 0);

        recRead = getIntent().getStringExtra("rec_read");

        freezeType = getIntent().getIntExtra("freeze_type", 0);
        freezeLoanMoney = getIntent().getStringExtra("freeze_loan_money");
    }


    /**
     * Sends the stored extras on under the same keys, except that isFrom is always "110" and
     * rec_read is not passed.
     */
    private void openResultActivity() {
        Intent intent = new Intent(this, VideoResultActivity.class);
        intent.putExtra("isActivity", isActivity);
        intent.putExtra("activity_id", activityId);
        intent.putExtra("activity_name", activityName);
        intent.putExtra("main_img", mainImg);
        intent.putExtra("lease_type", leaseType);
        intent.putExtra("product_type", productType);
        intent.putExtra("down_payment", downPayment);
        intent.putExtra("plat", plat);
        intent.putExtra("price", price);
        intent.putExtra("attr_id", attrId);
        intent.putExtra("loan_money", loanMoney);
        intent.putExtra("loan_duration", loanDuration);

        intent.putExtra("product_id", productId);
        intent.putExtra("product_rent", productRent);
        intent.putExtra("product_deposit", productDeposit);
        intent.putExtra("product_name", productName);
        intent.putExtra("rent_time", rentTime);
        intent.putExtra("shop_name", shopName);
        intent.putExtra("name", userName);
        intent.putExtra("business_id", businessId);
        intent.putExtra("biz_user_id", bizUserId);
        intent.putExtra("biz_shop_latitude", shopLatitude);
        intent.putExtra("biz_shop_longitude", shopLongitude);
        intent.putExtra("phone", phone);
        intent.putExtra("province", province);
        intent.putExtra("city", city);
        intent.putExtra("area", area);
        intent.putExtra("address", address);
        intent.putExtra("stock", stock);
        intent.putExtra("shop_is_rest",shopIsRest);

        intent.putExtra("is_upload_phone", isUploadPhone);
        intent.putExtra("is_vca", isVca);

        intent.putExtra("freeze_type", freezeType);
        intent.putExtra("freeze_loan_money", freezeLoanMoney);

        intent.putExtra("isFrom", "110");
        startActivity(intent);
    }

    @Override
    protected void initViews() {
        pushActivity(this);
        readIntentExtras();
        accessToken = MyApplication.sharedPreferences.getString("vedioToken", "");
        presenter = new VideoResultPresenter(this, this);
        // The text to read aloud arrives later, in showVcaReadContent.
        presenter.loadVcaReadContent(productId); //获取录制视频请读的内容
    }

    @Override
    protected void initData() {
        ImmersionBar.with(this).init();
        // Stores the saved user id as text; when no id is saved it becomes "-1".
        userId = String.valueOf(MyApplication.sharedPreferences.getInt("id", -1));
        jcameraview.setFeatures(258);
        jcameraview.setMediaQuality(1600000);
        videoFile = CommUtil.getInstance().getCacheFile(activity, "vedio");
        jcameraview.setSaveVideoPath(videoFile.getPath());
        jcameraview.setJCameraLisenter(new JCameraListener() {
            @Override
            public void captureSuccess(Bitmap bitmap) {
            }

            @Override
            public void recordSuccess(String url, Bitmap firstFrame) {
                if (!TextUtils.isEmpty(url)) {
                    // Keeps only the last path segment, e.g. ".../vedio/abc.mp4" gives "abc.mp4";
                    // with no slash the whole string is kept. An empty url leaves the previous
                    // name in place.
                    videoFileName = url.substring(url.lastIndexOf("/") + 1, url.length());
                }

                if (TextUtils.isEmpty(accessToken)) {
                    startFaceCheck();
                } else {
                    uploadVideo();
                }
            }
        });
        // Both the camera's left button and its back callback close this screen.
        jcameraview.setLeftClickListener(this::finish);
        jcameraview.setBackActivityListener(this::finish);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.rec_video_layout;
    }

    @Override
    public void showResultCode(Integer integer) { }

    @Override
    public void showBizInformation(BizInformationEntity bizInformationEntity) { }

    /**
     * Despite its name, this is where the flow moves on: when launched with isFrom "111" it posts
     * a refresh event and closes; from anywhere else it opens the result screen.
     */
    @Override
    public void showLoading() {
        if (!TextUtils.isEmpty(isFrom) && "111".equals(isFrom)) {
            RecVedioEvent info = new RecVedioEvent();
            info.setRefresh(true);
            EventBus.getDefault().post(info);
            finish();
        } else {
            openResultActivity();
        }
    }

    @Override
    public void hideLoading() { }

    @Override
    public void showVcaReadContent(VcaReadContent vcaReadContent) {
        // Without data the camera keeps whatever text it had; otherwise the two parts are shown on
        // separate lines.
        VcaReadContent.DataBean data = vcaReadContent.getData();
        if (data != null) {
            String con1 = data.getCon1();
            String con2 = data.getCon2();
            jcameraview.setRecText(con1 + "\n" + con2);
        }
    }

    @Override
    public void showVcaStatus(VcaStatusEntity vcaStatusEntity) {

    }

    /**
     * Returns at once while a dialog is showing, so back-to-back errors open only one dialog. Back
     * and outside touches cannot cancel the dialog; only its single button closes it.
     */
    private void showFaceErrorDialog(int errorNo) {
        if (errorDialog != null && errorDialog.isShowing()) {
            return;
        }

        errorDialog = new Dialog(this, R.style.MyDialogStyle);
        View inflate = LayoutInflater.from(this).inflate(R.layout.permission_dialog, null);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        errorDialog.addContentView(inflate, layoutParams);
        errorDialog.getWindow().getDecorView().setPadding(50, 0, 50, 0);
        errorDialog.setCanceledOnTouchOutside(false);
        errorDialog.setCancelable(false);
        errorDialog.show();
        TextView title = inflate.findViewById(R.id.dialog_title);
        TextView content = inflate.findViewById(R.id.dialog_content);
        content.setGravity(Gravity.CENTER);
        // Hides the standard button row and shows the single acknowledge button in its place.
        inflate.findViewById(R.id.btu_layout).setVisibility(View.GONE);
        TextView update = inflate.findViewById(R.id.update);
        update.setVisibility(View.VISIBLE);
        title.setText("系统提示");
        // Known error numbers get a specific message; any other shows the number itself, e.g.
        // 12345 gives "错误码：12345，请重新尝试".
        switch (errorNo) {
            case 216434:
                content.setText("活体检测失败，请重新尝试");
                break;
            case 216501:
                content.setText("没有找到人脸，请查看上传视频是否包含人脸");
                break;
            case 216507:
                content.setText("视频中有多张人脸，请重新录制视频");
                break;
            case 216908:
                content.setText("视频中人脸质量过低，请重新录制视频");
                break;
            default:
                content.setText(new StringBuilder().append("错误码：").append(errorNo).append("，请重新尝试").toString());
                break;
        }
        update.setText("我知道了");
        update.setOnClickListener(v -> dismissErrorDialog(v));
    }

    private void dismissErrorDialog(View view) {
        errorDialog.dismiss();
    }

    /**
     * Shows loading, then runs the network request off the UI thread; the outcome comes back
     * through faceCheckHandler.
     */
    private void startFaceCheck() {
        presenter.showLoading(this);
        new Thread(() -> runFaceCheck()).start();
    }

    private void runFaceCheck() {
        try {
            String result = FaceCheckUtil.requestAccessToken();
            Message message = Message.obtain();
            message.what = 100;
            message.obj = result;
            faceCheckHandler.sendMessage(message);
        } catch (IOException e) {
            e.printStackTrace();
            faceCheckHandler.post(() -> {
                presenter.hideLoading();
                ToastUtils.showToast(this, "获取token失败，请重新尝试");
            });
        }
    }

    /**
     * Builds a new client for each upload, which uploadVideoToBos shuts down in its finally block;
     * it allows up to 10 connections and uses the key fields and the endpoint.
     */
    private void uploadVideo() {
        presenter.showLoading(this);

        BosClientConfiguration config = new BosClientConfiguration();
        config.setMaxConnections(10);
        config.setCredentials(new DefaultBceCredentials(accessKey, secretKey));
        config.setEndpoint(endpoint);
        // 对象地址用 端点/v1/桶/键；当前 SDK 默认的 桶.端点 在端点是 IP 时无法解析
        config.setPathStyleAccessEnable(true);
        BosClient client = new BosClient(config);

        new Thread(() -> uploadVideoToBos(client)).start();
    }

    private void uploadVideoToBos(BosClient client) {
        try {
            // Rebuilds the recorded file from the save directory and the name taken in
            // recordSuccess; the file name is also the object key.
            File file = new File(videoFile, videoFileName);
            PutObjectResponse putObjectResponse =
                    client.putObject(bucketName, file.getName(), file);
            if (putObjectResponse != null) {
                System.out.println(putObjectResponse.getETag());
            }
            // Confirms the upload by reading the object's metadata back; message 300 is sent only
            // when the stored object is larger than zero bytes.
            ObjectMetadata objectMetadata = client.getObjectMetadata(bucketName, file.getName());
            if (objectMetadata != null) {
                long objectSize = objectMetadata.getContentLength();
                if (objectSize > 0) {
                    Message message = Message.obtain();
                    message.what = 300;
                    faceCheckHandler.sendMessage(message);
                }
            }
        } catch (BceServiceException e) {
            // Hides the loading on the handler's thread; the error details go only to standard
            // output.
            faceCheckHandler.post(() -> presenter.hideLoading());
            System.out.println("Error ErrorCode: " + e.getErrorCode());
            System.out.println("Error RequestId: " + e.getRequestId());
            System.out.println("Error StatusCode: " + e.getStatusCode());
            System.out.println("Error Message: " + e.getMessage());
            System.out.println("Error ErrorType: " + e.getErrorType());
        } catch (BceClientException e) {
            faceCheckHandler.post(() -> presenter.hideLoading());
            System.out.println("客户端报错" + "Error Message: " + e.getMessage());
        } finally {
            // Runs after success and failure alike, releasing the client built for this upload.
            client.shutdown();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        jcameraview.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        jcameraview.onPause();
    }

    /**
     * Stops presenter work and releases the camera before teardown; a dialog that is still showing
     * is dismissed so its window is not left attached to the destroyed activity.
     */
    @Override
    protected void onDestroy() {
        presenter.unsubscribe();
        jcameraview.release();
        if (errorDialog != null) {
            if (errorDialog.isShowing()) {
                errorDialog.dismiss();
            }
            errorDialog = null;
        }
        finishActivity(RecVideoActivity.class);
        super.onDestroy();
    }
}
