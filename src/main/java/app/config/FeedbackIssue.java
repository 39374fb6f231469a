package app.config;

import app.config.model.FeedBackItem;
import app.model.IssueItem;

import java.util.List;

/**
 * Feedback page settings for one language, one element of the feedback issues JSON. Field names
 * follow the JSON keys.
 */
public class FeedbackIssue {
    private String code_url;
    private String code_explain;
    private String prompt_message;
    private List<IssueItem> report_options;
    private List<FeedBackItem> report_config;

    public String getCode_url() {
        return code_url;
    }

    public String getCode_explain() {
        return code_explain;
    }

    public String getPrompt_message() {
        return prompt_message;
    }

    public List<IssueItem> getReport_options() {
        return report_options;
    }

    public List<FeedBackItem> getReport_config() {
        return report_config;
    }
}
