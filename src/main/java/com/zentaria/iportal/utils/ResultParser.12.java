package com.zentaria.iportal.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import com.zentaria.iportal.food.bean.FoodFilter;
import com.zentaria.iportal.food.bean.FoodFilterFilter;
import com.zentaria.iportal.food.bean.FoodFilterFilterItem;
import com.zentaria.iportal.food.bean.FoodFilterLocation;
import com.zentaria.iportal.food.bean.FoodFilterLocationChild;
import com.zentaria.iportal.food.bean.FoodGroupBuying;
import com.zentaria.iportal.food.bean.FoodHome;
import com.zentaria.iportal.food.bean.FoodHomeArea;
import com.zentaria.iportal.food.bean.FoodItem;
import com.zentaria.iportal.food.bean.FoodMineBean;
import com.zentaria.iportal.food.bean.FoodMineTeam;
import com.zentaria.iportal.food.bean.FoodModule;
import com.zentaria.iportal.food.bean.FoodModuleItem;
import com.zentaria.iportal.food.bean.GroupBuyingItem;
import com.zentaria.iportal.food.bean.MineTeamMember;
import com.zentaria.iportal.life.bean.BaseItem;
import com.zentaria.iportal.life.bean.BlockInfo;
import com.zentaria.iportal.life.bean.ClothesPicItem;
import com.zentaria.iportal.life.bean.LifeClothesBean;
import com.zentaria.iportal.life.bean.LifeFoodBean;
import com.zentaria.iportal.life.bean.LifeHomeBaseBean;
import com.zentaria.iportal.life.bean.RestaurantItem;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResultParser {

	private static String TAG = ResultParser.class.getSimpleName();

	public FoodHome loadFoodHome(String url, final Context context) {
		final String filePath = context.getExternalFilesDir(
				Environment.DIRECTORY_PICTURES).getAbsolutePath()
				+ "/food/getFoodHomeInfo.txt";
		String result;
		if (TextUtils.isEmpty(url)) {
			result = AppUtil.readFileAsString(filePath);
		} else {
			result = requestServer(url);
		}

		FoodHome data = null;
		if (result != null) {
			data = new FoodHome();
			try {
				JSONObject object = new JSONObject(result);
				object = object.getJSONObject("GetIndexResult");
				data.setIsOk(object.getString("IsOK"));
				data.setMsg(object.getString("Msg"));

				List<FoodItem> banners = new ArrayList<FoodItem>();
				JSONArray array = object.getJSONArray("Banner");
				for (int i = 0; i < array.length(); i++) {
					JSONObject itemObject = array.getJSONObject(i);
					FoodItem item = new FoodItem();
					item.setIcon(itemObject.getString("Mode"));
					item.setPrice(itemObject.getString("Text"));
					item.setSubtitle(itemObject.getString("Value"));
					item.setName(itemObject.getString("URL"));
					banners.add(item);
				}
				data.setBanners(banners);

				List<FoodItem> buttons = new ArrayList<FoodItem>();
				array = object.getJSONArray("Button");
				for (int i = 0; i < array.length(); i++) {
					JSONObject itemObject = array.getJSONObject(i);
					FoodItem item = new FoodItem();
					item.setIcon(itemObject.getString("Mode"));
					item.setPrice(itemObject.getString("Text"));
					item.setSubtitle(itemObject.getString("Value"));
					item.setName(itemObject.getString("URL"));
					buttons.add(item);
				}
				data.setMenus(buttons);

				List<FoodModule> modules = new ArrayList<FoodModule>();
				array = object.getJSONArray("Module");
				for (int i = 0; i < array.length(); i++) {
					JSONObject moduleObject = array.getJSONObject(i);
					FoodModule item = new FoodModule();
					item.setMode(moduleObject.getString("Mode"));
					item.setText(moduleObject.getString("Text"));
					item.setValue(moduleObject.getString("Value"));
					item.setLink(moduleObject.getString("URL"));
					item.setTitle(moduleObject.getString("Type"));
					JSONArray array1 = moduleObject.getJSONArray("List");
					List<FoodModuleItem> moduleItems = new ArrayList<FoodModuleItem>();
					for (int j = 0; j < array1.length(); j++) {
						JSONObject moduleItemObject = array1.getJSONObject(j);
						FoodModuleItem moduleItem = new FoodModuleItem();
						moduleItem.setMode(moduleItemObject.getString("Mode"));
						moduleItem.setText(moduleItemObject.getString("Text"));
						moduleItem.setValue(moduleItemObject.getString("Value"));
						moduleItem.setLink(moduleItemObject.getString("URL"));
						moduleItem.setTitle(moduleItemObject.getString("Color"));
						moduleItem.setUrl(moduleItemObject.getString("Prop1"));
						moduleItem.setPicture(moduleItemObject.getString("Prop2"));
						moduleItem.setCaption(moduleItemObject.getString("Prop3"));
						moduleItem.setSubText(moduleItemObject.getString("SubText"));
						moduleItems.add(moduleItem);
					}
					item.setModuleItems(moduleItems);
					modules.add(item);
				}
				data.setModules(modules);
			} catch (Exception e) {
				e.printStackTrace();
			}

			final String str = result;
			// 启动线程写缓存
			new Thread(new Runnable() {
				@Override
				public void run() {
					AppUtil.appendToFile(str, filePath);
				}
			}).start();
		}
		return data;
	}

	public FoodFilter loadFoodFilter(String url) {
		String result = requestServer(url);
		FoodFilter data = null;
		if (result != null) {
			data = new FoodFilter();
			try {
				JSONObject object = new JSONObject(result);
				object = object.getJSONObject("GetIndexFilterResult");
				data.setIsOk(object.getString("IsOK"));
				data.setMsg(object.getString("Msg"));

				List<FoodItem> styles = new ArrayList<FoodItem>();
				JSONArray array = object.getJSONArray("Style");
				for (int i = 0; i < array.length(); i++) {
					JSONObject itemObject = array.getJSONObject(i);
					FoodItem item = new FoodItem();
					item.setPrice(itemObject.getString("Text"));
					item.setSubtitle(itemObject.getString("Value"));
					styles.add(item);
				}
				data.setStyles(styles);

				List<FoodItem> orders = new ArrayList<FoodItem>();
				array = object.getJSONArray("Order");
				for (int i = 0; i < array.length(); i++) {
					JSONObject itemObject = array.getJSONObject(i);
					FoodItem item = new FoodItem();
					item.setPrice(itemObject.getString("Text"));
					item.setSubtitle(itemObject.getString("Value"));
					orders.add(item);
				}
				data.setOrders(orders);

				array = object.getJSONArray("Location");
				List<FoodFilterLocation> filterLocations = new ArrayList<FoodFilterLocation>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject locationObject = array.getJSONObject(i);
					FoodFilterLocation item = new FoodFilterLocation();
					item.setText(locationObject.getString("Text"));
					item.setValue(locationObject.getString("Value"));
					JSONArray array1 = locationObject.getJSONArray("List");
					List<FoodFilterLocationChild> locationChildren = new ArrayList<FoodFilterLocationChild>();
					for (int j = 0; j < array1.length(); j++) {
						JSONObject childObject = array1.getJSONObject(j);
						FoodFilterLocationChild child = new FoodFilterLocationChild();
						child.setGroup(childObject.getString("Group"));
						JSONArray array2 = childObject.getJSONArray("List");
						List<FoodItem> baseItems = new ArrayList<FoodItem>();
						for (int k = 0; k < array2.length(); k++) {
							JSONObject baseObject = array2.getJSONObject(k);
							FoodItem baseItem = new FoodItem();
							baseItem.setPrice(baseObject.getString("Text"));
							baseItem.setSubtitle(baseObject.getString("Value"));
							baseItem.setTag(baseObject.getString("Count"));
							baseItems.add(baseItem);
						}
						child.setFoodBaseItem(baseItems);
						locationChildren.add(child);
					}
					item.setcLocations(locationChildren);
					filterLocations.add(item);
				}
				data.setpLocations(filterLocations);

				List<FoodFilterFilter> filters = new ArrayList<FoodFilterFilter>();
				FoodFilterFilter filter = new FoodFilterFilter();
				array = object.getJSONArray("Filter");
				JSONObject filterObject = array.getJSONObject(0);
				List<FoodItem> foodItems = new ArrayList<FoodItem>();
				array = filterObject.getJSONArray("Multi");
				for (int i = 0; i < array.length(); i++) {
					JSONObject itemObject = array.getJSONObject(i);
					FoodItem item = new FoodItem();
					item.setPrice(itemObject.getString("Text"));
					item.setSubtitle(itemObject.getString("Value"));
					foodItems.add(item);
				}
				filter.setMultis(foodItems);

				array = filterObject.getJSONArray("Single");
				List<FoodFilterFilterItem> filterItems = new ArrayList<FoodFilterFilterItem>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject singleObject = array.getJSONObject(i);
					FoodFilterFilterItem item = new FoodFilterFilterItem();
					item.setText(singleObject.getString("Text"));
					JSONArray array1 = singleObject.getJSONArray("List");
					List<FoodItem> items = new ArrayList<FoodItem>();
					for (int j = 0; j < array1.length(); j++) {
						JSONObject itemObject = array1.getJSONObject(j);
						FoodItem baseItem = new FoodItem();
						baseItem.setPrice(itemObject.getString("Text"));
						baseItem.setSubtitle(itemObject.getString("Value"));
						items.add(baseItem);
					}
					item.setItems(items);
					filterItems.add(item);
				}
				filter.setSingles(filterItems);

				filters.add(filter);
				data.setFilters(filters);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return data;
	}

	public FoodHomeArea loadFoodHomeArea(String url, final Context context) {
		final String filePath = context.getExternalFilesDir(
				Environment.DIRECTORY_PICTURES).getAbsolutePath()
				+ "/food/getFoodHomeInfo.txt";
		String result;
		if (TextUtils.isEmpty(url)) {
			result = AppUtil.readFileAsString(filePath);
		} else {
			result = requestServer(url);
		}

		FoodHomeArea data = null;
		if (result != null) {
			data = new FoodHomeArea();
			try {
				JSONObject object = new JSONObject(result);
				object = object.getJSONObject("GetRegionResult");
				data.setIsOk(object.getString("IsOK"));
				data.setMsg(object.getString("Msg"));

				List<FoodItem> foodItems = new ArrayList<FoodItem>();
				JSONArray array = object.getJSONArray("List");
				for (int i = 0; i < array.length(); i++) {
					JSONObject itemObject = array.getJSONObject(i);
					FoodItem item = new FoodItem();
					item.setPrice(itemObject.getString("Name"));
					item.setStatus(itemObject.getString("Code"));
					foodItems.add(item);
				}
				data.setArea(foodItems);
			} catch (Exception e) {
				e.printStackTrace();
			}

			final String str = result;
			// 启动线程写缓存
			new Thread(new Runnable() {
				@Override
				public void run() {
					AppUtil.appendToFile(str, filePath);
				}
			}).start();
		}
		return data;
	}

	public FoodGroupBuying loadGroupBuying(String url) {
		String result = requestServer(url);
		FoodGroupBuying data = null;
		if (result != null) {
			data = new FoodGroupBuying();
			try {
				JSONObject o = new JSONObject(result);
				o = o.getJSONObject("GetShopListResult");
				data.setIsOk(o.getString("IsOK"));
				data.setMsg(o.getString("Msg"));

				JSONArray array = o.getJSONArray("List");
				List<GroupBuyingItem> items = new ArrayList<GroupBuyingItem>();
				for (int i = 0; i < array.length(); i++) {
					o = array.getJSONObject(i);
					GroupBuyingItem item = new GroupBuyingItem();
					item.setTitle(o.getString("ImgURL"));
					item.setImage(o.getString("Location"));
					item.setDescription(o.getString("Name"));
					item.setPrice(o.getString("Price"));
					item.setDeadline(o.getString("Star"));
					item.setSoldCount(o.getString("Style"));

					JSONArray array1 = o.getJSONArray("List");
					List<FoodItem> foodItems = new ArrayList<FoodItem>();
					for (int j = 0; j < array1.length(); j++) {
						o = array1.getJSONObject(j);
						FoodItem foodItem = new FoodItem();
						foodItem.setPrice(o.getString("Text"));
						foodItem.setName(o.getString("URL"));
						foodItems.add(foodItem);
					}
					item.setProducts(foodItems);
					items.add(item);
				}
				data.setItems(items);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return data;
	}

	public FoodMineBean loadMineInfo(String url) {
		String result = requestServer(url);
		FoodMineBean data = null;
		if (result != null) {
			data = new FoodMineBean();
			try {
				JSONObject o = new JSONObject(result);
				o = o.getJSONObject("GetMineIndexResult");
				data.setIsOk(o.getString("IsOK"));
				data.setMsg(o.getString("Msg"));
				data.setComment(o.getString("Comment"));
				data.setFav(o.getString("Fav"));
				data.setMoney(o.getString("Money"));
				data.setMsgCount(o.getString("MsgCount"));
				data.setRefund(o.getString("Refund"));
				data.setTicket(o.getString("Ticket"));
				data.setUnPaid(o.getString("UnPaid"));
				data.setUnUsed(o.getString("UnUsed"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return data;
	}

	public FoodMineTeam loadMineTeam(String url) {
		String result = requestServer(url);
		FoodMineTeam data = null;
		if (result != null) {
			data = new FoodMineTeam();
			try {
				JSONObject o = new JSONObject(result);
				o = o.getJSONObject("GetGBOrderListResult");
				data.setIsOk(o.getString("IsOK"));
				data.setMsg(o.getString("Msg"));
				if (o.getString("IsOK").equals("1")) {
					JSONArray array = o.getJSONArray("List");
					List<MineTeamMember> members = new ArrayList<MineTeamMember>();
					for (int i = 0; i < array.length(); i++) {
						o = array.getJSONObject(i);
						MineTeamMember member = new MineTeamMember();
						member.setEmail(o.getString("Expiration"));
						member.setPhone(o.getString("ImgURL"));
						member.setAvatar(o.getString("Name"));
						member.setName(o.getString("OID"));
						member.setDepartment(o.getString("QTY"));
						member.setPosition(o.getString("Status"));
						member.setRemark(o.getString("TotalPrice"));
						members.add(member);
					}
					data.setList(members);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return data;
	}

	public LifeHomeBaseBean loadLifeHomeBase(String url) {
		String result = requestServer(url);
		LifeHomeBaseBean data = null;
		if (result != null) {
			data = new LifeHomeBaseBean();
			try {
				JSONObject o = new JSONObject(result);
				o = o.getJSONObject("GetWorkClothesResult");
				data.setIsOk(o.getString("IsOK"));
				data.setMsg(o.getString("Msg"));
				JSONArray array = o.getJSONArray("baseInfo");
				List<BaseItem> baseItems = new ArrayList<BaseItem>();
				for (int i = 0; i < array.length(); i++) {
					o = array.getJSONObject(i);
					BaseItem item = new BaseItem();
					item.setFunIconUrl(o.getString("FunIconUrl"));
					item.setFunText(o.getString("FunText"));
					item.setFunType(o.getString("FunType"));
					item.setFunDetailUrl(o.getString("FunDetailUrl"));
					item.setAndroidClass(AppUtil.loadClass(o.getString("AndroidClass")));
					baseItems.add(item);
				}
				data.setBaseList(baseItems);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return data;
	}

	public LifeFoodBean loadLifeFood(String url) {
		String result = requestServer(url);
		LifeFoodBean data = null;
		if (result != null) {
			data = new LifeFoodBean();
			try {
				JSONObject o = new JSONObject(result);
				o = o.getJSONObject("GetRestaurantInfoResult");
				data.setIsOk(o.getString("IsOK"));
				data.setMsg(o.getString("Msg"));
				JSONArray array = o.getJSONArray("baseInfo");
				List<BaseItem> baseItems = new ArrayList<BaseItem>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject itemObject = array.getJSONObject(i);
					BaseItem item = new BaseItem();
					item.setFunIconUrl(itemObject.getString("FunIconUrl"));
					item.setFunText(itemObject.getString("FunText"));
					item.setFunType(itemObject.getString("FunType"));
					item.setFunDetailUrl(itemObject.getString("FunDetailUrl"));
					item.setAndroidClass(AppUtil.loadClass(itemObject.getString("AndroidClass")));
					item.setShowType(itemObject.getString("ShowType"));
					baseItems.add(item);
				}
				data.setBaseList(baseItems);
				array = o.getJSONArray("RestList");
				List<RestaurantItem> items = new ArrayList<RestaurantItem>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject itemObject = array.getJSONObject(i);
					RestaurantItem item = new RestaurantItem();
					item.setRestName(itemObject.getString("RestName"));
					item.setRestUrl(itemObject.getString("RestURL"));
					item.setRestSite(itemObject.getString("RestSite"));
					item.setRestHours(itemObject.getString("RestHours"));
					item.setRestFeature(itemObject.getString("RestFeature"));
					item.setRestDetailUrl(itemObject.getString("RestDetailURL"));
					item.setResPercent(itemObject.getString("ResPercent"));
					item.setResMinCount(itemObject.getString("ResMin_Count"));
					item.setResColor(itemObject.getString("ResColor"));
					item.setResStatisticsDate(itemObject.getString("ResStatisticsDate"));
					items.add(item);
				}
				data.setList(items);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return data;
	}

	public LifeClothesBean loadLifeClothes(String url) {
		String result = requestServer(url);
		LifeClothesBean data = null;
		if (result != null) {
			data = new LifeClothesBean();
			try {
				JSONObject o = new JSONObject(result);
				o = o.getJSONObject("GetWorkClothesInfoResult");
				data.setIsOk(o.getString("IsOK"));
				data.setMsg(o.getString("Msg"));
				data.setPicShowTitle(o.getString("PicShowTitle"));
				JSONArray array = o.getJSONArray("baseInfo");
				List<BaseItem> baseItems = new ArrayList<BaseItem>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject itemObject = array.getJSONObject(i);
					BaseItem item = new BaseItem();
					item.setFunIconUrl(itemObject.getString("FunIconUrl"));
					item.setFunText(itemObject.getString("FunText"));
					item.setFunType(itemObject.getString("FunType"));
					item.setFunDetailUrl(itemObject.getString("FunDetailUrl"));
					item.setAndroidClass(AppUtil.loadClass(itemObject.getString("AndroidClass")));
					baseItems.add(item);
				}
				data.setBaseList(baseItems);
				array = o.getJSONArray("PicShowList");
				List<ClothesPicItem> picItems = new ArrayList<ClothesPicItem>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject itemObject = array.getJSONObject(i);
					ClothesPicItem item = new ClothesPicItem();
					item.setCloPicUrl(itemObject.getString("CloPicURL"));
					picItems.add(item);
				}
				data.setPicList(picItems);
				array = o.getJSONArray("BlockList");
				List<BlockInfo> blockInfos = new ArrayList<BlockInfo>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject itemObject = array.getJSONObject(i);
					BlockInfo item = new BlockInfo();
					item.setCloIcon(itemObject.getString("CloIcon"));
					item.setCloName(itemObject.getString("CloName"));
					item.setCloUrl(itemObject.getString("CloURL"));
					item.setFunType(itemObject.getString("FunType"));
					item.setAndroidClass(AppUtil.loadClass(itemObject.getString("AndroidClass")));
					blockInfos.add(item);
				}
				data.setBlockList(blockInfos);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return data;
	}
}
