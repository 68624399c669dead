/*
 * Holds a parsed reply made of a status triple plus one "datas" object. That object bundles many
 * independent sections: version info, a menu with its item list, sign rows, popups, three float
 * slots, control flags, a guide with three step objects, a tx tip, an impArt block, scrolling hot
 * queries and a list of plain strings. Gson builds the tree top-down and creates each nested
 * static class through its implicit no-arg constructor, so the field initializers act as defaults
 * for keys the JSON omits. No method does more than read or replace a field, so consumers must
 * null-check every object and list section themselves.
 */
package com.sytelor.net.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Every nested class also implements Serializable, because Java serialization writes each
 * reachable field and throws NotSerializableException on a nested object whose class lacks it.
 * Gson fills List fields with ArrayList, which is serializable.
 */
public class BottomMenuDataResponse implements Serializable {

    /**
     * Unlike the int flags further down, these status fields have no initializer, so a reply
     * without these keys leaves them null.
     */
    @SerializedName("ret")
    public String ret;
    @SerializedName("err_code")
    public String err_code;
    @SerializedName("return_msg")
    public String return_msg;
    /**
     * A single object here rather than a list, and null when the key is absent, so every nested
     * lookup through getDatas() needs a null check first.
     */
    @SerializedName("datas")
    public DatasBean datas;


    /**
     * Returns the stored object itself, so changes a caller makes to the returned DatasBean are
     * visible through this response.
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
     * Only topGuide has an explicit default. Every object and list field starts null and stays
     * null unless the reply includes that key, so a sparse reply yields a mostly empty bean rather
     * than an error.
     */
    public static class DatasBean implements Serializable {

        /**
         * Read as an int, so the JSON value must be an integer or a numeric string; a fractional
         * value such as 1.5 or non-numeric text makes Gson's parse fail instead of falling back to
         * 0. A missing key and an explicit 0 both read as 0.
         */
        @SerializedName("topGuide")
        public int topGuide = 0;
        /**
         * Null when the reply has no version object; VersionBean's downtype default of 0 applies
         * only once that object exists.
         */
        @SerializedName("version")
        public VersionBean version;
        @SerializedName("menu")
        public MenuBean menu;
        /**
         * Plain strings kept in JSON array order; null when the key is absent, so callers need a
         * null check before iterating.
         */
        @SerializedName("cacheArtType")
        public List<String> cacheArtType;
        /**
         * Each element is a SignsBean, in the order the JSON array gives, since nothing here sorts
         * the list.
         */
        @SerializedName("signs")
        public List<SignsBean> signs;
        /**
         * A list, so several popups can arrive in one reply; they keep the JSON array order and
         * nothing here limits their count.
         */
        @SerializedName("popup")
        public List<PopupBean> popup;
        /**
         * ltFloat, rbFloat and rtFloat use three separate classes with identical keys, so a key
         * added to one must be added to the others by hand if they are to stay alike.
         */
        @SerializedName("ltFloat")
        public LtFloatBean ltFloat;
        @SerializedName("rbFloat")
        public RbFloatBean rbFloat;
        @SerializedName("rtFloat")
        public RtFloatBean rtFloat;
        /**
         * Each control flag inside CtrlBean defaults to "0" when the ctrl object is present but
         * lacks that key. When ctrl itself is absent, this field is null and those defaults never
         * apply.
         */
        @SerializedName("ctrl")
        public CtrlBean ctrl;
        @SerializedName("guide")
        public GuideBean guide;
        @SerializedName("tx")
        public TxBean tx;
        @SerializedName("impArt")
        public ImpArtBean impArt;
        /**
         * Each element gets ScrollHotQueryBean's empty-string defaults for opttype and linkUrl on
         * its own, so one entry missing linkUrl does not affect the others.
         */
        @SerializedName("scrollHotQuery")
        public List<ScrollHotQueryBean> scrollHotQuery;
        /**
         * Kept as a String, so comparing versions needs equals or parsing by the caller; a numeric
         * JSON value is stored as its text.
         */
        @SerializedName("artVidMenuVersion")
        public String artVidMenuVersion;

        public String getArtVidMenuVersion() {
            return artVidMenuVersion;
        }

        /**
         * Returns the stored list itself rather than a copy, so changes made through it show up in
         * this bean and in any other holder of the reference.
         */
        public List<String> getCacheArtType() {
            return cacheArtType;
        }

        public CtrlBean getCtrl() {
            return ctrl;
        }

        public GuideBean getGuide() {
            return guide;
        }

