// Stand-in for com.lzy.imagepicker.ImagePicker (the ImagePicker fork with setFreeCrop), which no reachable
// registry serves. It keeps the picker settings the app gives; ui.ImageGridActivity reads them.
package com.lzy.imagepicker;

import android.content.Context;

import com.isseiaoki.simplecropview.FreeCropImageView;
import com.lzy.imagepicker.loader.ImageLoader;
import com.lzy.imagepicker.view.CropImageView;

import java.io.File;

public class ImagePicker {

    /** Extra of the result Intent: the chosen images, an ArrayList<ImageItem>. */
    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";
    /** Result code ImageGridActivity returns with the chosen images. */
    public static final int RESULT_CODE_ITEMS = 1004;
    /** Request code ImageGridActivity uses for the device's camera. */
    public static final int REQUEST_CODE_TAKE = 1001;

    private static ImagePicker instance;

    private boolean multiMode;
    private int selectLimit = 1;
    private boolean crop;
    private boolean showCamera;
    private int outPutX;
    private int outPutY;
    private boolean freeCrop;
    private FreeCropImageView.CropMode cropMode;
    private ImageLoader imageLoader;
    private File cropCacheFolder;

    private ImagePicker() {
    }

    public static synchronized ImagePicker getInstance() {
        if (instance == null) {
            instance = new ImagePicker();
        }
        return instance;
    }

    public void setMultiMode(boolean multiMode) {
        this.multiMode = multiMode;
    }

    public boolean isMultiMode() {
        return multiMode;
    }

    public void setSelectLimit(int selectLimit) {
        this.selectLimit = selectLimit;
    }

    public int getSelectLimit() {
        return selectLimit;
    }

    public void setCrop(boolean crop) {
        this.crop = crop;
    }

    public boolean isCrop() {
        return crop;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    /** The stand-in's crop always keeps a rectangle, which is what every caller asks for. */
    public void setSaveRectangle(boolean saveRectangle) {
    }

    public void setOutPutX(int outPutX) {
        this.outPutX = outPutX;
    }

    public int getOutPutX() {
        return outPutX;
    }

    public void setOutPutY(int outPutY) {
        this.outPutY = outPutY;
    }

    public int getOutPutY() {
        return outPutY;
    }

    public void setFreeCrop(boolean freeCrop, FreeCropImageView.CropMode cropMode) {
        this.freeCrop = freeCrop;
        this.cropMode = cropMode;
    }

    /** Free crop lets the user draw the frame; with no one to draw it, the frame is the whole picture. */
    public boolean isFreeCrop() {
        return freeCrop && cropMode == FreeCropImageView.CropMode.FREE;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    /** Only the rectangle style is used by the app, and the stand-in crops rectangles. */
    public void setStyle(CropImageView.Style style) {
    }

    public void setCropCacheFolder(File cropCacheFolder) {
        this.cropCacheFolder = cropCacheFolder;
    }

    public File getCropCacheFolder(Context context) {
        if (cropCacheFolder == null) {
            cropCacheFolder = new File(context.getCacheDir(), "ImagePicker/cropTemp");
        }
        return cropCacheFolder;
    }
}
