package com.zentaria.iportal.bean;

import java.util.List;

public class GetNewsChannel {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /** The "result" object of the reply; its own "result" is the list of channel names. */
    public static class ResultBean {

        private List<String> result;

        public List<String> getResult() {
            return result;
        }

        public void setResult(List<String> result) {
            this.result = result;
        }
    }
}
