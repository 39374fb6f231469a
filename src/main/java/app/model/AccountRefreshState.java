package app.model;

/**
 * CloudAccount.setRefreshStatus stores constant names as text, so renaming a constant changes the
 * stored values.
 */
public enum  AccountRefreshState {
    /**
     * INIT_REG 等待登陆
     * LOGIN_FAILED 登陆失败
     * LOGIN_SUCCESS 登陆成功
     * REFRESHING 正在刷新
     * REFRESH_FAILED 刷新失败
     * REFRESH_SUCCESS 刷新成功
     * WAIT_FOR_REFRESH 等待刷新
     * NOT_REG 未绑定
     * PASSWORD_INVALID 密码错误
     * EXPIRED 已过期
     */

    INIT_REG,
    LOGIN_FAILED,
    LOGIN_SUCCESS,
    REFRESHING,
    REFRESH_FAILED,
    REFRESH_SUCCESS,
    WAIT_FOR_REFRESH,

    NOT_REG,
    PASSWORD_INVALID,
    EXPIRED
}
