/*
 * Groups endpoints by host and hands out, per host key, the endpoint with the fewest active uses,
 * counting each selection and recording the requesting name. Selection is synchronized because it
 * sorts and changes the shared per-host lists.
 */
package app.stream.proxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class EndpointSelector
{
    /**
     * Keyed by endpoint host, while select() looks up by its client argument, so a client only
     * matches when it equals a host string.
     */
    private ConcurrentMap<String, List<EndpointSlot>> endpointsByKey = new ConcurrentHashMap();
    
    public EndpointSelector(List<StreamEndpoint> endpoints)
    {
        for(StreamEndpoint endpoint : endpoints)
        {
            List<EndpointSlot> slots = endpointsByKey.get(endpoint.getHost());
            if(slots == null)
            {
                slots = new ArrayList();
                endpointsByKey.put(endpoint.getHost(), slots);
            }
            
            EndpointSlot slot = new EndpointSlot();
            slot.endpoint = endpoint;
            slots.add(slot);
        }
    }
    
    public synchronized StreamEndpoint select(String client, String name)
    {
        List<EndpointSlot> slots = endpointsByKey.get(client);
        if(slots == null || slots.isEmpty())
            return null;
        
        // least used endpoint first
        Collections.sort(slots, new Comparator<EndpointSlot>()
        {
            public int compare(EndpointSlot p1, EndpointSlot p2)
            {
                return Integer.compare(p1.activeCount, p2.activeCount);
            }
        });
        
        // After the ascending sort the first slot has the lowest active count; e.g. counts 2, 0, 1
        // become 0, 1, 2 and the slot with 0 is chosen, and since Collections.sort is stable, ties
        // keep their earlier order.
        EndpointSlot selected = slots.get(0);
        selected.activeCount++;
        selected.totalCount++;
        selected.clients.add(name);
        return selected.endpoint;
    }

    private class EndpointSlot
    {
        StreamEndpoint endpoint;
        int activeCount;
        int totalCount;
        List<String> clients = new ArrayList<>();
    }
}
