/*
 * Holds a nested tree of classes and options: the top level carries status strings and a list of
 * ListBeanX groups, each group holds ListBean entries that can nest further ListBean children, and
 * both groups and entries carry HomeHumanChooseBean id/code pairs and ListBeanXX option groups
 * whose ListBeanXXX options track a checked state. Every scalar field except that one boolean is a
 * String, including flags and numbers, so callers compare or parse them themselves. No method
 * holds logic: each getter returns the stored reference and each setter replaces it, so a list
 * that is handed out stays live and edits made through it change the bean.
 */
package com.zentaria.iportal.bean;

import java.util.ArrayList;
import java.util.List;

public class GetHumanProductionListBean {
    private String IsEdit;
    private String ShowMaxNum;
    private String DialogType;
    private String IsOK;
    private String Msg;
    private String ServerIP;
    /**
     * A field named List can sit beside the type java.util.List because Java looks up type names
     * and variable names separately, so List<ListBeanX> is the type and the bare List in the
     * accessors is this field. It has no initializer, so getList returns null until setList is
     * called.
     */
    private List<ListBeanX> List;

    public String getIsEdit() {
        return IsEdit;
    }

    public void setIsEdit(String IsEdit) {
        this.IsEdit = IsEdit;
    }

    public String getShowMaxNum() {
        return ShowMaxNum;
    }

    public void setShowMaxNum(String ShowMaxNum) {
        this.ShowMaxNum = ShowMaxNum;
    }

    public String getDialogType() {
        return DialogType;
    }

    public void setDialogType(String DialogType) {
        this.DialogType = DialogType;
    }

    public String getIsOK() {
        return IsOK;
    }

    public void setIsOK(String IsOK) {
        this.IsOK = IsOK;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String Msg) {
        this.Msg = Msg;
    }

    public String getServerIP() {
        return ServerIP;
    }

    public void setServerIP(String ServerIP) {
        this.ServerIP = ServerIP;
    }

    public List<ListBeanX> getList() {
        return List;
    }

    public void setList(List<ListBeanX> List) {
        this.List = List;
    }

    /**
     * The three lists below start as empty ArrayLists, so a fresh group can be iterated or added
     * to without a null check, but a setter called with null puts null back.
     */
    public static class ListBeanX {
        private String Info;
        private String IsEdit;
        private String ShowMaxNum;
        private String IsChoice;
        private String ParentClassId;
        private String ChooseCondition;
        private String ParentClassName;
        private List<ListBean> List = new ArrayList<>();
        /**
         * These two lists use the same element types, ListBean.HomeHumanChooseBean and
         * ListBean.ListBeanXX, as the ChooseBeanList and ChooseList of each ListBean, so the same
         * objects can be held at either level.
         */
        private List<ListBean.HomeHumanChooseBean> ChooseBeanList = new ArrayList<>();
        private List<ListBean.ListBeanXX> ChooseList = new ArrayList<>();

        public String getInfo() {
            return Info;
        }

        public void setInfo(String Info) {
            this.Info = Info;
        }

        public String getIsEdit() {
            return IsEdit;
        }

        public void setIsEdit(String IsEdit) {
            this.IsEdit = IsEdit;
        }

        public String getShowMaxNum() {
            return ShowMaxNum;
        }

        public void setShowMaxNum(String ShowMaxNum) {
            this.ShowMaxNum = ShowMaxNum;
        }

        public String getIsChoice() {
            return IsChoice;
        }

        public void setIsChoice(String isChoice) {
            IsChoice = isChoice;
        }

        public List<ListBean.HomeHumanChooseBean> getChooseBeanList() {
            return ChooseBeanList;
        }

        public void setChooseBeanList(List<ListBean.HomeHumanChooseBean> chooseBeanList) {
            ChooseBeanList = chooseBeanList;
        }

        public List<ListBean.ListBeanXX> getChooseList() {
            return ChooseList;
        }

        public void setChooseList(List<ListBean.ListBeanXX> chooseList) {
            ChooseList = chooseList;
        }

        public String getChooseCondition() {
            return ChooseCondition;
        }

        public void setChooseCondition(String chooseCondition) {
            ChooseCondition = chooseCondition;
        }

