package brt.http;

import java.io.InputStream;

/**
 * Source of the player stream and of accounts for PlayerSession.
 */
public interface StreamProvider {
    /**
     * 获取播放流输入
     */
    InputStream getInputStream();

    /**
     * 获取可用账户
     */
    Account findAccount(String oldToken);
}
