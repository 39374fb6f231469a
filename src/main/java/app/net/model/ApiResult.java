/*
 * Paged result whose payload is a List of T, built on PageBase. One constructor takes status codes
 * directly. The other copies paging, timing, status and display total from an ApiResponse2, but
 * not its result payload, which has to be supplied with setResult.
 */
package app.net.model;

import java.util.List;

public class ApiResult<T> extends PageBase<T> {

    public ApiResult(int ret, int err, String msg){
        super();
        setStatus(ret, err, msg);
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public String getDisplayTotal() {
        return displayTotal;
    }

    @Override
    public int getPageNo() {
        return pageNo;
    }

    @Override
    public long getQueryDuration() {
        return queryDuration;
    }

    @Override
    public long getQueryTime() {
        return queryTime;
    }

    /**
     * Returns the same list as getResult, not a copy.
     */
    public List<T> getResults() {
        return result;
    }

    public List<T> getResult() {
        return result;
    }

    public void setResult(List<T> result) {
        this.result = result;
    }

    @Override
    public int getTotalCount() {
        return totalCount;
    }

    public boolean isDefaultList() {
        return isDefaultList;
    }

    /**
     * Copies count, page id, number and size, timing, status codes, message, total count and
     * display total. The payload and isDefaultList are left as PageBase sets them.
     */
    public ApiResult(ApiResponse2 status) {
        super();
        setCount(status.getCount());
        setPageId(status.getPageId());
        setPageNo(status.getPageNo());
        setPageSize(status.getPageSize());
        setQueryDuration(status.getQueryDuration());
        setQueryTime(status.getQueryTime());
        setStatus(status.getRetCode(), status.getErrCode(), status.getMessage());
        setTotalCount(status.getTotalCount());
        setDisplayTotal(status.getDisplayTotal());
    }

}
