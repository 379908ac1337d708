package com.renrivik.jo3.core.selectimage.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Base adapter for list-style views. Subclasses only implement convert, and the item id is the
 * position. With single refresh on, it also remembers the holder bound to each position, so one
 * row can be redrawn without notifying the whole list.
 */
public abstract class ZhyCommonAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mDatas;
    protected LayoutInflater mInflater;
    protected final int mItemLayoutId;

    //单行刷新数据
    private Map<Integer, ZhyViewHolderBean> mViewHolderMap = new HashMap<>();
    /**
     * Fixed at construction. notifyDataSetChanged(int) throws unless this is true.
     */
    private boolean mIsSingleRefresh = false;

    /**
     * Clears the list passed to the constructor in place, since mDatas is that same list. The view
     * is not notified here.
     */
    public void cleanList() {
        this.mDatas.clear();
    }

    public ZhyCommonAdapter(Context context, List<T> mDatas, int itemLayoutId, boolean isSingleRefresh) {
        this.mIsSingleRefresh = isSingleRefresh;
        this.mContext = context;
        // A failure here is only logged and leaves mInflater null. getView inflates through its
        // own LayoutInflater.from call.
        try {
            mInflater = LayoutInflater.from(mContext);
        } catch (Exception e) {
            Log.e("ZhyCommonAdapter", "当前contxt已被销毁 ");
        }
        this.mDatas = mDatas;
        this.mItemLayoutId = itemLayoutId;
    }

    public ZhyCommonAdapter(Context context, List<T> mDatas, int itemLayoutId) {
        this(context, mDatas, itemLayoutId, false);
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Walks every index below size. Indexes with no view currently bound are skipped by the
     * single-row call.
     */
    public void notifyDataSetChangedAll() {
        for (int i = 0; i < mDatas.size(); i++) {
            notifyDataSetChanged(i);
        }
    }

    /**
     * Reruns convert on the holder last bound to this position. If no holder is currently bound to
     * this position, nothing is done.
     */
    public void notifyDataSetChanged(int position) {
        if (!mIsSingleRefresh) {
            throw new RuntimeException("请在构造方法中先设置开启单行刷新");
        }
        if (mViewHolderMap.get(position) == null) {
            return;
        }
        convert(mViewHolderMap.get(position).getViewHolder(), getItem(mViewHolderMap.get(position).getPosition()), mViewHolderMap.get(position).getPosition());
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        ZhyViewHolder viewHolder;
        // The holder travels on the view's tag, so a recycled view keeps its cached child lookups.
        if (convertView == null) {
            //如果没有缓存的View
            view = LayoutInflater.from(mContext).inflate(mItemLayoutId, parent, false);
            viewHolder = new ZhyViewHolder(view);
            view.setTag(viewHolder);
        } else {
            //如果有缓存的View
            view = convertView;
            viewHolder = (ZhyViewHolder) view.getTag();
        }

        // Keyed by position, so a later bind of the same position replaces the earlier holder.
        // An entry for another position that still points at this holder is removed.
        if (mIsSingleRefresh) {
            //需要单行刷新
            Iterator<Map.Entry<Integer, ZhyViewHolderBean>> it = mViewHolderMap.entrySet().iterator();
            while (it.hasNext()) {
                if (it.next().getValue().getViewHolder() == viewHolder) {
                    it.remove();
                }
            }
            mViewHolderMap.put(position, new ZhyViewHolderBean(viewHolder, position));
        }
        convert(viewHolder, getItem(position), position);
        return view;
    }

    public abstract void convert(ZhyViewHolder holder, T t, int position);

}
