/*
 * Wraps one list of WeatherBean under the HeWeather5 name; the getter and setter pass the list
 * reference through unchanged.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class WeatherResult {
    private List<WeatherBean> HeWeather5;

    public List<WeatherBean> getHeWeather5() {
        return HeWeather5;
    }

    public void setHeWeather5(List<WeatherBean> heWeather5) {
        HeWeather5 = heWeather5;
    }
}
