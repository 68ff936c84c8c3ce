/*
 * One personnel move held as six strings: its type, its reason, the states before and after, the
 * move date and the effective date. Unlike the list wrappers, it neither extends CommonResult nor
 * implements Serializable.
 */
package com.zentaria.iportal.bean;

public class PersonnelChangesDetail {

    /**
     * Fields and accessors keep their snake_case names, as in getEffective_date, so under
     * JavaBeans naming the properties are effective_date and so on. Both dates stay unparsed
     * strings.
     */
    private String effective_date;
    private String move_after;
    private String move_before;
    private String move_date;
    private String move_reason;
    private String move_type;

    public String getEffective_date() {
        return effective_date;
    }

    public void setEffective_date(String effective_date) {
        this.effective_date = effective_date;
    }

    public String getMove_after() {
        return move_after;
    }

    public void setMove_after(String move_after) {
        this.move_after = move_after;
    }

    public String getMove_before() {
        return move_before;
    }

    public void setMove_before(String move_before) {
        this.move_before = move_before;
    }

    public String getMove_date() {
        return move_date;
    }

    public void setMove_date(String move_date) {
        this.move_date = move_date;
    }

    public String getMove_reason() {
        return move_reason;
    }

    public void setMove_reason(String move_reason) {
        this.move_reason = move_reason;
    }

    public String getMove_type() {
        return move_type;
    }

    public void setMove_type(String move_type) {
        this.move_type = move_type;
    }
}