        public String getParentClassId() {
            return ParentClassId;
        }

        public void setParentClassId(String ParentClassId) {
            this.ParentClassId = ParentClassId;
        }

        public String getParentClassName() {
            return ParentClassName;
        }

        public void setParentClassName(String ParentClassName) {
            this.ParentClassName = ParentClassName;
        }

        public List<ListBean> getList() {
            return List;
        }

        public void setList(List<ListBean> List) {
            this.List = List;
        }

        /**
         * Each entry can hold child entries of its own type through its List field, so the data
         * forms a tree of any depth and code walking it must recurse. A fresh entry's child list
         * is empty, not null, unless a setter or the four-argument constructor stores null there.
         */
        public static class ListBean {
            public ListBean() {
            }

            /**
             * Field initializers run before this body, so the empty List default is built and then
             * overwritten by the argument. The caller's list object itself is stored, not a copy,
             * and passing null leaves List null. Example: after new ListBean("1", "A", "x", kids),
             * a later kids.add(e) makes e visible through getList().
             */
            public ListBean(String id, String title, String info, List<ListBean> list) {
                Id = id;
                Title = title;
                Info = info;
                List = list;
            }

            private String ValueHighColor;
            private String ValueHighIndex;
            private String IsChoice;
            private String Cutoff;

            public String getValueHighColor() {
                return ValueHighColor;
            }

            public void setValueHighColor(String valueHighColor) {
                ValueHighColor = valueHighColor;
            }

            public String getValueHighIndex() {
                return ValueHighIndex;
            }

            public void setValueHighIndex(String valueHighIndex) {
                ValueHighIndex = valueHighIndex;
            }

            public String getIsChoice() {
                return IsChoice;
            }

            public void setIsChoice(String isChoice) {
                IsChoice = isChoice;
            }

            public String getCutoff() {
                return Cutoff;
            }

            public void setCutoff(String cutoff) {
                Cutoff = cutoff;
            }

            /**
             * ChooseList and List start empty while Info and Id start null; because these fields
             * are declared between methods, their initializers still run in textual order before
             * any constructor body.
             */
            private List<ListBean.ListBeanXX> ChooseList = new ArrayList<>();
            private String Info;
            private List<ListBean> List = new ArrayList<>();
            private String Id;

            public List<ListBeanXX> getChooseList() {
                return ChooseList;
            }

            public void setChooseList(List<ListBeanXX> chooseList) {
                ChooseList = chooseList;
            }

            public String getInfo() {
                return Info;
            }

            public void setInfo(String info) {
                Info = info;
            }

            public List<ListBean> getList() {
                return List;
            }

            public void setList(List<ListBean> list) {
                List = list;
            }

            public String getId() {
                return Id;
            }

            public void setId(String id) {
                Id = id;
            }

            public String getSubclassName() {
                return SubclassName;
            }

            public void setSubclassName(String SubclassName) {
                this.SubclassName = SubclassName;
            }

            public String getIsSelect() {
                return IsSelect;
            }

            public void setIsSelect(String IsSelect) {
                this.IsSelect = IsSelect;
            }

            public String getSubclassId() {
                return SubclassId;
            }

            public void setSubclassId(String SubclassId) {
                this.SubclassId = SubclassId;
            }

            private String SubclassName;
            private String IsSelect;
            private String SubclassId;
            /**
             * Starts empty like the other lists in this class, while the display strings below
             * (Icon, Num, Title and their Color, Font and Index variants) start null and stay null
             * unless set.
             */
            private List<HomeHumanChooseBean> ChooseBeanList = new ArrayList<>();

            public List<HomeHumanChooseBean> getChooseBeanList() {
                return ChooseBeanList;
            }

            public void setChooseBeanList(List<HomeHumanChooseBean> chooseBeanList) {
                ChooseBeanList = chooseBeanList;
            }

            public String getMenuId() {
                return MenuId;
            }

            public void setMenuId(String MenuId) {
                this.MenuId = MenuId;
            }

            public String getIcon() {
                return Icon;
            }

            public void setIcon(String Icon) {
                this.Icon = Icon;
            }

            public String getNum() {
                return Num;
            }

            public void setNum(String Num) {
                this.Num = Num;
            }

