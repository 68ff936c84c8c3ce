package com.zentaria.iportal.utils;
import com.zentaria.iportal.bean.ActivityEnrollItemDetail;
import com.zentaria.iportal.bean.CourseDetailList;
import com.zentaria.iportal.bean.CourseInfoList;
import com.zentaria.iportal.bean.PlanPostLevelList;
import com.zentaria.iportal.bean.QuestionnaireSurveyInfo;
import com.zentaria.iportal.bean.QuestionnaireSurveyResult;
import com.zentaria.iportal.bean.RemoveNameTrack;
import com.zentaria.iportal.bean.RemoveNameTrackItemDetail;
import com.zentaria.iportal.bean.RemoveNameTrackItemLog;
import com.zentaria.iportal.bean.ResignationAttendance;
import com.zentaria.iportal.bean.ResignationAttendanceItem;
import com.zentaria.iportal.bean.ResignationHandover;
import com.zentaria.iportal.bean.ResignationHandoverItem;
import com.zentaria.iportal.bean.UserInfoInit;
import com.zentaria.iportal.bean.WorkPlanResult;
import com.zentaria.iportal.workinfo.bean.EnrollGroup;
import com.zentaria.iportal.workinfo.bean.EnrollInfo;
import com.zentaria.iportal.workinfo.bean.EnrollItem;
import com.zentaria.iportal.workinfo.bean.MajorFieldBean;
import com.zentaria.iportal.workinfo.bean.MajorGroup;
import com.zentaria.iportal.workinfo.bean.WorkExperienceBean;
import com.zentaria.iportal.workinfo.bean.WorkExperienceGroup;
import com.zentaria.iportal.workinfo.bean.WorkInfoSection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns server JSON responses into beans. Each parser fetches a body with requestServer and reads
 * the payload under one wrapper key named after the call. A JSONException is printed and
 * swallowed, and whatever was built up to that point is returned. A missing key throws rather than
 * yielding null.
 */
public class ResultParser
{
	private static String TAG = ResultParser.class.getSimpleName();

	/**
	 * 解析工作计划汇总
	 */
	public WorkPlanResult parseWorkPlan2(String address)
	{
		// Returns null when the fetch gives null or the wrapper object cannot be read.
		String requestServer = requestServer(address);
		WorkPlanResult bean = null;
		if (requestServer != null)
		{
			try
			{
				// The bean is created only after this lookup, so an unparseable body or a missing
				// GetWorkPlan2Result leaves the result null.
				JSONObject result_list = new JSONObject(requestServer).getJSONObject("GetWorkPlan2Result");

				// From here on, a missing key throws partway through. The caller then gets a bean
				// with only the earlier fields set and no level list.
				bean = new WorkPlanResult();
				bean.setIsOk(result_list.getString("IsOK"));
				bean.setMsg(result_list.getString("Msg"));
				bean.setCommittee(result_list.getString("Committee"));
				bean.setEmpName(result_list.getString("EmpName"));
				bean.setPostLevel(result_list.getString("PostLevel"));
				bean.setPostRank(result_list.getString("PostRank"));
				bean.setRemark(result_list.getString("Remark"));
				JSONArray planPostLevelSumList = result_list.getJSONArray("PlanPostLevelSumList");
				List<PlanPostLevelList> planPostLevelList_list = new ArrayList<PlanPostLevelList>();
				for (int i = 0; i < planPostLevelSumList.length(); i++)
				{
					JSONObject PlanPostLevelSumList = planPostLevelSumList.getJSONObject(i);
					PlanPostLevelList planPostLevelList = new PlanPostLevelList();
					planPostLevelList.setActualCourse(PlanPostLevelSumList.getString("ActualCourse"));
					planPostLevelList.setPlanCourse(PlanPostLevelSumList.getString("PlanCourse"));
					planPostLevelList.setPostLevel(PlanPostLevelSumList.getString("PostLevel"));
					planPostLevelList.setCourseRate(PlanPostLevelSumList.getString("CourseRate"));
					planPostLevelList_list.add(planPostLevelList);
				}
				// The list is attached only after every entry parses, so one bad entry drops the
				// whole list.
				bean.setPlanPostLevelList(planPostLevelList_list);
			} catch (JSONException e)
			{
				e.printStackTrace();
			}

		}

		return bean;
	}

