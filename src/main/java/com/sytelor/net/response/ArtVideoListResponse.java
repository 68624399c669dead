/*
 * Maps a paged list reply. Item lists come from "datas", ad slots from "ads" and notices from
 * "topNotify". "next" carries paging values, "last_req" a list of art_type/filter_id/req_time
 * entries, and "tx" one object with link, button and message text. All seven types are
 * Serializable holders whose getters and setters only pass values through. In DatasBean, readOver
 * is the single field without an annotated key, and source is reached through accessors named
 * getArt_source and setArt_source.
 */
package com.sytelor.net.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ArtVideoListResponse implements Serializable {


    /**
     * Each list field stays null, not empty, when its key is absent, so test for null before
     * iterating; a JSON [] gives an empty list.
     */
    @SerializedName("ads")
    public List<ADBean> ads;

    @SerializedName("datas")
    public List<DatasBean> datas;

    @SerializedName("err_code")
    public String err_code;

    /**
     * Each entry is a LastReqBean whose three values are all strings.
     */
    @SerializedName("last_req")
    public List<LastReqBean> last_req;

    /**
     * In this reply, NextBean's last_time and start_id are Strings, while the comment replies'
     * NextBean holds last_time as int and start_id as Object for the same keys.
     */
    @SerializedName("next")
    public NextBean next;

    @SerializedName("ret")
    public String ret;

    @SerializedName("return_msg")
    public String return_msg;

    /**
     * Gson builds the object through the implicit no-arg constructor, so this "" survives when
     * "tip" is missing. An explicit JSON null still replaces it with null.
     */
    @SerializedName("tip")
    public String tip = "";

    @SerializedName("topNotify")
    public List<TopNotifyBean> topNotify;

    /**
     * A single object rather than a list; null when the key is absent.
     */
    @SerializedName("tx")
    public TxBean tx;

    public List<ADBean> getAds() {
        return ads;
    }

    public List<DatasBean> getDatas() {
        return datas;
    }

    public String getErr_code() {
        return err_code;
    }

    public List<LastReqBean> getLast_req() {
        return last_req;
    }

    public NextBean getNext() {
        return next;
    }

    public String getRet() {
        return ret;
    }

    public String getReturn_msg() {
        return return_msg;
    }

    public String getTip() {
        return tip;
    }

    public List<TopNotifyBean> getTopNotify() {
        return topNotify;
    }

    public TxBean getTx() {
        return tx;
    }

    public void setAds(List<ADBean> ads) {
        this.ads = ads;
    }

    public void setDatas(List<DatasBean> datas) {
        this.datas = datas;
    }

    public void setErr_code(String err_code) {
        this.err_code = err_code;
    }

    public void setLast_req(List<LastReqBean> last_req) {
        this.last_req = last_req;
    }

    public void setNext(NextBean next) {
        this.next = next;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public void setReturn_msg(String return_msg) {
        this.return_msg = return_msg;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public void setTopNotify(List<TopNotifyBean> topNotify) {
        this.topNotify = topNotify;
    }

    public void setTx(TxBean tx) {
        this.tx = tx;
    }


    /**
     * Every ad field, including ad_row, is a String, so any numeric use needs parsing by the
     * caller first.
     */
    public static class ADBean implements Serializable {


        @SerializedName("ad_appid")
        public String ad_appid;

        @SerializedName("ad_codeid")
        public String ad_codeid;

        @SerializedName("ad_group")
        public String ad_group;

        @SerializedName("ad_row")
        public String ad_row;

        @SerializedName("image_model")
        public String image_model;

        @SerializedName("open_type")
        public String open_type;

        @SerializedName("sdk_type")
        public String sdk_type;

        public String getAd_appid() {
            return ad_appid;
        }

        public String getAd_codeid() {
            return ad_codeid;
        }

        public String getAd_group() {
            return ad_group;
        }

        public String getAd_row() {
            return ad_row;
        }

        public String getImage_model() {
            return image_model;
        }

        public String getOpen_type() {
            return open_type;
        }

        public String getSdk_type() {
            return sdk_type;
        }

        public void setAd_appid(String ad_appid) {
            this.ad_appid = ad_appid;
        }

        public void setAd_codeid(String ad_codeid) {
            this.ad_codeid = ad_codeid;
        }

        public void setAd_group(String ad_group) {
            this.ad_group = ad_group;
        }

        public void setAd_row(String ad_row) {
            this.ad_row = ad_row;
        }

        public void setImage_model(String image_model) {
            this.image_model = image_model;
        }

        public void setOpen_type(String open_type) {
            this.open_type = open_type;
        }

        public void setSdk_type(String sdk_type) {
            this.sdk_type = sdk_type;
        }
    }


    /**
     * One list item. The read_cnt count is the only int among its JSON fields; art_pic is a list
     * and the rest are strings.
     */
    public static class DatasBean implements Serializable {


        @SerializedName("allow_comment")
        public String allow_comment;

        @SerializedName("art_classify")
        public String art_classify;

        @SerializedName("art_id")
        public String art_id;

        /**
         * May be null or empty independently of art_picmode; nothing in this class checks that the
         * picture list and the mode string agree.
         */
        @SerializedName("art_pic")
        public List<String> art_pic;

        @SerializedName("art_picmode")
        public String art_picmode;

        @SerializedName("art_timeago")
        public String art_timeago;

        @SerializedName("art_timestr")
        public String art_timestr;

        @SerializedName("art_title")
        public String art_title;

        @SerializedName("art_typeid")
        public String art_typeid;

        @SerializedName("art_typename")
        public String art_typename;

        @SerializedName("art_url")
        public String art_url;

        @SerializedName("read_bold")
        public String read_bold;

        /**
         * An int here, but TopNotifyBean's read_cnt is a String under the same key, so copying a
         * count between the two beans needs a conversion. A missing key leaves 0.
         */
        @SerializedName("read_cnt")
        public int read_cnt;

        @SerializedName("read_desc")
        public String read_desc;

        @SerializedName("read_hot")
        public String read_hot;

        @SerializedName("show_read_or_time")
        public String show_read_or_time;

        /**
         * Stored in the field source but exposed through getArt_source and setArt_source, not
         * getSource, so search for those names when tracing where it is read.
         */
        @SerializedName("source")
        public String source;

        @SerializedName("video_source")
        public String video_source;
        public boolean readOver = false;

        public String getAllow_comment() {
            return allow_comment;
        }

        public String getArt_classify() {
            return art_classify;
        }

        public String getArt_id() {
            return art_id;
        }

        public List<String> getArt_pic() {
            return art_pic;
        }

        public String getArt_picmode() {
            return art_picmode;
        }

        /**
         * Returns the field source, the value read from the "source" key.
         */
        public String getArt_source() {
            return source;
        }

        public String getArt_timeago() {
            return art_timeago;
        }

        public String getArt_timestr() {
            return art_timestr;
        }

        public String getArt_title() {
            return art_title;
        }

        public String getArt_typeid() {
            return art_typeid;
        }

        public String getArt_typename() {
            return art_typename;
        }

        public String getArt_url() {
            return art_url;
        }

        public String getRead_bold() {
            return read_bold;
        }

        public int getRead_cnt() {
            return read_cnt;
        }

        public String getRead_desc() {
            return read_desc;
        }

        public String getRead_hot() {
            return read_hot;
        }

        public String getShow_read_or_time() {
            return show_read_or_time;
        }

        public String getVideo_source() {
            return video_source;
        }

        /**
         * Boolean getter uses the is-prefix, so bean-style tools see the property as readOver.
         */
        public boolean isReadOver() {
            return readOver;
        }

        public void setAllow_comment(String allow_comment) {
            this.allow_comment = allow_comment;
        }

        public void setArt_classify(String art_classify) {
            this.art_classify = art_classify;
        }

        public void setArt_id(String art_id) {
            this.art_id = art_id;
        }

        public void setArt_pic(List<String> art_pic) {
            this.art_pic = art_pic;
        }

        public void setArt_picmode(String art_picmode) {
            this.art_picmode = art_picmode;
        }

        /**
         * Writes the field source despite the art_ prefix in the method name.
         */
        public void setArt_source(String source) {
            this.source = source;
        }

        public void setArt_timeago(String art_timeago) {
            this.art_timeago = art_timeago;
        }

        public void setArt_timestr(String art_timestr) {
            this.art_timestr = art_timestr;
        }

        public void setArt_title(String art_title) {
            this.art_title = art_title;
        }

        public void setArt_typeid(String art_typeid) {
            this.art_typeid = art_typeid;
        }

        public void setArt_typename(String art_typename) {
            this.art_typename = art_typename;
        }

        public void setArt_url(String art_url) {
            this.art_url = art_url;
        }

        public void setReadOver(boolean readOver) {
            this.readOver = readOver;
        }

        public void setRead_bold(String read_bold) {
            this.read_bold = read_bold;
        }

        public void setRead_cnt(int read_cnt) {
            this.read_cnt = read_cnt;
        }

        public void setRead_desc(String read_desc) {
            this.read_desc = read_desc;
        }

        public void setRead_hot(String read_hot) {
            this.read_hot = read_hot;
        }

        public void setShow_read_or_time(String show_read_or_time) {
            this.show_read_or_time = show_read_or_time;
        }

        public void setVideo_source(String video_source) {
            this.video_source = video_source;
        }
    }


    /**
     * All three values are strings, so req_time must be parsed before any ordering or arithmetic
     * on it.
     */
    public static class LastReqBean implements Serializable {


        @SerializedName("art_type")
        public String art_type;

        @SerializedName("filter_id")
        public String filter_id;

        @SerializedName("req_time")
        public String req_time;

        public String getArt_type() {
            return art_type;
        }

        public String getFilter_id() {
            return filter_id;
        }

        public String getReq_time() {
            return req_time;
        }

        public void setArt_type(String art_type) {
            this.art_type = art_type;
        }

        public void setFilter_id(String filter_id) {
            this.filter_id = filter_id;
        }

        public void setReq_time(String req_time) {
            this.req_time = req_time;
        }
    }


    /**
     * page is an int and reads 0 when the key is missing; last_time and start_id stay null in that
     * case.
     */
    public static class NextBean implements Serializable {


        @SerializedName("last_time")
        public String last_time;

        @SerializedName("page")
        public int page;

        @SerializedName("start_id")
        public String start_id;

        public String getLast_time() {
            return last_time;
        }

        public int getPage() {
            return page;
        }

        public String getStart_id() {
            return start_id;
        }

        public void setLast_time(String last_time) {
            this.last_time = last_time;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public void setStart_id(String start_id) {
            this.start_id = start_id;
        }
    }


    /**
     * Every scalar here is a String, including read_cnt and read_price, so numeric use needs
     * parsing; pic is a list that may be null.
     */
    public static class TopNotifyBean implements Serializable {


        @SerializedName("color")
        public String color;

        @SerializedName("open_type")
        public String open_type;

        @SerializedName("pic")
        public List<String> pic;

        @SerializedName("pic_mode")
        public String pic_mode;

        /**
         * A String here, but an int in DatasBean under the same key.
         */
        @SerializedName("read_cnt")
        public String read_cnt;

        @SerializedName("read_price")
        public String read_price;

        @SerializedName("title")
        public String title;

        @SerializedName("type")
        public String type;

        @SerializedName("type_name")
        public String type_name;

        @SerializedName("url")
        public String url;

        public String getColor() {
            return color;
        }

        public String getOpen_type() {
            return open_type;
        }

        public List<String> getPic() {
            return pic;
        }

        public String getPic_mode() {
            return pic_mode;
        }

        public String getRead_cnt() {
            return read_cnt;
        }

        public String getRead_price() {
            return read_price;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public String getType_name() {
            return type_name;
        }

        public String getUrl() {
            return url;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setOpen_type(String open_type) {
            this.open_type = open_type;
        }

        public void setPic(List<String> pic) {
            this.pic = pic;
        }

        public void setPic_mode(String pic_mode) {
            this.pic_mode = pic_mode;
        }

        public void setRead_cnt(String read_cnt) {
            this.read_cnt = read_cnt;
        }

        public void setRead_price(String read_price) {
            this.read_price = read_price;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setType_name(String type_name) {
            this.type_name = type_name;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }


    /**
     * Three strings from one object; each is null when its key is missing.
     */
    public static class TxBean implements Serializable {


        @SerializedName("linkUrl")
        public String linkUrl;

        @SerializedName("tipBtn")
        public String tipBtn;

        @SerializedName("tipMsg")
        public String tipMsg;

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
}