        public ImpArtBean getImpArt() {
            return impArt;
        }

        public LtFloatBean getLtFloat() {
            return ltFloat;
        }

        public MenuBean getMenu() {
            return menu;
        }

        public List<PopupBean> getPopup() {
            return popup;
        }

        public RbFloatBean getRbFloat() {
            return rbFloat;
        }

        public RtFloatBean getRtFloat() {
            return rtFloat;
        }

        public List<ScrollHotQueryBean> getScrollHotQuery() {
            return scrollHotQuery;
        }

        public List<SignsBean> getSigns() {
            return signs;
        }

        public int getTopGuide() {
            return topGuide;
        }

        public TxBean getTx() {
            return tx;
        }

        public VersionBean getVersion() {
            return version;
        }

        public void setArtVidMenuVersion(String artVidMenuVersion) {
            this.artVidMenuVersion = artVidMenuVersion;
        }

        /**
         * Stores the given reference as is: passing null clears the section, and later changes to
         * the caller's list are visible here.
         */
        public void setCacheArtType(List<String> cacheArtType) {
            this.cacheArtType = cacheArtType;
        }

        public void setCtrl(CtrlBean ctrl) {
            this.ctrl = ctrl;
        }

        public void setGuide(GuideBean guide) {
            this.guide = guide;
        }

        public void setImpArt(ImpArtBean impArt) {
            this.impArt = impArt;
        }

        public void setLtFloat(LtFloatBean ltFloat) {
            this.ltFloat = ltFloat;
        }

        public void setMenu(MenuBean menu) {
            this.menu = menu;
        }

        public void setPopup(List<PopupBean> popup) {
            this.popup = popup;
        }

        public void setRbFloat(RbFloatBean rbFloat) {
            this.rbFloat = rbFloat;
        }

        public void setRtFloat(RtFloatBean rtFloat) {
            this.rtFloat = rtFloat;
        }

        public void setScrollHotQuery(List<ScrollHotQueryBean> scrollHotQuery) {
            this.scrollHotQuery = scrollHotQuery;
        }

        public void setSigns(List<SignsBean> signs) {
            this.signs = signs;
        }

        public void setTopGuide(int topGuide) {
            this.topGuide = topGuide;
        }

        public void setTx(TxBean tx) {
            this.tx = tx;
        }

        public void setVersion(VersionBean version) {
            this.version = version;
        }


        /**
         * Gson fills highlight and highlightIndex from JSON integers and leaves them at 0 when
         * absent. Nothing here checks that highlightIndex lies within the bounds of list, so a
         * caller that indexes list with it must check the size first.
         */
        public static class MenuBean implements Serializable {

            @SerializedName("highlight")
            public int highlight = 0;
            @SerializedName("highlightIndex")
            public int highlightIndex = 0;
            /**
             * Null when "list" is absent and empty when the JSON array is empty; consumers have to
             * treat both cases as no items.
             */
            @SerializedName("list")
            public List<MenuInfoBean> list;

            public int getHighlight() {
                return highlight;
            }

            public int getHighlightIndex() {
                return highlightIndex;
            }

            public List<MenuInfoBean> getList() {
                return list;
            }

            public void setHighlight(int highlight) {
                this.highlight = highlight;
            }

            public void setHighlightIndex(int highlightIndex) {
                this.highlightIndex = highlightIndex;
            }

            public void setList(List<MenuInfoBean> list) {
                this.list = list;
            }

            /**
             * Every field is a String with no default, including isnone. A flag sent as a JSON
             * number or boolean therefore arrives as its text (for example 1 becomes "1") and must
             * be compared as a string.
             */
            public static class MenuInfoBean implements Serializable {

                @SerializedName("btitle")
                public String btitle;
                @SerializedName("bpic")
                public String bpic;
                @SerializedName("url")
                public String url;
                @SerializedName("isnone")
                public String isnone;
                @SerializedName("nonebpic")
                public String nonebpic;

                public String getBpic() {
                    return bpic;
                }

                public String getBtitle() {
                    return btitle;
                }

                public String getIsnone() {
                    return isnone;
                }

                public String getNonebpic() {
                    return nonebpic;
                }

                public String getUrl() {
                    return url;
                }

                public void setBpic(String bpic) {
                    this.bpic = bpic;
                }

                public void setBtitle(String btitle) {
                    this.btitle = btitle;
                }

                public void setIsnone(String isnone) {
                    this.isnone = isnone;
                }

                public void setNonebpic(String nonebpic) {
                    this.nonebpic = nonebpic;
                }

