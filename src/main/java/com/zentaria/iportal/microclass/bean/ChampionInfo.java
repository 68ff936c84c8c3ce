/*
 * Holds a champion list response: an ok flag, a message and a list of ChampionDetail entries, each
 * with twelve string fields for a person, their score and rank, and challenge timing. Unlike the
 * other response beans here it does not extend CommonResult; it implements Serializable directly
 * and declares its own isOk and msg.
 */
package com.zentaria.iportal.microclass.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChampionInfo implements Serializable{

    /**
     * No serialVersionUID is declared in either class, so the runtime derives one from each
     * class's shape; changing fields breaks reading copies serialized earlier.
     */
    private String isOk;
    private String msg;
    /**
     * Starts as an empty ArrayList, so getChampions is non-null until setChampions(null) is
     * called; the ArrayList itself is serializable.
     */
    private List<ChampionDetail> champions = new ArrayList<ChampionDetail>();

    public String getIsOk() {
        return isOk;
    }

    public void setIsOk(String isOk) {
        this.isOk = isOk;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<ChampionDetail> getChampions() {
        return champions;
    }

    public void setChampions(List<ChampionDetail> champions) {
        this.champions = champions;
    }


    /**
     * Non-static inner class: each ChampionDetail holds a hidden reference to its ChampionInfo, so
     * it must be created as info.new ChampionDetail(), and serializing a detail on its own also
     * serializes the enclosing ChampionInfo, which works only because that class implements
     * Serializable too.
     */
    public class ChampionDetail implements Serializable{
        private String userName;
        private String deptName;
        private String jobNo;
        private String photoUrl;
        private String score;
        private String rank;
        private String challengeName;
        private String startTime;
        private String endTime;
        private String status;
        private String remark;
        private String awardTime;

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getDeptName() {
            return deptName;
        }

        public void setDeptName(String deptName) {
            this.deptName = deptName;
        }

        public String getJobNo() {
            return jobNo;
        }

        public void setJobNo(String jobNo) {
            this.jobNo = jobNo;
        }

        public String getPhotoUrl() {
            return photoUrl;
        }

        public void setPhotoUrl(String photoUrl) {
            this.photoUrl = photoUrl;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getRank() {
            return rank;
        }

        public void setRank(String rank) {
            this.rank = rank;
        }

        public String getChallengeName() {
            return challengeName;
        }

        public void setChallengeName(String challengeName) {
            this.challengeName = challengeName;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getAwardTime() {
            return awardTime;
        }

        public void setAwardTime(String awardTime) {
            this.awardTime = awardTime;
        }
    }
}
