/*
 * Keeps one instance bound to a context and uses it to play the default notification sound and to
 * switch the torch of back-facing cameras. Only the context passed to the first getWithSystem call
 * is stored; later arguments are ignored, so all callers share that first context.
 */
package com.renrivik.jo3.core.umeng;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.renrivik.jo3.core.util.UtilAction;

/**
 * 跟硬件交互类
 */
public class WithSystem {
    private static WithSystem withSystem;
    private Context context;

    private WithSystem(Context context) {
        this.context = context;
    }

    /**
     * Double-checked creation locking on UtilAction.class, the same lock UmengAction uses.
     */
    public static WithSystem getWithSystem(Context context) {
        if (withSystem == null) {
            synchronized (UtilAction.class) {
                if (withSystem == null) {
                    withSystem = new WithSystem(context);
                }
            }
        }
        return withSystem;
    }

    public void withBell(){
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Each call makes its own player, so overlapping calls play overlapping sounds, each freed
        // separately.
        final MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(context, uri);
            mediaPlayer.prepare();
            // The listener is attached before start so the player is released once the sound ends.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
            mediaPlayer.release();
        }
    }

    @TargetApi(Build.VERSION_CODES.N)
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void changeFlashLight(boolean open){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                CameraManager manager = (CameraManager)context. getSystemService(Context.CAMERA_SERVICE);
                String[] list = manager.getCameraIdList();
                for (String s : list) {
                    CameraCharacteristics characteristics = manager.getCameraCharacteristics(s);
                    // 检查闪光灯
                    Boolean flashAvailable = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                    // 检查是不是后置摄像头
                    Integer lensDirection = characteristics.get(CameraCharacteristics.LENS_FACING);
                    // Both values are boxed and may be null, so they are checked before unboxing;
                    // every back camera with a flash is switched, not only the first.
                    if ((flashAvailable != null && flashAvailable) && (lensDirection != null && lensDirection == CameraCharacteristics.LENS_FACING_BACK)) {
                        manager.setTorchMode(s,open);
                    }
                }
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }
        }
    }


}
