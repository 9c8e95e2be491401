/*
 * Shows the user's invite-reward screen: the invite code, the reward level, progress toward 10 and
 * 20 successful orders, and ways to share an invite link. initData sizes the banner images, sets
 * up pull-to-refresh and asks InvitePrizesPresenter to load data for the user id kept in
 * preferences. The presenter answers through the InvitePrizesView callbacks showPrizes,
 * showInviteInfo, showLoadError and showInviteError. showPrizes fills in the code and level and
 * builds a QR code bitmap from the share URL, which the face-to-face dialog later shows. onDestroy
 * dismisses that dialog, recycles the bitmap and unsubscribes the presenter.
 */
package com.quadatro.user.module.user;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quadatro.user.MyApplication;
import com.quadatro.user.R;
import com.quadatro.user.base.BaseActivity;
import com.quadatro.user.entity.InvitePrizesEntity;
import com.quadatro.user.entity.MyInvateEntity;
import com.quadatro.user.module.pay.wxpay.WxPayHelper;
import com.quadatro.user.presenter.InvitePrizesPresenter;
import com.quadatro.user.presenter.InvitePrizesView;
import com.quadatro.user.utils.ToastUtils;
import com.jude.utils.JUtils;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.uuzuche.lib_zxing.activity.CodeUtils;

/**
 * 邀请有奖
 */
public class InvitePrizesActivity extends BaseActivity implements InvitePrizesView {

    @BindView(R.id.invate_plazes_code_text)
    TextView invatePlazesCodeText;
    @BindView(R.id.invate_plazes_vip_level)
    TextView invatePlazesVipLevel;
    @BindView(R.id.invate_plazes_ambassador_level)
    TextView invatePlazesAmbassadorLevel;
    @BindView(R.id.invate_plazes_agent_level)
    TextView invatePlazesAgentLevel;
    @BindView(R.id.invate_plazes_success_num)
    TextView invatePlazesSuccessNum;
    @BindView(R.id.invate_plazes_be_success_num)
    TextView invatePlazesBeSuccessNum;
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout refreshLayout;
    @BindView(R.id.invate_plazes_rule_img)
    ImageView invatePlazesRuleImg;
    @BindView(R.id.invate_plazes_active_img)
    ImageView invatePlazesActiveImg;
    @BindView(R.id.invate_plazes_num)
    TextView invatePlazesNum;
    @BindView(R.id.invate_plazes_level_img1)
    ImageView invatePlazesLevelImg1;
    @BindView(R.id.invate_plazes_level_progress1)
    ProgressBar invatePlazesLevelProgress1;
    @BindView(R.id.invate_plazes_level_img2)
    ImageView invatePlazesLevelImg2;
    @BindView(R.id.invate_plazes_level_progress2)
    ProgressBar invatePlazesLevelProgress2;
    @BindView(R.id.invate_plazes_level_img3)
    ImageView invatePlazesLevelImg3;
    @BindView(R.id.invate_plazes_level_base2)
    TextView invatePlazesLevelBase2;
    @BindView(R.id.invate_plazes_level_base3)
    TextView invatePlazesLevelBase3;
    @BindView(R.id.invate_plazes_copy_hint)
    TextView invatePlazesCopyHint;
    private ProgressLayout headerLayout;
    /**
     * True only while a pull-to-refresh is running, so the result callbacks call finishRefreshing
     * only for a load the user started by pulling, not for the first load.
     */
    private boolean refreshing;
    private ClipboardManager clipboardManager;
    private InvitePrizesPresenter presenter;
    /**
     * Built in showPrizes and null until data arrives; recycled in onDestroy.
     */
    private Bitmap qrCodeBitmap;
    /**
     * Kept so onDestroy can dismiss the last QR dialog if it is still on screen.
     */
    private Dialog qrCodeDialog;
    /**
     * The hint text from the layout, saved in initViews so showInviteInfo can restore it after
     * showInviteError replaced it.
     */
    private CharSequence copyHintText;
    private final String shareTitle = "一起用飞鹿租车，一起分享，一起领奖励！";
    private final String shareContent = "租车来飞鹿，好骑免押金，还可以和我一起领奖励金呦！";
    /**
     * Starts true, so copy and the invite list work before any invite callback arrives;
     * showInviteError sets it false.
     */
    private boolean hasOrders = true;
    /**
     * Null until showPrizes gets data; used both as the QR code content and as the shared link.
     */
    private String shareUrl;


    @Override
    protected int getLayoutId() {
        return R.layout.invite_prizes_layout;
    }

    @Override
    protected void initViews() {
        setTitleText("邀请有奖");
        getToolbar().setNavigationIcon(R.drawable.icon_whitearrow_normal);
        // Both hint texts are colored by position, so their wording must keep a two-character lead
        // and a two-character tail.
        setHighlightText(invatePlazesLevelBase2, "再加5元/人");
        setHighlightText(invatePlazesLevelBase3, "再加10元/人");
        copyHintText = invatePlazesCopyHint.getText();
    }

