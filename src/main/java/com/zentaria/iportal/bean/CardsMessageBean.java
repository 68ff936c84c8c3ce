package com.zentaria.iportal.bean;

/**
 * The OCR service's answer for a certificate picture (CertificateDetailsActivity, parsed with
 * Gson): lr_result holds the recognised number, validity dates and address; any of them may be
 * empty when the service could not read it.
 */
public class CardsMessageBean {

    private LrResultBean lr_result;

    public LrResultBean getLr_result() {
        return lr_result;
    }

    public void setLr_result(LrResultBean lr_result) {
        this.lr_result = lr_result;
    }

    public static class LrResultBean {
        private String number;
        private String duration_of_validity_begin;
        private String duration_of_validity_end;
        private String address;

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getDuration_of_validity_begin() {
            return duration_of_validity_begin;
        }

        public void setDuration_of_validity_begin(String duration_of_validity_begin) {
            this.duration_of_validity_begin = duration_of_validity_begin;
        }

        public String getDuration_of_validity_end() {
            return duration_of_validity_end;
        }

        public void setDuration_of_validity_end(String duration_of_validity_end) {
            this.duration_of_validity_end = duration_of_validity_end;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }
}
