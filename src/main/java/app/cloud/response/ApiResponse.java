/*
 * Generic result holding a code, a message and an optional data payload.
 */
package app.cloud.response;

public class ApiResponse<T> {
    private int code = 0;
    private String message;
    private T data;

    public ApiResponse(boolean succ, int code, String msg) {
        this.code = code;
        this.message = msg;
    }

    public T getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }

    /**
     * Success depends only on code: 100 or more passes, so the default 0 or 99 fails while 200
     * succeeds.
     */
    public boolean isSuccess() {
        return code >= 100;
    }

    public ApiResponse(boolean succ, int code, String msg, T data) {
        this.code = code;
        this.message = msg;
        this.data = data;
    }
}
