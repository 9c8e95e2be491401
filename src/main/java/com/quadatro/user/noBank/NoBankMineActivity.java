/*
 * Shows the user's profile page and links to orders, password change, FAQ, about, coupons and
 * account details. initViews first fills the views from values cached in shared preferences, then
 * asks UserInfoPresenter for fresh data. That data arrives through showUserInfo and overwrites the
 * name, verification badge, mobile and avatar. Coming back from the account details screen with
 * result 0x20 and modifyUserData true triggers another load. The exit button clears preferences,
 * resets the push alias, opens the login screen and finishes all activities.
 */
package com.quadatro.user.noBank;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.quadatro.user.MyApplication;
import com.quadatro.user.R;
import com.quadatro.user.base.BaseActivity;
import com.quadatro.user.entity.BankCardEntity;
import com.quadatro.user.entity.UserInformationEntity;
import com.quadatro.user.module.order.MyOrderActivity;
import com.quadatro.user.module.user.LeaseArgumentActivity;
import com.quadatro.user.module.user.LoginActivity;
import com.quadatro.user.module.user.ModifyPasswordActivity;
import com.quadatro.user.presenter.UserInfoPresenter;
import com.quadatro.user.presenter.UserInfoView;
import com.quadatro.user.utils.AppManager;
import com.jude.utils.JUtils;
import com.squareup.picasso.Picasso;

/**
 * 用户信息界面
 */
public class NoBankMineActivity extends BaseActivity implements UserInfoView {

