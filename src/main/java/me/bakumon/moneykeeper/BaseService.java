package me.bakumon.moneykeeper;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Base of the app's services; none can be bound.
 */
public class BaseService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
