// Stand-in for the QQ connect SDK (com.tencent.tauth), whose jar only an npm package holds: the result of a QQ call.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
