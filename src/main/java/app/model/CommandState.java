package app.model;

/**
 * A CommandBase holds one of these, or null before setState is called.
 */
public enum CommandState {
    /**
     * UNEXECUTE 未执行
     * EXECUTE_FAIL 执行失败
     * EXECUTE_SUCCESS 执行成功
     * UPLOAD_FAIL 上传失败
     * UPLOAD_SUCCESS 上传成功
     */
    UNEXECUTE,
    EXECUTE_FAIL,
    EXECUTE_SUCCESS,
    UPLOAD_FAIL,
    UPLOAD_SUCCESS
}
