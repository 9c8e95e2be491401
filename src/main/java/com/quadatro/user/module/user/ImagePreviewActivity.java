/*
 * Shows a swipeable full-screen preview of the image paths passed in the launching intent and lets
 * the user delete the image on screen. initViews reads the "extras" list and the "position" index.
 * initData hands the list to PreviewViewAdapter and moves the pager to that index, and
 * onPageSelected keeps pagerPosition and the "n/total" title in step with the pager. Deletion goes
 * through a confirm dialog that removes imagePaths[pagerPosition] and refreshes the adapter. When
 * the user leaves, the remaining list goes back to the caller under "extras" with result code 32.
 */
package com.quadatro.user.module.user;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.quadatro.user.R;
import com.quadatro.user.base.BaseActivity;
import com.quadatro.user.module.user.adapter.PreviewViewAdapter;
import com.quadatro.user.widget.HackyViewPager;
import com.socks.library.KLog;

import java.util.ArrayList;

/**
 * 类描述： 图片预览
 */
public class ImagePreviewActivity extends BaseActivity implements ViewPager.OnPageChangeListener
{

    @BindView(R.id.image_preview_viewPager)
    HackyViewPager imagePreviewViewPager;
    private final int defaultCode = 0x11;
    /**
     * Shared by the adapter, the title and the result intent; deletions change this same list, so
     * the adapter is given it again after each removal.
     */
    private ArrayList<String> imagePaths;
    /**
     * Read with a default of -1 when the intent carries no "position".
     */
    private int startPosition;
    private PreviewViewAdapter previewAdapter;
    /**
     * Index of the page now shown; it starts at 0 and only onPageSelected updates it, so a
     * deletion removes whatever page the pager last reported.
     */
    private int pagerPosition;

    @Override
    protected int getLayoutId()
    {
        return R.layout.image_preview_layout;
    }

    @Override
    protected void initViews()
    {
        getToolbar().setNavigationIcon(R.drawable.icon_whitearrow_normal);
        // The cast expects the caller to store an ArrayList of String under "extras"; the list
        // must be non-null because its size is read just below and in the pager callbacks.
        imagePaths = (ArrayList<String>) getIntent().getSerializableExtra("extras");
        startPosition = getIntent().getIntExtra("position", -1);

        // for other start positions the title is set by onPageSelected
        if (startPosition == 0) {
            // Example: a start index of 0 with 4 images gives the title "1/4".
            setTitleText(startPosition + 1 + "/" + imagePaths.size());
        }
        // Puts a delete icon with empty text at the right of the toolbar; a tap opens the confirm
        // dialog.
        setRightText(true, "", R.drawable.delete);
        setRightClickListener(v -> onDeleteClicked(v));


    }

    private void onDeleteClicked(View v)
    {
        showDeleteDialog();
    }

    @Override
    protected void initData()
    {
        // The listener is attached before setCurrentItem, so a jump to a nonzero start index fires
        // onPageSelected, which sets pagerPosition and the title.
        imagePreviewViewPager.addOnPageChangeListener(this);
        previewAdapter = new PreviewViewAdapter(this);
        previewAdapter.setImages(imagePaths);
        imagePreviewViewPager.setAdapter(previewAdapter);
        imagePreviewViewPager.setCurrentItem(startPosition);
    }

    /**
     * 显示删除dialog
     */
    private void showDeleteDialog()
    {
        Dialog dialog = new Dialog(ImagePreviewActivity.this, R.style.MyDialogStyle);
        View dialogView = LayoutInflater.from(ImagePreviewActivity.this).inflate(R.layout.permission_dialog, null);
        dialog.addContentView(dialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.getWindow().getDecorView().setPadding(50, 0, 50, 0);
        // The dialog is shown before its texts are filled; the inflated layout must contain all
        // four ids used below, or findViewById returns null.
        dialog.show();
        TextView dialogTitle = dialogView.findViewById(R.id.dialog_title);
        TextView dialogContent = dialogView.findViewById(R.id.dialog_content);
        TextView cancelText = dialogView.findViewById(R.id.cancle);
        TextView confirmText = dialogView.findViewById(R.id.confirm);
        dialogTitle.setText("友情提示");
        dialogContent.setText("确定要删除这张照片吗");
        dialogContent.setGravity(Gravity.CENTER_HORIZONTAL);
        cancelText.setText("取消");
        confirmText.setText("确定");

        // Cancel only closes the dialog; confirm closes it and removes the current image.
        cancelText.setOnClickListener(v -> onCancelDeleteClicked(dialog, v));
        confirmText.setOnClickListener(v -> onConfirmDeleteClicked(dialog, v));
    }

    /**
     * 取消删除
     */
    private static void onCancelDeleteClicked(Dialog dialog, View dialogView)
    {
        dialog.dismiss();

    }

    /**
     * 确认删除
     */
    private void onConfirmDeleteClicked(Dialog dialog, View v)
    {

        dialog.dismiss();
        KLog.e("++++", "PagerPosition=" + pagerPosition);
        // Removal goes by index, so the entry on screen is the one dropped.
        imagePaths.remove(pagerPosition);
        // Deleting the last image returns the now-empty list with code 32 and closes the screen,
        // since no page is left to show; this is the only path that returns an empty list.
        if (imagePaths.isEmpty()) {
            Intent intent = getIntent();
            intent.putExtra("extras", imagePaths);
            setResult(32, intent);
            finish();
        } else {
            // Example: deleting on page index 1 of 3 leaves 2 images and the title reads "2/2";
            // the adapter gets the list again and is notified so the pager drops the removed page.
            setTitleText(pagerPosition + 1 + "/" + imagePaths.size());
            previewAdapter.setImages(imagePaths);
            previewAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home) {
            // With an empty list no result is set, so the caller receives the default canceled
            // result.
            if (!imagePaths.isEmpty()) {
                Intent intent = getIntent();
                intent.putExtra("extras", imagePaths);
                setResult(32, intent);
            }

            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed()
    {

        // Same result handling as the toolbar home button, so both ways out report the current
        // list.
        if (!imagePaths.isEmpty()) {
            Intent intent = getIntent();
            intent.putExtra("extras", imagePaths);
            setResult(32, intent);
        }
        super.onBackPressed();
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {

    }

    @Override
    public void onPageSelected(int position)
    {
        // Runs on each page change, including the jump made in initData for a nonzero start index;
        // example: index 2 of 5 shows "3/5".
        pagerPosition = position;
        setTitleText(pagerPosition + 1 + "/" + imagePaths.size());
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {

    }

}
