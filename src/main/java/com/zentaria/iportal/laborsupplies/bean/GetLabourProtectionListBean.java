/*
 * Models a labour-protection list response as a tree of getter/setter beans on top of
 * CommonResult. The top level carries text, size and colour strings for a title and a tip, the
 * list of protection items, and a separate list of address options. Each item holds a list of
 * sub-types, and each sub-type holds a list of leaf entries, so data is reached by walking List,
 * then each item's List, then each sub-type's List. Items and leaves also keep selection state
 * (isSelect, SelectNum, selectList) that starts at fixed defaults and changes only through
 * setters.
 */
package com.zentaria.iportal.laborsupplies.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Inherits everything declared in CommonResult and adds only the fields below; no method here
 * checks or derives a value.
 */
public class GetLabourProtectionListBean extends CommonResult {

    /**
     * Title text, size and colour are kept as three raw strings; nothing here parses the size or
     * colour, so callers must convert them and handle null.
     */
    private String WtTitleTxt;
    private String WtTitleSize;
    private String WtTitleColor;
    private String WarmTipTxt;
    private String WarmTipSize;
    private String WarmTipColor;
    //劳保项目列表
    private List<ListBeanXX> List;
    /**
     * Address options; this stays null until setList2 is called, unlike the selection list inside
     * each item, which starts empty.
     */
    private List<List2Bean> List2;

    public String getWtTitleTxt() {
        return WtTitleTxt;
    }

    public void setWtTitleTxt(String wtTitleTxt) {
        WtTitleTxt = wtTitleTxt;
    }

    public String getWtTitleSize() {
        return WtTitleSize;
    }

    public void setWtTitleSize(String wtTitleSize) {
        WtTitleSize = wtTitleSize;
    }

    public String getWtTitleColor() {
        return WtTitleColor;
    }

    public void setWtTitleColor(String wtTitleColor) {
        WtTitleColor = wtTitleColor;
    }

    public String getWarmTipTxt() {
        return WarmTipTxt;
    }

    public void setWarmTipTxt(String warmTipTxt) {
        WarmTipTxt = warmTipTxt;
    }

    public String getWarmTipSize() {
        return WarmTipSize;
    }

    public void setWarmTipSize(String warmTipSize) {
        WarmTipSize = warmTipSize;
    }

    public String getWarmTipColor() {
        return WarmTipColor;
    }

    public void setWarmTipColor(String warmTipColor) {
        WarmTipColor = warmTipColor;
    }

    public List<ListBeanXX> getList() {
        return List;
    }

    /**
     * Inside this class the word List means the field in expressions and java.util.List in type
     * positions, which is why the parameter can share the name; the assignment keeps the caller's
     * list, not a copy.
     */
    public void setList(List<ListBeanXX> List) {
        this.List = List;
    }

    public List<List2Bean> getList2() {
        return List2;
    }

    public void setList2(List<List2Bean> List2) {
        this.List2 = List2;
    }


    public static class List2Bean {

        private String Address;

        private boolean isSelect = false;

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        public String getAddress() {
            return Address;
        }

        public void setAddress(String Address) {
            this.Address = Address;
        }
    }

    /**
     * One protection item: name, ID, picture, price and limit as strings, a count chosen by the
     * user, a selection flag, a list of other items of the same type, and its sub-type list.
     */
    public static class ListBeanXX {
        //项目名称
        private String ProtectionName;
        //项目ID
        private String ProtectionId;
        //项目图标
        private String ProtectionPic;
        //项目价格
        private String Price;
        //限制数量
        private String LimitNum;
        //选择多少个（默认为1）
        private String SelectNum = "1";

        /**
         * Selection state sits beside the descriptive fields; it begins false and changes only
         * through setSelect.
         */
        private boolean isSelect = false;

        /**
         * Starts as an empty ArrayList so callers can add to it without a null check;
         * setSelectList can still replace it with null or another list.
         */
        private List<ListBeanXX> selectList = new ArrayList<>();

        /**
         * Sub-type list; it is null until set, so code walking the item, sub-type and leaf levels
         * must check each level.
         */
        private List<ListBeanX> List;

        /**
         * Returns the count as a string, defaulting to "1"; LimitNum is also a string, so any
         * check against the limit needs both parsed to numbers first.
         */
        public String getSelectNum() {
            return SelectNum;
        }

        public void setSelectNum(String selectNum) {
            SelectNum = selectNum;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        public List<ListBeanXX> getSelectList() {
            return selectList;
        }

        public void setSelectList(List<ListBeanXX> selectList) {
            this.selectList = selectList;
        }

        public String getProtectionName() {
            return ProtectionName;
        }

        public void setProtectionName(String ProtectionName) {
            this.ProtectionName = ProtectionName;
        }

        public String getProtectionId() {
            return ProtectionId;
        }

        public void setProtectionId(String ProtectionId) {
            this.ProtectionId = ProtectionId;
        }

        public String getProtectionPic() {
            return ProtectionPic;
        }

        public void setProtectionPic(String ProtectionPic) {
            this.ProtectionPic = ProtectionPic;
        }

        public String getPrice() {
            return Price;
        }

        public void setPrice(String Price) {
            this.Price = Price;
        }

        public String getLimitNum() {
            return LimitNum;
        }

        public void setLimitNum(String LimitNum) {
            this.LimitNum = LimitNum;
        }

        public List<ListBeanX> getList() {
            return List;
        }

        public void setList(List<ListBeanX> List) {
            this.List = List;
        }

        public static class ListBeanX {
            private String SmallTypeName;
            private String SmallTypeId;

            private List<ListBean> List;

            public String getSmallTypeName() {
                return SmallTypeName;
            }

            public void setSmallTypeName(String SmallTypeName) {
                this.SmallTypeName = SmallTypeName;
            }

            public String getSmallTypeId() {
                return SmallTypeId;
            }

            public void setSmallTypeId(String SmallTypeId) {
                this.SmallTypeId = SmallTypeId;
            }

            public List<ListBean> getList() {
                return List;
            }

            public void setList(List<ListBean> List) {
                this.List = List;
            }

            /**
             * Leaf entry with its own selection flag, a type ID, a deletion flag kept as a string,
             * and two description strings.
             */
            public static class ListBean {

                private boolean isSelect = false;

                public boolean isSelect() {
                    return isSelect;
                }

                public void setSelect(boolean select) {
                    isSelect = select;
                }

                private String TypeId;

                public String getTypeId() {
                    return TypeId;
                }

                public void setTypeId(String typeId) {
                    TypeId = typeId;
                }

                private String IsDelete;

                public String getIsDelete() {
                    return IsDelete;
                }

                public void setIsDelete(String IsDelete) {
                    this.IsDelete = IsDelete;
                }

                private String Desc1;

                public String getDesc1() {
                    return Desc1;
                }

                public void setDesc1(String Desc1) {
                    this.Desc1 = Desc1;
                }

                private String Desc2;

                public String getDesc2() {
                    return Desc2;
                }

                public void setDesc2(String Desc2) {
                    this.Desc2 = Desc2;
                }
            }
        }
    }

}
