/*
 * Holds a loaded response: top-level status and flag strings, a List of ListBeanX sections that
 * each hold ListBean entries, and a List2 of ListBean2 entries. ListBeanX, ListBean and ListBean2
 * implement Parcelable. Each writes its fields in writeToParcel and reads them back in the same
 * order in its Parcel constructor. The outer class itself implements neither Parcelable nor
 * Serializable, so only its nested pieces can go into a Parcel. Getters differ in null handling:
 * many turn null into "" or an empty list, others return the raw field, and getMaxBtnCnt parses
 * text into an Integer.
 */
package com.zentaria.iportal.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 加载返回的消息实体内容
 */
public class PocketManagerMessageBean {

    private String Msg;
    private String DialogType;
    private String IsOK;
    private String ServerIP;
    private String GuidePic;
    private String IsEditable;
    private String FavBtn;
    private String AddBtn;
    private String MoreUrl;
    private String MarketBet;
    private String ScreenshotBtn;
    private String MailBtn;
    private String MoreBtn;
    private String IsDebug;
    private String IsCache;
    private String FullsrcBtn;
    private String AutoFullsrc;
    private String MaxBtnCnt;

    /**
     * Parses the stored text on every call; for example, "5" gives 5. A null value is first turned
     * into "". Both "" and non-numeric text make Integer.valueOf throw NumberFormatException, so
     * callers must handle that whenever the field may be missing.
     */
    public Integer getMaxBtnCnt() {
        return Integer.valueOf(null == MaxBtnCnt ? "" : MaxBtnCnt);
    }

    public void setMaxBtnCnt(String maxBtnCnt) {
        MaxBtnCnt = maxBtnCnt;
    }

    /**
     * Substitutes a new empty ArrayList when List2 is null but does not store it, so items added
     * to that returned list are lost and the next call returns another fresh list.
     */
    public List<ListBean2> getList2() {
        return null == List2 ? new ArrayList<>() :List2;
    }

    public void setList2(List<ListBean2> list2) {
        List2 = list2;
    }

    private List<ListBean2> List2;
    /**
     * Named List, so inside this class an expression like List.of(...) would resolve to this field
     * rather than java.util.List, while type positions still mean the interface.
     */
    private List<ListBeanX> List;
    /**
     * Returns "" when MoreUrl is null or empty and the stored value otherwise, so the result is
     * never null; each getter from here through getAutoFullsrc follows the same rule.
     */
    public String getMoreUrl() {
        return "".equals(MoreUrl) || null == MoreUrl ? "" : MoreUrl;
    }

    public void setMoreUrl(String moreUrl) {
        MoreUrl = moreUrl;
    }
    public String getMarketBet() {
        return "".equals(MarketBet)||null == MarketBet ? "" : MarketBet;
    }

    public void setMarketBet(String marketBet) {
        MarketBet = marketBet;
    }

    public String getScreenshotBtn() {
        return "".equals(ScreenshotBtn)||null == ScreenshotBtn ? "" : ScreenshotBtn;
    }

    public void setScreenshotBtn(String screenshotBtn) {
        ScreenshotBtn = screenshotBtn;
    }

    public String getMailBtn() {
        return null == MailBtn||"".equals(MailBtn) ? "" : MailBtn;
    }

    public void setMailBtn(String mailBtn) {
        MailBtn = mailBtn;
    }

    public String getMoreBtn() {
        return null == MoreBtn||"".equals(MoreBtn) ? "" : MoreBtn;
    }

    public void setMoreBtn(String moreBtn) {
        MoreBtn = moreBtn;
    }

    public String getIsDebug() {
        return null == IsDebug||"".equals(IsDebug) ? "" : IsDebug;
    }

    public void setIsDebug(String isDebug) {
        IsDebug = isDebug;
    }

    public String getIsCache() {
        return null == IsCache||"".equals(IsCache) ? "" : IsCache;
    }

    public void setIsCache(String isCache) {
        IsCache = isCache;
    }

    public String getFullsrcBtn() {
        return null == FullsrcBtn||"".equals(FullsrcBtn) ? "" : FullsrcBtn;
    }

    public void setFullsrcBtn(String fullsrcBtn) {
        FullsrcBtn = fullsrcBtn;
    }
    public String getAutoFullsrc() {
        return null == AutoFullsrc||"".equals(AutoFullsrc)? "" : AutoFullsrc;
    }

