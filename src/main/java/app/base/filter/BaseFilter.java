/*
 * Rewrites each outgoing request onto one of the hosts a subclass supplies, and moves on to the
 * next host whenever sending throws an IOException. The index of the host that last answered is
 * shared by all calls, so the next request starts there. If every host fails, or the list is
 * empty, the index goes back to 0 and the call fails with a ConnectException.
 */
package app.base.filter;

import java.io.IOException;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public abstract class BaseFilter
        implements Interceptor
{
    private volatile int currentHostIndex = 0;
    private List<String> hosts = new ArrayList<>();

    /**
     * loadHosts runs inside this superclass constructor, before any subclass field initializers
     * run, so it must not depend on them. A null result leaves the host list empty.
     */
    public BaseFilter()
    {
        List<String> list = loadHosts();
        if(list == null)
        {
            return;
        }
        hosts.addAll(list);
    }

    protected abstract List<String> loadHosts();

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException
    {
        Response response = null;

        Request request = chain.request();
        String url = request.url().toString();
        Request.Builder builder = request.newBuilder();

        String replace = url.substring(12);



        // try the hosts starting from the last one that worked
        int start = currentHostIndex;
        for (int n = 0; n < hosts.size(); n++)
        {
            // With three hosts and a start of 2, the hosts are tried in the order 2, 0, 1.
            int i = (start + n) % hosts.size();
            String newUrl = hosts.get(i) + "/" + replace;

            try
            {
                request = builder.url(newUrl).build();
                prepareRequest(request);
                response = chain.proceed(request);

                currentHostIndex = i;

                break;
            } catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        if (response == null)
        {
            currentHostIndex = 0;
            throw new ConnectException("No Valid Host Exist");
        }

        return response;
    }

    final String getCurrentHost()
    {
        try
        {
            return hosts.get(currentHostIndex);
        } catch (Exception e)
        {
            return null;
        }
    }

    protected abstract void prepareRequest(Request request);
}
