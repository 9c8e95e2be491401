/*
 * Shows the signed-in user's real-name verification. It loads user info through UserInfosPresenter
 * for the id stored in shared preferences. showUserInfo then shows either the verified layout,
 * with the name and a masked ID number, or the unverified layout. The submit button opens
 * CreditCertificationActivity. The screen registers itself with pushActivity when built, and in
 * onDestroy it unsubscribes the presenter and calls finishActivity.
 */
package com.quadatro.user.module.user;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quadatro.user.MyApplication;
import com.quadatro.user.R;
import com.quadatro.user.base.BaseActivity;
import com.quadatro.user.entity.UserInformationEntity;
import com.quadatro.user.presenter.UserInfosPresenter;
import com.quadatro.user.presenter.UserInfosView;
import com.quadatro.user.utils.CommUtil;

/**
 * 实名信息
 */

public class RealNameActivity extends BaseActivity implements UserInfosView{

    @BindView(R.id.real_name_noReal_layout)
    LinearLayout realNameNoRealLayout;
    @BindView(R.id.real_name_certifiName)
    TextView realNameCertifiName;
    @BindView(R.id.real_name_certifiNum)
    TextView realNameCertifiNum;
    @BindView(R.id.real_name_yesReal_layout)
    LinearLayout realNameYesRealLayout;

    private UserInfosPresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.real_name_layout;
    }

    @Override
    protected void initViews() {
        pushActivity(this);
        setTitleText("实名信息");
        getToolbar().setNavigationIcon(R.drawable.icon_whitearrow_normal);
    }

    @Override
    protected void initData() {
        presenter = new UserInfosPresenter(this, this);
        // -1 is passed when no id is stored.
        int userId = MyApplication.sharedPreferences.getInt("id", -1);
        presenter.loadUserInfo(userId);
    }

    @OnClick(R.id.real_name_submBtu)
    public void onViewClicked() {
        startActivity(new Intent(this , CreditCertificationActivity.class));
    }

    @Override
    public void showUserInfo(UserInformationEntity userInformationEntity) {
        // A response with null data leaves both layouts at their layout-file visibility.
        if (userInformationEntity.getData() != null) {
            int is_zmxy_verified = userInformationEntity.getData().getIs_zmxy_verified();
            String realName = userInformationEntity.getData().getName();
            String idCard = userInformationEntity.getData().getId_no();
            // Values 0 and 2 both count as not verified and 1 as verified; any other value changes
            // nothing on screen.
            switch (is_zmxy_verified) {
                case 0:
                case 2:
                    realNameYesRealLayout.setVisibility(View.GONE);
                    realNameNoRealLayout.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    realNameCertifiName.setText(realName);
                    // The ID number is shown only as returned by CommUtil's maskIdCard, not as
                    // received.
                    realNameCertifiNum.setText(CommUtil.getInstance().maskIdCard(idCard));
                    realNameYesRealLayout.setVisibility(View.VISIBLE);
                    realNameNoRealLayout.setVisibility(View.GONE);
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // presenter exists only if initData ran, and this call depends on it.
        presenter.unsubscribe();
        finishActivity(RealNameActivity.class);
        super.onDestroy();
    }

    /**
     * Part of UserInfosView but not used by this screen, so left empty.
     */
    @Override
    public void onUserInfoUpdated(UserInformationEntity userInformationEntity) {

    }

    @Override
    public void onNicknameUpdated(String nickname) {

    }
}
