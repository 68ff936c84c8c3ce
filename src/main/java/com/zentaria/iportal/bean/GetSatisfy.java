package com.zentaria.iportal.bean;

/**
 * The earlier rating of a factory-support demand (Support-GetSatisfy): the score as text such as
 * "4.0" ("" when not rated yet) and the comment. IsOK and Msg come from {@link CommonResult}.
 */
public class GetSatisfy extends CommonResult {
    private String Score;
    private String Comment;

    public String getScore() {
        return Score;
    }

    public void setScore(String score) {
        Score = score;
    }

    public String getComment() {
        return Comment;
    }

    public void setComment(String comment) {
        Comment = comment;
    }
}
