/*
 * Keeps, per source id, the list of stream sources fetched from EpgServer, the entry currently
 * selected, the uids already marked failed and the last status posted. Lookups pick a usable entry
 * from the cached list and fetch a fresh list asynchronously when none is usable, then rescan.
 * markSourceFailed records the selected uid as tried; switchUidIfNeeded then moves the entry to an
 * untried backup uid or, when every uid is tried, the selection is dropped so the next lookup
 * refetches. reportStreamStatus posts status changes on an IO thread and can trigger that marking.
 */
package com.mm.droid.livetv.util;

import com.mm.droid.livetv.model.BackupResource;
import com.mm.droid.livetv.model.Channel;
import com.mm.droid.livetv.model.PlainResponse;
import com.mm.droid.livetv.model.SourceEntry;
import com.mm.droid.livetv.model.SourceListResponse;
import com.mm.droid.livetv.model.SourceStatus;
import com.mm.droid.livetv.server.EpgServer;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

import rx.schedulers.Schedulers;
import rx.Observable;
import rx.functions.Action1;
import timber.log.Timber;

public class StreamSourceCache {

    /**
     * Fetched lists keyed by source id, replaced whole on each non-empty fetch.
     */
    private static Map<String,List<SourceEntry>> sourcesCache = new ConcurrentHashMap<String, List<SourceEntry>>();
    /**
     * Current pick per source id; its uid field is changed in place when a backup uid takes over.
     */
    private static Map<String,SourceEntry> selectedSources = new ConcurrentHashMap<String, SourceEntry>();
    /**
     * Failed uids per source id, cleared on each non-empty fetch so every uid of the new list gets
     * another chance.
     */
    private static Map<String,Set<String>> triedUids = new ConcurrentHashMap<String, Set<String>>();
    private static Map<String,SourceStatus> statusCache = new ConcurrentHashMap<String, SourceStatus>();

    public static void markSourceFailed(final String sourceId){
        if(org.apache.commons.lang3.StringUtils.isEmpty(sourceId)){
            return;
        }
        SourceEntry selectedSource = selectedSources.get(sourceId);
        if(selectedSource==null){
            return;
        }
        Set<String> tries = triedUids.get(sourceId);
        if(tries==null){
            tries = new HashSet<String>();
            triedUids.put(sourceId, tries);
        }
        tries.add(selectedSource.getUid());
        // switchUidIfNeeded returns true only when no untried uid remains. Example: with "u1" just
        // tried and backups [u1, u2], the entry switches to u2 and stays selected; with backups
        // [u1] only, the selection is removed.
        boolean switched = switchUidIfNeeded(selectedSource,null);
        if(switched){
            selectedSources.remove(sourceId);
        }
        return;
    }

    /**
     * Blocks the calling thread until loadSource calls back, which can include a network fetch;
     * the callback's argument is ignored and the answer is re-read from selectedSources.
     */
    public static SourceEntry getSourceBlocking(final String sourceId){
        if(org.apache.commons.lang3.StringUtils.isEmpty(sourceId)){
            return null;
        }
        SourceEntry s = selectedSources.get(sourceId);
        if(s!=null&&!switchUidIfNeeded(s,null)){
            return s;
        }
        final CountDownLatch latch = new CountDownLatch(1);
        loadSource(sourceId, new Action1<SourceEntry>() {
            @Override
            public void call(SourceEntry sourceEntry) {
                latch.countDown();
            }
        });
        try {
            // Interruption ends the wait early, and the method then returns whatever is selected
            // at that moment, possibly null.
            latch.await();
        } catch (InterruptedException e) {
            //do nothing
        }
        return selectedSources.get(sourceId);
    }

