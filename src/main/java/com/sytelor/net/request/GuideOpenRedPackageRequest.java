/*
 * A plain holder whose two public String fields are set by the constructor and can be changed
 * afterwards; nothing is checked.
 */
package com.sytelor.net.request;

import java.io.Serializable;

/**
 * Opens a guide red packet: type "xrhb" (new user) or "fxwz" (shared article) for openid.
 */
public class GuideOpenRedPackageRequest implements Serializable {
    public String type;
    public String openid;

    public GuideOpenRedPackageRequest(String type, String openid) {
        this.type = type;
        this.openid = openid;
    }
}
