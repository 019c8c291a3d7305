/*
 * Drives CitiesActivity under Robolectric and checks what the city picker shows and what it hands
 * on. Each test opens the screen with a chosen Intent and waits until the city list is visible. It
 * then checks the row count, the search filter, the located-city row, the error view, and which
 * activity starts next with which extras. open() blocks until lv_cities becomes visible, so the
 * assertions that follow see the loaded list. One test builds a second CityListPresenter on the
 * same activity to feed it city keys directly.
 */
package com.torlalin.weather.prsentation.view.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torlalin.weather.R;
import com.torlalin.weather.TestSupport;
import com.torlalin.weather.prsentation.presenter.CityListPresenter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.torlalin.weather.TestSupport.SERVER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CitiesScreenTest {
    private Context context;

    @Before
    public void setUp() {
        // reset runs before every test, and the context it returns is kept for the resource string
        // lookups in the assertions.
        context = TestSupport.reset();
    }

    @Test
    public void listsFiltersAndPicksACity() {
        // An empty Intent carries no located city, so all seven cities are listed while the
        // current-city row stays gone.
        CitiesActivity activity = open(new Intent());
        ListView list = activity.findViewById(R.id.lv_cities);
        assertEquals(7, list.getAdapter().getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_cities_current).getVisibility());

        EditText search = activity.findViewById(R.id.et_cities_search);
        // The filter follows the text as it is set: a province name keeps two rows, a name prefix
        // keeps one, and clearing the text brings back all seven.
        search.setText("广东");
        assertEquals(2, list.getAdapter().getCount());
        search.setText("哈尔");
        assertEquals(1, list.getAdapter().getCount());
        search.setText("");
        assertEquals(7, list.getAdapter().getCount());

        // Clicking position 2 picks the third listed city; its id goes on as selected_city_id, and
        // the picker finishes itself.
        shadowOf(list).performItemClick(2);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CityWeatherActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("CN101020100", next.getStringExtra("selected_city_id"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theLocatedCityRowShowsOnlyAfterLocating() {
        // The row appears only when locate_result is true; its label is cur_city followed by the
        // name for loc_city_id, here 广州.
        Intent located = new Intent().putExtra("loc_city_id", "CN101280101").putExtra("city_id", "CN101010100")
                .putExtra("locate_result", true);
        CitiesActivity activity = open(located);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_cities_current).getVisibility());
        assertEquals(context.getString(R.string.cur_city) + "广州",
                ((TextView) activity.findViewById(R.id.tv_cities_current)).getText().toString());
        // Clicking the row hands the located id on twice, as the selection and as loc_city_id.
        activity.findViewById(R.id.ll_cities_current).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("CN101280101", next.getStringExtra("selected_city_id"));
        assertEquals("CN101280101", next.getStringExtra("loc_city_id"));

        // With locate_result false the row stays gone even though loc_city_id is present.
        Intent unlocated = new Intent().putExtra("loc_city_id", "CN101010100").putExtra("city_id", "CN101010100")
                .putExtra("locate_result", false);
        assertEquals(View.GONE, open(unlocated).findViewById(R.id.ll_cities_current).getVisibility());
    }

    @Test
    public void aCityNameKeyResolvesTheRowAndAPlainViewGetsTheImageAsItsBackground() {
        CitiesActivity activity = open(new Intent());
        // A separate presenter bound to the same activity; giving a city name as the second key
        // still resolves the row to cur_city plus 广州.
        CityListPresenter presenter = new CityListPresenter(activity);
        presenter.setCityKeys("CN101280101", "广州");
        presenter.loadCities();
        // The row is filled after loadCities returns, so the test polls with waitFor before
        // reading its text.
        TestSupport.waitFor(() -> activity.findViewById(R.id.ll_cities_current).getVisibility() == View.VISIBLE);
        assertEquals(context.getString(R.string.cur_city) + "广州",
                ((TextView) activity.findViewById(R.id.tv_cities_current)).getText().toString());

        // A bare View has no image slot, so loadImage is expected to set the drawable as the
        // view's background.
        View plain = new View(activity);
        presenter.loadImage(plain, R.drawable.ic_location_city_white_24dp);
        TestSupport.waitFor(() -> plain.getBackground() != null);
    }

    @Test
    public void aFailedLoadShowsTheErrorAndRetryLoadsAgain() {
        // The server is marked down before the activity is built, so the first load fails and
        // ll_cities_error shows instead of the list.
        SERVER.setDown(true);
        // Built directly rather than through open(), because open() waits for the list, which
        // stays hidden while this load fails.
        CitiesActivity activity = Robolectric.buildActivity(CitiesActivity.class, new Intent()).setup().get();
        View error = activity.findViewById(R.id.ll_cities_error);
        TestSupport.waitFor(() -> error.getVisibility() == View.VISIBLE);

        // Once the server is back, retry shows the list again with all seven rows and hides the
        // error view.
        SERVER.setDown(false);
        activity.findViewById(R.id.bt_cities_retry).performClick();
        ListView list = activity.findViewById(R.id.lv_cities);
        TestSupport.waitFor(() -> list.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(7, list.getAdapter().getCount());
    }

    private CitiesActivity open(Intent extras) {
        CitiesActivity activity = Robolectric.buildActivity(CitiesActivity.class, extras).setup().get();
        // A visible list marks the end of the first load.
        TestSupport.waitFor(() -> activity.findViewById(R.id.lv_cities).getVisibility() == View.VISIBLE);
        return activity;
    }
}
