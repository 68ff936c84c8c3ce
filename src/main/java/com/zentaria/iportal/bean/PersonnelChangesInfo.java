/*
 * Wraps a list of PersonnelChangesDetail on top of CommonResult.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class PersonnelChangesInfo extends CommonResult {

    /**
     * Both accessors use the field name personneChangesDetail as it stands; the getter returns the
     * stored list, which is null until set.
     */
    private List<PersonnelChangesDetail> personneChangesDetail;

    public List<PersonnelChangesDetail> getPersonneChangesDetail() {
        return personneChangesDetail;
    }

    public void setPersonneChangesDetail(List<PersonnelChangesDetail> personneChangesDetail) {
        this.personneChangesDetail = personneChangesDetail;
    }
}
