package com.zentaria.iportal.microclass.bean;

import com.zentaria.iportal.bean.CommonResult;

/**
 * Reply to a study comment, with the id of the study log.
 */
public class CommentResultBean extends CommonResult {

    private String studyLogId;

    public String getStudyLogId() {
        return studyLogId;
    }

    public void setStudyLogId(String studyLogId) {
        this.studyLogId = studyLogId;
    }
}
