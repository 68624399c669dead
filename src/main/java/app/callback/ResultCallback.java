/*
 * Interface with two callbacks: onMessage delivers text, and onComplete signals the end.
 */
package app.callback;

/**
 *  @Description:    结果回调接口
 */
public interface ResultCallback {
    void onMessage(String message);
    void onComplete();
}
