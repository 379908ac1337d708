/*
 * Picks one image, either from a three-column grid of gallery files or, when the TAKE extra is
 * true, straight from the camera. The gallery list is queried on an IO thread through JobWorker
 * and filled into the adapter on the main thread. A tap and a successful photo both go to
 * onImagePicked, which reads the shared ImagePicker settings, may crop and rescale the file with
 * cropImage, and returns a one-item ImageItem list before finishing. The camera file path is saved
 * across recreation so a result that arrives after the activity was rebuilt can still be found.
 */
package com.renrivik.common.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.renrivik.common.imagepicker.ImagePicker;
import com.renrivik.common.imagepicker.bean.ImageItem;
import com.renrivik.common.imagepicker.util.BitmapUtil;
import com.renrivik.common.imagepicker.util.Utils;
import com.renrivik.common.utils.JobWorker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择页: 列出相册图片, 点一张即返回; 带 "TAKE" 时直接拍照。
 * 开启裁剪时按裁剪框比例居中裁剪, 缩放到 outPutX x outPutY 后返回。
 * 结果: resultCode 1004, "extra_result_items" 为 ArrayList<ImageItem>
 */
public class ImageGridActivity extends Activity {

    /**
     * Request code for the camera intent; onActivityResult ignores results with any other code.
     */
    private static final int REQUEST_CODE_TAKE = 1001;
    private static final int COLUMNS = 3;
    /**
     * Bundle key for the camera file path, written in onSaveInstanceState and read back in
     * onCreate.
     */
    private static final String KEY_TAKE_FILE = "take_image_file";

