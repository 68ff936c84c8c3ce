package com.zentaria.iportal.pz.bean;

import com.zentaria.iportal.bean.CommonResult;
import java.util.List;

/**
 * Employees found by a search (GetEmpBaseInfoResult).
 */
public class EmpBaseInfo extends CommonResult {

    private static final long serialVersionUID = 1L;

    private List<EmpInfo> empInfos;

    public List<EmpInfo> getEmpInfos() {
        return empInfos;
    }

    public void setEmpInfos(List<EmpInfo> empInfos) {
        this.empInfos = empInfos;
    }

    /**
     * One employee. empId is not from the server: the charge screen keeps the order number in it.
     */
    public class EmpInfo {

        public String empName;
        public String empNo;
        public String deptName;
        public String email;
        private String empId;

        public EmpInfo(String empName, String empNo, String deptName, String email) {
            this.empName = empName;
            this.empNo = empNo;
            this.deptName = deptName;
            this.email = email;
        }

        public String getEmpId() {
            return empId;
        }

        public void setEmpId(String empId) {
            this.empId = empId;
        }
    }
}
