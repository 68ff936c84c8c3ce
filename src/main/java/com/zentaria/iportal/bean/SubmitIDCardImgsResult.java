/*
 * Upload result that adds a tip text and a tip image string to what CommonResult carries; each is
 * null until set.
 */
package com.zentaria.iportal.bean;

public class SubmitIDCardImgsResult extends CommonResult {

    /**
     * tips : 文件上传成功
     * tipImg : TipImg
     */

    private String Tip;
    private String TipImg;

    public String getTipImg() {
        return TipImg;
    }

    public void setTipImg(String tipImg) {
        TipImg = tipImg;
    }

    public String getTip() {
        return Tip;
    }

    public void setTip(String tips) {
        Tip = tips;
    }
}
