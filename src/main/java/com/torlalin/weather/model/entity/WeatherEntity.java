/*
 * Carries one city's weather as plain strings, exactly as parsed, plus a list of nested Forecast
 * days. Both classes write their fields to a Parcel in a fixed order and read them back in that
 * same order through their CREATOR, and the outer class parcels its days with Forecast.CREATOR as
 * a typed list. The services pass it under the weather_entity extra, while LocalStore saves it as
 * JSON through Gson, which works on the fields themselves.
 */
package com.torlalin.weather.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One city's weather as WeatherParser fills it: current conditions, air quality, advice and the
 * forecast days. Parcelable, as it travels in intents and bundles.
 */
public class WeatherEntity implements Parcelable {
    /**
     * Set but never read through a getter here; it still travels in the parcel and in stored JSON.
     */
    private String cityId;
    private String city;
    /**
     * Kept as the source text; nothing here parses or compares it as a time.
     */
    private String updateTime;
    /**
     * The air-quality values are strings, so an absent value stays null rather than becoming zero;
     * so2, no2, co and o3 have setters only.
     */
    private String aqi;
    private String pm25;
    private String pm10;
    private String so2;
    private String no2;
    private String co;
    private String o3;
    private String quality;
    /**
     * Set only, with no getter, unlike conditionText, which the notification service shows.
     */
    private String conditionCode;
    private String conditionText;
    /**
     * Shown by the notification service alongside conditionText through the now_weather string
     * resource.
     */
    private String temperature;
    private String feelsLike;
    private String precipitation;
    private String humidity;
    private String pressure;
    private String visibility;
    /**
     * windSpeed, pressure, visibility and precipitation are write-only here; windScale and
     * windDirection can be read back.
     */
    private String windSpeed;
    private String windScale;
    private String windDirection;
    /**
     * Each advice topic comes as a brief and a text pair, both readable and writable.
     */
    private String dressingBrief;
    private String dressingText;
    private String uvBrief;
    private String uvText;
    private String carWashBrief;
    private String carWashText;
    private String travelBrief;
    private String travelText;
    private String fluBrief;
    private String fluText;
    private String sportBrief;
    private String sportText;
    /**
     * May stay null when nothing sets it; the parcel round trip keeps null as null, because
     * writeTypedList marks a null list and createTypedArrayList then returns null.
     */
    private List<Forecast> forecasts;

    /**
     * The no-argument constructor lets a parser fill the fields through setters and lets Gson
     * create instances.
     */
    public WeatherEntity() {
    }

    /**
     * Reads strings in exactly the order writeToParcel writes them; adding, removing or moving a
     * field on one side only shifts every later value into the wrong field.
     */
    protected WeatherEntity(Parcel in) {
        // The first string read is cityId because it was written first; the order is the whole
        // format, since the parcel holds no field names or version.
        cityId = in.readString();
        city = in.readString();
        updateTime = in.readString();
        aqi = in.readString();
        pm25 = in.readString();
        pm10 = in.readString();
        so2 = in.readString();
        no2 = in.readString();
        co = in.readString();
        o3 = in.readString();
        quality = in.readString();
        conditionCode = in.readString();
        conditionText = in.readString();
        temperature = in.readString();
        feelsLike = in.readString();
        precipitation = in.readString();
        humidity = in.readString();
        pressure = in.readString();
        visibility = in.readString();
        windSpeed = in.readString();
        windScale = in.readString();
        windDirection = in.readString();
        dressingBrief = in.readString();
        dressingText = in.readString();
        uvBrief = in.readString();
        uvText = in.readString();
        carWashBrief = in.readString();
        carWashText = in.readString();
        travelBrief = in.readString();
        travelText = in.readString();
        fluBrief = in.readString();
        fluText = in.readString();
        sportBrief = in.readString();
        sportText = in.readString();
        // Rebuilds the forecast days through Forecast.CREATOR, so Forecast's own read order must
        // match its writeToParcel too.
        forecasts = in.createTypedArrayList(Forecast.CREATOR);
    }