    /**
     * Colors the first two and the last two characters with inActiveColor and everything between
     * them with RunningColor. Example: "再加5元/人" has length 6, so the spans are 0-2, 2-4 and 4-6,
     * and the middle "5元" is highlighted. The text needs at least four characters for these span
     * ranges to be valid.
     */
    private void setHighlightText(TextView textView, String text) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.inActiveColor)),
                0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.RunningColor)),
                2, text.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.inActiveColor)),
                text.length() - 2, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableStringBuilder);
    }

    @Override
    protected void initData() {
        ViewGroup.LayoutParams layoutParamsRule = invatePlazesRuleImg.getLayoutParams();
        // The rule image fills the screen width less 20dp and keeps a 718:1830 width-to-height
        // ratio; example: a width of 1000 px gives a height of 1000*1830/718 = 2548 after integer
        // division.
        layoutParamsRule.width = JUtils.getScreenWidth() - JUtils.dip2px(20.0F);
        layoutParamsRule.height = (layoutParamsRule.width * 1830) / 718;

        invatePlazesRuleImg.setLayoutParams(layoutParamsRule);
        invatePlazesRuleImg.setImageResource(R.drawable.rule_img);

        ViewGroup.LayoutParams layoutParamsActive = invatePlazesActiveImg.getLayoutParams();
        layoutParamsActive.width = JUtils.getScreenWidth();
        // The activity banner spans the full screen width at a 750:407 ratio; example: 1080 px
        // wide gives 1080*407/750 = 586 px tall.
        layoutParamsActive.height = (JUtils.getScreenWidth() * 407) / 750;
        invatePlazesActiveImg.setLayoutParams(layoutParamsActive);
        invatePlazesActiveImg.setImageResource(R.drawable.active_img);


        clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        headerLayout = new ProgressLayout(this);

        headerLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.colorPrimary),
                ContextCompat.getColor(this, R.color.yellowColor),
                ContextCompat.getColor(this, R.color.inActiveColor));
        refreshLayout.setHeaderView(headerLayout);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setFloatRefresh(true);

        // A pull sets refreshing and reloads the same user id; the presenter is created below, but
        // this listener runs only on a later pull, by which time the presenter exists.
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                refreshing = true;
                presenter.loadInvitePrizes(MyApplication.preferences.getInt("id", -1));
            }
        });
        presenter = new InvitePrizesPresenter(this, this);
        // The user id comes from stored preferences, and -1 is passed when none is stored.
        presenter.loadInvitePrizes(MyApplication.preferences.getInt("id", -1));
    }

    @Override
    public void showPrizes(InvitePrizesEntity invitePrizesbean) {
        InvitePrizesEntity.DataBean data = invitePrizesbean.getData();
        // The spinner is stopped before the null check, so a refresh ends even when the response
        // carries no data.
        if (refreshing) {
            refreshLayout.finishRefreshing();
            refreshing = false;
        }
        if (data != null) {
            // Each successful load replaces shareUrl and qrCodeBitmap with values built from this
            // response.
            shareUrl = data.getUrl();
            Bitmap logo = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
            //最后一个参数设置logo
            qrCodeBitmap = CodeUtils.createImage(shareUrl, 400, 400, logo);
            String code = data.getCode();
            int level = data.getLevel();
            invatePlazesCodeText.setText(code);
            invatePlazesCodeText.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));

            // Levels 1, 2 and 3 highlight the VIP, ambassador and agent labels; any other value
            // leaves all three labels as they were.
            switch (level) {
                case 1:
                    setLevelStyle(invatePlazesVipLevel);
                    break;
                case 2:
                    setLevelStyle(invatePlazesAmbassadorLevel);
                    break;
                case 3:
                    setLevelStyle(invatePlazesAgentLevel);
                    break;
            }
        }
    }

    @Override
    public void showInviteInfo(MyInvateEntity myInvatebean) {
        // A null data payload changes nothing, so hasOrders and the hint keep their earlier state.
        if (myInvatebean.getData() != null) {
            hasOrders = true;
            invatePlazesCopyHint.setText(copyHintText);
            int successOrderNum = myInvatebean.getData().getOrdered_count();
            int unSuccessOrderNum = myInvatebean.getData().getOrdering_count();
            invatePlazesSuccessNum.setText(String.valueOf(successOrderNum));
            invatePlazesBeSuccessNum.setText(String.valueOf(unSuccessOrderNum));
            // A count of 0 leaves both bars untouched and shows 10 remaining; 1 to 9 sets bar one
            // to the count; 10 to 19 sets bar one to 10, puts the excess in bar two, checks the
            // second mark and counts down to 20; 20 or more sets both bars to 10 and checks both
            // marks without changing the remaining-count text. Example: 13 successes set bar one
            // to 10 and bar two to 3, and show 还差7人 (7 = 20 - 13).
            if (successOrderNum == 0) {
                invatePlazesNum.setText("还差".concat(String.valueOf(10 - successOrderNum)).concat("人"));
            } else if (successOrderNum < 10) {
                invatePlazesLevelProgress1.setProgress(successOrderNum);
                invatePlazesNum.setText("还差".concat(String.valueOf(10 - successOrderNum)).concat("人"));
            } else if (successOrderNum < 20) {
                invatePlazesLevelProgress1.setProgress(10);
                invatePlazesLevelProgress2.setProgress(successOrderNum - 10);
                invatePlazesLevelImg2.setImageResource(R.drawable.yes_check);
                invatePlazesNum.setText("还差".concat(String.valueOf(20 - successOrderNum)).concat("人"));

            } else {
                invatePlazesLevelProgress1.setProgress(10);
                invatePlazesLevelProgress2.setProgress(10);
                invatePlazesLevelImg2.setImageResource(R.drawable.yes_check);
                invatePlazesLevelImg3.setImageResource(R.drawable.yes_check);
            }
        }

    }


    @Override
    public void showLoadError() {
        // Only stops the refresh spinner; the values already on screen stay.
        if (refreshing) {
            refreshLayout.finishRefreshing();
            refreshing = false;
        }
    }

    @Override
    public void showInviteError() {
        // The code view now shows a message instead of a code, so hasOrders=false keeps the copy
        // button from putting that message on the clipboard and blocks opening the invite list.
        hasOrders = false;
        invatePlazesCopyHint.setText("暂时无法获得奖励");
        invatePlazesCodeText.setText("无租赁中订单");
        invatePlazesCodeText.setTextColor(ContextCompat.getColor(this, R.color.inActiveColor));
    }

    private void setLevelStyle(TextView textView) {
        textView.setBackgroundResource(R.drawable.bg_invate_blue_shape);
        textView.setTextColor(ContextCompat.getColor(this, R.color.whiteColor));
    }


    @OnClick({R.id.invate_plazes_copy_text, R.id.invate_plazes_wxSession, R.id.invate_plazes_wXSceneTimeline,
            R.id.invate_plazes_faceToface, R.id.invate_plazes_look_btu})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.invate_plazes_copy_text:
                // Copies whatever the code view shows: the code from showPrizes, or the layout's
                // own text if no data has arrived yet.
                if (hasOrders) {
                    ToastUtils.showToast(this, "邀请码已复制到粘贴板");
                    ClipData clipData = ClipData.newPlainText("Label", invatePlazesCodeText.getText().toString());
                    clipboardManager.setPrimaryClip(clipData);
                }

                break;
            case R.id.invate_plazes_wxSession:
                // Both share buttons pass the same title, text and link and differ only in the
                // last argument; shareUrl is still null if no data has loaded.
                WxPayHelper.getInstance().share(this, shareTitle, shareContent, shareUrl, 0);
                break;
            case R.id.invate_plazes_wXSceneTimeline:
                WxPayHelper.getInstance().share(this, shareTitle, shareContent, shareUrl, 1);
                break;
            case R.id.invate_plazes_faceToface:
                showQrCodeDialog();
                break;
            case R.id.invate_plazes_look_btu:
                if (hasOrders) {
                    startActivity(new Intent(this, MyInvateActivity.class));
                } else {
                    ToastUtils.showToast(this, "当前暂无租赁中订单");
                }
                break;
        }
    }

    /**
     * 显示二维码dialog
     */
    private void showQrCodeDialog() {
        Dialog dialog = new Dialog(InvitePrizesActivity.this, R.style.MyDialogStyle);
        qrCodeDialog = dialog;
        View dialogView = LayoutInflater.from(InvitePrizesActivity.this).inflate(R.layout.look_qr_code_layout, null);
        dialog.addContentView(dialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.getWindow().getDecorView().setPadding(50, 0, 50, 0);
        // Back and outside touches cannot close this dialog, so the close view is the only way out
        // apart from onDestroy.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        View qrCodeColse = dialogView.findViewById(R.id.qr_colse);
        ImageView qrCodeImg = dialogView.findViewById(R.id.qr_code_img);
        // Shows the bitmap from the latest showPrizes; if none has arrived, the bitmap is null and
        // the image stays empty.
        qrCodeImg.setImageBitmap(qrCodeBitmap);
        qrCodeColse.setOnClickListener(v -> dismissDialog(dialog, v));

    }

    /**
     * 摧毁二维码dialog
     */
    private static void dismissDialog(Dialog dialog, View v) {
        dialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing a dialog that is still visible keeps its window from outliving the activity.
        if (qrCodeDialog != null && qrCodeDialog.isShowing()) {
            qrCodeDialog.dismiss();
        }
        if (qrCodeBitmap != null) {
            // Frees the QR bitmap's pixel memory; the bitmap must not be drawn after this, and the
            // dialog that showed it was dismissed just above.
            qrCodeBitmap.recycle();
            System.gc();
        }
        headerLayout = null;
        // Relies on initData having run, so that presenter is set.
        presenter.unsubscribe();
    }
}
