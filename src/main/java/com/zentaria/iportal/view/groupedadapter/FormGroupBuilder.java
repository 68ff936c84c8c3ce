/*
 * Turns response beans into lists of group objects for grouped lists. The pocket path makes one
 * group per list entry, each with exactly one child. The form path makes one group per outer
 * entry, with one child per inner entry. Every group starts collapsed and gets a subtitle
 * containing its 1-based index. Both methods call getList() on the bean inside the loop test, so a
 * null bean or null list throws NullPointerException.
 */
package com.zentaria.iportal.view.groupedadapter;

import com.zentaria.iportal.bean.FormTrackFinishBean;
import com.zentaria.iportal.bean.pocketManager.PocketChildEntity;
import com.zentaria.iportal.bean.pocketManager.PocketExpandableGroupEntity;
import com.zentaria.iportal.bean.pocketManager.PocketMyFormBean;

import java.util.ArrayList;

/**
 * Description：${用户组创建类，产生组和子数据}
 */
public class FormGroupBuilder {

    /********************************************pocket****************************************************/

    public ArrayList<PocketExpandableGroupEntity> buildPocketGroups(int pointType, int align  , PocketMyFormBean pocketMyFormBean
           ) {


        ArrayList<PocketExpandableGroupEntity> groups = new ArrayList<>();



        // One group per entry, so an empty list returns an empty group list.
        for (int i = 0; i <pocketMyFormBean.getList().size() ; i++) {

            ArrayList<PocketChildEntity> children = new ArrayList<>();

            pocketMyFormBean.getList();
            // The child pairs the entry's form code with the entry itself.
            children.add(new PocketChildEntity(pocketMyFormBean.getList().get(i).getFormCode(),pocketMyFormBean.getList().get(i)));

            // The subtitle embeds i + 1, so the first group (i = 0) carries index 1.
            groups.add(new PocketExpandableGroupEntity(pocketMyFormBean.getList().get(i).getFornKdgj(), "第" + (i + 1) + "组尾部", false, children));

        }

        return groups;
    }

    /********************************************form****************************************************/

    public ArrayList<ExpandableFormGroup> buildFormGroups(int pointType, int align  , FormTrackFinishBean formTrackFinishBean
    ) {


        ArrayList<ExpandableFormGroup> groups = new ArrayList<>();



        for (int i = 0; i <formTrackFinishBean.getList().size() ; i++) {

            ArrayList<FormChildItem> children = new ArrayList<>();

            // An outer entry with an empty inner list still produces a group, with no children.
            for (int j = 0; j < formTrackFinishBean.getList().get(i).getList().size() ; j++) {
                children.add(new FormChildItem(formTrackFinishBean.getList().get(i).getList().get(j).getFormCode()
                        ,formTrackFinishBean.getList().get(i).getList().get(j)));
            }


            // The title is the outer entry's form name. The subtitle is never shown by
            // TraceFormAdapter, because its hasFooter returns false.
            groups.add(new ExpandableFormGroup(formTrackFinishBean.getList().get(i).getFormName(), "第" + (i + 1) + "组尾部", false, children));

        }

        return groups;
    }


}