    /**
     * flags are not consulted; every field is written as a string, nulls included, and readString
     * returns those as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cityId);
        dest.writeString(city);
        dest.writeString(updateTime);
        dest.writeString(aqi);
        dest.writeString(pm25);
        dest.writeString(pm10);
        dest.writeString(so2);
        dest.writeString(no2);
        dest.writeString(co);
        dest.writeString(o3);
        dest.writeString(quality);
        dest.writeString(conditionCode);
        dest.writeString(conditionText);
        dest.writeString(temperature);
        dest.writeString(feelsLike);
        dest.writeString(precipitation);
        dest.writeString(humidity);
        dest.writeString(pressure);
        dest.writeString(visibility);
        dest.writeString(windSpeed);
        dest.writeString(windScale);
        dest.writeString(windDirection);
        dest.writeString(dressingBrief);
        dest.writeString(dressingText);
        dest.writeString(uvBrief);
        dest.writeString(uvText);
        dest.writeString(carWashBrief);
        dest.writeString(carWashText);
        dest.writeString(travelBrief);
        dest.writeString(travelText);
        dest.writeString(fluBrief);
        dest.writeString(fluText);
        dest.writeString(sportBrief);
        dest.writeString(sportText);
        // Must stay last, matching the constructor, which reads the list after all the strings.
        dest.writeTypedList(forecasts);
    }

    /**
     * Zero because the object holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this public static field by the name CREATOR when unparceling, for example
     * when getParcelableExtra restores the weather_entity extra.
     */
    public static final Creator<WeatherEntity> CREATOR = new Creator<WeatherEntity>() {
        @Override
        public WeatherEntity createFromParcel(Parcel in) {
            // Delegates to the protected constructor, the only path that reads a parcel.
            return new WeatherEntity(in);
        }

        @Override
        public WeatherEntity[] newArray(int size) {
            // Returns an array of nulls of the requested size, as the Parcelable contract expects
            // for typed arrays.
            return new WeatherEntity[size];
        }
    };

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    /**
     * Supplies the notification title.
     */
    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Returned as the stored text; callers parse it themselves if they need a number.
     */
    public String getAqi() {
        return aqi;
    }

    public void setAqi(String aqi) {
        this.aqi = aqi;
    }

    public String getPm25() {
        return pm25;
    }

    public void setPm25(String pm25) {
        this.pm25 = pm25;
    }

    public String getPm10() {
        return pm10;
    }

    public void setPm10(String pm10) {
        this.pm10 = pm10;
    }

    public void setSo2(String so2) {
        this.so2 = so2;
    }

    public void setNo2(String no2) {
        this.no2 = no2;
    }

    public void setCo(String co) {
        this.co = co;
    }

    public void setO3(String o3) {
        this.o3 = o3;
    }

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public void setConditionCode(String conditionCode) {
        this.conditionCode = conditionCode;
    }

    /**
     * Read by the notification service for the notification body.
     */
    public String getConditionText() {
        return conditionText;
    }

    public void setConditionText(String conditionText) {
        this.conditionText = conditionText;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getFeelsLike() {
        return feelsLike;
    }

    public void setFeelsLike(String feelsLike) {
        this.feelsLike = feelsLike;
    }

    public void setPrecipitation(String precipitation) {
        this.precipitation = precipitation;
    }

    public String getHumidity() {
        return humidity;
    }

    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }

    public void setPressure(String pressure) {
        this.pressure = pressure;
    }

    public void setVisibility(String visibility) {
        this.visibility = visibility;
    }

    public void setWindSpeed(String windSpeed) {
        this.windSpeed = windSpeed;
    }

    public String getWindScale() {
        return windScale;
    }

    public void setWindScale(String windScale) {
        this.windScale = windScale;
    }

    public String getWindDirection() {
        return windDirection;
    }

    public void setWindDirection(String windDirection) {
        this.windDirection = windDirection;
    }

    /**
     * The advice getters return each brief and text as parsed, null if the parser left it unset.
     */
    public String getDressingBrief() {
        return dressingBrief;
    }

    public void setDressingBrief(String dressingBrief) {
        this.dressingBrief = dressingBrief;
    }

    public String getDressingText() {
        return dressingText;
    }

    public void setDressingText(String dressingText) {
        this.dressingText = dressingText;
    }

    public String getUvBrief() {
        return uvBrief;
    }

    public void setUvBrief(String uvBrief) {
        this.uvBrief = uvBrief;
    }

    public String getUvText() {
        return uvText;
    }

    public void setUvText(String uvText) {
        this.uvText = uvText;
    }

    public String getCarWashBrief() {
        return carWashBrief;
    }

    public void setCarWashBrief(String carWashBrief) {
        this.carWashBrief = carWashBrief;
    }

    public String getCarWashText() {
        return carWashText;
    }

    public void setCarWashText(String carWashText) {
        this.carWashText = carWashText;
    }

    public String getTravelBrief() {
        return travelBrief;
    }

    public void setTravelBrief(String travelBrief) {
        this.travelBrief = travelBrief;
    }

    public String getTravelText() {
        return travelText;
    }

    public void setTravelText(String travelText) {
        this.travelText = travelText;
    }

    public String getFluBrief() {
        return fluBrief;
    }

    public void setFluBrief(String fluBrief) {
        this.fluBrief = fluBrief;
    }

    public String getFluText() {
        return fluText;
    }

    public void setFluText(String fluText) {
        this.fluText = fluText;
    }

    public String getSportBrief() {
        return sportBrief;
    }

    public void setSportBrief(String sportBrief) {
        this.sportBrief = sportBrief;
    }

    public String getSportText() {
        return sportText;
    }

