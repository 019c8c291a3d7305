/*
 * Checks CityListParser and WeatherParser, both built on the RemoteWeatherSource singleton,
 * against hand-written input. The weather tests turn JSON into a CityWeatherResponse with Gson and
 * pass it to parseWeather. They cover a non-ok status, null or absent parts, and that a later
 * parse leaves earlier entities untouched.
 */
package com.torlalin.weather.model.remote;

import com.google.gson.Gson;
import com.torlalin.weather.model.entity.CityEntity;
import com.torlalin.weather.model.entity.WeatherEntity;
import com.torlalin.weather.model.exception.WeatherServiceException;
import com.torlalin.weather.model.response.CityWeatherResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class ParserTest {
    private final RemoteWeatherSource source = RemoteWeatherSource.getInstance();

    @Test
    public void cityListKeepsOnlyTwelveColumnLinesOfChineseCities() {
        List<CityEntity> cities = new CityListParser(source).parseCities(
                "CN101010100  beijing 北京 CN China 中国 beijing 北京 beijing 北京 39.9 116.4\n"
                        + "CN101020100\tshanghai  上海 CN China 中国 shanghai 上海 shanghai 上海 31.2\n"
                        + "HK101320101 hongkong 香港 HK HongKong 中国 hongkong 香港 hongkong 香港 22.3 114.2\n"
                        + "CN101280101 guangzhou 广州 CN China 中国 guangdong 广东 guangzhou 广州 23.1 113.3\n");
        // Of four lines only two survive: shanghai has eleven columns and the HK line, though
        // twelve columns long, is not a CN entry, while beijing stays only because its double
        // space splits as one gap.
        assertEquals(2, cities.size());
        assertEquals("CN101280101", cities.get(1).getCityId());
        assertEquals("广州", cities.get(1).getCity());
        assertEquals("广东", cities.get(1).getProvince());
    }

    @Test(expected = WeatherServiceException.class)
    public void emptyCityListIsAnError() {
        // Empty input is an error rather than an empty list.
        new CityListParser(source).parseCities("");
    }

    @Test
    public void weatherWithAnotherStatusIsAnError() {
        try {
            parse("{\"HeWeather5\":[{\"status\":\"invalid key\"}]}");
            fail();
        } catch (WeatherServiceException e) {
            // The message is "error code: " followed by the raw status value.
            assertEquals("error code: invalid key", e.getMessage());
        }
    }

    @Test
    public void weatherSkipsNullDaysAndMissingBlocks() {
        // The null days are dropped, the absent current-weather block leaves the condition null,
        // and a tmp holding only max leaves the minimum null.
        WeatherEntity weather = parse("{\"HeWeather5\":[{\"status\":\"ok\","
                + "\"basic\":{\"city\":\"北京\",\"id\":\"CN101010100\",\"update\":{\"loc\":\"2026-12-16 08:00\"}},"
                + "\"daily_forecast\":[null,{\"date\":\"2026-12-17\",\"tmp\":{\"max\":\"5\"}},null]}]}");
        assertEquals("北京", weather.getCity());
        assertEquals("2026-12-16 08:00", weather.getUpdateTime());
        assertNull(weather.getConditionText());
        assertEquals(1, weather.getForecasts().size());
        assertEquals("5", weather.getForecasts().get(0).getMaxTemperature());
        assertNull(weather.getForecasts().get(0).getMinTemperature());

        // a second city's parse leaves the first entity's days as they were
        parse("{\"HeWeather5\":[{\"status\":\"ok\",\"daily_forecast\":[{\"date\":\"2026-12-18\"},{}]}]}");
        // Still one day from the first parse even though this one parsed two non-null days, so
        // entities do not share a forecast list.
        assertEquals(1, weather.getForecasts().size());
        assertEquals("2026-12-17", weather.getForecasts().get(0).getDate());
    }

    private WeatherEntity parse(String json) {
        // A fresh Gson per call maps the JSON straight onto CityWeatherResponse, with no network
        // step.
        return new WeatherParser(source).parseWeather(new Gson().fromJson(json, CityWeatherResponse.class));
    }
}
