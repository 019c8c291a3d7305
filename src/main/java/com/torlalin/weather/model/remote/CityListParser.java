/*
 * Parses a plain-text city list into CityEntity objects as the RxJava map step of fetchCityList.
 * call casts the response body to String and hands it to parseCities, which reads it line by line
 * and appends each accepted row to the RemoteWeatherSource's shared cities list. That list is
 * cleared first and is returned as the same object, so each parse replaces the previous result in
 * place.
 */
package com.torlalin.weather.model.remote;

import android.text.TextUtils;

import com.torlalin.weather.model.entity.CityEntity;
import com.torlalin.weather.model.exception.WeatherServiceException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.List;

import rx.functions.Func1;

/**
 * Turns the raw city-list text into CityEntity objects kept in the source's shared list.
 */
class CityListParser implements Func1{
    final RemoteWeatherSource source;

    CityListParser(RemoteWeatherSource source) {
        this.source = source;
    }

    @Override
    public Object call(Object o) {
        return parseCities((String) o);
    }

    public List<CityEntity> parseCities(String response) {
        // An empty or null body throws before the list is touched, so earlier cities survive, and
        // map reports the exception as onError.
        if (TextUtils.isEmpty(response)) {
            throw new WeatherServiceException("no data");
        }

        source.cities.clear();

        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new StringReader(response));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // only lines starting with "CN101" and having 12 columns are taken
                if (line.startsWith("CN101")) {
                    String[] columns = line.split("\\s+");
                    // Columns 0, 2, 5 and 7 supply id, city, country and province. A row that
                    // splits into any other count, for example a name containing a space, is
                    // dropped silently.
                    if (columns.length == 12) {
                        CityEntity city = new CityEntity();
                        city.setCityId(TextUtils.isEmpty(columns[0]) ? "--" : columns[0]);
                        city.setCountry(TextUtils.isEmpty(columns[5]) ? "--" : columns[5]);
                        city.setProvince(TextUtils.isEmpty(columns[7]) ? "--" : columns[7]);
                        city.setCity(TextUtils.isEmpty(columns[2]) ? "--" : columns[2]);

                        source.cities.add(city);
                    }
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return source.cities;
    }

}
