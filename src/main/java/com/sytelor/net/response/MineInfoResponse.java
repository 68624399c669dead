/*
 * Holds one parsed JSON reply as a tree of plain beans that Gson fills field by field. The top
 * level carries three status strings and a datas object, which splits into a menu part (four lists
 * of display entries plus one single entry) and a userInfo part (four sub-objects of profile
 * strings, amounts, a score and a message entry). Each @SerializedName string ties a field to an
 * exact JSON key, so a Java field can be renamed but changing that string breaks the mapping.
 * Nothing here validates or computes: keys absent from the JSON leave fields at null, 0 or 0.0,
 * and every nested class is Serializable, so the whole tree can go through Java serialization.
 */
package com.sytelor.net.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Top-level envelope. The getters and setters only read and write the public fields, so code may
 * use either path and both see the same state.
 */
public class MineInfoResponse  implements Serializable {

    /**
     * Stays null when the reply has no datas key or it is JSON null, so callers must check it
     * before going down to menu or userInfo.
     */
    @SerializedName("datas")
    public DatasBean datas;
    /**
     * Kept as raw text. This class never compares err_code, return_msg or ret against any value,
     * so deciding whether the reply succeeded is left to the caller.
     */
    @SerializedName("err_code")
    public String err_code;
    @SerializedName("return_msg")
    public String return_msg;
    /**
     * A JSON number under this key is also accepted and kept as its literal text, because Gson
     * reads numbers into String fields that way.
     */
    @SerializedName("ret")
    public String ret;

    /**
     * Returns the same instance Gson built, not a copy, so changes made through it alter this
     * response.
     */
    public DatasBean getDatas() {
        return datas;
    }

    public String getErr_code() {
        return err_code;
    }

    public String getReturn_msg() {
        return return_msg;
    }

    public String getRet() {
        return ret;
    }

    /**
     * Replaces the whole subtree at once. Null is accepted without a check.
     */
    public void setDatas(DatasBean datas) {
        this.datas = datas;
    }

    public void setErr_code(String err_code) {
        this.err_code = err_code;
    }

