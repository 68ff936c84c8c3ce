package com.zentaria.iportal.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.GetFiredInfoResult;
import com.zentaria.iportal.bean.MemberCenterInfo;
import com.zentaria.iportal.bean.MemberEquityInfo;
import com.zentaria.iportal.bean.NewsPreUrl;
import com.zentaria.iportal.food.bean.CResult;
import com.zentaria.iportal.food.bean.DepositEntry;
import com.zentaria.iportal.food.bean.DepositResult;
import com.zentaria.iportal.food.bean.FoodSpec;
import com.zentaria.iportal.food.bean.Order;
import com.zentaria.iportal.food.bean.OrderChange;
import com.zentaria.iportal.food.bean.OrderListResult;
import com.zentaria.iportal.food.bean.PersonalTailorMine;
import com.zentaria.iportal.food.bean.PersonalTailorMineItem;
import com.zentaria.iportal.microclass.bean.ChallengeInfos;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析访问服务端返回的结果.
 * 
 */
public class ResultParser {
	/**
	 * Every parser follows one rule: a null response from requestServer gives a null result.
	 * Otherwise the result object is usually created before parsing, so a JSONException leaves it
	 * non-null but only partly filled, with fields set up to the failing key.
	 */
	private static String TAG = ResultParser.class.getSimpleName();
	
