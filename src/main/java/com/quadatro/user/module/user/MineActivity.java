/*
 * Shows the signed-in user's profile page and routes each menu tap to another screen or action.
 * initViews first draws the header from values cached in shared preferences, then asks
 * UserInfoPresenter for fresh data, and showUserInfo redraws the same views when it arrives. Taps
 * on the bank card row go through the presenter and come back in showBankCard. Returning from the
 * profile editor with a change flag triggers another reload. Logout and onDestroy rely on the
 * pushActivity registration done in initViews.
 */
package com.quadatro.user.module.user;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.quadatro.user.MyApplication;
import com.quadatro.user.R;
import com.quadatro.user.base.BaseActivity;
import com.quadatro.user.entity.BankCardEntity;
import com.quadatro.user.entity.UserInformationEntity;
import com.quadatro.user.module.order.MyOrdersActivity;
import com.quadatro.user.noBank.NoBankDiscountActivity;
import com.quadatro.user.presenter.UserInfoPresenter;
import com.quadatro.user.presenter.UserInfoView;
import com.quadatro.user.utils.AppManager;
import com.jude.utils.JUtils;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Description：我的
 */
public class MineActivity extends BaseActivity implements UserInfoView {


    @BindView(R.id.user_info_exit_btu)
    Button userInfoExitBtu;
    @BindView(R.id.user_info_pic)
    CircleImageView userInfoPic;
    @BindView(R.id.user_info_name)
    TextView userInfoName;
    @BindView(R.id.user_info_mobile)
    TextView userInfoMobile;
    @BindView(R.id.user_info_isAuth)
    TextView userInfoIsAuth;
    @BindView(R.id.user_info_version_name)
    TextView userInfoVersionName;
    /**
     * Created in initViews and used by the click handler, onActivityResult and onDestroy, so those
     * paths assume initViews has already run.
     */
    private UserInfoPresenter presenter;
    /**
     * Set only inside showBankCard and then passed as an extra. Because it is reset to false
     * before each scan, a result with no default card never keeps an earlier true.
     */
    private boolean hasBankCard;


    @Override
    protected int getLayoutId() {
        return R.layout.nobank_user_info_layout;
    }

    @Override
    protected void initViews() {
        setTitleText("我的");
        getToolbar().setNavigationIcon(R.drawable.icon_whitearrow_normal);
        // Registers this screen with the activity stack, so logout's finishAllActivities can close
        // it.
        pushActivity(this);

        // The defaults are the literal text "null", not Java null. If a key is missing while
        // isLogin is true, that text is what appears in the name or mobile field.
        String userPic = MyApplication.sharedPreferences.getString("avatar", "null");
        String nickName = MyApplication.sharedPreferences.getString("nickName", "null");
        String mobile = MyApplication.sharedPreferences.getString("mobile", "null");
        String name = MyApplication.sharedPreferences.getString("openName", "null");
        // Defaults to -1 when absent. Any value other than 1, including -1, takes the unverified
        // branch below.
        int zmxy = MyApplication.sharedPreferences.getInt("is_zmxy_verified", -1);

        boolean isLogin = MyApplication.sharedPreferences.getBoolean("isLogin", false);
        if (!isLogin) {
            userInfoExitBtu.setText("立即登录");
            userInfoName.setText("昵称");
            userInfoMobile.setText("手机号");
            userInfoIsAuth.setText("认证状态");
        } else {
            // A verified user is shown by real name (openName) with the highlighted badge.
            // Everyone else is shown by nickname with the gray badge. showUserInfo applies the
            // same rule to server data.
            if (zmxy == 1) {
                userInfoName.setText(name);
                userInfoIsAuth.setBackgroundResource(R.drawable.bg_user_info_shape);
                userInfoIsAuth.setText("已实名");
            } else {
                userInfoName.setText(nickName);
                userInfoIsAuth.setText("未实名");
                userInfoIsAuth.setBackgroundResource(R.drawable.bg_user_info_gray_shape);
            }
            userInfoMobile.setText(mobile);
            userInfoExitBtu.setText("退出登录");
        }

        // The placeholder and error drawables make a missing or unloadable avatar fall back to
        // default_info. resize(200, 200) fixes the decoded size.
        Picasso.with(this).load(userPic).resize(200, 200).placeholder(R.drawable.default_info).error(R.drawable.default_info).into(userInfoPic);
        userInfoVersionName.setText("版本v".concat(JUtils.getAppVersionName()));

        //逻辑控制层
        presenter = new UserInfoPresenter(this, this);
        //设置用户信息
        int userId = MyApplication.sharedPreferences.getInt("id", -1);
        // Runs even when logged out, in which case the stored id defaults to -1. The response is
        // delivered asynchronously to showUserInfo.
        presenter.loadUserInfo(userId);
    }

