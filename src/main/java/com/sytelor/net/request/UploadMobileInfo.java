/*
 * Mutable Serializable bag of device and network attributes kept as strings next to the user's
 * openid. It covers brand, model, CPU, device and subscriber identifiers, SIM operator, root flag,
 * Bluetooth and Wi-Fi details and an installed-app list. Every field is public, and its getter and
 * setter pass the value through unchanged, so a caller fills it field by field in any order. There
 * is no constructor and no default, so every field is null until set.
 */
package com.sytelor.net.request;

import java.io.Serializable;

public class UploadMobileInfo implements Serializable {

    /**
     * openid has no default here, unlike the request types that read it from AppInfoReader in a
     * field initializer, so the caller must set it.
     */
    public String openid;
    public String mobileBrand;
    /**
     * CPU frequency is a plain string, so its unit and formatting are whatever the caller writes.
     */
    public String mobileCPUFrequency;
    public String mobileCPUModel;
    public String mobileDeviceId;
    /**
     * mobileip and mobileWifiIpAddress are separate fields, and nothing here keeps them in step or
     * checks their format.
     */
    public String mobileip;
    public String mobileLineNumber;
    public String mobileModel;
    public String mobileNetworkType;
    public String mobileProduct;
    public String mobileSubscriberId;
    public String simOperatorName;
    /**
     * smid is lower-case here, unlike smId in BindPhoneRequest and VerifyCodeRequest, so code
     * copying between these types must map the names by hand.
     */
    public String smid;
    public String mobilesystem;
    public String androidId;
    /**
     * mobileIsRoot is a string, not a boolean, so the caller chooses which text stands for each
     * state.
     */
    public String mobileIsRoot;
    /**
     * The Bluetooth and Wi-Fi fields are independent strings. Any that the caller leaves unset
     * stay null, and no field is derived from another.
     */
    public String mobileBtName;
    public String mobileBtMacAddress;
    public String mobileWifiSSID;
    public String mobileWifiMacAddress;
    public String mobileWifiBSSID;
    public String mobileWifiIpAddress;
    /**
     * mobileInstallAppList is a single string, so a list of apps must be joined into one value by
     * the caller. Nothing here fixes a separator.
     */
    public String mobileInstallAppList;

    /**
     * Each getter returns the stored reference, so an unset field yields null rather than "".
     */
    public String getAndroidId() {
        return androidId;
    }

    public String getMobileBrand() {
        return mobileBrand;
    }

    public String getMobileBtMacAddress() {
        return mobileBtMacAddress;
    }

    public String getMobileBtName() {
        return mobileBtName;
    }

    public String getMobileCPUFrequency() {
        return mobileCPUFrequency;
    }

    public String getMobileCPUModel() {
        return mobileCPUModel;
    }

    public String getMobileDeviceId() {
        return mobileDeviceId;
    }

    public String getMobileInstallAppList() {
        return mobileInstallAppList;
    }

    public String getMobileIsRoot() {
        return mobileIsRoot;
    }

    public String getMobileLineNumber() {
        return mobileLineNumber;
    }

    public String getMobileModel() {
        return mobileModel;
    }

    public String getMobileNetworkType() {
        return mobileNetworkType;
    }

    public String getMobileProduct() {
        return mobileProduct;
    }

    public String getMobileSubscriberId() {
        return mobileSubscriberId;
    }

    public String getMobileWifiBSSID() {
        return mobileWifiBSSID;
    }

    public String getMobileWifiIpAddress() {
        return mobileWifiIpAddress;
    }

    public String getMobileWifiMacAddress() {
        return mobileWifiMacAddress;
    }

    public String getMobileWifiSSID() {
        return mobileWifiSSID;
    }

    public String getMobileip() {
        return mobileip;
    }

    public String getMobilesystem() {
        return mobilesystem;
    }

    public String getOpenid() {
        return openid;
    }

    public String getSimOperatorName() {
        return simOperatorName;
    }

    public String getSmid() {
        return smid;
    }

    /**
     * Setters store values without trimming or checking. Calling one twice keeps only the last
     * value, and null is accepted.
     */
    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public void setMobileBrand(String mobileBrand) {
        this.mobileBrand = mobileBrand;
    }

    public void setMobileBtMacAddress(String mobileBtMacAddress) {
        this.mobileBtMacAddress = mobileBtMacAddress;
    }

    public void setMobileBtName(String mobileBtName) {
        this.mobileBtName = mobileBtName;
    }

    public void setMobileCPUFrequency(String mobileCPUFrequency) {
        this.mobileCPUFrequency = mobileCPUFrequency;
    }

    public void setMobileCPUModel(String mobileCPUModel) {
        this.mobileCPUModel = mobileCPUModel;
    }

    public void setMobileDeviceId(String mobileDeviceId) {
        this.mobileDeviceId = mobileDeviceId;
    }

    public void setMobileInstallAppList(String mobileInstallAppList) {
        this.mobileInstallAppList = mobileInstallAppList;
    }

    public void setMobileIsRoot(String mobileIsRoot) {
        this.mobileIsRoot = mobileIsRoot;
    }

    public void setMobileLineNumber(String mobileLineNumber) {
        this.mobileLineNumber = mobileLineNumber;
    }

    public void setMobileModel(String mobileModel) {
        this.mobileModel = mobileModel;
    }

    public void setMobileNetworkType(String mobileNetworkType) {
        this.mobileNetworkType = mobileNetworkType;
    }

    public void setMobileProduct(String mobileProduct) {
        this.mobileProduct = mobileProduct;
    }

    public void setMobileSubscriberId(String mobileSubscriberId) {
        this.mobileSubscriberId = mobileSubscriberId;
    }

    public void setMobileWifiBSSID(String mobileWifiBSSID) {
        this.mobileWifiBSSID = mobileWifiBSSID;
    }

    public void setMobileWifiIpAddress(String mobileWifiIpAddress) {
        this.mobileWifiIpAddress = mobileWifiIpAddress;
    }

    public void setMobileWifiMacAddress(String mobileWifiMacAddress) {
        this.mobileWifiMacAddress = mobileWifiMacAddress;
    }

    public void setMobileWifiSSID(String mobileWifiSSID) {
        this.mobileWifiSSID = mobileWifiSSID;
    }

    public void setMobileip(String mobileip) {
        this.mobileip = mobileip;
    }

    public void setMobilesystem(String mobilesystem) {
        this.mobilesystem = mobilesystem;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setSimOperatorName(String simOperatorName) {
        this.simOperatorName = simOperatorName;
    }

    public void setSmid(String smid) {
        this.smid = smid;
    }

}
