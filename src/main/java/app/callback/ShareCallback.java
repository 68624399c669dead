/*
 * Receives share parameters for either a system share or a share through a configured app.
 */
package app.callback;

/**
 *  @Description:    分享回调接口
 */
public interface ShareCallback {
    void onShareSystemJarCall(String shareType,String shareMessage);
    void onShareWxJarCall(String shareSrc, String shareTarget, String shareTitle, String shareDesc, String shareImgUrl , String shareMessage);
}
