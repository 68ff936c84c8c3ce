/*
 * Mirrors one weather report as a tree: the top bean holds air quality, city, the current
 * condition, the daily and hourly forecast lists and suggestions, each as its own nested type down
 * to plain strings. Readers walk the tree from the top, as in getNow().getCond().getNowIcon(), and
 * any level stays null when the source omits it, so each step needs a null check. Every leaf is
 * text; nothing here parses temperatures, dates or indices, and the lists keep the order they were
 * set in, since nothing sorts them.
 */
package com.zentaria.iportal.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One entry of the HeWeather5 list in WeatherResult, read by fastjson. The nested classes follow
 * the JSON objects the weather screens read (basic, now.cond, aqi.city, daily_forecast,
 * hourly_forecast, suggestion). All of them are Serializable because the bean is passed in
 * intents and fragment arguments.
 */
public class WeatherBean implements Serializable {

    /**
     * Air quality values are two levels down: getAqi().getCity() then aqi, pm25 or qlty.
     */
    private Aqi aqi;
    private Basic basic;
    /**
     * The field and its accessors spell daily_Forecast with a capital F; keep the field, getter
     * and setter names in step when renaming, since a bean mapper derives the property name from
     * them.
     */
    private List<DailyForecast> daily_Forecast;
    /**
     * Each hourly entry carries its own date and a single tmp string, unlike the daily entries.
     */
    private List<HourlyForecast> hourly_forecast;
    private Now now;
    private Suggestion suggestion;

    public Aqi getAqi() {
        return aqi;
    }

    public void setAqi(Aqi aqi) {
        this.aqi = aqi;
    }

    public Basic getBasic() {
        return basic;
    }

    public void setBasic(Basic basic) {
        this.basic = basic;
    }

    public List<DailyForecast> getDaily_Forecast() {
        return daily_Forecast;
    }

    public void setDaily_Forecast(List<DailyForecast> daily_Forecast) {
        this.daily_Forecast = daily_Forecast;
    }

    public List<HourlyForecast> getHourly_forecast() {
        return hourly_forecast;
    }

    public void setHourly_forecast(List<HourlyForecast> hourly_forecast) {
        this.hourly_forecast = hourly_forecast;
    }

    public Now getNow() {
        return now;
    }

    public void setNow(Now now) {
        this.now = now;
    }

    public Suggestion getSuggestion() {
        return suggestion;
    }

    public void setSuggestion(Suggestion suggestion) {
        this.suggestion = suggestion;
    }

    /**
     * Every nested type is static, so serializing one does not pull in an enclosing WeatherBean
     * instance; an inner (non-static) class would hold a hidden reference to one.
     */
    public static class Aqi implements Serializable {

        private AqiCity city;

        public AqiCity getCity() {
            return city;
        }

        public void setCity(AqiCity city) {
            this.city = city;
        }
    }

    /**
     * aqi and pm25 are text; parse them before comparing levels.
     */
    public static class AqiCity implements Serializable {

        private String aqi;
        private String pm25;
        private String qlty;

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

        public String getQlty() {
            return qlty;
        }

        public void setQlty(String qlty) {
            this.qlty = qlty;
        }
    }

    public static class Basic implements Serializable {

