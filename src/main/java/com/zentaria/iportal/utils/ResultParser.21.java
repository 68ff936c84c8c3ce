package com.zentaria.iportal.utils;

import android.text.TextUtils;
import com.zentaria.iportal.bean.AtyResearch;
import com.zentaria.iportal.bean.AtyResearchAnswer;
import com.zentaria.iportal.bean.AtyResearchAnswerList;
import com.zentaria.iportal.bean.AtyResearchClass;
import com.zentaria.iportal.bean.AtyResearchClassName;
import com.zentaria.iportal.bean.AtyResearchCodeDesc;
import com.zentaria.iportal.bean.AtyResearchInfo;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.DataByFactory;
import com.zentaria.iportal.bean.DistributeType;
import com.zentaria.iportal.bean.DistributeTypeItem;
import com.zentaria.iportal.bean.EWalletMenuResult;
import com.zentaria.iportal.bean.FactoriesAndAwardWays;
import com.zentaria.iportal.bean.IWantRecommandRewardsFactory;
import com.zentaria.iportal.bean.IWantRecommandRewardsType;
import com.zentaria.iportal.bean.TRelationToMe;
import com.zentaria.iportal.heart.bean.AttendanceBean;
import com.zentaria.iportal.heart.bean.HeartBean;
import com.zentaria.iportal.heart.bean.HeartItemBean;
import com.zentaria.iportal.heart.bean.HeartMarkBean;
import com.zentaria.iportal.heart.bean.NormalItemBean;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each parse method takes the request string, sends it through requestServer, requestServerWithKey
 * or fetchDecodedResult, and returns null when that call yields null. Most methods create the
 * result object before parsing, so a malformed or incomplete reply gives back a partly filled
 * object rather than null.
 */
public class ResultParser {

	private static String TAG = ResultParser.class.getSimpleName();

