/*
 * Feeds a ListView of schools grouped under letter headers, from a list of SchoolBean that
 * setSchools copies in. getView reuses rows through a SchoolHolder and a per-row click listener
 * kept in view tags. SchoolsAdapterHelper then fills the row and shows the letter header only
 * where the letter changes. A row click goes from the helper's click handler through that listener
 * to onItemClick, which passes the school name to the OnCallBack. PinyinComparator and
 * getPositionForSection support ordering by letter and jumping to a letter's first row.
 */
package com.renrivik.rerurneeapp.delegates.lanucher.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class SchoolsAdapter extends BaseAdapter {
    private static final String TAG = "SchoolsAdapter";
    private ArrayList<SchoolBean> alllist = new ArrayList<SchoolBean>();
    private OnItemClickListener mOnItemClickListener;
    private OnCallBack callback;
    private SchoolsAdapterHelper mSchoolsAdapterHelper;
    public SchoolsAdapter(Context ctx,OnCallBack callback) {
        mSchoolsAdapterHelper = new SchoolsAdapterHelper(ctx);
        this.callback = callback;
    }

    public void setSchools(List<SchoolBean> clist) {
        // A null list is ignored and the current rows stay. Otherwise the elements are copied into
        // this adapter's own list, so later adds or removes on clist do not change it.
        if(clist != null) {
            this.alllist.clear();
            this.alllist.addAll(clist);
            notifyDataSetChanged();
        }
    }

    private List<SchoolBean> getCurrentList() {
        return alllist;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public boolean isNull(){
        return getCurrentList().size() == 0;
    }

    @Override
    public int getCount() {
        return getCurrentList().size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SchoolBean schoolBean = getCurrentList().get(position);
        final SchoolsAdapter.SchoolHolder schoolHolder;
        if(convertView == null) {
            // Each newly built row gets its own listener, which forwards to this adapter's
            // onItemClick with the position stored in it.
            mOnItemClickListener = new OnItemClickListener() {
                public void onItemClick(View view, int position) {
                    SchoolsAdapter.this.onItemClick(view, position);
                }
            };
            schoolHolder = new SchoolsAdapter.SchoolHolder();
            convertView = this.mSchoolsAdapterHelper.initView(schoolHolder, this.mOnItemClickListener);
            convertView.setTag(schoolHolder);

            // Stored as a second tag under the click layout's id, so a recycled row can get its
            // listener back in the else branch.
            convertView.setTag(schoolHolder.onclickLayout.getId(), mOnItemClickListener);
        } else {
            schoolHolder = (SchoolsAdapter.SchoolHolder)convertView.getTag();

            mOnItemClickListener = (OnItemClickListener)convertView.getTag(schoolHolder.onclickLayout.getId());
        }

        if(mOnItemClickListener != null) {
            // Points the recycled row's listener at the row now shown, so a click reports this
            // position and not the one the view was built for.
            mOnItemClickListener.setPosition(position);
        }

        boolean showPinYin = true;

        // Show the letter header only on the first item of each letter group
        if(position == 0) {
            schoolBean.showPinYin = true;
        } else if(position > 0){
            SchoolBean preSchoolBean = getCurrentList().get(position-1);
            String preFirstChar = preSchoolBean.letter;
            // Letters A, A, B give headers true, false, true. Each letter gets a single header
            // only when the list is ordered by letter. A null letter here throws
            // NullPointerException.
            schoolBean.showPinYin = (preFirstChar.compareTo(schoolBean.letter) == 0) ? false : showPinYin;
        }

        this.mSchoolsAdapterHelper.setData(schoolHolder, schoolBean);
        return convertView;
    }


    /**
     * position comes from the row's listener, which getView set.
     */
    public void onItemClick(View view, int position){
        SchoolBean schoolBean = getCurrentList().get(position);
        if (null!=callback){
            callback.itemClick(schoolBean.name);
        }

    }





    /**
     * Linear scan for the first row whose letter equals selection. With letters A, B, B a
     * selection of B returns 1, and a letter that is not present returns -1.
     */
    public int getPositionForSection(String selection) {
        for(int i = 0; i < this.getCount(); ++i) {
            String firstChar = (this.getCurrentList().get(i)).letter;
            if(firstChar.compareTo(selection) == 0) {
                return i;
            }
        }

        return -1;
    }

    public static SchoolsAdapter.PinyinComparator newPinyinComparator() {
        SchoolsAdapter.PinyinComparator pinyinComparator = new SchoolsAdapter.PinyinComparator();
        return pinyinComparator;
    }

    public static class PinyinComparator implements Comparator<SchoolBean> {
        public PinyinComparator() {
        }

        /**
         * Plain String order on letter, so uppercase letters sort before lowercase ones.
         */
        public int compare(SchoolBean o1, SchoolBean o2) {
            return o1.letter.compareTo(o2.letter);
        }
    }

    /**
     * The base onItemClick does nothing, and getView overrides it. The adapter sets position
     * through setPosition, and the helper's click handler reads it.
     */
    public static class OnItemClickListener {
        private int position = 0;

        public OnItemClickListener() {
        }

        private void setPosition(int position) {
            this.position = position;
        }

        public void onItemClick(View view, int position) {
        }

        public int getPosition() {
            return this.position;
        }
    }

    public static class SchoolHolder {
        public View line;
        public TextView textPY;
        public TextView textName;
        public RelativeLayout onclickLayout;

        public SchoolHolder() {
        }
    }


    public interface OnCallBack{
        void itemClick(String school_name);
    }
}
