/*
 * Drives SplashActivity under Robolectric and checks which screen it opens next, and with which
 * extras. The cases are a first start, a saved city, a located position, no network, a splash
 * stopped mid-start, and a server that is down. Geocoder is shadowed by NamingGeocoder, whose
 * static address and unnamedAnswers fields the tests set. locateAt also puts a last known GPS
 * position on the shadow LocationManager. setUp clears both fields and grants the location
 * permissions. launch() builds a fresh splash, and waitForNext blocks until it has started an
 * activity, then checks that the splash is finishing.
 */
package com.torlalin.weather.prsentation.view.activity;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.torlalin.weather.R;
import com.torlalin.weather.TestSupport;
import com.torlalin.weather.common.util.LogUtil;
import com.torlalin.weather.common.util.SharedPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static com.torlalin.weather.TestSupport.SERVER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = LaunchTest.NamingGeocoder.class)
public class LaunchTest {
    private Context context;

    /**
     * Names every fix with the address the test gives, after as many unnamed answers as it asks.
     */
    @Implements(Geocoder.class)
    public static class NamingGeocoder {
        /**
         * Static because Robolectric creates the shadow instance itself; setUp resets both fields
         * before each test.
         */
        static Address address;
        static int unnamedAnswers;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Answers empty while address is null, or while unnamedAnswers is still above 0,
            // counting it down on each such call. With 1, the first call returns empty and drops
            // it to 0, and the second returns the address. A null address short-circuits, so the
            // counter is left untouched.
            return address == null || unnamedAnswers-- > 0 ? Collections.<Address>emptyList() : Collections.singletonList(address);
        }
    }

    @Before
    public void setUp() {
        context = TestSupport.reset();
        NamingGeocoder.address = null;
        NamingGeocoder.unnamedAnswers = 0;
        shadowOf((Application) context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Test
    public void firstStartChoosesACityAndALaterStartOpensTheSavedCity() {
        assertFalse(LogUtil.debug);

        // On a first start the splash sends the user to pick a city, with CN101010100 as city_id
        // and locate_result false because no position is set.
        Intent first = launch();
        assertEquals(CitiesActivity.class.getName(), first.getComponent().getClassName());
        assertEquals("CN101010100", first.getStringExtra("city_id"));
        assertFalse(first.getBooleanExtra("locate_result", true));

        // The second launch is no longer a first start and opens CityWeatherActivity with that
        // city.
        Intent later = launch();
        assertEquals(CityWeatherActivity.class.getName(), later.getComponent().getClassName());
        assertEquals("CN101010100", later.getStringExtra("selected_city_id"));
    }

    @Test
    public void aFixOpensTheSavedCityOrOffersTheLocatedOne() {
        // A position inside the saved city keeps the user there. A position in another city opens
        // CitiesActivity with the located id, the saved id as city_id, and locate_result true.
        laterStart("CN101010100");
        locateAt("北京市", "北京市", "朝阳区");
        Intent saved = launch();
        assertEquals(CityWeatherActivity.class.getName(), saved.getComponent().getClassName());
        assertEquals("CN101010100", saved.getStringExtra("selected_city_id"));

        locateAt("广东省", "广州市", "天河区");
        Intent other = launch();
        assertEquals(CitiesActivity.class.getName(), other.getComponent().getClassName());
        assertEquals("CN101280101", other.getStringExtra("loc_city_id"));
        assertEquals("CN101010100", other.getStringExtra("city_id"));
        assertTrue(other.getBooleanExtra("locate_result", false));
    }

    @Test
    public void theDistrictIsMatchedBeforeTheCity() {
        laterStart("CN101010100");
        // 海淀区 yields its own id rather than the 北京 city id, so the district name is tried before
        // the city.
        locateAt("北京市", "北京市", "海淀区");
        assertEquals("CN101010200", launch().getStringExtra("loc_city_id"));
        // a fix without a district is matched by its city alone
        locateAt("广东省", "深圳市", null);
        assertEquals("CN101280601", launch().getStringExtra("loc_city_id"));
    }

    @Test
    public void oneUnusableFixIsToleratedBeforeAUsableOne() {
        laterStart("CN101010100");
        locateAt("广东省", "广州市", "天河区");
        // The first geocoder answer is empty, yet the launch still ends on the located city, so
        // one unnamed report does not end locating.
        NamingGeocoder.unnamedAnswers = 1;

        Intent next = launch();
        assertEquals(CitiesActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("CN101280101", next.getStringExtra("loc_city_id"));
    }

    @Test
    public void offlineOpensTheSavedCityWithAToast() {
        laterStart("CN101280601");
        // A null active network counts as offline: the saved city opens anyway, with a
        // network_unavailable toast.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Intent next = launch();
        assertEquals("CN101280601", next.getStringExtra("selected_city_id"));
        assertEquals(context.getString(R.string.network_unavailable), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingTheSplashHoldsItsStartUntilItResumes() {
        laterStart("CN101280601");
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The splash is paused and stopped right after setup, and two seconds of looper time pass
        // without it starting anything.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup().pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(controller.get()).peekNextStartedActivity());

        // Once restarted and resumed, it carries on and starts the saved city.
        controller.restart().resume();
        assertEquals("CN101280601", waitForNext(controller.get()).getStringExtra("selected_city_id"));
    }

    @Test
    public void serverDownOpensTheSavedCityWithAToast() {
        // With the server down and no saved city set, the splash still opens CN101010100 weather,
        // with a server_unavailable toast.
        SERVER.setDown(true);
        Intent next = launch();
        assertEquals(CityWeatherActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("CN101010100", next.getStringExtra("selected_city_id"));
        assertEquals(context.getString(R.string.server_unavailable), ShadowToast.getTextOfLatestToast());
    }

    private void laterStart(String savedCityId) {
        // Marks the app as past its first start and saves the city under global_settings city_id.
        SharedPrefs.putBoolean(context, "global_settings", "first_startup", false);
        SharedPrefs.putString(context, "global_settings", "city_id", savedCityId);
    }

    private void locateAt(String province, String city, String district) {
        // The geocoder returns this Address for any coordinates, so the position at 30, 110 only
        // needs to exist.
        Address address = new Address(Locale.CHINA);
        address.setCountryName("中国");
        address.setAdminArea(province);
        address.setLocality(city);
        address.setSubLocality(district);
        NamingGeocoder.address = address;
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30);
        fix.setLongitude(110);
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    private Intent launch() {
        return waitForNext(Robolectric.buildActivity(SplashActivity.class).setup().get());
    }

    private static Intent waitForNext(SplashActivity splash) {
        // Peeks so the intent stays queued for getNextStartedActivity below.
        TestSupport.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }
}
