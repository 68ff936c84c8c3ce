/*
 * Describes one person in a list by employee number, name and head picture; headPic is held as
 * text, not image data, so loading the picture is left to the code that shows it.
 */
package com.zentaria.iportal.bean;

public class EggAttAchItemBean {

    private String empName;
    private String empNo;
    private String headPic;

    public String getEmpName() {
        return empName;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public String getEmpNo() {
        return empNo;
    }

    public void setEmpNo(String empNo) {
        this.empNo = empNo;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }
}
