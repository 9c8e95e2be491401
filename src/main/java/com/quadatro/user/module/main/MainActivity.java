/*
 * Runs the main screen: a RadioGroup tab bar switches between a home fragment and a "mine"
 * fragment inside R.id.frame_content. Each fragment is created on first selection and added to the
 * fragments list; after that it is only hidden or shown. An intent carrying a "bundles" extra
 * sends the user to MessageActivity when the stored isLogin flag is true, else to LoginActivity.
 * Other new intents record isFrom in currentPage and set needReload for whichever fragment is
 * showing.
 */
package com.quadatro.user.module.main;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.BindView;

import com.quadatro.user.MyApplication;
import com.quadatro.user.R;
import com.quadatro.user.base.BaseActivity;
import com.quadatro.user.module.main.fragment.IndexFragment;
import com.quadatro.user.module.main.fragment.MineFragment;
import com.quadatro.user.module.user.LoginActivity;
import com.quadatro.user.module.user.MessageActivity;
import com.quadatro.user.utils.AppManager;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    @BindView(R.id.tab_bar)
    RadioGroup tabBar;
    @BindView(R.id.tab_home)
    RadioButton tabHome;
    /**
     * Every fragment added so far, in creation order; hideAllFragments hides each of them before
     * the chosen tab's fragment is shown.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private IndexFragment indexFragment;
    private MineFragment mineFragment;
    /**
     * Millisecond time of the last Back press that showed the exit toast; 0 means none yet.
     */
    private long lastBackPressTime = 0;
    public boolean privacyAccepted;
    /**
     * Set false in onNewIntent when a visible MineFragment was refreshed there, and true when the
     * index fragment is the one showing.
     */
    public boolean needReload = true;
    /**
     * Starts as "101" and is replaced by the isFrom extra of each new intent without a bundle;
     * getStringExtra yields null if that extra is absent.
     */
    public String currentPage = "101";

    @Override
    protected void initViews() {
        pushActivity(this);

        // A launch that carries "bundles" goes to messages if logged in, otherwise to login with
        // isFrom "101".
        if(getIntent().getBundleExtra("bundles") != null){
            if(MyApplication.userPreferences.getBoolean("isLogin", false)){
                startActivity(new Intent(this,MessageActivity.class));
            } else {
                startActivity(new Intent(this,LoginActivity.class).putExtra("isFrom","101"));
            }
        }
    }

    @Override
    protected void initData() {
        tabBar.setOnCheckedChangeListener(this);
        // The listener is set first, so checking the home tab fires onCheckedChanged, which
        // creates and shows IndexFragment as the first screen.
        tabHome.setChecked(true);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Hiding every known fragment first leaves only the one for checkedId visible. An id with
        // no case leaves all of them hidden.
        hideAllFragments(ft);
        switch (checkedId) {
            case R.id.tab_home:
                if (indexFragment == null) {
                    indexFragment = new IndexFragment();
                    ft.add(R.id.frame_content, indexFragment);
                    fragments.add(indexFragment);
                } else {
                    ft.show(indexFragment);
                }
                break;
            case R.id.tab_mine:
                if (mineFragment == null) {
                    mineFragment = new MineFragment();
                    ft.add(R.id.frame_content, mineFragment);
                    fragments.add(mineFragment);
                } else {
                    ft.show(mineFragment);
                }
                break;
        }
        // commitAllowingStateLoss lets the switch go through even after the activity state has
        // been saved, at the cost of losing it on restore.
        ft.commitAllowingStateLoss();
    }

    public void hideAllFragments(FragmentTransaction ft) {
        for (Fragment fragment : fragments) {
            ft.hide(fragment);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (intent != null) {
            if(intent.getBundleExtra("bundles") != null){
                if(MyApplication.userPreferences.getBoolean("isLogin", false)){
                    startActivity(new Intent(this,MessageActivity.class));
                } else {
                    startActivity(new Intent(this,LoginActivity.class));
                }
            } else{
                currentPage = intent.getStringExtra("isFrom");
                // Only the visible fragment is acted on. A visible MineFragment refreshes at once
                // and needReload becomes false; a visible IndexFragment is instead flagged for
                // reload.
                if (mineFragment != null && mineFragment.isVisible()) {
                    needReload = false;
                    mineFragment.refreshData();
                } else if (indexFragment != null && indexFragment.isVisible()) {
                    needReload = true;
                }
            }
        }

    }

    @Override
    public void onBackPressed() {
        // A second press within 2000 ms exits through AppManager. Presses at 10000 and 11500 ms
        // exit; presses at 10000 and 12500 ms only show the toast again and reset the timer.
        if (System.currentTimeMillis() - lastBackPressTime < 2000) {
            AppManager.getInstance().exitApp();
        } else {
            lastBackPressTime = System.currentTimeMillis();
            Toast.makeText(this, "再按一次退出应用", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finishActivity(MainActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }
}
