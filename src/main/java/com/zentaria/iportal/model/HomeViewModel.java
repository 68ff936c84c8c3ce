/*
 * Gathers the data for a home screen into twelve LiveData holders, one per section, such as
 * banner, weather, calendar, notices and food orders. Each load method picks a source: a request
 * through the HomeModel singleton whose callback posts the result, or a JSON string read from
 * HomeModel's cache by a menu key and parsed. Values go out through postValue, which may be called
 * from any thread; observers get them on the main thread. The load methods share no state apart
 * from their own holder, so callers may run them in any order and repeat them.
 */
package com.zentaria.iportal.model;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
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
import com.zentaria.iportal.bean.Gonggao;
import com.zentaria.iportal.bean.HomeClassRoomBean;
import com.zentaria.iportal.bean.HomeFirstItem;
import com.zentaria.iportal.bean.HomePageResult;
import com.zentaria.iportal.bean.OrderFoodBean;
import com.zentaria.iportal.bean.PocketAssistantResult;
import com.zentaria.iportal.bean.PocketManagerMessageBean;
import com.zentaria.iportal.bean.WeatherResult;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.Logger2;
import com.google.gson.Gson;

public class HomeViewModel extends ViewModel {
    /**
     * Each holder stays a private MutableLiveData and is handed out by a getter typed as LiveData,
     * so only this class's load methods can write to it.
     */
    private MutableLiveData<BannerListResult> bannerList = new MutableLiveData<>();
    private MutableLiveData<WeatherResult> weather = new MutableLiveData<>();
    private MutableLiveData<GetMyCalendarBean> calendar = new MutableLiveData<>();
    private MutableLiveData<PocketAssistantResult> pocketAssistant = new MutableLiveData<>();
    private MutableLiveData<String> pocketMessage = new MutableLiveData<>();
    private MutableLiveData<HomeFirstItem> firstItem = new MutableLiveData<>();
    private MutableLiveData<GetApplyIconBean> applyIcon = new MutableLiveData<>();
    private MutableLiveData<HomeClassRoomBean> classRoom = new MutableLiveData<>();
    private MutableLiveData<Gonggao> gonggao = new MutableLiveData<>();
    private MutableLiveData<OrderFoodBean> orderFood = new MutableLiveData<>();
    private MutableLiveData<AppModuleRollBean> moduleRoll = new MutableLiveData<>();
    private MutableLiveData<GetSalaryWeatherAndMore> salaryWeather = new MutableLiveData<>();

    public void loadBanner(boolean fromCache, String account) {
        // The request is sent only when fromCache is false and either the Notice menu flag is true
        // or its stored menu value is empty. With fromCache false, the flag false and a stored
        // value of "x", control falls to the cache branch. A false fromCache therefore does not by
        // itself force a network load.
        if (!fromCache && (AppPrefs.getMenuBoolean(AppContants.MenuKey.Notice.toString()) ||
                AppPrefs.menuValue(AppContants.MenuKey.Notice.toString()).isEmpty())) {
            HomeModel.getInstance().loadNotice(account, new ResultCallback<BannerListResult>() {
                @Override
                public void onResult(BannerListResult result) {
                    // The network result is posted as delivered, with no null check, unlike the
                    // cache branch below.
                    bannerList.postValue(result);
                }
            });
        } else {
            // Fastjson's parseObject returns null for null or empty text. The null check then
            // skips the post, so the holder keeps its previous value when nothing is cached.
            BannerListResult result = JSONObject.parseObject(HomeModel.getInstance().getCacheValue(AppContants.MenuKey.Notice.toString()), BannerListResult.class);
            if (result != null) {
                bannerList.postValue(result);
            }
        }
    }

    public void loadCalendar(boolean fromCache, String account, String contact, String email) {
        // Calendar has no menu-preference gate, so fromCache alone chooses between the cache and
        // the request.
        if (fromCache) {
            GetMyCalendarBean calendarBean = JSONObject.parseObject(HomeModel.getInstance().getCacheValue(AppContants.MenuKey.WorkCalander.toString()), GetMyCalendarBean.class);
            if (calendarBean != null) {
                calendar.postValue(calendarBean);
            }
        } else {
            HomeModel.getInstance().loadCalendar(account, contact, email, new ResultCallback<String>() {
                @Override
                public void onResult(String result) {
                    // An empty or null response is dropped, so a failed fetch leaves the last
                    // calendar in place. Otherwise the raw string is parsed here, because this
                    // HomeModel call hands back text rather than a bean.
                    if (!TextUtils.isEmpty(result)) {
                        GetMyCalendarBean calendarBean = JSONObject.parseObject(result, GetMyCalendarBean.class);
                        calendar.postValue(calendarBean);
                    }
                }
            });
        }
    }

