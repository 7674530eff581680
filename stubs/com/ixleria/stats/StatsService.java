package com.ixleria.stats;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the maker's statistics library's background service (not served): nothing is sent,
 * so it has no work; the main screen stops it when it closes.
 */
public class StatsService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
