/*
 * Converts a decoded weather response into a WeatherEntity as the map step of fetchWeather. Only
 * the first entry of the response list is read. A missing list, a null first entry or a status
 * other than "ok" throws WeatherServiceException, which map turns into onError. Each nested block
 * (basic, aqi, now, suggestion, daily forecast) is copied field by field, and a null block or
 * field leaves the entity's value unset rather than overwriting it. Daily forecasts are collected
 * in RemoteWeatherSource's shared forecasts list, and the entity receives a separate copy of it.
 */
package com.torlalin.weather.model.remote;

import com.torlalin.weather.model.entity.WeatherEntity;
import com.torlalin.weather.model.exception.WeatherServiceException;
import com.torlalin.weather.model.response.CityWeatherResponse;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

/**
 * Maps the first CityWeatherInfo of a response into a WeatherEntity. Forecasts are written to the
 * source's shared list, and the entity gets a copy of it.
 */
class WeatherParser implements Func1{
    /**
     * The source is held only to reach its forecasts list; each fetchWeather call builds a new
     * parser around the same singleton.
     */
    final RemoteWeatherSource source;

    WeatherParser(RemoteWeatherSource source) {
        this.source = source;
    }

    @Override
    public Object call(Object o) {
        // The untyped Func1 receives the Gson-decoded body; anything other than a
        // CityWeatherResponse raises ClassCastException here.
        return parseWeather((CityWeatherResponse) o);
    }

