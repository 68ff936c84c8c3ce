package com.zentaria.iportal.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import com.zentaria.iportal.bean.AbnormalAttendanceInfo;
import com.zentaria.iportal.bean.AbnormalReason;
import com.zentaria.iportal.bean.AbnormalWorkTypeInfo;
import com.zentaria.iportal.bean.CardType;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.MicroClassOnlineTestResult;
import com.zentaria.iportal.bean.NewsDetail;
import com.zentaria.iportal.bean.ScanQrcodeResult;
import com.zentaria.iportal.bean.TopNewsResult;
import com.zentaria.iportal.bean.TopNewsResultDetail;
import com.zentaria.iportal.bean.WeekNewsItemResult;
import com.zentaria.iportal.bean.WeekNewsResult;
import com.zentaria.iportal.bean.WeekNewsResultDetail;
import com.zentaria.iportal.food.bean.FoodItem;
import com.zentaria.iportal.food.bean.PersonalTailorHome;
import com.zentaria.iportal.food.bean.PersonalTailorSection;
import com.zentaria.iportal.food.bean.TailorMeal;
import com.zentaria.iportal.microclass.bean.ChampionInfo;
import com.zentaria.iportal.microclass.bean.CourseAbsentees;
import com.zentaria.iportal.microclass.bean.MicroClassMyVacateCourse;
import com.zentaria.iportal.microclass.bean.MicroClassMyVacateList;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 后台json参数解析类
 */
public class ResultParser {
	private static String TAG = ResultParser.class.getSimpleName();

	/**
	 * 获取异常考勤信息
	 */
	public AbnormalAttendanceInfo parseAbnormalAttendance(String result) {
		// The argument goes through requestServer and its reply replaces it. A null reply returns
		// null; a reply that fails partway still returns an object holding the fields read before
		// the failure.
		result = requestServer(result);
		AbnormalAttendanceInfo info = null;
		if(result != null) {
			info = new AbnormalAttendanceInfo();
			try {
				JSONObject json = new JSONObject(result);
				json = json.getJSONObject("GetFoxEmpBaseInfoResult");
				// Every key is required, because getString throws on a missing one. The catch then
				// leaves this field and every later one unset.
				info.setIsOk(json.getString("IsOK")); //是否成功
				info.setMsg(json.getString("Msg"));
				info.setDeptName(json.getString("DeptName")); //部门名字
				info.setDeptId(json.getString("DeptId")); //部门ID
				info.setDeptCode(json.getString("DeptCode")); //部门代码
				info.setEmpNo(json.getString("EmpNo")); //用户工号
				info.setEmpName(json.getString("EmpName")); //用户的姓名
				info.setIsZusign(json.getString("ZuDept")); //是否为组会签部门
				info.setWorkFactory(json.getString("WorkFactory"));//工厂
				info.setApproveLevel(json.getString("ApproveLevel"));

				List<CardType> cardTypeList = new ArrayList<CardType>();
				// If FCardType is absent, neither card types nor reasons are set. If only FReason
				// is absent, the card list is already stored.
				JSONArray cardTypeArray = json.getJSONArray("FCardType");
				for(int i=0; i<cardTypeArray.length(); i++) {
					CardType cardType = new CardType();
					JSONObject obj = cardTypeArray.getJSONObject(i);
					cardType.setCardTypeId(obj.getString("Id"));
					cardType.setCardType(obj.getString("ExCardType"));
					cardTypeList.add(cardType);
				}
				info.setCardTypes(cardTypeList); //卡片类型

				List<AbnormalReason> abnormalReasonList = new ArrayList<AbnormalReason>();
				JSONArray abnormalReasonArray = json.getJSONArray("FReason");
				for(int i=0; i<abnormalReasonArray.length(); i++) {
					AbnormalReason abnormalReason = new AbnormalReason();
					JSONObject obj = abnormalReasonArray.getJSONObject(i);
					abnormalReason.setReason(obj.getString("EReason"));
					abnormalReason.setReasonId(obj.getString("Id"));
					abnormalReasonList.add(abnormalReason);
				}
				info.setReasons(abnormalReasonList); //异常原因

			} catch (JSONException e) {
				// Only JSONException is caught here; other runtime exceptions reach the caller.
				e.printStackTrace();
			}
		}
		return info;
	}