    private static void loadSource(final String sourceId, final Action1<SourceEntry> callback) {
        Timber.i("getEpgStreamSource");
        if(org.apache.commons.lang3.StringUtils.isEmpty(sourceId)){
            return;
        }
        SourceEntry s = selectedSources.get(sourceId);
        if (s == null) {
            List<SourceEntry> sources = sourcesCache.get(sourceId);
            if(sources!=null){
                // The loop does not break, so when several entries match, the last usable one
                // stays selected; the check also moves an exhausted entry to a backup uid as a
                // side effect.
                for (SourceEntry source : sources) {
                    if (!switchUidIfNeeded(source,null)&&org.apache.commons.lang3.StringUtils.equalsIgnoreCase(source.getSourceId(), sourceId)) {
                        selectedSources.put(sourceId, source);
                        s = source;
                    }
                }
            }
        }
        if (s == null) {
            fetchSources(sourceId, new Action1<Integer>() {
                @Override
                public void call(Integer integer) {
                    // A positive count means a new list was cached and the tries were cleared, so
                    // the rescan can succeed; zero means an empty or failed fetch, and the
                    // callback gets the selection only if it is still usable.
                    if (integer != null && integer > 0) {
                        Timber.i("getEpgStreamSource recursion[%s]", integer);
                        loadSource(sourceId, callback);
                    } else {
                        Timber.i("loadStreamSource [%s]", integer);
                        SourceEntry s = selectedSources.get(sourceId);
                        if(s!=null&&!switchUidIfNeeded(s,null)) {
                            callback.call(s);
                        }else{
                            callback.call(null);
                        }
                    }
                }
            });
        } else {
            callback.call(s);
        }
    }

    public static SourceEntry getValidSource(String sourceId){
        if(org.apache.commons.lang3.StringUtils.isEmpty(sourceId)){
            return null;
        }
        SourceEntry s = selectedSources.get(sourceId);
        if(s!=null&&!switchUidIfNeeded(s,null)){
            return s;
        }
        return null;
    }

    public static SourceStatus getSourceStatus(String sourceId){
        if(org.apache.commons.lang3.StringUtils.isEmpty(sourceId)){
            return null;
        }
        return statusCache.get(sourceId);
    }

    /**
     * Returns true when no usable uid exists, and null counts as unusable. If the current uid is
     * tried, the first backup with an untried uid becomes the entry's uid and false is returned; a
     * non-null channel also gets a 301 report of the switch.
     */
    private static boolean switchUidIfNeeded(SourceEntry current,Channel c){
        if(current==null){
            return true;
        }
        boolean bad = isUidTried(current.getSourceId(),current.getUid());
        if(bad){
            for (BackupResource res : current.getBackupRess()) {
                if(!isUidTried(current.getSourceId(),res.getUid())){
                    if(c!=null){
                        reportStreamStatus(c,false,301,String.format("Change stream source user[%s -> %s]",current.getUid(),res.getUid()));
                    }
                    current.setUid(res.getUid());
                    bad = false;
                    break;
                }
            }

        }
        return bad;
    }

    /**
     * An empty source id counts as tried, so entries without a source id are always unusable.
     */
    private static boolean isUidTried(String sourceId,String uid){
        if(org.apache.commons.lang3.StringUtils.isEmpty(sourceId)){
            return true;
        }
        Set<String> tries = triedUids.get(sourceId);
        return tries!=null&&tries.contains(uid);
    }

    public static boolean isClientStream(Channel channel){
        return org.apache.commons.lang3.StringUtils.containsIgnoreCase(channel.getStreamType(),"client");
    }

