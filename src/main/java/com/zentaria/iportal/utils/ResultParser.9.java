package com.zentaria.iportal.utils;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.MicroMyPlan;
import com.zentaria.iportal.bean.MicroMyPlanList;
import com.zentaria.iportal.bean.MicroMyPlanListItem;
import com.zentaria.iportal.bean.MicroMyVacateBean;
import com.zentaria.iportal.bean.SeniorityInfo;
import com.zentaria.iportal.bean.UserBaseInfoResult;
import com.zentaria.iportal.microclass.bean.BannerInfo;
import com.zentaria.iportal.microclass.bean.MicroClassHomeResult;
import com.zentaria.iportal.microclass.bean.MicroClassMyCourseDetail;
import com.zentaria.iportal.microclass.bean.MicroClassMyCourseOfDate;
import com.zentaria.iportal.microclass.bean.MicroClassMyCourseResult;
import com.zentaria.iportal.microclass.bean.MicroClassOption;
import com.zentaria.iportal.microclass.bean.MicroClassTest;
import com.zentaria.iportal.microclass.bean.MicroClassTopicInfo;
import com.zentaria.iportal.microclass.bean.MicroCollectInfo;
import com.zentaria.iportal.microclass.bean.MicroCollectResult;
import com.zentaria.iportal.microclass.bean.MicroNotificationInfo;
import com.zentaria.iportal.microclass.bean.MicroNotificationResult;
import com.zentaria.iportal.microclass.bean.TestOnlineListItem;
import com.zentaria.iportal.microclass.bean.TestOnlineLists;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResultParser {

	private static String TAG = ResultParser.class.getSimpleName();

			/**
			 * Returns null only when the response is null. Otherwise the result object exists
			 * before parsing starts, so a missing key or a bad shape returns it with only the
			 * fields set before the failure. IsOK and Msg are read first, so they are the
			 * likeliest to be filled.
			 */
			public MicroCollectResult parseCollectResult(String url) {
				MicroCollectResult microCollect = null;
				String result = requestServer(url);
				if( result!=null ){

					microCollect = new MicroCollectResult();
					try {
						JSONObject json = new JSONObject(result);
						json = json.getJSONObject("GetMyCourseCollectResult");
						microCollect.setIsOk( json.getString("IsOK") );
						microCollect.setMsg( json.getString("Msg"));
						List<MicroCollectInfo> micros = new ArrayList<MicroCollectInfo>();
						// CDInfoList is required whether or not IsOK signals success. An empty
						// array yields an empty list, not null.
						JSONArray array = json.getJSONArray("CDInfoList");
						JSONObject obj=null;
						MicroCollectInfo microCollectInfo;
						for( int i=0;i<array.length();i++ ){
							microCollectInfo = new MicroCollectInfo();
							obj = array.getJSONObject(i);
							microCollectInfo.setClassImg(obj.getString("PIC_URL"));
							microCollectInfo.setClassName(obj.getString("COURSE_NAME"));
							microCollectInfo.setClassTime(obj.getString("COURSE_TIME"));
							microCollectInfo.setCourseId(obj.getString("COURSE_ID"));
							microCollectInfo.setDataId(obj.getString("DATA_ID"));
							microCollectInfo.setStudyHours(obj.getString("STUDY_HOURS"));
							microCollectInfo.setUrl(obj.getString("COURSE_DETAIL_URL"));
							microCollectInfo.setSchId(obj.getString("SCH_ID"));
							
							micros.add(microCollectInfo);
						}
						// The list is attached only after every entry has parsed. A failure part
						// way through leaves the list unset rather than partial.
						microCollect.setMicroiCollectInfo_list( micros );
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				return microCollect;
			}

	public BannerInfo parseBannerInfo(String url) {
		BannerInfo bannerInfo = null;
		String result = requestServer(url);
		if (result != null) {
			bannerInfo = new BannerInfo();
			try {
				JSONObject json = new JSONObject(result);
				json = json.getJSONObject("GetBannerInfoResult");
				bannerInfo.setIsOk(json.getString("IsOK"));
				bannerInfo.setMsg(json.getString("Msg"));
				// Only an IsOK of exactly "0" skips the detail list, and then the banner details
				// stay unset. Any other value, including an unexpected one, goes on to read
				// "BannerDetail", which must then be present.
				if (!bannerInfo.getIsOk().equals("0")) {
					List<BannerInfo.BannerDetail2> bannerDetails = new ArrayList<BannerInfo.BannerDetail2>();
					JSONArray array = json.getJSONArray("BannerDetail");
					JSONObject obj = null;
					BannerInfo.BannerDetail2 bannerDetail;
					for (int i = 0; i < array.length(); i++) {
						obj = array.getJSONObject(i);
						// BannerDetail2 is an inner class, so each detail is bound to this
						// bannerInfo instance through the qualified new.
						bannerDetail = bannerInfo.new BannerDetail2();
						bannerDetail.populate(obj.getString("CLASS_ID"),
								obj.getString("LINK_URL"),
								obj.getString("PIC_URL"),
								obj.getString("DATA_ID"),
								obj.getString("IS_COLLECT"),
								obj.getString("SCH_ID"));
						bannerDetails.add(bannerDetail);
					}
					bannerInfo.setBannerDetails(bannerDetails);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return bannerInfo;

	}

	public MicroClassHomeResult parseClassHomeResult(String url) {
		MicroClassHomeResult microClassHome = null;
		String result = requestServer(url);
		if (result != null) {
			microClassHome = new MicroClassHomeResult();
			try {
				JSONObject json = new JSONObject(result);
				json = json.getJSONObject("GetTrainingMainResult");
				microClassHome.setIsOk(json.getString("IsOK"));
				microClassHome.setMsg(json.getString("Msg"));
				if (!microClassHome.getIsOk().equals("0")) {
					List<MicroClassHomeResult.CourseGroup> courseTypes = new ArrayList<MicroClassHomeResult.CourseGroup>();
					JSONArray array1 = json.getJSONArray("CourseTypeList");
					JSONObject obj1;
					JSONObject obj2;

					// Each group's course list is filled fully before the group itself is
					// populated. Groups and courses keep the order of the server arrays.
					for (int j = 0; j < array1.length(); j++) {
						obj1 = array1.getJSONObject(j);
						List<MicroClassHomeResult.CourseItem> courseList = new ArrayList<MicroClassHomeResult.CourseItem>();
						JSONArray array2 = obj1.getJSONArray("CourseList");
						MicroClassHomeResult.CourseItem courseItem;
						for (int i = 0; i < array2.length(); i++) {
							obj2 = array2.getJSONObject(i);
							// CourseItem and CourseGroup are inner classes created through
							// microClassHome, so they belong to this result.
							courseItem = microClassHome.new CourseItem();

							courseItem.populate(
									obj2.getString("COURSE_DETAIL_URL"),
									obj2.getString("COURSE_ID"),
									obj2.getString("COURSE_NAME"),
									obj2.getString("COURSE_SCHEDULE"),
									obj2.getString("COURSE_SIZE"),
									obj2.getString("ENROLL_NUMBER"),
									obj2.getString("IS_ONLINE"),
									obj2.getString("IS_SERIES"),
									obj2.getString("LIMIT_NUMBER"),
									obj2.getString("PIC_URL"),
									obj2.getString("TIME_LENGTH"),
									obj2.getString("SCH_ID"),
									obj2.getString("IS_COLLECT"));
							courseList.add(courseItem);
						}
						MicroClassHomeResult.CourseGroup courseGroup = microClassHome
								.new CourseGroup();
						// The group reads TYPE_ID and TYPE_NAME only after its courses. A group
						// missing these keys fails after its courses were built, and no course
						// types are set.
						courseGroup.populate(obj1.getString("TYPE_ID"),
								obj1.getString("TYPE_NAME"), courseList);
						courseTypes.add(courseGroup);

					}
					microClassHome.setCourseTypes(courseTypes);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return microClassHome;

	}

	public TestOnlineLists parseTestOnlineLists(String url) {
		TestOnlineLists testOnlineLists = null;
		String result = requestServer(url);
		if (result != null) {
			testOnlineLists = new TestOnlineLists();
			try {
				JSONObject json = new JSONObject(result);
				json = json.getJSONObject("GetExamTestOnlineInfoResult");
				testOnlineLists.setIsOk(json.getString("IsOK"));
				testOnlineLists.setMsg(json.getString("Msg"));
				// Entries are read whatever IsOK says, so ExamSourceInfo must be present even for
				// a failed request.
				ArrayList<TestOnlineListItem> listItems = new ArrayList<TestOnlineListItem>();
				JSONArray array = json.getJSONArray("ExamSourceInfo");
				JSONObject obj = null;
				TestOnlineListItem testOnlineListItem;
				for (int i = 0; i < array.length(); i++) {
					testOnlineListItem = new TestOnlineListItem();
					obj = array.getJSONObject(i);
					testOnlineListItem.setCourse_id(obj.getString("COURSE_ID"));
					testOnlineListItem.setCourse_name(obj
							.getString("COURSE_NAME"));
					testOnlineListItem
							.setCourse_limit(obj.getString("LEVEL_EMP"));
					testOnlineListItem.setCourse_category(obj
							.getString("COURSE_TYPE"));
					testOnlineListItem.setExam_end_date(obj
							.getString("EXAM_END_DATE"));
					testOnlineListItem.setExam_emp_num(obj
							.getString("ONLINE_TEST_TIMES"));
					testOnlineListItem
							.setEnd_eum_emp(obj.getString("END_EUM_EMP"));
					testOnlineListItem.setPic_url(obj.getString("PIC_URL"));
					testOnlineListItem
							.setPass_score(obj.getString("PASS_SCORE"));
					testOnlineListItem.setLimit_time(obj
							.getString("ONLINE_TEST_TIMES"));
					testOnlineListItem.setStatus_flag(obj
							.getString("STATUS_FLAG"));
					testOnlineListItem.setSchedule_id(obj
							.getString("SCHEDULE_ID"));
					testOnlineListItem.setTopic_num(obj.getString("TOPIC_NUM"));
					testOnlineListItem.setTest_comment(obj
							.getString("TEST_COMMENT"));
					testOnlineListItem.setLIB_ID(obj.getString("LIB_ID"));
					listItems.add(testOnlineListItem);

				}
				testOnlineLists.setListItem(listItems);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return testOnlineLists;
	}

	public MicroClassTest parseSourceDetail(String url) {

		MicroClassTest microClassTest = null;
		String result = requestServer(url);
		if (result != null) {
			microClassTest = new MicroClassTest();
			try {
				JSONObject json = new JSONObject(result);
				json = json.getJSONObject("GetSourceDetailInfoResult");
				microClassTest.setTestName(json.getString("IsOK"));
				microClassTest.setStartTime(json.getString("Msg"));
				microClassTest.setTestId(json.getString("COURSE_NAME"));
				microClassTest
						.setEndTime(json.getString("ONLINE_TEST_TIMES"));
				microClassTest.setRemark(json.getString("TOPIC_NUM"));
				microClassTest.setStatus(json.getString("PASS_SCORE"));
				List<MicroClassTopicInfo> topicsList = new ArrayList<MicroClassTopicInfo>();
				JSONArray array = json.getJSONArray("TopicInfo");
				JSONObject obj = null;
				MicroClassTopicInfo microClassTopicInfo;
				for (int i = 0; i < array.length(); i++) {
					microClassTopicInfo = new MicroClassTopicInfo();
					obj = array.getJSONObject(i);

					microClassTopicInfo.setTopic_id(obj.getString("TOPIC_ID"));
					microClassTopicInfo.setSubject_desc(obj
							.getString("SUBJECT_DESC"));
					microClassTopicInfo.setTest_type(obj
							.getString("TEST_TYPE"));
					microClassTopicInfo.setIs_necessary(obj
							.getString("IS_NECESSARY"));
					// Each topic starts with an empty answer list, ready to collect the user's
					// choices.
					microClassTopicInfo.setAnswer(new ArrayList<>());
					List<MicroClassOption> optionsList = new ArrayList<MicroClassOption>();
					JSONArray array1 = obj.getJSONArray("OptionsList");
					JSONObject obj1 = null;
					MicroClassOption microClassOption;
					for (int j = 0; j < array1.length(); j++) {

						microClassOption = new MicroClassOption();
						obj1 = array1.getJSONObject(j);
						microClassOption.setOptionId(obj1
								.getString("OPTION_ID"));
						microClassOption.setOptionName(obj1
								.getString("OPTION_NAME"));
						microClassOption.setOptionOrder(obj1
								.getString("OPTION_ORDER"));
						microClassOption.setScoreNum(obj1
								.getString("SCORE_NUM"));
						// Every option starts unselected, whatever the server sends.
						microClassOption.setSelected(false);
						optionsList.add(microClassOption);
					}
					microClassTopicInfo.setOptions(optionsList);
					topicsList.add(microClassTopicInfo);
				}
				// Topics are attached only after all their option lists have parsed. One bad
				// option drops the whole topic list.
				microClassTest.setTopics(topicsList);

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return microClassTest;

	}

	public MicroClassMyCourseResult parseMyCourseResult(String url) {
		MicroClassMyCourseResult myCourse = null;
		String result = requestServer(url);
		if (result != null) {
			myCourse = new MicroClassMyCourseResult();
			try {
				JSONObject json = new JSONObject(result);
				json = json.getJSONObject("GetMyCourseInfoResult");
				myCourse.setIsOk(json.getString("IsOK"));
				myCourse.setMsg(json.getString("Msg"));
				// This parser reads the date list only when IsOK is exactly "1", which is stricter
				// than the banner and home parsers. Any other value returns the status and message
				// with no course dates set.
				if( "1".equals(myCourse.getIsOk()) ){
					List<MicroClassMyCourseOfDate> myCourses = new ArrayList<MicroClassMyCourseOfDate>();
					JSONArray array = json.getJSONArray("CourseDateList");
					JSONObject obj = null;
					MicroClassMyCourseOfDate microClassMyCourseOfDate;
					for (int i = 0; i < array.length(); i++) {
						microClassMyCourseOfDate = new MicroClassMyCourseOfDate();
						obj = array.getJSONObject(i);
						// Each date entry must carry both Course_Date and a CDInfoList array. An
						// empty array yields a date with an empty detail list.
						microClassMyCourseOfDate.setCourse_date(obj
								.getString("Course_Date"));
	
						List<MicroClassMyCourseDetail> details = new ArrayList<MicroClassMyCourseDetail>();
						JSONArray array1 = obj.getJSONArray("CDInfoList");
						JSONObject obj1 = null;
						MicroClassMyCourseDetail microClassMyCourseDetail;
						for (int j = 0; j < array1.length(); j++) {
							microClassMyCourseDetail = new MicroClassMyCourseDetail();
							obj1 = array1.getJSONObject(j);
							microClassMyCourseDetail.setAttendance_status(obj1
									.getString("ATTENDANCE_STATUS"));
							microClassMyCourseDetail
									.setCourseDetail(obj1.getString("COURSE_DETAIL_URL"));
							microClassMyCourseDetail.setCourseId(obj1
									.getString("COURSE_ID"));
							microClassMyCourseDetail.setCourseName(obj1
									.getString("COURSE_NAME"));
							microClassMyCourseDetail
									.setCourseLength(obj1.getString("COURSE_TIME"));
							microClassMyCourseDetail.setData_id(obj1
									.getString("DATA_ID"));
							microClassMyCourseDetail.setEdu_score(obj1
									.getString("EDU_SCORE"));
							microClassMyCourseDetail.setIs_leave(obj1
									.getString("IS_LEAVE"));
							microClassMyCourseDetail.setLeave_date(obj1
									.getString("LEAVE_DATE"));
							microClassMyCourseDetail.setLeave_time(obj1
									.getString("LEAVE_TIME"));
							microClassMyCourseDetail.setPic_url(obj1
									.getString("PIC_URL"));
							microClassMyCourseDetail.setSch_id(obj1
									.getString("SCH_ID"));
							microClassMyCourseDetail.setStudy_address(obj1
									.getString("STUDY_ADDRESS"));
							microClassMyCourseDetail.setStudy_hours(obj1
									.getString("STUDY_HOURS"));
							microClassMyCourseDetail.setStudy_time(obj1
									.getString("STUDY_TIME"));
							microClassMyCourseDetail.setCourseLecturer(obj1
									.getString("TEACHER_NAME"));
							microClassMyCourseDetail
									.setTest_lib_id(obj1.getString("TEST_LIB_ID"));
							// isNull is true both when the key is absent and when it holds JSON
							// null. In either case the setter is skipped and the detail keeps its
							// default.
							if (!obj1.isNull("IS_SHOW_FILES")) {
								microClassMyCourseDetail
										.setIs_show_files(obj1
												.getString("IS_SHOW_FILES"));
							}
							if (!obj1.isNull("ONLINE_TEST_TIMES")) {
								microClassMyCourseDetail
										.setTest_limit_time(obj1
												.getString("ONLINE_TEST_TIMES"));
							}
							if (!obj1.isNull("PASS_SCORE")) {
								microClassMyCourseDetail.setPass_score(obj1
										.getString("PASS_SCORE"));
							}
							if (!obj1.isNull("TOPIC_NUM")) {
								microClassMyCourseDetail.setTopic_num(obj1
										.getString("TOPIC_NUM"));
							}
							if (!obj1.isNull("TEST_COMMENT")) {
								microClassMyCourseDetail.setTestComment(obj1
										.getString("TEST_COMMENT"));
							}
							// has() only checks that the key is present, unlike the isNull checks
							// above. A key sent with an explicit JSON null value still reaches
							// getString.
							if( obj1.has("SERIES_ID")){
								microClassMyCourseDetail.setSeries_id(obj1.getString("SERIES_ID"));
							}
							if( obj1.has("SERIES_NAME")){
								microClassMyCourseDetail.setSeries_name(obj1.getString("SERIES_NAME"));
							}
							details.add(microClassMyCourseDetail);
						}
						microClassMyCourseOfDate.setCourseDetails(details);
						myCourses.add(microClassMyCourseOfDate);
					}
					myCourse.setCourseOfDates(myCourses);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return myCourse;

	}

	/**
	 * Only the status and message are read from the leave-request response.
	 */
	public MicroMyVacateBean parseVacateResult(String url) {
		MicroMyVacateBean microCollect = null;
		String result = requestServer(url);
		if( result!=null ){

			microCollect = new MicroMyVacateBean();
			try {
				JSONObject json = new JSONObject(result);
				json = json.getJSONObject("InsertMyLeaveResult");
				microCollect.setIsOk( json.getString("IsOK") );
				microCollect.setMsg( json.getString("Msg"));
			} catch( Exception e ){
				e.printStackTrace();
			}
		}
		return microCollect;
	}

	public MicroMyPlan parseMyPlan(String url) {
		MicroMyPlan myPlan = null;
		String result = requestServer(url);
		if( result!=null ){

			myPlan = new MicroMyPlan();
			try {
				JSONObject json = new JSONObject(result);
				json = json.getJSONObject("GetMyCoursePlanResult");
				myPlan.setIsOk( json.getString("IsOK") );
				myPlan.setMsg( json.getString("Msg"));
				
				// Months are read without checking IsOK. A response lacking PlanMonthList fails
				// here, leaving only the status and message set.
				List<MicroMyPlanList> list = new ArrayList<MicroMyPlanList>();
				JSONArray array = json.getJSONArray("PlanMonthList");
				JSONObject obj = null;
				MicroMyPlanList myPlanList;
				for( int i=0;i<array.length();i++ ){
					myPlanList = new MicroMyPlanList();
					obj = array.getJSONObject(i);
					// SUBJECT_NAME goes into setList, while setList on the plan further down takes
					// the parsed month list.
					myPlanList.setList( obj.getString("SUBJECT_NAME") );
					myPlanList.setMonth( obj.getString("YEAR_MONTH"));
					List<MicroMyPlanListItem> listItem = new ArrayList<MicroMyPlanListItem>();
					JSONArray array1 = obj.getJSONArray("PlanDetailList");
					JSONObject obj1 = null;
					MicroMyPlanListItem myPlanListItem;
					for( int j=0;j<array1.length();j++ ){
						myPlanListItem = new MicroMyPlanListItem();
						obj1 = array1.getJSONObject(j);
						myPlanListItem.setId( obj1.getString("COURSE_ID") );
						myPlanListItem.setName( obj1.getString("COURSE_NAME"));
						myPlanListItem.setGrade( obj1.getString("EDU_SCORE") );
						listItem.add(myPlanListItem);
					}
					myPlanList.setListItem( listItem );
					list.add(myPlanList);
				}
				myPlan.setList(list);
				
			} catch( Exception e ){
				e.printStackTrace();
			}
		}
		return myPlan;
	}

	/**
	 * Only the status and message of the delete response are read.
	 */
	public CommonResult parseDeleteCollectResult(String url) {
		CommonResult commonResult = null;
		String result = requestServer(url);
		if (result != null) {
			commonResult = new CommonResult();
			try {
				JSONObject json = new JSONObject(result);
				json = json.getJSONObject("DeleteMyCourseCollectResult");
				commonResult.setIsOk(json.getString("IsOK"));
				commonResult.setMsg(json.getString("Msg"));

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return commonResult;
	}

	public SeniorityInfo parseSeniorityInfo(String url) {
		SeniorityInfo seniorityInfo = null;
		String result = requestServer(url);
		if (result != null) {
			// This is still null here. The object is created inside the try, but since that
			// constructor cannot raise JSONException, a non-null response always returns an
			// object.
			seniorityInfo = null;
			try {
				seniorityInfo = new SeniorityInfo();
				JSONObject json = new JSONObject(result);
				json = json.getJSONObject("GetWorkYearsInfoResult");
				seniorityInfo.setIsOk(json.getString("IsOK"));
				seniorityInfo.setMsg(json.getString("Msg"));
				// The year counts are kept as the strings the server sends, with no numeric
				// parsing.
				seniorityInfo.setCumYears(json.getString("CUM_YEARS"));
				seniorityInfo.setOuterYears(json.getString("OUTER_YEARS"));
				seniorityInfo.setInfoxYears(json.getString("INFOX_YEARS"));
				seniorityInfo.setDescTitle(json.getString("DescTitle"));
				seniorityInfo.setDescURL(json.getString("DescURL"));

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return seniorityInfo;
	}

	public MicroNotificationResult parseNotificationResult(String url) {
		MicroNotificationResult microNotification = null;
		String result = requestServer(url);
		if (result != null) {
			microNotification = new MicroNotificationResult();
			try {
				JSONObject json = new JSONObject(result);
				json = json.getJSONObject("GetMyCourseNoticeResult");
				microNotification.setIsOk(json.getString("IsOK"));
				microNotification.setMsg(json.getString("Msg"));
				// Notices are read without checking IsOK. A missing MyNoticeList leaves only the
				// status and message set.
				List<MicroNotificationInfo> microNotificationInfo_list = new ArrayList<MicroNotificationInfo>();
				JSONArray array = json.getJSONArray("MyNoticeList");
				JSONObject obj = null;
				MicroNotificationInfo microNotificationInfo;
				for (int i = 0; i < array.length(); i++) {
					microNotificationInfo = new MicroNotificationInfo();
					obj = array.getJSONObject(i);
					microNotificationInfo.setIs_read(obj.getString("IS_READ"));
					microNotificationInfo.setNotice_content(obj
							.getString("NOTICE_DESC"));
					microNotificationInfo.setNotice_date(obj
							.getString("NOTICE_DATE"));
					// The notice id comes from the plain "ID" key, not a prefixed one like the
					// other fields.
					microNotificationInfo.setNotice_id(obj.getString("ID"));
					microNotificationInfo.setNotice_time(obj
							.getString("NOTICE_TIME"));
					microNotificationInfo.setNotice_type(obj
							.getString("NOTICE_TYPE"));
					microNotificationInfo.setClass_name(obj
							.getString("COURSE_NAME"));
					microNotificationInfo.setUrl(obj.getString("LINK_URL"));
					microNotificationInfo.setSchId(obj.getString("SCH_ID"));
					microNotificationInfo
							.setCourseId(obj.getString("COURSE_ID"));
					microNotificationInfo_list.add(microNotificationInfo);
				}
				microNotification
						.setMicroNotificationInfo_list(microNotificationInfo_list);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return microNotification;
	}

	public UserBaseInfoResult parseUserBaseInfo(String url){
		UserBaseInfoResult userBaseInfo = null;
		String result = requestServer(url);
		// An empty response also returns null here. The other parsers would instead create a
		// result and fail on the JSON.
		if (result != null && result.length()>0) {
			userBaseInfo = new UserBaseInfoResult();
			try {
				JSONObject json = new JSONObject(result);
				json = json.getJSONObject("GetPersonalInformationResult");
				// Profile fields are read in a fixed order. The first missing key stops parsing,
				// and the fields after it stay unset.
				userBaseInfo.setIsOK( json.getString("IsOK") );
				userBaseInfo.setMsg( json.getString("Msg") );
				userBaseInfo.setEmpNo( json.getString("UserNO") );
				userBaseInfo.setMobileTEL( json.getString("Tel") );
				userBaseInfo.setBornDate( json.getString("Birth") );
				userBaseInfo.setEmpName( json.getString("Name") );
				userBaseInfo.setSex( json.getString("Sex"));
				userBaseInfo.setUrlHeadImg( json.getString("ImgUrl"));
			}catch( JSONException e){
				e.printStackTrace();
			}
		}
		return userBaseInfo;
	}
}
