/*
 * Collects several choice lists in one reply on top of CommonResult: award ways, factories and
 * relations, plus the user's phone and card id.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class FactoriesAndAwardWays extends CommonResult {

    /**
     * Reuses IWantRecommandRewardsType, the same item class that DataByFactory lists, so both
     * replies share one shape for their reward entries.
     */
    private List<IWantRecommandRewardsType> awardWays;
    private List<IWantRecommandRewardsFactory> factories;
    /**
     * Each list is stored as the given reference and stays null until set.
     */
    private List<TRelationToMe> relations;
    private String userPhone;
    private String userCardId;

    public List<IWantRecommandRewardsType> getAwardWays() {
        return awardWays;
    }

    public void setAwardWays(List<IWantRecommandRewardsType> awardWays) {
        this.awardWays = awardWays;
    }

    public List<IWantRecommandRewardsFactory> getFactories() {
        return factories;
    }

    public void setFactories(List<IWantRecommandRewardsFactory> factories) {
        this.factories = factories;
    }

    public List<TRelationToMe> getRelations() {
        return relations;
    }

    public void setRelations(List<TRelationToMe> relations) {
        this.relations = relations;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getUserCardId() {
        return userCardId;
    }

    public void setUserCardId(String userCardId) {
        this.userCardId = userCardId;
    }
}
