/*
 * Serializable record of one installed app's details: package, application name, signature,
 * version code and name, and first-install and last-update times. Every value, including version
 * code and times, is held as a String with no parsing or formatting here, so callers must convert
 * them. It can be built empty and filled through setters, or filled at once by the seven-argument
 * constructor.
 */
package app.model;

import java.io.Serializable;

/**
 * @功能描述: APP安装信息
 */

public class AppInfo implements Serializable{

    /**
     * 包名
     */
    public String packageName;

    /**
     *应用名称
     */
    public String   applicationName;


    /**
     *签名
     */
    public String signatureName;

    /**
     *应用VCode
     */
    public String appVerCode;


    /**
     *应用VName
     */

    public String appVerName;

    /**
     *首次安装时间
     */
    public String firstInstallTime;


    /**
     *更新时间
     */
    public String lastUpdateTime;

    /**
     * Leaves every field null; used where values are set one by one afterwards.
     */
    public AppInfo(){}

    /**
     * Arguments map in order to package, application name, signature, version code, version name,
     * first-install time and last-update time; swapping two string arguments compiles but silently
     * stores them in the wrong fields.
     */
    public AppInfo(String packageName, String applicationName,
                   String signatureName,String appVerCode,String appVerName,
                   String  firstInstallTime ,String lastUpdateTime){
        this.packageName = packageName;
        this.applicationName = applicationName;
        this.signatureName = signatureName;
        this.appVerCode = appVerCode;
        this.appVerName = appVerName;
        this.firstInstallTime = firstInstallTime;
        this.lastUpdateTime = lastUpdateTime;

    }

    /**
     * Returned as text, so numeric comparison of versions needs conversion by the caller.
     */
    public String getAppVerCode() {
        return appVerCode;
    }

    public String getAppVerName() {
        return appVerName;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public String getFirstInstallTime() {
        return firstInstallTime;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getSignatureName() {
        return signatureName;
    }

    public void setAppVerCode(String appVerCode) {
        this.appVerCode = appVerCode;
    }

    public void setAppVerName(String appVerName) {
        this.appVerName = appVerName;
    }

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    public void setFirstInstallTime(String firstInstallTime) {
        this.firstInstallTime = firstInstallTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setSignatureName(String signatureName) {
        this.signatureName = signatureName;
    }
}
