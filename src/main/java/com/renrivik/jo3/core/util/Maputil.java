/*
 * Offers navigation only through installed map apps: it checks for the Baidu Map and Amap
 * packages, lists the present ones in that order in a MapDialog with the destination, and
 * otherwise shows a toast asking to install one.
 */
package com.renrivik.jo3.core.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Toast;

import java.util.ArrayList;

public class Maputil {

    public static void startNavi(Context context,double[] wz){
        ArrayList<String> strings = new ArrayList<>();
        if (isInstallByread(context, "com.baidu.BaiduMap")||isInstallByread(context, "com.autonavi.minimap")){
            if(isInstallByread(context, "com.baidu.BaiduMap")) {
                strings.add("百度地图");
            }
            if(isInstallByread(context, "com.autonavi.minimap")){
                strings.add("高德地图");
            }
            new MapDialog(context, strings,wz).show();

        }else {
            Toast.makeText(context,"请安装百度地图或者高德地图",Toast.LENGTH_SHORT).show();
        }

    }
    private static boolean isInstallByread(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that isn't installed,
            // which becomes false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