	/*********************** 解析请求服务器结果 **************************/
	// 员工调查
	public AtyResearch parseResearch(String json) {

		// Stays null for a null or empty reply. Because the object is created before any key is
		// read, a missing key or a failed decrypt returns an AtyResearch with only the fields read
		// so far set.
		AtyResearch research = null;
		try {
			// 解析请求结果
			UrlConfig uc = new UrlConfig();
			json = requestServerWithKey(uc.y, json);
			if (json != null && !TextUtils.isEmpty(json)) {
				research = new AtyResearch();
				// 解析外层json
				JSONObject jo = new JSONObject(json);
				// The outer reply holds only "r", an encrypted string. The actual fields live in
				// the JSON produced by decrypting it, so any key lookup must happen on the inner
				// object.
				String encrypt = jo.getString("r");
				String decrypt = AppUtil.decryptSimple(encrypt);
				// 解析内层json
				jo = new JSONObject(decrypt);
				// Every key below is required. The first missing key or wrong type throws, and the
				// catch at the end stops all later lists from being set.
				research.setIsOk(jo.getString("IsOK"));
				research.setMsg(jo.getString("Msg"));
				// 组别信息
				List<AtyResearchClass> listClass = new ArrayList<AtyResearchClass>();
				JSONArray jaClass = jo.getJSONArray("List");
				for (int i = 0; i < jaClass.length(); i++) {
					JSONObject joClass = jaClass.getJSONObject(i);
					AtyResearchClass clazz = new AtyResearchClass();
					// The "区" suffix is also appended to ClassId in List2 below. Both sides must
					// keep the same suffix so a survey's class can be matched against this list;
					// for example, ClassId 3 becomes "3区" in both places.
					clazz.setClassId(joClass.getString("ClassId") + "区");
					List<AtyResearchClassName> listClassName = new ArrayList<AtyResearchClassName>();
					JSONArray jaClassName = joClass.getJSONArray("List");
					for (int j = 0; j < jaClassName.length(); j++) {
						JSONObject joClassName = jaClassName.getJSONObject(j);
						AtyResearchClassName className = new AtyResearchClassName();
						// Like ClassId, "教室" is appended here and to ClassName in List2, so the
						// two lists compare equal.
						className.setClassName(joClassName.getString("ClassName")
								+ "教室");
						listClassName.add(className);
					}
					clazz.setListClassName(listClassName);
					listClass.add(clazz);
				}
				research.setListClass(listClass);
				// 调查信息
				List<AtyResearchInfo> listInfo = new ArrayList<AtyResearchInfo>();
				JSONArray jaInfo = jo.getJSONArray("List2");
				for (int i = 0; i < jaInfo.length(); i++) {
					JSONObject joInfo = jaInfo.getJSONObject(i);
					AtyResearchInfo info = new AtyResearchInfo();
					info.setSurveyId(joInfo.getString("SurveyId"));
					info.setEmpNo(joInfo.getString("EmpNo"));
					info.setEmpName(joInfo.getString("EmpName"));
					info.setEmpSex(joInfo.getString("EmpSex"));
					info.setEmpSexDesc(joInfo.getString("EmpSexDesc"));
					info.setAge(joInfo.getString("Age"));
					info.setEmpCardId(joInfo.getString("EmpCardId"));
					info.setDomicile(joInfo.getString("Domicile"));
					info.setTelephone(joInfo.getString("Telephone"));
					info.setClassNo(joInfo.getString("ClassNo"));
					info.setMarryState(joInfo.getString("MarryState"));
					info.setMarryStateDesc(joInfo.getString("MarryStateDesc"));
					info.setEduLevel(joInfo.getString("EduLevel"));
					info.setEduLevelDesc(joInfo.getString("EduLevelDesc"));
					info.setSpecialSkills(joInfo.getString("SpecialSkills"));
					info.setLimitTimes(joInfo.getString("LimitTimes"));
					// getString coerces numbers to text, so a numeric ClassId 5 becomes "5区".
					info.setClassId(joInfo.getString("ClassId") + "区");
					info.setClassName(joInfo.getString("ClassName") + "教室");
					listInfo.add(info);
				}
				research.setListInfo(listInfo);
				// 婚姻状况
				List<AtyResearchCodeDesc> listMarry = new ArrayList<AtyResearchCodeDesc>();
				JSONArray jaMarry = jo.getJSONArray("List3");
				for (int i = 0; i < jaMarry.length(); i++) {
					JSONObject joMarry = jaMarry.getJSONObject(i);
					AtyResearchCodeDesc marry = new AtyResearchCodeDesc();
					marry.setSurveyId(joMarry.getString("SurveyId"));
					marry.setId(joMarry.getString("Id"));
					// The description comes from the "CodeDesc1" field of each entry.
					marry.setCodeDesc(joMarry.getString("CodeDesc1"));
					listMarry.add(marry);
				}
				research.setListMarry(listMarry);
				// 教育程度
				List<AtyResearchCodeDesc> listLevel = new ArrayList<AtyResearchCodeDesc>();
				JSONArray jaLevel = jo.getJSONArray("List4");
				for (int i = 0; i < jaLevel.length(); i++) {
					JSONObject joLevel = jaLevel.getJSONObject(i);
					AtyResearchCodeDesc level = new AtyResearchCodeDesc();
					level.setSurveyId(joLevel.getString("SurveyId"));
					level.setId(joLevel.getString("Id"));
					level.setCodeDesc(joLevel.getString("CodeDesc1"));
					listLevel.add(level);
				}
				research.setListLevel(listLevel);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return research;
	}

	public AtyResearch parseResearchAnswers(String json) {

		AtyResearch research = null;
		try {
			// 解析请求结果
			UrlConfig uc = new UrlConfig();
			json = requestServerWithKey(uc.y, json);
			// 解析已停用：请求照常发出，结果总是返回 null
			if (false && !TextUtils.isEmpty(json)) {
				research = new AtyResearch();
				// 解析外层json
				JSONObject jo = new JSONObject(json);
				String encrypt = jo.getString("r");
				String decrypt = AppUtil.decryptSimple(encrypt);
				// 解析内层json
				jo = new JSONObject(decrypt);
				research.setIsOk(jo.getString("IsOK"));
				research.setMsg(jo.getString("Msg"));
				// 题目及选项
				List<AtyResearchAnswer> listAnswer = new ArrayList<AtyResearchAnswer>();
				JSONArray jaAnswer = jo.getJSONArray("List");
				for (int i = 0; i < jaAnswer.length(); i++) {
					JSONObject joAnswer = jaAnswer.getJSONObject(i);
					AtyResearchAnswer answer = new AtyResearchAnswer();
					answer.setTypeId(joAnswer.getString("TypeId"));
					answer.setQuestionId(joAnswer.getString("QuestionId"));
					answer.setQuestion(joAnswer.getString("Question"));
					answer.setFactor(joAnswer.getString("Factor"));
					answer.setIsImportant(joAnswer.getString("IsImportant"));
					answer.setOptionNum(joAnswer.getString("OptionNum"));
					answer.setCheckType(joAnswer.getString("CheckType"));
					List<AtyResearchAnswerList> listOption = new ArrayList<AtyResearchAnswerList>();
					JSONArray jaOption = joAnswer.getJSONArray("List");
					for (int j = 0; j < jaOption.length(); j++) {
						JSONObject joOption = jaOption.getJSONObject(j);
						AtyResearchAnswerList option = new AtyResearchAnswerList();
						option.setOptionId(joOption.getString("OptionId"));
						option.setOptionName(joOption.getString("OptionName"));
						option.setOptionOrder(joOption.getString("OptionOrder"));
						option.setOptionScope(joOption.getString("OptionScore"));
						option.setIsDefault(joOption.getString("IsDefault"));
						// Each option starts with flag "0" whatever the server sends; the server
						// data has no such field.
						option.setFlagClick("0");
						listOption.add(option);
					}
					answer.setList(listOption);
					listAnswer.add(answer);
				}
				research.setListAnswer(listAnswer);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return research;
	}

	// 咨询点赞
	public CommonResult parsePraiseResult(String json) {
		CommonResult result = null;

		json = requestServer(json);
		if (json != null) {
			// Created before parsing, so a reply that is not JSON or lacks PraiseCommonSenseResult
			// still returns a non-null result with IsOk and Msg unset. Callers must check IsOk,
			// not just null.
			result = new CommonResult();
			try {
				JSONObject jo = new JSONObject(json);
				JSONObject joResult = jo.getJSONObject("PraiseCommonSenseResult");
				result.setIsOk(joResult.getString("IsOK"));
				result.setMsg(joResult.getString("Msg"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	// 购物车更新购物车数量
	public CommonResult parseUpdateCartResult(String json) {
		CommonResult result = null;

		json = requestServer(json);
		if (json != null) {
			// Non-null whenever the reply is non-null, even if the JSON is malformed.
			result = new CommonResult();
			try {
				JSONObject jo = new JSONObject(json);
				JSONObject joResult = jo.getJSONObject("UpdateCartInfoCountResult");
				result.setIsOk(joResult.getString("IsOK"));
				result.setMsg(joResult.getString("Msg"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public CommonResult parseNewReadCountResult(String json) {
		CommonResult result = null;

		json = requestServer(json);
		if (json != null) {
			// Non-null whenever the reply is non-null, even if the JSON is malformed.
			result = new CommonResult();
			try {
				JSONObject jo = new JSONObject(json);
				JSONObject joResult = jo.getJSONObject("NewReadCountResult");
				result.setIsOk(joResult.getString("IsOK"));
				result.setMsg(joResult.getString("Msg"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public FactoriesAndAwardWays parseFactoriesAndAwardWays(String json) {
		FactoriesAndAwardWays faaw = null;
		UrlConfig uc = new UrlConfig();
		json = fetchDecodedResult(uc.y, json);

		if (json != null) {
			try {
				JSONObject result = new JSONObject(json);
				// Created only after the reply parses as JSON, so malformed text returns null, but
				// a missing key returns an object.
				faaw = new FactoriesAndAwardWays();
				List<IWantRecommandRewardsFactory> listTMP = new ArrayList<IWantRecommandRewardsFactory>();
				List<IWantRecommandRewardsType> listTypes = new ArrayList<IWantRecommandRewardsType>();
				List<TRelationToMe> listR = new ArrayList<TRelationToMe>();

				// The three lists are attached only at the end. A missing IsOK, Msg, phone, card
				// id or any of List, List2 and List3 leaves factories, award ways and relations
				// all unset, not empty.
				try {
					faaw.setIsOk(result.getString("IsOK"));
					faaw.setMsg(result.getString("Msg"));
					faaw.setUserPhone(result.getString("UserPhone"));
					faaw.setUserCardId(result.getString("UserCardId"));
					JSONArray list = result.getJSONArray("List");
					if (list.length() > 0) {
						for (int i = 0; i < list.length(); i++) {
							JSONObject jo = list.getJSONObject(i);
							IWantRecommandRewardsFactory factory = new IWantRecommandRewardsFactory();
							factory.setID(jo.getString("Id"));
							factory.setName(jo.getString("Txt"));
							listTMP.add(factory);
						}
					}

					// List2 fills the award ways and List3 fills the relations. All three arrays
					// use the same Id/Txt entry shape.
					JSONArray listTypeArray = result.getJSONArray("List2");
					if (listTypeArray.length() > 0) {
						for (int i = 0; i < listTypeArray.length(); i++) {
							IWantRecommandRewardsType irrt = new IWantRecommandRewardsType();
							JSONObject jo = listTypeArray.getJSONObject(i);
							irrt.setID(jo.getString("Id"));
							irrt.setName(jo.getString("Txt"));
							listTypes.add(irrt);
						}
					}

					JSONArray listRArray = result.getJSONArray("List3");
					if (listRArray.length() > 0) {
						for (int i = 0; i < listRArray.length(); i++) {
							TRelationToMe tr = new TRelationToMe();
							JSONObject jo = listRArray.getJSONObject(i);
							tr.setTRTMID(jo.getString("Id"));
							tr.setTRTMNAME(jo.getString("Txt"));
							listR.add(tr);
						}
					}

					faaw.setFactories(listTMP);
					faaw.setAwardWays(listTypes);
					faaw.setRelations(listR);

				} catch (JSONException e) {
					e.printStackTrace();
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return faaw;
	}

	public DataByFactory parseDataByFactory(String json) {
		DataByFactory dbf = null;
		UrlConfig uc = new UrlConfig();
		json = fetchDecodedResult(uc.y, json);

		if (json != null) {
			try {
				// Created before parsing, so malformed JSON returns an empty DataByFactory rather
				// than null.
				dbf = new DataByFactory();
				JSONObject joAll = new JSONObject(json);
				dbf.setIsOK(joAll.getString("IsOK"));
				dbf.setExpectDate(joAll.getString("ExpectDate"));
				dbf.setMsg(joAll.getString("Msg"));
				List<IWantRecommandRewardsType> mList = new ArrayList<IWantRecommandRewardsType>();
				JSONArray jaList = joAll.getJSONArray("List");
				if (jaList.length() > 0) {
					for (int i = 0; i < jaList.length(); i++) {
						IWantRecommandRewardsType irt = new IWantRecommandRewardsType();
						JSONObject info = jaList.getJSONObject(i);
						irt.setID(info.getString("Id"));
						irt.setName(info.getString("Txt"));
						mList.add(irt);
					}
				}
				// Reached only if IsOK, ExpectDate, Msg and every list entry parsed. An empty List
				// still sets an empty list here.
				dbf.setmList(mList);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return dbf;
	}

	/** 获取我享分配比例类型 */
	public DistributeType parseDistributeType(String json) {
		DistributeType dType = null;
		json = fetchDecodedResult(new UrlConfig().y, json);
		if (json != null) {
			try {
				// Created before parsing, so malformed JSON returns a DistributeType with nothing
				// set.
				dType = new DistributeType();
				JSONObject jObject = new JSONObject(json);
				// 响应代码
				String IsOK = jObject.getString("IsOK");
				// 响应描述
				String Msg = jObject.getString("Msg");

				// 是否可以编辑
				String IsEdit = jObject.getString("IsEdit");
				// 当前值
				String ValueCur = jObject.getString("ValueCur");

				// All four header values are read before any is stored. A single missing key
				// therefore leaves IsOk, Msg, IsEdit and ValueCur all unset.
				dType.setIsOk(IsOK);
				dType.setMsg(Msg);
				dType.setIsEdit(IsEdit);
				dType.setValueCur(ValueCur);

				// 记录列表
				List<DistributeTypeItem> list = new ArrayList<DistributeTypeItem>();

				JSONArray ja_List = jObject.getJSONArray("List");
				if (ja_List.length() > 0) {
					for (int i = 0; i < ja_List.length(); i++) {
						DistributeTypeItem dTypeItem = new DistributeTypeItem();
						JSONObject jbItem = ja_List.getJSONObject(i);
						// 描述
						String TypeDesc = jbItem.getString("TypeDesc");
						// 值
						String TypeValue = jbItem.getString("TypeValue");
						dTypeItem.setTypeDesc(TypeDesc);
						dTypeItem.setTypeValue(TypeValue);

						list.add(dTypeItem);
					}
				}
				dType.setList(list);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return dType;
	}

	public CommonResult parseTelephoneExists(String json) {
		CommonResult result = null;
		json = requestServer(json);
		if (json != null) {
			try {
				// Created inside the try but before parsing, so any reply that is non-null gives a
				// non-null result.
				result = new CommonResult();
				JSONObject jo = new JSONObject(json);
				JSONObject joResult = jo.getJSONObject("CheckTelephoneExistsResult");
				String isOk = joResult.getString("IsOK");
				String msg = joResult.getString("Msg");
				result.setIsOk(isOk);
				result.setMsg(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	public EWalletMenuResult parseEWalletMenu(String json) {
		EWalletMenuResult result = null;
		json = requestServer(json);
		// Unlike the other methods, an empty reply is treated like null and returns null.
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONObject jo = new JSONObject(json);
				JSONObject joResult = jo.getJSONObject("GetHomeType2Result");
				String isOk = joResult.getString("IsOK");
				// Created only after IsOK is read. Malformed JSON, or a missing GetHomeType2Result
				// or IsOK, therefore returns null.
				result = new EWalletMenuResult();
				result.setIsOk(isOk);
				if ("1".equals(isOk)) {
					JSONArray arrayHome = joResult.getJSONArray("HomeType");
					// Only the first HomeType entry is used. An empty array throws here and
					// returns a result with IsOk "1" but no link fields.
					JSONObject joHome = arrayHome.getJSONObject(0);
					result.setStatus(joHome.getString("Status"));
					result.setLinkUrl(joHome.getString("LinkUrl"));
					result.setProAccount(joHome.getString("ProAccount"));
					result.setPageClass(joHome.getString("PageClass"));
					result.setChannelJnNo(joHome.getString("ChannelJnNo"));
					result.setBankType(joHome.getString("BankType"));
				} else {
					// Msg is read only on failure. A successful reply needs no Msg key.
					result.setMsg(joResult.getString("Msg"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	/******************************* 解析心连心 *************************************/

	public HeartBean parseHeartPolicyList(String json) {
		HeartBean heart = null;
		json = requestServer(json);
		if (json != null) {
			// Non-null whenever the reply is non-null. A missing PolicyList leaves the list unset,
			// not empty.
			heart = new HeartBean();
			try {
				JSONObject job_Result = new JSONObject(json);
				JSONObject jb_Result = job_Result.getJSONObject("GetHTHListResult");

				String IsOk = jb_Result.getString("IsOK");
				String Msg = jb_Result.getString("Msg");

				heart.setIsOk(IsOk);
				heart.setMsg(Msg);

				JSONArray ja_List = jb_Result.getJSONArray("PolicyList");

				List<HeartItemBean> List = new ArrayList<HeartItemBean>();
				// The policy fields are stored in the generic HeartItemBean slots as follows:
				// DeptName→categoryName, ID→categoryCode, LinkTo→remark, IsPraise→startTime,
				// PolicyTitle→endTime, PraiseTimes→status, TipPicUrl→operator and
				// ViewTimes→createTime. Readers of the bean must use the same mapping.
				for (int i = 0; i < ja_List.length(); i++) {
					JSONObject job_item = ja_List.getJSONObject(i);
					// 返回数据
					HeartItemBean item = new HeartItemBean();

					// 条目信息
					String DeptName = job_item.getString("DeptName");
					String ID = job_item.getString("ID");
					String LinkTo = job_item.getString("LinkTo");
					String IsPraise = job_item.getString("IsPraise");
					String PolicyTitle = job_item.getString("PolicyTitle");

					String PraiseTimes = job_item.getString("PraiseTimes");
					String TipPicUrl = job_item.getString("TipPicUrl");
					String ViewTimes = job_item.getString("ViewTimes");

					// 存入数据
					item.setCategoryName(DeptName);
					item.setCategoryCode(ID);

					item.setRemark(LinkTo);
					item.setStartTime(IsPraise);
					item.setEndTime(PolicyTitle);
					item.setStatus(PraiseTimes);
					item.setOperator(TipPicUrl);

					item.setCreateTime(ViewTimes);

					List.add(item);
				}
				heart.setList(List);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return heart;
	}

	public HeartBean parsePolicyPraiseResult(String json) {
		HeartBean heart = null;

		json = requestServer(json);
		if (json != null) {
			heart = new HeartBean();
			try {
				JSONObject job_root = new JSONObject(json);
				JSONObject job_chile = job_root.getJSONObject("SetPolcyPraiseResult");
				String IsOK = job_chile.getString("IsOK");
				String Msg = job_chile.getString("Msg");
				heart.setIsOk(IsOK);
				heart.setMsg(Msg);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return heart;
	}

	/** 解析考勤列表 */
	public HeartBean parseAttendanceList(String json) {
		HeartBean heart = null;

		json = requestServer(json);
		if (json != null) {
			heart = new HeartBean();
			try {
				JSONObject job_root = new JSONObject(json);
				JSONObject jb_chile = job_root.getJSONObject("GetAttendanceListResult");

				// 状态和描述
				String IsOK = jb_chile.getString("IsOK");
				String Msg = jb_chile.getString("Msg");
				heart.setIsOk(IsOK);
				heart.setMsg(Msg);

				JSONArray jarray_item = jb_chile.getJSONArray("EmpAttendanceList");
				List<AttendanceBean> attendanceList = new ArrayList<AttendanceBean>();

				// Attendance fields go into AttendanceBean slots as follows:
				// AbnormalDate→startTime, AbNormalInfo→date, AttendanceID→endTime, EmpName→status,
				// EmpNo→reason, IsMatch→location and Remark→remark.
				for (int i = 0; i < jarray_item.length(); i++) {
					JSONObject jb_item = jarray_item.getJSONObject(i);
					AttendanceBean item = new AttendanceBean();

					String AbnormalDate = jb_item.getString("AbnormalDate");
					String AbNormalInfo = jb_item.getString("AbNormalInfo");
					String AttendanceID = jb_item.getString("AttendanceID");
					String EmpName = jb_item.getString("EmpName");
					String EmpNo = jb_item.getString("EmpNo");
					String IsMatch = jb_item.getString("IsMatch");
					String Remark = jb_item.getString("Remark");

					// 存入对象中
					item.setStartTime(AbnormalDate);
					item.setDate(AbNormalInfo);
					item.setEndTime(AttendanceID);
					item.setStatus(EmpName);
					item.setReason(EmpNo);
					item.setLocation(IsMatch);
					item.setRemark(Remark);

					attendanceList.add(item);
				}
				heart.setAttendanceList(attendanceList);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return heart;
	}

	/** 解析异常列表 */
	public HeartBean parseAbnormalList(String json) {
		HeartBean heart = null;

		json = requestServer(json);
		if (json != null) {
			heart = new HeartBean();
			try {
				JSONObject job_root = new JSONObject(json);
				JSONObject jb_Result = job_root.getJSONObject("GetAbnormalListResult");
				String IsOK = jb_Result.getString("IsOK");
				String Msg = jb_Result.getString("Msg");

				heart.setIsOk(IsOK);
				heart.setMsg(Msg);

				JSONArray jaItem = jb_Result.getJSONArray("AbnormalList");
				List<NormalItemBean> normalList = new ArrayList<NormalItemBean>();
				// Abnormal entries are mapped as AimCodeID→id, AimCodeName→categoryName,
				// SourceCodeID→code and SourceCodeName→reasonName. parseAbnormalListWithId uses
				// the same mapping.
				for (int i = 0; i < jaItem.length(); i++) {
					JSONObject jb_item = jaItem.getJSONObject(i);
					NormalItemBean item = new NormalItemBean();

					// 取参数
					String AimCodeID = jb_item.getString("AimCodeID");
					String AimCodeName = jb_item.getString("AimCodeName");
					String SourceCodeID = jb_item.getString("SourceCodeID");
					String SourceCodeName = jb_item.getString("SourceCodeName");

					// 存数据
					item.setId(AimCodeID);
					item.setCategoryName(AimCodeName);
					item.setCode(SourceCodeID);
					item.setReasonName(SourceCodeName);
					normalList.add(item);
				}
				heart.setNormalList(normalList);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return heart;
	}

	public HeartBean parseAbnormalListWithId(String json) {
		HeartBean heart = null;

		json = requestServer(json);
		if (json != null) {
			heart = new HeartBean();
			try {
				JSONObject job_root = new JSONObject(json);
				JSONObject jb_Result = job_root.getJSONObject("GetAbnormalListResult");
				String IsOK = jb_Result.getString("IsOK");
				String Msg = jb_Result.getString("Msg");
				// AbnormalId is required here. It is read before IsOk and Msg are stored, so if it
				// is missing the bean comes back with nothing set.
				String AbnormalId = jb_Result.getString("AbnormalId");

				heart.setIsOk(IsOK);
				heart.setMsg(Msg);
				heart.setAbnormalId(AbnormalId);

				JSONArray jaItem = jb_Result.getJSONArray("AbnormalList");
				List<NormalItemBean> normalList = new ArrayList<NormalItemBean>();
				for (int i = 0; i < jaItem.length(); i++) {
					JSONObject jb_item = jaItem.getJSONObject(i);
					NormalItemBean item = new NormalItemBean();

					// 取参数
					String AimCodeID = jb_item.getString("AimCodeID");
					String AimCodeName = jb_item.getString("AimCodeName");
					String SourceCodeID = jb_item.getString("SourceCodeID");
					String SourceCodeName = jb_item.getString("SourceCodeName");

					// 存数据
					item.setId(AimCodeID);
					item.setCategoryName(AimCodeName);
					item.setCode(SourceCodeID);
					item.setReasonName(SourceCodeName);
					normalList.add(item);
				}
				heart.setNormalList(normalList);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return heart;
	}

	public HeartMarkBean parseInternalInfo(String json) {
		HeartMarkBean heart = null;

		json = requestServer(json);

		if (json != null) {
			heart = new HeartMarkBean();
			try {
				JSONObject job_root = new JSONObject(json);
				// The result key is matched exactly as spelled here.
				JSONObject jb_chile = job_root.getJSONObject("GetInteralInfoResult");

				// 状态和描述
				String IsOK = jb_chile.getString("IsOK");
				String Msg = jb_chile.getString("Msg");
				String EndDate = jb_chile.getString("EndDate");
				String StartDate = jb_chile.getString("StartDate");
				String TotalMoney = jb_chile.getString("TotalMoney");
				String TotalPoint = jb_chile.getString("TotalPoint");
				// All six values are read before any is stored, so one missing key leaves every
				// field unset.
				heart.setIsOk(IsOK);
				heart.setMsg(Msg);
				heart.setEndDate(EndDate);
				heart.setStartDate(StartDate);
				heart.setTotalMoney(TotalMoney);
				heart.setTotalPoint(TotalPoint);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return heart;
	}
}
