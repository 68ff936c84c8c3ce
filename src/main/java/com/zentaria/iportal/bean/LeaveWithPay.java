/*
 * Holds one leave-with-pay form: its number, status, type, start and end times, comment, TicketNo,
 * Id and Ctrl, all as Strings, plus a list of LeaveWithPayPhoto entries.
 */
package com.zentaria.iportal.bean;

import java.io.Serializable;
import java.util.List;

public class LeaveWithPay implements Serializable{
    /**
     * Field names start with a capital letter, so a name-based serializer writes them under those
     * exact spellings; renaming a field changes its key.
     */
    private String FormNo;
    private String Status;
    private String LeaveType;
    private String StartTime;
    private String EndTime;
    private String Comment;
    private String TicketNo;
    private String Id;
    private String Ctrl;
    /**
     * The field is named List, the same as its type's simple name; the accessors spell the type
     * out as java.util.List.
     */
    private List<LeaveWithPayPhoto> List;

    public String getFormNo() {
        return FormNo;
    }

    public void setFormNo(String formNo) {
        FormNo = formNo;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getLeaveType() {
        return LeaveType;
    }

    public void setLeaveType(String leaveType) {
        LeaveType = leaveType;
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

    public String getComment() {
        return Comment;
    }

    public void setComment(String comment) {
        Comment = comment;
    }

    public String getTicketNo() {
        return TicketNo;
    }

    public void setTicketNo(String ticketNo) {
        TicketNo = ticketNo;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getCtrl() {
        return Ctrl;
    }

    public void setCtrl(String ctrl) {
        Ctrl = ctrl;
    }

    public java.util.List<LeaveWithPayPhoto> getList() {
        return List;
    }

    public void setList(java.util.List<LeaveWithPayPhoto> list) {
        List = list;
    }
}
