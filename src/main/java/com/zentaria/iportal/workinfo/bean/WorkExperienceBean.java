/*
 * Value holder for ten strings describing one work experience, parcelable for passing between
 * screens. values() lists the fields in one fixed order, and equals, hashCode, writeToParcel and
 * CREATOR all rely on that order. Adding or moving a field therefore means changing values() and
 * the index reads in createFromParcel together.
 */
package com.zentaria.iportal.workinfo.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

/**
 * One work experience. The names are reused to carry the server's InfoID/InfoDesc values. The
 * list hands it to the detail screen as a Parcelable; the detail screen tells an edited copy from
 * the one it was given by equals.
 */
public class WorkExperienceBean implements Parcelable {

    private String companyName;
    private String position;
    private String startDate;
    private String department;
    private String endDate;
    private String jobDescription;
    private String supervisor;
    private String reasonForLeaving;
    private String salary;
    private String contact;

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getJobDescription() {
        return jobDescription;
    }

    public void setJobDescription(String jobDescription) {
        this.jobDescription = jobDescription;
    }

    public String getSupervisor() {
        return supervisor;
    }

    public void setSupervisor(String supervisor) {
        this.supervisor = supervisor;
    }

    public String getReasonForLeaving() {
        return reasonForLeaving;
    }

    public void setReasonForLeaving(String reasonForLeaving) {
        this.reasonForLeaving = reasonForLeaving;
    }

    public String getSalary() {
        return salary;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    /**
     * The fixed order runs from companyName at index 0 to contact at index 9, and CREATOR reads
     * back by these indices. A new array is built on each call, so changing it does not touch the
     * fields.
     */
    private String[] values() {
        return new String[]{companyName, position, startDate, department, endDate, jobDescription, supervisor,
                reasonForLeaving, salary, contact};
    }

    @Override
    public boolean equals(Object o) {
        // instanceof also accepts subclasses. Arrays.equals compares element by element with nulls
        // matching nulls, so two all-null beans are equal, while a copy with one edited field
        // differs.
        return o instanceof WorkExperienceBean && Arrays.equals(values(), ((WorkExperienceBean) o).values());
    }

    @Override
    public int hashCode() {
        // Built from the same array as equals, so equal beans give equal hashes.
        return Arrays.hashCode(values());
    }

    @Override
    public int describeContents() {
        // 0 because the parcel carries only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the array length and the ten strings, nulls included, in values() order.
        dest.writeStringArray(values());
    }

    public static final Creator<WorkExperienceBean> CREATOR = new Creator<WorkExperienceBean>() {
        @Override
        public WorkExperienceBean createFromParcel(Parcel in) {
            // Reads back the array written by writeToParcel; it holds ten entries, so indices 0 to
            // 9 line up with values().
            String[] v = in.createStringArray();
            WorkExperienceBean b = new WorkExperienceBean();
            b.companyName = v[0];
            b.position = v[1];
            b.startDate = v[2];
            b.department = v[3];
            b.endDate = v[4];
            b.jobDescription = v[5];
            b.supervisor = v[6];
            b.reasonForLeaving = v[7];
            b.salary = v[8];
            b.contact = v[9];
            return b;
        }

        @Override
        public WorkExperienceBean[] newArray(int size) {
            // Required by Parcelable for arrays; every slot starts as null.
            return new WorkExperienceBean[size];
        }
    };
}
