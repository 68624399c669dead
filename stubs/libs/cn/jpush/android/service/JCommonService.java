// Stand-in for the JPush client (cn.jpush.android), whose jar needs JCore's native library and servers: the service the app declares.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
