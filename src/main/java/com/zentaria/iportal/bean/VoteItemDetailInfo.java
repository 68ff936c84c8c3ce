/*
 * One vote entry as seven text values: a voted flag, team details and the vote count and rate,
 * with no logic between them.
 */
package com.zentaria.iportal.bean;

public class VoteItemDetailInfo {

    /**
     * is_voted is a flag held as a string; compare it with equals and put the literal first, so a
     * null value gives false rather than an exception.
     */
    private String is_voted;
    private String team_head;
    /**
     * team_id is text, so leading zeros and letters are kept.
     */
    private String team_id;
    private String team_name;
    private String team_slogan;
    /**
     * vote_num and vote_rate are numbers held as text; Integer.parseInt throws
     * NumberFormatException on empty or non-integer input such as "12.5", so pick a parse that
     * matches each value's content.
     */
    private String vote_num;
    private String vote_rate;

    public String getIs_voted() {
        return is_voted;
    }

    public void setIs_voted(String is_voted) {
        this.is_voted = is_voted;
    }

    public String getTeam_head() {
        return team_head;
    }

    public void setTeam_head(String team_head) {
        this.team_head = team_head;
    }

    public String getTeam_id() {
        return team_id;
    }

    public void setTeam_id(String team_id) {
        this.team_id = team_id;
    }

    public String getTeam_name() {
        return team_name;
    }

    public void setTeam_name(String team_name) {
        this.team_name = team_name;
    }

    public String getTeam_slogan() {
        return team_slogan;
    }

    public void setTeam_slogan(String team_slogan) {
        this.team_slogan = team_slogan;
    }

    public String getVote_num() {
        return vote_num;
    }

    public void setVote_num(String vote_num) {
        this.vote_num = vote_num;
    }

    public String getVote_rate() {
        return vote_rate;
    }

    public void setVote_rate(String vote_rate) {
        this.vote_rate = vote_rate;
    }
}
