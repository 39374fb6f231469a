/*
 * Only id can change after construction, through setId; seq, q, a, lang and key are fixed by the
 * constructor. seq is a primitive int and is never null, while id is a boxed Long and may be null.
 */
package com.mm.droid.livetv.epg;

/**
 * Stored feedback FAQ entry: question and answer in one language, ordered by seq.
 */
public class FeedbackFAQBean {
    private Long id;
    private int seq;
    private String q;
    private String a;
    private String lang;
    private String key;

    public FeedbackFAQBean(Long id, int seq, String q, String a, String lang, String key) {
        this.id = id;
        this.seq = seq;
        this.q = q;
        this.a = a;
        this.lang = lang;
        this.key = key;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getSeq() {
        return seq;
    }

    public String getQ() {
        return q;
    }

    public String getA() {
        return a;
    }

    public String getLang() {
        return lang;
    }

    public String getKey() {
        return key;
    }
}