	/**
	 * 解析工作计划
	 */
	public WorkPlanResult parseWorkPlan(String address)
	{
		// This reads three levels: post level, then course class, then course. Each level keeps
		// its children under the key "List".
		String requestServer = requestServer(address);
		WorkPlanResult bean = null;
		if (requestServer != null)
		{
			try
			{

				// As in parseWorkPlan2, a missing GetWorkPlanResult leaves the result null.
				JSONObject result_list = new JSONObject(requestServer).getJSONObject("GetWorkPlanResult");

				bean = new WorkPlanResult();
				bean.setIsOk(result_list.getString("IsOK"));
				bean.setMsg(result_list.getString("Msg"));
				JSONArray planPostLevelList = result_list.getJSONArray("PlanPostLevelList");

				List<PlanPostLevelList> planPostLevelList_list = new ArrayList<PlanPostLevelList>();

				for (int i = 0; i < planPostLevelList.length(); i++)
				{
					JSONObject jsonObject_CourseInfoList = planPostLevelList.getJSONObject(i);

					PlanPostLevelList planPostLevelBean = new PlanPostLevelList();
					planPostLevelBean.setPostLevel(jsonObject_CourseInfoList.getString("PostLevel"));

					JSONArray List_CourseInfo = jsonObject_CourseInfoList.getJSONArray("List");

					List<CourseInfoList> courseInfoList_list = new ArrayList<CourseInfoList>();

					for (int j = 0; j < List_CourseInfo.length(); j++)
					{

						JSONObject jsonObject_CourseInfo = List_CourseInfo.getJSONObject(j);

						CourseInfoList courseInfoList = new CourseInfoList();
						courseInfoList.setClassType(jsonObject_CourseInfo.getString("ClassType"));
						// The JSON key CurCourseRate is stored through setCurManCourseRate.
						courseInfoList.setCurManCourseRate(jsonObject_CourseInfo.getString("CurCourseRate"));
						courseInfoList.setPlanCourseRate(jsonObject_CourseInfo.getString("PlanCourseRate"));

						JSONArray List_CourseList = jsonObject_CourseInfo.getJSONArray("List");

						List<CourseDetailList> courseDetailList_list = new ArrayList<CourseDetailList>();

						for (int k = 0; k < List_CourseList.length(); k++)
						{

							JSONObject jsonObject_CourseList = List_CourseList.getJSONObject(k);
							CourseDetailList courseDetailList = new CourseDetailList();
							courseDetailList.setCourseDate(jsonObject_CourseList.getString("CourseDate"));
							courseDetailList.setCourseName(jsonObject_CourseList.getString("CourseName"));
							courseDetailList.setResource(jsonObject_CourseList.getString("Resource"));
							courseDetailList.setStudyFlag(jsonObject_CourseList.getString("StudyFlag"));
							courseDetailList.setCourseHours(jsonObject_CourseList.getString("CourseHours"));
							courseDetailList.setCourseTeacher(jsonObject_CourseList.getString("CourseTeacher"));
							courseDetailList.setCourseIntro(jsonObject_CourseList.getString("CourseIntro"));
							courseDetailList.setScore(jsonObject_CourseList.getString("Score"));
							courseDetailList_list.add(courseDetailList);
						}
						// The inner lists are attached only after their loops finish, so a failing
						// course leaves its class and everything above it unattached.
						courseInfoList.setCourseDetailList(courseDetailList_list);
						courseInfoList_list.add(courseInfoList);
					}
					planPostLevelBean.setCourseInfoList(courseInfoList_list);
					planPostLevelList_list.add(planPostLevelBean);
				}

				bean.setPlanPostLevelList(planPostLevelList_list);
			} catch (JSONException e)
			{
				e.printStackTrace();
			}

		}

		return bean;
	}

