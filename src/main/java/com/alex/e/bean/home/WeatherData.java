package com.alex.e.bean.home;

/**
 * Date line and weather of the home menu (other.indexShortcut), cached between openings.
 */
public class WeatherData {
    public String date;
    public String week;
    public String lunar;
    public String area;
    /**
     * today_weather and tomorrow_weather are null when the response omits them, so check them
     * before reading their fields.
     */
    public TodayWeatherBean today_weather;
    public TomorrowWeatherBean tomorrow_weather;

    public String getDate() {
        return date;
    }

    public String getWeek() {
        return week;
    }

    public String getLunar() {
        return lunar;
    }

    public String getArea() {
        return area;
    }

    public TodayWeatherBean getToday_weather() {
        return today_weather;
    }

    public TomorrowWeatherBean getTomorrow_weather() {
        return tomorrow_weather;
    }

    /**
     * temp and aqi are kept as the server's text, not as numbers, so no unit or range is enforced
     * here.
     */
    public static class TodayWeatherBean {
        public String text;
        public String temp;
        public String aqi;
        public String image_url;

        public String getText() {
            return text;
        }

        public String getTemp() {
            return temp;
        }

        public String getAqi() {
            return aqi;
        }

        public String getImage_url() {
            return image_url;
        }
    }

    /**
     * Tomorrow carries a ready temp_desc text instead of a single temp, and it has no aqi.
     */
    public static class TomorrowWeatherBean {
        public String text;
        public String temp_desc;
        public String image_url;

        public String getText() {
            return text;
        }

        public String getTemp_desc() {
            return temp_desc;
        }

        public String getImage_url() {
            return image_url;
        }
    }
}