    public void setSportText(String sportText) {
        this.sportText = sportText;
    }

    /**
     * Returns the held list itself, not a copy, so changes made through it alter this entity.
     */
    public List<Forecast> getForecasts() {
        return forecasts;
    }

    /**
     * Stores the reference as given; a caller that reuses and refills its list would change this
     * entity's days.
     */
    public void setForecasts(List<Forecast> forecasts) {
        this.forecasts = forecasts;
    }

    /**
     * One forecast day.
     */
    public static class Forecast implements Parcelable {
        /**
         * Every forecast field is a string and keeps the same position in the parcel constructor
         * and in writeToParcel.
         */
        private String date;
        private String sunrise;
        private String sunset;
        private String maxTemperature;
        private String minTemperature;
        private String windSpeed;
        private String windScale;
        private String windDirection;
        /**
         * codeDay and codeNight have setters only; the readable day and night fields are textDay
         * and textNight.
         */
        private String codeDay;
        private String codeNight;
        private String textDay;
        private String textNight;
        private String precipitation;
        private String pop;
        private String humidity;
        private String pressure;
        private String visibility;

        /**
         * Lets the parser build a day and fill it field by field.
         */
        public Forecast() {
        }

        /**
         * Mirrors writeToParcel field for field; the outer constructor reaches it through CREATOR
         * once per day.
         */
        protected Forecast(Parcel in) {
            // The first read is date, matching the first write in writeToParcel; together the two
            // methods are the wire format of one day.
            date = in.readString();
            sunrise = in.readString();
            sunset = in.readString();
            maxTemperature = in.readString();
            minTemperature = in.readString();
            windSpeed = in.readString();
            windScale = in.readString();
            windDirection = in.readString();
            codeDay = in.readString();
            codeNight = in.readString();
            textDay = in.readString();
            textNight = in.readString();
            precipitation = in.readString();
            pop = in.readString();
            humidity = in.readString();
            pressure = in.readString();
            visibility = in.readString();
        }

        /**
         * Writes seventeen strings; the outer writeTypedList calls this once for each day in the
         * list.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(date);
            dest.writeString(sunrise);
            dest.writeString(sunset);
            dest.writeString(maxTemperature);
            dest.writeString(minTemperature);
            dest.writeString(windSpeed);
            dest.writeString(windScale);
            dest.writeString(windDirection);
            dest.writeString(codeDay);
            dest.writeString(codeNight);
            dest.writeString(textDay);
            dest.writeString(textNight);
            dest.writeString(precipitation);
            dest.writeString(pop);
            dest.writeString(humidity);
            dest.writeString(pressure);
            dest.writeString(visibility);
        }

        /**
         * Zero: a day holds only strings.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Used by the outer parcel constructor to rebuild the list, and required by name for any
         * direct unparceling.
         */
        public static final Creator<Forecast> CREATOR = new Creator<Forecast>() {
            @Override
            public Forecast createFromParcel(Parcel in) {
                return new Forecast(in);
            }

            @Override
            public Forecast[] newArray(int size) {
                // An empty array sized for the parcel code, which fills it afterwards.
                return new Forecast[size];
            }
        };

        /**
         * date, the two temperatures, textDay and textNight are the only readable forecast fields.
         */
        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setSunrise(String sunrise) {
            this.sunrise = sunrise;
        }

        public void setSunset(String sunset) {
            this.sunset = sunset;
        }

        public String getMaxTemperature() {
            return maxTemperature;
        }

        public void setMaxTemperature(String maxTemperature) {
            this.maxTemperature = maxTemperature;
        }

        public String getMinTemperature() {
            return minTemperature;
        }

        public void setMinTemperature(String minTemperature) {
            this.minTemperature = minTemperature;
        }

        public void setWindSpeed(String windSpeed) {
            this.windSpeed = windSpeed;
        }

        public void setWindScale(String windScale) {
            this.windScale = windScale;
        }

        public void setWindDirection(String windDirection) {
            this.windDirection = windDirection;
        }

        public void setCodeDay(String codeDay) {
            this.codeDay = codeDay;
        }

        public void setCodeNight(String codeNight) {
            this.codeNight = codeNight;
        }

        public String getTextDay() {
            return textDay;
        }

        public void setTextDay(String textDay) {
            this.textDay = textDay;
        }

        public String getTextNight() {
            return textNight;
        }

        public void setTextNight(String textNight) {
            this.textNight = textNight;
        }

        public void setPrecipitation(String precipitation) {
            this.precipitation = precipitation;
        }

        public void setPop(String pop) {
            this.pop = pop;
        }

        public void setHumidity(String humidity) {
            this.humidity = humidity;
        }

        public void setPressure(String pressure) {
            this.pressure = pressure;
        }

        public void setVisibility(String visibility) {
            this.visibility = visibility;
        }
    }
}
