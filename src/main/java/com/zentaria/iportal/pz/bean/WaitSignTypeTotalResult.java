package com.zentaria.iportal.pz.bean;

import com.zentaria.iportal.bean.CommonResult;
import java.util.List;

/**
 * Totals of the forms waiting to be signed, per type (GetWaitSignTypeTotalResult).
 */
public class WaitSignTypeTotalResult extends CommonResult {

    private static final long serialVersionUID = 1L;

    private List<TypeTotal> list;

    public List<TypeTotal> getList() {
        return list;
    }

    public void setList(List<TypeTotal> list) {
        this.list = list;
    }

    /**
     * One row of the totals. The names are reused: typeName = BATCH_ID, total = PAGE_ID,
     * pending = PAGE_NAME, done = TOTALS.
     */
    public class TypeTotal {

        private String typeName;
        private String total;
        private String pending;
        private String done;

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public String getPending() {
            return pending;
        }

        public void setPending(String pending) {
            this.pending = pending;
        }

        public String getDone() {
            return done;
        }

        public void setDone(String done) {
            this.done = done;
        }
    }
}
