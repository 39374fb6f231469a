/*
 * Holds a byte range that starts at 0 with end -1 by default; HttpUtils.parseRange leaves the end
 * at -1 when the request gives no end.
 */
package app.proxy.engine;

public class RangeRequest
{
    private long rangeStart = 0;
    private long rangeEnd = -1;
    private long maxLength = -1;

    public long getRangeEnd()
    {
        return rangeEnd;
    }

    public long getRangeStart()
    {
        return rangeStart;
    }

    public void setRangeEnd(long end)
    {
        this.rangeEnd = end;
    }

    public void setRangeStart(long start)
    {
        this.rangeStart = start;
    }
}