    /**
     * With no observeOn, callbacks run on the IO thread; the callback gets the list size for a
     * non-empty result and 0 for an empty result or an error.
     */
    private static void fetchSources(final String sourceId, final Action1<Integer> callback) {
        EpgServer.getInstance().getStreamSource(sourceId)
            .subscribeOn(Schedulers.io())
         .subscribe(
         new Action1<SourceListResponse>() {
            @Override
            public void call(SourceListResponse retval) {
                if(retval!=null&&retval.getSources()!=null&&!retval.getSources().isEmpty()){
                    sourcesCache.put(sourceId, retval.getSources());
                    triedUids.remove(sourceId);
                    if(callback!=null) {
                        callback.call(retval.getSources().size());
                    }
                }else{
                    if(callback!=null) {
                        callback.call(0);
                    }
                    Timber.w("loadStreamSource is empty, sourceId[%s]", sourceId);
                }

            }
        }
        , new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                Timber.e(e, "loadStreamSource failed");
                if(callback!=null) {
                    callback.call(0);
                }
            }
        });
    }

    /**
     * The returned action posts the list on an IO thread and only logs a null response, a nonzero
     * retCode or an error; the caches are unaffected.
     */
    private static Action1<List<SourceStatus>> createStatusPoster(final String sourceId){
        return new Action1<List<SourceStatus>>() {
            @Override
            public void call(List<SourceStatus> list) {
                EpgServer.getInstance().postStreamSourceStatus(list)
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<PlainResponse>() {
                    @Override
                    public void call(PlainResponse plainResponse) {
                        if(plainResponse==null){
                            Timber.e("post stream source status error[%s], null response",sourceId);
                        }else if(plainResponse.getRetCode()!=0){
                            Timber.e("post stream source status error[%s], [%s]",sourceId,plainResponse.getErrorMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        Timber.e(e,"post stream source status error[%s]",sourceId);
                    }
                });
            }
        };
    }

    /**
     * Runs on an IO thread because updateStatus may block in getSourceBlocking; channels without a
     * stream source are ignored.
     */
    public static void reportStreamStatus(final Channel channel , final boolean markFailed, final int code, final String msg){
        if(channel==null){
            return;
        }
        if(  org.apache.commons.lang3.StringUtils.isEmpty(channel.getStreamSource())){
            return;
        }
        Observable.just(1)
        .subscribeOn(Schedulers.io())
        .observeOn(Schedulers.io())
        .subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                boolean clientStream = isClientStream(channel);
                updateStatus(channel.getChannelId(),channel.getStreamSource(),clientStream,markFailed,code,msg);
            }
        });
    }

    private static void  updateStatus(String channelId,String sourceId,boolean isClientStream,boolean markFailed, int code, String msg){
        String uid = "";
        // Only client streams resolve a uid, possibly waiting on a fetch; other streams report an
        // empty uid.
        if(isClientStream) {
            SourceEntry source = getSourceBlocking(sourceId);
            if(source!=null){
                uid = source.getUid();
            }
        }
        SourceStatus status = new SourceStatus();
        status.setSourceId(sourceId);
        // Appends the channel id unless msg already contains it: msg "timeout" with channel "c1"
        // gives "timeout, channelId[c1]".
        status.setStatusMsg(org.apache.commons.lang3.StringUtils.contains(msg,channelId)==false?String.format("%s, channelId[%s]",msg,channelId):msg);
        status.setUid(uid);
        SourceStatus cached = getSourceStatus(sourceId);
        // Cached code 200 for uid u2 plus a -1 report for u2 gives 200; the same report for uid u3
        // keeps -1.
        if(code==-1){
            // -1 status use cached code
            if(cached!=null&&org.apache.commons.lang3.StringUtils.equals(cached.getUid(),status.getUid())&&org.apache.commons.lang3.StringUtils.equals(cached.getSourceId(),status.getSourceId())){
                status.setStatusCode(cached.getStatusCode());
            }else{
                status.setStatusCode(code);
            }
        }else{
            status.setStatusCode(code);
        }
        // Posting and caching happen only when SourceStatus.equals finds a difference, so repeated
        // identical reports send nothing.
        if(cached==null||cached.equals(status)==false) {
            createStatusPoster(sourceId).call(Collections.singletonList(status));
            cacheStatus(sourceId,status);
        }
        if(markFailed){
            markSourceFailed(sourceId);
        }
    }

    private static void cacheStatus(String sourceId, SourceStatus currentStatus) {
        if (org.apache.commons.lang3.StringUtils.isEmpty(sourceId)) {
            return;
        }
        if(currentStatus==null){
            return;
        }
        SourceStatus cached = statusCache.get(sourceId);
        // A -1 status is cached only when nothing is cached yet, so it never overwrites a real
        // code.
        if(cached==null||currentStatus.getStatusCode()!=-1){
            statusCache.put(sourceId,currentStatus);
        }
    }

    /**
     * With the cache entry gone, the next updateStatus for this source posts without comparing.
     */
    public static void clearStatus(String sourceId){
        if (org.apache.commons.lang3.StringUtils.isEmpty(sourceId)) {
            return;
        }
        statusCache.remove(sourceId);
    }
}
