/*
 * Builds and fills the rows of SchoolsAdapter. initView inflates a row, stores its child views in
 * the given SchoolHolder and wires the click layout to the adapter's per-row listener. setData
 * then writes a school's name and switches between the letter header and the divider line.
 */
package com.renrivik.rerurneeapp.delegates.lanucher.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrivik.rerurneeapp.R;

public class SchoolsAdapterHelper {
    private Context context = null;

    public SchoolsAdapterHelper(Context context) {
        this.context = context;
    }

    public View initView(SchoolsAdapter.SchoolHolder schoolHolder, SchoolsAdapter.OnItemClickListener adapterOnclickListener) {
        return this.getSchoolItemView(schoolHolder, adapterOnclickListener);
    }

    private View getSchoolItemView(final SchoolsAdapter.SchoolHolder schoolHolder, SchoolsAdapter.OnItemClickListener onItemClickListenter) {
        // Inflated without a parent; the ListView attaches the row after getView returns it.
        View convertView = LinearLayout.inflate(this.context, R.layout.view_school_listitem, null);
        schoolHolder.line = convertView.findViewById(R.id.school_listitem_line);
        schoolHolder.textPY =  convertView.findViewById(R.id.school_listitem_textpy);
        schoolHolder.textName =  convertView.findViewById(R.id.school_listitem_textname);
        schoolHolder.onclickLayout =  convertView.findViewById(R.id.school_listitem_onclicklayout);
        // With a null listener the row gets no click handler. Otherwise a click reads the position
        // at click time, so it uses the value the adapter set when the row was last reused.
        if(onItemClickListenter != null) {
            schoolHolder.onclickLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    SchoolsAdapter.OnItemClickListener listener = onItemClickListenter;
                    listener.onItemClick(view, listener.getPosition());
                }
            });
        }

        return convertView;
    }

    public void setData(SchoolsAdapter.SchoolHolder schoolHolder, SchoolBean schoolBean) {
        if(schoolHolder != null && schoolBean != null) {
            String schoolName = schoolBean.name;

            // An empty or null name leaves the text view as it was.
            if(!TextUtils.isEmpty(schoolName)) {
                schoolHolder.textName.setText(schoolName);
            }

            // Header and divider never show together: a header row hides the line, and other rows
            // show it.
            if(schoolBean.showPinYin) {
                schoolHolder.textPY.setVisibility(View.VISIBLE);
                schoolHolder.line.setVisibility(View.GONE);
                schoolHolder.textPY.setText(schoolBean.letter);
            } else {
                schoolHolder.textPY.setVisibility(View.GONE);
                schoolHolder.line.setVisibility(View.VISIBLE);
            }

        }
    }
}
