/*
 * Extends CommonResult with a single list of WeatherCity entries, held in the lowercase field
 * list.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class GetWeatherCityList extends CommonResult {

    private List<WeatherCity> list;

    public List<WeatherCity> getList() {
        return list;
    }

    public void setList(List<WeatherCity> list) {
        this.list = list;
    }
}