                public void setUrl(String url) {
                    this.url = url;
                }
            }
        }

        /**
         * downtype is the only int here and defaults to 0. force is a String, so a caller testing
         * it must compare text rather than a boolean.
         */
        public static class VersionBean implements Serializable {

            @SerializedName("downtype")
            public int downtype = 0;
            @SerializedName("force")
            public String force;
            @SerializedName("message")
            public String message;
            @SerializedName("newapkpath")
            public String newapkpath;
            @SerializedName("version")
            public String version;

            public int getDowntype() {
                return downtype;
            }

            public String getForce() {
                return force;
            }

            public String getMessage() {
                return message;
            }

            public String getNewapkpath() {
                return newapkpath;
            }

            public String getVersion() {
                return version;
            }

            public void setDowntype(int downtype) {
                this.downtype = downtype;
            }

            public void setForce(String force) {
                this.force = force;
            }

            public void setMessage(String message) {
                this.message = message;
            }

            public void setNewapkpath(String newapkpath) {
                this.newapkpath = newapkpath;
            }

            public void setVersion(String version) {
                this.version = version;
            }
        }

        /**
         * Shares its four keys with the three float classes below. display and opttype are
         * Strings, so "1" and 1 in the JSON both end up as the text "1".
         */
        public static class PopupBean implements Serializable {

            @SerializedName("display")
            public String display;
            @SerializedName("picUrl")
            public String picUrl;
            @SerializedName("opttype")
            public String opttype;
            @SerializedName("linkUrl")
            public String linkUrl;

            public String getDisplay() {
                return display;
            }

            public String getLinkUrl() {
                return linkUrl;
            }

            public String getOpttype() {
                return opttype;
            }

            public String getPicUrl() {
                return picUrl;
            }

            public void setDisplay(String display) {
                this.display = display;
            }

            public void setLinkUrl(String linkUrl) {
                this.linkUrl = linkUrl;
            }

            public void setOpttype(String opttype) {
                this.opttype = opttype;
            }

            public void setPicUrl(String picUrl) {
                this.picUrl = picUrl;
            }
        }

        /**
         * Same shape as PopupBean and the other float classes but a distinct type, so code written
         * for one cannot take another without conversion.
         */
        public static class RbFloatBean implements Serializable {

            @SerializedName("display")
            public String display;
            @SerializedName("picUrl")
            public String picUrl;
            @SerializedName("opttype")
            public String opttype;
            @SerializedName("linkUrl")
            public String linkUrl;

            public String getDisplay() {
                return display;
            }

            public String getLinkUrl() {
                return linkUrl;
            }

            public String getOpttype() {
                return opttype;
            }

            public String getPicUrl() {
                return picUrl;
            }

            public void setDisplay(String display) {
                this.display = display;
            }

            public void setLinkUrl(String linkUrl) {
                this.linkUrl = linkUrl;
            }

            public void setOpttype(String opttype) {
                this.opttype = opttype;
            }

            public void setPicUrl(String picUrl) {
                this.picUrl = picUrl;
            }
        }

        /**
         * A separate class for the rtFloat key. Its fields start null, so a present but empty
         * object yields all-null fields rather than empty strings.
         */
        public static class RtFloatBean implements Serializable {

            @SerializedName("display")
            public String display;
            @SerializedName("picUrl")
            public String picUrl;
            @SerializedName("opttype")
            public String opttype;
            @SerializedName("linkUrl")
            public String linkUrl;

            public String getDisplay() {
                return display;
            }

            public String getLinkUrl() {
                return linkUrl;
            }

            public String getOpttype() {
                return opttype;
            }

            public String getPicUrl() {
                return picUrl;
            }

            public void setDisplay(String display) {
                this.display = display;
            }

            public void setLinkUrl(String linkUrl) {
                this.linkUrl = linkUrl;
            }

            public void setOpttype(String opttype) {
                this.opttype = opttype;
            }

            public void setPicUrl(String picUrl) {
                this.picUrl = picUrl;
            }
        }

        /**
         * Filled only from the ltFloat object; leaving ltFloat out of the reply leaves the parent
         * field null rather than creating an empty instance.
         */
        public static class LtFloatBean implements Serializable {

            @SerializedName("display")
            public String display;
            @SerializedName("picUrl")
            public String picUrl;
            @SerializedName("opttype")
            public String opttype;
            @SerializedName("linkUrl")
            public String linkUrl;

            public String getDisplay() {
                return display;
            }

