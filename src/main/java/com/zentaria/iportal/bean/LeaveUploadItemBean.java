/*
 * Carries one uploaded record as sixteen string fields. Status, hospital, start time, end time and
 * photo each come as a value plus an Info field. Audit has auditInto and auditOpinion, and there
 * are also an id, an edit flag, a status color and a line number. Every method is a plain getter
 * or setter, so fields start null and nothing is parsed, checked or linked.
 */
package com.zentaria.iportal.bean;

import java.io.Serializable;

public class LeaveUploadItemBean implements Serializable {
	private String id;
	/**
	 * isEdit is a String, so its accessors are getIsEdit and setIsEdit rather than a boolean
	 * is-getter, and introspection names the property isEdit.
	 */
	private String isEdit;
	private String statusInfo;
	private String status;
	/**
	 * statusColor is stored separately from status, so changing status leaves the color as it was.
	 */
	private String statusColor;
	private String hospitalInfo;
	private String hospital;
	private String startTimeInfo;
	private String startTime;
	private String endTimeInfo;
	private String endTime;
	private String auditInto;
	private String auditOpinion;
	private String photoInfo;
	private String photo;
	/**
	 * lineNum is a String, so sorting entries by it is lexicographic: "10" sorts before "9" unless
	 * the caller parses it as a number.
	 */
	private String lineNum;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIsEdit() {
		return isEdit;
	}

	public void setIsEdit(String isEdit) {
		this.isEdit = isEdit;
	}

	public String getStatusInfo() {
		return statusInfo;
	}

	public void setStatusInfo(String statusInfo) {
		this.statusInfo = statusInfo;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatusColor() {
		return statusColor;
	}

	public void setStatusColor(String statusColor) {
		this.statusColor = statusColor;
	}

	public String getHospitalInfo() {
		return hospitalInfo;
	}

	public void setHospitalInfo(String hospitalInfo) {
		this.hospitalInfo = hospitalInfo;
	}

	public String getHospital() {
		return hospital;
	}

	public void setHospital(String hospital) {
		this.hospital = hospital;
	}

	public String getStartTimeInfo() {
		return startTimeInfo;
	}

	public void setStartTimeInfo(String startTimeInfo) {
		this.startTimeInfo = startTimeInfo;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTimeInfo() {
		return endTimeInfo;
	}

	public void setEndTimeInfo(String endTimeInfo) {
		this.endTimeInfo = endTimeInfo;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getAuditInto() {
		return auditInto;
	}

	public void setAuditInto(String auditInto) {
		this.auditInto = auditInto;
	}

	public String getAuditOpinion() {
		return auditOpinion;
	}

	public void setAuditOpinion(String auditOpinion) {
		this.auditOpinion = auditOpinion;
	}

	public String getPhotoInfo() {
		return photoInfo;
	}

	public void setPhotoInfo(String photoInfo) {
		this.photoInfo = photoInfo;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getLineNum() {
		return lineNum;
	}

	public void setLineNum(String lineNum) {
		this.lineNum = lineNum;
	}
}
