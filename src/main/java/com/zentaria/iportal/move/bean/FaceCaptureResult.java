/*
 * Response object whose single payload, obj, is an ObjResult carrying image name, plate, local
 * time and face rate as strings. Both classes override toString, and the outer one embeds the text
 * of obj's own toString.
 */
package com.zentaria.iportal.move.bean;

import com.zentaria.iportal.bean.CommonResult;

public class FaceCaptureResult extends CommonResult {
    private ObjResult obj;

    public ObjResult getObj() {
        return obj;
    }

    public void setObj(ObjResult obj) {
        this.obj = obj;
    }

    /**
     * Static nested class that itself extends CommonResult, so the payload carries the shared
     * result fields as well as its own four.
     */
    public static class ObjResult extends CommonResult {
        private String img_name;
        private String plate;
        private String localTime;
        private String faceRate;

        public String getImg_name() {
            return img_name;
        }

        public void setImg_name(String img_name) {
            this.img_name = img_name;
        }

        public String getPlate() {
            return plate;
        }

        public void setPlate(String plate) {
            this.plate = plate;
        }

        public String getLocalTime() {
            return localTime;
        }

        public void setLocalTime(String localTime) {
            this.localTime = localTime;
        }

        public String getFaceRate() {
            return faceRate;
        }

        public void setFaceRate(String faceRate) {
            this.faceRate = faceRate;
        }

        @Override
        public String toString() {
            return "ObjResult{" +
                    "img_name='" + img_name + '\'' +
                    ", plate='" + plate + '\'' +
                    ", localTime='" + localTime + '\'' +
                    ", faceRate='" + faceRate + '\'' +
                    '}';
        }
    }

    /**
     * String concatenation prints obj=null when no payload was set, instead of throwing.
     */
    @Override
    public String toString() {
        return "FaceCaptureResult{" +
                "obj=" + obj +
                '}';
    }
}
