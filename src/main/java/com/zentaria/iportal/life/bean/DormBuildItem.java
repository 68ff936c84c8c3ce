package com.zentaria.iportal.life.bean;

/**
 * A dorm building for residents: name, level and the sex it takes.
 */
public class DormBuildItem {

    private String name;
    private String level;
    private String sex;

    public String getName() {
        return name;
    }

    public void setBuildName(String name) {
        this.name = name;
    }

    public String getLevel() {
        return level;
    }

    public void setBuildLevel(String level) {
        this.level = level;
    }

    public String getSex() {
        return sex;
    }

    public void setBuildSex(String sex) {
        this.sex = sex;
    }
}
