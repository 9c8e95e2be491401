/*
 * Shows the Spring Festival delay ("prolong") request screen for one order and submits that
 * request. initViews reads the order id and the "is_apply_prolong" state. initData sizes the
 * banner, sets the submit button from that state and asks the presenter for the user's profile by
 * the stored user id. Results come back through onDelayInfoLoaded, which shows the masked name,
 * phone and avatar, and onDelaySuccess, which posts a refresh event and switches the screen to the
 * applied state.
 */
package com.quadatro.user.module.order;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.quadatro.user.MyApplication;
import com.quadatro.user.R;
import com.quadatro.user.base.BaseActivity;
import com.quadatro.user.entity.MyOrderEvent;
import com.quadatro.user.entity.UserInformationEntity;
import com.quadatro.user.module.order.presenter.DelayEndOrderPresenter;
import com.quadatro.user.module.order.presenter.DelayEndOrderView;
import com.quadatro.user.module.user.LeaseArgumentActivity;
import com.quadatro.user.utils.CommUtil;
import com.quadatro.user.utils.ToastUtils;
import com.jude.utils.JUtils;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.EventBus;

public class DelayEndOrderActivity extends BaseActivity implements DelayEndOrderView {


    @BindView(R.id.delay_end_order_img)
    ImageView delayEndOrderImg;
    @BindView(R.id.status_bar_toolbar)
    Toolbar statusBarToolbar;
    @BindView(R.id.delay_end_order_submit)
    Button delayEndOrderSubmit;
    @BindView(R.id.delay_end_order_pic)
    CircleImageView delayEndOrderPic;
    @BindView(R.id.delay_end_order_name)
    TextView delayEndOrderName;
    @BindView(R.id.delay_end_order_mobile)
    TextView delayEndOrderMobile;
    @BindView(R.id.delay_end_order_statu_text)
    TextView delayEndOrderStatuText;
    @BindView(R.id.delay_end_order_statu_layout)
    LinearLayout delayEndOrderStatuLayout;

    private DelayEndOrderPresenter presenter;


    private String orderId;
    /**
     * -1 when the extra is absent. 0 enables submit, 1 shows the applied state, and any other
     * value leaves the layout's defaults.
     */
    private int applyProlong;

    @Override
    protected void initViews() {

        orderId = getIntent().getStringExtra("order_id");
        applyProlong = getIntent().getIntExtra("is_apply_prolong", -1);


    }

    @Override
    protected void initData() {
        ImmersionBar.with(this)
                .init();

        setSupportActionBar(statusBarToolbar);

        ViewGroup.LayoutParams layoutParams = delayEndOrderImg.getLayoutParams();
        // The banner keeps a 308:750 height-to-width ratio, with multiplication done before
        // integer division: a 1080 px screen gives 1080*308/750 = 443.
        layoutParams.height = JUtils.getScreenWidth() * 308 / 750;
        layoutParams.width = JUtils.getScreenWidth();

        delayEndOrderImg.setLayoutParams(layoutParams);

        if (applyProlong == 0) {
            delayEndOrderStatuText.setText("条件满足");
            delayEndOrderStatuLayout.setBackgroundResource(R.drawable.delay_end_order_statu_shape);
            delayEndOrderSubmit.setBackgroundResource(R.drawable.bg_button_home);
            delayEndOrderSubmit.setEnabled(true);
        } else if (applyProlong == 1) {
            showApplied();
        }

        // The stored user id "id" is sent as -1 when absent.
        presenter = new DelayEndOrderPresenter(this, this);
        presenter.loadDelayEndInfo(MyApplication.sharedPreferences.getInt("id", -1));
    }

    /**
     * Used both for an initial state of 1 and after a successful submit; it disables the button so
     * no second request can be sent from this screen.
     */
    private void showApplied() {
        delayEndOrderStatuText.setText("已申请");
        delayEndOrderStatuLayout.setBackgroundResource(R.drawable.delay_end_order_statu_blue_shape);
        delayEndOrderSubmit.setBackgroundResource(R.drawable.bg_gray_button_home);
        delayEndOrderSubmit.setEnabled(false);
    }

    @Override
    public void onDelaySuccess() {
        ToastUtils.show(this, "申请春节延期成功");
        // Posts "refreshOrderInfos" on the default EventBus so any subscriber can reload order
        // data.
        EventBus.getDefault().post(new MyOrderEvent("refreshOrderInfos"));
        showApplied();
    }

    @Override
    public void onDelayInfoLoaded(UserInformationEntity entity) {
        UserInformationEntity.DataBean userInfo = entity.getData();

        // When data is null, the name, phone and avatar views keep their layout defaults.
        if (userInfo != null) {
            String mobile = userInfo.getMobile();
            String userName = userInfo.getName();
            String userPic = userInfo.getAvatar();

            delayEndOrderName.setText(CommUtil.getInstance().maskName(userName));
            delayEndOrderMobile.setText(CommUtil.getInstance().maskPhone(mobile));
            // The avatar is resized to 100x100, and default_info is shown while it loads and if
            // loading fails.
            Picasso.with(this)
                    .load(userPic)
                    .resize(100, 100)
                    .placeholder(R.drawable.default_info)
                    .error(R.drawable.default_info)
                    .into(delayEndOrderPic);
        }
    }


    @OnClick({R.id.delay_end_order_submit, R.id.delay_end_order_more})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.delay_end_order_submit:

                String userId = String.valueOf(MyApplication.sharedPreferences.getInt("id", -1));

                // Sends the stored user id as a string, the order id from the Intent and the fixed
                // action "prolong".
                presenter.submitDelayEnd(userId, orderId, "prolong");

                break;
            case R.id.delay_end_order_more:
                // This extra rapid-click guard applies only to the agreement link, on top of the
                // binding's debouncing.
                if (CommUtil.getInstance().isRapidClick()) {
                    return;
                }
                Intent intent = new Intent(this, LeaseArgumentActivity.class);
                intent.putExtra("sign", "cjhd");
                startActivity(intent);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.delay_end_order_layout;
    }

    /**
     * The presenter is created in initData, so this detach relies on initData having run.
     */
    @Override
    protected void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }
}
