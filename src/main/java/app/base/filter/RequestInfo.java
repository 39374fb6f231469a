package app.base.filter;

/**
 * Read-only view of one traced request, passed to NetworkListener.
 */
public interface RequestInfo
{

    /**
     * 基本信息 tag
     * {@link okhttp3.Request#hashCode()}
     */
    int getTag();

    long getTotalCost();

    /**
     * 基本信息 path
     */
    String getPath();

    /**
     * 详细描述信息
     */
    String getDescription();

}
