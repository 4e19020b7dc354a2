/*
 * Checks permission and GPS helpers against Robolectric's shadow application and location
 * services. AndPermission.hasDenied and DefaultPermissionChecker.hasPermissions give opposite
 * answers about the same list. A builder's source reads grants at the moment it is asked.
 * GpsStatusChecker reports GPS unavailable unless the GPS feature exists and the GPS provider is
 * on.
 */
package me.bakumon.moneykeeper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;

import com.yanzhenjie.permission.AndPermission;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PermissionTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void deniedWhenAnyPermissionIsNotGranted() {
        List<String> both = List.of(Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Only CAMERA is granted, so one missing permission makes the list denied and the checker
        // refuse.
        assertTrue(AndPermission.hasDenied(app, both));
        assertFalse(new DefaultPermissionChecker().hasPermissions(app, both.toArray(new String[0])));
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertFalse(AndPermission.hasDenied(app, both));
        assertTrue(new DefaultPermissionChecker().hasPermissions(app, both.toArray(new String[0])));
        // An empty list has nothing denied.
        assertFalse(AndPermission.hasDenied(app, Collections.emptyList()));

        PermissionBuilder builder = AndPermission.with(app).builder();
        // The permission is revoked after the builder was made and its source sees the change, so
        // grants are checked at call time rather than copied.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        assertFalse(builder.source.isGranted(Manifest.permission.CAMERA));
        assertTrue(builder.source.isGranted(Manifest.permission.READ_PHONE_STATE));
    }

    @Test
    public void gpsIsAvailableOnlyWithHardwareAndGpsEnabled() {
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        GpsStatusChecker checker = new GpsStatusChecker(app);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LOCATION_GPS, true);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The feature and the GPS provider are both present, so GPS is available.
        assertFalse(checker.isGpsUnavailable());

        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LOCATION_GPS, false);
        assertTrue(checker.isGpsUnavailable());

        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LOCATION_GPS, true);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locationManager).setProviderEnabled(LocationManager.PASSIVE_PROVIDER, true);
        // The passive provider does not stand in for GPS.
        assertTrue(checker.isGpsUnavailable());

        shadowOf(locationManager).setProviderEnabled(LocationManager.PASSIVE_PROVIDER, false);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // Nor does the network provider.
        assertTrue(checker.isGpsUnavailable());
    }
}