    public void setAutoFullsrc(String autoFullsrc) {
        AutoFullsrc = autoFullsrc;
    }

    /**
     * From here through getGuidePic the getters return the raw field, so unlike the ones above
     * they can yield null.
     */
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

    public String getDialogType() {
        return DialogType;
    }

    public void setDialogType(String DialogType) {
        this.DialogType = DialogType;
    }

    public String getServerIP() {
        return ServerIP;
    }

    public void setServerIP(String ServerIP) {
        this.ServerIP = ServerIP;
    }

    public String getAddBtn() {
        return AddBtn;

    }

    public void setAddBtn(String AddBtn) {
        this.AddBtn = AddBtn;
    }

    public String getFavBtn() {
        return FavBtn;
    }

    public void setFavBtn(String FavBtn) {
        this.FavBtn = FavBtn;
    }

    public String getIsEditable() {
        return IsEditable;
    }

    public void setIsEditable(String IsEditable) {
        this.IsEditable = IsEditable;
    }


    public String getGuidePic() {
        return GuidePic;
    }

    public void setGuidePic(String GuidePic) {
        this.GuidePic = GuidePic;
    }

    /**
     * Returns the stored reference, possibly null, unlike getList2 which substitutes an empty
     * list.
     */
    public List<ListBeanX> getList() {
        return List;
    }

    public void setList(List<ListBeanX> List) {
        this.List = List;
    }


    /**
     * One section of the response: Type, TypeName, HasDot, NoExpand, a nested list of ListBean
     * entries and a local isClick flag. Implementing Parcelable lets a section be written into a
     * Parcel and rebuilt through CREATOR.
     */
    public static class ListBeanX implements Parcelable {
        /**
         * Android rebuilds instances through this static CREATOR: createFromParcel delegates to
         * the Parcel constructor, and newArray returns an array of the requested size filled with
         * nulls.
         */
        public static final Creator<ListBeanX> CREATOR = new Creator<ListBeanX>() {
            @Override
            public ListBeanX createFromParcel(Parcel in) {
                return new ListBeanX(in);
            }

            @Override
            public ListBeanX[] newArray(int size) {
                return new ListBeanX[size];
            }
        };
        private String Type;
        private String TypeName;
        private String HasDot;
        private String NoExpand;

        public String getNoExpand() {
            // Null becomes "", so callers can compare the result without a null check.
            return null == NoExpand ? "" : NoExpand;
        }

        public void setNoExpand(String noExpand) {
            NoExpand = noExpand;
        }

        /**
         * Starts false and crosses a Parcel as one byte, 1 for true and 0 for false, so the flag
         * survives a parcel round trip.
         */
        private boolean isClick = false;

        public boolean isClick() {
            return isClick;
        }

        public void setClick(boolean click) {
            isClick = click;
        }

        /**
         * Leaves every string and the list null and isClick false; it sits alongside the Parcel
         * constructor so sections can also be built empty and filled through setters.
         */
        public ListBeanX() {
        }

        /**
         * Reads in exactly the order writeToParcel writes: four strings, then the typed list, then
         * the isClick byte. Reordering either method alone would shift every later value into the
         * wrong field. The list is rebuilt through ListBean.CREATOR, and any nonzero byte counts
         * as true.
         */
        protected ListBeanX(Parcel in) {
            Type = in.readString();
            TypeName = in.readString();
            HasDot = in.readString();
            NoExpand = in.readString();
            List = in.createTypedArrayList(ListBean.CREATOR);
            isClick = in.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(Type);
            dest.writeString(TypeName);
            dest.writeString(HasDot);
            dest.writeString(NoExpand);
            // When List is null, writeTypedList writes a null marker and createTypedArrayList then
            // returns null, so a missing list stays missing after the round trip.
            dest.writeTypedList(List);
            dest.writeByte((byte) (isClick ? 1 : 0));
        }

        @Override
        public int describeContents() {
            // Returns 0 because none of the written fields is a file descriptor.
            return 0;
        }

        public String getHasDot() {
            // Null becomes "", matching getNoExpand.
            return null == HasDot ? "" : HasDot;
        }

        public void setHasDot(String hasDot) {
            HasDot = hasDot;
        }

