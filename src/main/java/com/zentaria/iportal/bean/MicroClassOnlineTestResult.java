package com.zentaria.iportal.bean;

/**
 * Adds four Strings to CommonResult: num, result, rewardPic and rewardType. None is parsed, so
 * result and rewardType are compared as text and num must be parsed before arithmetic.
 */
public class MicroClassOnlineTestResult extends CommonResult {

    private String num;
    private String result;
    private String rewardPic;
    private String rewardType;

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getRewardPic() {
        return rewardPic;
    }

    public void setRewardPic(String rewardPic) {
        this.rewardPic = rewardPic;
    }

    public String getRewardType() {
        return rewardType;
    }

    public void setRewardType(String rewardType) {
        this.rewardType = rewardType;
    }
}
