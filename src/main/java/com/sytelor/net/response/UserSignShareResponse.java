/*
 * Holds a server reply that Gson fills by key: three status strings at the top and a DatasBean
 * carrying image URLs, layout values for a QR code and a user code, share text, tips, an article
 * list and a SignBean. SignBean in turn nests two styled blocks, each a background colour plus a
 * colour and text pair. The classes only store values and validate or convert nothing, so callers
 * must parse any sizes or positions themselves. Every level exposes public fields and matching
 * getters and setters, which read and write the same field.
 */
package com.sytelor.net.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Each class in this file implements Serializable, so a whole reply can pass through Java
 * serialization, provided every non-null field value, including each element of arts, is
 * serializable as well.
 */
public class UserSignShareResponse implements Serializable {

    @SerializedName("datas")
    public DatasBean datas;
    /**
     * err_code and ret are kept as raw strings; nothing in this class interprets them as success
     * or failure, so that check belongs to the caller.
     */
    @SerializedName("err_code")
    public String err_code;
    @SerializedName("ret")
    public String ret;
    @SerializedName("return_msg")
    public String return_msg;

    /**
     * Accessors only read or assign the field; since the fields are public as well, a write
     * through a setter or a direct write is seen by both paths.
     */
    public DatasBean getDatas() {
        return datas;
    }

    public String getErr_code() {
        return err_code;
    }

    public String getRet() {
        return ret;
    }

    public String getReturn_msg() {
        return return_msg;
    }

    public void setDatas(DatasBean datas) {
        this.datas = datas;
    }

