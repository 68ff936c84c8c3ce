/*
 * Describes one customer-service entry by name, type and a count.
 */
package com.zentaria.iportal.bean;

public class CustomerService {

    /**
     * The count is a String, not a number, so callers must parse it and deal with null or
     * non-numeric text themselves.
     */
    private String count;
    private String service_name;
    private String service_type;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getService_name() {
        return service_name;
    }

    public void setService_name(String service_name) {
        this.service_name = service_name;
    }

    public String getService_type() {
        return service_type;
    }

    public void setService_type(String service_type) {
        this.service_type = service_type;
    }
}
