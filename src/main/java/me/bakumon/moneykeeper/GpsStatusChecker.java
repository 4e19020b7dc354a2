/*
 * Reports whether GPS location is unusable and returns true at the first failed check. The checks
 * are: no enabled provider named gps or passive, no GPS hardware feature, then the GPS provider
 * being switched off.
 */
package me.bakumon.moneykeeper;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;

import java.util.List;

/**
 * GPS state inspector
 *
 */
final class GpsStatusChecker implements LocationChecker {

    private Context context;

    GpsStatusChecker(Context context) {
        this.context = context;
    }

    @Override
    public boolean isGpsUnavailable() {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // getProviders(true) lists only enabled providers. A passive provider alone passes this
        // check, but the final isProviderEnabled still requires gps.
        List<String> providers = locationManager.getProviders(true);
        boolean hasLocationProvider = providers.contains("gps")
                || providers.contains("passive");
        if (!hasLocationProvider) {
            return true;
        }
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS)) {
            return true;
        }
        return !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
