package com.renrivik.jo3.core.util;

import android.content.Context;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

public class Maputil {

    public static void startNavi(Context context,double[] wz){
        ArrayList<String> strings = new ArrayList<>();
        // Baidu Maps is added first, so it appears at the top of the dialog.
        if (isInstallByread("com.baidu.BaiduMap")||isInstallByread("com.autonavi.minimap")){
            if(isInstallByread("com.baidu.BaiduMap")) {
                strings.add("百度地图");
            }
            if(isInstallByread("com.autonavi.minimap")){
                strings.add("高德地图");
            }
            new MapDialog(context, strings,wz).show();

        }else {
            Toast.makeText(context,"请安装百度地图或者高德地图",Toast.LENGTH_SHORT).show();
        }

    }
    private static boolean isInstallByread(String packageName) {
        // Install status is judged by the package's folder under /data/data, not by
        // PackageManager, so it depends on that path being visible to this app.
        return new File("/data/data/" + packageName).exists();
    }
}
