/*
 * Groups RouteEntry objects by scheme and hands out the least-loaded entry for a scheme. Each pick
 * raises that entry's load and total counts by one and records the caller's tag.
 */
package app.proxy.engine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class RouteTable
{
    private ConcurrentMap<String, List<RouteState>> routes =
            new ConcurrentHashMap<>();

    /**
     * Entries with the same scheme share one list, kept in input order, and each starts with load
     * 0.
     */
    public RouteTable(List<RouteEntry> routes)
    {
        for (RouteEntry e : routes)
        {
            List<RouteState> stateList = this.routes.get(e.getScheme());
            if (stateList == null)
            {
                stateList = new ArrayList<>();
                this.routes.put(e.getScheme(), stateList);
            }
            RouteState state = new RouteState();
            state.route = e;
            stateList.add(state);
        }
    }

    /**
     * Synchronized because it sorts a shared list in place and changes its counters; an unknown
     * scheme, or one with an empty list, returns null.
     */
    public synchronized RouteEntry pickRoute(String scheme, String tag)
    {
        List<RouteState> list = routes.get(scheme);
        if (list == null || list.isEmpty())
        {
            return null;
        }

        // Find least loaded
        Collections.sort(list, new Comparator<RouteState>()
        {
            @Override
            public int compare(RouteState lhs, RouteState rhs)
            {
                return Integer.compare(lhs.load, rhs.load);
            }
        });

        RouteState pick = list.get(0);
        pick.load++;
        pick.total++;

        pick.history.add(tag);

        return pick.route;
    }

    private class RouteState
    {
        RouteEntry route;
        int load;
        int total;

        /**
         * Every tag passed for this route, in pick order.
         */
        List<String> history = new ArrayList<>();
    }
}
