/*
 * Typed response that takes return code, error code and message through setStatus in its
 * constructor. Its getters return fields it inherits from ResultBase.
 */
package app.net.model;

public class ApiResponse2<T> extends ResultBase<T> {
    
    public ApiResponse2(int ret, int err, String msg){
        super();
        setStatus(ret, err, msg);
    }

    /**
     * Another name for retCode; ApiResult copies the same value through getRetCode.
     */
    public int getCode() {
        return retCode;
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
    public String getMessage() {
        return message;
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

    @Override
    public T getResult() {
        return result;
    }

    @Override
    public int getTotalCount() {
        return totalCount;
    }
}
