/*
 * Screen with a message list driven by KefuAdapter, bottom action buttons and a full-screen image
 * viewer. onBindView sets the title and back button, attaches the adapter with this screen as its
 * click listener, and makes the system chat row open ChatFragment for "admin". The report button
 * opens FeedbackDelegate, and the other bottom button asks the adapter to add image data. When the
 * adapter reports an image click, the viewer layer appears; tapping the photo hides it. The
 * download button saves a bundled image and registers it with the media store.
 */
package com.renrivik.rerurneeapp.delegates.message;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import com.bm.library.PhotoView;
import com.renrivik.jo3.core.util.FileUtil;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.adapter.KefuAdapter;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.renrivik.rerurneeapp.delegates.mine.mysubclass.FeedbackDelegate;

import java.io.File;

public class KefuDelegate extends LeftDelegate implements KefuAdapter.IKefuClickListener {

    @BindView(R.id.message_list)
    protected RecyclerView messageList;

    @BindView(R.id.topbar_back)
    ImageView topbarBack;
    @BindView(R.id.topbar_title)
    TextView tvTitle;
    @BindView(R.id.photoView)
    protected PhotoView photoView;
    @BindView(R.id.layout_wechat_img)
    protected RelativeLayout layoutPic;


    private KefuAdapter adapter;

    @Override
    public Object setLayout() {
        return R.layout.delegate_kefu;
    }

    LinearLayout ln_schat;
    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) throws Exception {

        tvTitle.setText("小红娘");
        topbarBack.setOnClickListener(v -> _mActivity.onBackPressed());

        // Passing this registers the screen as IKefuClickListener, so image taps in the list come
        // back through onClickImage.
        adapter = new KefuAdapter(getProxyActivity(), messageList, this);
        messageList.setAdapter(adapter);
        messageList.setLayoutManager(new LinearLayoutManager(_mActivity));
        ((SimpleItemAnimator) messageList.getItemAnimator()).setSupportsChangeAnimations(false);
        // This row is looked up by hand because it has no @BindView field.
        ln_schat = rootView.findViewById(R.id.layout_bottom_systemchat);
        ln_schat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start(ChatFragment.newInstance("admin","1"));
            }
        });
    }


    @OnClick({R.id.layout_bottom_cheatproof,
            R.id.layout_bottom_report})
    void OnClick(View view) {
        switch (view.getId()) {
            case R.id.layout_bottom_report:
                start(FeedbackDelegate.newInstance("kefu"));
                break;
            case R.id.layout_bottom_cheatproof:
                // Data is added through the adapter; this screen keeps no list of its own.
                adapter.addImageData();
                break;
        }
    }

    @Override
    public void onClickImage() {
        layoutPic.setVisibility(View.VISIBLE);
        // Enables the PhotoView's gesture handling each time the viewer opens.
        photoView.enable();
        photoView.setInterpolator(new AccelerateDecelerateInterpolator());

    }

    /**
     * photoView点击
     */
    @OnClick(R.id.photoView)
    void onPhotoViewClick() {
        layoutPic.setVisibility(View.GONE);
    }

    /**
     * 保存图片
     */
    @OnClick(R.id.iv_download)
    void onPhotoDownloadClick() {
        // Decodes the image from a bundled mipmap resource, not from what the PhotoView shows.
        Bitmap image = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_kefu_wechat);
        String fileName = "yueyuan_kefu_wechat.jpg";
        String saveNativePath = FileUtil.saveNativePath(_mActivity, image, fileName);
        // FileUtil.saveNativePath returns null when saving fails; that is the only early exit.
        if (saveNativePath == null) {
            toast("图片保存失败");
            return;
        }
        try {
            // First it inserts through MediaStore.Images.Media.insertImage and broadcasts a scan.
            // If that throws, it inserts a row with the file path and image/jpeg type directly,
            // and ignores any error there.
            MediaStore.Images.Media.insertImage(_mActivity.getContentResolver(), saveNativePath, fileName, null);
            _mActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(saveNativePath))));
        } catch (Exception e) {
            try {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.ImageColumns.DATA,saveNativePath);
                values.put(MediaStore.Images.ImageColumns.MIME_TYPE,"image/jpeg");
                _mActivity.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                _mActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(saveNativePath))));
            }catch (Exception ignored){}
        }
        // Shows the folder of the saved file: the path "/a/b/x.jpg" gives "/a/b". This toast
        // appears whenever saving succeeded, even if both media-store attempts failed.
        toast("图片已保存至"+saveNativePath.substring(0,saveNativePath.lastIndexOf("/"))+"文件夹");
    }
}
