/*
 * Dialog that lists map app names and, when a row is tapped, launches driving navigation to a
 * stored destination in Baidu Map or, for any other name, Amap. The destination lives in static
 * fields, so every instance uses the coordinates from the last constructor that received them.
 */
package com.renrivik.jo3.core.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renrivik.jo3.core.R;

import java.net.URISyntaxException;
import java.util.ArrayList;

public class MapDialog extends Dialog {

    private ArrayList<String> titls;
    /**
     * Static, so a dialog built without valid coordinates keeps the previous ones, or 0.0 if none
     * were ever set.
     */
    private static double mLat2;
    private static double mLon2;

    public MapDialog(Context context, ArrayList<String> titls,double [] wz) {
        super(context);
        this.titls = titls;
        // Index 0 is longitude and index 1 latitude; for {120.0, 30.0}, mLon2 becomes 120.0 and
        // mLat2 30.0, while an array shorter than two leaves both unchanged.
        if(wz != null&&wz.length>1) {
            mLon2 = wz[0];
            mLat2 = wz[1];
        }
    }
    @Override
    public void show() {
        super.show();
        // Runs after super.show() so the window exists; the gravity centers the dialog.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;//控制dialog位置
        getWindow().setAttributes(layoutParams);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_mapstyledialog);

        ListView listView = (ListView) findViewById(R.id.lv_style);

        listView.setAdapter(new MyAdapter());

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Comparing from the literal tolerates a null title; every title except "百度地图"
                // takes the Amap branch.
                if("百度地图".equals(titls.get(position))){
                    try {
                        // The Baidu URI puts latitude before longitude, e.g. latlng:30.0,120.0; a
                        // URI that fails to parse is only printed and nothing opens.
                        Intent intent = Intent.getIntent("intent://map/direction?" +
                                "origin="+"我的位置"+"&" +   //起点  此处不传值默认选择当前位置
                                "destination=latlng:"+mLat2+","+mLon2+"|name:示例大厦|A座"+    //终点  |后可自定义标注点
                                "&mode=driving&" +          //导航路线方式
                                "src=yourCompanyName|yourAppName#Intent;" +
                                "scheme=bdapp;package=com.baidu.BaiduMap;end");
                        getContext().startActivity(intent);
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                }else {
                    try {
                        // Amap takes latitude as dlat and longitude as dlon.
                        Intent intent = Intent.getIntent("androidamap://route?sourceApplication=softname" +
                                "&sname=我的位置&dlat="+mLat2+"&" +
                                "dlon="+mLon2+"&dev=0&m=0&t=1");
                        getContext().startActivity(intent);
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Rows come straight from titls by position; getItem and getItemId return placeholders, and
     * getView inflates a new row on each call.
     */
    private class MyAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            return titls.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = View.inflate(getContext(), R.layout.item_map,null);
            TextView tv_mapname = (TextView) view.findViewById(R.id.tv_name);
            tv_mapname.setText(titls.get(position));
            return view;
        }
    }
}
