/*
 * Plain holder for one team member: name, avatar, department, email, phone, position and remark,
 * each a string with a getter and a setter.
 */
package com.zentaria.iportal.food.bean;

public class MineTeamMember {

    private String name;
    private String avatar;
    private String department;
    private String email;
    private String phone;
    private String position;
    /**
     * Nothing is checked or derived in this class, and every field stays null until set, so any
     * view reading it must allow for null.
     */
    private String remark;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
