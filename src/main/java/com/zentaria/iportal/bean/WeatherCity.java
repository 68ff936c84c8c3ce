package com.zentaria.iportal.bean;

/**
 * One city of the weather city list and search: its id and its English and Chinese names.
 */
public class WeatherCity {

    private String cityId;
    private String englishName;
    private String chineseName;

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getEnglishName() {
        return englishName;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }

    public String getChineseName() {
        return chineseName;
    }

    public void setChineseName(String chineseName) {
        this.chineseName = chineseName;
    }
}
