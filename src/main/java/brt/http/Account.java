package brt.http;

/**
 * 用户账号
 */
public class Account {
    /**
     * Plain holder of account fields; values are only set here and are never read inside this
     * class.
     */
    private String token;
    private String userId;
    private String deviceId;
    private String region;

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setRegion(String region) {
        this.region = region;
    }
}
