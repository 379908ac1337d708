/*
 * Runs the home feed of recommended users, with pull-to-refresh and load-more, and on a refresh
 * inserts a local-city row at index 0 and a VIP row at VIP_POSITION. Each of those two rows is
 * filled by its own paged request into the row's nested list. A prompt card built from the
 * response's "means" opens a picker or an edit screen; every picker ends in updateData, which
 * posts all chosen partner preferences together and hides the card. The picker data is parsed on a
 * background worker started in onBindView. Row taps open details, the heart button posts a like,
 * and chat is gated by the isClick flag until chat/judge answers.
 */
package com.renrivik.rerurneeapp.delegates.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrivik.common.utils.JobWorker;
import com.renrivik.jo3.core.net.RestClentBuilder;
import com.renrivik.jo3.core.net.RestClient;
import com.renrivik.jo3.core.net.callback.ISuccess;
import com.renrivik.jo3.core.ui.MyPickerBuilder;
import com.renrivik.jo3.core.util.GenderUtils;
import com.renrivik.jo3.core.util.LeftPreference;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.adapter.LinearSpacesItemDecoration;
import com.renrivik.rerurneeapp.adapter.RecommeVipAdapter;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.renrivik.rerurneeapp.bean.InfoType;
import com.renrivik.rerurneeapp.bean.RecommendEntity;
import com.renrivik.rerurneeapp.bean.RefreshHomeInfoEvent;
import com.renrivik.rerurneeapp.delegates.WebDelegate;
import com.renrivik.rerurneeapp.delegates.lanucher.EditLabelsDelegate;
import com.renrivik.rerurneeapp.delegates.lanucher.SetIdCardVerifyDelegate;
import com.renrivik.rerurneeapp.delegates.lanucher.UserProfileManager;
import com.renrivik.rerurneeapp.delegates.login.LoginEditIntroductionStepOneDelegate;
import com.renrivik.rerurneeapp.delegates.main.SelectMemberDelegate;
import com.renrivik.rerurneeapp.delegates.main.SelectVipPriceDelegate;
import com.renrivik.rerurneeapp.delegates.message.ChatFragment;
import com.renrivik.rerurneeapp.delegates.mine.mysubclass.FeedbackListDelegate;
import com.renrivik.rerurneeapp.delegates.mine.mysubclass.MyXiangCeDelegete;
import com.renrivik.rerurneeapp.util.ListUtils;
import com.renrivik.rerurneeapp.util.ParseHelper;
import com.renrivik.rerurneeapp.views.ScanningView;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RecommendDelegate extends LeftDelegate implements OnRefreshListener, OnLoadMoreListener {
    /**
     * Membership flag from the last index/notify response; it is only ever compared with "0".
     */
    private String is_member;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.layout_content)
    RelativeLayout layoutContent;
    private RecommeVipAdapter adapter;
    /**
     * Adapter data index of the VIP placeholder row; it is inserted only when the refreshed list
     * already holds more than 2 entries.
     */
    public static final int VIP_POSITION = 2;
    /**
     * Last page returned by indexv2/lists, plus the placeholder rows added on a refresh. It is
     * still null when initAdapter hands it to the adapter, so the rows reach the adapter later
     * through setData.
     */
    private List<RecommendEntity.DataBean.ListsBean> lists;
    /**
     * Prompt entries from the last feed response; only the first entry is read, for the card text
     * and the btn_mean action.
     */
    private List<RecommendEntity.DataBean.Mean> mMeans;
    @BindView(R.id.tv_mean_title)
    TextView tvMeanTitle;
    @BindView(R.id.tv_mean_content)
    TextView tvMeanContent;
    private boolean isLoadingVip;//标记  避免多次加载
    /**
     * Guard for the local-city row, like isLoadingVip: a call returns at once while a request is
     * in flight, and every callback clears it.
     */
    private boolean isLoadingLocal;
    @Override
    public Object setLayout() {
        return R.layout.delegate_recommend;
    }
    /**
     * Gate for the chat button. A tap clears it, and any chat/judge callback sets it again;
     * onSupportVisible also sets it, so coming back from another screen re-enables chat.
     */
    private boolean isClick = true;
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        isClick = true;
    }

    @Override
    public void onBindView(Bundle saveIntanceState, View rootView) {
        // initAdapter must run before the first refresh, because the load callbacks write into
        // adapter and its rows.
        initJsonData();
        initAdapter();
        // Registered here and unregistered in onDestroyView, so RefreshHomeInfoEvent reaches
        // handlerRefreshInfoEditResult only while the view and layoutInput exist.
        EventBus.getDefault().register(this);
        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    private List<String> educationList;
    private List<String> marryStatusList;
    private void initJsonData() {
        // Fills the lookup lists used by the pickers on an IO worker, so the picker handlers
        // depend on this task having finished.
        JobWorker.submit_IO(new JobWorker.Task<Void>() {
            @Override
            public Void doInBackground() {
                ParseHelper.initTwoLevelCityStringList(getContext(), options1Items, options2Items,true);
                // These two fields are replaced by new lists, while the ParseHelper calls fill the
                // field lists passed to them.
                educationList =  UserProfileManager.getInstance().getEducationList(false);
                marryStatusList =  UserProfileManager.getInstance().getUnlimitedMaritalList();
                ParseHelper.initTwoLevelProfessionList(getContext(), zhiyes, zizhiyes);
                ParseHelper.initTwoLevelAgeRangList(minAgeList, maxAgeList);
                return super.doInBackground();
            }
        });
    }

    private void initAdapter() {
        adapter = new RecommeVipAdapter(lists, new RecommeVipAdapter.OnVipListListener() {
            @Override
            public void onBuyVip() {
                // Asks index/notify for membership and compares code as a string with "200". An
                // is_member of "0" opens SelectMemberDelegate; any other value, including a
                // missing one (TextUtils.equals with null is false), opens the VIP price screen.
                RestClient.builder()
                        .url("index/notify")
                        .params("__uuid", GenderUtils.getUniqueID())
                        .success(responnse -> {
                            JSONObject object = JSONObject.parseObject(responnse);
                            if (object.getString("code").equals("200")) {
                                is_member = object.getJSONObject("data").getString("is_member");
                                if (TextUtils.equals(is_member, "0")) {//不是会员，去会员界面
                                    LeftDelegate leftDelegate = SelectMemberDelegate.createVipOrMember(null);
                                    getProxyActivity().start(leftDelegate);
                                } else {
                                    getProxyActivity().start(SelectVipPriceDelegate.newInstances(""));
                                }
                            }
                        }).buildWithSig().post();
            }

            @Override
            public void onBuyLocal() {
                getProxyActivity().start(new LocalCityPaymentDelegate());
            }

            @Override
            public void onWebClick(int webPosition) {
                // Position 0 repeats the onBuyVip membership flow; positions other than 0, 1 and 2
                // do nothing.
                switch (webPosition) {
                    case 0:

                        RestClient.builder()
                                .url("index/notify")
                                .params("__uuid", GenderUtils.getUniqueID())
                                .success(responnse -> {
                                    JSONObject object = JSONObject.parseObject(responnse);
                                    if (object.getString("code").equals("200")) {
                                        is_member = object.getJSONObject("data").getString("is_member");
                                        if (TextUtils.equals(is_member, "0")) {//不是会员，去会员界面
                                            LeftDelegate leftDelegate = SelectMemberDelegate.createVipOrMember(null);
                                            getProxyActivity().start(leftDelegate);
                                        } else {
                                            getProxyActivity().start(SelectVipPriceDelegate.newInstances(""));
                                        }
                                    }
                                }).buildWithSig().post();

                        break;
                    case 1://投诉与建议
                        getProxyActivity().start(new FeedbackListDelegate());
                        break;
                    case 2://防骗指南
                        getProxyActivity().start(WebDelegate.newInstance("防骗提醒", "http://fe.example/fangpian/security.html"));
                        break;
                }
            }

            @Override
            public void onItemClick(RecommendEntity.DataBean.ListsBean item) {
                // A null item is ignored; the numeric user id becomes a string by concatenation
                // before the detail screen is created.
                if (item!=null){
                    getProxyActivity().start(RecommendDetailsDelegate.newInstance(item.getUserid() + "",item.getIm_name(),0));
                }
            }

            @Override
            public void loadVipMore() {//加载下一页
                loadVipList(false);
            }

            @Override
            public void loadLocalMore() {
                loadLocalList(false);
            }
        }, R.layout.item_recommend, R.layout.item_vip, R.layout.item_local);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Converts 10dp to pixels for the spacing between rows.
        int leftMargin = ScanningView.dip2px(getContext(), 10);
        recyclerView.addItemDecoration(new LinearSpacesItemDecoration(leftMargin));
        adapter.setOnItemClickListener((chadAdapter, view, position) -> {
            // Indexes 0 and VIP_POSITION are skipped because on a refresh they hold the local and
            // VIP placeholder rows. Every other position is cast to a user entry and opens its
            // details.
            if (position == VIP_POSITION){
                return;
            }
            if (position == 0){
                return;
            }
            RecommendEntity.DataBean.ListsBean item = (RecommendEntity.DataBean.ListsBean) chadAdapter.getData().get(position);
            getProxyActivity().start(RecommendDetailsDelegate.newInstance(item.getUserid() + "",item.getIm_name(),0));
        });

        adapter.setOnItemChildClickListener((chadAdapter, view, position) -> {
            // Returns early, ignoring the tap, when ClickUtil.check reports true for this view id.
            if (ClickUtil.check(view.getId())) {
                return;
            }
            RecommendEntity.DataBean.ListsBean bean = (RecommendEntity.DataBean.ListsBean) chadAdapter.getData().get(position);
            // Stores the target id in the app preference before posting user/love. Only code 200
            // changes the icon and shows the server message; other codes give no feedback.
            if (view.getId() == R.id.iv_xindong) {//心动
                LeftPreference.addCustomAppProfile("handler_user_id",String.valueOf(bean.getUserid()));
                RestClient.builder()
                        .url("user/love")
                        .params("to_userid", "" + bean.getUserid())
                        .success(new ISuccess() {
                            @Override
                            public void onSuccess(String responnse) {
                                JSONObject object = JSONObject.parseObject(responnse);
                                int code = object.getInteger("code");
                                switch (code) {
                                    case 200:
                                        // view is the tapped child itself, so findViewById returns
                                        // that same view because its id matches.
                                        ImageView iv_xindong = view.findViewById(R.id.iv_xindong);
                                        iv_xindong.setImageResource(R.mipmap.ic_hongxing);
                                        toast(object.getString("msg"));
                                        break;
                                }
                            }
                        }).buildWithSig().post();
            }
            // isClick is cleared before the request, so further chat taps are dropped until
            // checkChatNum's callback sets it again.
            if (isClick && view.getId() == R.id.iv_chat) {//聊天
                isClick = false;
                checkChatNum(bean.getIm_name(), bean.getUserid());
            }
        });

    }

    /**
     * Stores the target id, then asks chat/judge with type "1" whether chat may start. Codes "200"
     * and "20200" both open ChatFragment, with the flag true when is_chated is "0"; other codes
     * only re-enable the button.
     */
    private void checkChatNum(String to_Id, int userid) {
        LeftPreference.addCustomAppProfile("handler_user_id",String.valueOf(userid));
        RestClient.builder()
                .url("chat/judge")
                .params("im_name", to_Id)
                .params("type", "1")
                .success(responnse -> {
                    isClick = true;
                    JSONObject object = JSONObject.parseObject(responnse);
                    if (object.getString("code").equals("200") || object.getString("code").equals("20200")) {
                        String is_chated = object.getJSONObject("data").getString("is_chated");
                        getProxyActivity().start(ChatFragment.newInstance(to_Id, TextUtils.equals(is_chated, "0")));
                    }
                })
                .failure(() -> {
                    isClick = true;
                    toast("网络错误");
                })
                .error((code, msg) -> isClick = true)
                .buildWithSig().post();
    }

    /**
     * VIP paging cursor: the sortId of the last entry of the last VIP page; empty means start from
     * the first page.
     */
    private String sortId = "";

    /**
     * Fills the VIP placeholder row. isLoadingVip drops repeat calls while one request is in
     * flight; every callback clears it. refresh restarts from an empty sortId
     * cursor.
     */
    private void loadVipList(final boolean refresh) {
        if (isLoadingVip) return;
        isLoadingVip = true;
        if (refresh) sortId = "";
        RestClient.builder()
                .url("indexV2/member")
                .params("sortId", sortId)
                .success(responnse -> {
                    isLoadingVip = false;
                    try {
                        RecommendEntity bean = new Gson().fromJson(responnse, RecommendEntity.class);
                        List<RecommendEntity.DataBean.ListsBean> list = bean.getData().getLists();
                        if (list == null) return;
                        // The VIP row exists only when the data has more than 2 entries, matching
                        // the insertion rule in loadRecommendList.
                        if (adapter != null && adapter.getData().size() > 2) {
                            //判断是刷新还是加载更多
                            if (refresh) {
                                // A refresh appends the page to the placeholder's own vipList and
                                // redraws the whole adapter.
                                adapter.getData().get(VIP_POSITION).vipList.addAll(list);
                                if (adapter != null) adapter.notifyDataSetChanged();
                            } else {
                                // Load-more leaves the data list alone and passes the page to the
                                // bound VIP view holder at header count plus VIP_POSITION. If that
                                // row is not laid out, the lookup does not yield a VipViewHolder
                                // and the page is not added.
                                BaseViewHolder viewHolder = (BaseViewHolder) recyclerView.findViewHolderForLayoutPosition(adapter.getHeaderLayoutCount() + VIP_POSITION);
                                if (viewHolder instanceof RecommeVipAdapter.VipViewHolder) {
                                    ((RecommeVipAdapter.VipViewHolder) viewHolder).addData(list);
                                }
                            }
                        }
                        // The cursor moves to the last entry's sortId, so the next load-more
                        // continues after it.
                        if (list != null && list.size() > 0) {
                            RecommendEntity.DataBean.ListsBean listsBean = list.get(list.size() - 1);
                            if (listsBean != null) sortId = listsBean.sortId;
                        }
                    } catch (Exception e) {
                        Log.e("json格式错误", e.toString());
                    }
                })
                .failure(() -> isLoadingVip = false)
                .error((code, msg) -> {
                    isLoadingVip = false;
                    toast("网络错误");
                    refreshLayout.setEnableLoadMore(true);
                    refreshLayout.finishRefresh(false);
                }).buildWithSig().post();
    }

    /**
     * Local-row page number. A refresh resets it to 1, and load-more increments it before sending,
     * so the first load-more asks for page 2.
     */
    private int localPage =1;
    private void loadLocalList(final boolean refresh) {
        if (isLoadingLocal) return;
        isLoadingLocal = true;
        if (refresh) localPage=1;
        else localPage++;
        RestClient.builder()
                .url("indexv2/user-city")
                .params("page", String.valueOf(localPage))
                .success(responnse -> {
                    isLoadingLocal = false;
                    try {
                        RecommendEntity bean = new Gson().fromJson(responnse, RecommendEntity.class);
                        List<RecommendEntity.DataBean.ListsBean> list = bean.getData().getLists();
                        // The local row is data index 0, so nothing is done while the adapter is
                        // empty; the guard was already cleared above.
                        if (adapter == null || adapter.getData().size()<=0) return;
                        if (refresh) {
                            if (adapter != null) {
                                adapter.getData().get(0).localList.addAll(list);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // The local row's holder is found at the header count, which is data
                            // index 0.
                            BaseViewHolder viewHolder = (BaseViewHolder) recyclerView.findViewHolderForLayoutPosition(adapter.getHeaderLayoutCount());
                            if (viewHolder instanceof RecommeVipAdapter.LocalViewHolder) {
                                ((RecommeVipAdapter.LocalViewHolder) viewHolder).addData(list);
                            }
                        }
                    } catch (Exception e) {
                        Log.e("json格式错误", e.toString());
                    }
                })
                .failure(() -> isLoadingLocal = false)
                .error((code, msg) -> {
                    isLoadingLocal = false;
                    toast("网络错误");
                    refreshLayout.setEnableLoadMore(true);
                    refreshLayout.finishRefresh(false);
                }).buildWithSig().post();
    }

    @BindView(R.id.no_network_layout)
    View networkLayout;

    /**
     * Shows the list and hides the no-network panel; called after every parsed feed response.
     */
    private void showListView() {
        networkLayout.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Swaps the list for the no-network panel, whose refresh_btn reloads the feed.
     */
    private void showNoNetWorkView() {
        networkLayout.setVisibility(View.VISIBLE);
        refreshLayout.setVisibility(View.GONE);
    }



    /**
     * Once false, the prompt card stays hidden for the fragment's lifetime, because nothing here
     * sets it true again.
     */
    private boolean showInputLayout = true;//是否显示推荐内容

    @OnClick({R.id.refresh_btn, R.id.btn_mean,R.id.btn_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.refresh_btn:
                // 刷新网络重新加载数据，不包含参数
                loadRecommendList(true);
                break;
            case R.id.btn_mean://去设置自己的按钮点击事件
                // Only the first prompt entry is acted on, and its type selects the editor.
                if (mMeans != null && !mMeans.isEmpty()) showInfoEditDialog(mMeans.get(0).getType());
                break;
            case R.id.btn_close:
                // Tells the server to close the prompt, and hides the card locally without waiting
                // for the reply.
                closeInputRequest();
                showInputLayout = false;
                layoutInput.setVisibility(View.GONE);
                break;
        }
    }
    /**
     * Page counter for the feed; it is sent only while recommendSortId is empty.
     */
    int recommendPage=1;
    private String recommendSortId ="";
    /**
     * The feed request sends sortId when a cursor exists, else page. Example: a refresh sends
     * page=1 and stores the last entry's sortId; the next load-more sends only that sortId. If the
     * last entry has no sortId, the request falls back to page.
     */
    private void loadRecommendList(final boolean refresh) {
        if (refresh){
            recommendSortId ="";
            recommendPage = 1;
        }
        RestClentBuilder builder = RestClient.builder()
                .url("indexv2/lists");
        if (!TextUtils.isEmpty(recommendSortId)){
            builder.paramsNotNull("sortId",recommendSortId);
        }else {
            builder.paramsNotNull("page",recommendPage);
        }
               builder .success(responnse -> {
                    try {
                        RecommendEntity bean = new Gson().fromJson(responnse, RecommendEntity.class);
                        mMeans = bean.getData().getMeans();
                        // The card appears only when prompts exist and the user has not dismissed
                        // it. Title and desc are replaced only when non-empty, so earlier text
                        // stays otherwise.
                        if (mMeans != null && mMeans.size() > 0&&showInputLayout) {
                            //填写推荐内容
                            layoutInput.setVisibility(View.VISIBLE);
                            RecommendEntity.DataBean.Mean mean = mMeans.get(0);
                            String title = mean.getTitle();
                            String desc = mean.getDesc();
                            if (!TextUtils.isEmpty(title)) {
                                tvMeanTitle.setText(title);
                            }
                            if (!TextUtils.isEmpty(desc)) {
                                tvMeanContent.setText(desc);
                            }

                        }
                        lists = bean.getData().getLists();
                        // The page counter grows only after a load-more response has parsed.
                        if (!refresh)recommendPage++;
                        if (lists != null&&lists.size()>0){
                            // The cursor is taken before the placeholders are inserted, so it
                            // always comes from the last real user.
                            RecommendEntity.DataBean.ListsBean listsBean = lists.get(lists.size() - 1);
                            if (listsBean != null) recommendSortId = listsBean.sortId;
                        }
                        // Example: with 5 users, inserting the local row gives [L,u1,u2,u3,u4,u5];
                        // its size of 6 is more than 2, so VIP goes in at 2, giving
                        // [L,u1,V,u2,u3,u4,u5]. With 1 user the list [L,u1] has size 2 and gets no
                        // VIP row. Each placeholder's own load starts at once.
                        if (refresh) {//是否刷新  刷新才会添加本地推荐 和会员推荐
                            if (lists != null && lists.size() > 0) {
                                lists.add(0, new RecommendEntity.DataBean.ListsBean(2));//本地推荐
                                loadLocalList(true);
                            }

                            if (lists != null && lists.size() > 2) {
                                lists.add(VIP_POSITION, new RecommendEntity.DataBean.ListsBean(1));
                                loadVipList(true);
                            }
                        }
                        // A refresh replaces the adapter data; load-more appends the new page
                        // after filtering.
                        setData(refresh, lists);
                        // finishRefresh is also called after a load-more; setData has already
                        // finished the load-more.
                        refreshLayout.finishRefresh(true);
                        showListView();
                    } catch (Exception e) {
                        Log.e("json格式错误", e.toString());

                    }
                }).failure(() -> {
                    //无网络加载
                    if (refresh) {
                        // A failed refresh swaps the list for the no-network panel, while a failed
                        // load-more is only marked failed.
                        showNoNetWorkView();
                        refreshLayout.setEnableLoadMore(true);
                        refreshLayout.finishRefresh(true);
                    } else {
                        refreshLayout.finishLoadMore(false);
                    }
                }).error((code, msg) -> {
                    // The error path ends the refresh as successful but marks a load-more as
                    // failed.
                    refreshLayout.setEnableLoadMore(true);
                    refreshLayout.finishRefresh(true);
                    if (!refresh) refreshLayout.finishLoadMore(false);
                }).buildWithSig().post();
    }

    @Override
    public void onRefresh(RefreshLayout mrefreshLayout) {
        // Pull-to-refresh resets both cursors through the refresh flag.
        loadRecommendList(true);
    }

    @Override
    public void onLoadMore(RefreshLayout mrefreshLayout) {
        // Load-more keeps the current sortId or page cursor.
        loadRecommendList(false);
    }

    /**
     * A null list counts as size 0. A refresh hands data to setNewData as it is; load-more skips
     * empty pages, filters the rest against the current data with ListUtils.filterList, and always
     * finishes load-more as successful.
     */
    private void setData(boolean isRefresh, List data) {
        final int size = data == null ? 0 : data.size();
        if (isRefresh) {
            adapter.setNewData(data);
        } else {
            if (size > 0) {
                List resultList = ListUtils.filterList(adapter.getData(), data);
                adapter.addData(resultList);
            }
            refreshLayout.finishLoadMore(true);
        }
    }

    @BindView(R.id.layout_input)
    CardView layoutInput ;
    /**
     * Some types open another screen with the "home" argument, others open a picker that ends in
     * updateData; types not listed do nothing.
     */
    private void showInfoEditDialog(InfoType type) {

        switch (type) {
            case DESCRIPTION:
                getProxyActivity().start(LoginEditIntroductionStepOneDelegate.newInstance("home"));
                break;
            case AGE:
                handlerAgeDialog();
                break;
            case HEIGHT:
                handlerHeightDialog();
                break;
            case WEIGHT:
                handlerWeightDialog();
                break;
            case EDUCATION:
                handlerEducationDialog();
                break;
            case JOB:
                handlerJobDialog();
                break;
            case PROVINCE:
                handlerCountryDialog();
                break;
            case HOBBIES:
                getProxyActivity().start(EditLabelsDelegate.newInstance("home"));
                break;
            case MARITAL_BASIC:
            case MARITAL_SELECTION:
                handlerMaritalStatus();
                break;
            case PHOTO:
                getProxyActivity().start(MyXiangCeDelegete.newInstance("home"));
                break;
            case FACE_LIVENESS:
                getProxyActivity().start(SetIdCardVerifyDelegate.newInstance("home"));
                break;
        }
    }

    /**
     * The picker shows the labels in marryStatusList; the chosen label is turned into its key
     * before being sent.
     */
    private void handlerMaritalStatus() {
        final OptionsPickerView marryTimePicker = new MyPickerBuilder(getContext(), (options1, options2, options3, v) ->
        {
           mSelectionMaritalStatus = UserProfileManager.getInstance().getMaritalKey(marryStatusList.get(options1));
            updateData();
        })
                .setTitleText("您希望TA的婚姻状况")
                .setTitleSize(16)
                .build();
        marryTimePicker.setPicker(marryStatusList
               );
        marryTimePicker.show();
    }


    /**
     * Chosen preferences. They start empty and each picker sets one, but updateData always posts
     * all of them, so earlier choices in this fragment are sent again with each new one.
     */
    private String mSelectionMaritalStatus="";
    private String mSelectCountry = "";
    private String mSelectCity = "";
    private String mSelectJob = "";
    private String mSelectEducation = "";
    private String mSelectWeight= "";
    private String mSelectHeight= "";
    private String mSelectAge ="";
    private String mDescription ="";


    /**
     * Profession names and, at the same index, their sub-professions, filled on the background
     * worker.
     */
    private List<String> zhiyes = new ArrayList<>(1);
    private List<List<String>> zizhiyes = new ArrayList<>(1);
    private void handlerCountryDialog() {
        OptionsPickerView slAddress = new MyPickerBuilder(getContext(), (options1, options2, options3, v) ->
        {
            // options2Items is indexed by the first-level index; a city equal to "不限" is sent as
            // an empty address.
            String country = options1Items.get(options1);
            String city = options2Items.get(options1).get(options2);
            mSelectCountry = country;
            mSelectCity = TextUtils.equals("不限", city) ? "" : city;
            updateData();
        })
                .setTitleText("您希望TA的所在地区")
                .setTitleSize(16)
                .build();
        slAddress.setPicker(options1Items, options2Items);
        slAddress.show();
    }
    private void handlerJobDialog() {
        OptionsPickerView zhi = new MyPickerBuilder(getContext(), (options1, options2, options3, v) ->
        {
            // The job is stored as the parent and child names joined by a hyphen.
            mSelectJob =  zhiyes.get(options1)+"-"+ zizhiyes.get(options1).get(options2);
              updateData();
        })
                .setTitleText("职业")
                .setTitleSize(16)
                .build();
        zhi.setPicker(zhiyes, zizhiyes);
        zhi.show();
    }

    private List<String> minAgeList = new ArrayList<>(1);
    private List<List<String>> maxAgeList = new ArrayList<>(1);
    private void handlerAgeDialog() {
        // The age lists are filled again here before the picker is built; the second-level list is
        // indexed by the chosen minimum.
        ParseHelper.initTwoLevelAgeRangList(minAgeList, maxAgeList);
        OptionsPickerView agePicker = new MyPickerBuilder(getContext(), (options1, option2, options3, view) ->
        {
            String min = minAgeList.get(options1);
            String max = maxAgeList.get(options1).get(option2);
            // The age is set only when both ends are non-empty; otherwise the previous value
            // stays, yet updateData still posts.
            if (!TextUtils.isEmpty(min) && !TextUtils.isEmpty(max)) {
                mSelectAge = min + "-" + max;
            }
            updateData();
        })
                .setTitleText("您希望TA的年龄范围")
                .setTitleSize(16)
                .build();
        agePicker.setPicker(minAgeList, maxAgeList);
        agePicker.show();
    }

    private void handlerHeightDialog() {
        final List<String> hights = new ArrayList<>();
        final List<String> paramHeightList = new ArrayList<>();
        // Heights 150 to 199, 50 entries. The label carries "cm" and the parameter is the bare
        // number at the same index; for example index 20 sends "170".
        for (int i = 150; i < 200; i++) {
            paramHeightList.add(String.valueOf(i));
            hights.add(i + "cm");
        }
        OptionsPickerView heightPicker = new MyPickerBuilder(getContext(), (options1, options2, options3, v) ->
        {
            mSelectHeight = paramHeightList.get(options1);
            updateData();
        })
                .setTitleText("身高")
                .setTitleSize(16)
                .build();
        heightPicker.setPicker(hights);
        heightPicker.show();
    }

    private void handlerWeightDialog() {
        final List<String> tizhongs = new ArrayList<>();
        final List<String> paramWeightList = new ArrayList<>();
        // Weights 30 to 149, 120 entries with the same index mapping; index 0 sends "30".
        for (int i = 30; i < 150; i++) {
            paramWeightList.add(String.valueOf(i));
            tizhongs.add(i + "kg");
        }
        OptionsPickerView weightPicker = new MyPickerBuilder(getContext(), (options1, options2, options3, v) ->
        {
            mSelectWeight = paramWeightList.get(options1);
            updateData();
        })
                .setTitleText("体重")
                .setTitleSize(16)
                .build();
        weightPicker.setPicker(tizhongs);
        weightPicker.show();
    }

    private void handlerEducationDialog() {
        OptionsPickerView xuliPicker = new MyPickerBuilder(getContext(), (options1, option2, options3, view) -> {
            // The false flag matches the one used when educationList was built in initJsonData.
            mSelectEducation = UserProfileManager.getInstance().getEducationKey(educationList.get(options1),false);
            updateData();
        })
                .setTitleText("学历")
                .setTitleSize(16)
                .build();
        xuliPicker.setPicker(educationList);
        xuliPicker.show();
    }
    /**
     * Posts all nine preference fields to user/add-mate with a loading view. On code "200" it
     * hides the card on the UI thread by calling the event handler with null, which that handler
     * does not read, and shows the server message.
     */
    public void updateData() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("age",mSelectAge);
        params.put("job",mSelectJob);
        params.put("weight",mSelectWeight);
        params.put("education",mSelectEducation);
        params.put("marital_selection",mSelectionMaritalStatus);
        params.put("height",mSelectHeight);
        params.put("province",mSelectCountry);
        params.put("address",mSelectCity);
        params.put("description",mDescription);

        RestClient.builder()
                .url("user/add-mate")
                .params(params)
                .loader(_mActivity)
                .success(responnse -> {
                    JSONObject object = JSONObject.parseObject(responnse);
                    if (object.getString("code").equals("200")) {
                        _mActivity.runOnUiThread(() ->
                        {
                            handlerRefreshInfoEditResult(null);
                            toast(object.getString("msg"));
                        });
                    }
                }).buildWithSig().post();
    }

    /**
     * Sends an empty parameter map; the success lambda's comparison result is discarded.
     */
    public void closeInputRequest() {
        HashMap<String, Object> params = new HashMap<>();

        RestClient.builder()
                .url("user/close-means")
                .params(params)
                .loader(_mActivity)
                .success(responnse -> JSONObject.parseObject(responnse).getString("code").equals("200")).buildWithSig().post();
    }
    /**
     * Called by EventBus and directly from updateData; it hides the prompt card and keeps it
     * hidden by clearing showInputLayout.
     */
    @Subscribe
    public void handlerRefreshInfoEditResult(RefreshHomeInfoEvent event) {
        showInputLayout = false;
        layoutInput.setVisibility(View.GONE);
    }


    /**
     * Province names and, at the same index, their city lists, filled on the background worker for
     * handlerCountryDialog.
     */
    private List<String> options1Items = new ArrayList<>(1);
    private List<List<String>> options2Items = new ArrayList<>(1);
}
