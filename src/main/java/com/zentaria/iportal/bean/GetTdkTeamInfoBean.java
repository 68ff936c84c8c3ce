/*
 * Extends CommonResult with a list of team entries, each carrying an id, a report name, a
 * declaration text, a score status, current scores and a report order, all as Strings.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class GetTdkTeamInfoBean extends CommonResult {

    /**
     * Lowercase list, unlike the List fields of the sibling result classes, so a field-based
     * mapper binds it to the key list, while the getList/setList accessors look the same in every
     * class.
     */
    private List<GetTdkTeamInfoItemBean> list;

    public List<GetTdkTeamInfoItemBean> getList() {
        return list;
    }

    public void setList(List<GetTdkTeamInfoItemBean> list) {
        this.list = list;
    }

    public static class GetTdkTeamInfoItemBean {

        private String Id;
        private String ReportName;
        private String Declareation;
        private String ScoreStatus;
        private String CurrentScores;
        /**
         * An order held as a String: "10" sorts before "9" in string order, so parse it before
         * sorting.
         */
        private String ReportOrder;

        public String getId() {
            return Id;
        }

        public void setId(String Id) {
            this.Id = Id;
        }

        public String getReportName() {
            return ReportName;
        }

        public void setReportName(String ReportName) {
            this.ReportName = ReportName;
        }

        public String getDeclareation() {
            return Declareation;
        }

        public void setDeclareation(String Declareation) {
            this.Declareation = Declareation;
        }

        public String getScoreStatus() {
            return ScoreStatus;
        }

        public void setScoreStatus(String ScoreStatus) {
            this.ScoreStatus = ScoreStatus;
        }

        public String getCurrentScores() {
            return CurrentScores;
        }

        public void setCurrentScores(String CurrentScores) {
            this.CurrentScores = CurrentScores;
        }

        public String getReportOrder() {
            return ReportOrder;
        }

        public void setReportOrder(String reportOrder) {
            ReportOrder = reportOrder;
        }
    }
}
