/*
 * Holds a work-experience reply as parsed: status strings, a description and the list of
 * WorkExperienceBean entries. code has a setter but no getter here. experiences stays null until
 * set, and the list is returned as stored.
 */
package com.zentaria.iportal.workinfo.bean;

import java.util.List;

/**
 * Work experience reply: name is the IsOK code, code the message.
 */
public class WorkExperienceGroup {

    private String name;
    private String code;
    private String description;
    private List<WorkExperienceBean> experiences;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<WorkExperienceBean> getExperiences() {
        return experiences;
    }

    public void setExperiences(List<WorkExperienceBean> experiences) {
        this.experiences = experiences;
    }
}
