/*
 * Holds one course record as 27 string fields with plain getters and setters, including counts
 * such as LimitNum, EnrollNum, PraiseNumber and BrowseNumber, which stay text and must be parsed
 * before any arithmetic. It is the element type of Home.list4 and of the lists in EnrollBean,
 * FrgHotLessonBean and DeptBean.list2, so a change here reaches all of those responses. It
 * implements Serializable, so a record can be passed as a serialized object.
 */
package com.zentaria.iportal.microclass.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime computes one from the class shape; adding,
 * removing or renaming a field changes it and copies serialized before the change fail to
 * deserialize.
 */
public class HomeLesson implements Serializable{
	/**
	 * Most fields start with a capital letter while the setter parameters are lower-case, which is
	 * why the setters assign without this.; renaming a parameter to the field's exact name would
	 * turn the assignment into a self-assignment and leave the field null.
	 */
	private String OnlineCourseUrl;
	/**
	 * clickStatus, enrollStatus and btnColor are free-form strings here; nothing in this class
	 * checks or links their values.
	 */
	private String clickStatus;
	private String enrollStatus;
	private String btnColor;
	private String ModuleId;
	private String Name;									//课程名称
	private String Code;									//课程编码
	private String Intro;									//课程简介
	private String Id;										//主键
	private String Img;										//封面
	private String CourseTypeImg;							//课程封面
	private String TeacherName;								//讲师姓名
	private String StartTime;								//报名开始时间
	private String EndTime;									//报名结束时间
	/**
	 * Kept as text like EnrollNum below; comparing the two as strings orders them by characters,
	 * so "9" sorts after "10".
	 */
	private String LimitNum;								//报名人数上限
	private String EnrollNum;								//确认名单数量
	private String StudyAddress;							//学习地点
	private String ApplyObject;								//适用对象
	private String LinkUrl;									//连接
	private String StyleType;								//课程类型
	private String IsSeries;								//是否系列课程
	private String IsPraise;								//是否点赞
	private String PraiseNumber;							//点赞数
	private String BrowseNumber;							//浏览数
	private String CoursewareFormat;						//课件格式
	private String CourseSize;								//课件大小
	private String CourseDetailUrl;							//课程详情

	/**
	 * Accessor names follow the lower-camel bean form even though most fields are capitalized, so
	 * tools that go through getters and setters see lower-case property names such as
	 * onlineCourseUrl and id.
	 */
	public String getOnlineCourseUrl() {
		return OnlineCourseUrl;
	}

	public void setOnlineCourseUrl(String onlineCourseUrl) {
		OnlineCourseUrl = onlineCourseUrl;
	}

	public String getClickStatus() {
		return clickStatus;
	}

	public void setClickStatus(String clickStatus) {
		this.clickStatus = clickStatus;
	}

	public String getEnrollStatus() {
		return enrollStatus;
	}

	public void setEnrollStatus(String enrollStatus) {
		this.enrollStatus = enrollStatus;
	}

	public String getBtnColor() {
		return btnColor;
	}

	public void setBtnColor(String btnColor) {
		this.btnColor = btnColor;
	}

	public String getModuleId() {
		return ModuleId;
	}

	public void setModuleId(String moduleId) {
		ModuleId = moduleId;
	}

	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getCode() {
		return Code;
	}
	public void setCode(String code) {
		Code = code;
	}
	public String getIntro() {
		return Intro;
	}
	public void setIntro(String intro) {
		Intro = intro;
	}
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public String getImg() {
		return Img;
	}
	public void setImg(String img) {
		Img = img;
	}
	public String getCourseTypeImg() {
		return CourseTypeImg;
	}
	public void setCourseTypeImg(String courseTypeImg) {
		CourseTypeImg = courseTypeImg;
	}
	public String getTeacherName() {
		return TeacherName;
	}
	public void setTeacherName(String teacherName) {
		TeacherName = teacherName;
	}
	public String getStartTime() {
		return StartTime;
	}
	public void setStartTime(String startTime) {
		StartTime = startTime;
	}
	public String getEndTime() {
		return EndTime;
	}
	public void setEndTime(String endTime) {
		EndTime = endTime;
	}
	public String getLimitNum() {
		return LimitNum;
	}
	public void setLimitNum(String limitNum) {
		LimitNum = limitNum;
	}
	public String getEnrollNum() {
		return EnrollNum;
	}
	public void setEnrollNum(String enrollNum) {
		EnrollNum = enrollNum;
	}
	public String getStudyAddress() {
		return StudyAddress;
	}
	public void setStudyAddress(String studyAddress) {
		StudyAddress = studyAddress;
	}
	public String getApplyObject() {
		return ApplyObject;
	}
	public void setApplyObject(String applyObject) {
		ApplyObject = applyObject;
	}
	public String getLinkUrl() {
		return LinkUrl;
	}
	public void setLinkUrl(String linkUrl) {
		LinkUrl = linkUrl;
	}
	public String getStyleType() {
		return StyleType;
	}
	public void setStyleType(String styleType) {
		StyleType = styleType;
	}
	public String getIsSeries() {
		return IsSeries;
	}
	public void setIsSeries(String isSeries) {
		IsSeries = isSeries;
	}
	public String getIsPraise() {
		return IsPraise;
	}
	public void setIsPraise(String isPraise) {
		IsPraise = isPraise;
	}
	public String getPraiseNumber() {
		return PraiseNumber;
	}
	public void setPraiseNumber(String praiseNumber) {
		PraiseNumber = praiseNumber;
	}
	public String getBrowseNumber() {
		return BrowseNumber;
	}
	public void setBrowseNumber(String browseNumber) {
		BrowseNumber = browseNumber;
	}
	public String getCoursewareFormat() {
		return CoursewareFormat;
	}
	public void setCoursewareFormat(String coursewareFormat) {
		CoursewareFormat = coursewareFormat;
	}
	public String getCourseSize() {
		return CourseSize;
	}
	public void setCourseSize(String courseSize) {
		CourseSize = courseSize;
	}

	public String getCourseDetailUrl() {
		return CourseDetailUrl;
	}

	public void setCourseDetailUrl(String courseDetailUrl) {
		CourseDetailUrl = courseDetailUrl;
	}
}
