package app.common.settings;

/**
 * 对话框返回
 */
public enum DialogBackEvent {
    /**
     * 返回键
     */
    EPISODE_DIALOG_BACK,
    /**
     * 返回键
     */
    SUBTITLES_DIALOG_BACK,
    /**
     * 返回键
     */
    REPORT_ISSUE_DIALOG_BACK,
}
