/*
 * Chooses one slice endpoint from the plan, which the constructor parses once from the mrt URL.
 * Any endpoint listed as blocking is skipped, and null is returned when none remain. The choice
 * rule is read from EngineConfig.sliceStrategy on every call, so a config update changes the next
 * selection.
 */
package app.config3;

import app.live.slice.GroupMeta;
import org.apache.commons.lang3.RandomUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 随机切片链接选择器
 *
 */
public class RandomSliceSelector implements ConnectionSelector {

    private GroupMeta plan;

    public RandomSliceSelector(String mrtUrl) throws Exception {
        this.plan = MrtUrlParser.parse(mrtUrl);
    }

    private GroupMeta.ItemList pickRandom(List<GroupMeta.ItemList> servers) {
        if (servers == null || servers.isEmpty()) {
            return null;
        }
        return servers.get(RandomUtils.nextInt(0, servers.size()));
    }

    private GroupMeta.ItemList pickSlice(List<GroupMeta.ItemList> servers) {
        String strategy = EngineConfig.sliceStrategy;
        // s: 选择第一个
        if ("s".equals(strategy)) {
            return pickFirst(servers);
        }
        // other(r): 随机选择
        return pickRandom(servers);
    }

    private GroupMeta.ItemList pickFirst(List<GroupMeta.ItemList> servers) {
        if (servers == null || servers.isEmpty()) {
            return null;
        }
        return servers.get(0);
    }

    @Override
    public GroupMeta.ItemList selectServer(List<GroupMeta.ItemList> blocking) {
        List<GroupMeta.ItemList> valid = new ArrayList<>();
        if (blocking == null || blocking.isEmpty()) {
            // With no blocking list, the plan's own list is used directly; the pickers only read
            // it.
            valid = plan.getSlices();
        } else {
            for (GroupMeta.ItemList slice : plan.getSlices()) {
                // Matching uses List.contains, so it follows the item type's equals.
                if (blocking.contains(slice)) {
                    continue;
                }
                valid.add(slice);
            }
        }
        return pickSlice(valid);
    }

    @Override
    public void shutdown() {}

    @Override
    public GroupMeta getConfig() {
        return plan;
    }
}
