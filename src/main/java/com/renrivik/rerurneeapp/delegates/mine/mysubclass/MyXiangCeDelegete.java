/*
 * Edits the user's photo album: on bind it fetches the saved photos into a three-column grid, and
 * each newly uploaded photo is appended with status 2. Save sends the thumbnails of all status-2
 * items as one '|'-joined string, then notifies other screens according to from_page and pops. The
 * adapter calls back here to open the picture picker, preview a photo in the full-screen PhotoView
 * overlay, or delete a photo on the server. Back, from the top bar or the system, first closes the
 * preview, then asks whether to save if status-2 items remain.
 */
package com.renrivik.rerurneeapp.delegates.mine.mysubclass;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.bm.library.PhotoView;
import com.bumptech.glide.Glide;
import com.renrivik.jo3.core.net.RestClient;
import com.renrivik.jo3.core.net.callback.ISuccess;
import com.renrivik.jo3.core.ui.utils.BaseDialogUtils;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.adapter.ImageChooseAdapter;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.renrivik.rerurneeapp.bean.AlbumBean;
import com.renrivik.rerurneeapp.bean.RefreshHomeInfoEvent;
import com.google.gson.Gson;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的相册
 */
public class MyXiangCeDelegete extends LeftDelegate implements ImageChooseAdapter.OnPictureChooseListener,
        LeftDelegate.IImageUploadListener {
    @BindView(R.id.topbar_title)
    TextView tvTitle;
    @BindView(R.id.topbar_btn)
    TextView topbarBtn;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.photoView)
    PhotoView mPhotoView;

    /**
     * Holds the grid's items; the unsaved-change check and save both read each item's status from
     * it.
     */
    private ImageChooseAdapter adapter;
    /**
     * Caller tag; after a successful save "home" posts a RefreshHomeInfoEvent and "activity_520"
     * posts a string event.
     */
    private String mFromPage;

    /**
     * onBindView reads from_page from the arguments and expects them to be set, so this screen
     * should be created through this factory.
     */
    public static MyXiangCeDelegete newInstance(String fromPage) {
        Bundle bundle = new Bundle();
        bundle.putString("from_page", fromPage);
        MyXiangCeDelegete fragment = new MyXiangCeDelegete();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public Object setLayout() {
        return R.layout.delegete_my_xiangce;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) {
        mFromPage = getArguments().getString("from_page");

        tvTitle.setText("编辑相册");
        topbarBtn.setVisibility(View.VISIBLE);
        topbarBtn.setText("保存");

        GridLayoutManager manager = new GridLayoutManager(getContext(), 3);
        // Passing this as the listener routes the adapter's picker, preview and delete actions to
        // the overrides below.
        adapter = new ImageChooseAdapter(_mActivity, R.layout.layout_item_album, this);

        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

        // Runs after the adapter is attached so the fetched list has somewhere to go.
        initRecy();
    }

    /**
     * Loads the album; items are added only when code is "200" and both data and lists are
     * non-null, otherwise the grid is left as it is.
     */
    private void initRecy() {
        RestClient.builder()
                .url("photo/photo-lists")
                .loader(_mActivity)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String responnse) {
                        AlbumBean albumBean = new Gson().fromJson(responnse, AlbumBean.class);
                        if (albumBean.getCode().equals("200")) {
                            if (albumBean.getData() != null && albumBean.getData().getLists() != null) {
                                initAdapter(albumBean.getData().getLists());
                            }
                        }
                    }
                })
                .buildWithSig()
                .post();
    }

    private void initAdapter(List<AlbumBean.DataBean.ListsBean> list) {
        adapter.addDatas(list);
    }

    @OnClick({R.id.topbar_back, R.id.topbar_btn, R.id.photoView})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.topbar_back:
                // Unsaved uploads open the save prompt instead of leaving at once.
                if (hasPhotoNeedUpdate()) {
                    backPress();
                } else {
                    pop();
                }
                break;
            case R.id.photoView:
                hidePhotoView();
                break;
            case R.id.topbar_btn:
                save();
                break;
        }
    }

    /**
     * True when at least one item has status 2, whether it came from onUploadResult or from the
     * server. It builds the same joined string as save() but only checks it for emptiness: thumbs
     * a and b give "a|b|", so the result is true.
     */
    private boolean hasPhotoNeedUpdate() {
        StringBuilder photo = new StringBuilder();
        if (adapter != null && adapter.getDatas() != null) {
            for (int index = 0; index < adapter.getDatas().size(); index++) {
                AlbumBean.DataBean.ListsBean bean = adapter.getDatas().get(index);
                if (bean.getStatus() == 2) {
                    photo.append(bean.getThumb()).append("|");
                }
            }
        }
        return !TextUtils.isEmpty(photo.toString());
    }

    private void save() {
        StringBuilder photo = new StringBuilder();
        if (adapter != null && adapter.getDatas() != null) {
            for (int index = 0; index < adapter.getDatas().size(); index++) {
                AlbumBean.DataBean.ListsBean bean = adapter.getDatas().get(index);
                if (bean.getStatus() == 2) {
                    photo.append(bean.getThumb()).append("|");
                }
            }
        }
        // With no status-2 item there is nothing to send, so the user is asked to upload first and
        // no request is made.
        if (TextUtils.isEmpty(photo.toString())) {
            toast("请上传你喜欢的照片");
            return;
        }
        // Drops the trailing separator: for thumbs u1 and u2 the builder holds "u1|u2|" and result
        // becomes "u1|u2"; the check above guarantees at least one character.
        String result = photo.substring(0, photo.length() - 1);
        RestClient.builder()
                .url("photo/photo-add")
                .loader(_mActivity)
                .params("photo", result)
                .success(responnse -> {
                    // Any code other than "200" leaves the screen open with no message.
                    if (!"200".equals(JSONObject.parseObject(responnse).getString("code"))) {
                        return;
                    }
                    if ("home".equals(mFromPage)) {
                        EventBus.getDefault().post(new RefreshHomeInfoEvent());
                    }
                    if (TextUtils.equals(mFromPage, "activity_520")) {
                        EventBus.getDefault().post("activity_520_getSms");
                    }
                    toast("上传成功");
                    // Events are posted before popping, so listeners are notified even as this
                    // screen closes.
                    pop();
                })
                .buildWithSig()
                .post();
    }

    @Override
    public void onShowPicDialog() {
        // this is passed as the IImageUploadListener, so each finished upload comes back through
        // onUploadResult; the other arguments go to LeftDelegate as given.
        showPicDialog(1000, 1000, true, true, this);
    }

    @Override
    public boolean onBackPressedSupport() {
        // Order matters: with the preview open, one back press only closes the preview.
        if (hidePhotoView()) {
            return true;
        }
        if (hasPhotoNeedUpdate()) {
            backPress();
            return true;
        }
        // No preview and no unsaved uploads: default back handling.
        return super.onBackPressedSupport();
    }

    /**
     * Returns whether the overlay was actually hidden, so callers can treat the back press or tap
     * as handled.
     */
    private boolean hidePhotoView() {
        if (mPhotoView.getVisibility() == View.VISIBLE) {
            mPhotoView.setVisibility(View.GONE);
            mPhotoView.disenable();
            return true;
        }
        return false;
    }

    @Override
    public void onShowPreviewDialog(String url) {
        // An empty url is ignored and the overlay stays hidden.
        if (!TextUtils.isEmpty(url)) {
            Glide.with(_mActivity).load(url).into(mPhotoView);
            mPhotoView.setVisibility(View.VISIBLE);
            mPhotoView.enable();
            mPhotoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            mPhotoView.setInterpolator(new AccelerateDecelerateInterpolator());
        }

    }

    @Override
    public void onDeleteImg(int position) {
        // A position at or beyond the list size is ignored. The request sends only that item's
        // photoid and shows a toast on success; this method does not change the adapter's list.
        if (adapter != null && adapter.getDatas() != null && adapter.getDatas().size() > position) {
            RestClient.builder()
                    .url("photo/photo-del")
                    .params("photoid", adapter.getDatas().get(position).getPhotoid())
                    .success(responnse -> toast("删除成功"))
                    .buildWithSig()
                    .post();
        }

    }

    /**
     * Left empty: photos reach the grid only through onUploadResult.
     */
    @Override
    public void onTakePictureResult(String filePath) {

    }

    /**
     * Each uploaded url becomes a new item with status 2, so hasPhotoNeedUpdate counts it and save
     * sends it; an empty url is dropped.
     */
    @Override
    public void onUploadResult(String url) {
        if (!TextUtils.isEmpty(url)) {
            AlbumBean.DataBean.ListsBean bean = new AlbumBean.DataBean.ListsBean();
            bean.setStatus(2);
            bean.setThumb(url);
            adapter.addData(bean);
        }
    }

    /**
     * Confirm dialog. Save dismisses it and calls save(), which pops only after a "200" reply;
     * Cancel dismisses it and pops without sending the uploads.
     */
    private void backPress() {
        new BaseDialogUtils(_mActivity, R.layout.layout_tip) {
            @Override
            protected boolean convert(Holder holder) {
                TextView btnOk = holder.getView(R.id.tv_commit);
                TextView btnCancel = holder.getView(R.id.tv_cancel);
                TextView tvTitle = holder.getView(R.id.tv_tip_content);
                tvTitle.setText("您已经上传照片，尚未进行保存，是否现在保存？");
                btnCancel.setText("取消");
                btnOk.setText("保存");

                btnOk.setOnClickListener(view -> {
                    dismiss();
                    save();
                });
                btnCancel.setOnClickListener(view -> {
                    dismiss();
                    pop();
                });
                return false;
            }

            @Override
            public void dismiss() {
                super.dismiss();
            }
        };
    }

}
