/*
 * Keeps one process-wide set of crop settings, which ImageGridActivity reads when an image is
 * picked, along with the result code and extra keys that the activity and its callers share.
 */
package com.renrivik.common.imagepicker;

/**
 * 图片选择的设置 (单例)。选择结果: resultCode RESULT_CODE_ITEMS,
 * EXTRA_RESULT_ITEMS 为 ArrayList<ImageItem>
 */
public class ImagePicker {

    public static final int RESULT_CODE_ITEMS = 1004;
    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";
    /**
     * Boolean intent extra; when true, the picker opens the camera instead of the gallery grid.
     */
    public static final String EXTRA_TAKE = "TAKE";

    private boolean crop = true;        // 选完是否裁剪
    /**
     * Cropping uses only the ratio of focusWidth to focusHeight; the saved size comes from outPutX
     * and outPutY.
     */
    private int focusWidth = 800;       // 裁剪框的宽度
    private int focusHeight = 800;      // 裁剪框的高度
    private int outPutX = 800;          // 裁剪保存宽度
    private int outPutY = 800;          // 裁剪保存高度

    /**
     * The holder class is initialized only on the first getInstance call, so the instance is
     * created lazily, and class initialization makes that creation thread-safe.
     */
    private static class Holder {
        private static final ImagePicker INSTANCE = new ImagePicker();
    }

    public static ImagePicker getInstance() {
        return Holder.INSTANCE;
    }

    public boolean isCrop() {
        return crop;
    }

    public void setCrop(boolean crop) {
        this.crop = crop;
    }

    public int getFocusWidth() {
        return focusWidth;
    }

    public void setFocusWidth(int focusWidth) {
        this.focusWidth = focusWidth;
    }

    public int getFocusHeight() {
        return focusHeight;
    }

    public void setFocusHeight(int focusHeight) {
        this.focusHeight = focusHeight;
    }

    public int getOutPutX() {
        return outPutX;
    }

    public void setOutPutX(int outPutX) {
        this.outPutX = outPutX;
    }

    public int getOutPutY() {
        return outPutY;
    }

    public void setOutPutY(int outPutY) {
        this.outPutY = outPutY;
    }
}