            public String getNumColor() {
                return NumColor;
            }

            public void setNumColor(String NumColor) {
                this.NumColor = NumColor;
            }

            public String getNumFont() {
                return NumFont;
            }

            public void setNumFont(String NumFont) {
                this.NumFont = NumFont;
            }

            public String getNumIndex() {
                return NumIndex;
            }

            public void setNumIndex(String NumIndex) {
                this.NumIndex = NumIndex;
            }

            public String getTitle() {
                return Title;
            }

            public void setTitle(String Title) {
                this.Title = Title;
            }

            public String getTitleColor() {
                return TitleColor;
            }

            public void setTitleColor(String TitleColor) {
                this.TitleColor = TitleColor;
            }

            public String getTitleFont() {
                return TitleFont;
            }

            public void setTitleFont(String TitleFont) {
                this.TitleFont = TitleFont;
            }

            public String getTitleIndex() {
                return TitleIndex;
            }

            public void setTitleIndex(String TitleIndex) {
                this.TitleIndex = TitleIndex;
            }

            /**
             * Num and the Color, Font and Index values are all Strings, so any numeric or colour
             * reading of them has to happen in the caller.
             */
            private String MenuId;

            private String Icon;
            private String Num;
            private String NumColor;
            private String NumFont;
            private String NumIndex;
            private String Title;
            private String TitleColor;
            private String TitleFont;
            private String TitleIndex;

            /**
             * IsCheckbox, IsRequired and RequiredValue are held only as Strings, and nothing here
             * checks selections against them, so any rule about required or multiple choice lives
             * in the caller.
             */
            public static class ListBeanXX {
                private String ParentOptionId;

                public String getParentOptionId() {
                    return ParentOptionId;
                }

                public void setParentOptionId(String parentOptionId) {
                    ParentOptionId = parentOptionId;
                }

                public String getParentOptionName() {
                    return ParentOptionName;
                }

                public void setParentOptionName(String parentOptionName) {
                    ParentOptionName = parentOptionName;
                }

                public String getIsCheckbox() {
                    return IsCheckbox;
                }

                public void setIsCheckbox(String isCheckbox) {
                    IsCheckbox = isCheckbox;
                }

                public String getIsRequired() {
                    return IsRequired;
                }

                public void setIsRequired(String isRequired) {
                    IsRequired = isRequired;
                }

                public String getRequiredValue() {
                    return RequiredValue;
                }

                public void setRequiredValue(String requiredValue) {
                    RequiredValue = requiredValue;
                }

                public List<ListBeanXXX> getList() {
                    return List;
                }

                public void setList(List<ListBeanXXX> list) {
                    List = list;
                }

                private String ParentOptionName;
                private String IsCheckbox;
                private String IsRequired;
                private String RequiredValue;
                /**
                 * Unlike the lists of the enclosing types, this one has no initializer, so getList
                 * returns null until setList runs and callers that iterate it need a null check.
                 */
                private List<ListBeanXXX> List;

                public static class ListBeanXXX {
                    private String SuboptionId;
                    private String OptionName;
                    /**
                     * Starts false on every new option, so an option is unchecked until
                     * setChick(true) is called. Because the getter is named isChick and the setter
                     * setChick, JavaBeans-style introspection sees a boolean property named chick.
                     */
                    private boolean isChick = false;

                    public String getSuboptionId() {
                        return SuboptionId;
                    }

                    public void setSuboptionId(String suboptionId) {
                        SuboptionId = suboptionId;
                    }

                    public String getOptionName() {
                        return OptionName;
                    }

                    public void setOptionName(String optionName) {
                        OptionName = optionName;
                    }

                    public boolean isChick() {
                        return isChick;
                    }

                    public void setChick(boolean chick) {
                        isChick = chick;
                    }
                }
            }

            /**
             * The no-argument constructor leaves both id and code null, while the two-argument one
             * sets both at once.
             */
            public static class HomeHumanChooseBean {
                public HomeHumanChooseBean() {
                }

                public HomeHumanChooseBean(String id, String code) {
                    this.id = id;
                    this.code = code;
                }

                private String id;
                private String code;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getCode() {
                    return code;
                }

                public void setCode(String code) {
                    this.code = code;
                }
            }

        }


    }
}
