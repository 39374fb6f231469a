/*
 * Item of a selectable issue list: sequence number, issue id, description, type and a selected
 * flag.
 */
package app.model;

public class IssueItem {
    /**
     * Sequence and id are separate ints, and nothing here ties one to the other.
     */
    protected int seq;
    protected int issueId;
    protected String issueDesc;
    protected String type;
    /**
     * Set through setSelect and read through isSelect; it defaults to false, while issueDesc and
     * type default to null.
     */
    protected boolean isSelect;

    public String getIssueDesc() {
        return issueDesc;
    }

    public int getIssueId() {
        return issueId;
    }

    public int getSeq() {
        return seq;
    }

    public String getType() {
        return type;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setIssueDesc(String issueDesc) {
        this.issueDesc = issueDesc;
    }

    public void setIssueId(int issueId) {
        this.issueId = issueId;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public void setType(String type) {
        this.type = type;
    }
}
