// Stand-in for Firebase Instance ID (the served versions no longer hold FirebaseInstanceIdService): a service that reports a token refresh when started.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    /** Calls {@link #onTokenRefresh()} each time the service is started. */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onTokenRefresh();
        return START_NOT_STICKY;
    }

    /** Does nothing; subclasses override it to handle the token. */
    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