        /**
         * Declared after its first use in the Parcel constructor, which Java allows for instance
         * fields referenced inside constructors and methods.
         */
        private List<ListBean> List;

        public String getType() {
            return Type;
        }

        public void setType(String Type) {
            this.Type = Type;
        }

        public String getTypeName() {
            return TypeName;
        }

        public void setTypeName(String TypeName) {
            this.TypeName = TypeName;
        }

        public List<ListBean> getList() {
            return List;
        }

        public void setList(List<ListBean> List) {
            this.List = List;
        }

        /**
         * One entry within a section. It implements Parcelable, so ListBeanX can parcel its list,
         * and also Serializable. Its only declared constructor takes a Parcel, so Java supplies no
         * no-argument constructor.
         */
        public static class ListBean implements Parcelable, Serializable {
            public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
                @Override
                public ListBean createFromParcel(Parcel in) {
                    return new ListBean(in);
                }

                @Override
                public ListBean[] newArray(int size) {
                    return new ListBean[size];
                }
            };
            private String Title;
            private String Icon;
            private String IsCollapsed;
            private String MenuId;
            private String Args;
            private String IsShowAddbtn;
            private String HasNew;
            private String HasQuestion;
            private String h5tomessage;
            private String funcs;
            private String IsShow;
            private String ScreenshotBtn;
            private String MailBtn;
            private String IsVerticalSliding;
            private String HasSubscribe;
            /**
             * CfgId and SectionId are ints that default to 0 when never set, while their getters
             * return text.
             */
            private int CfgId;
            private int SectionId;
            private String TagIcon;
            private String BtnList;

            /**
             * Reads fields in the same order writeToParcel writes them: fifteen strings, the two
             * ints through readInt, then TagIcon and BtnList. Changing a field's type or position
             * means changing both methods together.
             */
            protected ListBean(Parcel in) {
                Title = in.readString();
                Icon = in.readString();
                IsCollapsed = in.readString();
                MenuId = in.readString();
                Args = in.readString();
                IsShowAddbtn = in.readString();
                HasNew = in.readString();
                HasQuestion = in.readString();
                h5tomessage = in.readString();
                funcs = in.readString();
                IsShow = in.readString();
                ScreenshotBtn = in.readString();
                MailBtn = in.readString();
                IsVerticalSliding = in.readString();
                HasSubscribe = in.readString();
                CfgId = in.readInt();
                SectionId = in.readInt();
                TagIcon = in.readString();
                BtnList = in.readString();
            }

            /**
             * Any new field must be written here at the same position it is read in the Parcel
             * constructor, or every read after it picks up the wrong value.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(Title);
                dest.writeString(Icon);
                dest.writeString(IsCollapsed);
                dest.writeString(MenuId);
                dest.writeString(Args);
                dest.writeString(IsShowAddbtn);
                dest.writeString(HasNew);
                dest.writeString(HasQuestion);
                dest.writeString(h5tomessage);
                dest.writeString(funcs);
                dest.writeString(IsShow);
                dest.writeString(ScreenshotBtn);
                dest.writeString(MailBtn);
                dest.writeString(IsVerticalSliding);
                dest.writeString(HasSubscribe);
                dest.writeInt(CfgId);
                dest.writeInt(SectionId);
                dest.writeString(TagIcon);
                dest.writeString(BtnList);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Like most getters in this class it maps null to ""; getTitle, getIcon,
             * getIsCollapsed, getMenuId and getArgs do not, and may return null.
             */
            public String getBtnList() {
                return null == BtnList ? "" : BtnList;
            }

            public void setBtnList(String btnList) {
                BtnList = btnList;
            }

            /**
             * Converts by string concatenation, e.g. 42 becomes "42", and an unset field gives "0"
             * rather than "".
             */
            public String getCfgId() {
                return CfgId + "";
            }

            /**
             * Takes an int although the getter returns a String, so text from elsewhere must be
             * parsed before it is stored.
             */
            public void setCfgId(int cfgId) {
                CfgId = cfgId;
            }

            public String getSectionId() {
                return SectionId + "";
            }

            public void setSectionId(int sectionId) {
                SectionId = sectionId;
            }

            public String getHasSubscribe() {
                return null == HasSubscribe ? "" : HasSubscribe;
            }

