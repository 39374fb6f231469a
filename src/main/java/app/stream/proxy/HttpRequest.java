package app.stream.proxy;

import java.util.Map;

/**
 * Read-only view of one incoming proxy request, including the byte offsets it asks for.
 */
public interface HttpRequest {

    boolean isRangeRequest();

    /* 获取请求方的ip */
    String getClientIp();

    /* 获取请求方的port */
    int getPort();

    /* 获取请求协议 */
    String getProtocol();

    /* 获取請求的方法 */
    String getMethod();

    /* 获取请求路径 */
    String getUri();

    /* 获取请求query */
    String getQuery();

    /* 获取headers */
    Map<String, String> getHeaders();

    /* 获取content-length */
    long getContentLength();

    /* 获取请求stream */
    StreamSink getSource();

    /* get Referer*/
    String getReferer();

    /* 获取请求的开始位置 */
    long getStartOffset();

    /* 获取请求的结束位置 */
    long getEndOffset();

}
