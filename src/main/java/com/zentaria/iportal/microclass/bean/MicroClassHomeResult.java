package com.zentaria.iportal.microclass.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.util.List;

/**
 * The micro-class home: course groups (by type) and their courses.
 */
public class MicroClassHomeResult extends CommonResult {

    private List<CourseGroup> courseTypes;

    public List<CourseGroup> getCourseTypes() {
        return courseTypes;
    }

    public void setCourseTypes(List<CourseGroup> courseTypes) {
        this.courseTypes = courseTypes;
    }

    /**
     * Non-static inner class with public fields: an instance needs an enclosing result.
     */
    public class CourseGroup {
        public String typeId;
        public String typeName;
        public List<CourseItem> courses;

        public void populate(String typeId, String typeName, List<CourseItem> courses) {
            this.typeId = typeId;
            this.typeName = typeName;
            this.courses = courses;
        }
    }

    /**
     * A course. mode and type are both the online flag ("0" a class with places, "1" online);
     * learnerCount and enrolled are both the number enrolled, capacity and limitCount both the
     * number of places. collectId "0" means not collected.
     */
    public class CourseItem {
        public String detailUrl;
        public String courseId;
        public String name;
        public String date;
        public String size;
        public String learnerCount;
        public String enrolled;
        public String mode;
        public String type;
        public String series;
        public String capacity;
        public String limitCount;
        public String imageUrl;
        public String time;
        public String schId;
        public String collectId;

        public void populate(String detailUrl, String courseId, String name, String date, String size,
                String enrolled, String online, String series, String limit, String imageUrl,
                String time, String schId, String collectId) {
            this.detailUrl = detailUrl;
            this.courseId = courseId;
            this.name = name;
            this.date = date;
            this.size = size;
            this.learnerCount = enrolled;
            this.enrolled = enrolled;
            this.mode = online;
            this.type = online;
            this.series = series;
            this.capacity = limit;
            this.limitCount = limit;
            this.imageUrl = imageUrl;
            this.time = time;
            this.schId = schId;
            this.collectId = collectId;
        }

        public void setCollectId(String collectId) {
            this.collectId = collectId;
        }
    }
}