	/**
	 * 获取我的挑战
	 * @param url
	 * @return
	 */
	public ChallengeInfos getMyChallenge(String url){
		String result = requestServer(url);
		ChallengeInfos infos = null;
		if(result!=null){
			try {
				// The result is created only after the wrapper object is found. A response without
				// "GetMyChallengeResult" therefore returns null, not an empty ChallengeInfos.
				JSONObject jsonObject = new JSONObject(result).getJSONObject("GetMyChallengeResult");
				infos = new ChallengeInfos();
				infos.setIsOk(jsonObject.getString("IsOK"));
				infos.setMsg(jsonObject.getString("Msg"));
				
				// Details are read only when IsOK is exactly "1". Any other value returns the
				// header fields with the detail list left untouched.
				if ("1".equals(infos.getIsOk())) {
					JSONArray jsonArray = jsonObject.getJSONArray("MyChallengeDetail");
					for (int i = 0; i < jsonArray.length(); i++) {
						ChallengeInfos.ChallengeDetail detail = infos.new ChallengeDetail();
						// Every key read with getString here is required. A missing one throws,
						// which ends the loop and keeps only the details added before it.
						JSONObject jobj = (JSONObject)jsonArray.get(i);
						detail.setChallengeId(jobj.getString("Book_ID"));
						detail.setStartTime(jobj.getString("Book_Pic"));
						detail.setEndTime(jobj.getString("Title"));
						detail.setStatus(jobj.getString("Author"));
						detail.setScore(jobj.getString("Last_Score"));
						detail.setRank(jobj.getString("Game_Time"));
						detail.setImageUrl(jobj.getString("Topic_Rate"));
						// isNull is true for both an absent key and a JSON null. These two fields
						// are therefore optional and simply stay unset.
						if(!jobj.isNull("Book_Pages")){
							detail.setRemark(jobj.getString("Book_Pages"));
						}
						if(!jobj.isNull("Book_Name")){
							detail.setChallengeName(jobj.getString("Book_Name"));
						}
						
						infos.getChallengeDetails().add(detail);
					}
				}
			}catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
		
		return infos;
	}
	
	
	/**
	 * 获取我的课程二维码
	 * @param url
	 * @return
	 */
	public CommonResult getMyCourseQRCode(String url){
		CommonResult result = null;
		String response = requestServer(url);
		if(response!=null){
			result = new CommonResult();
			try {
				JSONObject jsonObject = new JSONObject(response).getJSONObject("GetMyCourseQRCodeResult");
				result.setIsOk(jsonObject.getString("IsOK"));
				result.setMsg(jsonObject.getString("Msg"));
				result.setNextAction(jsonObject.getString("NextAction"));
				 
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	 
 

	/**
	 * get order list.
	 * @param url shops web service url.
	 * @param type "0", "1" or "2"; "1" and "2" are prefixed to the status.
	 * @return
	 */
	public OrderListResult getOrderList(String url, String type) {
		String result = requestServer(url);
		OrderListResult orderListResut = null;
		if(result!=null){
			orderListResut = new OrderListResult();
			try {
				JSONObject jsonObject = new JSONObject(result).getJSONObject("GetOrderListResult");
				orderListResut.setIsOk(jsonObject.getString("IsOK"));
				orderListResut.setMsg(jsonObject.getString("Msg"));
				
				// Orders are set only when IsOK is "1". If any item throws, setOrders is never
				// reached and no partial list is stored.
				if ("1".equals(orderListResut.getIsOk())) {
					JSONArray jsonArray = jsonObject.getJSONArray("List");
					List<Order> orders = new ArrayList<Order>();
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jobj = (JSONObject)jsonArray.get(i);
						Order order = new Order();
						order.setContent(jobj.getString("Descn"));
						order.setCost(jobj.getString("Cost"));
						order.setOrderNO(jobj.getString("OrderNO"));
						// type must not be null: a NullPointerException here is not caught by the
						// JSONException handler. Example: type "1" and Status "3" give "13". A
						// type other than "0", "1" or "2" leaves the status unset.
						if(type.equals("1")){
							order.setStatus("1"+jobj.getString("Status"));
						}else if(type.equals("2")){
							order.setStatus("2"+jobj.getString("Status"));
						}else if(type.equals("0")){
							order.setStatus(jobj.getString("Status"));
						}
						order.setTime(jobj.getString("Time"));
						order.setTheme(jobj.getString("Title"));
						order.setType(jobj.getString("Type")); 
						order.setEmpNo(jobj.getString("UserNO"));
						order.setStars(jobj.getString("Stars"));
						
						orders.add(order);
					}
					
					orderListResut.setOrders(orders);
				}
			
			}catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return orderListResut;
	}
	
	/**
	 * get order.
	 * @param url shops web service url.
	 * @return
	 */
	public Order getOrder(String url) {
		String result = requestServer(url);
		Order order = null;
		if(result!=null){
			try {
				// The Order is created before the wrapper is read. Unlike getMyChallenge, a
				// response missing "GetOrderResult" still returns a non-null, empty Order.
				order = new Order();
				JSONObject jsonObject = new JSONObject(result).getJSONObject("GetOrderResult");
				order.setIsOk(jsonObject.getString("IsOK"));
				order.setMsg(jsonObject.getString("Msg"));
				
				order.setContent(jsonObject.getString("Descn"));
				order.setCost(jsonObject.getString("Cost"));
				order.setOrderNO(jsonObject.getString("OrderNO"));
				order.setStatus(jsonObject.getString("Status"));
				order.setTime(jsonObject.getString("Time"));
				order.setTheme(jsonObject.getString("Title"));
				order.setType(jsonObject.getString("Type"));
				order.setAliPayNo(jsonObject.getString("PayNO"));
				order.setPhone(jsonObject.getString("Tel"));
				
				// The change list is read whatever IsOK says. A missing "List" throws after all
				// header fields are set, so oc is never stored.
				JSONArray jsonArray = jsonObject.getJSONArray("List");
				List<OrderChange> oc = new ArrayList<OrderChange>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jobj = (JSONObject)jsonArray.get(i);
					OrderChange orderChange = new OrderChange();
					orderChange.setDescn(jobj.getString("Cont"));
					orderChange.setTime(jobj.getString("Time"));
					oc.add(orderChange);
				}
				order.setOrderChanges(oc);
			}catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return order;
	}

	/**
	 * get deposits list.
	 * @param url shops web service url.
	 * @return
	 */
	public DepositResult getBondList(String url) {
		String result = requestServer(url);
		DepositResult dresult = null;
		if(result!=null){
			dresult = new DepositResult();
			try {
				JSONObject jsonObject = new JSONObject(result).getJSONObject("GetBondListResult");
				dresult.setIsOk(jsonObject.getString("IsOK"));
				dresult.setMsg(jsonObject.getString("Msg"));
				
				
				// The top-level "Bond" is the remaining balance. The per-entry "Bond" below is
				// that entry's amount.
				dresult.setResidue(jsonObject.getString("Bond"));
				JSONArray jsonArray = jsonObject.getJSONArray("List");
				List<DepositEntry> deposits = new ArrayList<DepositEntry>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jobj = (JSONObject)jsonArray.get(i);
					DepositEntry entry = new DepositEntry();
					entry.setName(jobj.getString("Cont"));
					entry.setAmount(jobj.getString("Bond"));
					entry.setDate(jobj.getString("Time"));
					deposits.add(entry);
				}
				
				dresult.setDeposits(deposits);
				
			}catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return dresult;
	}

	/**
	 * get "my" info.
	 * @param url shops web service url.
	 * @return
	 */
	public PersonalTailorMine getMine(String url) {
		String result = requestServer(url);
		PersonalTailorMine mResult = null;
		if(result!=null){
			mResult = new PersonalTailorMine();
			
			try {
				JSONObject jsonObject = new JSONObject(result).getJSONObject("GetMineResult");
				mResult.setIsOk(jsonObject.getString("IsOK"));
				mResult.setMsg(jsonObject.getString("Msg"));
				mResult.setRunner(jsonObject.getString("IsRunner"));
				
				JSONObject item = jsonObject.getJSONObject("Publish");
				PersonalTailorMineItem it = new PersonalTailorMineItem();
				it.setAcceptance(item.getString("Acceptance"));
				it.setEvaluate(item.getString("Evaluate"));
				it.setOngoing(item.getString("OnGoing"));
				it.setWaiting(item.getString("Waiting"));
				it.setTostart(item.getString("ToStart"));
				// The "Publish" item is stored before "Take" is read. A missing "Take" still
				// leaves initiated_item filled.
				mResult.setInitiated_item(it);
				
				item = jsonObject.getJSONObject("Take");
				
				// "Take" has no "Waiting" key here, so the received item's waiting count always
				// stays unset.
				it = new PersonalTailorMineItem();
				it.setTostart(item.getString("ToStart"));
				it.setEvaluate(item.getString("Evaluate"));
				it.setOngoing(item.getString("OnGoing"));
				it.setAcceptance(item.getString("Acceptance"));
				mResult.setReceived_item(it);
			}catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return mResult;
	}

	/**
	 * get push order list from server.
	 * @param url shops web service url.
	 * @return
	 */
	public CResult getPushList2(String url) {
		String result = requestServer(url);
		CResult cResult = null;
		if(result!=null){
			cResult = new CResult();
			try {
				JSONObject jsonObject = new JSONObject(result).getJSONObject("GetPushListResult");
				cResult.setIsOk(jsonObject.getString("IsOK"));
				cResult.setMsg(jsonObject.getString("Msg"));
				JSONArray jsonArray = jsonObject.getJSONArray("OrderList");
				List<FoodSpec> items = new ArrayList<FoodSpec>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jobj = (JSONObject)jsonArray.get(i);
					FoodSpec spec = new FoodSpec();
					spec.setCode(jobj.getString("OrderNO"));
					spec.setLabel(jobj.getString("Text"));
					
					items.add(spec);
				}
				
				cResult.setItems(items);
			}catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return cResult;
	}
	
	
	/**
	 * 返回主页面信息
	 * @param url
	 * @return
	 */
	public GetFiredInfoResult getMainPageInfo(String url){
		GetFiredInfoResult result = null;
		String response = requestServer(url);
		if(response!=null){
			result = new GetFiredInfoResult();
			try {
				JSONObject jsonObject = new JSONObject(response).getJSONObject("GetMainPageInfoResult");
				result.setIsOk(jsonObject.getString("IsOK"));
				result.setMsg(jsonObject.getString("Msg"));
				result.setBtn_text(jsonObject.getString("Button_Text"));
				result.setContent_url(jsonObject.getString("Content_URL"));
				result.setHasPaScreen(jsonObject.getString("HasPaScreen"));
				result.setId(jsonObject.getString("ID"));
				result.setIsSigned(jsonObject.getString("IsSign"));
				result.setIsSignedClause(jsonObject.getString("IsSignClause"));
				result.setIsSignedReward(jsonObject.getString("IsSignReward"));
				result.setShowTitle(jsonObject.getString("ShowTitle"));
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	
	/**
	 * This catches Exception, not only JSONException, so any runtime failure during parsing also
	 * yields a possibly empty result instead of propagating.
	 */
	public CommonResult signPaScreen2(String url){
		String result = requestServer(url);
		CommonResult paResult = null;
		if(result!=null){
			paResult=new CommonResult();
			try{
				JSONObject jsonObject = new JSONObject(result).getJSONObject("SignPaScreenResult");
				paResult.setIsOk(jsonObject.getString("IsOK"));
				paResult.setMsg(jsonObject.getString("Msg"));
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return paResult;
	}
	
	/**
	 * 获取任务短信内容
	 * @param orderNo
	 * @param empNo
	 * @param toTel
	 * @return
	 */
	public CommonResult getMsg(String orderNo,String empNo,String toTel){
		CommonResult result = null;
		// The format string needs three %s slots taking orderNo, empNo and toTel in that order.
		// None may be null: encode throws before the try block. The one-argument encode uses the
		// platform default charset.
		String url = String.format(new UrlConfig().getMsgUrl,URLEncoder.encode(orderNo),URLEncoder.encode(empNo),URLEncoder.encode(toTel));
		String response = requestServer(url);
		if(response!=null){
			result = new CommonResult();
			try {
				JSONObject jsonObject = new JSONObject(response).getJSONObject("GetMsgResult");
				result.setIsOk(jsonObject.getString("IsOK"));
				result.setMsg(jsonObject.getString("Msg"));
				result.setNextAction(jsonObject.getString("NextAction"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * get runner list.
	 * @param urlstring shops web service url.
	 * @return
	 */
	public CResult getRunner(String urlstring) {
		String response = requestServer(urlstring);
		CResult result = null;
		if(response!=null){
			result = new CResult();
			try {
				JSONObject jsonObject = new JSONObject(response).getJSONObject("GetRunnerResult");
				result.setIsOk(jsonObject.getString("IsOK"));
				result.setMsg(jsonObject.getString("Msg"));
				JSONArray jsonArray = jsonObject.getJSONArray("List");
				List<FoodSpec> items = new ArrayList<FoodSpec>();
				for (int i = 0; i < jsonArray.length(); i++) {
					// jsonObject is reused for each list item. After the loop it no longer points
					// at the wrapper, so any wrapper field must be read before this loop.
					jsonObject = jsonArray.getJSONObject(i);
					FoodSpec runner = new FoodSpec();
					runner.setCode(jsonObject.getString("key"));
					runner.setLabel(jsonObject.getString("value"));
					items.add(runner);
				}
				
				result.setItems(items);
			}catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * cancels a order and returns back the cancel message.
	 * @param url shops web service url for cancel.
	 * @return
	 */
	public CResult cancelOrder(String url) {
		String response = requestServer(url);
		CResult result = null;
		if(response!=null){
			result = new CResult();
			try {
				JSONObject jsonObject = new JSONObject(response).getJSONObject("CancelOrderResult");
				result.setIsOk(jsonObject.getString("IsOK"));
				result.setMsg(jsonObject.getString("Msg"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * take the order.
	 * @param urlstring
	 * @return
	 */
	public CResult takeOrder(String urlstring) {
		String response = requestServer(urlstring);
		CResult result = null;
		if(response!=null){
			result = new CResult();
			try {
				JSONObject jsonObject = new JSONObject(response).getJSONObject("TakeOrderResult");
				result.setIsOk(jsonObject.getString("IsOK"));
				result.setMsg(jsonObject.getString("Msg"));
				// The generic pro fields carry Recharge, Bond and PreNO in that order. Callers
				// must read them by position.
				result.setPro1(jsonObject.getString("Recharge"));
				result.setPro2(jsonObject.getString("Bond"));
				result.setPro3(jsonObject.getString("PreNO"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;	
	}

	public CommonResult setOrderStatus(String shopsUrl) {
		String result = requestServer(shopsUrl);
		CommonResult cResult = null;
		if(result!=null){
			cResult = new CommonResult();
			
			try {
				JSONObject jsonObject = new JSONObject(result).getJSONObject("SetOrderStatusResult");
				cResult.setIsOk(jsonObject.getString("IsOK"));
				cResult.setMsg(jsonObject.getString("Msg"));
			}catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return cResult;
	}

	/**
	 * 预提交支付
	 * @param url
	 * @return
	 */
	public CommonResult preAddCost(String url) {
		String response = requestServer(url);
		CommonResult result = null;
		if(response!=null){
			result = new CommonResult();
			try {
				JSONObject jsonObject = new JSONObject(response).getJSONObject("PreAddCostResult");
				result.setIsOk(jsonObject.getString("IsOK"));
				result.setMsg(jsonObject.getString("Msg"));
				result.setNextAction(jsonObject.getString("NextAction"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * set new order and get order no.
	 * @param url
	 * @return
	 */
	public CResult setOrder(String url) {
		String response = requestServer(url);
		CResult result = null;
		if(response!=null){
			result = new CResult();
			try {
				JSONObject jsonObject = new JSONObject(response).getJSONObject("SetOrderResult");
				result.setIsOk(jsonObject.getString("IsOK"));
				result.setMsg(jsonObject.getString("Msg"));
				// pro1 carries the newly created order number.
				result.setPro1(jsonObject.getString("OrderNO"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	
	/**
	 * 查询是否已领卡
	 * @param url
	 * @return
	 */
	public CommonResult isReceiveCard(String url){
		String response = requestServer(url);
		CommonResult result = null;
		if(response!=null){
			result = new CommonResult();
			try {
				JSONObject jsonObject = new JSONObject(response).getJSONObject("IsReceiveCardResult");
				result.setIsOk(jsonObject.getString("IsOK"));
				result.setMsg(jsonObject.getString("Msg"));
				result.setNextAction(jsonObject.getString("NextAction"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * set comment of the order .
	 * @param shopsUrl
	 * @return
	 */
	public CommonResult setComment(String shopsUrl) {
		String response = requestServer(shopsUrl);
		CommonResult result = null;
		if(response!=null){
			result = new CommonResult();
			try {
				JSONObject jsonObject = new JSONObject(response).getJSONObject("SetCommentResult");
				result.setIsOk(jsonObject.getString("IsOK"));
				result.setMsg(jsonObject.getString("Msg"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	
	/**
	 * 获取验证码
	 * @param url
	 * @return
	 */
	public CResult getAuthCode(String url){
		CResult cResult = null;
		String response = requestServer(url);
		if(response!=null){
			cResult = new CResult();
			try {
				JSONObject jsonObject = new JSONObject(response).getJSONObject("GetAuthCodeResult");
				cResult.setIsOk(jsonObject.getString("IsOK"));
				cResult.setMsg(jsonObject.getString("Msg"));
				cResult.setNextAction(jsonObject.getString("NextAction"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
		return cResult;
	}
	
	
	/**
	 * 获取新闻地址
	 * @param url
	 * @return
	 */
	public NewsPreUrl getNews(String url){
		NewsPreUrl result = null;
		String response = requestServer(url);
		if(response!=null){
			result = new NewsPreUrl();
			try {
				JSONObject jsonObject = new JSONObject(response).getJSONObject("GetNewsResult");
				result.setIsOk(jsonObject.getString("IsOK"));
				result.setMsg(jsonObject.getString("Msg"));
				result.setDailyNewsUrl(jsonObject.getString("DailyNewsURL"));
				result.setWeeklyViewUrl(jsonObject.getString("WeeklyViewURL"));
				result.setWeeklyViewDetailUrl(jsonObject.getString("WeeklyViewDetailURL"));
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * 获取会员中心
	 * @param url
	 * @return
	 */
	public MemberCenterInfo getMemberCenter(String url){
		String result = requestServer(url);
		MemberCenterInfo info=null;
		if(result!=null){
			info=new MemberCenterInfo();
			try {
			    JSONObject jb=new JSONObject(result).getJSONObject("GetMenberCenterResult");
			    info.setIsOk(jb.getString("IsOK"));
			    info.setMsg(jb.getString("Msg"));
			    info.setCardCTN(jb.getString("CardCNT"));
			    info.setCardNo(jb.getString("CardNO"));
			    info.setCoin(jb.getString("Coin"));
			    info.setLevels(jb.getString("Levels"));
			    info.setNextAction(jb.getString("NextAction"));
			    // getString on an array value returns its JSON text. "Rights" is therefore stored
			    // raw here and also parsed item by item below.
			    info.setRights(jb.getString("Rights"));
			    info.setServerIp(jb.getString("SERVER_IP"));
			    info.setVipImg(jb.getString("VipImg"));
			    
			    // Each array element must be an object with a "Content" key. Otherwise the
			    // remaining rights are dropped and setMemberEquityInfos is skipped.
			    JSONArray array=jb.getJSONArray("Rights");
			    List<MemberEquityInfo> memberEuquityInfos=new ArrayList<MemberEquityInfo>();
			    for (int i = 0; i < array.length(); i++) {
			    	JSONObject item = array.getJSONObject(i);
			        MemberEquityInfo memberEquityInfo =new MemberEquityInfo();
			    	memberEquityInfo.setContent(item.getString("Content"));
			    	memberEuquityInfos.add(memberEquityInfo);
				}
			    info.setMemberEquityInfos(memberEuquityInfos);
		    } catch (JSONException e) {
			    e.printStackTrace();
		    }
		}
		return info;
	}
	

	/**
	 * 提交签名
	 * @param url
	 * @return
	 */
	public CommonResult submitSignConfirm(String url){
		CommonResult result = null;
		String response = requestServer(url);
		if(response!=null){
			result = new CommonResult();
			try {
				JSONObject jsonObject = new JSONObject(response).getJSONObject("SubmitSignConfirmResult");
				result.setIsOk(jsonObject.getString("IsOK"));
				result.setMsg(jsonObject.getString("Msg"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	

	/**
	 * 设置保证金
	 * @param url
	 * @return
	 */
	public CommonResult setBond(String url){
		CommonResult result = null;
		String response = requestServer(url);
		if(response!=null){
			result = new CommonResult();
			try {
				JSONObject jsonObject = new JSONObject(response).getJSONObject("SetBondResult");
				result.setIsOk(jsonObject.getString("IsOK"));
				result.setMsg(jsonObject.getString("Msg"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	
	/**
	 * 发送跑者认证
	 * @param deviceId 设备ID
	 * @param userNo 用户号
	 * @param realName
	 * @param pid
	 * @param pStartDate
	 * @param pEndDate
	 * @param pImage1URL
	 * @param pImage2URL
	 * @param pImage3URL
	 * @return 
	 */
	public CommonResult setRunner(String deviceId, String userNo, String realName , String pid,String pStartDate, String pEndDate, Bitmap pImage1URL, Bitmap pImage2URL, Bitmap pImage3URL){
		CommonResult result = null;
		try {
			// Nothing is sent for a null or empty userNo, and the method returns null.
			if(!TextUtils.isEmpty(userNo)){
				// The request body has two parts. "r" is a header describing the caller and
				// device. "l" is a list of key/value pairs whose keys identify each field to the
				// server.
				JSONObject param = new JSONObject();
				//r
				JSONObject r = new JSONObject();
				r.put("Sys", "2");
				r.put("UserID", "YOUR_USER_ID");
				r.put("Pwd", "YOUR_PASSWORD");
				r.put("AppID", "1");
				r.put("DeviceID", deviceId);
				// The user number is encrypted both in the header and as list entry "00".
				r.put("UserNO", AppUtil.encrypt(userNo));
				param.put("r", r);
				//l
				JSONArray l = new JSONArray();
				
				//UserNO
				JSONObject userNOJO = new JSONObject();
				// Keys "00" to "04" carry encrypted text fields. Keys ending in "P" carry images.
				// Each key is tied to its field, so changing a key changes which field the server
				// receives.
				userNOJO.put("key", "00");
				userNOJO.put("value", AppUtil.encrypt(userNo));
				l.put(userNOJO);
				
				//realName
				JSONObject runnerNameJO = new JSONObject();
				runnerNameJO.put("key", "01");
				runnerNameJO.put("value", AppUtil.encrypt(realName));
				l.put(runnerNameJO);
				
				//pid
				JSONObject pidJO = new JSONObject();
				pidJO.put("key", "02");
				pidJO.put("value", AppUtil.encrypt(pid));
				l.put(pidJO);
				
				//pStartDate
				JSONObject pStartDateJO = new JSONObject();
				pStartDateJO.put("key", "03");
				pStartDateJO.put("value", AppUtil.encrypt(pStartDate));
				l.put(pStartDateJO);
				
				//pEndDate
				JSONObject pEndDateJO = new JSONObject();
				pEndDateJO.put("key", "04");
				pEndDateJO.put("value", AppUtil.encrypt(pEndDate));
				l.put(pEndDateJO);
				
				//pImage1URL
				JSONObject pImageJO = new JSONObject();
				pImageJO.put("key", "05P");
				// Images are sent as JPEG data in Base64 inside the JSON body, so the request size
				// grows with the bitmap size.
				pImageJO.put("value", AppUtil.bitmapToJpegBase64(pImage1URL));
				l.put(pImageJO);
				
				//pImage2URL
				pImageJO = new JSONObject();
				pImageJO.put("key", "06P");
				pImageJO.put("value", AppUtil.bitmapToJpegBase64(pImage2URL));
				l.put(pImageJO);
				
				//pImage3URL
				pImageJO = new JSONObject();
				pImageJO.put("key", "07P");
				pImageJO.put("value", AppUtil.bitmapToJpegBase64(pImage3URL));
				l.put(pImageJO);
				
				param.put("l", l);
				// This overload sends param as the request body instead of only calling the URL.
				String response = requestServer(new UrlConfig().setRunnerUrl, param.toString());
				// An empty response is treated like a failed request, and the method returns null.
				if(response!=null&&!TextUtils.isEmpty(response)){
					result = new CommonResult();
					JSONObject jsonObject;
					jsonObject = new JSONObject(response).getJSONObject("SetRunnerResult");
					result.setIsOk(jsonObject.getString("IsOK"));
					result.setMsg(jsonObject.getString("Msg"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}

	
}
