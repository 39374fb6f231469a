/*
 * Extends ApiResponse with a payload of type T and paging values: a total count, a display string
 * for the total, the page size, the item count on this page and the page number.
 */
package api.model;

public class ResultResponse<T> extends ApiResponse {

    /**
     * Package-private with no initializer, so getResult returns null until setResult is called.
     */
    T result;
    protected int totalCount = 0;
    protected String displayTotal;
    /**
     * Paging of a paged result: items per page, items on this page and the page number.
     */
    protected int pageSize;
    /**
     * pageSize, count and pageNo have getters but no setters in this class, so they stay 0 unless
     * a subclass or same-package code assigns the fields.
     */
    protected int count;
    protected int pageNo;


    public String getDisplayTotal() {
        return displayTotal;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getCount() {
        return count;
    }

    public int getPageNo() {
        return pageNo;
    }

    public T getResult() {
        return result;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setDisplayTotal(String displayTotal) {
        this.displayTotal = displayTotal;
    }

    public void setResult(T result) {
        this.result = result;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