    public void loadPocketMessage(boolean fromCache) {
        if (fromCache) {
            // The cached text is posted raw, even when it is null, because this holder carries the
            // JSON string itself rather than a parsed bean.
            pocketMessage.postValue(HomeModel.getInstance().getCacheValue(AppContants.CacheMenuKey.Pocket.toString()));
        } else {
            HomeModel.getInstance().loadPocket(new ResultCallback<String>() {
                @Override
                public void onResult(String result) {
                    if (!TextUtils.isEmpty(result)) {
                        PocketManagerMessageBean bean = new Gson().fromJson(result, PocketManagerMessageBean.class);
                        // The raw response string is posted, so observers get the same text format
                        // from both branches and parse it themselves.
                        pocketMessage.postValue(result);
                    }
                }
            });
        }
    }

    public void loadPocketAssistant(boolean fromCache) {
        if (fromCache) {
            // This entry is read under a CacheMenuKey rather than a MenuKey, the same key family
            // used by the order-food and new-card caches.
            PocketAssistantResult result = JSONObject.parseObject(HomeModel.getInstance().getCacheValue(AppContants.CacheMenuKey.PocketAssistant.toString()), PocketAssistantResult.class);
            if (result != null) {
                pocketAssistant.postValue(result);
            }
        } else {
            HomeModel.getInstance().loadPocketAssistant(new ResultCallback<PocketAssistantResult>() {
                @Override
                public void onResult(PocketAssistantResult result) {
                    pocketAssistant.postValue(result);
                }
            });
        }
    }

    public void loadWeather(boolean fromCache) {
        if (fromCache) {
            WeatherResult result = JSONObject.parseObject(HomeModel.getInstance().getCacheValue(AppContants.MenuKey.Weather.toString()), WeatherResult.class);
            if (result != null) {
                weather.postValue(result);
            }
        } else {
            HomeModel.getInstance().loadWeather(new ResultCallback<WeatherResult>() {
                @Override
                public void onResult(WeatherResult result) {
                    weather.postValue(result);
                }
            });
        }
    }

    public void loadNews(boolean fromCache) {
        Logger2.debug("homeWorkPlace", "getNews " + fromCache);
        // This uses the same gate as loadBanner, but under the NoticeList key. A request goes out
        // only when fromCache is false and the NoticeList flag is true or its menu value is empty.
        if (!fromCache && (AppPrefs.getMenuBoolean(AppContants.MenuKey.NoticeList.toString()) ||
                AppPrefs.menuValue(AppContants.MenuKey.NoticeList.toString()).isEmpty())) {
            HomeModel.getInstance().loadNoticeList(new ResultCallback<HomeFirstItem>() {
                @Override
                public void onResult(HomeFirstItem result) {
                    firstItem.postValue(result);
                }
            });
        } else {
            // The cached text goes through ResultParser with the result field name
            // "GetNoticeDeliverResult" rather than straight through fastjson, so its stored form
            // is that of a full home-page response.
            HomePageResult result = ResultParser.parseHomePageResult(App.getInstance(), HomeModel.getInstance().getCacheValue(AppContants.MenuKey.NoticeList.toString()), "GetNoticeDeliverResult");
            // Only the first notice item is posted, and only when the parsed list exists and holds
            // at least one entry. A null result, a null list or an empty list all post nothing.
            if (result != null && result.getHomeFirstItems() != null && result.getHomeFirstItems().size() > 0) {
                firstItem.postValue(result.getHomeFirstItems().get(0));
            }
        }
    }

    public void loadApplyIcon(boolean fromCache, String account) {
        // The menu gate here uses the ApplyBtn key. Its cache branch also runs when fromCache is
        // false but the flag is off and a menu value is stored.
        if (!fromCache && (AppPrefs.getMenuBoolean(AppContants.MenuKey.ApplyBtn.toString()) ||
                AppPrefs.menuValue(AppContants.MenuKey.ApplyBtn.toString()).isEmpty())) {
            HomeModel.getInstance().loadApplyButtons(account, new ResultCallback<GetApplyIconBean>() {
                @Override
                public void onResult(GetApplyIconBean result) {
                    applyIcon.postValue(result);
                }
            });
        } else {
            // JSON.parseObject and JSONObject.parseObject are the same fastjson static method,
            // because JSONObject extends JSON, so the cache reads behave alike whichever name is
            // used.
            GetApplyIconBean bean = JSON.parseObject(HomeModel.getInstance().getCacheValue(AppContants.MenuKey.ApplyBtn.toString()), GetApplyIconBean.class);
            if (bean != null) {
                applyIcon.postValue(bean);
            }
        }
    }

    public void loadClassRoom(boolean fromCache) {
        // The menu gate uses the XiaoWeiSingUp key for both the preference check and the cache
        // lookup below.
        if (!fromCache && (AppPrefs.getMenuBoolean(AppContants.MenuKey.XiaoWeiSingUp.toString()) ||
                AppPrefs.menuValue(AppContants.MenuKey.XiaoWeiSingUp.toString()).isEmpty())) {
            HomeModel.getInstance().loadCourseSignUp(new ResultCallback<HomeClassRoomBean>() {
                @Override
                public void onResult(HomeClassRoomBean result) {
                    classRoom.postValue(result);
                }
            });
        } else {
            HomeClassRoomBean result = JSON.parseObject(HomeModel.getInstance().getCacheValue(AppContants.MenuKey.XiaoWeiSingUp.toString()), HomeClassRoomBean.class);
            if (result != null) {
                classRoom.postValue(result);
            }
        }
    }

