/*
 * Loads the data for the home screen's cards from the server, one method per card, and passes each
 * parsed result to a caller-supplied ResultCallback. Most requests go through the RestClient
 * builder with a Func parameter naming the server function. loadNoticeList instead fills a
 * formatted GET URL, and orderFood can fall back to a plain OkHttp GET. Successful loads are
 * written into AppPrefs under a menu key and can be read back with getCacheValue. Several loaders
 * are gated by a per-key flag: they request only when the flag is set or nothing is cached, and
 * their failure paths set the flag so the next call tries again.
 */
package com.zentaria.iportal.model;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppContants;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.bean.AppModuleRollBean;
import com.zentaria.iportal.bean.BannerListResult;
import com.zentaria.iportal.bean.GetApplyIconBean;
import com.zentaria.iportal.bean.GetMyCalendarBean;
import com.zentaria.iportal.bean.GetSalaryWeatherAndMore;
import com.zentaria.iportal.bean.GetWeatherBean;
import com.zentaria.iportal.bean.Gonggao;
import com.zentaria.iportal.bean.HomeClassRoomBean;
import com.zentaria.iportal.bean.HomePageResult;
import com.zentaria.iportal.bean.KeyUrl;
import com.zentaria.iportal.bean.OrderFoodBean;
import com.zentaria.iportal.bean.PocketAssistantResult;
import com.zentaria.iportal.bean.WeatherResult;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.CollectionUtils;
import com.zentaria.iportal.utils.DateUtils;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.PinyinUtil;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.List;
import java.util.WeakHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;

public class HomeModel {

    /**
     * Single shared instance, created by getInstance on first use.
     */
    private static HomeModel instance;

    /**
     * Creates the instance lazily on the first call and returns that same object on every later
     * call.
     */
    public static HomeModel getInstance() {
        if (instance == null) instance = new HomeModel();
        return instance;
    }

    /**
     * Uses url as the Func value and delivers a BannerListResult. The request is sent only when
     * the Notice flag is set or no Notice cache exists. An isOk of "1" caches the extracted result
     * field and clears the flag. Any other isOk, a server error or a network failure sets the
     * flag, so the next call requests again.
     */
    public void loadNotice(String url, final ResultCallback callback) {
        if (AppPrefs.getMenuBoolean(AppContants.MenuKey.Notice.toString())
                || AppPrefs.menuValue(AppContants.MenuKey.Notice.toString()).isEmpty()) {
            RestClient.builder()
                    .param("Func", url)
                    .param("", AppPrefs.userId(App.getInstance()))
                    .param("AccountId", AppPrefs.uid(App.getInstance()))
                    .success(new StringCallback() {
                        @Override
                        public void onSuccess(String response) {
                            // An empty response is ignored: it changes neither the cache nor the
                            // flag, and the callback is not called.
                            if (!TextUtils.isEmpty(response)) {
                                String result = AppUtil.getResultField(response);
                                BannerListResult banner = JSON.parseObject(AppUtil.getResultField(response), BannerListResult.class);
                                if (TextUtils.equals(banner.getIsOk(), "1")) {
                                    saveCache(AppContants.MenuKey.Notice.toString(), result);
                                    callback.onResult(banner);
                                } else {
                                    AppPrefs.setMenuBoolean(AppContants.MenuKey.Notice.toString(), true);
                                }
                            }
                        }
                    })
                    .error(new ErrorCallback() {
                        @Override
                        public void onError(int code, String msg) {
                            AppPrefs.setMenuBoolean(AppContants.MenuKey.Notice.toString(), true);
                        }
                    })
                    .failure(new FailureCallback() {
                        @Override
                        public void onFailure() {
                            AppPrefs.setMenuBoolean(AppContants.MenuKey.Notice.toString(), true);
                        }
                    })
                    .builder()
                    .post();
        }
    }