    /**
     * Paths in the order the adapter shows them; replaced only on the main thread in onComplete.
     */
    private final List<String> mImagePaths = new ArrayList<>();
    private ImageAdapter mAdapter;
    /**
     * File the camera writes to; null until takePicture runs or the saved path is restored.
     */
    private File mTakeImageFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra(ImagePicker.EXTRA_TAKE, false)) {
            // Launching the camera only on a fresh start stops a recreated activity from opening a
            // second camera while the first result is pending; a recreated activity instead
            // restores the file path that result will refer to.
            if (savedInstanceState == null) {
                takePicture();
            } else {
                final String takePath = savedInstanceState.getString(KEY_TAKE_FILE);
                if (takePath != null) {
                    mTakeImageFile = new File(takePath);
                }
            }
            // Camera mode sets no content view, so this activity shows nothing of its own while
            // the camera runs.
            return;
        }
        final int spacing = Utils.dp2px(this, 2);
        final GridView gridView = new GridView(this);
        gridView.setNumColumns(COLUMNS);
        gridView.setHorizontalSpacing(spacing);
        gridView.setVerticalSpacing(spacing);
        gridView.setBackgroundColor(Color.BLACK);
        mAdapter = new ImageAdapter();
        gridView.setAdapter(mAdapter);
        // The click position indexes mImagePaths directly, which matches the adapter because both
        // read the same list.
        gridView.setOnItemClickListener((parent, view, position, id) -> onImagePicked(mImagePaths.get(position)));
        setContentView(gridView);
        loadImages();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mTakeImageFile != null) {
            outState.putString(KEY_TAKE_FILE, mTakeImageFile.getAbsolutePath());
        }
    }

    /**
     * 后台查询相册, 按时间倒序
     */
    private void loadImages() {
        JobWorker.submit_IO(new JobWorker.Task<List<String>>() {
            @Override
            public List<String> doInBackground() {
                final List<String> paths = new ArrayList<>();
                // The DATA column holds the file path, and rows come newest first by DATE_ADDED.
                final Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.Media.DATA}, null, null,
                        MediaStore.Images.Media.DATE_ADDED + " DESC");
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        final String path = cursor.getString(0);
                        // Null paths and missing files are skipped, so the grid and the picker
                        // receive only paths that exist at query time.
                        if (path != null && new File(path).exists()) {
                            paths.add(path);
                        }
                    }
                    cursor.close();
                }
                return paths;
            }

            @Override
            public void onComplete(List<String> result) {
                // Runs on the main thread, so the list the adapter reads changes only there.
                mImagePaths.clear();
                mImagePaths.addAll(result);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    private void takePicture() {
        // Prefers the external cache and falls back to the internal cache when external storage is
        // unavailable.
        final File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        mTakeImageFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            // The authority is the package name, so a FileProvider with that authority must be
            // declared; otherwise getUriForFile throws IllegalArgumentException and the activity
            // finishes with no result.
            final Uri uri = FileProvider.getUriForFile(this, getPackageName(), mTakeImageFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            // Lets the camera app write into the file it was given.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            finish();
            return;
        }
        // When no app handles the capture intent, a toast is shown and the activity closes without
        // setting a result.
        if (intent.resolveActivity(getPackageManager()) == null) {
            Toast.makeText(this, "没有可用的相机", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        startActivityForResult(intent, REQUEST_CODE_TAKE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_TAKE) {
            // Requires both RESULT_OK and an existing file; any other outcome finishes with no
            // result set.
            if (resultCode == RESULT_OK && mTakeImageFile != null && mTakeImageFile.exists()) {
                onImagePicked(mTakeImageFile.getAbsolutePath());
            } else {
                finish();
            }
        }
    }

    private void onImagePicked(String path) {
        final ImagePicker picker = ImagePicker.getInstance();
        String resultPath = path;
        // If cropping fails, the original path is returned uncropped rather than dropping the
        // selection.
        if (picker.isCrop()) {
            final String cropped = cropImage(path, picker);
            if (cropped != null) {
                resultPath = cropped;
            }
        }
        final ArrayList<ImageItem> images = new ArrayList<>();
        images.add(new ImageItem(resultPath));
        final Intent intent = new Intent();
        intent.putExtra(ImagePicker.EXTRA_RESULT_ITEMS, images);
        // Uses a custom result code rather than RESULT_OK, so callers must compare against
        // RESULT_CODE_ITEMS.
        setResult(ImagePicker.RESULT_CODE_ITEMS, intent);
        finish();
    }

    /**
     * 按裁剪框宽高比居中裁剪, 缩放到输出大小, 存到缓存目录。失败时返回 null
     */
    private String cropImage(String path, ImagePicker picker) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions, so the sample size is chosen without
        // allocating the full bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Decodes at no more than twice the larger output side. Example: an 800x800 output gives a
        // limit of 1600, so a 4000x3000 photo gets sample size 4 and decodes at about 1000x750.
        options.inSampleSize = BitmapUtil.getSampleSize(options.outWidth, options.outHeight,
                2 * Math.max(picker.getOutPutX(), picker.getOutPutY()));
        options.inJustDecodeBounds = false;
        final Bitmap source = BitmapFactory.decodeFile(path, options);
        // Null means the file could not be decoded; onImagePicked then keeps the uncropped path.
        if (source == null) {
            return null;
        }
        // Focus width divided by focus height; an 800x800 frame gives 1.0.
        final float ratio = (float) picker.getFocusWidth() / picker.getFocusHeight();
        // Takes the full width with the height derived from the ratio; if that is taller than the
        // bitmap, it takes the full height and derives the width instead. Example: 1000x750 with
        // ratio 1 gives height 1000 > 750, so the crop is 750x750, 125 from the left and 0 from
        // the top.
        int width = source.getWidth();
        int height = (int) (width / ratio);
        if (height > source.getHeight()) {
            height = source.getHeight();
            width = (int) (height * ratio);
        }
        final Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2,
                (source.getHeight() - height) / 2, width, height);
        // Scales to exactly outPutX by outPutY, which stretches the image when that ratio differs
        // from the focus ratio.
        final Bitmap output = Bitmap.createScaledBitmap(cropped, picker.getOutPutX(), picker.getOutPutY(), true);
        final File file = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            output.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            // A write failure returns null, so the caller falls back to the original file.
            return null;
        }
        return file.getAbsolutePath();
    }

    private class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mImagePaths.size();
        }

        @Override
        public String getItem(int position) {
            return mImagePaths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView = (ImageView) convertView;
            if (imageView == null) {
                imageView = new ImageView(ImageGridActivity.this);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Cell height is the screen width divided by three columns, ignoring spacing, so
                // cells are close to square.
                final int size = getResources().getDisplayMetrics().widthPixels / COLUMNS;
                imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            }
            // With the view as target, Glide loads the file off the main thread and replaces any
            // earlier load into a recycled view.
            Glide.with(ImageGridActivity.this).load(new File(getItem(position))).into(imageView);
            return imageView;
        }
    }
}