    public void setErr_code(String err_code) {
        this.err_code = err_code;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public void setReturn_msg(String return_msg) {
        this.return_msg = return_msg;
    }

    /**
     * Payload of the reply; any of its object or list fields may be null when the server omits the
     * key, so readers must check before use.
     */
    public static class DatasBean implements Serializable{

        @SerializedName("sign")
        public SignBean sign;
        @SerializedName("inPicUrl")
        public String inPicUrl;
        @SerializedName("outPicUrl")
        public String outPicUrl;
        /**
         * Layout values are strings, not numbers: Gson stores a JSON number such as 300 as the
         * text "300", and a caller doing arithmetic must parse it first.
         */
        @SerializedName("picSize")
        public String picSize;
        @SerializedName("qrcodePosition")
        public String qrcodePosition;
        @SerializedName("qrcodeSize")
        public String qrcodeSize;
        @SerializedName("shareContent")
        public String shareContent;
        @SerializedName("usercodeColor")
        public String usercodeColor;
        @SerializedName("usercodeFontSize")
        public String usercodeFontSize;
        @SerializedName("usercodePosition")
        public String usercodePosition;
        /**
         * The element type is borrowed from ArtVideoListResponse, so the shape of each article
         * entry is defined there, and a change to that class changes how this list parses.
         */
        @SerializedName("arts")
        public List<ArtVideoListResponse.DatasBean> arts;
        /**
         * Null when the key is missing, and an empty list when the server sends [].
         */
        @SerializedName("tipContent")
        public List<String> tipContent;

        public List<ArtVideoListResponse.DatasBean> getArts() {
            return arts;
        }

        public String getInPicUrl() {
            return inPicUrl;
        }

        public String getOutPicUrl() {
            return outPicUrl;
        }

        public String getPicSize() {
            return picSize;
        }

        public String getQrcodePosition() {
            return qrcodePosition;
        }

        public String getQrcodeSize() {
            return qrcodeSize;
        }

        public String getShareContent() {
            return shareContent;
        }

        public SignBean getSign() {
            return sign;
        }

        public List<String> getTipContent() {
            return tipContent;
        }

        public String getUsercodeColor() {
            return usercodeColor;
        }

        public String getUsercodeFontSize() {
            return usercodeFontSize;
        }

        public String getUsercodePosition() {
            return usercodePosition;
        }

        public void setArts(List<ArtVideoListResponse.DatasBean> arts) {
            this.arts = arts;
        }

        public void setInPicUrl(String inPicUrl) {
            this.inPicUrl = inPicUrl;
        }

        public void setOutPicUrl(String outPicUrl) {
            this.outPicUrl = outPicUrl;
        }

        public void setPicSize(String picSize) {
            this.picSize = picSize;
        }

        public void setQrcodePosition(String qrcodePosition) {
            this.qrcodePosition = qrcodePosition;
        }

        public void setQrcodeSize(String qrcodeSize) {
            this.qrcodeSize = qrcodeSize;
        }

        public void setShareContent(String shareContent) {
            this.shareContent = shareContent;
        }

        public void setSign(SignBean sign) {
            this.sign = sign;
        }

        public void setTipContent(List<String> tipContent) {
            this.tipContent = tipContent;
        }

        public void setUsercodeColor(String usercodeColor) {
            this.usercodeColor = usercodeColor;
        }

        public void setUsercodeFontSize(String usercodeFontSize) {
            this.usercodeFontSize = usercodeFontSize;
        }

        public void setUsercodePosition(String usercodePosition) {
            this.usercodePosition = usercodePosition;
        }

        /**
         * Holds a numeric profit, a tip and a title, and the two styled blocks shareSign and
         * shareSt.
         */
        public static class SignBean implements Serializable{

            /**
             * A primitive int, so a missing or null profit key leaves it at 0, and 0 cannot tell
             * an absent value from a real zero.
             */
            @SerializedName("profit")
            public int profit;
            @SerializedName("shareSign")
            public ShareSignBean shareSign;
            @SerializedName("shareSt")
            public ShareStBean shareSt;
            @SerializedName("tip")
            public String tip;
            @SerializedName("title")
            public String title;

            public int getProfit() {
                return profit;
            }

            public ShareSignBean getShareSign() {
                return shareSign;
            }

            public ShareStBean getShareSt() {
                return shareSt;
            }

            public String getTip() {
                return tip;
            }

            public String getTitle() {
                return title;
            }

            public void setProfit(int profit) {
                this.profit = profit;
            }

            public void setShareSign(ShareSignBean shareSign) {
                this.shareSign = shareSign;
            }

            public void setShareSt(ShareStBean shareSt) {
                this.shareSt = shareSt;
            }

            public void setTip(String tip) {
                this.tip = tip;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            /**
             * ShareStBean and ShareSignBean have the same shape, a background colour plus a
             * content object, yet they are separate types with separate content classes, so one
             * cannot be assigned where the other is expected.
             */
            public static class ShareStBean implements Serializable{

                @SerializedName("bgcolor")
                public String bgcolor;
                @SerializedName("content")
                public ContentBeanX content;

                public String getBgcolor() {
                    return bgcolor;
                }

                public ContentBeanX getContent() {
                    return content;
                }

                public void setBgcolor(String bgcolor) {
                    this.bgcolor = bgcolor;
                }

                public void setContent(ContentBeanX content) {
                    this.content = content;
                }

                /**
                 * Same color and val fields as ShareSignBean.ContentBean, but a distinct type, so
                 * values must be copied field by field to move between them.
                 */
                public static class ContentBeanX implements Serializable{

                    @SerializedName("color")
                    public String color;
                    @SerializedName("val")
                    public String val;

                    public String getColor() {
                        return color;
                    }

                    public String getVal() {
                        return val;
                    }

                    public void setColor(String color) {
                        this.color = color;
                    }

                    public void setVal(String val) {
                        this.val = val;
                    }
                }
            }

            public static class ShareSignBean implements Serializable{

                @SerializedName("bgcolor")
                public String bgcolor;
                @SerializedName("content")
                public ContentBean content;

                public String getBgcolor() {
                    return bgcolor;
                }

                public ContentBean getContent() {
                    return content;
                }

                public void setBgcolor(String bgcolor) {
                    this.bgcolor = bgcolor;
                }

                public void setContent(ContentBean content) {
                    this.content = content;
                }

                public static class ContentBean implements Serializable{

                    @SerializedName("color")
                    public String color;
                    @SerializedName("val")
                    public String val;

                    public String getColor() {
                        return color;
                    }

                    public String getVal() {
                        return val;
                    }

                    public void setColor(String color) {
                        this.color = color;
                    }

                    public void setVal(String val) {
                        this.val = val;
                    }
                }
            }
        }
    }
}
