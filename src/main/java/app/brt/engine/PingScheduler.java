/*
 * Selects which server group (a list of host and port pairs) a client should use, combining
 * periodic latency measurements with failures reported by the caller. The constructor parses the
 * URL into a DownloadPlan and wraps each non-empty server group in a PingTarget taken from a
 * static cache shared by all instances. A Timer measures each target through the supplied
 * LatencyMeter, records the result in the PerformanceMonitor and re-sorts by latency. select marks
 * failed groups slow, reuses the last choice while it is still valid, and otherwise picks from the
 * non-slow groups before falling back to the slow ones.
 */
package app.brt.engine;

import app.fec.DownloadPlan;
import app.fec.DownloadPlan.HostPort;
import common.log.Logger;
import common.log.LoggerFactory;
import org.apache.commons.lang3.RandomUtils;
import org.apache.commons.lang3.StringUtils;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 根据ping值以及已有路由表计算最优路由
 */
public class PingScheduler implements ServerProvider {
    private static Logger log = LoggerFactory.getLogger(PingScheduler.class.getSimpleName());

    // 缓存ping的结果
    private static final Map<List<HostPort>, PingTarget> pingCache = Collections.synchronizedMap(new HashMap());

    // 上次使用的最佳路由
    private static List<HostPort> lastSelected = null;

    // 表中所有服务器
    private List<PingTarget> targets = new ArrayList();

    // 路由表
    private DownloadPlan routeTable = null;

    // 定时器
    private Timer timer = new Timer();

    /**
     * Parsing errors from BrtUrlParser propagate as the thrown Exception before the timer is
     * created.
     */
    public PingScheduler(final String url, final ServerProvider.LatencyMeter meter, final PerformanceMonitor monitor) throws Exception {
        // 解析url生成路由表
        routeTable = BrtUrlParser.parseBrtUrl(StringUtils.trim(url));

        // 生成需要ping的列表
        for (List<HostPort> cg : routeTable.getServerGroups()) {
            // Empty groups get no PingTarget and no cache entry; PingTarget also needs a first
            // element for its label.
            if (cg.isEmpty()) {
                continue;
            }
            // 从缓存中获取测试对象, 该缓存是全局的
            PingTarget pt = pingCache.get(cg);
            // The cache is keyed by list equality, so another instance built from an equal group
            // shares the same latency and slow flag.
            if (pt == null) {
                pt = new PingTarget(cg);
                pingCache.put(cg, pt);
            }
            targets.add(pt);
        }

        // 列表排序, 使速度较快的服务器排在前面
        Collections.sort(targets);

        // The first measurement round starts 10 ms after construction and repeats
        // EngineConfig.pingInterval ms after each previous round.
        timer.schedule(new TimerTask() {
            // 上一次任务尚未结束时跳过本次执行
            boolean running = false;
            public void run() {
                if (running) {
                    return;
                }
                running = true;
                // 列表按延迟从低到高排序, 从列表末尾(延迟最高)开始检测
                for (int i = targets.size() - 1; i >= 0; i--) {
                    // Walking from the end probes the currently slowest targets first, since the
                    // list is sorted by ascending latency.
                    PingTarget t = targets.get(i);
                    final long startAt = System.currentTimeMillis();

                    // Started with child id 0 and ended with the target's label, so each target's
                    // pings are collected under its own report entry rather than a single "Ping"
                    // entry.
                    monitor.startTask("Ping");

                    long worth = 0;
                    try {
                        worth = meter.measureLatency(t.route);
                        // Latency is the wall time of the measureLatency call; its returned value
                        // is passed to the monitor as the byte count instead.
                        t.latency = System.currentTimeMillis() - startAt;
                        t.slow = t.latency > EngineConfig.pingTimeout;
                    } catch (Exception e) {
                        // On failure the latency keeps its previous value, so the target stays in
                        // its old sort position but is flagged slow.
                        t.slow = true;
                        // 记录日志
                        log.error(e, t.label);
                    }
                    monitor.endTaskNamedBytes("Ping", t.label, worth);
                }

                // 重新排序, 使速度较快的排在最前面
                Collections.sort(targets);
                running = false;
            }
        }, 10L, EngineConfig.pingInterval);
    }

