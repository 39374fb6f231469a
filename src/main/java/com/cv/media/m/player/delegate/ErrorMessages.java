/*
 * Maps numeric result codes to fixed English labels; any code not listed, including negative ones,
 * yields "UNKNOWN ERROR".
 */
package com.cv.media.m.player.delegate;

public class ErrorMessages {
    /**
     * Some codes equal HTTP statuses in number and label (400, 403, 404, 409, 429), while 100, 200
     * and 210 carry meanings unrelated to the HTTP codes of the same value.
     */
    public static String getErrorMessage(int code) {
        switch (code) {
            case 0:
                return "SUCCESS"; // 成功
            case 100:
                return "NETWORK ERROR"; // 网络错误
            case 200:
                return "USER CANCELLED"; // 用户取消
            case 210:
                return "PASSWORD ERROR"; // 密码错误
            case 300:
                return "CRYPT ERROR"; // 加解密错误
            case 301:
                return "MOVED_PERMANENTLY"; // 永久移动
            case 400:
                return "BAD_REQUEST"; // 错误请求
            case 403:
                return "FORBIDDEN"; // 禁止访问
            case 404:
                return "NOT_FOUND"; // 未找到
            case 409:
                return "CONFLICT"; // 冲突
            case 429:
                return "TOO_MANY_REQUESTS"; // 请求过多
            case 500:
                return "SEAFILE_INNER"; // 内部错误
            case 520:
                return "OPERATION_FAILED"; // 操作失败
            case 530:
                return "UNSUPPORTED_PLAY_TYPE_EXCEPTION"; // 不支持播放类型
            default:
                return "UNKNOWN ERROR"; // 未知错误
        }
    }
}
