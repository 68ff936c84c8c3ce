/*
 * Holds a challenge list response: an ok flag, a message and a list of ChallengeDetail entries,
 * each with nine string fields. The class overrides CommonResult's isOk and msg accessors so they
 * read and write the fields declared here. ChallengeDetail also offers a second set of read-only
 * getters that return the same nine fields under book-style names, so whatever fills the fields
 * decides what those getters show.
 */
package com.zentaria.iportal.microclass.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.util.ArrayList;
import java.util.List;

public class ChallengeInfos extends CommonResult {

    private String isOk;
    private String msg;
    /**
     * Starts as an empty ArrayList, so getChallengeDetails returns a non-null list unless
     * setChallengeDetails is given null.
     */
    private List<ChallengeDetail> challengeDetails = new ArrayList<ChallengeDetail>();

    /**
     * Returns this class's own isOk field; the three other overrides below likewise use the fields
     * declared here.
     */
    @Override
    public String getIsOk() {
        return isOk;
    }

    @Override
    public void setIsOk(String isOk) {
        this.isOk = isOk;
    }

    @Override
    public String getMsg() {
        return msg;
    }

    @Override
    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<ChallengeDetail> getChallengeDetails() {
        return challengeDetails;
    }

    public void setChallengeDetails(List<ChallengeDetail> challengeDetails) {
        this.challengeDetails = challengeDetails;
    }

    /**
     * Non-static inner class, so each instance is built from an enclosing ChallengeInfos, as
     * infos.new ChallengeDetail().
     */
    public class ChallengeDetail {
        private String challengeId;
        private String challengeName;
        private String startTime;
        private String endTime;
        private String status;
        private String score;
        private String rank;
        private String imageUrl;
        private String remark;

        public String getChallengeId() {
            return challengeId;
        }

        public void setChallengeId(String challengeId) {
            this.challengeId = challengeId;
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

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        // The challenge screen reads a book challenge under these names; ResultParser.getMyChallenge
        // stores Book_ID, Book_Pic, Title, Author, Last_Score, Game_Time, Topic_Rate, Book_Pages
        // and Book_Name in the fields above, in that order.

        public String getCourseId() {
            // Returns challengeId; like every alias getter below it has no setter, so set the
            // underlying field to change it.
            return challengeId;
        }

        /**
         * Returns startTime, not a separate cover field.
         */
        public String getCoverUrl() {
            return startTime;
        }

        /**
         * Returns endTime; getAuthor, getCredit, getTime, getAccuracy and getPageCount read
         * status, score, rank, imageUrl and remark the same way.
         */
        public String getCourseName() {
            return endTime;
        }

        public String getAuthor() {
            return status;
        }

        public String getCredit() {
            return score;
        }

        public String getTime() {
            return rank;
        }

        public String getAccuracy() {
            return imageUrl;
        }

        public String getPageCount() {
            return remark;
        }

        /**
         * Returns challengeName; each aliased field is still reachable through its original getter
         * as well.
         */
        public String getDocumentId() {
            return challengeName;
        }
    }
}
