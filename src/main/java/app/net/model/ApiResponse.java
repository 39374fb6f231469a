/*
 * Generic serializable envelope for a server reply: return and error codes, a message, host and
 * signature, paging figures, query timing and a typed result payload. Every field is a plain value
 * behind a getter, and all but status and serverId also have setters. Unset fields start as host
 * "", message "ok", pageNo 1, and serverTimeMS and queryTime at construction time in milliseconds.
 * The numeric fields start at 0 and success starts false. success is a stored flag that is never
 * derived from retCode or errCode, unlike BaseResponse.isSuccess, which computes it from them.
 */
package app.net.model;

public class ApiResponse<T> extends BaseModel {

    private int errCode;
    private String host = "";
    /**
     * Defaults to the local clock at construction, so until it is set it reflects the client's
     * time, not the server's.
     */
    private long serverTimeMS = System.currentTimeMillis();
    private String serverSign;

    /**
     * Defaults to "ok", so a reply whose message is never set still reads as an ok message.
     */
    private String message = "ok";

    private int totalCount;
    /**
     * Pages start at 1 by default; the other paging counts start at 0.
     */
    private int pageNo = 1;
    private int pageSize;
    private int count;
    private int queryDuration;
    /**
     * Like serverTimeMS, this is the construction time until it is overwritten.
     */
    private long queryTime = System.currentTimeMillis();
    private T result;
    /**
     * Independent of retCode and errCode; setting the codes does not change this flag.
     */
    private boolean success;
    private int retCode;
    private int status;
    private String serverId;

    public int getCount() {
        return count;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getHost() {
        return host;
    }

    public String getMessage() {
        return message;
    }

    public int getPageNo() {
        return pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getQueryDuration() {
        return queryDuration;
    }

    public long getQueryTime() {
        return queryTime;
    }

    public int getStatus() {
        return status;
    }

    public String getServerId() {
        return serverId;
    }

    public T getResult() {
        return result;
    }

    public int getRetCode() {
        return retCode;
    }

    public String getServerSign() {
        return serverSign;
    }

    public long getServerTimeMS() {
        return serverTimeMS;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setCount(int count) {
        this.count = count;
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

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setQueryDuration(int queryDuration) {
        this.queryDuration = queryDuration;
    }

    public void setQueryTime(long queryTime) {
        this.queryTime = queryTime;
    }

    public void setResult(T result) {
        this.result = result;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public void setServerSign(String serverSign) {
        this.serverSign = serverSign;
    }

    public void setServerTimeMS(long serverTimeMS) {
        this.serverTimeMS = serverTimeMS;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
