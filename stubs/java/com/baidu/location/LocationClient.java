// Stand-in for Baidu's location client: Android's last known fix and Geocoder address, delivered on the main thread.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new CopyOnWriteArrayList<>();
    private LocationClientOption option = new LocationClientOption();

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    /**
     * Each call takes one reading at once, from the first enabled provider that has a last known
     * fix. Baidu's client instead locates in its own service and keeps reporting at the scan span
     * when one is set.
     */
    public void start() {
        locate();
    }

    public void stop() {
        mainHandler.removeCallbacksAndMessages(null);
    }

    public void restart() {
        locate();
    }

    private void locate() {
        Location fix = null;
        Address address = null;
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            for (String provider : lm.getProviders(true)) {
                fix = lm.getLastKnownLocation(provider);
                if (fix != null) {
                    break;
                }
            }
            if (fix != null && option.needAddress) {
                List<Address> found = new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    address = found.get(0);
                }
            }
        } catch (Exception e) {
            // No permission, or no geocoder service: what was found so far is delivered.
            Log.w("LocationClient", "locate: " + e);
        }
        final BDLocation location = new BDLocation(fix, address);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (BDAbstractLocationListener listener : listeners) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }
}