	/**
	 * 获取异常考勤的班别信息
	 */
	public AbnormalWorkTypeInfo parseAbnormalWorkType(String url) {
		AbnormalWorkTypeInfo info = null;
		String result = requestServer(url);
		if(result != null) {
			info = new AbnormalWorkTypeInfo();
			try {
				JSONObject json = new JSONObject(result);
				json = json.getJSONObject("GetWorkDateResult");

				info.setIsOk(json.getString("IsOK"));
				info.setMsg(json.getString("Msg"));
				info.setHwtCode(json.getString("HwtCode"));
				info.setStartTimeF(json.getString("StartTimeF"));
				info.setEndTimeF(json.getString("EndTimeF"));
				info.setStartTimeS(json.getString("StartTimeS"));
				info.setEndTimeS(json.getString("EndTimeS"));
				info.setStartTimeT(json.getString("StartTimeT"));

				info.setIsWeekend(json.getString("DateType"));
				info.setRealDeptId(json.getString("RealDeptId"));
				info.setDeptId(json.getString("DeptId"));
				info.setWorkFac(json.getString("WorkFac"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return info;
	}

	/**
	 * 保存异常考勤信息
	 */
	public CommonResult parseSubmitSaveResult(String url) {
		String result = requestServer(url);
		CommonResult commonResult = null;
		if(result != null) {
			commonResult = new CommonResult();
			try {
				JSONObject json = new JSONObject(result);
				json = json.getJSONObject("SubmitSaveExceResult");
				commonResult.setIsOk(json.getString("IsOK"));
				commonResult.setMsg(json.getString("Msg"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return commonResult;
	}

	/**
	 * 解析冠军擂台详情
	 */
	public ChampionInfo parseChampionInfo(String url) {
		String result = requestServer(url);
		ChampionInfo champoinInfo = null;
		if(result != null) {
			champoinInfo = new ChampionInfo();
			try{
				JSONObject json = new JSONObject(result);
				json = json.getJSONObject("GetRingMainResult");
				champoinInfo.setIsOk(json.getString("IsOK"));
				champoinInfo.setMsg(json.getString("Msg"));

				// The ranking list is read only when IsOK is exactly "1". Any other value returns
				// just the status and message.
				if("1".equals(json.getString("IsOK"))) {
					JSONArray rank_list = json.getJSONArray("ringclass_list");
					for(int i = 0; i < rank_list.length(); i++) {
						// A non-object entry makes the cast throw ClassCastException. The broad
						// catch ends the loop, and entries already added stay in the list.
						JSONObject array = (JSONObject)rank_list.get(i);
						// ChampionDetail is an inner class, so it is created through the outer
						// instance and appended straight to its list.
						ChampionInfo.ChampionDetail c = champoinInfo.new ChampionDetail();

						c.setUserName(array.getString("type_id"));
						c.setDeptName(array.getString("type_name"));
						c.setJobNo(array.getString("user_no"));
						c.setPhotoUrl(array.getString("user_name"));
						c.setScore(array.getString("user_dept"));
						c.setRank(array.getString("level"));
						c.setChallengeName(array.getString("head_pic_url"));
						c.setStartTime(array.getString("best_score"));
						c.setEndTime(array.getString("win_days"));
						c.setStatus(array.getString("win_rate"));
						c.setRemark(array.getString("challenge_win_rate"));
						c.setAwardTime(array.getString("game_time"));

						champoinInfo.getChampions().add(c);
					}
				}
			}catch(Exception e) {
				e.printStackTrace();
			}
		}
		return champoinInfo;
	}

	/**
	 * 提交微课堂请假申请
	 */
	public CommonResult parseTrainingLeaveResult(String url) {
		CommonResult result = null;
		String ret = requestServer(url);
		if(ret != null) {
			result = new CommonResult();
			try {
				JSONObject json = new JSONObject(ret);
				json = json.getJSONObject("SubmitTrainingLeaveResult");
				result.setIsOk(json.getString("IsOK"));
				result.setMsg(json.getString("Msg"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 获取微课堂请假列表
	 */
	public MicroClassMyVacateList parseMyVacateList(String url) {
		String ret = requestServer(url);
		MicroClassMyVacateList result = null;
		if(ret != null) {
			result = new MicroClassMyVacateList();
			try {
				JSONObject json = new JSONObject(ret);
				json = json.getJSONObject("GetMyLeaveResult");

				result.setIsOk(json.getString("IsOK"));
				result.setMsg(json.getString("Msg"));
				// When IsOK is not "1", the vacate list stays at whatever the bean holds by
				// default.
				if("1".equals(result.getIsOk())) {
					List<MicroClassMyVacateCourse> list = new ArrayList<MicroClassMyVacateCourse>();
					JSONArray cardTypeArray = json.getJSONArray("LeaveList");
					for(int i=0; i<cardTypeArray.length(); i++) {
						MicroClassMyVacateCourse course = new MicroClassMyVacateCourse();
						JSONObject obj = cardTypeArray.getJSONObject(i);
						course.setSchId(obj.getString("SchID"));
						course.setCourseId(obj.getString("CourseID"));
						course.setCourseName(obj.getString("CourseName"));
						course.setStudyDate(obj.getString("StudyDate"));
						course.setStudyTime(obj.getString("StudyTime"));
						list.add(course);
					}
					result.setVacateList(list);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 取消请假申请
	 */
	public CommonResult parseCancelTrainingLeave(String url) {
		CommonResult result = null;
		String ret = requestServer(url);
		if(ret != null) {
			result = new CommonResult();
			try {
				JSONObject json = new JSONObject(ret);
				json = json.getJSONObject("CancelTrainingLeaveResult");
				result.setIsOk(json.getString("IsOK"));
				result.setMsg(json.getString("Msg"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 获取微课堂在线考试中奖信息
	 */
	public MicroClassOnlineTestResult parseOnlineTestResult(String url) {
		MicroClassOnlineTestResult result = null;
		String ret = requestServer(url);
		if(ret != null) {
			result = new MicroClassOnlineTestResult();
			try {
				JSONObject json = new JSONObject(ret);
				json = json.getJSONObject("GetRingResultResult");

				result.setIsOk(json.getString("IsOK"));
				result.setMsg(json.getString("Msg"));
				// The reward fields are required and read only on success. On any other status
				// they stay unset.
				if("1".equals(result.getIsOk())) {
					result.setResult(json.getString("result"));
					result.setRewardType(json.getString("reward_type"));
					result.setNum(json.getString("num"));
					result.setRewardPic(json.getString("reward_pic"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public TopNewsResult parseTopNews(String url) {
		TopNewsResult news = null;
		String ret = requestServer(url);
		if(ret != null) {
			news = new TopNewsResult();
			try {
				JSONObject json = new JSONObject(ret);
				json = json.getJSONObject("GetNewsListResult");
				news.setIsOk(json.getString("IsOK"));
				news.setMsg(json.getString("Msg"));
				if(news.getIsOk().equals("1")) {
					JSONArray jsonArr = json.getJSONArray("news_list");
					List<TopNewsResultDetail> list = new ArrayList<TopNewsResultDetail>();
					for(int i = 0; i < jsonArr.length(); i++) {
						TopNewsResultDetail d = new TopNewsResultDetail();
						JSONObject array = jsonArr.getJSONObject(i);
						d.setNew_id(array.getString("news_id"));
						d.setUrl(array.getString("url"));
						d.setTitle(array.getString("title"));
						d.setSource(array.getString("source"));
						d.setImage_num(array.getString("image_num"));
						d.setPub_date(array.getString("pub_date"));
						// news_category is the only optional field in an item; every other key
						// must be present.
						if(array.has("news_category")){
							d.setNews_category(array.getString("news_category"));
						}
						JSONArray img_url_arr = array.getJSONArray("image_url");
						// An empty image_url array leaves img_urls unset rather than setting an
						// empty list.
						if(img_url_arr.length() != 0) {
							List<String> i_u = new ArrayList<String>();
							for(int j = 0; j < img_url_arr.length(); j++) {
								// A non-string element throws ClassCastException. The list is
								// stored only after the loop, so one bad item drops every item.
								i_u.add((String)img_url_arr.get(j));
							}
							d.setImg_urls(i_u);
						}
						list.add(d);
					}
					news.setDetails(list);
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		return news;
	}

	public WeekNewsResult parseWeekNews(String url) {
		WeekNewsResult week = null;
		String ret = requestServer(url);
		if(ret != null) {
			week = new WeekNewsResult();
			try {
				JSONObject json = new JSONObject(ret);
				json = json.getJSONObject("GetNewsListResult");
				week.setIsOk(json.getString("IsOK"));
				week.setMsg(json.getString("Msg"));
				if(week.getIsOk().equals("1")) {
					JSONArray jsonArr = json.getJSONArray("news_list");
					List<WeekNewsResultDetail> list = new ArrayList<WeekNewsResultDetail>();
					for(int i = 0; i < jsonArr.length(); i++) {
						WeekNewsResultDetail w = new WeekNewsResultDetail();
						JSONObject obj = jsonArr.getJSONObject(i);
						w.setImg_url(obj.getString("image_url"));
						w.setTitle(obj.getString("title"));
						w.setSource(obj.getString("source"));
						w.setPeriod(obj.getString("period"));
						w.setDate(obj.getString("pub_date"));
						list.add(w);
					}
					week.setDetails(list);
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		return week;
	}

	public WeekNewsItemResult parseWeekNewsItem(String url) {
		WeekNewsItemResult news = null;
		String ret = requestServer(url);
		if(ret != null) {
			news = new WeekNewsItemResult();
			try {
				JSONObject json = new JSONObject(ret);
				json = json.getJSONObject("GetNewsDetailsResult");
				news.setIsOk(json.getString("IsOK"));
				news.setMsg(json.getString("Msg"));
				// page_num is read before the status check, so it must be present even when IsOK
				// is not "1".
				news.setPages(json.getString("page_num"));

				if(news.getIsOk().equals("1")) {
					JSONArray jsonArr = json.getJSONArray("news_details");
					List<NewsDetail> list = new ArrayList<NewsDetail>();
					for(int i = 0; i < jsonArr.length(); i++) {
						NewsDetail d = new NewsDetail();
						JSONObject obj = jsonArr.getJSONObject(i);
						d.setImg_url(obj.getString("image_url"));
						d.setContent(obj.getString("content"));
						d.setPage_no(obj.getString("page_no"));
						list.add(d);
					}
					news.setNews(list);
				}
			}catch(Exception e) {
				e.printStackTrace();
			}
		}
		return news;
	}

	/**
	 * 扫码结果
	 */
	public ScanQrcodeResult parseScanQrcode(String url) {
		ScanQrcodeResult result = null;
		String ret = requestServer(url);
		if(ret != null) {
			result = new ScanQrcodeResult();
			try {
				JSONObject json = new JSONObject(ret);
				// Key names come from ScanQrcodeResult.TAG constants. Only IsOK, Msg and
				// NextAction are literal here.
				json = json.getJSONObject(ScanQrcodeResult.TAG.ScanResult);
				result.setIsOk(json.getString("IsOK"));
				result.setMsg(json.getString("Msg"));
				result.setEventType(json.getString(ScanQrcodeResult.TAG.EventType));
				JSONArray args = json.getJSONArray(ScanQrcodeResult.TAG.EventArgs);
				ArrayList<CommonResult> list = new ArrayList<CommonResult>();
				for(int i=0; i<args.length(); i++) {
					JSONObject obj = args.getJSONObject(i);
					CommonResult cr = new CommonResult();
					// Each EventArgs entry keeps only its Name, and that value is stored through
					// setNextAction.
					cr.setNextAction(obj.getString("Name"));
					list.add(cr);
				}
				result.setEventArgs(list);
				// NextAction and Param are read after EventArgs, so a missing or malformed
				// EventArgs leaves both unset.
				result.setNextAction(json.getString("NextAction"));
				result.setParam(json.getString(ScanQrcodeResult.TAG.Param));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 饭堂私人订制首页信息，url为空时读取本地缓存文件
	 */
	public PersonalTailorHome parsePersonalTailorHome(String url, Context context){
		// The same file is read when url is empty and written after every non-null reply. For
		// example, it is read from <external files>/Pictures/food/getPersonalTailorInfo.txt.
		String path = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/food/getPersonalTailorInfo.txt";
		String ret;
		// A null or empty url reads the cached file instead of calling the server.
		if(TextUtils.isEmpty(url)){
			ret = AppUtil.readFileAsString(path);
		} else {
			ret = requestServer(url);
		}

		PersonalTailorHome phome = null;
		if(ret != null) {
			phome = new PersonalTailorHome();
			try {
				JSONObject json = new JSONObject(ret);
				json = json.getJSONObject("GetHomepageResult");
				phome.setIsOk(json.getString("IsOK"));
				phome.setMsg(json.getString("Msg"));

				// Every FoodItem list uses the same mapping: Mode to icon, Text to price, Value to
				// subtitle, URL to name.
				List<FoodItem> itemList = new ArrayList<FoodItem>();
				JSONArray bannerList = json.getJSONArray("Banner");
				for(int i=0; i<bannerList.length(); i++) {
					JSONObject obj = bannerList.getJSONObject(i);
					FoodItem item = new FoodItem();
					item.setIcon(obj.getString("Mode"));
					item.setPrice(obj.getString("Text"));
					item.setSubtitle(obj.getString("Value"));
					item.setName(obj.getString("URL"));
					itemList.add(item);
				}
				phome.setBanners(itemList);

				// Sections are read in the order Banner, Passingly, Repast, Everywhere. A missing
				// key stops parsing, so earlier sections are kept and later ones stay unset.
				TailorMeal tailorMeal = new TailorMeal();
				JSONObject passingly = json.getJSONObject("Passingly");
				tailorMeal.setTitle(passingly.getString("Mode"));
				tailorMeal.setImage(passingly.getString("Text"));
				tailorMeal.setTimeSlot(passingly.getString("Value"));
				tailorMeal.setDescription(passingly.getString("URL"));
				// Each meal's own Mode, Text, Value and URL go to title, image, time slot and
				// description. Its dishes come from List.
				JSONArray passinglyList = passingly.getJSONArray("List");
				List<FoodItem> items = new ArrayList<FoodItem>();
				for(int i=0; i<passinglyList.length(); i++) {
					JSONObject obj = passinglyList.getJSONObject(i);
					FoodItem item = new FoodItem();
					item.setIcon(obj.getString("Mode"));
					item.setPrice(obj.getString("Text"));
					item.setSubtitle(obj.getString("Value"));
					item.setName(obj.getString("URL"));
					items.add(item);
				}
				tailorMeal.setDishes(items);
				phome.setPassingly(tailorMeal);

				TailorMeal tailorMeal1 = new TailorMeal();
				JSONObject repast = json.getJSONObject("Repast");
				tailorMeal1.setTitle(repast.getString("Mode"));
				tailorMeal1.setImage(repast.getString("Text"));
				tailorMeal1.setTimeSlot(repast.getString("Value"));
				tailorMeal1.setDescription(repast.getString("URL"));
				JSONArray repastList = repast.getJSONArray("List");
				List<FoodItem> items1 = new ArrayList<FoodItem>();
				for(int i=0; i<repastList.length(); i++) {
					JSONObject obj = repastList.getJSONObject(i);
					FoodItem item = new FoodItem();
					item.setIcon(obj.getString("Mode"));
					item.setPrice(obj.getString("Text"));
					item.setSubtitle(obj.getString("Value"));
					item.setName(obj.getString("URL"));
					items1.add(item);
				}
				tailorMeal1.setDishes(items1);
				phome.setRepast(tailorMeal1);

				PersonalTailorSection section1 = new PersonalTailorSection();
				// Everywhere maps Mode, Text, Value and URL to icon, subtitle2, subtitle and
				// icon2. Its two lists are Food (side items) and View (main items).
				JSONObject everywhere = json.getJSONObject("Everywhere");
				section1.setIcon(everywhere.getString("Mode"));
				section1.setSubtitle2(everywhere.getString("Text"));
				section1.setSubtitle(everywhere.getString("Value"));
				section1.setIcon2(everywhere.getString("URL"));
				JSONArray foodList = everywhere.getJSONArray("Food");
				List<FoodItem> items2 = new ArrayList<FoodItem>();
				for(int i=0; i<foodList.length(); i++) {
					JSONObject obj = foodList.getJSONObject(i);
					FoodItem item = new FoodItem();
					item.setIcon(obj.getString("Mode"));
					item.setPrice(obj.getString("Text"));
					item.setSubtitle(obj.getString("Value"));
					item.setName(obj.getString("URL"));
					items2.add(item);
				}
				section1.setSideItems(items2);
				JSONArray viewList = everywhere.getJSONArray("View");
				List<FoodItem> items3 = new ArrayList<FoodItem>();
				for(int i=0; i<viewList.length(); i++) {
					JSONObject obj = viewList.getJSONObject(i);
					FoodItem item = new FoodItem();
					item.setIcon(obj.getString("Mode"));
					item.setPrice(obj.getString("Text"));
					item.setSubtitle(obj.getString("Value"));
					item.setName(obj.getString("URL"));
					items3.add(item);
				}
				section1.setMainItems(items3);
				phome.setEveryWhere(section1);

			} catch (Exception e) {
				e.printStackTrace();
			}
			// 在后台线程把返回内容写入本地缓存文件
			final String r = ret;
			// The method returns without waiting for the write to finish.
			new Thread(new Runnable() {
				@Override
				public void run() {
					AppUtil.appendToFile(r, path);
				}
			}).start();
		}
		return phome;
	}

	public CourseAbsentees parseCourseAbsentees(String url) {
		String ret = requestServer(url);
		CourseAbsentees result = null;
		if(ret != null) {
			result = new CourseAbsentees();
			try {
				JSONObject json = new JSONObject(ret);
				json = json.getJSONObject("GetCourseAbsentResult");
				result.setIsOk(json.getString("IsOK"));
				result.setMsg(json.getString("Msg"));
				// Absentees are appended to the list the bean returns from getAbsentees.
				// CourseAbsentee is an inner class, so each one is created through result.
				if("1".equals(result.getIsOk())) {
					JSONArray jsonArray = json.getJSONArray("AbsentDetail");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject object = jsonArray.getJSONObject(i);
						CourseAbsentees.CourseAbsentee purchase = result.new CourseAbsentee();
						purchase.setAbsenteeName(object.getString("Emp_Name"));
						purchase.setDeptName(object.getString("Emp_No"));
						purchase.setEmployeeId(object.getString("Item"));
						result.getAbsentees().add(purchase);
					}
				}
			} catch (JSONException e) {
				// Only JSONException is caught; other runtime exceptions reach the caller.
				e.printStackTrace();
			}
		}
		return result;
	}
}
