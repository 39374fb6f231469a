/*
 * Declares the upstream HTTP client: createRequest packs scheme, byte range, credentials, host,
 * port, path, query and headers into a RequestInfo, and execute sends that request and returns an
 * HttpResponse.
 */
package app.proxy.engine;

import java.io.IOException;
import java.util.Map;

public interface HttpClient
{
    /**
     * 创建请求参数
     *
     * @param path 请求路径参数
     * @param rangeStart 开始值
     * @param rangeEnd 结束值
     */
    public RequestInfo createRequest(String scheme,
                                       long rangeStart, long rangeEnd,
                                       String user, String password,
                                       String host, int port, String path, String query,
                                       Map<String,String> headers);

    HttpResponse execute(RequestInfo ri) throws IOException;

    interface ClientOptions {}
}