            public String getLinkUrl() {
                return linkUrl;
            }

            public String getOpttype() {
                return opttype;
            }

            public String getPicUrl() {
                return picUrl;
            }

            public void setDisplay(String display) {
                this.display = display;
            }

            public void setLinkUrl(String linkUrl) {
                this.linkUrl = linkUrl;
            }

            public void setOpttype(String opttype) {
                this.opttype = opttype;
            }

            public void setPicUrl(String picUrl) {
                this.picUrl = picUrl;
            }
        }

        /**
         * Groups a title with three step objects and a SignBean. xrhb, fxwz and fxst share one set
         * of keys yet are three classes, so a change to that shape must be copied to each.
         */
        public static class GuideBean implements Serializable {

            @SerializedName("title")
            public String title;
            @SerializedName("xrhb")
            public XrhbBean xrhb;
            @SerializedName("sign")
            public SignBean sign;
            @SerializedName("fxwz")
            public FxwzBean fxwz;
            @SerializedName("fxst")
            public FxstBean fxst;

            public FxstBean getFxst() {
                return fxst;
            }

            public FxwzBean getFxwz() {
                return fxwz;
            }

            public SignBean getSign() {
                return sign;
            }

            public String getTitle() {
                return title;
            }

            public XrhbBean getXrhb() {
                return xrhb;
            }

            public void setFxst(FxstBean fxst) {
                this.fxst = fxst;
            }

            public void setFxwz(FxwzBean fxwz) {
                this.fxwz = fxwz;
            }

            public void setSign(SignBean sign) {
                this.sign = sign;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setXrhb(XrhbBean xrhb) {
                this.xrhb = xrhb;
            }

            /**
             * done is an int that defaults to 0 when its key is missing. step, next and profit are
             * Strings, so any arithmetic on them needs parsing by the caller.
             */
            public static class XrhbBean implements Serializable {

                @SerializedName("step")
                public String step;
                @SerializedName("doc")
                public String doc;
                @SerializedName("done")
                public int done;
                @SerializedName("next")
                public String next;
                @SerializedName("profit")
                public String profit;

                public String getDoc() {
                    return doc;
                }

                public int getDone() {
                    return done;
                }

                public String getNext() {
                    return next;
                }

                public String getProfit() {
                    return profit;
                }

                public String getStep() {
                    return step;
                }

                public void setDoc(String doc) {
                    this.doc = doc;
                }

                public void setDone(int done) {
                    this.done = done;
                }

                public void setNext(String next) {
                    this.next = next;
                }

                public void setProfit(String profit) {
                    this.profit = profit;
                }

                public void setStep(String step) {
                    this.step = step;
                }
            }

            /**
             * Three plain String fields with no defaults; each is null when its key is absent.
             */
            public static class SignBean implements Serializable {

                @SerializedName("tip")
                public String tip;
                @SerializedName("btn")
                public String btn;
                @SerializedName("content")
                public String content;

                public String getBtn() {
                    return btn;
                }

                public String getContent() {
                    return content;
                }

                public String getTip() {
                    return tip;
                }

                public void setBtn(String btn) {
                    this.btn = btn;
                }

                public void setContent(String content) {
                    this.content = content;
                }

                public void setTip(String tip) {
                    this.tip = tip;
                }
            }

            /**
             * Has the same keys as XrhbBean; Gson fills it only from the fxwz object of the guide.
             */
            public static class FxwzBean implements Serializable {

                @SerializedName("step")
                public String step;
                @SerializedName("doc")
                public String doc;
                @SerializedName("done")
                public int done;
                @SerializedName("next")
                public String next;
                @SerializedName("profit")
                public String profit;

                public String getDoc() {
                    return doc;
                }

                public int getDone() {
                    return done;
                }

                public String getNext() {
                    return next;
                }

                public String getProfit() {
                    return profit;
                }

                public String getStep() {
                    return step;
                }

                public void setDoc(String doc) {
                    this.doc = doc;
                }

                public void setDone(int done) {
                    this.done = done;
                }

                public void setNext(String next) {
                    this.next = next;
                }

                public void setProfit(String profit) {
                    this.profit = profit;
                }

                public void setStep(String step) {
                    this.step = step;
                }
            }

            /**
             * Has the same keys as XrhbBean and FxwzBean and is filled from the fxst object. The
             * int done must be numeric in the JSON, or parsing of the whole reply fails.
             */
            public static class FxstBean implements Serializable {

                @SerializedName("step")
                public String step;
                @SerializedName("doc")
                public String doc;
                @SerializedName("done")
                public int done;
                @SerializedName("next")
                public String next;
                @SerializedName("profit")
                public String profit;

                public String getDoc() {
                    return doc;
                }

                public int getDone() {
                    return done;
                }

                public String getNext() {
                    return next;
                }

                public String getProfit() {
                    return profit;
                }

                public String getStep() {
                    return step;
                }

                public void setDoc(String doc) {
                    this.doc = doc;
                }

                public void setDone(int done) {
                    this.done = done;
                }

                public void setNext(String next) {
                    this.next = next;
                }

                public void setProfit(String profit) {
                    this.profit = profit;
                }

                public void setStep(String step) {
                    this.step = step;
                }
            }
        }