    @BindView(R.id.user_info_pic)
    ImageView userInfoPic;
    @BindView(R.id.user_info_name)
    TextView userInfoName;
    @BindView(R.id.user_info_isAuth)
    TextView userInfoIsAuth;
    @BindView(R.id.user_info_mobile)
    TextView userInfoMobile;
    @BindView(R.id.user_info_bankCard)
    TextView userInfoBankCard;
    @BindView(R.id.user_info_versionName)
    TextView userInfoVersionName;
    @BindView(R.id.user_info_exit_btu)
    Button userInfoExitBtu;
    private UserInfoPresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.nobank_user_info_layout;
    }

    @Override
    protected void initViews() {
        setTitleText("我的");
        getToolbar().setNavigationIcon(R.drawable.icon_whitearrow_normal);
        // Paired with finishActivity for this class in onDestroy.
        pushActivity(this);
        // Missing keys yield the literal text "null", which is then shown as-is in the name or
        // mobile view.
        String avatar = MyApplication.sharedPreferences.getString("avatar", "null");
        String nickName = MyApplication.sharedPreferences.getString("nickName", "null");
        String mobile = MyApplication.sharedPreferences.getString("mobile", "null");
        String openName = MyApplication.sharedPreferences.getString("openName", "null");
        // A missing value, -1, counts as not verified, because only 1 shows the verified badge.
        int is_zmxy_verified = MyApplication.sharedPreferences.getInt("is_zmxy_verified", -1);
        boolean isLogin = MyApplication.sharedPreferences.getBoolean("isLogin", false);
        // Logged-out users see placeholder texts and a login label. The button still runs logout,
        // which clears preferences and opens LoginActivity.
        if (!isLogin) {
            userInfoExitBtu.setText("立即登录");
            userInfoName.setText("昵称");
            userInfoMobile.setText("手机号");
            userInfoIsAuth.setText("认证状态");
        } else {
            /**
             * 是否是1 是的话就是已实名，不是的话就是未实名
             * 设置认证状态的颜色以及文字
             */
            if (is_zmxy_verified == 1) {
                // A verified user is shown by openName, and any other user by nickName.
                userInfoName.setText(openName);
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
        // The avatar is resized to 200x200, and default_info appears while loading and on error.
        Picasso.with(this)
                .load(avatar)
                .resize(200, 200)
                .placeholder(R.drawable.default_info)
                .error(R.drawable.default_info)
                .into(userInfoPic);//设置头像信息
        // The bank card row is always hidden on this screen.
        userInfoBankCard.setVisibility(View.GONE);
        userInfoVersionName.setText("版本v".concat(JUtils.getAppVersionName()));//设置版本号

        presenter = new UserInfoPresenter(this, this);
        presenter.loadUserInfo(MyApplication.sharedPreferences.getInt("id", -1));
    }

    @Override
    protected void initData() {
    }

    @OnClick({R.id.user_info_picLayout, R.id.user_info_myOrder,R.id.user_info_modify_password, R.id.user_info_common_problem,
            R.id.user_info_about_us, R.id.user_info_exit_btu,R.id.user_info_discount})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.user_info_picLayout: {//账号详情
                Intent intent = new Intent(this, NoBankUserInfosActivity.class);
                // Request code 0x19 is the one onActivityResult checks before reloading.
                startActivityForResult(intent, 0x19);
            }
            break;
            case R.id.user_info_modify_password:{
                startActivity(new Intent(this, ModifyPasswordActivity.class));
            }
            break;
            case R.id.user_info_myOrder: {//我的订单
                Intent intent = new Intent(this, MyOrderActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.user_info_common_problem: {//常见问题
                startActivity(new Intent(this, LeaseArgumentActivity.class).putExtra("sign", "question-article"));
            }
            break;
            case R.id.user_info_about_us: {//关于我们
                startActivity(new Intent(this, LeaseArgumentActivity.class).putExtra("sign", "about-article"));
            }
            break;
            case R.id.user_info_discount: {//优惠
                startActivity(new Intent(this, NoBankDiscountActivity.class));
            }
            break;
            // Runs for logged-out users too, since both states share this button.
            case R.id.user_info_exit_btu: {//退出登录
                logout();
            }
            break;
            default:
                break;
        }
    }

    private void logout() {
        // clear removes every key, including id and isLogin, and commit writes synchronously
        // before the login screen opens.
        MyApplication.sharedPreferences.edit().clear().commit();
        JPushInterface.setAlias(this, 0, "");
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("isChange", true);
        startActivity(intent);
        // LoginActivity is started with isChange true first, then every activity tracked by
        // AppManager is finished.
        AppManager.getInstance().finishAllActivities();
    }

    @Override
    public void showUserInfo(UserInformationEntity userInfo) {
        // A null response or null data leaves the cached values on screen.
        if (userInfo == null || userInfo.getData() == null) {
            return;
        }
        int is_zmxy_verified = userInfo.getData().getIs_zmxy_verified();
        String mobile = userInfo.getData().getMobile();
        String nickname = userInfo.getData().getNickname();
        String name = userInfo.getData().getName();
        String avatar = userInfo.getData().getAvatar();


        // 是否是1 是的话就是已实名，不是的话就是未实名
        // 设置认证状态的颜色以及文字
        if (1 == is_zmxy_verified) {
            // Uses the same rule as initViews (name if verified, nickname otherwise). The fresh
            // values are only displayed and are not written back to preferences.
            userInfoName.setText(name);
            userInfoIsAuth.setBackgroundResource(R.drawable.bg_user_info_shape);//实名
            userInfoIsAuth.setText("已实名");
        } else {
            userInfoName.setText(nickname);
            userInfoIsAuth.setText("未实名");
            userInfoIsAuth.setBackgroundResource(R.drawable.bg_user_info_gray_shape);//未实名
        }
        //手机号设置
        userInfoMobile.setText(mobile);
        //设置左侧头像信息
        Picasso.with(this)
                .load(avatar)
                .resize(200, 200)
                .placeholder(R.drawable.default_info)
                .error(R.drawable.default_info)
                .into(userInfoPic);
    }

    @Override
    public void showBankCard(BankCardEntity bankCard) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the details screen's 0x20 result carrying modifyUserData true reloads. For example,
        // 0x20 without that extra changes nothing.
        if (requestCode == 0x19 && resultCode == 0x20 && data != null) {
            boolean modifyUserData = data.getBooleanExtra("modifyUserData", false);
            if (modifyUserData)
                presenter.loadUserInfo(MyApplication.sharedPreferences.getInt("id", -1));
        }
    }

    @Override
    protected void onDestroy() {
        // Stops presenter callbacks before the activity is removed from the tracked list and
        // destroyed.
        presenter.unsubscribe();
        finishActivity(NoBankMineActivity.class);
        super.onDestroy();
    }
}
