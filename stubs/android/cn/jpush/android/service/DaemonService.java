// Stand-in for the JPush SDK (cn.jpush.android.service): the daemon service, a plain Service.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class DaemonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
