package com.zentaria.iportal.utils;
import android.text.TextUtils;
import com.zentaria.iportal.bean.Attendance;
import com.zentaria.iportal.bean.AttendanceList;
import com.zentaria.iportal.bean.CheckMountGuard;
import com.zentaria.iportal.bean.CheckMountGuardDeptInfo;
import com.zentaria.iportal.bean.CheckMountGuardLineInfo;
import com.zentaria.iportal.bean.CheckMountGuardStationInfo;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.Consumer;
import com.zentaria.iportal.bean.ConsumerList;
import com.zentaria.iportal.bean.GetLeaveInfoResult;
import com.zentaria.iportal.bean.GetLeaveRecordsResult;
import com.zentaria.iportal.bean.LeaveRecordInfo;
import com.zentaria.iportal.bean.OTConfirmStatus;
import com.zentaria.iportal.bean.OverTimeAgreeBean;
import com.zentaria.iportal.bean.OvertimeWorkingInfo;
import com.zentaria.iportal.bean.OvetimeWorkingDetials;
import com.zentaria.iportal.bean.PersonnelChangesDetail;
import com.zentaria.iportal.bean.PersonnelChangesInfo;
import com.zentaria.iportal.bean.ProxyInfo;
import com.zentaria.iportal.bean.RestYearResult;
import com.zentaria.iportal.bean.SysDaysOffResult;
import com.zentaria.iportal.bean.VacateBigType;
import com.zentaria.iportal.bean.VacateDateResult;
import com.zentaria.iportal.bean.VacateSmallType;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each parse method fetches a reply with requestServer and copies one wrapper object of the JSON
 * onto a bean. If no body comes back, most methods return null. A JSONException is printed and the
 * partly filled bean is returned, so fields read after the failing key stay unset.
 */
public class ResultParser {
	private static String TAG = ResultParser.class.getSimpleName();