    @Override
    protected void initData() {

    }


    @OnClick({R.id.user_info_exit_btu, R.id.user_info_picLayout, R.id.user_info_myOrder, R.id.user_info_discount,
            R.id.user_info_common_problem, R.id.user_info_about_us, R.id.user_info_modify_password,
            R.id.user_info_bank_card})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.user_info_picLayout:
                // Request code 25 must match the check in onActivityResult, or the reload after
                // editing never happens.
                startActivityForResult(new Intent(this, UserInfosActivity.class), 25);
                break;
            case R.id.user_info_myOrder:
                startActivity(new Intent(this, MyOrdersActivity.class));
                break;
            case R.id.user_info_discount:
                startActivity(new Intent(this, NoBankDiscountActivity.class));
                break;
            //常见问题
            case R.id.user_info_common_problem:
                startActivity(new Intent(this, LeaseArgumentActivity.class).putExtra("sign", "question-article"));
                break;
            //关于我们
            case R.id.user_info_about_us:
                startActivity(new Intent(this, LeaseArgumentActivity.class).putExtra("sign", "about-article"));
                break;
            //修改密码
            case R.id.user_info_modify_password:
                startActivity(new Intent(this, ModifyPasswordActivity.class));
                break;
            //退出
            case R.id.user_info_exit_btu:
                logout();
                break;
            case R.id.user_info_bank_card:
                // The card list is not fetched here. The presenter calls back into showBankCard,
                // which decides whether to open BankCardActivity.
                int userId = MyApplication.sharedPreferences.getInt("id", -1);
                presenter.loadBankCard(userId);
                break;
        }

    }

    /**
     * Used for both logout and the logged-out "log in now" button, since the same view and case
     * handle both.
     */
    private void logout() {
        // commit() writes synchronously, so the stored id and isLogin flag are already gone when
        // LoginActivity starts.
        MyApplication.sharedPreferences.edit().clear().commit();
        // Resets the push alias to an empty string so this device stops being addressed as the old
        // account.
        JPushInterface.setAlias(this, 0, "");

        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("isChange", true);
        startActivity(intent);
        // The login screen is started before the tracked activities are finished, so closing this
        // screen does not leave the task without a foreground activity.
        AppManager.getInstance().finishAllActivities();
    }

    @Override
    public void showBankCard(BankCardEntity entity) {
        // BankCardActivity opens only when some card has is_default == 1. Otherwise the toast
        // is shown.
        if (entity.getData() != null) {
            // Example: cards with is_default values [0, 1, 0] stop at the second one and set true.
            // [0, 0] ends false and the toast appears.
            hasBankCard = false;
            for (BankCardEntity.DataBean bean : entity.getData()) {
                if (bean.getIs_default() == 1) {
                    hasBankCard = true;
                    break;
                }
            }
            if (hasBankCard) {
                startActivity(new Intent(this, BankCardActivity.class).putExtra("hasBankCard", hasBankCard));
            } else {
                Toast.makeText(this, "您当前未绑定银行卡", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "您当前未绑定银行卡", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showUserInfo(UserInformationEntity entity) {
        // A missing body or data object leaves the cached values from initViews on screen.
        if (null == entity || null == entity.getData()) {//用户数据
            return;
        }
        int zmxyVerified = entity.getData().getIs_zmxy_verified();
        String mobile = entity.getData().getMobile();
        // name:姓名  nickname:昵称
        String nickname = entity.getData().getNickname();
        String name = entity.getData().getName();
        String avatar = entity.getData().getAvatar();
        if (1 == zmxyVerified) {
            userInfoName.setText(name);
            userInfoIsAuth.setBackgroundResource(R.drawable.bg_user_info_shape);
            userInfoIsAuth.setText("已实名");
        } else {
            userInfoName.setText(nickname);
            userInfoIsAuth.setText("未实名");
            userInfoIsAuth.setBackgroundResource(R.drawable.bg_user_info_gray_shape);
        }

        userInfoMobile.setText(mobile);
        Picasso.with(this).load(avatar).resize(200, 200).placeholder(R.drawable.default_info).error(R.drawable.default_info).into(userInfoPic);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // All three conditions are needed: request 25 from the profile editor, result code 32, and
        // a non-null intent. Only then is the modifyUserData flag read.
        if (requestCode == 25 && resultCode == 32 && data != null) {
            if (data.getBooleanExtra("modifyUserData", false)) {
                int userId = MyApplication.sharedPreferences.getInt("id", -1);
                presenter.loadUserInfo(userId);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing before super.onDestroy stops late presenter callbacks from touching views
        // of a destroyed screen.
        presenter.unsubscribe();
        finishActivity(MineActivity.class);
        super.onDestroy();
    }
}