    public void loadGonggao(boolean fromCache, String account) {
        if (fromCache) {
            // Unlike the other cache reads, the cached string first passes through
            // AppUtil.getResultField, and only the returned text is parsed into Gonggao.
            Gonggao bean = JSON.parseObject(AppUtil.getResultField(HomeModel.getInstance().getCacheValue(AppContants.MenuKey.NoticeScroll.toString())), Gonggao.class);
            if (bean != null) {
                gonggao.postValue(bean);
            }
        } else {
            // The account is used only on the request path; the cache branch ignores it.
            HomeModel.getInstance().loadNoticeScroll(account, new ResultCallback<Gonggao>() {
                @Override
                public void onResult(Gonggao result) {
                    gonggao.postValue(result);
                }
            });
        }
    }

    public void loadOrderFood(boolean fromCache, String mobilePhone, String email) {
        if (fromCache) {
            // The phone and email arguments matter only to the request; the cached order is read
            // by key alone.
            OrderFoodBean result = JSON.parseObject(HomeModel.getInstance().getCacheValue(AppContants.CacheMenuKey.OrderFood.toString()), OrderFoodBean.class);
            if (result != null) {
                orderFood.postValue(result);
            }
        } else {
            HomeModel.getInstance().orderFood(mobilePhone, email, new ResultCallback<OrderFoodBean>() {
                @Override
                public void onResult(OrderFoodBean result) {
                    orderFood.postValue(result);
                }
            });
        }
    }

    public void loadModuleRoll(boolean fromCache, String account) {
        if (fromCache) {
            // The cache key NewCard pairs with loadNewCard in the request branch, and both feed
            // the moduleRoll holder.
            AppModuleRollBean result = JSONObject.parseObject(HomeModel.getInstance().getCacheValue(AppContants.CacheMenuKey.NewCard.toString()), AppModuleRollBean.class);
            if (result != null) {
                moduleRoll.postValue(result);
            }
        } else {
            HomeModel.getInstance().loadNewCard(account, new ResultCallback<AppModuleRollBean>() {
                @Override
                public void onResult(AppModuleRollBean result) {
                    moduleRoll.postValue(result);
                }
            });
        }
    }

    public void loadSalaryWeather(boolean fromCache, String account, String simpleVersion) {
        // The QuickShow gate works like the others. The account and simpleVersion arguments reach
        // HomeModel only when the request branch is taken.
        if (!fromCache && (AppPrefs.getMenuBoolean(AppContants.MenuKey.QuickShow.toString()) ||
                AppPrefs.menuValue(AppContants.MenuKey.QuickShow.toString()).isEmpty())) {
            HomeModel.getInstance().loadQuickShow(account, simpleVersion, new ResultCallback<GetSalaryWeatherAndMore>() {
                @Override
                public void onResult(GetSalaryWeatherAndMore result) {
                    salaryWeather.postValue(result);
                }
            });
        } else {
            // A null parse result is skipped, so an absent QuickShow cache leaves any earlier
            // value for observers.
            GetSalaryWeatherAndMore result = JSON.parseObject(HomeModel.getInstance().getCacheValue(AppContants.MenuKey.QuickShow.toString()), GetSalaryWeatherAndMore.class);
            if (result != null) {
                salaryWeather.postValue(result);
            }
        }
    }

    public void bindOwner(LifecycleOwner owner) {
    }

    /**
     * The getters return the same holder objects on every call, so an observer registered once
     * receives every later post from both branches.
     */
    public LiveData<BannerListResult> getBannerList() {
        return bannerList;
    }

    public LiveData<WeatherResult> getWeather() {
        return weather;
    }

    public LiveData<GetMyCalendarBean> getCalendar() {
        return calendar;
    }

    public LiveData<PocketAssistantResult> getPocketAssistant() {
        return pocketAssistant;
    }

    /**
     * Observers of this holder get JSON text, not a bean, and must parse it themselves.
     */
    public LiveData<String> getPocketMessage() {
        return pocketMessage;
    }

    /**
     * This holder only ever carries a single item: the first entry of the cached list, or whatever
     * loadNoticeList delivers.
     */
    public LiveData<HomeFirstItem> getFirstItem() {
        return firstItem;
    }

    public LiveData<GetApplyIconBean> getApplyIcon() {
        return applyIcon;
    }

    public LiveData<HomeClassRoomBean> getClassRoom() {
        return classRoom;
    }

    public LiveData<Gonggao> getGonggao() {
        return gonggao;
    }

    public LiveData<OrderFoodBean> getOrderFood() {
        return orderFood;
    }

    public LiveData<AppModuleRollBean> getModuleRoll() {
        return moduleRoll;
    }

    public LiveData<GetSalaryWeatherAndMore> getSalaryWeather() {
        return salaryWeather;
    }
}
