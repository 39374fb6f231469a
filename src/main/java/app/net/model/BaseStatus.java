/*
 * Root status type holding only a server signature string, which defaults to empty; BaseResponse
 * builds on it.
 */
package app.net.model;

public class BaseStatus {

    protected String serverSign = "";

    public String getServerSign() {
        return serverSign;
    }

    public void setServerSign(String serverSign) {
        this.serverSign = serverSign;
    }
}