	/**
	 * 解析用户信息
	 */
	public UserInfoInit parseUserInfo(String address)
	{
		String requestServer = requestServer(address);
		UserInfoInit bean = null;
		if (requestServer != null)
		{
			// The bean is created before parsing. An unparseable body or a missing
			// GetInfoByUidResult therefore returns a non-null bean with none of these fields set.
			bean = new UserInfoInit();
			try
			{
				JSONObject summaryObject = new JSONObject(requestServer);
				JSONObject jsonObject = summaryObject.getJSONObject("GetInfoByUidResult");
				bean.setIsOk(jsonObject.getString("IsOK"));
				bean.setMsg(jsonObject.getString("Msg"));
				bean.setUserName(jsonObject.getString("UserName"));
				bean.setUserNO(jsonObject.getString("UserNO"));
				bean.setUid(jsonObject.getString("Uid"));
				bean.setRoleId(jsonObject.getString("RoleID"));
				bean.setTel(jsonObject.getString("Telephone"));
				bean.setiDCard(jsonObject.getString("IDCard"));
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		return bean;
	}

	/**
	 * 解析专业专长信息
	 */
	public MajorGroup parseSpecSkillList(String address)
	{
		MajorGroup group=null;
		String responseString = requestServer(address);
		if (responseString == null)
			return group;
		try
		{
			group = new MajorGroup();
			JSONObject jSummaryObject = new JSONObject(responseString);
			JSONObject jContentObject = jSummaryObject.getJSONObject("GetSpecSkillListResult");
			// IsOK, Msg and URL are kept in name, code and description. The status check below
			// reads name back.
			group.setName(jContentObject.getString("IsOK"));
			group.setCode(jContentObject.getString("Msg"));
			group.setDescription(jContentObject.getString("URL"));
			
			// Any status other than "1" returns the status-only group without majorFields.
			// PersonalInformation is not read in that case, so it may be absent.
			if (group.getName() == null || !group.getName().equals("1")) {
				return group;
			}

			JSONArray jListArray = jContentObject.getJSONArray("PersonalInformation");

			List<MajorFieldBean> fields = new ArrayList<MajorFieldBean>();

			for (int i = 0; i < jListArray.length(); i++)
			{
				// The generic InfoID/InfoDesc columns are mapped by position, so the meaning of
				// each key comes from the setter it feeds.
				JSONObject jobj = jListArray.getJSONObject(i);
				MajorFieldBean bean = new MajorFieldBean();
				bean.setId(jobj.getString("ID"));
				bean.setMajorCateId(jobj.getString("InfoID1"));
				bean.setMajorCategory(jobj.getString("InfoDesc1"));
				bean.setMajorNameId(jobj.getString("InfoID2"));
				bean.setMajorName(jobj.getString("InfoDesc2"));
				bean.setMajorDescId(jobj.getString("InfoID3"));
				bean.setMajorDesc(jobj.getString("InfoDesc3"));

				fields.add(bean);
			}
			
			group.setMajorFields(fields);
			
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		return group;
	}
	
	/**
	 * 解析基础编码信息
	 */
	public WorkInfoSection parseBaseCode(String address)
	{
		WorkInfoSection section=null;
		String responseString = requestServer(address);
		if (responseString == null)
			return section;
		try
		{
			section = new WorkInfoSection();
			JSONObject jSummaryObject = new JSONObject(responseString);
			JSONObject jContentObject = jSummaryObject.getJSONObject("GetBaseCodeResult");
			// IsOK and Msg go into name and code, and name drives the early return below.
			section.setName(jContentObject.getString("IsOK"));
			section.setCode(jContentObject.getString("Msg"));
			// When the status is not "1", the section is returned without items and commoncode is
			// not read.
			if(section.getName()==null||!section.getName().equals("1"))
				return section;

			List<EnrollItem> items=new ArrayList<EnrollItem>();
			JSONArray jArray = jContentObject.getJSONArray("commoncode");
			for (int i = 0; i < jArray.length(); i++)
			{
				// Each commoncode entry becomes one item. TypeValue and ParentValue go on the
				// item, and Value and Text go on its detail.
				EnrollItem item=new EnrollItem();
				ActivityEnrollItemDetail detail=new ActivityEnrollItemDetail();
				JSONObject jobj = jArray.getJSONObject(i);
				item.setName(jobj.getString("TypeValue"));
				item.setCode(jobj.getString("ParentValue"));
				detail.setId(jobj.getString("Value"));
				detail.setItem_name(jobj.getString("Text"));
				item.setDetail(detail);
				items.add(item);
			}
			
			// If any entry fails, the whole item list is left unset.
			section.setItems(items);
			
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		return section;
	}
	
	/**
	 * 解析专业证照信息
	 */
	public EnrollGroup parseSpecCertList(String address)
	{
		EnrollGroup group=null;
		String responseString = requestServer(address);
		if (responseString == null)
			return group;
		try
		{
			group = new EnrollGroup();
			JSONObject jSummaryObject = new JSONObject(responseString);
			JSONObject jContentObject = jSummaryObject.getJSONObject("GetSpecCertListResult");
			// IsOK, Msg and URL are stored in name, code and title.
			group.setName(jContentObject.getString("IsOK"));
			group.setCode(jContentObject.getString("Msg"));
			group.setTitle(jContentObject.getString("URL"));
			
			// When the status is not "1", the group is returned without items and
			// PersonalInformation is not read.
			if(group.getName()==null||!group.getName().equals("1"))
				return group;
			
			JSONArray jArray = jContentObject.getJSONArray("PersonalInformation");
			List<EnrollInfo> infos=new ArrayList<EnrollInfo>();

			for (int i = 0; i < jArray.length(); i++)
			{
				JSONObject jobj = jArray.getJSONObject(i);
				EnrollInfo info=new EnrollInfo();
				// The keys are mapped by position: ID becomes the title, and each InfoID/InfoDesc
				// pair fills the next two setters in order.
				info.setTitle(jobj.getString("ID"));
				info.setCode(jobj.getString("InfoID1"));
				info.setCategory(jobj.getString("InfoDesc1"));
				info.setCompany(jobj.getString("InfoID2"));
				info.setDepartment(jobj.getString("InfoDesc2"));
				info.setStartDate(jobj.getString("InfoID3"));
				info.setEndDate(jobj.getString("InfoDesc3"));
				info.setStatus(jobj.getString("InfoID4"));
				info.setRemark(jobj.getString("InfoDesc4"));
				infos.add(info);
			}
			
			group.setItems(infos);
			
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		return group;
	}
	
	/**
	 * 解析工作经历信息
	 */
	public WorkExperienceGroup parseWorkLiveList(String address)
	{
		WorkExperienceGroup group=null;
		String responseString = requestServer(address);
		if (responseString == null)
			return group;
		try
		{
			group = new WorkExperienceGroup();
			JSONObject jSummaryObject = new JSONObject(responseString);
			JSONObject jContentObject = jSummaryObject.getJSONObject("GetWorkLiveListResult");
			// The status is kept in a local so the check below does not depend on the group's
			// getters.
			String isOK=jContentObject.getString("IsOK");
			String msg=jContentObject.getString("Msg");
			group.setName(isOK);
			group.setCode(msg);
			group.setDescription(jContentObject.getString("URL"));
			
			// When the status is not "1", the group is returned without experiences and
			// PersonalInformation is not read.
			if(isOK==null||!isOK.equals("1"))
				return group;
			
			JSONArray jArray = jContentObject.getJSONArray("PersonalInformation");
			List<WorkExperienceBean> experiences=new ArrayList<WorkExperienceBean>();

			for (int i = 0; i < jArray.length(); i++)
			{
				JSONObject jobj = jArray.getJSONObject(i);
				WorkExperienceBean experience=new WorkExperienceBean();
				// Only ID and the listed InfoID/InfoDesc keys are read, and each must be present
				// or the whole experience list is dropped.
				experience.setCompanyName(jobj.getString("ID"));
		        experience.setPosition(jobj.getString("InfoDesc1"));
		        experience.setStartDate(jobj.getString("InfoID2"));
		        experience.setEndDate(jobj.getString("InfoDesc2"));
		        experience.setDepartment(jobj.getString("InfoID3"));
		        experience.setJobDescription(jobj.getString("InfoDesc3"));
		        experience.setSupervisor(jobj.getString("InfoDesc4"));
		        experience.setReasonForLeaving(jobj.getString("InfoDesc5"));				
		        experience.setContact(jobj.getString("InfoID6"));
		        experience.setSalary(jobj.getString("InfoDesc6"));
		        experiences.add(experience);
			}
			
			group.setExperiences(experiences);
			
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		return group;
	}
	
	// 缺席追踪
	public RemoveNameTrack parseAbsentFormTracking(String address)
	{
		String requestServer = requestServer(address);
		RemoveNameTrack bean = null;
		if (requestServer != null)
		{

			try
			{
				// The bean is created before the wrapper lookup, so an unparseable body returns a
				// non-null bean with nothing set.
				bean = new RemoveNameTrack();
				JSONObject jsonObject = new JSONObject(requestServer).getJSONObject("AbsentFormTrackingResult");
				bean.setIsOK(jsonObject.getString("IsOK"));
				bean.setMsg(jsonObject.getString("Msg"));
				bean.setNextAction(jsonObject.getString("NextAction"));
				bean.setDimissionDate(jsonObject.getString("DimissionDate"));
				bean.setLeaveType(jsonObject.getString("LeaveType"));
				List<RemoveNameTrackItemDetail> AbsentDetails = new ArrayList<RemoveNameTrackItemDetail>();
				JSONArray array_AbsentDetail = jsonObject.getJSONArray("AbsentHourDetail");

				for (int i = 0; i < array_AbsentDetail.length(); i++)
				{
					RemoveNameTrackItemDetail detail = new RemoveNameTrackItemDetail();
					detail.setAbsentDate(array_AbsentDetail.getJSONObject(i).getString("AbsentDate"));
					detail.setAbsentType(array_AbsentDetail.getJSONObject(i).getString("AbsentType"));
					detail.setAbsentHours(array_AbsentDetail.getJSONObject(i).getString("AbsentHours"));
					AbsentDetails.add(detail);
				}

				// AbsentHourDetail is set before SignLog is read. A missing or bad SignLog
				// therefore still leaves the absence details on the bean.
				bean.setAbsentHourDetail(AbsentDetails);
				
				List<RemoveNameTrackItemLog> SignLogs = new ArrayList<RemoveNameTrackItemLog>();
				JSONArray array_SignLogs = jsonObject.getJSONArray("SignLog");

				for (int i = 0; i < array_SignLogs.length(); i++)
				{
					RemoveNameTrackItemLog log = new RemoveNameTrackItemLog();
					// The OPT_TIME, ROUTE_DESC and ROUTE_FLAG values are copied as strings without
					// interpretation.
					log.setOPT_TIME(array_SignLogs.getJSONObject(i).getString("OPT_TIME"));
					log.setROUTE_DESC(array_SignLogs.getJSONObject(i).getString("ROUTE_DESC"));
					log.setROUTE_FLAG(array_SignLogs.getJSONObject(i).getString("ROUTE_FLAG"));
					SignLogs.add(log);
				}
				bean.setSignLog(SignLogs);
				
			} catch (JSONException e)
			{
				e.printStackTrace();
			}

		}

		return bean;

	}

	/**
	 * 获取离职交接信息
	 */
	public ResignationHandover parseDimissionConnectInfo(String address)
	{
		String requestServer = requestServer(address);
		ResignationHandover bean = null;
		if (requestServer != null)
		{
			try
			{
				// The bean is created before the wrapper lookup, so a failed parse returns a
				// non-null bean. This response carries no Msg field here.
				bean = new ResignationHandover();
				JSONObject jsonObject = new JSONObject(requestServer).getJSONObject("GetDimissionConnectInfoResult");
				bean.setIsOK(jsonObject.getString("IsOK"));
				bean.setNextAction(jsonObject.getString("NextAction"));
				bean.setAttendConfirmStatus(jsonObject.getString("AttendConfirmStatus"));
				bean.setDimissionDate(jsonObject.getString("DimissionDate"));
				bean.setDimissionDescURL(jsonObject.getString("DimissionDescURL"));
				bean.setDimissionType(jsonObject.getString("DimissionType"));
				JSONArray array_ItemDescList=jsonObject.getJSONArray("ItemDescList");
				List<ResignationHandoverItem> items=new ArrayList<ResignationHandoverItem>();
				for (int i = 0; i < array_ItemDescList.length(); i++)
				{
					ResignationHandoverItem item = new ResignationHandoverItem();
					item.setItemName(array_ItemDescList.getJSONObject(i).getString("ItemName"));
					item.setItemURL(array_ItemDescList.getJSONObject(i).getString("ItemURL"));
					items.add(item);
				}
				// A single bad ItemDescList entry leaves the item list unset while the header
				// fields stay filled.
				bean.setItemDescList(items);
			} catch (JSONException e)
			{
				e.printStackTrace();
			}

		}

		return bean;

	}
	
	/**
	 * 获取离职考勤信息
	 */
	public ResignationAttendance parseDimiAttendData(String address)
	{
		String requestServer = requestServer(address);
		ResignationAttendance bean = null;
		if (requestServer != null)
		{
			try
			{
				// The bean is created before the wrapper lookup, so a failed parse returns a
				// non-null bean.
				bean = new ResignationAttendance();
				JSONObject jsonObject = new JSONObject(requestServer).getJSONObject("GetDimiAttendDataResult");
				bean.setIsOK(jsonObject.getString("IsOK"));
				bean.setMsg(jsonObject.getString("Msg"));
				bean.setNextAction(jsonObject.getString("NextAction"));
				bean.setConfirmDate(jsonObject.getString("ConfirmDate"));				
				bean.setConfirmStatus(jsonObject.getString("ConfirmStatus"));				
				bean.setEMPNAME(jsonObject.getString("EMPNAME"));
				bean.setEMPNO(jsonObject.getString("EMPNO"));
				
				// Each attendance row is a key/value pair kept in server order.
				JSONArray array_AttendanceData = jsonObject.getJSONArray("AttendanceData");
				List<ResignationAttendanceItem> items=new ArrayList<ResignationAttendanceItem>();
				for (int i = 0; i < array_AttendanceData.length(); i++)
				{
					ResignationAttendanceItem item = new ResignationAttendanceItem();
					item.setItemKey(array_AttendanceData.getJSONObject(i).getString("ItemKey"));
					item.setItemValue(array_AttendanceData.getJSONObject(i).getString("ItemValue"));
					items.add(item);
				}
				bean.setAttendanceData(items);
				
			} catch (JSONException e)
			{
				e.printStackTrace();
			}

		}

		return bean;

	}

	// 问卷调查
	public QuestionnaireSurveyResult parseSurveyList(String address)
	{
		// The result is created up front and replaced with null only when the fetch returns null.
		// A JSON failure still returns this object.
		QuestionnaireSurveyResult Result = new QuestionnaireSurveyResult();
		List<QuestionnaireSurveyInfo> SurveyList = new ArrayList<QuestionnaireSurveyInfo>();
		String requestServer = requestServer(address);
		if (requestServer != null)
		{
			try
			{
				JSONObject jsonObject2 = new JSONObject(requestServer)
						.getJSONObject("GetSurveyListResult");

				Result.setIsOk(jsonObject2.getString("IsOK"));
				Result.setMsg(jsonObject2.getString("Msg"));
				JSONArray surveyList_Array = jsonObject2.getJSONArray("SurveyList");

				// An empty SurveyList yields an empty list, which is distinct from the unset list
				// left after a parse failure.
				for (int i = 0; i < surveyList_Array.length(); i++)
				{
					QuestionnaireSurveyInfo info = new QuestionnaireSurveyInfo();
					JSONObject jSummaryObject = surveyList_Array.getJSONObject(i);
					info.setEmpNumber(jSummaryObject.getString("EmpNum"));
					info.setLinkTo(jSummaryObject.getString("LinkTo"));
					info.setSurveyID(jSummaryObject.getString("SurveyID"));
					info.setSurveyName(jSummaryObject.getString("SurveyName"));
					SurveyList.add(info);

				}
			
				
				// This is reached only if every survey entry parsed, so IsOk and Msg may be set
				// while the list is not.
				Result.setQuestionnaireSurveyInfo_list(SurveyList);
			} catch (JSONException e)
			{
				e.printStackTrace();
			}

		}
		else
		{
			Result = null;
		}
		return Result;
	}

}
