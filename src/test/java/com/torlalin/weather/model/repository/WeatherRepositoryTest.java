/*
 * Exercises WeatherRepository against the shared TestSupport.SERVER, reading its localStore field
 * and its citiesFromCache and skipWeatherSave flags to tell saved data from fetched data. Each
 * test starts with the server up and the store empty. Switching the server off shows which calls
 * fall back to stored data.
 */
package com.torlalin.weather.model.repository;

import android.content.Context;

import com.torlalin.weather.TestSupport;
import com.torlalin.weather.model.entity.CityEntity;
import com.torlalin.weather.model.entity.WeatherEntity;
import com.torlalin.weather.model.exception.WeatherServiceException;
import com.torlalin.weather.model.local.LocalStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.torlalin.weather.TestSupport.SERVER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class WeatherRepositoryTest {
    private WeatherRepository repository;
    private LocalStore store;

    @Before
    public void setUp() {
        Context context = TestSupport.reset();
        repository = WeatherRepository.getInstance(context);
        // The repository's own store, so assertions see exactly what it saved.
        store = repository.localStore;
    }

    @Test
    public void citiesAreFetchedSavedAndThenReadLocally() {
        List<CityEntity> cities = repository.getCities().toBlocking().single();
        // Seven cities come back from the server, and all seven are expected in the store too.
        assertEquals(7, cities.size());
        assertEquals("CN101010100", cities.get(0).getCityId());
        assertEquals("北京", cities.get(0).getCity());
        assertEquals("北京", cities.get(0).getProvince());
        assertEquals(7, store.getCities().toBlocking().single().size());

        // With the server down the next call can only succeed from the store, which
        // citiesFromCache confirms.
        SERVER.setDown(true);
        List<CityEntity> saved = repository.getCities().toBlocking().single();
        assertTrue(repository.citiesFromCache);
        assertEquals("哈尔滨", saved.get(3).getCity());
    }

    @Test
    public void weatherOnlineIsFetchedParsedAndSaved() {
        WeatherEntity weather = repository.getWeather("CN101020100", false).toBlocking().single();
        assertEquals("上海", weather.getCity());
        assertEquals("小雨", weather.getConditionText());
        assertEquals("9", weather.getTemperature());
        assertEquals(3, weather.getForecasts().size());
        assertEquals("不宜", weather.getCarWashBrief());
        assertEquals("上海", store.getWeather("CN101020100", false).toBlocking().single().getCity());
    }

    @Test
    public void skippedRefreshUsesTheSavedWeatherAndFetchesWhenNoneIsSaved() {
        // Nothing is saved yet, so even with skip-refresh set the repository fetches, and
        // skipWeatherSave false means the result was stored.
        WeatherEntity fetched = repository.getWeather("CN101050101", true).toBlocking().single();
        assertEquals("小雪", fetched.getConditionText());
        assertFalse(repository.skipWeatherSave);
        assertEquals("哈尔滨", store.getWeather("CN101050101", false).toBlocking().single().getCity());

        SERVER.setDown(true);
        // The same call with the server down is answered from the store, flagged by
        // skipWeatherSave.
        WeatherEntity saved = repository.getWeather("CN101050101", true).toBlocking().single();
        assertTrue(repository.skipWeatherSave);
        assertEquals("-15", saved.getTemperature());
    }

    @Test
    public void unknownCityEndsInTheServiceStatus() {
        try {
            // The server's non-ok status surfaces as a WeatherServiceException, and nothing is
            // saved for the id.
            repository.getWeather("CN999", false).toBlocking().single();
            fail();
        } catch (WeatherServiceException e) {
            assertEquals("error code: unknown city", e.getMessage());
        }
        assertNull(store.getWeather("CN999", false).toBlocking().single());
    }

    @Test
    public void clearAllEmptiesBothCaches() {
        List<CityEntity> cities = repository.getCities().toBlocking().single();
        repository.getWeather("CN101010100", false).toBlocking().single();

        repository.clearAll();

        // The list returned earlier is emptied in place, so callers holding it see the cleared
        // state too.
        assertTrue(cities.isEmpty());
        assertNull(store.getCities().toBlocking().single());
        assertNull(store.getWeather("CN101010100", false).toBlocking().single());
    }
}
