/*
 * Describes a greeting-card response: three status strings and two lists of cards, one for
 * received cards and one for sent cards, with each card held as a CardItem. CardItem can be
 * written to an Android Parcel and rebuilt from one, and it is also Serializable, so a single card
 * can be passed around on its own even though the outer result cannot be parcelled. The parcel
 * constructor and writeToParcel must read and write the same 24 strings in the same order, and
 * that shared order is what keeps a parcelled card intact.
 */
package com.zentaria.iportal.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class GreetingCardResult {
    /**
     * The status is kept as a String rather than a boolean, so callers compare its text; it stays
     * null until set.
     */
    private String isOk;
    private String msg;
    private String sign;

    /**
     * Either list stays null until a setter assigns it, so check for null before iterating; the
     * setters keep the very reference they are given.
     */
    private List<CardItem> receiveCardList;
    private List<CardItem> sendCardList;

    public String getIsOk() {
        return isOk;
    }

    public void setIsOk(String isOk) {
        this.isOk = isOk;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public List<CardItem> getReceiveCardList() {
        return receiveCardList;
    }

    public void setReceiveCardList(List<CardItem> receiveCardList) {
        this.receiveCardList = receiveCardList;
    }

    public List<CardItem> getSendCardList() {
        return sendCardList;
    }

    public void setSendCardList(List<CardItem> sendCardList) {
        this.sendCardList = sendCardList;
    }

    /**
     * One card. Parcelable lets Android carry it through a Parcel, and Serializable lets the same
     * object go wherever Java serialization is expected.
     */
    public static class CardItem implements Parcelable, Serializable {
        /**
         * Rebuilds a card by reading strings by position: the first string becomes account_id, the
         * second song_id, and so on down to auditStatus, matching writeToParcel exactly. Parcels
         * carry no field names, so adding, moving or removing a read here without the same change
         * in writeToParcel shifts every later value into the wrong field.
         */
        protected CardItem(Parcel in) {
            account_id = in.readString();
            song_id = in.readString();
            cardType = in.readString();
            cardTargetTel = in.readString();
            cardDate = in.readString();
            cardTime = in.readString();
            personHead = in.readString();
            musicName = in.readString();
            musicAuthor = in.readString();
            musicThoughts = in.readString();
            iconThemeUrl = in.readString();
            themeName = in.readString();
            songLinkUrl = in.readString();
            toNickName = in.readString();
            fromNickName = in.readString();
            bgColor = in.readString();
            state = in.readString();
            id = in.readString();
            greeting_card = in.readString();
            emp_no = in.readString();
            role_id = in.readString();
            isView = in.readString();
            viewStatus = in.readString();
            auditStatus = in.readString();
        }

        /**
         * Android looks up this static CREATOR field by name when unparcelling; without it a
         * CardItem could be written to a Parcel but never read back.
         */
        public static final Creator<CardItem> CREATOR = new Creator<CardItem>() {
            @Override
            public CardItem createFromParcel(Parcel in) {
                // Delegates to the protected constructor, which consumes the parcel in the order
                // writeToParcel produced.
                return new CardItem(in);
            }

            @Override
            public CardItem[] newArray(int size) {
                // Returns an array of the requested size for unparcelling several cards at once;
                // every slot starts as null.
                return new CardItem[size];
            }
        };

        public String getAccount_id() {
            return account_id;
        }

        public void setAccount_id(String account_id) {
            this.account_id = account_id;
        }

        public String getSong_id() {
            return song_id;
        }

        public void setSong_id(String song_id) {
            this.song_id = song_id;
        }

        public String getCardType() {
            return cardType;
        }

        public void setCardType(String cardType) {
            this.cardType = cardType;
        }

        public String getCardTargetTel() {
            return cardTargetTel;
        }

        public void setCardTargetTel(String cardTargetTel) {
            this.cardTargetTel = cardTargetTel;
        }

        public String getCardDate() {
            return cardDate;
        }

        public void setCardDate(String cardDate) {
            this.cardDate = cardDate;
        }

        public String getCardTime() {
            return cardTime;
        }

        public void setCardTime(String cardTime) {
            this.cardTime = cardTime;
        }

        public String getPersonHead() {
            return personHead;
        }

        public void setPersonHead(String personHead) {
            this.personHead = personHead;
        }

        public String getMusicName() {
            return musicName;
        }

        public void setMusicName(String musicName) {
            this.musicName = musicName;
        }

        public String getMusicAuthor() {
            return musicAuthor;
        }

        public void setMusicAuthor(String musicAuthor) {
            this.musicAuthor = musicAuthor;
        }

        public String getMusicThoughts() {
            return musicThoughts;
        }

        public void setMusicThoughts(String musicThoughts) {
            this.musicThoughts = musicThoughts;
        }

        public String getIconThemeUrl() {
            return iconThemeUrl;
        }

        public void setIconThemeUrl(String iconThemeUrl) {
            this.iconThemeUrl = iconThemeUrl;
        }

        public String getThemeName() {
            return themeName;
        }

        public void setThemeName(String themeName) {
            this.themeName = themeName;
        }

        public String getSongLinkUrl() {
            return songLinkUrl;
        }

        public void setSongLinkUrl(String songLinkUrl) {
            this.songLinkUrl = songLinkUrl;
        }

        public String getToNickName() {
            return toNickName;
        }

        public void setToNickName(String toNickName) {
            this.toNickName = toNickName;
        }

        public String getBgColor() {
            return bgColor;
        }

        public void setBgColor(String bgColor) {
            this.bgColor = bgColor;
        }

        public String getFromNickName() {
            return fromNickName;
        }

        public void setFromNickName(String fromNickName) {
            this.fromNickName = fromNickName;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getGreeting_card() {
            return greeting_card;
        }

        public void setGreeting_card(String greeting_card) {
            this.greeting_card = greeting_card;
        }

        public String getEmp_no() {
            return emp_no;
        }

        public void setEmp_no(String emp_no) {
            this.emp_no = emp_no;
        }

        public String getRole_id() {
            return role_id;
        }

        public void setRole_id(String role_id) {
            this.role_id = role_id;
        }

        public String getIsView() {
            return isView;
        }

        public void setIsView(String isView) {
            this.isView = isView;
        }

        public String getViewStatus() {
            return viewStatus;
        }

        public void setViewStatus(String viewStatus) {
            this.viewStatus = viewStatus;
        }

        public String getAuditStatus() {
            return auditStatus;
        }

        public void setAuditStatus(String auditStatus) {
            this.auditStatus = auditStatus;
        }

        /**
         * All 24 fields are Strings, including dates, times, flags and states, so any numeric or
         * boolean meaning is parsed by the caller; each field is null until it is set or
         * unparcelled.
         */
        private String account_id;
        private String song_id;
        private String cardType;
        private String cardTargetTel;
        private String cardDate;
        private String cardTime;
        private String personHead;
        private String musicName;
        private String musicAuthor;
        private String musicThoughts;
        private String iconThemeUrl;
        private String themeName;
        private String songLinkUrl;
        private String toNickName;
        private String fromNickName;
        private String bgColor;
        private String state;
        private String id;
        private String greeting_card;
        private String emp_no;
        private String role_id;
        private String isView;
        private String viewStatus;
        private String auditStatus;

        /**
         * Builds an empty card with every field null, which is then filled through the setters,
         * unlike the Parcel constructor, which fills all fields at once.
         */
        public CardItem() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(account_id);
            parcel.writeString(song_id);
            parcel.writeString(cardType);
            parcel.writeString(cardTargetTel);
            parcel.writeString(cardDate);
            parcel.writeString(cardTime);
            parcel.writeString(personHead);
            parcel.writeString(musicName);
            parcel.writeString(musicAuthor);
            parcel.writeString(musicThoughts);
            parcel.writeString(iconThemeUrl);
            parcel.writeString(themeName);
            parcel.writeString(songLinkUrl);
            parcel.writeString(toNickName);
            parcel.writeString(fromNickName);
            parcel.writeString(bgColor);
            parcel.writeString(state);
            parcel.writeString(id);
            parcel.writeString(greeting_card);
            parcel.writeString(emp_no);
            parcel.writeString(role_id);
            parcel.writeString(isView);
            parcel.writeString(viewStatus);
            parcel.writeString(auditStatus);
        }
    }
}
