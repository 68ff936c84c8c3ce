/*
 * Extends CommonResult with an info text, an openMenu value and a list of SpeakResultItem entries,
 * each naming a menu by id and name together with a log id. The list is stored by reference and
 * stays null until set.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class SpeakResultBean extends CommonResult {

    private String info;
    private List<SpeakResultItem> list;
    private String openMenu;

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public List<SpeakResultItem> getList() {
        return list;
    }

    public void setList(List<SpeakResultItem> list) {
        this.list = list;
    }

    public String getOpenMenu() {
        return openMenu;
    }

    public void setOpenMenu(String openMenu) {
        this.openMenu = openMenu;
    }

    /**
     * Static nested, so items are created without an enclosing SpeakResultBean instance; its three
     * fields are plain Strings.
     */
    public static class SpeakResultItem {

        private String logId;
        private String menuId;
        private String menuName;

        public String getLogId() {
            return logId;
        }

        public void setLogId(String logId) {
            this.logId = logId;
        }

        public String getMenuId() {
            return menuId;
        }

        public void setMenuId(String menuId) {
            this.menuId = menuId;
        }

        public String getMenuName() {
            return menuName;
        }

        public void setMenuName(String menuName) {
            this.menuName = menuName;
        }
    }
}
