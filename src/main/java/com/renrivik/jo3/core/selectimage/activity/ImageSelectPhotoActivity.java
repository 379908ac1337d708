/*
 * Shows the device's photos in a three-column grid built in code and lets the user pick images.
 * The photo list is filled by a SystemPhotoUtils callback, the adapter reads mImageList and
 * mSelectList, and each tap updates the selection, the counter text and the grid. Listeners are
 * static, so callers set them before starting the Activity and they stay set after it finishes.
 */
package com.renrivik.jo3.core.selectimage.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.renrivik.jo3.core.selectimage.PicassoUtils;
import com.renrivik.jo3.core.selectimage.SystemPhotoUtils;
import com.renrivik.jo3.core.selectimage.bean.Image;
import com.renrivik.jo3.core.selectimage.listener.CameraListener;
import com.renrivik.jo3.core.selectimage.listener.SelectImageFinishListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册选图: 最多选 "count" 张, 点 "完成" 交给 SelectImageFinishListener;
 * "is_clip" 时点一张图进入 ImageEditActivity 裁剪, 结果交给 CameraListener
 */
public class ImageSelectPhotoActivity extends FragmentActivity {

    private static final int COLUMNS = 3;

    /**
     * Static: shared by every instance and kept until replaced; the clip-mode listener is handed
     * on to ImageEditActivity.
     */
    private static CameraListener mCameraListener;
    private static SelectImageFinishListener mSelectImageFinishListener;

    public static void setCameraListener(CameraListener listener) {
        ImageSelectPhotoActivity.mCameraListener = listener;
    }

    public static void setSelectImageFinishListener(SelectImageFinishListener listener) {
        ImageSelectPhotoActivity.mSelectImageFinishListener = listener;
    }

    private final List<Image> mImageList = new ArrayList<>();
    /**
     * Subset of mImageList in tap order, never larger than mCount; matching goes through Image's
     * equals.
     */
    private final List<Image> mSelectList = new ArrayList<>();
    private int mCount;
    private boolean mIsClip;
    private TextView mFinish;
    private BaseAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Example: a count of 0 or a missing extra becomes 1, so at least one image can be picked.
        mCount = Math.max(1, getIntent().getIntExtra("count", 1));
        mIsClip = getIntent().getBooleanExtra("is_clip", false);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mFinish = new TextView(this);
        mFinish.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        mFinish.setPadding(padding, padding, padding, padding);
        mFinish.setOnClickListener(v -> finishSelect());
        // In clip mode a tap opens the editor straight away, so the finish button is hidden.
        mFinish.setVisibility(mIsClip ? View.GONE : View.VISIBLE);
        root.addView(mFinish, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        GridView gridView = new GridView(this);
        gridView.setNumColumns(COLUMNS);
        mAdapter = new PhotoAdapter();
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener((parent, view, position, id) -> onImageClick(mImageList.get(position)));
        // Height 0 with weight 1 lets the grid fill the space below the finish button.
        root.addView(gridView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        updateFinishText();

        SystemPhotoUtils photoUtils = new SystemPhotoUtils(this);
        // Each update replaces the whole list; the current selection is kept as it is.
        photoUtils.setOnUpdataDataListener((folderList, imageList) -> {
            mImageList.clear();
            mImageList.addAll(imageList);
            mAdapter.notifyDataSetChanged();
        });
    }

    private void onImageClick(Image image) {
        // Clip mode ignores the selection list and finishes this Activity, leaving the editor to
        // report the result.
        if (mIsClip) {
            // 裁剪后由 ImageEditActivity 回调 CameraListener
            ImageEditActivity.setOnCameraListener(mCameraListener);
            Intent intent = new Intent(this, ImageEditActivity.class);
            intent.putExtra("bean", image);
            startActivity(intent);
            finish();
            return;
        }
        // Example with count 3: tapping A, B and C selects them, a tap on D does nothing, and a
        // second tap on B removes it.
        if (mSelectList.contains(image)) {
            mSelectList.remove(image);
        } else if (mSelectList.size() < mCount) {
            mSelectList.add(image);
        }
        // With count 1 the first pick finishes right away, so no finish tap is needed.
        if (mCount == 1 && !mSelectList.isEmpty()) {
            finishSelect();
            return;
        }
        updateFinishText();
        mAdapter.notifyDataSetChanged();
    }

    private void updateFinishText() {
        mFinish.setText("完成(" + mSelectList.size() + "/" + mCount + ")");
    }

    private void finishSelect() {
        // An empty selection closes the screen without calling the listener; the listener gets a
        // copy of the list.
        if (mSelectImageFinishListener != null && !mSelectList.isEmpty()) {
            mSelectImageFinishListener.selectImageFinish(new ArrayList<>(mSelectList));
        }
        finish();
    }

    private class PhotoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mImageList.size();
        }

        @Override
        public Image getItem(int position) {
            return mImageList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView = (ImageView) convertView;
            // Each cell is a square one third of the screen width, for example 1080 / 3 = 360 px,
            // and Picasso loads the image at that size.
            int size = getResources().getDisplayMetrics().widthPixels / COLUMNS;
            // Reuses the recycled cell when given; only new cells get the scale type and layout
            // params.
            if (imageView == null) {
                imageView = new ImageView(ImageSelectPhotoActivity.this);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            }
            Image image = getItem(position);
            // 选中的图片加一层半透明遮罩
            imageView.setColorFilter(mSelectList.contains(image) ? 0x88000000 : Color.TRANSPARENT);
            PicassoUtils.picasso(ImageSelectPhotoActivity.this, image.path, size, size, imageView);
            return imageView;
        }
    }
}
