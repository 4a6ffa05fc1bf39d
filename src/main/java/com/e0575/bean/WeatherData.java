package com.e0575.bean;

public class WeatherData {

    /**
     * Every value is kept as a string, including temp and aqi; no number parsing happens here.
     */
    private String temp;

    public String getTemp() {
        return temp;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    private String date;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    private String aqi;

    public String getAqi() {
        return aqi;
    }

    public void setAqi(String aqi) {
        this.aqi = aqi;
    }

    private String weather_image_url;

    public String getWeather_image_url() {
        return weather_image_url;
    }

    public void setWeather_image_url(String weather_image_url) {
        this.weather_image_url = weather_image_url;
    }

    private String weather_text;

    public String getWeather_text() {
        return weather_text;
    }

    public void setWeather_text(String weather_text) {
        this.weather_text = weather_text;
    }

    private String area;

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }
}
