/*
 * Immutable Serializable value for a phone-binding call: an openid, a mobile number, a
 * verification code, a password and three more identifiers. All seven fields are public final and
 * are set only by the constructor. The getters return them unchanged.
 */
package com.sytelor.net.request;

import java.io.Serializable;

public final class BindPhoneRequest implements Serializable {
    public final String copydata;
    public final String mobile;
    public final String openid;
    public final String pwd ;
    public final String smId;
    public final String upopenid;
    public final String verifyCode;

    public final String getCopydata() {
        return this.copydata;
    }

    public final String getMobile() {
        return this.mobile;
    }

    public final String getOpenid() {
        return this.openid;
    }

    public final String getPwd() {
        return this.pwd;
    }

    public final String getSmId() {
        return this.smId;
    }

    public final String getUpopenid() {
        return this.upopenid;
    }

    public final String getVerifyCode() {
        return this.verifyCode;
    }

    /**
     * The parameter order differs from the field declaration order. Swapping two String arguments
     * still compiles, so callers must follow this signature exactly. Nulls are stored as given.
     */
    public BindPhoneRequest(String openid, String mobile, String verifyCode, String pwd, String smId, String upopenid, String copydata) {
        this.openid = openid;
        this.mobile = mobile;
        this.verifyCode = verifyCode;
        this.pwd = pwd;
        this.smId = smId;
        this.upopenid = upopenid;
        this.copydata = copydata;
    }
}
