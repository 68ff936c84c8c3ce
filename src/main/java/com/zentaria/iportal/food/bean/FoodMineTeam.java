/*
 * Reply of the team-order request; when isOk is "1", AtyFoodTeamOrder copies list into its rows.
 */
package com.zentaria.iportal.food.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.util.List;

public class FoodMineTeam extends CommonResult {

    private List<MineTeamMember> list;

    public List<MineTeamMember> getList() {
        return list;
    }

    public void setList(List<MineTeamMember> list) {
        this.list = list;
    }
}