    /**
     * 获取我的日历
     */
    public void loadCalendar(String premissionNumber, String time, String url, final ResultCallback callback) {
        //根据权限数字转换成key
        KeyUrl keyUrl = null;
        // premissionNumber is a JSON array of KeyUrl entries and only the first is used, so a
        // non-empty value must hold at least one entry. When it is empty, the request carries no
        // KeyUrl.
        if (!TextUtils.isEmpty(premissionNumber)) {
            List<KeyUrl> keyUrls = JSON.parseArray(premissionNumber, KeyUrl.class);
            keyUrl = keyUrls.get(0);
        }
        Logger2.debug("homeWorkPlace", "getCalendarFromServer");
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("", App.getInstance().getUserId());
        params.put("Month", time);
        // For example, a url of "NULL" sends Func AppHomePage-GetMyCalendar, while any other
        // non-empty value is sent unchanged.
        if (url == null || "".equals(url) || "NULL".equals(url)) {
            params.put("Func", "AppHomePage-GetMyCalendar");
        } else {
            params.put("Func", url);
        }
        // Copied into a final local because keyUrl is assigned twice and so cannot be captured by
        // the anonymous callback.
        final KeyUrl finalKeyUrl = keyUrl;
        RestClient.builder()
                .keyUrl(finalKeyUrl)
                .params(params)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        // The key that configured the request is also passed to
                        // getResultFieldWithType, with 0 when no KeyUrl was given.
                        String result=AppUtil.getResultFieldWithType(response,finalKeyUrl==null?0:finalKeyUrl.getKey());
                        GetMyCalendarBean bean = com.alibaba.fastjson.JSON.parseObject(result, GetMyCalendarBean.class);
                        // This loader is not gated by the WorkCalander flag and always requests.
                        // It delivers the extracted result string rather than the parsed bean. A
                        // null bean is ignored, and a not-ok bean shows its message.
                        if (bean != null) {
                            if ("1".equals(bean.getIsOK())) {
                                saveCache(AppContants.MenuKey.WorkCalander.toString(), result);
                                callback.onResult(result);
                            } else {
                                ToastUtils.show(App.getInstance(), bean.getMsg());
                            }
                        }
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.show(App.getInstance(), msg);
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                    }
                })
                .builder()
                .post();
    }

    /**
     * 获取口袋助理的数据
     */
    public void loadPocketAssistant(final ResultCallback callback) {
        // Always requests, with no flag check. An isOk of "1" caches the result field under the
        // PocketAssistant cache key and delivers a PocketAssistantResult; any other isOk shows the
        // server message. Network failures are silent.
        RestClient.builder()
                .param("", App.getInstance().getUserId())
                .param("AccountId", App.getUid())
                .param("Func", "AppPocketAssistant-GetDetailList")
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        String result = AppUtil.getResultField(response);
                        if (!TextUtils.isEmpty(result)) {
                            PocketAssistantResult assistantResult = JSONObject.parseObject(result, PocketAssistantResult.class);
                            if (assistantResult.getIsOk().equals("1")) {
                                saveCache(AppContants.CacheMenuKey.PocketAssistant.toString(), result);
                                callback.onResult(assistantResult);
                            } else {
                                ToastUtils.show(App.getInstance(), assistantResult.getMsg());
                            }
                        }
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.show(App.getInstance(), msg);
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                    }
                })
                .builder()
                .post();
    }

    /**
     * 获取口袋的数据
     */
    public void loadPocket(final ResultCallback callback) {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        // The Func comes from UrlConfig.pocketFunc and is captured by the success callback for
        // logging.
        String func = new UrlConfig().pocketFunc;
        params.put("AccountId", App.getUid());
        params.put("Func", func);
        RestClient.builder()
                .params(params)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        // The extracted result field is only logged. The whole response is what
                        // gets cached and delivered as a String, so the Pocket cache holds a
                        // different format from most other keys.
                        String result = AppUtil.getResultField(response);
                        Logger2.info(func, result);

                        if (!TextUtils.isEmpty(response)) {
                            saveCache(AppContants.CacheMenuKey.Pocket.toString(), response);
                            callback.onResult(response);
                        }
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.show(App.getInstance(), msg);
                    }
                })
                .builder()
                .post();
    }

    /**
     * 获取天气预报的数据
     */
    public void loadWeather(final ResultCallback callback) {
        // Uses the saved weather city, or the value returned by PinyinUtil.toPinyin in lowercase
        // when no city is saved.
        final String city = TextUtils.isEmpty(AppPrefs.weatherCity(App.getInstance()))
                ? PinyinUtil.toPinyin(App.getInstance(), "", net.sourceforge.pinyin4j.format.HanyuPinyinCaseType.LOWERCASE) : AppPrefs.weatherCity(App.getInstance());
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("City", city);
        params.put("CityId", "");
        // A null user id is sent as an empty string rather than null.
        params.put("UserId", TextUtils.isEmpty(App.getInstance().getUserId())
                ? "" : App.getInstance().getUserId());
        params.put("Func", "Weather-GetCityWeatherInfo");

        RestClient.builder()
                .params(params)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        Logger2.debug("Weather==", response);
                        // The response is unwrapped twice. The result field becomes a
                        // GetWeatherBean, and that bean's content is itself a JSON string whose
                        // result member is cached and parsed into the delivered WeatherResult.
                        GetWeatherBean getWeatherBean = JSON.parseObject(AppUtil.getResultField(response), GetWeatherBean.class);
                        try {
                            String result = new org.json.JSONObject(getWeatherBean.getContent()).getString("result");
                            saveCache(AppContants.MenuKey.Weather.toString(), result);
                            WeatherResult weatherResult = JSON.parseObject(result, WeatherResult.class);
                            callback.onResult(weatherResult);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.show(App.getInstance(), msg);
                    }
                })
                .builder()
                .post();
    }

    /**
     * 加载首页公告列表（list底部）
     */
    public void loadNoticeList(final ResultCallback callback) {
        // Gated by the NoticeList flag in the same way as loadNotice, but sent as a GET to a full
        // URL rather than a Func post.
        if (AppPrefs.getMenuBoolean(AppContants.MenuKey.NoticeList.toString())
                || AppPrefs.menuValue(AppContants.MenuKey.NoticeList.toString()).isEmpty()) {
            UrlConfig urlConfig = new UrlConfig();
            // Fills UrlConfig.noticeListUrlFormat with four encrypted, URL-encoded values,
            // starting with the device IMEI, the app version number and the uid.
            String url = String.format(urlConfig.noticeListUrlFormat, URLEncoder.encode(AppUtil.getEncryptedImei(App.getInstance())),
                    URLEncoder.encode(AppUtil.getEncryptedAppVersionNumber(App.getInstance())),
                    URLEncoder.encode(AppUtil.encrypt(App.getInstance().getUid())),
                    URLEncoder.encode(AppUtil.encrypt("")));
            RestClient.builder()
                    .url(url)
                    .success(new StringCallback() {
                        @Override
                        public void onSuccess(String response) {
                            // ResultParser reads the response under the GetNoticeDeliverResult
                            // member. Only the first home item is delivered, but the whole
                            // response is cached. An isOk other than "1" changes neither cache nor
                            // flag, while an empty item list sets the flag.
                            HomePageResult homePageResult = ResultParser.parseHomePageResult(App.getInstance(), response, "GetNoticeDeliverResult");
                            if (homePageResult.getIsOk().equals("1")) {
                                if (!CollectionUtils.isEmpty(homePageResult.getHomeFirstItems())) {
                                    saveCache(AppContants.MenuKey.NoticeList.toString(), response);
                                    callback.onResult(homePageResult.getHomeFirstItems().get(0));
                                } else {
                                    AppPrefs.setMenuBoolean(AppContants.MenuKey.NoticeList.toString(), true);
                                }
                            }
                        }
                    })
                    .failure(new FailureCallback() {
                        @Override
                        public void onFailure() {
                            AppPrefs.setMenuBoolean(AppContants.MenuKey.NoticeList.toString(), true);
                        }
                    })
                    .error(new ErrorCallback() {
                        @Override
                        public void onError(int code, String msg) {
                            AppPrefs.setMenuBoolean(AppContants.MenuKey.NoticeList.toString(), true);
                        }
                    })
                    .builder()
                    .get();
        }
    }

    /**
     * 获取我的申请列表的数据
     */
    public void loadApplyButtons(final String url, final ResultCallback callback) {
        // Gated by the ApplyBtn flag and delivers a GetApplyIconBean. Every outcome other than an
        // isOK of "1" sets the flag so the next call retries, and a not-ok bean or a server error
        // also shows a toast.
        if (AppPrefs.getMenuBoolean(AppContants.MenuKey.ApplyBtn.toString())
                || AppPrefs.menuValue(AppContants.MenuKey.ApplyBtn.toString()).isEmpty()) {
            WeakHashMap<String, Object> params = new WeakHashMap<>();
            params.put("", App.getInstance().getUserId());
            params.put("Func", url);

            RestClient.builder()
                    .params(params)
                    .success(new StringCallback() {
                        @Override
                        public void onSuccess(String response) {
                            String result = AppUtil.getResultField(response);
                            GetApplyIconBean applyIconBean = JSON.parseObject(result, GetApplyIconBean.class);
                            if (applyIconBean != null) {
                                if ("1".equals(applyIconBean.getIsOK())) {
                                    saveCache(AppContants.MenuKey.ApplyBtn.toString(), result);
                                    callback.onResult(applyIconBean);
                                } else {
                                    ToastUtils.show(App.getInstance(), applyIconBean.getMsg());
                                    AppPrefs.setMenuBoolean(AppContants.MenuKey.ApplyBtn.toString(), true);
                                }
                            } else {
                                AppPrefs.setMenuBoolean(AppContants.MenuKey.ApplyBtn.toString(), true);
                            }

                        }
                    })
                    .failure(new FailureCallback() {
                        @Override
                        public void onFailure() {
                            AppPrefs.setMenuBoolean(AppContants.MenuKey.ApplyBtn.toString(), true);

                        }
                    })
                    .error(new ErrorCallback() {
                        @Override
                        public void onError(int code, String msg) {
                            ToastUtils.show(App.getInstance(), msg);
                            AppPrefs.setMenuBoolean(AppContants.MenuKey.ApplyBtn.toString(), true);

                        }
                    })
                    .builder()
                    .post();
        }
    }

    /**
     * 获取小薇课堂的数据
     */
    public void loadCourseSignUp(final ResultCallback callback) {
        // Follows the same gating and retry pattern as loadApplyButtons, using the XiaoWeiSingUp
        // key, the fixed Func AppHomePage-GetCoursePply and a HomeClassRoomBean result.
        if (AppPrefs.getMenuBoolean(AppContants.MenuKey.XiaoWeiSingUp.toString())
                || AppPrefs.menuValue(AppContants.MenuKey.XiaoWeiSingUp.toString()).isEmpty()) {
            WeakHashMap<String, Object> params = new WeakHashMap<>();
            params.put("", App.getInstance().getUserId());
            params.put("Func", "AppHomePage-GetCoursePply");

            RestClient.builder()
                    .params(params)
                    .success(new StringCallback() {
                        @Override
                        public void onSuccess(String response) {
                            String result = AppUtil.getResultField(response);
                            HomeClassRoomBean bean = JSON.parseObject(result, HomeClassRoomBean.class);
                            if (bean != null) {
                                if ("1".equals(bean.getIsOK())) {
                                    saveCache(AppContants.MenuKey.XiaoWeiSingUp.toString(), result);
                                    callback.onResult(bean);
                                } else {
                                    ToastUtils.show(App.getInstance(), bean.getMsg());
                                    AppPrefs.setMenuBoolean(AppContants.MenuKey.XiaoWeiSingUp.toString(), true);
                                }
                            } else {
                                AppPrefs.setMenuBoolean(AppContants.MenuKey.XiaoWeiSingUp.toString(), true);
                            }
                        }
                    })
                    .failure(new FailureCallback() {
                        @Override
                        public void onFailure() {
                            AppPrefs.setMenuBoolean(AppContants.MenuKey.XiaoWeiSingUp.toString(), true);

                        }
                    })
                    .error(new ErrorCallback() {
                        @Override
                        public void onError(int code, String msg) {
                            ToastUtils.show(App.getInstance(), msg);
                            AppPrefs.setMenuBoolean(AppContants.MenuKey.XiaoWeiSingUp.toString(), true);

                        }
                    })
                    .builder()
                    .post();
        }

    }

    /**
     * 获取公告滚动
     */
    public void loadNoticeScroll(final String url, final ResultCallback callback) {
        // Not gated, so it always requests, though failures and errors still set the NoticeScroll
        // flag. It caches the whole response but delivers the parsed Gonggao.
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        String version = AppUtil.getAppVersionName(App.getInstance());
        // Drops the first character of the version name, so a name such as "V3.2.1" is sent as
        // "3.2.1". The name must therefore have at least one character.
        String appVersion = version.substring(1, version.length());
        params.put("Func", url);
        params.put("AccountId", App.getUid());
        params.put("AppVersion", appVersion);
        params.put("Site", "");

        RestClient.builder()
                .params(params)
                .success(new StringCallback() {
                    @SuppressLint("LongLogTag")
                    @Override
                    public void onSuccess(String response) {
                        Gonggao gonggao = JSON.parseObject(AppUtil.getResultField(response), Gonggao.class);
                        if (gonggao.getIsOK().equals("1")) {
                            saveCache(AppContants.MenuKey.NoticeScroll.toString(), response);
                            callback.onResult(gonggao);
                        } else
                            AppPrefs.setMenuBoolean(AppContants.MenuKey.NoticeScroll.toString(), true);
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        AppPrefs.setMenuBoolean(AppContants.MenuKey.NoticeScroll.toString(), true);
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.show(App.getInstance(), msg);
                        AppPrefs.setMenuBoolean(AppContants.MenuKey.NoticeScroll.toString(), true);

                    }
                })
                .builder()
                .post();
    }

    /**
     * 获取员工食堂的数据
     */
    public void orderFood(final String title, String mainUrl, final ResultCallback callback) {
        // A non-empty title is sent as the Func of a RestClient request, and a null title also
        // takes this branch. An empty title switches to a direct GET of mainUrl.
        if (!"".equals(title)) {
            WeakHashMap<String, Object> params = new WeakHashMap<>();
            params.put("Func", title);
            params.put("", App.getInstance().getUserId());

            RestClient.builder()
                    .params(params)
                    .success(new StringCallback() {
                        @SuppressLint("LongLogTag")
                        @Override
                        public void onSuccess(String result) {
                            // Any exception while unwrapping or parsing is swallowed. Like
                            // failures and errors here, it leaves both the cache and the callback
                            // untouched.
                            try {
                                String response = AppUtil.getResultField(result);
                                OrderFoodBean orderFoodBean = JSON.parseObject(response, OrderFoodBean.class);
                                if (orderFoodBean != null && "1".equals(orderFoodBean.getIsOk())) {
                                    saveCache(AppContants.CacheMenuKey.OrderFood.toString(), response);
                                    callback.onResult(orderFoodBean);
                                }
                            } catch (Exception ex) {
                            }
                        }
                    })
                    .failure(new FailureCallback() {
                        @Override
                        public void onFailure() {
                        }
                    })
                    .error(new ErrorCallback() {
                        @Override
                        public void onError(int code, String msg) {
                        }
                    })
                    .builder()
                    .post();
        } else {
            // A new OkHttpClient is built on each call. OkHttp runs onResponse on its own worker
            // thread, so callback.onResult is called there, not on the thread that called
            // orderFood.
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(mainUrl)
                    .build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // This body is parsed as is, without the result-field extraction used in the
                    // RestClient branch. The OrderFood cache therefore holds whichever format the
                    // last successful branch produced.
                    String result = response.body().string();
                    OrderFoodBean orderFoodBean = JSON.parseObject(result, OrderFoodBean.class);
                    if (orderFoodBean != null && "1".equals(orderFoodBean.getIsOk())) {
                        saveCache(AppContants.CacheMenuKey.OrderFood.toString(), result);
                        callback.onResult(orderFoodBean);
                    }
                }

                @Override
                public void onFailure(Call call, IOException e) {
                }
            });
        }

    }

    /**
     * 获取最新服务卡片数据
     */
    public void loadNewCard(String func, final ResultCallback callback) {
        // Always requests. An isOk of "1" caches the result field and delivers an
        // AppModuleRollBean, and "0" shows the server message. Any other value, an error or a
        // failure does nothing.
        RestClient.builder()
                .param("", App.getInstance().getUserId())
                .param("Func", func)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        String result = AppUtil.getResultField(response);
                        AppModuleRollBean rollBean = JSON.parseObject(result, AppModuleRollBean.class);
                        if (rollBean.getIsOk().equals("1")) {
                            saveCache(AppContants.CacheMenuKey.NewCard.toString(), result);
                            callback.onResult(rollBean);
                        } else if (rollBean.getIsOk().equals("0")) {
                            ToastUtils.show(App.getInstance(), rollBean.getMsg());
                        }
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                    }
                })
                .builder()
                .post();
    }



    /**
     * 获取生活助手的数据
     *
     * @param title            请求的Func
     * @param premissionNumber 权限数字
     */
    public void loadQuickShow(final String title, final String premissionNumber, final ResultCallback callback) {
        // Gated by the QuickShow flag; once a result is stored, later calls skip the request until
        // the flag is set again elsewhere.
        if (AppPrefs.getMenuBoolean(AppContants.MenuKey.QuickShow.toString())
                || AppPrefs.menuValue(AppContants.MenuKey.QuickShow.toString()).isEmpty()) {

            // The current day in year/month/day form is sent as WorkDate, with the same city
            // fallback as loadWeather.
            String time = DateUtils.formatMillisWithPattern(System.currentTimeMillis(), "yyyy/MM/dd");
            final String city = TextUtils.isEmpty(AppPrefs.weatherCity(App.getInstance()))
                    ? PinyinUtil.toPinyin(App.getInstance(), "", net.sourceforge.pinyin4j.format.HanyuPinyinCaseType.LOWERCASE) : AppPrefs.weatherCity(App.getInstance());
            // As in loadCalendar, only the first KeyUrl of premissionNumber is used, and it
            // configures both the request and the result extraction.
            KeyUrl keyUrl = null;
            if (!TextUtils.isEmpty(premissionNumber)) {
                List<KeyUrl> keyUrls = JSON.parseArray(premissionNumber, KeyUrl.class);
                keyUrl = keyUrls.get(0);
            }

            WeakHashMap<String, Object> params = new WeakHashMap<>();
            params.put("", App.getInstance().getUserId());
            params.put("WorkDate", time);
            params.put("City", city);
            params.put("Func", title);
            final KeyUrl finalKeyUrl = keyUrl;
            RestClient.builder()
                    .keyUrl(finalKeyUrl)
                    .params(params)
                    .success(new StringCallback() {
                        @Override
                        public void onSuccess(String response) {

                            String result= AppUtil.getResultFieldWithType(response,finalKeyUrl==null?0:finalKeyUrl.getKey());
                            Logger2.debug("Weather==", result);
                            // Writes the cache and clears the flag directly, as saveCache does,
                            // before parsing. The cache is therefore refreshed even if the result
                            // does not parse into GetSalaryWeatherAndMore. No isOk check is made,
                            // and failures and errors leave the flag unchanged.
                            AppPrefs.setMenuValue(AppContants.MenuKey.QuickShow.toString(), result);
                            AppPrefs.setMenuBoolean(AppContants.MenuKey.QuickShow.toString(), false);
                            GetSalaryWeatherAndMore getSalaryWeatherAndMore = JSON.parseObject(result, GetSalaryWeatherAndMore.class);
                            callback.onResult(getSalaryWeatherAndMore);
                        }
                    })
                    .failure(new FailureCallback() {
                        @Override
                        public void onFailure() {
                        }
                    })
                    .error(new ErrorCallback() {
                        @Override
                        public void onError(int code, String msg) {
                        }
                    })
                    .builder()
                    .post();

        }
    }

    /**
     * 根据key获取缓存
     */
    public String getCacheValue(String key) {
        // Returns what the loaders stored under key, and the format depends on the loader. Most
        // keys hold an extracted result field, but Pocket, NoticeList and NoticeScroll hold the
        // whole response, and Weather holds the inner result member.
        return AppPrefs.menuValue(key);
    }

    /**
     * Stores value under key and clears that key's flag. The gated loaders then skip their request
     * until a later failure sets the flag again.
     */
    private void saveCache(String key, String value) {
        AppPrefs.setMenuValue(key, value);
        AppPrefs.setMenuBoolean(key, false);
    }
}
