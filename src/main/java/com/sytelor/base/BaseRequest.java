/*
 * Generic request envelope: it wraps a caller-supplied payload in pars and stamps it at
 * construction with app credentials from AppConfig, the OS name, version name and code, install
 * channel, a media code string resource and the current username. The constructor reads the
 * application context from MyApplication, so that context must be set before any request is built.
 * Only pars, os, version and vercode can be changed afterwards.
 */
package com.sytelor.base;

import app.util.AppConfig;
import app.util.AppInfoReader;
import app.util.AppInfoUtils;

import kotlin.jvm.internal.Intrinsics;

import com.sytelor.R;

import java.io.Serializable;

public final class BaseRequest<T> implements Serializable {


    /**
     * Java serialization of an instance also serializes pars, so the payload type must itself be
     * serializable for that to succeed.
     */
    public T pars;

    public final String channel;
    public final String app_id;
    public final String app_token;

    public final String userID;

    public String os;
    public String version;
    public int vercode;
    public final int ver;
    public final String mediaCode;

    public BaseRequest(T pars) {
        app_id= AppConfig.APP_ID;
        app_token= AppConfig.APP_TOKEN;

        this.pars=pars;

        String versionName = AppInfoUtils.getAppVerName();
        Intrinsics.checkNotNullExpressionValue(versionName, "UtilsSystem.getAppVerName()");
        // A null version name, like a null media code below, throws here instead of being placed
        // in the request.
        version=versionName;
        os="android";
        vercode= AppInfoUtils.getVersionCode();

        channel= AppInfoUtils.getChannel(MyApplication.Companion.getMappContext());
        String mediaCode = MyApplication.Companion.getMappContext().getString(R.string.mediaCode);
        Intrinsics.checkNotNullExpressionValue(mediaCode, "MyApplication.mappContex…tring(R.string.mediaCode)");
        this.mediaCode=mediaCode;
        // ver and vercode are both filled from AppInfoUtils.getVersionCode(), so they hold the
        // same number until setVercode changes vercode alone.
        ver= AppInfoUtils.getVersionCode();

        userID= AppInfoReader.getUsername();

    }

    public final String getApp_id() {
        return this.app_id;
    }

    public final String getApp_token() {
        return this.app_token;
    }

    public final String getChannel() {
        return this.channel;
    }

    public final String getMediaCode() {
        return this.mediaCode;
    }

    public final String getOs() {
        return this.os;
    }

    public final T getPars() {
        return this.pars;
    }

    public final String getUserID() {
        return this.userID;
    }

    public final int getVer() {
        return this.ver;
    }

    public final int getVercode() {
        return this.vercode;
    }

    public final String getVersion() {
        return this.version;
    }

    public final void setOs(String os) {
        // setOs and setVersion reject null by throwing; setPars and setVercode accept any value.
        Intrinsics.checkNotNullParameter(os, "<set-?>");
        this.os=os;
    }

    public final void setPars(T pars) {
        this.pars=pars;
    }

    public final void setVercode(int vercode) {
        this.vercode=vercode;
    }

    public final void setVersion(String version) {
        Intrinsics.checkNotNullParameter(version, "<set-?>");
        this.version=version;
    }
}
