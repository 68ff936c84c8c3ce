package com.zentaria.iportal.bean;

/**
 * One option of the entrance-guard filter (area, status or business unit): the name shown and the
 * id sent to the server ("" for all).
 */
public class EntranceScreenList {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