            public void setHasSubscribe(String hasSubscribe) {
                HasSubscribe = hasSubscribe;
            }

            public String getIsVerticalSliding() {
                return null == IsVerticalSliding ? "" : IsVerticalSliding;
            }

            public void setIsVerticalSliding(String isVerticalSliding) {
                IsVerticalSliding = isVerticalSliding;
            }

            public String getScreenshotBtn() {
                return null == ScreenshotBtn ? "" : ScreenshotBtn;
            }

            public void setScreenshotBtn(String screenshotBtn) {
                ScreenshotBtn = screenshotBtn;
            }

            public String getMailBtn() {
                return null == MailBtn ? "" : MailBtn;
            }

            public void setMailBtn(String mailBtn) {
                MailBtn = mailBtn;
            }

            public String getFuncs() {
                return null == funcs ? "" : funcs;
            }

            public void setFuncs(String funcs) {
                this.funcs = funcs;
            }

            public String getIsShow() {
                return null == IsShow ? "" : IsShow;
            }

            public void setIsShow(String isShow) {
                IsShow = isShow;
            }

            public String getH5tomessage() {
                return null == h5tomessage ? "" : h5tomessage;
            }

            public void setH5tomessage(String h5tomessage) {
                this.h5tomessage = h5tomessage;
            }

            public String getIsShowAddbtn() {
                return null == IsShowAddbtn ? "" : IsShowAddbtn;
            }

            public void setIsShowAddbtn(String isShowAddbtn) {
                IsShowAddbtn = isShowAddbtn;
            }

            public String getHasNew() {
                return null == HasNew ? "" : HasNew;
            }

            public void setHasNew(String hasNew) {
                HasNew = hasNew;
            }

            public String getHasQuestion() {
                return null == HasQuestion ? "" : HasQuestion;
            }

            public void setHasQuestion(String hasQuestion) {
                HasQuestion = hasQuestion;
            }

            public String getTitle() {
                return Title;
            }

            public void setTitle(String Title) {
                this.Title = Title;
            }

            public String getIcon() {
                return Icon;
            }

            public void setIcon(String Icon) {
                this.Icon = Icon;
            }

            public String getIsCollapsed() {
                return IsCollapsed;
            }

            public void setIsCollapsed(String IsCollapsed) {
                this.IsCollapsed = IsCollapsed;
            }

            public String getMenuId() {
                return MenuId;
            }

            public void setMenuId(String MenuId) {
                this.MenuId = MenuId;
            }

            public String getArgs() {
                return Args;
            }

            public void setArgs(String Args) {
                this.Args = Args;
            }

            public String getTagIcon() {
                // Same null-to-"" rule as the other getters here, written as an explicit if.
                if (null == TagIcon) {
                    return "";
                }
                return TagIcon;
            }

            public void setTagIcon(String tagIcon) {
                TagIcon = tagIcon;
            }
        }
    }

    /**
     * A List2 entry with three string fields, parcelled in the order BtnType, Icon, Func; like
     * ListBean, its only declared constructor takes a Parcel.
     */
    public static class ListBean2 implements Parcelable {

        private String BtnType;
        private String Icon;
        private String Func;

        protected ListBean2(Parcel in) {
            BtnType = in.readString();
            Icon = in.readString();
            Func = in.readString();
        }

        /**
         * createFromParcel calls the protected Parcel constructor; newArray returns an array of
         * nulls of the given size.
         */
        public static final Creator<ListBean2> CREATOR = new Creator<ListBean2>() {
            @Override
            public ListBean2 createFromParcel(Parcel in) {
                return new ListBean2(in);
            }

            @Override
            public ListBean2[] newArray(int size) {
                return new ListBean2[size];
            }
        };

        public String getBtnType() {
            // Null becomes "" here and in getIcon and getFunc, so none of the three getters
            // returns null.
            return null == BtnType ? "" : BtnType;
        }

        public void setBtnType(String btnType) {
            BtnType = btnType;
        }

        public String getIcon() {
            return null == Icon ? "" : Icon;
        }

        public void setIcon(String icon) {
            Icon = icon;
        }

        public String getFunc() {
            return null == Func ? "" : Func;
        }

        public void setFunc(String func) {
            Func = func;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(BtnType);
            parcel.writeString(Icon);
            parcel.writeString(Func);
        }
    }
}
