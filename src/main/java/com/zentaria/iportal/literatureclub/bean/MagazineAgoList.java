/*
 * Response model extending CommonResult that carries a single list of LiteratureMagazine entries.
 */
package com.zentaria.iportal.literatureclub.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.util.List;

public class MagazineAgoList extends CommonResult {


    /**
     * Package-private with no modifier, so classes in this package can reach it without the
     * accessors.
     */
    List<LiteratureMagazine>  list;

    public List<LiteratureMagazine> getList() {
        return list;
    }

    public void setList(List<LiteratureMagazine> list) {
        this.list = list;
    }

}
