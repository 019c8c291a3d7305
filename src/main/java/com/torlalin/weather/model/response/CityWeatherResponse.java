/*
 * Gson model tree for a weather reply. The top level holds a list of per-city entries, and each
 * entry splits into air quality, basic city data, a daily forecast list, current conditions and
 * suggestions. Every leaf value is a String, so numeric readings arrive as text and callers must
 * parse them; Gson's default string adapter accepts JSON numbers into String fields. The classes
 * define only getters and toString, so objects are filled by Gson reflection and cannot be changed
 * from outside afterwards. @Expose marks every field, which matters for Gson instances built to
 * exclude unannotated fields.
 */
package com.torlalin.weather.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CityWeatherResponse {

    /**
     * The whole reply is parsed as one list under the key named in the annotation. A missing key
     * leaves the list null, so getCityWeatherInfos can return null as well as an empty list.
     */
    @Expose
    @SerializedName("HeWeather5")
    private List<CityWeatherInfo> cityWeatherInfos;

    public List<CityWeatherInfo> getCityWeatherInfos() {
        return cityWeatherInfos;
    }

    @Override
    public String toString() {
        // Relies on the list's own toString, which calls each CityWeatherInfo.toString in turn, so
        // the whole tree prints as one string.
        return "CityWeatherResponse{" +
                "cityWeatherInfos=" + cityWeatherInfos +
                '}';
    }

    /**
     * One city's entry. It inherits status from BaseResponse, so the status key is read from
     * inside the entry object, next to aqi, basic and the other sections. Any section missing from
     * the JSON stays null, and its getter then returns null.
     */
    public class CityWeatherInfo extends BaseResponse {
        @Expose
        @SerializedName("aqi")
        private Aqi aqi;
        @Expose
        @SerializedName("basic")
        private Basic basic;
        /**
         * One element per forecast day, in the order of the JSON array.
         */
        @Expose
        @SerializedName("daily_forecast")
        private List<DailyForecast> dailyForecast;
        @Expose
        @SerializedName("now")
        private Now now;
        @Expose
        @SerializedName("suggestion")
        private Suggestion suggestion;

        @Override
        public String toString() {
            // Prints daily_forecast after now, although the field is declared before it; the order
            // in this string has no effect on parsing.
            return "CityWeatherInfo{" +
                    "aqi=" + aqi +
                    ", basic=" + basic +
                    ", now=" + now +
                    ", daily_forecast=" + dailyForecast +
                    ", suggestion=" + suggestion +
                    '}';
        }

        public Aqi getAqi() {
            return aqi;
        }

        public Basic getBasic() {
            return basic;
        }

        public List<DailyForecast> getDailyForecast() {
            return dailyForecast;
        }

        public Now getNow() {
            return now;
        }

        public Suggestion getSuggestion() {
            return suggestion;
        }

        /**
         * Air quality section; the readings sit one level deeper, under the city key, in AqiCity.
         */
        public class Aqi {
            @Expose
            @SerializedName("city")
            private AqiCity city;

            @Override
            public String toString() {
                return "Aqi{" +
                        "city=" + city +
                        '}';
            }

            public AqiCity getCity() {
                return city;
            }

            /**
             * All pollutant readings and the quality label are strings. For example, a JSON number
             * 35 under pm25 comes out of getPm25 as "35" and needs Integer.parseInt before any
             * arithmetic.
             */
            public class AqiCity {
                @Expose
                @SerializedName("aqi")
                private String aqi;
                @Expose
                @SerializedName("co")
                private String co;
                @Expose
                @SerializedName("no2")
                private String no2;
                @Expose
                @SerializedName("o3")
                private String o3;
                @Expose
                @SerializedName("pm10")
                private String pm10;
                @Expose
                @SerializedName("pm25")
                private String pm25;
                @Expose
                @SerializedName("qlty")
                private String qlty;
                @Expose
                @SerializedName("so2")
                private String so2;

                @Override
                public String toString() {
                    // Only qlty is quoted in the output while the readings print bare, so a null
                    // reading shows as null and a null qlty as 'null'.
                    return "City{" +
                            "aqi=" + aqi +
                            ", co=" + co +
                            ", no2=" + no2 +
                            ", o3=" + o3 +
                            ", pm10=" + pm10 +
                            ", pm25=" + pm25 +
                            ", qlty='" + qlty + '\'' +
                            ", so2=" + so2 +
                            '}';
                }

                public String getAqi() {
                    return aqi;
                }

                public String getCo() {
                    return co;
                }

                public String getNo2() {
                    return no2;
                }

                public String getO3() {
                    return o3;
                }

                public String getPm10() {
                    return pm10;
                }

                public String getPm25() {
                    return pm25;
                }

                public String getQlty() {
                    return qlty;
                }

                public String getSo2() {
                    return so2;
                }
            }
        }

        /**
         * City identification plus update times: the id key maps to cityId, city to city, cnty to
         * country, and update to an Update object.
         */
        public class Basic {
            @Expose
            @SerializedName("id")
            private String cityId;
            @Expose
            @SerializedName("city")
            private String city;
            @Expose
            @SerializedName("cnty")
            private String country;
            @Expose
            @SerializedName("update")
            private Update update;

            @Override
            public String toString() {
                // Prints cityId under the label id, which matches the JSON key rather than the
                // field name.
                return "Basic{" +
                        "city='" + city + '\'' +
                        ", id='" + cityId + '\'' +
                        ", country='" + country + '\'' +
                        ", update=" + update +
                        '}';
            }

            public String getCity() {
                return city;
            }

            public String getCityId() {
                return cityId;
            }

            public Update getUpdate() {
                return update;
            }

            /**
             * Update times kept as the raw strings from loc and utc. No date parsing happens here,
             * so the format is whatever the JSON holds.
             */
            public class Update {
                @Expose
                @SerializedName("loc")
                private String localTime;
                @Expose
                @SerializedName("utc")
                private String utcTime;

                @Override
                public String toString() {
                    return "Update{" +
                            "loc='" + localTime + '\'' +
                            ", utc='" + utcTime + '\'' +
                            '}';
                }

                public String getLocalTime() {
                    return localTime;
                }
            }
        }

        /**
         * One forecast day. Scalar readings are strings; astro, cond, tmp and wind are nested
         * objects, and each one is null if missing from that day's JSON.
         */
        public class DailyForecast {
            @Expose
            @SerializedName("astro")
            private Astro astro;
            @Expose
            @SerializedName("cond")
            private Condition cond;
            /**
             * The date stays a raw string; sorting or comparing days by it depends entirely on the
             * format the JSON uses.
             */
            @Expose
            @SerializedName("date")
            private String date;
            @Expose
            @SerializedName("hum")
            private String humidity;
            @Expose
            @SerializedName("pcpn")
            private String precipitation;
            @Expose
            @SerializedName("pop")
            private String pop;
            @Expose
            @SerializedName("pres")
            private String pressure;
            /**
             * Unlike the tmp key in Now, which holds one string, here tmp is an object with max
             * and min.
             */
            @Expose
            @SerializedName("tmp")
            private Temperature tmp;
            @Expose
            @SerializedName("vis")
            private String visibility;
            @Expose
            @SerializedName("wind")
            private DailyWind wind;

            public Astro getAstro() {
                return astro;
            }

            public Condition getCond() {
                return cond;
            }

            public String getDate() {
                return date;
            }

            public String getHumidity() {
                return humidity;
            }

            public String getPrecipitation() {
                return precipitation;
            }

            public String getPop() {
                return pop;
            }

            public String getPressure() {
                return pressure;
            }

            public Temperature getTmp() {
                return tmp;
            }

            public String getVisibility() {
                return visibility;
            }

            public DailyWind getWind() {
                return wind;
            }

            @Override
            public String toString() {
                // Nested objects print first, then the date in quotes, then the scalar readings
                // bare under their JSON keys.
                return "DailyForecast{" +
                        "astro=" + astro +
                        ", cond=" + cond +
                        ", tmp=" + tmp +
                        ", wind=" + wind +
                        ", date='" + date + '\'' +
                        ", hum=" + humidity +
                        ", pcpn=" + precipitation +
                        ", pop=" + pop +
                        ", pres=" + pressure +
                        ", vis=" + visibility +
                        '}';
            }

            /**
             * Sunrise and sunset times from sr and ss, kept as text.
             */
            public class Astro {
                @Expose
                @SerializedName("sr")
                private String sunrise;
                @Expose
                @SerializedName("ss")
                private String sunset;

                public String getSunrise() {
                    return sunrise;
                }

                public String getSunset() {
                    return sunset;
                }

                @Override
                public String toString() {
                    return "Astro{" +
                            "sr='" + sunrise + '\'' +
                            ", ss='" + sunset + '\'' +
                            '}';
                }
            }

            /**
             * Day and night condition pairs: codes from code_d and code_n, texts from txt_d and
             * txt_n. All four are strings, so a code such as 100 must be compared as "100" or
             * parsed first.
             */
            public class Condition {
                @Expose
                @SerializedName("code_d")
                private String codeDay;
                @Expose
                @SerializedName("code_n")
                private String codeNight;
                @Expose
                @SerializedName("txt_d")
                private String txtDay;
                @Expose
                @SerializedName("txt_n")
                private String txtNight;

                @Override
                public String toString() {
                    // Texts are quoted and codes bare. For example, codeDay "100" with txtDay null
                    // prints as code_d=100, txt_d='null'.
                    return "Cond{" +
                            "code_d=" + codeDay +
                            ", code_n=" + codeNight +
                            ", txt_d='" + txtDay + '\'' +
                            ", txt_n='" + txtNight + '\'' +
                            '}';
                }

                public String getCodeDay() {
                    return codeDay;
                }

                public String getCodeNight() {
                    return codeNight;
                }

                public String getTxtDay() {
                    return txtDay;
                }

                public String getTxtNight() {
                    return txtNight;
                }
            }

            /**
             * Forecast wind, with four string values from deg, dir, sc and spd. NowWind has the
             * same shape but is a separate class, so a change to one does not reach the other.
             */
            public class DailyWind {
                @Expose
                @SerializedName("deg")
                private String degree;
                @Expose
                @SerializedName("dir")
                private String direction;
                @Expose
                @SerializedName("sc")
                private String scale;
                @Expose
                @SerializedName("spd")
                private String speed;

                @Override
                public String toString() {
                    return "Wind{" +
                            "deg=" + degree +
                            ", dir='" + direction + '\'' +
                            ", sc='" + scale + '\'' +
                            ", spd=" + speed +
                            '}';
                }

                public String getDirection() {
                    return direction;
                }

                public String getScale() {
                    return scale;
                }

                public String getSpeed() {
                    return speed;
                }
            }

            /**
             * Daily max and min as strings. Compared as strings, "9" sorts after "10", so parse
             * both before comparing or finding a range.
             */
            public class Temperature {
                @Expose
                @SerializedName("max")
                private String max;
                @Expose
                @SerializedName("min")
                private String min;

                @Override
                public String toString() {
                    // Both values print bare, so a missing max shows as max=null.
                    return "Tmp{" +
                            "max=" + max +
                            ", min=" + min +
                            '}';
                }

                public String getMax() {
                    return max;
                }

                public String getMin() {
                    return min;
                }
            }
        }

        /**
         * Current conditions. It uses the same scalar keys as DailyForecast, adds fl for
         * feelsLike, and its tmp is a single string rather than a Temperature object, so
         * getTemperature returns one value such as "22".
         */
        public class Now {
            @Expose
            @SerializedName("cond")
            private NowCond cond;
            /**
             * Read from fl; like the other readings it is text and null when absent.
             */
            @Expose
            @SerializedName("fl")
            private String feelsLike;
            @Expose
            @SerializedName("hum")
            private String humidity;
            @Expose
            @SerializedName("pcpn")
            private String precipitation;
            @Expose
            @SerializedName("pres")
            private String pressure;
            @Expose
            @SerializedName("tmp")
            private String temperature;
            @Expose
            @SerializedName("vis")
            private String visibility;
            @Expose
            @SerializedName("wind")
            private NowWind wind;

            public NowCond getCond() {
                return cond;
            }

            public String getFeelsLike() {
                return feelsLike;
            }

            public String getHumidity() {
                return humidity;
            }

            public String getPrecipitation() {
                return precipitation;
            }

            public String getPressure() {
                return pressure;
            }

            public String getTemperature() {
                return temperature;
            }

            public String getVisibility() {
                return visibility;
            }

            public NowWind getWind() {
                return wind;
            }

            @Override
            public String toString() {
                // Nested cond and wind print first, then the scalar readings bare under their JSON
                // keys.
                return "Now{" +
                        "cond=" + cond +
                        ", wind=" + wind +
                        ", fl=" + feelsLike +
                        ", hum=" + humidity +
                        ", pcpn=" + precipitation +
                        ", pres=" + pressure +
                        ", tmp=" + temperature +
                        ", vis=" + visibility +
                        '}';
            }

            /**
             * Current condition code and text, from code and txt; the code is a string here as
             * well.
             */
            public class NowCond {
                @Expose
                @SerializedName("code")
                private String code;
                @Expose
                @SerializedName("txt")
                private String text;

                public String getCode() {
                    return code;
                }

                public String getText() {
                    return text;
                }

                @Override
                public String toString() {
                    // The text is quoted and the code bare, the same pattern as Condition.
                    return "Cond{" +
                            "code=" + code +
                            ", txt='" + text + '\'' +
                            '}';
                }
            }

            /**
             * Current wind, read from deg, dir, sc and spd, all as strings.
             */
            public class NowWind {
                @Expose
                @SerializedName("deg")
                private String degree;
                @Expose
                @SerializedName("dir")
                private String direction;
                @Expose
                @SerializedName("sc")
                private String scale;
                @Expose
                @SerializedName("spd")
                private String speed;

                public String getDirection() {
                    return direction;
                }

                public String getScale() {
                    return scale;
                }

                public String getSpeed() {
                    return speed;
                }

                @Override
                public String toString() {
                    return "Wind{" +
                            "deg=" + degree +
                            ", dir='" + direction + '\'' +
                            ", sc='" + scale + '\'' +
                            ", spd=" + speed +
                            '}';
                }
            }
        }

        /**
         * Seven categories, each under its own key and each holding a brf and a txt string. Every
         * category has its own class of the same shape, so adding one means a new class and a
         * field here.
         */
        public class Suggestion {
            @Expose
            @SerializedName("comf")
            private Comfort comfort;
            @Expose
            @SerializedName("cw")
            private CarWash carWash;
            @Expose
            @SerializedName("drsg")
            private Dressing dressing;
            @Expose
            @SerializedName("flu")
            private Flu flu;
            @Expose
            @SerializedName("sport")
            private Sport sport;
            @Expose
            @SerializedName("trav")
            private Travel travel;
            @Expose
            @SerializedName("uv")
            private UvIndex uv;

            @Override
            public String toString() {
                // Prints each category under its JSON key, using that category's own toString.
                return "Suggestion{" +
                        "comf=" + comfort +
                        ", cw=" + carWash +
                        ", drsg=" + dressing +
                        ", flu=" + flu +
                        ", sport=" + sport +
                        ", trav=" + travel +
                        ", uv=" + uv +
                        '}';
            }

            public CarWash getCarWash() {
                return carWash;
            }

            public Dressing getDressing() {
                return dressing;
            }

            public Flu getFlu() {
                return flu;
            }

            public Sport getSport() {
                return sport;
            }

            public Travel getTravel() {
                return travel;
            }

            public UvIndex getUv() {
                return uv;
            }

            /**
             * Holds the brf and txt strings read from the comf key.
             */
            public class Comfort {
                @Expose
                @SerializedName("brf")
                private String brief;
                @Expose
                @SerializedName("txt")
                private String text;

                @Override
                public String toString() {
                    return "Comf{" +
                            "brf='" + brief + '\'' +
                            ", txt='" + text + '\'' +
                            '}';
                }
            }

            /**
             * Holds the brf and txt strings read from the cw key.
             */
            public class CarWash {
                @Expose
                @SerializedName("brf")
                private String brief;
                @Expose
                @SerializedName("txt")
                private String text;

                @Override
                public String toString() {
                    return "Cw{" +
                            "brf='" + brief + '\'' +
                            ", txt='" + text + '\'' +
                            '}';
                }

                public String getBrief() {
                    return brief;
                }

                public String getText() {
                    return text;
                }
            }

            /**
             * Holds the brf and txt strings read from the drsg key.
             */
            public class Dressing {
                @Expose
                @SerializedName("brf")
                private String brief;
                @Expose
                @SerializedName("txt")
                private String text;

                @Override
                public String toString() {
                    return "Drsg{" +
                            "brf='" + brief + '\'' +
                            ", txt='" + text + '\'' +
                            '}';
                }

                public String getBrief() {
                    return brief;
                }

                public String getText() {
                    return text;
                }
            }

            /**
             * Holds the brf and txt strings read from the flu key.
             */
            public class Flu {
                @Expose
                @SerializedName("brf")
                private String brief;
                @Expose
                @SerializedName("txt")
                private String text;

                @Override
                public String toString() {
                    return "Flu{" +
                            "brf='" + brief + '\'' +
                            ", txt='" + text + '\'' +
                            '}';
                }

                public String getBrief() {
                    return brief;
                }

                public String getText() {
                    return text;
                }
            }

            /**
             * Holds the brf and txt strings read from the sport key.
             */
            public class Sport {
                @Expose
                @SerializedName("brf")
                private String brief;
                @Expose
                @SerializedName("txt")
                private String text;

                @Override
                public String toString() {
                    return "Sport{" +
                            "brf='" + brief + '\'' +
                            ", txt='" + text + '\'' +
                            '}';
                }

                public String getBrief() {
                    return brief;
                }

                public String getText() {
                    return text;
                }
            }

            /**
             * Holds the brf and txt strings read from the trav key.
             */
            public class Travel {
                @Expose
                @SerializedName("brf")
                private String brief;
                @Expose
                @SerializedName("txt")
                private String text;

                @Override
                public String toString() {
                    return "Trav{" +
                            "brf='" + brief + '\'' +
                            ", txt='" + text + '\'' +
                            '}';
                }

                public String getBrief() {
                    return brief;
                }

                public String getText() {
                    return text;
                }
            }

            /**
             * Holds the brf and txt strings read from the uv key.
             */
            public class UvIndex {
                @Expose
                @SerializedName("brf")
                private String brief;
                @Expose
                @SerializedName("txt")
                private String text;

                @Override
                public String toString() {
                    return "Trav{" +
                            "brf='" + brief + '\'' +
                            ", txt='" + text + '\'' +
                            '}';
                }

                public String getBrief() {
                    return brief;
                }

                public String getText() {
                    return text;
                }
            }
        }
    }
}
