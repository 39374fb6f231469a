/*
 * Holds the state of one signed-in session: device id, tokens, user id, server time, expiry,
 * vendor, guide entries and the user details. Most members are plain accessors, with two
 * exceptions: setExpireMS derives the absolute expiry from the stored server time, and
 * getGuideInfoByType searches the guide list. Because of that derivation, setServerTimeMS must run
 * before setExpireMS for the expiry to be based on the server's clock.
 */
package com.cv.media.account.login;

import com.cv.media.server.model.GuideInfo;
import com.mm.droid.livetv.util.StringUtils;
import java.util.List;
import app.net.model.BaseModel;

public class SessionInfo extends BaseModel {

    //设备Id
    private String did ="";
    /**
     * Null until setGuideInfo runs; getGuideInfoByType guards against that.
     */
    private List<GuideInfo> guideInfo ;
    private String token;
    private long uid = 0;
    private String streamToken;
    /**
     * Defaults to the device clock at construction, and setExpireMS uses this value if
     * setServerTimeMS is never called.
     */
    private long serverTimeMS = System.currentTimeMillis();
    private String bindingSerialNumber;
    private String model = "";
    private String st="";
    private int switchLogo = 1;
    private long expireMS;
    private long expireTimeMS; // 有效期时刻
    private long vendorId = 0;
    private String bizDisplayMsg = "";
    private String sid;
    private long connectId;
    private int isAllowLoginCode=0;
    private UserInfo userInfo ;

    public String getBindingSerialNumber() {
        return bindingSerialNumber;
    }

    public String getBizDisplayMsg() {
        return bizDisplayMsg;
    }

    public long getConnectId() {
        return connectId;
    }

    public String getDid() {
        return did;
    }

    public long getExpireMS() {
        return expireMS;
    }

    public long getExpireTimeMS() {
        return expireTimeMS;
    }

    public List<GuideInfo> getGuideInfo() {
        return guideInfo;
    }

    /**
     * A linear scan that returns the first entry whose guide type equals the argument; an empty
     * type, a null list, an empty list or no match all give null.
     */
    public GuideInfo getGuideInfoByType(String guideType){
        if(StringUtils.isEmpty(guideType)
                || guideInfo == null
                || guideInfo.size() == 0){
            return null;
        }

        for (GuideInfo info : guideInfo){
            // The argument is the receiver of equals, so an entry with a null guide type is simply
            // skipped instead of throwing.
            if (guideType.equals(info.getGuideType())){
                return info;
            }
        }

        return null;
    }
    public int getIsAllowLoginCode() {
        return isAllowLoginCode;
    }

    public String getModel() {
        return model;
    }

    public long getServerTimeMS() {
        return serverTimeMS;
    }

    public String getSid() {
        return sid;
    }

    public String getSt() {
        return st;
    }

    public String getStreamToken() {
        return streamToken;
    }

    public int getSwitchLogo() {
        return switchLogo;
    }

    public String getToken() {
        return token;
    }

    public long getUid() {
        return uid;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public long getVendorId() {
        return vendorId;
    }

    public void setBindingSerialNumber(String bindingSerialNumber) {
        this.bindingSerialNumber = bindingSerialNumber;
    }

    public void setBizDisplayMsg(String bizDisplayMsg) {
        this.bizDisplayMsg = bizDisplayMsg;
    }

    public void setConnectId(long connectId) {
        this.connectId = connectId;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setExpireMS(long expireMS) {
        this.expireMS = expireMS;
        // Example: with serverTimeMS 1000 and expireMS 500, expireTimeMS becomes 1500; a later
        // setServerTimeMS does not recompute it.
        this.expireTimeMS = serverTimeMS + expireMS;
    }

    public void setExpireTimeMS(long expireTimeMS) {
        // Sets the absolute expiry directly and leaves expireMS unchanged, so the two values can
        // disagree.
        this.expireTimeMS = expireTimeMS;
    }

    public void setGuideInfo(List<GuideInfo> guideInfo) {
        this.guideInfo = guideInfo;
    }

    public void setIsAllowLoginCode(int isAllowLoginCode) {
        this.isAllowLoginCode = isAllowLoginCode;
    }

    public void setModel(String model) {
        this.model = model;
    }

    /**
     * Changing the server time does not update expireTimeMS; call setExpireMS again afterwards.
     */
    public void setServerTimeMS(long serverTimeMS) {
        this.serverTimeMS = serverTimeMS;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setSt(String st) {
        this.st = st;
    }

    public void setStreamToken(String streamToken) {
        this.streamToken = streamToken;
    }

    public void setSwitchLogo(int switchLogo) {
        this.switchLogo = switchLogo;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setVendorId(long vendorId) {
        this.vendorId = vendorId;
    }

}