        private String city;

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }
    }

    /**
     * Now exposes only cond, so current-condition values are read as getNow().getCond().
     */
    public static class Now implements Serializable {

        private NowCond cond;

        public NowCond getCond() {
            return cond;
        }

        public void setCond(NowCond cond) {
            this.cond = cond;
        }
    }

    /**
     * Four independent strings; none depends on another, and any may be null.
     */
    public static class NowCond implements Serializable {

        private String detailBg;
        private String homeBg;
        private String homeIcon;
        private String nowIcon;

        public String getDetailBg() {
            return detailBg;
        }

        public void setDetailBg(String detailBg) {
            this.detailBg = detailBg;
        }

        public String getHomeBg() {
            return homeBg;
        }

        public void setHomeBg(String homeBg) {
            this.homeBg = homeBg;
        }

        public String getHomeIcon() {
            return homeIcon;
        }

        public void setHomeIcon(String homeIcon) {
            this.homeIcon = homeIcon;
        }

        public String getNowIcon() {
            return nowIcon;
        }

        public void setNowIcon(String nowIcon) {
            this.nowIcon = nowIcon;
        }
    }

    /**
     * A single day: sun times, condition, date, humidity, temperature range and wind; date and hum
     * stay as received.
     */
    public static class DailyForecast implements Serializable {

        private Astro astro;
        private DailyCond cond;
        private String date;
        private String hum;
        private Tmp tmp;
        private Wind wind;

        public Astro getAstro() {
            return astro;
        }

        public void setAstro(Astro astro) {
            this.astro = astro;
        }

        public DailyCond getCond() {
            return cond;
        }

        public void setCond(DailyCond cond) {
            this.cond = cond;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getHum() {
            return hum;
        }

        public void setHum(String hum) {
            this.hum = hum;
        }

        public Tmp getTmp() {
            return tmp;
        }

        public void setTmp(Tmp tmp) {
            this.tmp = tmp;
        }

        public Wind getWind() {
            return wind;
        }

        public void setWind(Wind wind) {
            this.wind = wind;
        }
    }

    /**
     * Two strings read as they are; nothing here parses them.
     */
    public static class Astro implements Serializable {

        private String sr;
        private String ss;

        public String getSr() {
            return sr;
        }

        public void setSr(String sr) {
            this.sr = sr;
        }

        public String getSs() {
            return ss;
        }

        public void setSs(String ss) {
            this.ss = ss;
        }
    }

    /**
     * Each cond level has its own type with only its own fields: DailyCond has imgUrl, txt_d and
     * txt_n, HourlyCond only imgUrl, and NowCond four other strings.
     */
    public static class DailyCond implements Serializable {

        private String imgUrl;
        private String txt_d;
        private String txt_n;

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getTxt_d() {
            return txt_d;
        }

        public void setTxt_d(String txt_d) {
            this.txt_d = txt_d;
        }

        public String getTxt_n() {
            return txt_n;
        }

        public void setTxt_n(String txt_n) {
            this.txt_n = txt_n;
        }
    }

    /**
     * max and min are text, so compare them numerically after parsing: as strings
     * "9".compareTo("10") is positive, which ranks 9 above 10.
     */
    public static class Tmp implements Serializable {

        private String max;
        private String min;

        public String getMax() {
            return max;
        }

        public void setMax(String max) {
            this.max = max;
        }

        public String getMin() {
            return min;
        }

        public void setMin(String min) {
            this.min = min;
        }
    }

    /**
     * dir and sc are stored as received, with no parse.
     */
    public static class Wind implements Serializable {

        private String dir;
        private String sc;

        public String getDir() {
            return dir;
        }

        public void setDir(String dir) {
            this.dir = dir;
        }

        public String getSc() {
            return sc;
        }

        public void setSc(String sc) {
            this.sc = sc;
        }
    }

    /**
     * Here tmp is a plain String, while in DailyForecast tmp is a Tmp object with max and min, so
     * the same name has a different type at each level.
     */
    public static class HourlyForecast implements Serializable {

        private HourlyCond cond;
        private String date;
        private String tmp;

        public HourlyCond getCond() {
            return cond;
        }

        public void setCond(HourlyCond cond) {
            this.cond = cond;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getTmp() {
            return tmp;
        }

        public void setTmp(String tmp) {
            this.tmp = tmp;
        }
    }

    /**
     * Carries only an image URL; the hourly condition has no text fields.
     */
    public static class HourlyCond implements Serializable {

        private String imgUrl;

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }
    }

    /**
     * The four slots share the SuggestionItem type, and each can be null on its own.
     */
    public static class Suggestion implements Serializable {

        private SuggestionItem air;
        private SuggestionItem cw;
        private SuggestionItem drsg;
        private SuggestionItem uv;

        public SuggestionItem getAir() {
            return air;
        }

        public void setAir(SuggestionItem air) {
            this.air = air;
        }

        public SuggestionItem getCw() {
            return cw;
        }

        public void setCw(SuggestionItem cw) {
            this.cw = cw;
        }

        public SuggestionItem getDrsg() {
            return drsg;
        }

        public void setDrsg(SuggestionItem drsg) {
            this.drsg = drsg;
        }

        public SuggestionItem getUv() {
            return uv;
        }

        public void setUv(SuggestionItem uv) {
            this.uv = uv;
        }
    }

    /**
     * One type shared by all four Suggestion slots, so a change here alters every one of them.
     */
    public static class SuggestionItem implements Serializable {

        private String brf;
        private String txt;

        public String getBrf() {
            return brf;
        }

        public void setBrf(String brf) {
            this.brf = brf;
        }

        public String getTxt() {
            return txt;
        }

        public void setTxt(String txt) {
            this.txt = txt;
        }
    }
}
