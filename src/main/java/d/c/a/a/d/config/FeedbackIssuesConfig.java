/*
 * Holds the path of the feedback issues JSON config.
 */
package d.c.a.a.d.config;

/**
 * 意见反馈问题配置
 */
public class FeedbackIssuesConfig {
    public static String ISSUES_PATH = "/webconfig/stb/feedback/issues.json";
}
