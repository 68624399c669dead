/*
 * Immutable Serializable value of an openid, a mobile number and an smId, set only by the
 * constructor.
 */
package com.sytelor.net.request;

import java.io.Serializable;

public final class VerifyCodeRequest implements Serializable {
    public final String mobile;
    public final String openid;
    public final String smId;

    public final String getMobile() {
        return this.mobile;
    }

    public final String getOpenid() {
        return this.openid;
    }

    public final String getSmId() {
        return this.smId;
    }

    /**
     * openid comes first here although mobile is declared first. All three arguments are stored as
     * given, null included.
     */
    public VerifyCodeRequest(String openid, String mobile, String smId) {
        this.openid = openid;
        this.mobile = mobile;
        this.smId = smId;
    }
}
