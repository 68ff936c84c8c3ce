/*
 * Result built on CommonResult carrying two option lists, factorys and rewards, plus one telephone
 * string; the lists hold IWantRecommandRewardsFactory and IWantRecommandRewardsType entries, which
 * share the same ID, name and order shape.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class IWantRecommandPhoneAndRewards extends CommonResult {

    private List<IWantRecommandRewardsFactory> factorys;
    private List<IWantRecommandRewardsType> rewards;
    private String telephone;

    public List<IWantRecommandRewardsFactory> getFactorys() {
        return factorys;
    }

    public void setFactorys(List<IWantRecommandRewardsFactory> factorys) {
        this.factorys = factorys;
    }

    public List<IWantRecommandRewardsType> getRewards() {
        return rewards;
    }

    public void setRewards(List<IWantRecommandRewardsType> rewards) {
        this.rewards = rewards;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }
}
