// Stand-in for the exit page's ad service, whose work is not part of this app: a service that
// only starts and stops. See README.
package com.android.support.exitpage.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class MyService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
