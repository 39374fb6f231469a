/*
 * Holds the status part of a server reply: a result code, an error code, a message, the host and
 * timing values, each read and written through plain getters and setters. The defaults describe a
 * success before any field is set: both codes are 0 and the message is "ok". ResultResponse
 * extends it with a payload and paging.
 */
package api.model;

import app.net.model.BaseModel;

public class ApiResponse extends BaseModel {

    protected String host = "";
    /**
     * Taken from the local clock when the object is built, so it holds a server time only after
     * setServerTimeMS replaces it.
     */
    protected long serverTimeMS = System.currentTimeMillis();
    protected int retCode = 0;
    protected int errCode = 0;
    protected String message = "ok";
    /**
     * queryTime and queryDuration have no initializer, so they read 0 until set.
     */
    protected long queryTime;
    protected long queryDuration;


    public int getErrCode() {
        return errCode;
    }

    public String getHost() {
        return host;
    }

    public String getMessage() {
        return message;
    }

    public long getQueryDuration() {
        return queryDuration;
    }

    public long getQueryTime() {
        return queryTime;
    }

    public int getRetCode() {
        return retCode;
    }

    public long getServerTimeMS() {
        return serverTimeMS;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setQueryDuration(long queryDuration) {
        this.queryDuration = queryDuration;
    }

    public void setQueryTime(long queryTime) {
        this.queryTime = queryTime;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public void setServerTimeMS(long serverTimeMS) {
        this.serverTimeMS = serverTimeMS;
    }
}
