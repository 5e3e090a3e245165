/*
 * Keeps the device's registration and identity settings in fields mirrored to ConfigPreferences.
 * The constructor reads all seven values once, and each setter updates its field and writes the
 * same key. Getters answer from the fields, with fallbacks for path and gateway. Because
 * preferences are read only at construction, a value changed there by other code is not seen by an
 * existing instance.
 */
package com.melmebex.hospitalads.common;

import android.content.Context;
import android.text.TextUtils;

import com.melmebex.hospitalads.BuildConfig;
import com.melmebex.hospitalads.home.HomeActivity;

public class AppConfig {
    private static final String KEY_REGISTER_SUCCESS = "registerSuccessFlag";
    private static final String KEY_NATIVE_PATH = "nativePath";
    private static final String KEY_GATEWAY_URL = "gateWayUrl";
    private static final String KEY_MAC_ADDRESS = "macAddress";
    private static final String KEY_DEVICE_NO = "deviceNo";
    private static final String KEY_CORP_ID = "corpId";
    private static final String KEY_CORP_NO = "corpNo";

    private ConfigPreferences preferences;
    Context context;

    private boolean registerSuccess;
    private String nativePath;
    private String gateWayUrl;
    private String macAddress;
    private String deviceNo;
    private String corpId;
    private String corpNo;

    public AppConfig(Context context){
        this.context = context;
        preferences = new ConfigPreferences(this.context);
        registerSuccess = preferences.getBoolean(KEY_REGISTER_SUCCESS,false);
        nativePath = preferences.getString(KEY_NATIVE_PATH,"");
        // A gateway key that was never stored defaults to BASE_URL, while the other string keys
        // default to empty.
        gateWayUrl = preferences.getString(KEY_GATEWAY_URL, BuildConfig.BASE_URL);
        macAddress = preferences.getString(KEY_MAC_ADDRESS,"");
        deviceNo = preferences.getString(KEY_DEVICE_NO,"");
        corpId = preferences.getString(KEY_CORP_ID,"");
        corpNo = preferences.getString(KEY_CORP_NO,"");
    }


    public void setRegisterSuccess(boolean registerSuccess) {
        this.registerSuccess = registerSuccess;
        preferences.put(KEY_REGISTER_SUCCESS,registerSuccess);
    }

    public boolean isRegisterSuccess() {
        return registerSuccess;
    }

    public void setNativePath(String nativePath){
        this.nativePath = nativePath;
        preferences.put(KEY_NATIVE_PATH,nativePath);
    }

    public String getNativePath(){
        // An empty path is replaced by HomeActivity.Path and kept in the field. It is not written
        // to preferences, so it is resolved again for each new instance.
        if(TextUtils.isEmpty(nativePath)){
            nativePath = HomeActivity.Path;
        }
        return nativePath;
    }

    public void setGateWayUrl(String gateWayUrl){
        this.gateWayUrl = gateWayUrl;
        preferences.put(KEY_GATEWAY_URL,gateWayUrl);
    }

    public String getGateWayUrl(){
        // Covers an explicitly stored empty value, which the constructor default does not catch.
        // The field itself is left empty.
        if (TextUtils.isEmpty(gateWayUrl)){
            return BuildConfig.BASE_URL;
        }
        return gateWayUrl;
    }

    /**
     * HospitalAdsAPP.onCreate writes this on every start, with either the cached value or a
     * freshly read hardware address.
     */
    public void setMacAddress(String macAddress){
        this.macAddress = macAddress;
        preferences.put(KEY_MAC_ADDRESS,macAddress);
    }
    public String getMacAddress(){
        return macAddress;
    }

    public void setDeviceNo(String deviceNo){
        this.deviceNo = deviceNo;
        preferences.put(KEY_DEVICE_NO,deviceNo);
    }
    public String getDeviceNo(){
        return deviceNo;
    }

    public void setCorpId(String corpId){
        this.corpId = corpId;
        preferences.put(KEY_CORP_ID,corpId);
    }
    public String getCorpId(){
        return corpId;
    }

    public void setCorpNo(String corpNo){
        this.corpNo = corpNo;
        preferences.put(KEY_CORP_NO,corpNo);
    }
    public String getCorpNo(){
        return corpNo;
    }
}
