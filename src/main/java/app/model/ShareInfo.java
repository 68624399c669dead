/*
 * Serializable model of what to share: title, description, image, link, target and reward ratio,
 * all as strings. It can be built empty and filled through setters, or filled at once by the
 * six-argument constructor. No field is checked or formatted here, so empty or null values pass
 * through to whatever reads them.
 */
package app.model;

import java.io.Serializable;

/**
 * @功能描述: 分享的数据模型
 */

public class ShareInfo implements Serializable{

    /**
     * 分享标题
     */
    public String shareTitle;
    /**
     * 分享描述
     */
    public String shareDesc;
    /**
     * 分享的图片
     */
    public String shareImage;
    /**
     * 分享的链接
     */
    public String shareUrl;
    /**
     * 分享目标
     */
    public String shareTarget;
    /**
     * 分享奖励比例
     */
    public String rewardNum;

    /**
     * Leaves every field null.
     */
    public ShareInfo() {}

    /**
     * Short parameter names map in order to shareTitle, shareDesc, shareImage, shareUrl,
     * shareTarget and rewardNum; all are strings, so a swapped argument is not caught at compile
     * time.
     */
    public ShareInfo(String title,String desc,String image,String url,String target,String reward){
        this.shareTitle = title;
        this.shareDesc = desc;
        this.shareImage = image;
        this.shareUrl = url;
        this.shareTarget = target;
        this.rewardNum = reward;
    }

    /**
     * The reward ratio is text; callers must parse it before any arithmetic.
     */
    public String getRewardNum() {
        return rewardNum;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public String getShareImage() {
        return shareImage;
    }

    public String getShareTarget() {
        return shareTarget;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setRewardNum(String rewardNum) {
        this.rewardNum = rewardNum;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }

    public void setShareImage(String shareImage) {
        this.shareImage = shareImage;
    }

    public void setShareTarget(String shareTarget) {
        this.shareTarget = shareTarget;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