    public void setReturn_msg(String return_msg) {
        this.return_msg = return_msg;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    /**
     * Static, so Gson can construct it directly with no enclosing MineInfoResponse instance. Its
     * two parts are independent: either can be null while the other is filled.
     */
    public static class DatasBean implements Serializable {

        /**
         * Null when the menu key is missing. Each of its lists can still be null on its own even
         * when this object exists.
         */
        @SerializedName("menu")
        public MenuBean menu;
        /**
         * Null when the userInfo key is missing. It is filled separately from menu, so one failing
         * to appear does not affect the other.
         */
        @SerializedName("userInfo")
        public UserInfoBean userInfo;

        public MenuBean getMenu() {
            return menu;
        }

        public UserInfoBean getUserInfo() {
            return userInfo;
        }

        public void setMenu(MenuBean menu) {
            this.menu = menu;
        }

        public void setUserInfo(UserInfoBean userInfo) {
            this.userInfo = userInfo;
        }

        /**
         * Four of its keys are JSON arrays and invt is a single object. For each list, a missing
         * key gives null and an empty JSON array gives an empty list, so code that loops over them
         * must handle both cases.
         */
        public static class MenuBean implements Serializable {
            @SerializedName("banner")
            public List<BannerBean> banner;
            @SerializedName("bottom")
            public List<BottomBean> bottom;
            @SerializedName("share")
            public List<ShareBean> share;
            @SerializedName("center")
            public List<CenterBean> center;
            /**
             * A single object rather than a list. It has the same eight keys as a BottomBean
             * entry, but it is a different type, so it cannot be stored in the bottom list.
             */
            @SerializedName("invt")
            public InvtBean invt;

            /**
             * Returns the live list. Adding or removing entries through it changes this bean and
             * any other holder of the same reference.
             */
            public List<BannerBean> getBanner() {
                return banner;
            }

            public List<BottomBean> getBottom() {
                return bottom;
            }

            public List<ShareBean> getShare() {
                return share;
            }

            public List<CenterBean> getCenter() {
                return center;
            }

            public InvtBean getInvt() {
                return invt;
            }

            public void setBanner(List<BannerBean> banner) {
                this.banner = banner;
            }

            public void setBottom(List<BottomBean> bottom) {
                this.bottom = bottom;
            }

            public void setShare(List<ShareBean> share) {
                this.share = share;
            }

            public void setCenter(List<CenterBean> center) {
                this.center = center;
            }

            public void setInvt(InvtBean invt) {
                this.invt = invt;
            }

            /**
             * One banner entry with three strings. None of them is parsed or checked, and any key
             * may be absent, leaving null.
             */
            public static class BannerBean implements Serializable {

                @SerializedName("linkUrl")
                public String linkUrl;
                @SerializedName("picUrl")
                public String picUrl;
                /**
                 * Spelled opttype here, while BottomBean and InvtBean use the key opentype. A
                 * server value sent under the other spelling is not picked up by this field.
                 */
                @SerializedName("opttype")
                public String opttype;

                public String getLinkUrl() {
                    return linkUrl;
                }

                public String getPicUrl() {
                    return picUrl;
                }

                public String getOpttype() {
                    return opttype;
                }

                public void setLinkUrl(String linkUrl) {
                    this.linkUrl = linkUrl;
                }

                public void setPicUrl(String picUrl) {
                    this.picUrl = picUrl;
                }

                public void setOpttype(String opttype) {
                    this.opttype = opttype;
                }
            }

            /**
             * One entry of the bottom list. It holds six direct values plus two nested value/color
             * pairs, content and titleTip.
             */
            public static class BottomBean implements Serializable {

                @SerializedName("title")
                public String title;
                /**
                 * Gson accepts a JSON number or a quoted whole number such as "3". A missing key
                 * leaves 0, so 0 cannot be told apart from absence. A fractional or non-numeric
                 * value makes the whole parse throw, not just this field.
                 */
                @SerializedName("type")
                public int type;
                @SerializedName("picUrl")
                public String picUrl;
                @SerializedName("linkUrl")
                public String linkUrl;
                @SerializedName("opentype")
                public String opentype;
                /**
                 * Kept as a string, with no conversion to a boolean. The caller decides which
                 * strings count as set.
                 */
                @SerializedName("redDotSign")
                public String redDotSign;
                /**
                 * Null when the entry has no content object. The nested type is ContentBeanX, not
                 * InvtBean's ContentBean.
                 */
                @SerializedName("content")
                public ContentBeanX content;
                @SerializedName("titleTip")
                public TitleTipBeanX titleTip;

                public String getTitle() {
                    return title;
                }

                /**
                 * Returns 0 both for an explicit 0 and for a missing type key.
                 */
                public int getType() {
                    return type;
                }

                public String getPicUrl() {
                    return picUrl;
                }

                public String getLinkUrl() {
                    return linkUrl;
                }

                public String getOpentype() {
                    return opentype;
                }

                public String getRedDotSign() {
                    return redDotSign;
                }

                public ContentBeanX getContent() {
                    return content;
                }

                public TitleTipBeanX getTitleTip() {
                    return titleTip;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public void setType(int type) {
                    this.type = type;
                }

                public void setPicUrl(String picUrl) {
                    this.picUrl = picUrl;
                }

                public void setLinkUrl(String linkUrl) {
                    this.linkUrl = linkUrl;
                }

                public void setOpentype(String opentype) {
                    this.opentype = opentype;
                }

                public void setRedDotSign(String redDotSign) {
                    this.redDotSign = redDotSign;
                }

                public void setContent(ContentBeanX content) {
                    this.content = content;
                }

                public void setTitleTip(TitleTipBeanX titleTip) {
                    this.titleTip = titleTip;
                }

                /**
                 * Same two keys as TitleTipBeanX and as InvtBean's ContentBean, but each is its
                 * own type. Moving values between them means copying value and color one field at
                 * a time.
                 */
                public static class ContentBeanX implements Serializable {

                    @SerializedName("value")
                    public String value;
                    /**
                     * Kept as text with no parsing into a color. A malformed color string passes
                     * through unchanged.
                     */
                    @SerializedName("color")
                    public String color;

                    public String getValue() {
                        return value;
                    }

                    public String getColor() {
                        return color;
                    }

                    public void setValue(String value) {
                        this.value = value;
                    }

                    public void setColor(String color) {
                        this.color = color;
                    }
                }

                /**
                 * Shape is identical to ContentBeanX, yet it is a separate class tied to the
                 * titleTip key.
                 */
                public static class TitleTipBeanX implements Serializable {

                    @SerializedName("value")
                    public String value;
                    @SerializedName("color")
                    public String color;

                    public String getValue() {
                        return value;
                    }

                    public String getColor() {
                        return color;
                    }

                    public void setValue(String value) {
                        this.value = value;
                    }

                    public void setColor(String color) {
                        this.color = color;
                    }
                }
            }

            /**
             * One share-list entry. shareType is a plain string that this class does not
             * interpret.
             */
            public static class ShareBean implements Serializable {

                @SerializedName("title")
                public String title;
                @SerializedName("picUrl")
                public String picUrl;
                @SerializedName("linkUrl")
                public String linkUrl;
                /**
                 * Only ShareBean maps this key. Any branching on its value happens outside these
                 * beans.
                 */
                @SerializedName("shareType")
                public String shareType;

                public String getTitle() {
                    return title;
                }

                public String getPicUrl() {
                    return picUrl;
                }

                public String getLinkUrl() {
                    return linkUrl;
                }

                public String getShareType() {
                    return shareType;
                }


                public void setTitle(String title) {
                    this.title = title;
                }

                public void setPicUrl(String picUrl) {
                    this.picUrl = picUrl;
                }

                public void setLinkUrl(String linkUrl) {
                    this.linkUrl = linkUrl;
                }

                public void setShareType(String shareType) {
                    this.shareType = shareType;
                }


            }

            /**
             * The smallest entry type in the menu, with only title, picUrl and linkUrl. Any
             * missing key leaves that field null.
             */
            public static class CenterBean implements Serializable {

                @SerializedName("title")
                public String title;
                @SerializedName("picUrl")
                public String picUrl;
                @SerializedName("linkUrl")
                public String linkUrl;

                public String getTitle() {
                    return title;
                }

                public String getPicUrl() {
                    return picUrl;
                }

                public String getLinkUrl() {
                    return linkUrl;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public void setPicUrl(String picUrl) {
                    this.picUrl = picUrl;
                }

                public void setLinkUrl(String linkUrl) {
                    this.linkUrl = linkUrl;
                }
            }

            /**
             * Has the same eight keys and the same int type rules as BottomBean. Its nested
             * objects use ContentBean and TitleTipBean, not the X classes.
             */
            public static class InvtBean implements Serializable {

                @SerializedName("title")
                public String title;
                /**
                 * Same rules as BottomBean.type: a missing key leaves 0, and a non-integer value
                 * aborts the parse.
                 */
                @SerializedName("type")
                public int type;
                @SerializedName("picUrl")
                public String picUrl;
                @SerializedName("linkUrl")
                public String linkUrl;
                @SerializedName("opentype")
                public String opentype;
                @SerializedName("redDotSign")
                public String redDotSign;
                /**
                 * Null when the invt object has no content key.
                 */
                @SerializedName("content")
                public ContentBean content;
                @SerializedName("titleTip")
                public TitleTipBean titleTip;

                public String getTitle() {
                    return title;
                }

                public int getType() {
                    return type;
                }

                public String getPicUrl() {
                    return picUrl;
                }

                public String getLinkUrl() {
                    return linkUrl;
                }

                public String getOpentype() {
                    return opentype;
                }

                public String getRedDotSign() {
                    return redDotSign;
                }

                public ContentBean getContent() {
                    return content;
                }

                public TitleTipBean getTitleTip() {
                    return titleTip;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public void setType(int type) {
                    this.type = type;
                }

                public void setPicUrl(String picUrl) {
                    this.picUrl = picUrl;
                }

                public void setLinkUrl(String linkUrl) {
                    this.linkUrl = linkUrl;
                }

                public void setOpentype(String opentype) {
                    this.opentype = opentype;
                }

                public void setRedDotSign(String redDotSign) {
                    this.redDotSign = redDotSign;
                }

                public void setContent(ContentBean content) {
                    this.content = content;
                }

                public void setTitleTip(TitleTipBean titleTip) {
                    this.titleTip = titleTip;
                }

                /**
                 * Paired with InvtBean only. Its value and color strings are stored as received.
                 */
                public static class ContentBean implements Serializable {

                    @SerializedName("value")
                    public String value;
                    @SerializedName("color")
                    public String color;

                    public String getValue() {
                        return value;
                    }

                    public String getColor() {
                        return color;
                    }

                    public void setValue(String value) {
                        this.value = value;
                    }

                    public void setColor(String color) {
                        this.color = color;
                    }
                }

                /**
                 * Paired with InvtBean's titleTip key. It has the same shape as TitleTipBeanX but
                 * is not interchangeable with it.
                 */
                public static class TitleTipBean implements Serializable {

                    @SerializedName("value")
                    public String value;
                    @SerializedName("color")
                    public String color;

                    public String getValue() {
                        return value;
                    }

                    public String getColor() {
                        return color;
                    }

                    public void setValue(String value) {
                        this.value = value;
                    }

                    public void setColor(String color) {
                        this.color = color;
                    }
                }
            }
        }

        /**
         * Groups four sub-objects, each filled independently. Any one can be null while the others
         * are set.
         */
        public static class UserInfoBean implements Serializable {

            @SerializedName("info")
            public InfoBean info;
            @SerializedName("account")
            public AccountBean account;
            @SerializedName("score")
            public ScoreBean score;
            @SerializedName("msg")
            public MsgBean msg;

            public InfoBean getInfo() {
                return info;
            }

            public AccountBean getAccount() {
                return account;
            }

            public ScoreBean getScore() {
                return score;
            }

            public MsgBean getMsg() {
                return msg;
            }

            public void setInfo(InfoBean info) {
                this.info = info;
            }

            public void setAccount(AccountBean account) {
                this.account = account;
            }

            public void setScore(ScoreBean score) {
                this.score = score;
            }

            public void setMsg(MsgBean msg) {
                this.msg = msg;
            }

            /**
             * Seven string fields, all stored as received. A numeric code sent as a JSON number is
             * kept as its literal text, for example 00123 would be lost only if the server sends
             * it unquoted as 123.
             */
            public static class InfoBean implements Serializable {

                @SerializedName("username")
                public String username;
                @SerializedName("headurl")
                public String headurl;
                /**
                 * upusercode and usercode come from separate keys. Nothing here links or compares
                 * them.
                 */
                @SerializedName("upusercode")
                public String upusercode;
                @SerializedName("usercode")
                public String usercode;
                @SerializedName("shareLevelPicUrl")
                public String shareLevelPicUrl;
                @SerializedName("stLevelPicUrl")
                public String stLevelPicUrl;
                @SerializedName("userLinkUrl")
                public String userLinkUrl;

                public String getUsername() {
                    return username;
                }

                public String getHeadurl() {
                    return headurl;
                }

                public String getUpusercode() {
                    return upusercode;
                }

                public String getUsercode() {
                    return usercode;
                }

                public String getShareLevelPicUrl() {
                    return shareLevelPicUrl;
                }

                public String getStLevelPicUrl() {
                    return stLevelPicUrl;
                }

                public String getUserLinkUrl() {
                    return userLinkUrl;
                }

                public void setUsername(String username) {
                    this.username = username;
                }

                public void setHeadurl(String headurl) {
                    this.headurl = headurl;
                }

                public void setUpusercode(String upusercode) {
                    this.upusercode = upusercode;
                }

                public void setUsercode(String usercode) {
                    this.usercode = usercode;
                }

                public void setSharelevelPicUrl(String shareLevelPicUrl) {
                    this.shareLevelPicUrl = shareLevelPicUrl;
                }

                public void setStLevelPicUrl(String stLevelPicUrl) {
                    this.stLevelPicUrl = stLevelPicUrl;
                }

                public void setUserLinkUrl(String userLinkUrl) {
                    this.userLinkUrl = userLinkUrl;
                }
            }

            /**
             * Pairs three amounts with three URL strings. The amounts are primitives, so a missing
             * key gives 0.0 rather than null.
             */
            public static class AccountBean implements Serializable {

                @SerializedName("accountUrl")
                public String accountUrl;
                /**
                 * Held as a binary double, so decimal amounts are not exact: 0.1 + 0.2 gives
                 * 0.30000000000000004. Round when formatting for display. A quoted number is
                 * accepted, but a non-numeric value aborts the parse.
                 */
                @SerializedName("account")
                public double account;
                @SerializedName("incomeUrl")
                public String incomeUrl;
                @SerializedName("income")
                public double income;
                @SerializedName("todayAccountUrl")
                public String todayAccountUrl;
                /**
                 * Independent of account and income. No sum or difference is computed between the
                 * three amounts here.
                 */
                @SerializedName("todayAccount")
                public double todayAccount;

                public String getAccountUrl() {
                    return accountUrl;
                }

                /**
                 * Returns 0.0 both for a real zero and for a missing key.
                 */
                public double getAccount() {
                    return account;
                }

                public String getIncomeUrl() {
                    return incomeUrl;
                }

                public double getIncome() {
                    return income;
                }

                public String getTodayAccountUrl() {
                    return todayAccountUrl;
                }

                public double getTodayAccount() {
                    return todayAccount;
                }

                public void setAccountUrl(String accountUrl) {
                    this.accountUrl = accountUrl;
                }

                public void setAccount(double account) {
                    this.account = account;
                }

                public void setIncomeUrl(String incomeUrl) {
                    this.incomeUrl = incomeUrl;
                }

                public void setIncome(double income) {
                    this.income = income;
                }

                public void setTodayAccountUrl(String todayAccountUrl) {
                    this.todayAccountUrl = todayAccountUrl;
                }

                public void setTodayAccount(double todayAccount) {
                    this.todayAccount = todayAccount;
                }
            }

            /**
             * Unlike the AccountBean amounts, value is a String, so any numeric use needs parsing
             * by the caller. A missing key gives null here, not 0.
             */
            public static class ScoreBean implements Serializable {

                @SerializedName("content")
                public String content;
                @SerializedName("value")
                public String value;
                @SerializedName("linkUrl")
                public String linkUrl;
                @SerializedName("picUrl")
                public String picUrl;

                public String getContent() {
                    return content;
                }

                public String getValue() {
                    return value;
                }

                public String getLinkUrl() {
                    return linkUrl;
                }

                public String getPicUrl() {
                    return picUrl;
                }

                public void setContent(String content) {
                    this.content = content;
                }

                public void setValue(String value) {
                    this.value = value;
                }

                public void setLinkUrl(String linkUrl) {
                    this.linkUrl = linkUrl;
                }

                public void setPicUrl(String picUrl) {
                    this.picUrl = picUrl;
                }
            }

            /**
             * Three strings. redDotSign uses the same key name as in BottomBean and InvtBean, but
             * it is stored on its own here.
             */
            public static class MsgBean implements Serializable {

                @SerializedName("picUrl")
                public String picUrl;
                @SerializedName("linkUrl")
                public String linkUrl;
                @SerializedName("redDotSign")
                public String redDotSign;

                public String getPicUrl() {
                    return picUrl;
                }

                public String getLinkUrl() {
                    return linkUrl;
                }

                public String getRedDotSign() {
                    return redDotSign;
                }

                public void setPicUrl(String picUrl) {
                    this.picUrl = picUrl;
                }

                public void setLinkUrl(String linkUrl) {
                    this.linkUrl = linkUrl;
                }

                public void setRedDotSign(String redDotSign) {
                    this.redDotSign = redDotSign;
                }
            }
        }
    }
}
