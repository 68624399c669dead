/*
 * Holds openid, isVpn, isWifiProxy, netType and ua as public Strings set by the constructor, plus
 * the preset mediaCode. No value is checked, so nulls are stored as given, and every field stays
 * writable after construction.
 */
package com.sytelor.net.request;

import java.io.Serializable;

public class UserFuliTaskListRequest implements Serializable{
    public String openid;
    public String isVpn;
    public String isWifiProxy;
    public String netType;
    public String ua;
    /**
     * mediaCode is fixed at "zxyd" by its initializer and is not a constructor parameter.
     */
    public String mediaCode = "zxyd";

    /**
     * isWifiProxy is the second parameter and isVpn the third, the reverse of the field order.
     * Both are Strings, so a swap compiles.
     */
    public UserFuliTaskListRequest(String openid, String isWifiProxy, String isVpn,  String ua, String netType) {
        this.openid = openid;
        this.isWifiProxy = isWifiProxy;
        this.isVpn = isVpn;
        this.ua = ua;
        this.netType = netType;
    }
}
