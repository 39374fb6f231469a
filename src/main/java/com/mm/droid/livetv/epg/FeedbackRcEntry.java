/*
 * Holds one feedback option row: a type, an issue id, its text, a language code and a lookup key,
 * plus a nullable Long id.
 */
package com.mm.droid.livetv.epg;

public class FeedbackRcEntry {
    private Long id;

    private int type;
    private int issueId;
    private String content;
    /**
     * Set by FeedbackStore to pt, es or en.
     */
    private String lang;

    /**
     * FeedbackStore fills this with the language code followed by the issue id, so issue 12 under
     * "es" gets "es12".
     */
    private String key;

    public FeedbackRcEntry(Long id, int type, int issueId, String content,
            String lang, String key) {
        this.id = id;
        this.type = type;
        this.issueId = issueId;
        this.content = content;
        this.lang = lang;
        this.key = key;
    }

    public FeedbackRcEntry() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }


    public String getContent() {
        return content;
    }

    public int getIssueId() {
        return issueId;
    }

    public String getKey() {
        return key;
    }

    public String getLang() {
        return lang;
    }

    public int getType() {
        return type;
    }


    public void setKey(String key) {
        this.key = key;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }
}