    // 判断是否所有服务器组都为空
    private boolean allEmpty(List<List<HostPort>> groups) {
        // Null, empty, or containing only empty groups all count as having no servers.
        if (groups == null || groups.isEmpty()) {
            return true;
        }
        for (List g : groups) {
            if (!g.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    // 随机选择一组服务器
    private List<HostPort> pickRandom(List<List<HostPort>> list) {
        // RandomUtils.nextInt(0, sz) is used as the random index; a single group skips the call.
        int sz = list == null ? 0 : list.size();
        if (sz == 0) {
            // A new empty list lets callers test isEmpty to move on to the fallback list.
            return new ArrayList();
        }
        if (sz == 1) {
            return list.get(0);
        }
        // 随机选一个
        return list.get(RandomUtils.nextInt(0, sz));
    }

    // 总是选择第一组服务器
    private List<HostPort> pickFirst(List<List<HostPort>> list) {
        if (list == null || list.isEmpty()) {
            return new ArrayList();
        }
        return list.get(0);
    }

    /**
     * 根据配置的策略选择一组服务器, "s" 表示总是选择第一组, 否则随机选择
     */
    private List<HostPort> pickRoute(List<List<HostPort>> list) {
        // Any other value of selSrvStrategy, including null, selects randomly.
        return "s".equals(EngineConfig.selSrvStrategy) ? pickFirst(list) : pickRandom(list);
    }

    /**
     * 从服务器组中选择一组进行访问, 传入的为最近失败的服务器组,
     * 这些服务器组会被标记为慢的
     */
    @Override
    public List<HostPort> select(List<List<HostPort>> servers) {
        // 获取配置中的服务器列表
        List<List<HostPort>> allGroup = new ArrayList(routeTable.getServerGroups());

        // 所有服务器组都为空, 或者所有服务器组都已失败时返回空列表
        if (allEmpty(allGroup) || servers.size() == allGroup.size()) {
            // Compares counts only, e.g. three configured groups and three failed groups give an
            // empty result.
            return new ArrayList();
        }

        // 将失败的服务器组标记为慢的
        for (List<HostPort> fc : servers) {
            // Each failed group must already be a key of pingCache, because its entry is read
            // without a null check.
            PingTarget pt = pingCache.get(fc);
            if (!pt.slow) {
                pt.slow = true;
            }

            // 若上次使用的服务器在失败列表中则不使用
            if (fc.equals(lastSelected)) {
                // 提示下次分配的时候要换台服务器
                lastSelected = null;
            }
        }

        // 上次选中的服务器仍可用时直接返回
        if (lastSelected != null && allGroup.contains(lastSelected)) {
            // lastSelected is static, so a choice made by one instance is reused by another whose
            // plan contains an equal group.
            return lastSelected;
        }

        // Failed groups go into the slow list even when their ping result is good, so they are
        // tried only when no fast group is left.
        List<List<HostPort>> fast = new ArrayList();
        List<List<HostPort>> slow = new ArrayList();
        // 分为可用和慢/失败两组, 优先从可用组中选择
        for (List v : allGroup) {
            // 最近失败的优先排除
            if (servers.contains(v)) {
                slow.add(v);
            } else {
                // 已标记为慢的
                PingTarget pt = pingCache.get(v);
                // Groups already in pingCache but marked slow by ping or earlier failures go to
                // the fallback list. Empty groups have no entry and are skipped here.
                if (pt == null) {
                    continue;
                }
                if (pt.slow) {
                    slow.add(v);
                } else {
                    fast.add(v);
                }
            }
        }

        // 调用分配策略选择
        List<HostPort> selected = pickRoute(fast);
        // When no group is fast, the slow and recently failed groups are used as a fallback.
        if (selected.isEmpty()) {
            selected = pickRoute(slow);
        }

        // 没有服务器可用的情况
        if (selected.isEmpty()) {
            return selected;
        }

        // 将选择的服务器标记为正常状态
        PingTarget pt = pingCache.get(selected);
        // Clearing the flag lets a group picked from the fallback list rank as fast on the next
        // call until a ping or failure marks it slow again.
        if (pt != null) {
            pt.slow = false;
        }

        // 记录本次选中的服务器
        lastSelected = selected;
        return lastSelected;
    }

    @Override
    public DownloadPlan getConfig() {
        return routeTable;
    }

    @Override
    public void shutdown() {
        // Stops further ping rounds; the shared cache entries and lastSelected are kept.
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    // 服务器ping测试对象 - 整理好的服务器线路
    static class PingTarget implements Comparable<PingTarget> {
        // 该ping对象对应的服务器
        List<HostPort> route;
        // 当前ping对象的检测延迟
        long latency = Long.MAX_VALUE - 1;
        // 是否标记为慢的
        boolean slow = false;
        // 用于日志和统计的标签
        String label;

        /**
         * Expects a non-empty route; the label uses only the first host and port.
         */
        public PingTarget(List<HostPort> route) {
            this.route = route;
            this.label = String.format("Ping.%s:%d", route.get(0).host, route.get(0).port);
        }

        /**
         * Ascending latency; unmeasured targets start at Long.MAX_VALUE - 1, so they sort after
         * any measured one.
         */
        @Override
        public int compareTo(PingTarget that) {
            // 延迟低的排前面
            return Long.compare(this.latency, that.latency);
        }
    }
}
