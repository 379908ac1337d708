/*
 * Shows today's recommended users in a two-column grid and a live hours-minutes-seconds countdown
 * to the next refresh. getData loads the sections and the remaining seconds and starts
 * countDownRunnable when time is left. The runnable ticks once a second on tvH1 and calls getData
 * again at zero. That reload starts the next chain, so a single chain runs at a time.
 */
package com.renrivik.rerurneeapp.delegates.home;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrivik.jo3.core.net.RestClentBuilder;
import com.renrivik.jo3.core.net.RestClient;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.adapter.RecommendAdapter;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.renrivik.rerurneeapp.bean.RecommendTodayResponse;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class RecommendNearbyDelegate extends LeftDelegate {

    private TextView tvH1;
    private TextView tvH2;
    private TextView tvM1;
    private TextView tvM2;
    private TextView tvS1;
    private TextView tvS2;
    private RecyclerView rvList;

    private RecommendAdapter adapter;
    /**
     * Seconds until the next server refresh, decremented once per tick and shared by getData and
     * countDownRunnable.
     */
    private long countDownTime;


    @Override
    public Object setLayout() {
        return R.layout.activity_recommend;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) throws Exception {
        rootView.findViewById(R.id.topbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _mActivity.onBackPressed();
            }
        });
        tvH1 = rootView.findViewById(R.id.tv_h_1);
        tvH2 = rootView.findViewById(R.id.tv_h_2);
        tvM1 = rootView.findViewById(R.id.tv_m_1);
        tvM2 = rootView.findViewById(R.id.tv_m_2);
        tvS1 = rootView.findViewById(R.id.tv_s_1);
        tvS2 = rootView.findViewById(R.id.tv_s_2);
        rvList = rootView.findViewById(R.id.rv_list);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        // The lookup reads adapter, which is set only in refreshList, so it depends on the grid
        // not laying out items before a list arrives.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // section titles span the whole row
                Object obj = adapter.getData().get(position);
                // Section titles are stored as plain Strings and take both columns; user items
                // take one.
                if (obj instanceof String) {
                    return 2;
                }
                return 1;
            }
        });
        rvList.setLayoutManager(layoutManager);
        getData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the pending tick stops the chain, so no further views are updated or reloads
        // started after destruction.
        tvH1.removeCallbacks(countDownRunnable);
    }

    private void getData() {
        RestClentBuilder restClentBuilder = RestClient.builder().url("indexv2/recommend-today");
        restClentBuilder.success(responnse -> {
            RecommendTodayResponse bean = new Gson().fromJson(responnse, RecommendTodayResponse.class);
            if ("200".equalsIgnoreCase(bean.getCode()) && null != bean.getData()) {
                countDownTime = bean.getData().getNext_refresh();
                // A value of 0 or less shows no countdown and schedules no reload.
                if (countDownTime > 0) {
                    tvH1.post(countDownRunnable);
                }
                refreshList(bean.getData().getLists());
            }
        }).error((code, msg) -> {
        }).buildWithSig().post();
    }

    Runnable countDownRunnable = new Runnable() {
        @Override
        public void run() {
            // The value is decremented before display, so 3725 first shows 01:02:04 (3724 / 3600 =
            // 1, 3724 / 60 % 60 = 2, 3724 % 60 = 4).
            countDownTime--;
            // Each value is zero-padded to two digits so that every digit can go into its own
            // TextView.
            String h = String.format("%02d", countDownTime / 60 / 60);
            String m = String.format("%02d", (countDownTime / 60) % 60);
            String s = String.format("%02d", countDownTime % 60);
            tvH1.setText(h.charAt(0) + "");
            tvH2.setText(h.charAt(1) + "");
            tvM1.setText(m.charAt(0) + "");
            tvM2.setText(m.charAt(1) + "");
            tvS1.setText(s.charAt(0) + "");
            tvS2.setText(s.charAt(1) + "");
            // Reschedules itself every second on tvH1's handler until it reaches zero (then reloads)
            // or is removed in onDestroy.
            if (countDownTime > 0) {
                tvH1.postDelayed(this, 1000);
            } else {
                // At zero the list and countdown are reloaded and this chain ends; a positive
                // next_refresh in the reply starts a new one.
                getData();
            }
        }
    };

    /**
     * Flattens the sections into one list, each title followed by its users; a title is added even
     * when it has no users, and each load builds a new adapter.
     */
    private void refreshList(List<RecommendTodayResponse.Data.Lists> lists) {
        List<Object> datas = new ArrayList<>();
        for (RecommendTodayResponse.Data.Lists item : lists) {
            datas.add(item.getTitle());
            if (null != item.getLists() && item.getLists().size() > 0) {
                datas.addAll(item.getLists());
            }
        }
        adapter = new RecommendAdapter(datas);
        adapter.setLisenter(new RecommendAdapter.ItemClickLisenter() {
            @Override
            public void onItemClick(RecommendTodayResponse.Data.UserInfo info, int position) {
                getProxyActivity().start(RecommendDetailsDelegate.newInstance("" + info.getUserid(), info.getIm_name(), 0));
            }
        });
        rvList.setAdapter(adapter);
    }


}