	/**
	 * 人事异动解析
	 *
	 * @param url
	 * @return
	 */
	public PersonnelChangesInfo parsePersonnelChanges(String url) {
		// The bean is created before the request, but it is replaced by null when there is no
		// body. A non-null result can still be half filled after a parse error.
		PersonnelChangesInfo info = new PersonnelChangesInfo();

		// 初始化一个装私人信息的集合
		List<PersonnelChangesDetail> list = new ArrayList<PersonnelChangesDetail>();
		String resultStr = requestServer(url);
		if (resultStr != null) {
			try {
				JSONObject object = new JSONObject(resultStr);
				JSONObject object1 = object.getJSONObject("GetMoveInfoResult");

				info.setIsOk(object1.getString("IsOK"));
				info.setMsg(object1.getString("Msg"));

				JSONArray array = object1.getJSONArray("MoveRecord");
				// An empty MoveRecord array stores null rather than an empty list, so callers must
				// null-check the detail list.
				if (array != null && array.length() > 0) {

					for (int i = 0; i < array.length(); i++) {

						PersonnelChangesDetail personnelChangesDetail = new PersonnelChangesDetail();
						JSONObject object2 = array.getJSONObject(i);
						personnelChangesDetail.setMove_type(object2.getString("MOVE_TYPE"));
						personnelChangesDetail.setMove_date(object2.getString("MOVE_DATE"));
						personnelChangesDetail.setEffective_date(object2.getString("EFFECTIVE_DATE"));
						personnelChangesDetail.setMove_before(object2.getString("MOVE_BEFORE"));
						personnelChangesDetail.setMove_after(object2.getString("MOVE_AFTER"));
						personnelChangesDetail.setMove_reason(object2.getString("MOVE_REASON"));
						list.add(personnelChangesDetail);
					}
					info.setPersonneChangesDetail(list);
				} else {
					info.setPersonneChangesDetail(null);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			info = null;
		}

		return info;
	}

	/**
	 * 调休假解析
	 *
	 * @param url
	 * @return
	 */
	public RestYearResult parseRestYear(String url) {
		RestYearResult restYearResult = null;
		String str = requestServer(url);
		if (str != null) {
			// Creating the bean only after a body arrives lets callers tell two cases apart: null
			// means no reply, and unset fields mean the reply failed to parse.
			restYearResult = new RestYearResult();
			try {
				JSONObject jsonObject = new JSONObject(str);
				JSONObject object = jsonObject.getJSONObject("GetRestInfoResult");

				restYearResult.setIsOk(object.getString("IsOK"));
				restYearResult.setMsg(object.getString("Msg"));
				restYearResult.setLastRestHours(object.getString("LAST_REST_HOURS"));
				restYearResult.setLeaveHours(object.getString("LEAVE_HOURS"));
				restYearResult.setRemainHours(object.getString("REMAIN_HOURS"));
				restYearResult.setRestHours(object.getString("REST_HOURS"));
				restYearResult.setDescTitle(object.getString("DescTitle"));
				restYearResult.setDescURL(object.getString("DescURL"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return restYearResult;
	}

	/**
	 * 请假记录查询
	 *
	 * @param url
	 * @return
	 */
	public GetLeaveRecordsResult parseLeaveRecords(String url) {
		// Returns null only when no body came back. Otherwise it returns the bean, possibly partly
		// filled.
		GetLeaveRecordsResult info = new GetLeaveRecordsResult();
		List<LeaveRecordInfo> list = new ArrayList<LeaveRecordInfo>();
		String resultStr = requestServer(url);
		if (resultStr != null) {
			try {
				JSONObject jsonResult = new JSONObject(resultStr);
				JSONObject objRes = jsonResult.getJSONObject("GetLeaveByMResult");

				info.setIsOk(objRes.getString("IsOK"));
				info.setMsg(objRes.getString("Msg"));
				info.setThours(objRes.getString("LEAVE_THOURS"));
				info.setTx_thours(objRes.getString("TX_THOURS"));
				JSONArray array = objRes.getJSONArray("LeaveRecord");
				// An empty LeaveRecord array stores null, not an empty list. The totals read above
				// are kept either way.
				if (array != null && array.length() > 0) {

					for (int i = 0; i < array.length(); i++) {

						LeaveRecordInfo leaveRecordInfo = new LeaveRecordInfo();
						JSONObject object = array.getJSONObject(i);
						leaveRecordInfo.setLeave_type(object.getString("Leave_Type"));
						leaveRecordInfo.setLeave_hours(object.getString("Leave_Hours"));
						leaveRecordInfo.setStart_time(object.getString("Start_Time"));
						leaveRecordInfo.setEnd_time(object.getString("End_Time"));
						leaveRecordInfo.setForm_status(object.getString("Form_Status"));
						leaveRecordInfo.setLeave_reason(object.getString("Leave_Reason"));
						list.add(leaveRecordInfo);
					}
					info.setLeaveRecordInfo(list);
				} else {
					info.setLeaveRecordInfo(null);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			info = null;
		}

		return info;
	}

	/**
	 * 加班工时
	 *
	 * @param url
	 * @return
	 */
	public OvertimeWorkingInfo parseOvertimeWorking(String url) {
		// Returns null only when no body came back. The G and PRE_G values are set before the
		// detail check, so they survive a failure there.
		OvertimeWorkingInfo info = new OvertimeWorkingInfo();

		List<OvetimeWorkingDetials> list = new ArrayList<OvetimeWorkingDetials>();
		String resultStr = requestServer(url);

		if (resultStr != null) {
			try {
				JSONObject object = new JSONObject(resultStr);
				JSONObject onject1 = object.getJSONObject("GetOverTimeResult");
				info.setIsOk(onject1.getString("IsOK"));
				info.setMsg(onject1.getString("Msg"));
				info.setG1(onject1.getString("G1"));
				info.setG2(onject1.getString("G2"));
				info.setG3(onject1.getString("G3"));
				info.setPre_g1(onject1.getString("PRE_G1"));
				info.setPre_g2(onject1.getString("PRE_G2"));
				info.setPre_g3(onject1.getString("PRE_G3"));

				OvetimeWorkingDetials ovetimeWorkingDetials = new OvetimeWorkingDetials();
				// org.json's getString turns a JSON null into the text "null", so these
				// comparisons catch null fields. If any of the six is null, the detail list is
				// null. Otherwise it holds exactly one entry built from top-level fields, not from
				// an array.
				if (onject1.getString("END_TIME").equals("null") || onject1.getString("OT_REASON").equals("null")
						|| onject1.getString("OT_STATUS").equals("null") || onject1.getString("OT_TYPE").equals("null")
						|| onject1.getString("START_TIME").equals("null")
						|| onject1.getString("OT_HOURS").equals("null")) {
					info.setOvetimeWorkingDetials(null);
				} else {
					ovetimeWorkingDetials.setEnd_time(onject1.getString("END_TIME"));
					ovetimeWorkingDetials.setHours(onject1.getString("OT_HOURS"));
					ovetimeWorkingDetials.setReason(onject1.getString("OT_REASON"));
					ovetimeWorkingDetials.setStatus(onject1.getString("OT_STATUS"));
					ovetimeWorkingDetials.setType(onject1.getString("OT_TYPE"));
					ovetimeWorkingDetials.setStart_time(onject1.getString("START_TIME"));
					list.add(ovetimeWorkingDetials);
					info.setOvetimeWorkingDetials(list);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			info = null;
		}

		return info;
	}

	/**
	 * 刷卡记录查看
	 *
	 * @param url
	 * @return
	 */
	public AttendanceList parseAttendance(String url) {
		AttendanceList attendanceList = null;
		List<Attendance> list = new ArrayList<Attendance>();
		String resultStr = requestServer(url);
		if (resultStr != null) {
			try {
				JSONObject json = new JSONObject(resultStr);
				JSONObject object = json.getJSONObject("GetCardAttendResult");
				String isOk = object.getString("IsOK");
				String msg = object.getString("Msg");
				String resultFlag = object.getString("RESULT_FLAG");
				String attendResult = object.getString("Attend_Result");
				String hwtCode = object.getString("HWT_CODE");
				String hwtDetail = object.getString("HWT_DETAIL");
				String remarkUrl = object.getString("Remark_Url");
				String tips = object.getString("Tips");

				// The bean is created only after all eight top-level keys are read. A missing key
				// therefore returns null even though a body arrived, which looks the same as no
				// reply at all.
				attendanceList = new AttendanceList();
				attendanceList.setIsOk(isOk);
				attendanceList.setMsg(msg);
				attendanceList.setResult_Flag(resultFlag);
				attendanceList.setAttend_Result(attendResult);
				attendanceList.setHwt_Code(hwtCode);
				attendanceList.setHwt_Detail(hwtDetail);
				attendanceList.setRemark_Url(remarkUrl);
				attendanceList.setTips(tips);

				JSONArray array = object.getJSONArray("CARD_DETAIL");
				List<Attendance> list1 = new ArrayList<Attendance>();
				// Here an empty CARD_DETAIL array still stores an empty list, never null.
				if (array.length() != 0) {
					for (int i = 0; i < array.length(); i++) {
						Attendance attendance = new Attendance();

						JSONObject jsonObject = array.getJSONObject(i);

						String cardTime = jsonObject.getString("Card_TIME");
						String cardPosition = jsonObject.getString("CARD_POSITION");

						attendance.setCard_Time(cardTime);
						attendance.setCard_Position(cardPosition);
						list1.add(attendance);
					}
				}
				attendanceList.setAttendanceList(list1);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			attendanceList = null;
		}

		return attendanceList;
	}

	/**
	 * 消费情况
	 *
	 * @param url
	 * @return
	 */
	public ConsumerList parseConsumer(String url) {
		ConsumerList consumerList = null;
		String resultStr = requestServer(url);
		if (resultStr != null) {
			try {
				JSONObject json = new JSONObject(resultStr);
				JSONObject object = json.getJSONObject("GetConsumeByMResult");
				// Unlike parseAttendance, the bean exists before any key is read. A missing key
				// returns a bean with unset fields instead of null.
				consumerList = new ConsumerList();
				String isOk = object.getString("IsOK");
				String msg = object.getString("Msg");
				String consumeTAmount = object.getString("Consume_TAmount");
				String remark = object.getString("Remark");

				consumerList.setIsOk(isOk);
				consumerList.setMsg(msg);
				consumerList.setConsume_Tamount(consumeTAmount);
				consumerList.setRemark(remark);

				JSONArray array = object.getJSONArray("ConsumeDetail");
				List<Consumer> list = new ArrayList<Consumer>();
				// An empty ConsumeDetail array leaves an empty list, so the list is non-null
				// whenever parsing reaches this point.
				if (array.length() != 0) {
					for (int i = 0; i < array.length(); i++) {
						Consumer consumer = new Consumer();

						JSONObject jsonObject = array.getJSONObject(i);

						String consumeTime = jsonObject.getString("Consume_Time");
						String consumePos = jsonObject.getString("Consume_Pos");
						String consumeAmount = jsonObject.getString("Consume_Amount");

						consumer.setConsume_Time(consumeTime);
						consumer.setConsume_Pos(consumePos);
						consumer.setConsume_Amount(consumeAmount);

						list.add(consumer);
					}
				}
				consumerList.setConsumerList(list);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			consumerList = null;
		}
		return consumerList;
	}

	/**
	 * 请假信息
	 *
	 * @param url
	 * @return
	 */
	public GetLeaveInfoResult parseLeaveInfo(String url) {
		String str = requestServer(url);
		GetLeaveInfoResult result = null;
		if (str != null) {
			result = new GetLeaveInfoResult();
			try {
				JSONObject jsonObject = new JSONObject(str);
				JSONObject jsonResultObj = jsonObject.getJSONObject("GetLeaveInfoResult");
				result.setIsOk(jsonResultObj.getString("IsOK"));
				result.setMsg(jsonResultObj.getString("Msg"));

				List<VacateBigType> vbtList = new ArrayList<VacateBigType>();
				// getString yields the text of BigType whether the server sends a real array or a
				// string holding array text, and new JSONArray parses either form.
				JSONArray bigArray = new JSONArray(jsonResultObj.getString("BigType"));
				for (int i = 0; i < bigArray.length(); i++) {
					JSONObject obj = bigArray.getJSONObject(i);
					VacateBigType vbt = new VacateBigType();
					vbt.setHltComment(obj.getString("HLT_COMMENT"));
					vbt.setParentHltCode(obj.getString("PARENT_HLT_CODE"));
					vbt.setParentHltName(obj.getString("PARENT_HLT_NAME"));
					vbt.setLeave_unit(obj.getString("LEAVE_UNIT"));
					// The check looks at the whole response text, not at this entry. So once
					// IS_SHOW appears anywhere, every entry in both lists must carry it, or
					// getString throws and neither list is stored.
					if (str.contains("IS_SHOW")) {
						vbt.setIsShow(obj.getString("IS_SHOW"));
					}
					vbtList.add(vbt);
				}

				List<VacateSmallType> vstList = new ArrayList<VacateSmallType>();
				JSONArray smallArray = new JSONArray(jsonResultObj.getString("SmallType"));
				for (int i = 0; i < smallArray.length(); i++) {
					JSONObject obj = smallArray.getJSONObject(i);
					VacateSmallType vst = new VacateSmallType();
					vst.setParentHltCode(obj.getString("PARENT_HLT_CODE"));
					vst.setChildHltCode(obj.getString("CHILD_HLT_CODE"));
					vst.setChildHltName(obj.getString("CHILD_HLT_NAME"));
					vst.setLeave_unit(obj.getString("LEAVE_UNIT"));
					if (str.contains("IS_SHOW")) {
						vst.setIsShow(obj.getString("IS_SHOW"));
					}
					vstList.add(vst);
				}
				// Both lists are stored only after both loops finish. An error in either loop
				// leaves a result with IsOK and Msg set but no lists.
				result.setVbtList(vbtList);
				result.setVstList(vstList);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	/**
	 * 请假时间
	 *
	 * @param url
	 * @return
	 */
	public VacateDateResult parseVacateDate(String url) {
		String str = requestServer(url);
		VacateDateResult result = null;
		if (str != null) {
			// Null means no reply. A parse error returns a bean that holds only the fields read
			// before the failing key.
			result = new VacateDateResult();
			try {
				JSONObject jsonObject = new JSONObject(str);
				JSONObject jsonResultObj = jsonObject.getJSONObject("GetLeaveBaseInfoResult");
				result.setIsOk(jsonResultObj.getString("IsOK"));
				result.setMsg(jsonResultObj.getString("Msg"));
				result.setHaeaCode(jsonResultObj.getString("HAEA_CODE"));
				result.setHaeaTimes(jsonResultObj.getString("HAEA_TIMES"));
				result.setSysHours(jsonResultObj.getString("SysHours"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	/**
	 * 调休假休假时间设定
	 *
	 * @param url
	 * @return
	 */
	public SysDaysOffResult parseSysDaysOff(String url) {
		String str = requestServer(url);
		SysDaysOffResult result = null;
		if (str != null) {
			// The keys are read in this order. A missing HAEA_CODE leaves IsOK and Msg unset as
			// well.
			result = new SysDaysOffResult();
			try {
				JSONObject jsonObject = new JSONObject(str);
				JSONObject jsonResultObj = jsonObject.getJSONObject("GetSysTiaoXiuHoursResult");
				result.setHaea_code(jsonResultObj.getString("HAEA_CODE"));
				result.setHaea_times(jsonResultObj.getString("HAEA_TIMES"));
				result.setIsOk(jsonResultObj.getString("IsOK"));
				result.setMsg(jsonResultObj.getString("Msg"));
				result.setSysHours(jsonResultObj.getString("SysHours"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	/**
	 * 提交调休单时异步+待转调休申请时候检查调休时数是否在可申请的范围内
	 *
	 * @param url
	 * @return
	 */
	public CommonResult parseApplyTxHours(String url) {
		String str = requestServer(url);
		CommonResult result = null;
		if (str != null) {
			// Only IsOK and Msg are taken from this reply. Null means no body came back.
			result = new CommonResult();
			try {
				JSONObject jsonObject = new JSONObject(str);
				JSONObject jsonResultObj = jsonObject.getJSONObject("GetApplyTXHoursResult");
				result.setIsOk(jsonResultObj.getString("IsOK"));
				result.setMsg(jsonResultObj.getString("Msg"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	/**
	 * 提交调休单
	 *
	 * @param url
	 * @return
	 */
	public CommonResult parseSubmitTiaoXiuForm(String url) {
		String str = requestServer(url);
		CommonResult result = null;
		if (str != null) {
			// Only IsOK and Msg are kept. Null means no body came back.
			result = new CommonResult();
			try {
				JSONObject jsonObject = new JSONObject(str);
				JSONObject jsonResultObj = jsonObject.getJSONObject("SubmitTiaoXiuFormResult");
				result.setIsOk(jsonResultObj.getString("IsOK"));
				result.setMsg(jsonResultObj.getString("Msg"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	public ProxyInfo fetchProxyInfo(String empNO, String idCode) {
		// proxyInfoUrl is used as a format string, filled with empNO and then idCode in that
		// order.
		String proxyInfoUrl = new ApiEndpoints().proxyInfoUrl;
		String url = String.format(proxyInfoUrl, empNO, idCode);

		ProxyInfo info = new ProxyInfo();
		// 获取json字符串
		String resultStr = requestServer(url);
		// TextUtils.isEmpty rejects both null and "", and info is created up front. This method
		// therefore never returns null. With no reply, its fields simply stay unset.
		if (!TextUtils.isEmpty(resultStr)) {
			try {
				// This reply is read at its top level; there is no wrapper object as in the other
				// methods.
				JSONObject object = new JSONObject(resultStr);
				info.setIsOk(object.getString("IsOK"));
				info.setMsg(object.getString("Msg"));
				info.setEmpNo(object.getString("EmpNO"));
				info.setEmpName(object.getString("EmpName"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return info;
	}

	/**
	 * 解析代理人
	 *
	 * @param url
	 * @return
	 */
	public ProxyInfo parseProxyName(String url) {
		ProxyInfo info = new ProxyInfo();

		String resultStr = requestServer(url);
		// Like fetchProxyInfo, this never returns null. EmpNO is not read here, so that field
		// stays unset.
		if (!TextUtils.isEmpty(resultStr)) {
			try {
				JSONObject object = new JSONObject(resultStr);
				info.setIsOk(object.getString("IsOK"));
				info.setMsg(object.getString("Msg"));
				info.setEmpName(object.getString("EmpName"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return info;
	}

	/**
	 * 提交离职申请
	 *
	 * @param url
	 * @return
	 */
	public CommonResult parseSubmitDimission(String url) {
		String str = requestServer(url);
		CommonResult result = null;
		if (str != null) {
			// Only IsOK and Msg are kept. Null means no body came back.
			result = new CommonResult();
			try {
				JSONObject jsonObject = new JSONObject(str);
				JSONObject jsonResultObj = jsonObject.getJSONObject("SubmitDimissionNewResult");
				result.setIsOk(jsonResultObj.getString("IsOK"));
				result.setMsg(jsonResultObj.getString("Msg"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	/**
	 * 在职人员信息维护(在职人员勤惰岗信息查询)
	 *
	 * @param url
	 * @return
	 */
	public CheckMountGuard parseEmpStationInfo(String url) {
		String str = requestServer(url);
		CheckMountGuard checkMountGuard = null;
		if (str != null) {
			checkMountGuard = new CheckMountGuard();
			try {
				JSONObject jsonObject = new JSONObject(str);
				JSONObject jsonResultObj = jsonObject.getJSONObject("GetEmpStationInfoResult");
				checkMountGuard.setIsOk(jsonResultObj.getString("IsOK"));
				checkMountGuard.setMsg(jsonResultObj.getString("Msg"));

				// 岗位考核信息
				CheckMountGuardDeptInfo checkMountGuardDeptInfo = new CheckMountGuardDeptInfo();

				CheckMountGuardLineInfo checkMountGuardLineInfo = new CheckMountGuardLineInfo();

				CheckMountGuardStationInfo checkMountGuardStationInfo = new CheckMountGuardStationInfo();
				// 岗位安排信息
				JSONArray arrageStationArray = jsonResultObj.getJSONArray("ArrageStationInfo");
				if (arrageStationArray != null) {
					for (int i = 0; i < arrageStationArray.length(); i++) {
						JSONObject obj = arrageStationArray.getJSONObject(i);
						checkMountGuardStationInfo.setStationName(obj.getString("StationName"));
						checkMountGuardStationInfo.setKeyStation(obj.getString("KeyStation"));
						checkMountGuardStationInfo.setWorkSiteMatching(obj.getString("StationMatch"));
						checkMountGuardStationInfo.setSkillLevel(obj.getString("SkillLevel"));
						checkMountGuardStationInfo.setRainingFlag(obj.getString("TrainFlag"));
						checkMountGuardStationInfo.setTrainingCycleTime(obj.getString("TrainCycle"));
					}
					checkMountGuard.setCheckMountGuardStationInfo(checkMountGuardStationInfo);
				}

				JSONArray keyStationArray = jsonResultObj.getJSONArray("KeyStationSalaryInfo");
				if (keyStationArray != null) {
					for (int i = 0; i < keyStationArray.length(); i++) {
						JSONObject obj = keyStationArray.getJSONObject(i);
						checkMountGuardDeptInfo.setExceptionType(obj.getString("ExceptionType"));
						checkMountGuardDeptInfo.setExceptionReason(obj.getString("ExceptionDesc"));
						checkMountGuardDeptInfo.setAffirmStation(obj.getString("ConfirmStatus"));
						checkMountGuardDeptInfo.setWhetherHavePay(obj.getString("IsSalary"));
					}
					checkMountGuard.setCheckMountGuardDeptInfo(checkMountGuardDeptInfo);
				}

				JSONArray lineInfoArray = jsonResultObj.getJSONArray("LineInfo");
				if (lineInfoArray != null) {
					for (int i = 0; i < lineInfoArray.length(); i++) {
						JSONObject obj = lineInfoArray.getJSONObject(i);
						checkMountGuardLineInfo.setLineName(obj.getString("LineName"));
						checkMountGuardLineInfo.setHaveMoney(obj.getString("HaveMoney"));
						checkMountGuardLineInfo.setFloorName(obj.getString("FloorName"));
						checkMountGuardLineInfo.setMfgProcess(obj.getString("MFGProcess"));
						checkMountGuardLineInfo.setPreLine(obj.getString("PreLine"));
						checkMountGuardLineInfo.setLineType(obj.getString("LineType"));
					}
					checkMountGuard.setCheckMountGuardLineInfo(checkMountGuardLineInfo);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return checkMountGuard;
	}

	/**
	 * 员工加班状态查询
	 */
	public OverTimeAgreeBean parseOverTimeStatus(String url) {
		String str = requestServer(url);
		OverTimeAgreeBean overtime = null;
		if (str != null) {
			// Null means no reply. The list is stored only after the whole array parses.
			overtime = new OverTimeAgreeBean();
			try {
				JSONObject json = new JSONObject(str);
				JSONObject json2 = json.getJSONObject("GetOverTimeStatusResult");

				String isOk = json2.getString("IsOK");
				String msg = json2.getString("Msg");
				overtime.setIsOk(isOk);
				overtime.setMsg(msg);
				List<OTConfirmStatus> list = new ArrayList<OTConfirmStatus>();
				JSONArray array = json2.getJSONArray("OTConfirmStatus");
				// An empty OTConfirmStatus array still stores an empty list.
				if (array.length() != 0) {
					for (int i = 0; i < array.length(); i++) {
						OTConfirmStatus ot = new OTConfirmStatus();

						JSONObject jsonObject = array.getJSONObject(i);
						String confirmDate = jsonObject.getString("CONFIRM_DATE");
						String confirmStatus = jsonObject.getString("CONFIRM_STATUS");
						String salaryMonth = jsonObject.getString("SALARY_MONTH");
						String sendDate = jsonObject.getString("SEND_DATE");
						String g1 = jsonObject.getString("G1");
						String g2 = jsonObject.getString("G2");
						String g3 = jsonObject.getString("G3");
						ot.setConfirmDate(confirmDate);
						ot.setConfirmStatus(confirmStatus);
						ot.setSalaryMonth(salaryMonth);
						ot.setSendDate(sendDate);
						ot.setG1(g1);
						ot.setG2(g2);
						ot.setG3(g3);
						list.add(ot);
					}
				}
				overtime.setOtconfirmStatus(list);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return overtime;
	}
}