    public WeatherEntity parseWeather(CityWeatherResponse response) {
        // A null response and a null city list both end here with the same "no data" message.
        if (null == response || null == response.getCityWeatherInfos()) {
            throw new WeatherServiceException("no data");
        }
        // An empty list passes the null check above, and get(0) then throws
        // IndexOutOfBoundsException instead of WeatherServiceException.
        CityWeatherResponse.CityWeatherInfo cityWeatherInfo = response.getCityWeatherInfos().get(0);
        if (null == cityWeatherInfo) {
            throw new WeatherServiceException("no data");
        }
        // only ok, code is correct
        if (!cityWeatherInfo.getStatus().equals("ok")) {
            throw new WeatherServiceException("error code: " + cityWeatherInfo.getStatus());
        }

        // Every setter below runs only when its source value is non-null, so absent data keeps
        // whatever the new WeatherEntity starts with.
        WeatherEntity weatherEntity = new WeatherEntity();
        // Basic supplies the city id, name and update time; a null basic block leaves all three
        // unset.
        CityWeatherResponse.CityWeatherInfo.Basic city = cityWeatherInfo.getBasic();
        if (null != city) {
            if (null != city.getCityId()) {
                weatherEntity.setCityId(city.getCityId());
            }
            if (null != city.getCity()) {
                weatherEntity.setCity(city.getCity());
            }
            // The update time needs both the update object and its local time; if either is
            // missing, the time stays unset.
            if (null != city.getUpdate() && null != city.getUpdate().getLocalTime()) {
                weatherEntity.setUpdateTime(city.getUpdate().getLocalTime());
            }
        }
        // Air quality is read from the city-level block inside aqi, and its qlty field is stored
        // as quality.
        CityWeatherResponse.CityWeatherInfo.Aqi aqi = cityWeatherInfo.getAqi();
        if (null != aqi) {
            CityWeatherResponse.CityWeatherInfo.Aqi.AqiCity aqiCity = aqi.getCity();
            if (null != aqiCity) {
                if (null != aqiCity.getAqi()) {
                    weatherEntity.setAqi(aqiCity.getAqi());
                }
                if (null != aqiCity.getPm25()) {
                    weatherEntity.setPm25(aqiCity.getPm25());
                }
                if (null != aqiCity.getPm10()) {
                    weatherEntity.setPm10(aqiCity.getPm10());
                }
                if (null != aqiCity.getSo2()) {
                    weatherEntity.setSo2(aqiCity.getSo2());
                }
                if (null != aqiCity.getNo2()) {
                    weatherEntity.setNo2(aqiCity.getNo2());
                }
                if (null != aqiCity.getCo()) {
                    weatherEntity.setCo(aqiCity.getCo());
                }
                if (null != aqiCity.getO3()) {
                    weatherEntity.setO3(aqiCity.getO3());
                }
                if (null != aqiCity.getQlty()) {
                    weatherEntity.setQuality(aqiCity.getQlty());
                }
            }
        }
        // The temperature, feels-like, precipitation, humidity, pressure and visibility readings
        // are copied independently of the condition and wind blocks.
        CityWeatherResponse.CityWeatherInfo.Now now = cityWeatherInfo.getNow();
        if (null != now) {
            CityWeatherResponse.CityWeatherInfo.Now.NowCond cond = now.getCond();
            if (null != cond) {
                if (null != cond.getCode()) {
                    weatherEntity.setConditionCode(cond.getCode());
                }
                if (null != cond.getText()) {
                    weatherEntity.setConditionText(cond.getText());
                }
            }
            if (null != now.getTemperature()) {
                weatherEntity.setTemperature(now.getTemperature());
            }
            if (null != now.getFeelsLike()) {
                weatherEntity.setFeelsLike(now.getFeelsLike());
            }
            if (null != now.getPrecipitation()) {
                weatherEntity.setPrecipitation(now.getPrecipitation());
            }
            if (null != now.getHumidity()) {
                weatherEntity.setHumidity(now.getHumidity());
            }
            if (null != now.getPressure()) {
                weatherEntity.setPressure(now.getPressure());
            }
            if (null != now.getVisibility()) {
                weatherEntity.setVisibility(now.getVisibility());
            }
            // Wind speed, scale and direction come from a block nested in now. A missing wind
            // block leaves all three unset while the other current readings still apply.
            CityWeatherResponse.CityWeatherInfo.Now.NowWind wind = now.getWind();
            if (null != wind) {
                if (null != wind.getSpeed()) {
                    weatherEntity.setWindSpeed(wind.getSpeed());
                }
                if (null != wind.getScale()) {
                    weatherEntity.setWindScale(wind.getScale());
                }
                if (null != wind.getDirection()) {
                    weatherEntity.setWindDirection(wind.getDirection());
                }
            }
        }
        // Six advice blocks each carry a brief and a longer text, and any one of them can be
        // absent without affecting the others.
        CityWeatherResponse.CityWeatherInfo.Suggestion suggestion = cityWeatherInfo.getSuggestion();
        if (null != suggestion) {
            CityWeatherResponse.CityWeatherInfo.Suggestion.Dressing dressing = suggestion.getDressing();
            if (null != dressing) {
                if (null != dressing.getBrief()) {
                    weatherEntity.setDressingBrief(dressing.getBrief());
                }
                if (null != dressing.getText()) {
                    weatherEntity.setDressingText(dressing.getText());
                }
            }
            CityWeatherResponse.CityWeatherInfo.Suggestion.UvIndex uvIndex = suggestion.getUv();
            if (null != uvIndex) {
                if (null != uvIndex.getBrief()) {
                    weatherEntity.setUvBrief(uvIndex.getBrief());
                }
                if (null != uvIndex.getText()) {
                    weatherEntity.setUvText(uvIndex.getText());
                }
            }
            CityWeatherResponse.CityWeatherInfo.Suggestion.CarWash carWash = suggestion.getCarWash();
            if (null != carWash) {
                if (null != carWash.getBrief()) {
                    weatherEntity.setCarWashBrief(carWash.getBrief());
                }
                if (null != carWash.getText()) {
                    weatherEntity.setCarWashText(carWash.getText());
                }
            }
            CityWeatherResponse.CityWeatherInfo.Suggestion.Travel travel = suggestion.getTravel();
            if (null != travel) {
                if (null != travel.getBrief()) {
                    weatherEntity.setTravelBrief(travel.getBrief());
                }
                if (null != travel.getText()) {
                    weatherEntity.setTravelText(travel.getText());
                }
            }
            CityWeatherResponse.CityWeatherInfo.Suggestion.Flu flu = suggestion.getFlu();
            if (null != flu) {
                if (null != flu.getBrief()) {
                    weatherEntity.setFluBrief(flu.getBrief());
                }
                if (null != flu.getText()) {
                    weatherEntity.setFluText(flu.getText());
                }
            }
            CityWeatherResponse.CityWeatherInfo.Suggestion.Sport sport = suggestion.getSport();
            if (null != sport) {
                if (null != sport.getBrief()) {
                    weatherEntity.setSportBrief(sport.getBrief());
                }
                if (null != sport.getText()) {
                    weatherEntity.setSportText(sport.getText());
                }
            }
        }

        // The shared list is cleared before dailyForecasts is checked for null. A response without
        // forecasts therefore yields an empty list rather than the previous city's days.
        List<WeatherEntity.Forecast> forecasts = source.forecasts;
        // Because this runs after the status check, a response that throws earlier leaves the
        // previous forecasts in place.
        forecasts.clear();
        List<CityWeatherResponse.CityWeatherInfo.DailyForecast> dailyForecasts = cityWeatherInfo.getDailyForecast();
        if (null != dailyForecasts) {
            for (CityWeatherResponse.CityWeatherInfo.DailyForecast dailyForecast : dailyForecasts) {
                // Null entries are skipped, so a list of 7 entries with one null yields 6
                // forecasts, kept in response order.
                if (null == dailyForecast) {
                    continue;
                }

                WeatherEntity.Forecast forecast = new WeatherEntity.Forecast();
                if (null != dailyForecast.getDate()) {
                    forecast.setDate(dailyForecast.getDate());
                }
                CityWeatherResponse.CityWeatherInfo.DailyForecast.Astro astro = dailyForecast.getAstro();
                if (null != astro) {
                    if (null != astro.getSunrise()) {
                        forecast.setSunrise(astro.getSunrise());
                    }
                    if (null != astro.getSunset()) {
                        forecast.setSunset(astro.getSunset());
                    }
                }
                // Max and min are copied unconditionally whenever the tmp block exists.
                CityWeatherResponse.CityWeatherInfo.DailyForecast.Temperature temperature = dailyForecast.getTmp();
                if (null != temperature) {
                    forecast.setMaxTemperature(temperature.getMax());
                    forecast.setMinTemperature(temperature.getMin());
                }
                // Daily wind mirrors the current-wind copy above but writes to the Forecast.
                CityWeatherResponse.CityWeatherInfo.DailyForecast.DailyWind wind = dailyForecast.getWind();
                if (null != wind) {
                    if (null != wind.getSpeed()) {
                        forecast.setWindSpeed(wind.getSpeed());
                    }
                    if (null != wind.getScale()) {
                        forecast.setWindScale(wind.getScale());
                    }
                    if (null != wind.getDirection()) {
                        forecast.setWindDirection(wind.getDirection());
                    }
                }
                // Day and night condition codes and texts are kept apart, and each is checked for
                // null on its own.
                CityWeatherResponse.CityWeatherInfo.DailyForecast.Condition condition = dailyForecast.getCond();
                if (null != condition) {
                    if (null != condition.getCodeDay()) {
                        forecast.setCodeDay(condition.getCodeDay());
                    }
                    if (null != condition.getCodeNight()) {
                        forecast.setCodeNight(condition.getCodeNight());
                    }
                    if (null != condition.getTxtDay()) {
                        forecast.setTextDay(condition.getTxtDay());
                    }
                    if (null != condition.getTxtNight()) {
                        forecast.setTextNight(condition.getTxtNight());
                    }
                }
                // The remaining daily readings are copied only when present.
                if (null != dailyForecast.getPrecipitation()) {
                    forecast.setPrecipitation(dailyForecast.getPrecipitation());
                }
                if (null != dailyForecast.getPop()) {
                    forecast.setPop(dailyForecast.getPop());
                }
                if (null != dailyForecast.getHumidity()) {
                    forecast.setHumidity(dailyForecast.getHumidity());
                }
                if (null != dailyForecast.getPressure()) {
                    forecast.setPressure(dailyForecast.getPressure());
                }
                if (null != dailyForecast.getVisibility()) {
                    forecast.setVisibility(dailyForecast.getVisibility());
                }

                // Each non-null entry is added even if every field it carried was null, which
                // gives a Forecast with nothing set.
                forecasts.add(forecast);
            }
        }

        // The entity gets its own copy, so the next parse or clearCache leaves it as it is.
        weatherEntity.setForecasts(new ArrayList<>(forecasts));

        // The returned entity shares no list with the source. The shared forecasts list still
        // holds this response's days until the next parse or clearCache.
        return weatherEntity;
    }

}
