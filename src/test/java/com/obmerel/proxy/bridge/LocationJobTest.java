/*
 * Checks the getLocation bridge call for both ways LocationComp finds a position: without location
 * permissions the reply comes from the web and is tagged WEB, and with them it comes from the
 * device fix and its geocoded address and is tagged LBS. Each test first clears LocationComp's
 * static lookup state, then starts the game, waits until the app holds a locationInfo value, and
 * only then reads getLocation. PresetGeocoder replaces Android's geocoder, so the device path gets
 * a fixed address without any network lookup.
 */
package com.obmerel.proxy.bridge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obmerel.sdk.Application;
import com.obmerel.sdk.component.LocationComp;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Timer;

@Config(shadows = LocationJobTest.PresetGeocoder.class)
public class LocationJobTest extends GameTestBase {

    @Implements(Geocoder.class)
    public static class PresetGeocoder {
        /**
         * Static so a test can set it before the code under test builds its own Geocoder; the
         * empty default means every lookup finds no address.
         */
        static List<Address> addresses = Collections.emptyList();

        /**
         * Replaces Geocoder.getFromLocation under Robolectric: the coordinates and maxResults are
         * ignored, and the preset list comes back as it is.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return addresses;
        }
    }

    @Before
    public void resetLocation() {
        // LocationComp keeps its lookup state in static fields, which outlive a single test.
        // Cancelling a leftover timer stops an earlier test's scheduled work from running into
        // this one, and clearing the flags lets startGame begin a new lookup.
        Timer timer = ReflectionHelpers.getStaticField(LocationComp.class, "locationTimer");
        if (timer != null) {
            timer.cancel();
        }
        ReflectionHelpers.setStaticField(LocationComp.class, "bdLocationStarted", false);
        ReflectionHelpers.setStaticField(LocationComp.class, "webLocationDone", false);
        ReflectionHelpers.setStaticField(LocationComp.class, "locationInfo", null);
    }

    private JSONObject locate() throws Exception {
        startGame();
        // getLocation is asked only once the app holds a locationInfo value, so the reply reflects
        // a finished lookup.
        waitFor(() -> Application.getApp().get("locationInfo") != null);
        return JSON.parseObject(GameBridge.gameCall("getLocation", "{}"));
    }

    @Test
    public void getLocationWithoutLocationPermissionsAsksTheWeb() throws Exception {
        JSONObject place = locate();
        assertEquals("WEB", place.getString("source"));
        assertEquals("北京市", place.getString("province"));
        assertEquals("东城区", place.getString("district"));
        // x carries the latitude and y the longitude, as the second test shows (latitude 31.2304
        // comes back as x). The 1e-4 delta absorbs float rounding of these decimals.
        assertEquals(116.3975f, place.getFloatValue("y"), 1e-4);
    }

    @Test
    public void getLocationWithLocationPermissionsUsesTheDevice() throws Exception {
        // Both permissions are granted before startGame, so the lookup can take the device path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowLocationManager manager = shadowOf((LocationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
        manager.setLocationEnabled(true);
        manager.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2304);
        fix.setLongitude(121.4737);
        fix.setTime(System.currentTimeMillis());
        // simulateLocation makes the fix the provider's last known location, which is what the
        // location client stub reads.
        manager.simulateLocation(fix);
        Address address = new Address(Locale.CHINA);
        address.setCountryName("中国");
        address.setAdminArea("上海市");
        address.setLocality("上海市");
        address.setSubLocality("黄浦区");
        address.setThoroughfare("南京东路");
        // The stub maps admin area to province, locality to city, sub-locality to district and
        // thoroughfare to street, so these setters feed the province and street asserted below.
        PresetGeocoder.addresses = Collections.singletonList(address);

        JSONObject place = locate();
        assertEquals("LBS", place.getString("source"));
        assertEquals("上海市", place.getString("province"));
        assertEquals("南京东路", place.getString("street"));
        assertEquals(31.2304f, place.getFloatValue("x"), 1e-4);
    }
}
