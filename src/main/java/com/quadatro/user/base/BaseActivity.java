/*
 * Base screen. onCreate places the subclass layout under a hidden Toolbar, binds views with
 * ButterKnife, then calls initViews and initData in that order, so both can use the bound fields.
 * The toolbar, its centered title and its right-hand text view are built in code inside
 * setContentView, and they appear only when a subclass asks for them. onDestroy unbinds the views.
 * The remaining helpers forward activity tracking to AppManager and build shared views such as the
 * refresh header and the empty-list text.
 */
package com.quadatro.user.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.quadatro.user.R;
import com.quadatro.user.utils.AppManager;

import java.lang.ref.WeakReference;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 所有页面的基类。onCreate 依次：setContentView(getLayoutId())、ButterKnife 绑定、initViews、initData。
 * 页面内容上方有一条标题栏（Toolbar，标题居中，右侧可有文字按钮），页面调用 setTitleText、getToolbar
 * 或 setRightText 时才显示；左侧返回箭头按返回键处理。
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected Activity activity;
    protected TextView rightTextView;
    private Toolbar toolbar;
    private TextView titleTextView;
    private View contentView;
    private Unbinder unbinder;

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first so that initViews, initData and helpers taking an Activity can use it.
        activity = this;
        setContentView(getLayoutId());
        // Must come after setContentView, because ButterKnife looks views up in the hierarchy that
        // call just inflated.
        unbinder = ButterKnife.bind(this);
        initViews();
        initData();
    }

    /**
     * 把页面布局放在标题栏下面。
     */
    @Override
    public void setContentView(int layoutResID) {
        // Only the layout-id variant is overridden. It builds a vertical root holding a 48dp
        // toolbar and, below it, a FrameLayout with height 0 and weight 1, so the page layout
        // fills whatever height remains.
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        toolbar = new Toolbar(this);
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
        // Stays hidden until setTitleText, getToolbar, setNavigationIconRes or setRightText makes
        // it visible.
        toolbar.setVisibility(View.GONE);
        titleTextView = new TextView(this);
        titleTextView.setTextColor(Color.WHITE);
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleTextView.setSingleLine();
        toolbar.addView(titleTextView, new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        rightTextView = new TextView(this);
        rightTextView.setTextColor(Color.WHITE);
        rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        rightTextView.setGravity(Gravity.CENTER_VERTICAL);
        rightTextView.setPadding(dp(12), 0, dp(12), 0);
        rightTextView.setVisibility(View.GONE);
        toolbar.addView(rightTextView, new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL));
        root.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));

        FrameLayout content = new FrameLayout(this);
        // attachToRoot is true, so the layout's root LayoutParams are resolved against this
        // FrameLayout.
        getLayoutInflater().inflate(layoutResID, content, true);
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        contentView = root;
        super.setContentView(root);

        // Installed as the action bar so that the navigation icon reaches onOptionsItemSelected.
        // The built-in title is switched off because titleTextView shows the title centered
        // instead.
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the toolbar's navigation icon; tapping it is treated the same as
        // the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // unbinder is cleared after unbinding, so a repeated call does nothing.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroy();
    }

    public Toolbar getToolbar() {
        // Even just fetching the toolbar makes it visible.
        toolbar.setVisibility(View.VISIBLE);
        return toolbar;
    }

    public void setTitleText(String title) {
        toolbar.setVisibility(View.VISIBLE);
        titleTextView.setText(title);
    }

    public void setNavigationIconRes(int resId) {
        getToolbar().setNavigationIcon(resId);
    }

    /**
     * 标题栏右侧的文字按钮；drawableRes 不为 0 时显示在文字左边。
     */
    public BaseActivity setRightText(boolean show, String text, int drawableRes) {
        // The toolbar becomes visible even when show is false; only the text view is hidden. A
        // drawableRes of 0 removes any left icon. The method returns this so calls can be chained.
        toolbar.setVisibility(View.VISIBLE);
        rightTextView.setVisibility(show ? View.VISIBLE : View.GONE);
        rightTextView.setText(text);
        rightTextView.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
        return this;
    }

    public void setRightClickListener(View.OnClickListener listener) {
        rightTextView.setOnClickListener(listener);
    }

    /**
     * 整个页面（标题栏加内容）的根 View，用于弹窗定位。
     */
    public View getContentView() {
        return contentView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(View parent, int id) {
        // The cast is unchecked, so a wrong T throws ClassCastException at the caller's
        // assignment, not here.
        return (T) parent.findViewById(id);
    }

    /**
     * 下拉刷新的头部：主题色的转圈进度。
     */
    public ProgressLayout createHeaderView() {
        ProgressLayout header = new ProgressLayout(this);
        header.setColorSchemeColors(ContextCompat.getColor(this, R.color.colorPrimary),
                ContextCompat.getColor(this, R.color.yellowColor),
                ContextCompat.getColor(this, R.color.inActiveColor));
        return header;
    }

    /**
     * 一行居中的灰色提示文字，用作列表为空时的占位。
     */
    public TextView createTitleView(String text) {
        TextView textView = new TextView(this);
        textView.setText(text);
        textView.setTextColor(ContextCompat.getColor(this, R.color.inActiveColor));
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(0, dp(30), 0, dp(30));
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return textView;
    }

    public void hideKeyboard() {
        View focus = getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without a focused view there is no window token to close the keyboard with, so nothing
        // happens.
        if (focus != null && imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public void pushActivity(Activity activity) {
        // Only a weak reference is handed over, so tracking does not keep the activity from being
        // garbage-collected.
        AppManager.getInstance().addActivity(new WeakReference<>(activity));
    }

    public void finishActivity(Class<?> cls) {
        AppManager.getInstance().finishActivity(cls);
    }

    public Activity getActivity(Class<?> cls) {
        return AppManager.getInstance().getActivity(cls);
    }

    private int dp(float value) {
        // Converts dp to pixels and truncates the result; for example, 48dp at density 2.0 gives
        // 96px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
