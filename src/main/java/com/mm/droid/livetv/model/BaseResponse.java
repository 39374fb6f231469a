/*
 * Shared base for server replies: error and return codes, message, status, MAC, server time and
 * echoed request time, all kept as plain fields with accessors.
 */
package com.mm.droid.livetv.model;

public abstract class BaseResponse {

    protected int errCode;
    protected String errMsg;
    protected int status;
    protected String mac;
    protected long serverTime;
    protected long requestTime;
    protected int retCode;

    public int getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    /**
     * Joins the message with both codes, return code first: errMsg "timeout", retCode 2 and
     * errCode 105 give "timeout(2-105)", and a null errMsg prints as "null(2-105)".
     */
    public String getErrorMessage() {
        return errMsg + "(" + retCode + "-" + errCode + ")";
    }

    public String getMac() {
        return mac;
    }

    public long getRequestTime() {
        return requestTime;
    }

    public int getRetCode() {
        return retCode;
    }

    public long getServerTime() {
        return serverTime;
    }

    public int getStatus() {
        return status;
    }

    public void setErrCode(int i) {
        errCode = i;
    }

    public void setErrMsg(String s) {
        errMsg = s;
    }

    public void setMac(String s) {
        mac = s;
    }

    public void setRequestTime(long l) {
        requestTime = l;
    }

    public void setRetCode(int i) {
        retCode = i;
    }

    public void setServerTime(long l) {
        serverTime = l;
    }

    public void setStatus(int i) {
        status = i;
    }
}
