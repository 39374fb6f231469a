/*
 * Extends BaseResponse with paging figures (total, page number, id and size, count), a display
 * total, query timing and a default-list flag. Each of these has a plain getter and setter, except
 * isDefaultList, which has no accessor here. setVersionUnsupported marks the response as failed
 * with return code 6, error code 602 and an upgrade message. The one-argument form chooses the
 * message's language.
 */
package app.net.model;

public class PageStatus extends BaseResponse {

    protected int totalCount = 0;
    protected int pageNo = 1;
    protected int pageId = 0;
    protected int pageSize = 0;
    protected int count = 0;
    /**
     * Starts null, unlike the numeric fields, which start at 0.
     */
    protected String displayTotal;
    protected long queryDuration = 0;
    /**
     * Defaults to construction time in milliseconds.
     */
    protected long queryTime = System.currentTimeMillis();
    protected boolean isDefaultList;

    public int getCount() {
        return count;
    }

    public String getDisplayTotal() {
        return displayTotal;
    }

    public int getPageId() {
        return pageId;
    }

    public int getPageNo() {
        return pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public long getQueryDuration() {
        return queryDuration;
    }

    public long getQueryTime() {
        return queryTime;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDisplayTotal(String displayTotal) {
        this.displayTotal = displayTotal;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setQueryDuration(long queryDuration) {
        this.queryDuration = queryDuration;
    }

    public void setQueryTime(long queryTime) {
        this.queryTime = queryTime;
    }

    @Override
    public void setStatus(int ret, int err, String msg){
        retCode = ret;
        errCode = err;
        message = msg;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setVersionUnsupported(){

        // After this call isSuccess() is false, because both codes are nonzero.
        setStatus(6, 602, "The current version is not supported. Please upgrade to the latest version.");
    }

    public void setVersionUnsupported(String lang){

        String msg = "The current version is not supported. Please upgrade to the latest version.";

        // Matching ignores case, so "PT" also selects Portuguese. Any other value, including null,
        // keeps the English text, because equalsIgnoreCase(null) returns false.
        if ("pt".equalsIgnoreCase(lang)){
            msg = "Este tipo n\u00e3o \u00e9 compat\u00edvel, fa\u00e7a atualiza\u00e7\u00e3o para a vers\u00e3o mais recente.";
        } else if ("es".equalsIgnoreCase(lang)) {
            // "es" selects the Spanish message; the codes stay 6 and 602 whatever the language.
            msg = "Este tipo no es compatible, por favor actualiza a la \u00faltima versi\u00f3n..";
        }

        setStatus(6, 602, msg);
    }
}
