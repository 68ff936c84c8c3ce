package com.zentaria.iportal.bean;

/**
 * One plan item of three Strings, grade, id and name, with no parsing or checks; grade stays text.
 */
public class MicroMyPlanListItem {

    private String grade;
    private String id;
    private String name;

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
