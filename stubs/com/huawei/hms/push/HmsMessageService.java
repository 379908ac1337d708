// Stand-in for Huawei HMS push (com.huawei.hms.push.HmsMessageService): the service HMS hands new
// push tokens to. No HMS is present here, so it is started by nobody and no token arrives.
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class HmsMessageService extends Service {

    public abstract void onNewToken(String token);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
