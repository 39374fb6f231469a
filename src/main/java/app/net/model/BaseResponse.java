/*
 * Common response status: return code, error code, message, host and server time, plus the
 * serverSign inherited from BaseStatus. setStatus sets the two codes and the message together, and
 * the three-argument constructor goes through it. With the defaults of both codes 0 and message
 * "ok", a no-arg instance reports success.
 */
package app.net.model;

public class BaseResponse extends BaseStatus {

    protected String host = "";
    protected long serverTimeMS = System.currentTimeMillis();
    protected String message = "ok";
    protected int retCode = 0;
    protected int errCode = 0;

    public BaseResponse(){}

    public int getErrCode() {
        return errCode;
    }

    public String getHost() {
        return host;
    }

    public String getMessage() {
        return message;
    }

    public int getRetCode() {
        return retCode;
    }

    public long getServerTimeMS() {
        return serverTimeMS;
    }

    /**
     * Both codes must be zero; for example retCode 0 with errCode 602 gives false.
     */
    public boolean isSuccess() {
        return retCode == 0 && errCode == 0;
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

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public void setServerTimeMS(long serverTimeMS) {
        this.serverTimeMS = serverTimeMS;
    }

    /**
     * Overwrites all three at once; a null msg is stored as is.
     */
    public void setStatus(int ret, int err, String msg){
        retCode = ret;
        errCode = err;
        message = msg;
    }

    public BaseResponse(int ret, int err, String msg){
        super();
        setStatus(ret, err, msg);
    }

}
