/*
 * Queries every image in the device's external media store through a LoaderManager CursorLoader,
 * newest first, turns each row into an Image and groups images by parent directory into Folder
 * entries. The constructor restarts the loader at once, so results arrive later through
 * mLoaderCallback, and a listener set after construction still gets any delivery that comes after
 * it is set. Each non-empty load replaces the contents of mImageList, but folder grouping runs
 * during the first non-empty load only. The listener receives the two list fields themselves, so
 * later loads change the lists it already holds.
 */
package com.renrivik.jo3.core.selectimage;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.renrivik.jo3.core.selectimage.bean.Folder;
import com.renrivik.jo3.core.selectimage.bean.Image;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 系统图片相关类
 *
 */
public class SystemPhotoUtils {

    /**
     * Folders are built only until the first non-empty cursor has been walked; later deliveries
     * refill mImageList but add no folders.
     */
    private boolean hasFolderGened = false;
    /**
     * Context for the CursorLoader; the constructor casts it to FragmentActivity, so any other
     * Activity type throws ClassCastException there.
     */
    private Activity mActivity;
    /**
     * Loader id; restartLoader with the same id replaces an earlier loader of that id in the
     * activity's LoaderManager.
     */
    private final static int LOADER_ALL = 0x00;//加载所有图片
    private OnUpdataDataListener mListener;

    /**
     * Called after every non-empty load with the live folder and image lists.
     */
    public interface OnUpdataDataListener {
        void updateData(List<Folder> mFolderList, List<Image> mImageList);
    }

    public void setOnUpdataDataListener(OnUpdataDataListener listener) {
        mListener = listener;
    }

    /**
     * Folders are matched with contains and indexOf, so which images share a folder depends on
     * Folder's equals.
     */
    private List<Folder> mFolderList = new ArrayList<>();
    private List<Image> mImageList = new ArrayList<>();

    /**
     * Returns before any data exists; results come later through the callbacks.
     */
    public SystemPhotoUtils(Activity activity) {
        mImageList.clear();
        mFolderList.clear();
        mActivity = activity;
        ((FragmentActivity) mActivity).getSupportLoaderManager().restartLoader(LOADER_ALL, null, mLoaderCallback);
    }

    private LoaderManager.LoaderCallbacks<Cursor> mLoaderCallback = new LoaderManager.LoaderCallbacks<Cursor>() {
        // Columns are read by their index in this array: 2 (DATE_ADDED) also drives the sort, and
        // _ID at 3 is queried but never read.
        private final String[] IMAGE_PROJECTION = {
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATE_ADDED,
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.WIDTH,
                MediaStore.Images.Media.HEIGHT};

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // No selection or arguments, so every external image is queried, sorted by DATE_ADDED
            // descending; both mImageList and each folder's images end up newest first.
            return new CursorLoader(mActivity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_PROJECTION, null, null,
                    IMAGE_PROJECTION[2] + " DESC");
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            // A null or empty cursor leaves both lists unchanged and the listener uncalled.
            if (data != null && !data.isAfterLast() && data.getCount() > 0) {
                mImageList.clear();
                // Needed because the do-while reads the current row before its first moveToNext.
                data.moveToFirst();
                do {
                    String imagePath = data.getString(data.getColumnIndexOrThrow(IMAGE_PROJECTION[0]));
                    String imageName = data.getString(data.getColumnIndexOrThrow(IMAGE_PROJECTION[1]));
                    long imageAddTime = data.getLong(data.getColumnIndexOrThrow(IMAGE_PROJECTION[2]));
                    int width = data.getInt(data.getColumnIndexOrThrow(IMAGE_PROJECTION[4]));
                    int height = data.getInt(data.getColumnIndexOrThrow(IMAGE_PROJECTION[5]));
                    Image image = new Image(imagePath, imageName, imageAddTime, width, height);
                    mImageList.add(image);

                    if (!hasFolderGened) {
                        // 获取文件夹名称
                        File imageFile = new File(imagePath);
                        File folderFile = imageFile.getParentFile();
                        if (folderFile == null) {
                            // A path with no parent directory ends the callback here: the listener
                            // is not called, mImageList is left partly filled and hasFolderGened
                            // stays false, so the next load groups again.
                            return;
                        }
                        Folder folder = new Folder();
                        folder.name = folderFile.getName();
                        folder.path = folderFile.getAbsolutePath();
                        // The first image seen for a folder becomes its cover, which with the
                        // descending sort is its newest image.
                        folder.cover = image;
                        // For example, with /a/y.jpg then /a/x.jpg, the first row creates folder
                        // "a" with [y] and cover y; if Folder equality matches the second, x is
                        // appended to that folder's list and the cover stays y.
                        if (!mFolderList.contains(folder)) {
                            List<Image> imageList = new ArrayList<>();
                            imageList.add(image);
                            folder.images = imageList;
                            mFolderList.add(folder);
                        } else {
                            // 更新
                            Folder f = mFolderList.get(mFolderList.indexOf(folder));
                            f.images.add(image);
                        }

                    }

                } while (data.moveToNext());
                if (mListener != null) {
                    mListener.updateData(mFolderList, mImageList);
                }
                // Set only after a full pass, so grouping happens once per instance.
                hasFolderGened = true;
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {

        }
    };
}
