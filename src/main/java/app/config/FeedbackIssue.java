/*
 * Read-only model with no setters or constructor, so fields read null unless filled from outside.
 * The getters hand back the stored lists themselves, not copies, so a caller that changes one
 * changes this object.
 */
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
    private int id;
    /**
     * Kept apart from report_options, so the general report page and the player page can offer
     * different issue lists.
     */
    private List<IssueItem> report_options_playback;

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

    /** The platform the entry is for. */
    public int getId() {
        return id;
    }

    /** The issues offered on the player's report page. */
    public List<IssueItem> getReport_options_playback() {
        return report_options_playback;
    }
}