        /**
         * Three Strings read from the tx object. None has a default, so a missing tipBtn or
         * linkUrl reads as null.
         */
        public static class TxBean implements Serializable {

            @SerializedName("tipMsg")
            public String tipMsg;
            @SerializedName("linkUrl")
            public String linkUrl;
            @SerializedName("tipBtn")
            public String tipBtn;

            public String getLinkUrl() {
                return linkUrl;
            }

            public String getTipBtn() {
                return tipBtn;
            }

            public String getTipMsg() {
                return tipMsg;
            }

            public void setLinkUrl(String linkUrl) {
                this.linkUrl = linkUrl;
            }

            public void setTipBtn(String tipBtn) {
                this.tipBtn = tipBtn;
            }

            public void setTipMsg(String tipMsg) {
                this.tipMsg = tipMsg;
            }
        }

        /**
         * One element of the signs list. check is an int defaulting to 0, while day and gold stay
         * Strings, so a numeric gold value arrives as text.
         */
        public static class SignsBean implements Serializable {

            @SerializedName("day")
            public String day;
            @SerializedName("gold")
            public String gold;
            /**
             * Reads 0 both when the key is absent and when the JSON sends 0, so the bean cannot
             * tell the two cases apart.
             */
            @SerializedName("check")
            public int check = 0;

            public int getCheck() {
                return check;
            }

            public String getDay() {
                return day;
            }

            public String getGold() {
                return gold;
            }

            public void setCheck(int check) {
                this.check = check;
            }

            public void setDay(String day) {
                this.day = day;
            }

            public void setGold(String gold) {
                this.gold = gold;
            }

        }

        /**
         * All three flags are Strings initialized to "0", so a ctrl object that omits a key
         * reports "0" rather than null. Comparisons must use string equality, since a 0 from the
         * JSON is also stored as "0".
         */
        public static class CtrlBean implements Serializable {

            @SerializedName("search")
            public String search = "0";
            @SerializedName("comment")
            public String comment = "0";
            @SerializedName("exitPopup")
            public String exitPopup = "0";

            public String getComment() {
                return comment;
            }

            public String getExitPopup() {
                return exitPopup;
            }

            public String getSearch() {
                return search;
            }

            public void setComment(String comment) {
                this.comment = comment;
            }

            public void setExitPopup(String exitPopup) {
                this.exitPopup = exitPopup;
            }

            public void setSearch(String search) {
                this.search = search;
            }
        }

        /**
         * opttype and linkUrl start as empty strings while title and url start null. An omitted
         * opttype or linkUrl therefore reads as "", and an omitted title or url reads as null.
         */
        public static class ScrollHotQueryBean implements Serializable {

            @SerializedName("title")
            public String title;
            @SerializedName("url")
            public String url;
            @SerializedName("opttype")
            public String opttype = "";
            @SerializedName("linkUrl")
            public String linkUrl = "";

            public String getLinkUrl() {
                return linkUrl;
            }

            public String getOpttype() {
                return opttype;
            }

            public String getTitle() {
                return title;
            }

            public String getUrl() {
                return url;
            }

            public void setLinkUrl(String linkUrl) {
                this.linkUrl = linkUrl;
            }

            public void setOpttype(String opttype) {
                this.opttype = opttype;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

        /**
         * body is a list of plain strings in JSON array order, and img and url are single Strings;
         * all three are null when their keys are absent.
         */
        public static class ImpArtBean implements Serializable {

            @SerializedName("img")
            public String img;
            @SerializedName("url")
            public String url;
            @SerializedName("body")
            public List<String> body;

            public List<String> getBody() {
                return body;
            }

            public String getImg() {
                return img;
            }

            public String getUrl() {
                return url;
            }

            public void setBody(List<String> body) {
                this.body = body;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
