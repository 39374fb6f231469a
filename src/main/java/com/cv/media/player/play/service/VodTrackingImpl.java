/*
 * Turns playback milestones and failures into tracking events. Each public static tracking_ method
 * carries an EventRoute annotation naming its event, a reason for the event_end ones, and
 * PlaySlaTracker. Its body builds an AspectJ join point from a prebuilt static part and passes it
 * to the TrackingAspect singleton. The static parts live in static fields that class
 * initialization fills once, before any tracking method can run, and they are only read
 * afterwards. An instance adds a TrackingListener whose callbacks forward to a subset of the
 * static methods, with the playback-success callback emitting two events in a fixed order.
 */
package com.cv.media.player.play.service;

import app.analytics.PlaySlaTracker;
import app.analytics.TrackingAspect;
import app.login.route.meta.EventRoute;
import app.core.base.common.cdn.stream.listener.TrackingListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * The only per-instance state is the listener. Every tracking method is static, so an instance is
 * needed only to obtain a TrackingListener through getTrackingListener.
 */
public class VodTrackingImpl {
    /**
     * Cached static join point for tracking_requestData, reused on every call so only the light
     * runtime join point is built per event. Like every field in this block, it starts null and is
     * replaced by initJoinPoints during class initialization. The fields up to
     * isFirstBlockCachedForEngineSpec back methods whose event names start with event_play_.
     */
    private static JoinPoint.StaticPart requestDataSpec = null;
    private static JoinPoint.StaticPart requestLocalDataSpec = null;
    private static JoinPoint.StaticPart requestDownloadDataSpec = null;
    private static JoinPoint.StaticPart startConntectToPlayerSpec = null;
    private static JoinPoint.StaticPart connectedToPlayerSpec = null;
    /**
     * requestM3U8Spec and pushM3U8EndSpec back two separate events, one emitted from onRequestM3U8
     * and one from onPushM3U8End, so each stage gets its own join point.
     */
    private static JoinPoint.StaticPart requestM3U8Spec = null;
    private static JoinPoint.StaticPart pushM3U8EndSpec = null;
    private static JoinPoint.StaticPart requestFirstDataSpec = null;
    private static JoinPoint.StaticPart setVideoUrlToPlayerSpec = null;
    private static JoinPoint.StaticPart getFirstBlockDataFromEngineSpec = null;
    private static JoinPoint.StaticPart startPushDataToPlayerSpec = null;
    private static JoinPoint.StaticPart isFirstBlockCachedForEngineSpec = null;
    /**
     * This field and every field down to startProxyServiceErrorSpec back methods whose annotation
     * uses event_end with a reason string. Field order here is unrelated to the order in which
     * initJoinPoints assigns them.
     */
    private static JoinPoint.StaticPart noExistPlayUrlSpec = null;
    private static JoinPoint.StaticPart unknownPlayModeSpec = null;
    private static JoinPoint.StaticPart noRequestPlayUrlSpec = null;
    private static JoinPoint.StaticPart unsupportedProtocolSpec = null;
    private static JoinPoint.StaticPart unsupportedSiteSpec = null;
    private static JoinPoint.StaticPart startPlaybackEndNoTrailerUrlSpec = null;
    private static JoinPoint.StaticPart parsePornHubErrorSpec = null;
    private static JoinPoint.StaticPart noAvailablePlaysourceSpec = null;
    private static JoinPoint.StaticPart preloadFailedSpec = null;
    private static JoinPoint.StaticPart noTrailerAvailablePlaysourceSpec = null;
    private static JoinPoint.StaticPart invalidParamSpec = null;
    private static JoinPoint.StaticPart noExistParamSpec = null;
    private static JoinPoint.StaticPart playerErrorSpec = null;
    private static JoinPoint.StaticPart pressBackToExitSpec = null;
    private static JoinPoint.StaticPart startProxyServiceErrorSpec = null;
    /**
     * From here on the fields mostly back event_play_ milestones. The exceptions are
     * startPlaybackEndSpec and startPlayNextFailedSpec, which back event_end methods, and
     * startPlayNextSpec, which backs the only event_start method.
     */
    private static JoinPoint.StaticPart startEnterPlaybackInterfaceSpec = null;
    private static JoinPoint.StaticPart startPlaybackSuccessSpec = null;
    private static JoinPoint.StaticPart startInitDataForPlaySpec = null;
    private static JoinPoint.StaticPart startPlaybackEndSpec = null;
    private static JoinPoint.StaticPart startPreparePlaySpec = null;
    private static JoinPoint.StaticPart startPlayNextSpec = null;
    private static JoinPoint.StaticPart startProxyForPlaySpec = null;
    private static JoinPoint.StaticPart startPlayNextFailedSpec = null;
    private static JoinPoint.StaticPart startRequestPlayStreamUrlForMmrSpec = null;
    private static JoinPoint.StaticPart fetchPlayStreamUrlForMmrSpec = null;
    private static JoinPoint.StaticPart startRequestPlayStreamUrlForNewSpec = null;
    private static JoinPoint.StaticPart fetchPlayStreamUrlForNewSpec = null;
    private static JoinPoint.StaticPart startLocalProxyServiceForMptSpec = null;
    private static JoinPoint.StaticPart startMegaProxyServiceForMmrSpec = null;
    private static JoinPoint.StaticPart startStreamProxyServiceSpec = null;
    private static JoinPoint.StaticPart startTrailerProxyServiceSpec = null;
    private static JoinPoint.StaticPart startMpsProxyServiceSpec = null;
    private static JoinPoint.StaticPart preloadStartSpec = null;
    private static JoinPoint.StaticPart preloadEndSpec = null;
    private static JoinPoint.StaticPart newStreamProxySpec = null;
    private static JoinPoint.StaticPart startChannelSpec = null;
    private static JoinPoint.StaticPart setParamForEngineSpec = null;
    private static JoinPoint.StaticPart requestPlayIndexFileSpec = null;
    private static JoinPoint.StaticPart requestPlayIndexFileEndSpec = null;
    private static JoinPoint.StaticPart startVodChannelSpec = null;
    private static JoinPoint.StaticPart setChannelStateSpec = null;
    private static JoinPoint.StaticPart requestPlayIndexFileForMptCDNSpec = null;
    private static JoinPoint.StaticPart stopChannelSpec = null;
    private static JoinPoint.StaticPart requestDataByBlockNameSpec = null;

    /**
     * Assigned in the static block right after the join points are built. Being static final, it
     * must be assigned exactly once there, and it holds the simple name of VodTrackingImpl.
     */
    private static final String simpleClassName;

    // Builds the static join point of each tracked method for the tracking aspect.
    private static void initJoinPoints() {
        // The file name and class passed here become the source location that every static part
        // made by this factory reports.
        Factory jpFactory = new Factory("VodTrackingImpl.java", VodTrackingImpl.class);
        // Each statement pairs one field with one tracking method. The kind marks a
        // method-execution join point. The signature carries the method name, the declaring type
        // name, no parameters and a void return, and the final integer is stored in the join
        // point's source location. The name string is what the join point reports, so if a
        // tracking method is renamed without editing its string here, events keep reporting the
        // old name.
        startEnterPlaybackInterfaceSpec = jpFactory.makeSJP(JoinPoint.METHOD_EXECUTION, jpFactory.makeMethodSig("9", "tracking_startEnterPlaybackInterface", "com.cv.media.m.player.play.service.VodTrackingImpl", "", "", "", "void"), 147);
        startInitDataForPlaySpec = jpFactory.makeSJP(JoinPoint.METHOD_EXECUTION, jpFactory.makeMethodSig("9", "tracking_startInitDataForPlay", "com.cv.media.m.player.play.service.VodTrackingImpl", "", "", "", "void"), 152);
        startStreamProxyServiceSpec = jpFactory.makeSJP(JoinPoint.METHOD_EXECUTION, jpFactory.makeMethodSig("9", "tracking_startStreamProxyService", "com.cv.media.m.player.play.service.VodTrackingImpl", "", "", "", "void"), 196);
        startTrailerProxyServiceSpec = jpFactory.makeSJP(JoinPoint.METHOD_EXECUTION, jpFactory.makeMethodSig("9", "tracking_startTrailerProxyService", "com.cv.media.m.player.play.service.VodTrackingImpl", "", "", "", "void"), 201);
        startMpsProxyServiceSpec = jpFactory.makeSJP(JoinPoint.METHOD_EXECUTION, jpFactory.makeMethodSig("9", "tracking_startMpsProxyService", "com.cv.media.m.player.play.service.VodTrackingImpl", "", "", "", "void"), 206);
        preloadStartSpec = jpFactory.makeSJP(JoinPoint.METHOD_EXECUTION, jpFactory.makeMethodSig("9", "tracking_preloadStart", "com.cv.media.m.player.play.service.VodTrackingImpl", "", "", "", "void"), 211);
        preloadEndSpec = jpFactory.makeSJP(JoinPoint.METHOD_EXECUTION, jpFactory.makeMethodSig("9", "tracking_preloadEnd", "com.cv.media.m.player.play.service.VodTrackingImpl", "", "", "", "void"), 216);
        // The name string keeps the capital N of tracking_NewStreamProxy. Matching it exactly
        // keeps the reported signature consistent with the real method.
        newStreamProxySpec = jpFactory.makeSJP(JoinPoint.METHOD_EXECUTION, jpFactory.makeMethodSig("9", "tracking_NewStreamProxy", "com.cv.media.m.player.play.service.VodTrackingImpl", "", "", "", "void"), 221);
        startChannelSpec = jpFactory.makeSJP(JoinPoint.METHOD_EXECUTION, jpFactory.makeMethodSig("9", "tracking_startChannel", "com.cv.media.m.player.play.service.VodTrackingImpl", "", "", "", "void"), 226);
        setParamForEngineSpec = jpFactory.makeSJP(JoinPoint.METHOD_EXECUTION, jpFactory.makeMethodSig("9", "tracking_setParamForEngine", "com.cv.media.m.player.play.service.VodTrackingImpl", "", "", "", "void"), 231);
        requestPlayIndexFileSpec = jpFactory.makeSJP(JoinPoint.METHOD_EXECUTION, jpFactory.makeMethodSig("9", "tracking_requestPlayIndexFile", "com.cv.media.m.player.play.service.VodTrackingImpl", "", "", "", "void"), 236);
        requestPlayIndexFileEndSpec = jpFactory.makeSJP(JoinPoint.METHOD_EXECUTION, jpFactory.makeMethodSig("9", "tracking_requestPlayIndexFileEnd", "com.cv.media.m.player.play.service.VodTrackingImpl", "", "", "", "void"), 241);
        // Assignments do not follow field declaration order. Every field just has to be written
        // exactly once before the static block finishes.
        startPreparePlaySpec = jpFactory.makeSJP(JoinPoint.METHOD_EXECUTION, jpFactory.makeMethodSig("9", "tracking_startPreparePlay", "com.cv.media.m.player.play.service.VodTrackingImpl", "", "", "", "void"), 157);
        startVodChannelSpec = jpFactory.makeSJP(JoinPoint.METHOD_EXECUTION, jpFactory.makeMethodSig("9", "tracking_startVodChannel", "com.cv.media.m.player.play.service.VodTrackingImpl", "", "", "", "void"), 246);
        setChannelStateSpec = jpFactory.makeSJP(JoinPoint.METHOD_EXECUTION, jpFactory.makeMethodSig("9", "tracking_setChannelState", "com.cv.media.m.player.play.service.VodTrackingImpl", "", "", "", "void"), 251);
        requestPlayIndexFileForMptCDNSpec = jpFactory.makeSJP(JoinPoint.METHOD_EXECUTION, jpFactory.makeMethodSig("9", "tracking_requestPlayIndexFileForMptCDN", "com.cv.media.m.player.play.service.VodTrackingImpl", "", "", "", "void"), 256);
        stopChannelSpec = jpFactory.makeSJP(JoinPoint.METHOD_EXECUTION, jpFactory.makeMethodSig("9", "tracking_stopChannel", "com.cv.media.m.player.play.service.VodTrackingImpl", "", "", "", "void"), 261);
        requestDataByBlockNameSpec = jpFactory.makeSJP(JoinPoint.METHOD_EXECUTION, jpFactory.makeMethodSig("9", "tracking_requestDataByBlockName", "com.cv.media.m.player.play.service.VodTrackingImpl", "", "", "", "void"), 266);
        // The five entries from here to connectedToPlayerSpec all back methods that also have a
        // listener callback.
        requestDataSpec = jpFactory.makeSJP(JoinPoint.METHOD_EXECUTION, jpFactory.makeMethodSig("9", "tracking_requestData", "com.cv.media.m.player.play.service.VodTrackingImpl", "", "", "", "void"), 271);
        requestLocalDataSpec = jpFactory.makeSJP(JoinPoint.METHOD_EXECUTION, jpFactory.makeMethodSig("9", "tracking_requestLocalData", "com.cv.media.m.player.play.service.VodTrackingImpl", "", "", "", "void"), 276);
        requestDownloadDataSpec = jpFactory.makeSJP(JoinPoint.METHOD_EXECUTION, jpFactory.makeMethodSig("9", "tracking_requestDownloadData", "com.cv.media.m.player.play.service.VodTrackingImpl", "", "", "", "void"), 281);
        startConntectToPlayerSpec = jpFactory.makeSJP(JoinPoint.METHOD_EXECUTION, jpFactory.makeMethodSig("9", "tracking_startConntectToPlayer", "com.cv.media.m.player.play.service.VodTrackingImpl", "", "", "", "void"), 286);
        connectedToPlayerSpec = jpFactory.makeSJP(JoinPoint.METHOD_EXECUTION, jpFactory.makeMethodSig("9", "tracking_connectedToPlayer", "com.cv.media.m.player.play.service.VodTrackingImpl", "", "", "", "void"), 291);
        startProxyForPlaySpec = jpFactory.makeSJP(JoinPoint.METHOD_EXECUTION, jpFactory.makeMethodSig("9", "tracking_startProxyForPlay", "com.cv.media.m.player.play.service.VodTrackingImpl", "", "", "", "void"), 162);
        requestM3U8Spec = jpFactory.makeSJP(JoinPoint.METHOD_EXECUTION, jpFactory.makeMethodSig("9", "tracking_requestM3U8", "com.cv.media.m.player.play.service.VodTrackingImpl", "", "", "", "void"), 296);
        pushM3U8EndSpec = jpFactory.makeSJP(JoinPoint.METHOD_EXECUTION, jpFactory.makeMethodSig("9", "tracking_pushM3U8End", "com.cv.media.m.player.play.service.VodTrackingImpl", "", "", "", "void"), 301);
        requestFirstDataSpec = jpFactory.makeSJP(JoinPoint.METHOD_EXECUTION, jpFactory.makeMethodSig("9", "tracking_requestFirstData", "com.cv.media.m.player.play.service.VodTrackingImpl", "", "", "", "void"), 306);
        setVideoUrlToPlayerSpec = jpFactory.makeSJP(JoinPoint.METHOD_EXECUTION, jpFactory.makeMethodSig("9", "tracking_setVideoUrlToPlayer", "com.cv.media.m.player.play.service.VodTrackingImpl", "", "", "", "void"), 311);
        getFirstBlockDataFromEngineSpec = jpFactory.makeSJP(JoinPoint.METHOD_EXECUTION, jpFactory.makeMethodSig("9", "tracking_getFirstBlockDataFromEngine", "com.cv.media.m.player.play.service.VodTrackingImpl", "", "", "", "void"), 316);
        startPushDataToPlayerSpec = jpFactory.makeSJP(JoinPoint.METHOD_EXECUTION, jpFactory.makeMethodSig("9", "tracking_startPushDataToPlayer", "com.cv.media.m.player.play.service.VodTrackingImpl", "", "", "", "void"), 321);
        isFirstBlockCachedForEngineSpec = jpFactory.makeSJP(JoinPoint.METHOD_EXECUTION, jpFactory.makeMethodSig("9", "tracking_isFirstBlockCachedForEngine", "com.cv.media.m.player.play.service.VodTrackingImpl", "", "", "", "void"), 326);
        // The event_end failure entries begin here. They are interleaved with a few milestone
        // entries such as the MMR request start and fetch.
        noExistPlayUrlSpec = jpFactory.makeSJP(JoinPoint.METHOD_EXECUTION, jpFactory.makeMethodSig("9", "tracking_noExistPlayUrl", "com.cv.media.m.player.play.service.VodTrackingImpl", "", "", "", "void"), 332);
        unknownPlayModeSpec = jpFactory.makeSJP(JoinPoint.METHOD_EXECUTION, jpFactory.makeMethodSig("9", "tracking_unknownPlayMode", "com.cv.media.m.player.play.service.VodTrackingImpl", "", "", "", "void"), 337);
        noRequestPlayUrlSpec = jpFactory.makeSJP(JoinPoint.METHOD_EXECUTION, jpFactory.makeMethodSig("9", "tracking_noRequestPlayUrl", "com.cv.media.m.player.play.service.VodTrackingImpl", "", "", "", "void"), 342);
        // The MMR request has two entries, the request start here and the fetch further down. Each
        // stage therefore gets its own static part, and the New request below is split the same
        // way.
        startRequestPlayStreamUrlForMmrSpec = jpFactory.makeSJP(JoinPoint.METHOD_EXECUTION, jpFactory.makeMethodSig("9", "tracking_startRequestPlayStreamUrlForMmr", "com.cv.media.m.player.play.service.VodTrackingImpl", "", "", "", "void"), 167);
        unsupportedProtocolSpec = jpFactory.makeSJP(JoinPoint.METHOD_EXECUTION, jpFactory.makeMethodSig("9", "tracking_unsupportedProtocol", "com.cv.media.m.player.play.service.VodTrackingImpl", "", "", "", "void"), 347);
        unsupportedSiteSpec = jpFactory.makeSJP(JoinPoint.METHOD_EXECUTION, jpFactory.makeMethodSig("9", "tracking_unsupportedSite", "com.cv.media.m.player.play.service.VodTrackingImpl", "", "", "", "void"), 352);
        startPlaybackEndNoTrailerUrlSpec = jpFactory.makeSJP(JoinPoint.METHOD_EXECUTION, jpFactory.makeMethodSig("9", "tracking_startPlaybackEnd_noTrailerUrl", "com.cv.media.m.player.play.service.VodTrackingImpl", "", "", "", "void"), 357);
        parsePornHubErrorSpec = jpFactory.makeSJP(JoinPoint.METHOD_EXECUTION, jpFactory.makeMethodSig("9", "tracking_parsePornHubError", "com.cv.media.m.player.play.service.VodTrackingImpl", "", "", "", "void"), 362);
        noAvailablePlaysourceSpec = jpFactory.makeSJP(JoinPoint.METHOD_EXECUTION, jpFactory.makeMethodSig("9", "tracking_noAvailablePlaysource", "com.cv.media.m.player.play.service.VodTrackingImpl", "", "", "", "void"), 367);
        preloadFailedSpec = jpFactory.makeSJP(JoinPoint.METHOD_EXECUTION, jpFactory.makeMethodSig("9", "tracking_preloadFailed", "com.cv.media.m.player.play.service.VodTrackingImpl", "", "", "", "void"), 372);
        noTrailerAvailablePlaysourceSpec = jpFactory.makeSJP(JoinPoint.METHOD_EXECUTION, jpFactory.makeMethodSig("9", "tracking_noTrailerAvailablePlaysource", "com.cv.media.m.player.play.service.VodTrackingImpl", "", "", "", "void"), 377);
        invalidParamSpec = jpFactory.makeSJP(JoinPoint.METHOD_EXECUTION, jpFactory.makeMethodSig("9", "tracking_invalidParam", "com.cv.media.m.player.play.service.VodTrackingImpl", "", "", "", "void"), 382);
        noExistParamSpec = jpFactory.makeSJP(JoinPoint.METHOD_EXECUTION, jpFactory.makeMethodSig("9", "tracking_noExistParam", "com.cv.media.m.player.play.service.VodTrackingImpl", "", "", "", "void"), 387);
        playerErrorSpec = jpFactory.makeSJP(JoinPoint.METHOD_EXECUTION, jpFactory.makeMethodSig("9", "tracking_playerError", "com.cv.media.m.player.play.service.VodTrackingImpl", "", "", "", "void"), 392);
        // Second stage of the MMR request. Its method emits the fetch event, while
        // startRequestPlayStreamUrlForMmrSpec above covers the start.
        fetchPlayStreamUrlForMmrSpec = jpFactory.makeSJP(JoinPoint.METHOD_EXECUTION, jpFactory.makeMethodSig("9", "tracking_fetchPlayStreamUrlForMmr", "com.cv.media.m.player.play.service.VodTrackingImpl", "", "", "", "void"), 171);
        pressBackToExitSpec = jpFactory.makeSJP(JoinPoint.METHOD_EXECUTION, jpFactory.makeMethodSig("9", "tracking_pressBackToExit", "com.cv.media.m.player.play.service.VodTrackingImpl", "", "", "", "void"), 397);
        startProxyServiceErrorSpec = jpFactory.makeSJP(JoinPoint.METHOD_EXECUTION, jpFactory.makeMethodSig("9", "tracking_startProxyServiceError", "com.cv.media.m.player.play.service.VodTrackingImpl", "", "", "", "void"), 402);
        startPlaybackSuccessSpec = jpFactory.makeSJP(JoinPoint.METHOD_EXECUTION, jpFactory.makeMethodSig("9", "tracking_startPlaybackSuccess", "com.cv.media.m.player.play.service.VodTrackingImpl", "", "", "", "void"), 407);
        startPlaybackEndSpec = jpFactory.makeSJP(JoinPoint.METHOD_EXECUTION, jpFactory.makeMethodSig("9", "tracking_startPlaybackEnd", "com.cv.media.m.player.play.service.VodTrackingImpl", "", "", "", "void"), 412);
        startPlayNextSpec = jpFactory.makeSJP(JoinPoint.METHOD_EXECUTION, jpFactory.makeMethodSig("9", "tracking_startPlayNext", "com.cv.media.m.player.play.service.VodTrackingImpl", "", "", "", "void"), 417);
        startPlayNextFailedSpec = jpFactory.makeSJP(JoinPoint.METHOD_EXECUTION, jpFactory.makeMethodSig("9", "tracking_startPlayNextFailed", "com.cv.media.m.player.play.service.VodTrackingImpl", "", "", "", "void"), 422);
        startRequestPlayStreamUrlForNewSpec = jpFactory.makeSJP(JoinPoint.METHOD_EXECUTION, jpFactory.makeMethodSig("9", "tracking_startRequestPlayStreamUrlForNew", "com.cv.media.m.player.play.service.VodTrackingImpl", "", "", "", "void"), 176);
        fetchPlayStreamUrlForNewSpec = jpFactory.makeSJP(JoinPoint.METHOD_EXECUTION, jpFactory.makeMethodSig("9", "tracking_fetchPlayStreamUrlForNew", "com.cv.media.m.player.play.service.VodTrackingImpl", "", "", "", "void"), 181);
        startLocalProxyServiceForMptSpec = jpFactory.makeSJP(JoinPoint.METHOD_EXECUTION, jpFactory.makeMethodSig("9", "tracking_startLocalProxyServiceForMpt", "com.cv.media.m.player.play.service.VodTrackingImpl", "", "", "", "void"), 186);
        // Last entry. When adding a tracking method, add its field and an entry like this one;
        // otherwise that method passes a null static part to Factory.makeJP.
        startMegaProxyServiceForMmrSpec = jpFactory.makeSJP(JoinPoint.METHOD_EXECUTION, jpFactory.makeMethodSig("9", "tracking_startMegaProxyServiceForMmr", "com.cv.media.m.player.play.service.VodTrackingImpl", "", "", "", "void"), 191);
    }

    static {
        // Field initializers run in textual order before this block, so the null assignments on
        // the field declarations happen first and initJoinPoints then overwrites them. If this
        // block were moved above those declarations, their = null initializers would run
        // afterwards and reset every static part to null.
        initJoinPoints();
        // Runs after initJoinPoints, so the join point fields are already set by the time
        // simpleClassName is assigned. Both complete before any static tracking method can
        // execute.
        simpleClassName = VodTrackingImpl.class.getSimpleName();
    }

    /**
     * Every tracking method below follows this pattern. The annotation declares the event and the
     * sla class, and the body only builds a runtime join point from the cached static part and
     * hands it to TrackingAspect. It passes null for this and target because the method is static,
     * and the join point carries no arguments. This one is reached from onNewStreamProxy.
     */
    @EventRoute(event = "event_play_new_stream_proxy", sla = PlaySlaTracker.class)
    public static void tracking_NewStreamProxy() {
        // newStreamProxySpec is non-null here because calling this static method first triggers
        // class initialization, which runs initJoinPoints.
        TrackingAspect.getInstance().trackAnnotatedEvent(Factory.makeJP(newStreamProxySpec, null, null));
    }

    /**
     * Reached from onConnectedToPlayer. tracking_startConntectToPlayer, reached from
     * onStartConntectToPlayer, emits the separate start-connect event.
     */
    @EventRoute(event = "event_play_connected_to_player", sla = PlaySlaTracker.class)
    public static void tracking_connectedToPlayer() {
        TrackingAspect.getInstance().trackAnnotatedEvent(Factory.makeJP(connectedToPlayerSpec, null, null));
    }

    /**
     * Second stage of the MMR stream-URL request; tracking_startRequestPlayStreamUrlForMmr emits
     * the first. Neither is routed through the listener, so only a direct static call emits them.
     */
    @EventRoute(event = "event_play_fetch_play_stream_url_for_mmr", sla = PlaySlaTracker.class)
    public static void tracking_fetchPlayStreamUrlForMmr() {
        TrackingAspect.getInstance().trackAnnotatedEvent(Factory.makeJP(fetchPlayStreamUrlForMmrSpec, null, null));
    }

    /**
     * Second stage of the New stream-URL request, after tracking_startRequestPlayStreamUrlForNew.
     * Like the MMR pair, it is not routed through the listener.
     */
    @EventRoute(event = "event_play_fetch_play_stream_url_for_new", sla = PlaySlaTracker.class)
    public static void tracking_fetchPlayStreamUrlForNew() {
        TrackingAspect.getInstance().trackAnnotatedEvent(Factory.makeJP(fetchPlayStreamUrlForNewSpec, null, null));
    }

    /**
     * Not wired to any listener callback, so only a direct call emits this milestone.
     * tracking_isFirstBlockCachedForEngine is handled the same way.
     */
    @EventRoute(event = "event_play_get_first_block_data_from_engine", sla = PlaySlaTracker.class)
    public static void tracking_getFirstBlockDataFromEngine() {
        TrackingAspect.getInstance().trackAnnotatedEvent(Factory.makeJP(getFirstBlockDataFromEngineSpec, null, null));
    }

    /**
     * Reached from onInvalidParam. It shares event_end with the other failure methods, so its
     * reason string is the only annotation value that separates it from tracking_noExistParam.
     */
    @EventRoute(event = "event_end", reason = "invalid pm param", sla = PlaySlaTracker.class)
    public static void tracking_invalidParam() {
        TrackingAspect.getInstance().trackAnnotatedEvent(Factory.makeJP(invalidParamSpec, null, null));
    }

    /**
     * Emits its own milestone separate from tracking_getFirstBlockDataFromEngine. It has no
     * listener callback either.
     */
    @EventRoute(event = "event_play_is_first_block_cached_for_engine", sla = PlaySlaTracker.class)
    public static void tracking_isFirstBlockCachedForEngine() {
        TrackingAspect.getInstance().trackAnnotatedEvent(Factory.makeJP(isFirstBlockCachedForEngineSpec, null, null));
    }

    /**
     * Terminal failure with no listener callback. Its annotation differs from
     * tracking_noTrailerAvailablePlaysource only in the reason string.
     */
    @EventRoute(event = "event_end", reason = "no available playsource", sla = PlaySlaTracker.class)
    public static void tracking_noAvailablePlaysource() {
        TrackingAspect.getInstance().trackAnnotatedEvent(Factory.makeJP(noAvailablePlaysourceSpec, null, null));
    }

    /**
     * Reached from onNoExistParam. It is the missing-parameter counterpart of
     * tracking_invalidParam, and the two differ only in reason.
     */
    @EventRoute(event = "event_end", reason = "no exist pm param", sla = PlaySlaTracker.class)
    public static void tracking_noExistParam() {
        TrackingAspect.getInstance().trackAnnotatedEvent(Factory.makeJP(noExistParamSpec, null, null));
    }

    /**
     * Failure for a play URL that does not exist. tracking_noRequestPlayUrl below uses a different
     * reason for a URL that was never obtained.
     */
    @EventRoute(event = "event_end", reason = "play url no exist", sla = PlaySlaTracker.class)
    public static void tracking_noExistPlayUrl() {
        TrackingAspect.getInstance().trackAnnotatedEvent(Factory.makeJP(noExistPlayUrlSpec, null, null));
    }

    /**
     * Emits event_end with the not-obtained reason, which keeps it separate from
     * tracking_noExistPlayUrl.
     */
    @EventRoute(event = "event_end", reason = "not get the video play url", sla = PlaySlaTracker.class)
    public static void tracking_noRequestPlayUrl() {
        TrackingAspect.getInstance().trackAnnotatedEvent(Factory.makeJP(noRequestPlayUrlSpec, null, null));
    }

    /**
     * Trailer-specific counterpart of tracking_noAvailablePlaysource; only the reason string
     * differs.
     */
    @EventRoute(event = "event_end", reason = "no trailer available playsource", sla = PlaySlaTracker.class)
    public static void tracking_noTrailerAvailablePlaysource() {
        TrackingAspect.getInstance().trackAnnotatedEvent(Factory.makeJP(noTrailerAvailablePlaysourceSpec, null, null));
    }

    /**
     * Terminal failure for a play-URL parse error. Its reason string is the only annotation value
     * that sets it apart from the other event_end methods.
     */
    @EventRoute(event = "event_end", reason = "parse pornHub play url error", sla = PlaySlaTracker.class)
    public static void tracking_parsePornHubError() {
        TrackingAspect.getInstance().trackAnnotatedEvent(Factory.makeJP(parsePornHubErrorSpec, null, null));
    }

    /**
     * Generic player failure with no listener callback. Each call emits one event_end with the
     * player error reason.
     */
    @EventRoute(event = "event_end", reason = "player error", sla = PlaySlaTracker.class)
    public static void tracking_playerError() {
        TrackingAspect.getInstance().trackAnnotatedEvent(Factory.makeJP(playerErrorSpec, null, null));
    }

    /**
     * Closes the preload pair opened by tracking_preloadStart. A failed preload has its own
     * event_end method, tracking_preloadFailed.
     */
    @EventRoute(event = "event_play_preload_end", sla = PlaySlaTracker.class)
    public static void tracking_preloadEnd() {
        TrackingAspect.getInstance().trackAnnotatedEvent(Factory.makeJP(preloadEndSpec, null, null));
    }

    /**
     * Unlike tracking_preloadEnd, this emits event_end rather than an event_play_ milestone, so it
     * is reported as a terminal result.
     */
    @EventRoute(event = "event_end", reason = "preload failed", sla = PlaySlaTracker.class)
    public static void tracking_preloadFailed() {
        TrackingAspect.getInstance().trackAnnotatedEvent(Factory.makeJP(preloadFailedSpec, null, null));
    }

    /**
     * Opens the preload pair. None of the preload methods is routed through the listener.
     */
    @EventRoute(event = "event_play_preload_start", sla = PlaySlaTracker.class)
    public static void tracking_preloadStart() {
        TrackingAspect.getInstance().trackAnnotatedEvent(Factory.makeJP(preloadStartSpec, null, null));
    }

    /**
     * Terminal event whose reason records a user back-press rather than an error.
     */
    @EventRoute(event = "event_end", reason = "press back to exit", sla = PlaySlaTracker.class)
    public static void tracking_pressBackToExit() {
        TrackingAspect.getInstance().trackAnnotatedEvent(Factory.makeJP(pressBackToExitSpec, null, null));
    }

    /**
     * Reached from onPushM3U8End. The matching request event comes from tracking_requestM3U8
     * through onRequestM3U8.
     */
    @EventRoute(event = "event_play_push_m3u8_end_for_player", sla = PlaySlaTracker.class)
    public static void tracking_pushM3U8End() {
        TrackingAspect.getInstance().trackAnnotatedEvent(Factory.makeJP(pushM3U8EndSpec, null, null));
    }

    /**
     * Reached from onRequestData. It is the general data request, distinct from the by-block-name,
     * local and download variants that follow.
     */
    @EventRoute(event = "event_play_request_data_for_engine", sla = PlaySlaTracker.class)
    public static void tracking_requestData() {
        TrackingAspect.getInstance().trackAnnotatedEvent(Factory.makeJP(requestDataSpec, null, null));
    }

    /**
     * Reached from onRequestDataByBlockName. The event string is used exactly as written, and any
     * event matching must use it verbatim.
     */
    @EventRoute(event = "event_play_request_data_by_bock_name_for_engine", sla = PlaySlaTracker.class)
    public static void tracking_requestDataByBlockName() {
        TrackingAspect.getInstance().trackAnnotatedEvent(Factory.makeJP(requestDataByBlockNameSpec, null, null));
    }

    /**
     * Reached from onRequestDownloadData. Its local counterpart is tracking_requestLocalData.
     */
    @EventRoute(event = "event_play_request_download_data", sla = PlaySlaTracker.class)
    public static void tracking_requestDownloadData() {
        TrackingAspect.getInstance().trackAnnotatedEvent(Factory.makeJP(requestDownloadDataSpec, null, null));
    }

    /**
     * Reached from onRequestFirstData. It emits its own event separate from the general
     * tracking_requestData.
     */
    @EventRoute(event = "event_play_request_first_data_for_player", sla = PlaySlaTracker.class)
    public static void tracking_requestFirstData() {
        TrackingAspect.getInstance().trackAnnotatedEvent(Factory.makeJP(requestFirstDataSpec, null, null));
    }

    /**
     * Reached from onRequestLocalData. Its download counterpart is tracking_requestDownloadData.
     */
    @EventRoute(event = "event_play_request_local_data", sla = PlaySlaTracker.class)
    public static void tracking_requestLocalData() {
        TrackingAspect.getInstance().trackAnnotatedEvent(Factory.makeJP(requestLocalDataSpec, null, null));
    }

    /**
     * Reached from onRequestM3U8. tracking_pushM3U8End emits the corresponding end event.
     */
    @EventRoute(event = "event_play_request_m3u8_for_player", sla = PlaySlaTracker.class)
    public static void tracking_requestM3U8() {
        TrackingAspect.getInstance().trackAnnotatedEvent(Factory.makeJP(requestM3U8Spec, null, null));
    }

    /**
     * Reached from onRequestPlayIndexFile. It opens the pair that tracking_requestPlayIndexFileEnd
     * closes.
     */
    @EventRoute(event = "event_play_request_play_index_file", sla = PlaySlaTracker.class)
    public static void tracking_requestPlayIndexFile() {
        TrackingAspect.getInstance().trackAnnotatedEvent(Factory.makeJP(requestPlayIndexFileSpec, null, null));
    }

    /**
     * Reached from onRequestPlayIndexFileEnd. Its event string ends in upper-case END, and matches
     * on it are case-sensitive.
     */
    @EventRoute(event = "event_play_request_play_index_file_END", sla = PlaySlaTracker.class)
    public static void tracking_requestPlayIndexFileEnd() {
        TrackingAspect.getInstance().trackAnnotatedEvent(Factory.makeJP(requestPlayIndexFileEndSpec, null, null));
    }

    /**
     * Reached from onRequestPlayIndexFileForMptCDN. It emits its own event apart from the plain
     * index-file request.
     */
    @EventRoute(event = "event_play_request_play_index_file_for_mptcdn", sla = PlaySlaTracker.class)
    public static void tracking_requestPlayIndexFileForMptCDN() {
        TrackingAspect.getInstance().trackAnnotatedEvent(Factory.makeJP(requestPlayIndexFileForMptCDNSpec, null, null));
    }

    /**
     * Reached from onSetChannelState.
     */
    @EventRoute(event = "event_play_set_channel_state_for_engine", sla = PlaySlaTracker.class)
    public static void tracking_setChannelState() {
        TrackingAspect.getInstance().trackAnnotatedEvent(Factory.makeJP(setChannelStateSpec, null, null));
    }

    /**
     * Reached from onSetParamForEngine.
     */
    @EventRoute(event = "event_play_set_param_for_engine", sla = PlaySlaTracker.class)
    public static void tracking_setParamForEngine() {
        TrackingAspect.getInstance().trackAnnotatedEvent(Factory.makeJP(setParamForEngineSpec, null, null));
    }

    /**
     * Reached from onSetVideoUrlToPlayer.
     */
    @EventRoute(event = "event_play_set_video_url_to_player", sla = PlaySlaTracker.class)
    public static void tracking_setVideoUrlToPlayer() {
        TrackingAspect.getInstance().trackAnnotatedEvent(Factory.makeJP(setVideoUrlToPlayerSpec, null, null));
    }

    /**
     * Reached from onStartChannel. tracking_startVodChannel emits a separate event through
     * onStartVodChannel.
     */
    @EventRoute(event = "event_play_start_channel", sla = PlaySlaTracker.class)
    public static void tracking_startChannel() {
        TrackingAspect.getInstance().trackAnnotatedEvent(Factory.makeJP(startChannelSpec, null, null));
    }

    /**
     * Reached from onStartConntectToPlayer. The name is spelled as it stands in the listener
     * interface, its static part and its signature string, and all three must stay identical.
     */
    @EventRoute(event = "event_play_start_connect_to_player", sla = PlaySlaTracker.class)
    public static void tracking_startConntectToPlayer() {
        TrackingAspect.getInstance().trackAnnotatedEvent(Factory.makeJP(startConntectToPlayerSpec, null, null));
    }

    /**
     * Not routed through the listener; a direct call emits this milestone.
     */
    @EventRoute(event = "event_play_start_enter_playback_interface", sla = PlaySlaTracker.class)
    public static void tracking_startEnterPlaybackInterface() {
        TrackingAspect.getInstance().trackAnnotatedEvent(Factory.makeJP(startEnterPlaybackInterfaceSpec, null, null));
    }

    /**
     * Direct-call milestone with no listener callback, like tracking_startPreparePlay and
     * tracking_startProxyForPlay.
     */
    @EventRoute(event = "event_play_start_init_data_for_play", sla = PlaySlaTracker.class)
    public static void tracking_startInitDataForPlay() {
        TrackingAspect.getInstance().trackAnnotatedEvent(Factory.makeJP(startInitDataForPlaySpec, null, null));
    }

    /**
     * Its event string ends in mrt while the method and static part use Mpt. Trackers see the
     * event string, not the method name.
     */
    @EventRoute(event = "event_play_start_local_proxy_service_for_mrt", sla = PlaySlaTracker.class)
    public static void tracking_startLocalProxyServiceForMpt() {
        TrackingAspect.getInstance().trackAnnotatedEvent(Factory.makeJP(startLocalProxyServiceForMptSpec, null, null));
    }

    /**
     * Direct-call milestone for the MMR proxy service start. It has no listener callback.
     */
    @EventRoute(event = "event_play_start_mega_proxy_service_for_mmr", sla = PlaySlaTracker.class)
    public static void tracking_startMegaProxyServiceForMmr() {
        TrackingAspect.getInstance().trackAnnotatedEvent(Factory.makeJP(startMegaProxyServiceForMmrSpec, null, null));
    }

    /**
     * Direct-call milestone; each proxy-service variant has its own method and static part.
     */
    @EventRoute(event = "event_play_start_mps_proxy_service", sla = PlaySlaTracker.class)
    public static void tracking_startMpsProxyService() {
        TrackingAspect.getInstance().trackAnnotatedEvent(Factory.makeJP(startMpsProxyServiceSpec, null, null));
    }

    /**
     * The only method in this class whose event is event_start. Its failure counterpart,
     * tracking_startPlayNextFailed, emits event_end with the autoplay reason.
     */
    @EventRoute(event = "event_start", sla = PlaySlaTracker.class)
    public static void tracking_startPlayNext() {
        TrackingAspect.getInstance().trackAnnotatedEvent(Factory.makeJP(startPlayNextSpec, null, null));
    }

    /**
     * event_end for a failed move to the next episode, following the event_start emitted by
     * tracking_startPlayNext.
     */
    @EventRoute(event = "event_end", reason = "autoplay next episode failed", sla = PlaySlaTracker.class)
    public static void tracking_startPlayNextFailed() {
        TrackingAspect.getInstance().trackAnnotatedEvent(Factory.makeJP(startPlayNextFailedSpec, null, null));
    }

    /**
     * Emits event_end with the success reason. onStartPlaybackSuccess calls it right after
     * tracking_startPlaybackSuccess, so a successful start yields the
     * event_play_start_playback_success milestone and then this event_end.
     */
    @EventRoute(event = "event_end", reason = "start playback success", sla = PlaySlaTracker.class)
    public static void tracking_startPlaybackEnd() {
        TrackingAspect.getInstance().trackAnnotatedEvent(Factory.makeJP(startPlaybackEndSpec, null, null));
    }

    /**
     * Shares the startPlaybackEnd prefix but carries the trailer-URL error reason. It is separate
     * from tracking_noTrailerAvailablePlaysource, which reports a missing trailer source.
     */
    @EventRoute(event = "event_end", reason = "request trailer url error", sla = PlaySlaTracker.class)
    public static void tracking_startPlaybackEnd_noTrailerUrl() {
        TrackingAspect.getInstance().trackAnnotatedEvent(Factory.makeJP(startPlaybackEndNoTrailerUrlSpec, null, null));
    }

    /**
     * Reached from onStartPlaybackSuccess, always immediately before tracking_startPlaybackEnd.
     */
    @EventRoute(event = "event_play_start_playback_success", sla = PlaySlaTracker.class)
    public static void tracking_startPlaybackSuccess() {
        TrackingAspect.getInstance().trackAnnotatedEvent(Factory.makeJP(startPlaybackSuccessSpec, null, null));
    }

    /**
     * Direct-call milestone with no listener callback.
     */
    @EventRoute(event = "event_play_start_prepare_play", sla = PlaySlaTracker.class)
    public static void tracking_startPreparePlay() {
        TrackingAspect.getInstance().trackAnnotatedEvent(Factory.makeJP(startPreparePlaySpec, null, null));
    }

    /**
     * Direct-call milestone with no listener callback.
     */
    @EventRoute(event = "event_play_start_proxy_for_play", sla = PlaySlaTracker.class)
    public static void tracking_startProxyForPlay() {
        TrackingAspect.getInstance().trackAnnotatedEvent(Factory.makeJP(startProxyForPlaySpec, null, null));
    }

    /**
     * Terminal failure for a proxy service that could not start. It applies to any of the
     * proxy-service variants tracked above.
     */
    @EventRoute(event = "event_end", reason = "start proxy service error", sla = PlaySlaTracker.class)
    public static void tracking_startProxyServiceError() {
        TrackingAspect.getInstance().trackAnnotatedEvent(Factory.makeJP(startProxyServiceErrorSpec, null, null));
    }

    /**
     * Direct-call milestone with no listener callback. It is distinct from the listener-routed
     * tracking_requestFirstData.
     */
    @EventRoute(event = "event_play_start_push_data_to_player", sla = PlaySlaTracker.class)
    public static void tracking_startPushDataToPlayer() {
        TrackingAspect.getInstance().trackAnnotatedEvent(Factory.makeJP(startPushDataToPlayerSpec, null, null));
    }

    /**
     * First stage of the MMR stream-URL request; tracking_fetchPlayStreamUrlForMmr emits the
     * second.
     */
    @EventRoute(event = "event_play_start_request_play_stream_url_for_mmr", sla = PlaySlaTracker.class)
    public static void tracking_startRequestPlayStreamUrlForMmr() {
        TrackingAspect.getInstance().trackAnnotatedEvent(Factory.makeJP(startRequestPlayStreamUrlForMmrSpec, null, null));
    }

    /**
     * First stage of the New stream-URL request; tracking_fetchPlayStreamUrlForNew emits the
     * second.
     */
    @EventRoute(event = "event_play_start_request_play_stream_url_for_new", sla = PlaySlaTracker.class)
    public static void tracking_startRequestPlayStreamUrlForNew() {
        TrackingAspect.getInstance().trackAnnotatedEvent(Factory.makeJP(startRequestPlayStreamUrlForNewSpec, null, null));
    }

    /**
     * Direct-call milestone, one of several proxy-service start events that each have their own
     * static part.
     */
    @EventRoute(event = "event_play_start_stream_proxy_service", sla = PlaySlaTracker.class)
    public static void tracking_startStreamProxyService() {
        TrackingAspect.getInstance().trackAnnotatedEvent(Factory.makeJP(startStreamProxyServiceSpec, null, null));
    }

    /**
     * Trailer variant of the proxy-service start events. Trailer failures use the separate
     * event_end methods above.
     */
    @EventRoute(event = "event_play_start_trailer_proxy_service", sla = PlaySlaTracker.class)
    public static void tracking_startTrailerProxyService() {
        TrackingAspect.getInstance().trackAnnotatedEvent(Factory.makeJP(startTrailerProxyServiceSpec, null, null));
    }

    /**
     * Reached from onStartVodChannel. It is distinct from the generic tracking_startChannel.
     */
    @EventRoute(event = "event_play_start_vod_channel_for_engine", sla = PlaySlaTracker.class)
    public static void tracking_startVodChannel() {
        TrackingAspect.getInstance().trackAnnotatedEvent(Factory.makeJP(startVodChannelSpec, null, null));
    }

    /**
     * Reached from onStopChannel.
     */
    @EventRoute(event = "event_play_stop_channel_for_engine", sla = PlaySlaTracker.class)
    public static void tracking_stopChannel() {
        TrackingAspect.getInstance().trackAnnotatedEvent(Factory.makeJP(stopChannelSpec, null, null));
    }

    /**
     * Terminal failure with no listener callback.
     */
    @EventRoute(event = "event_end", reason = "unknown play mode", sla = PlaySlaTracker.class)
    public static void tracking_unknownPlayMode() {
        TrackingAspect.getInstance().trackAnnotatedEvent(Factory.makeJP(unknownPlayModeSpec, null, null));
    }

    /**
     * Terminal failure with no listener callback; it differs from tracking_unsupportedSite only in
     * reason.
     */
    @EventRoute(event = "event_end", reason = "unsupported protocol", sla = PlaySlaTracker.class)
    public static void tracking_unsupportedProtocol() {
        TrackingAspect.getInstance().trackAnnotatedEvent(Factory.makeJP(unsupportedProtocolSpec, null, null));
    }

    /**
     * Last event_end variant. Any new failure reason needs a method shaped like this one plus its
     * own static part and initJoinPoints entry.
     */
    @EventRoute(event = "event_end", reason = "unsupported site", sla = PlaySlaTracker.class)
    public static void tracking_unsupportedSite() {
        TrackingAspect.getInstance().trackAnnotatedEvent(Factory.makeJP(unsupportedSiteSpec, null, null));
    }


    /**
     * Created per instance, but each callback only forwards to a static tracking method, so every
     * instance's listener emits the same events. Most callbacks map to exactly one method;
     * onStartPlaybackSuccess emits two.
     */
    private TrackingListener trackingListener = new TrackingListener() {
        @Override
        public void onInvalidParam() {
            // A parameter-validation failure reported through the listener becomes a terminal
            // event_end here.
            tracking_invalidParam();
        }

        @Override
        public void onRequestPlayIndexFile() {
            // Opens the index-file pair that onRequestPlayIndexFileEnd closes.
            tracking_requestPlayIndexFile();
        }

        @Override
        public void onStopChannel() {
            // Forwards the channel stop to its milestone.
            tracking_stopChannel();
        }

        @Override
        public void onRequestLocalData() {
            tracking_requestLocalData();
        }

        @Override
        public void onRequestPlayIndexFileForMptCDN() {
            // Kept separate from onRequestPlayIndexFile so the two index-file requests produce
            // different events.
            tracking_requestPlayIndexFileForMptCDN();
        }

        @Override
        public void onRequestDataByBlockName() {
            tracking_requestDataByBlockName();
        }

        @Override
        public void onRequestPlayIndexFileEnd() {
            // Closing half of the index-file request pair.
            tracking_requestPlayIndexFileEnd();
        }

        @Override
        public void onStartConntectToPlayer() {
            // Start half of the player connection; onConnectedToPlayer reports completion.
            tracking_startConntectToPlayer();
        }

        @Override
        public void onPushM3U8End() {
            // End half of the M3U8 pair opened by onRequestM3U8.
            tracking_pushM3U8End();
        }

        @Override
        public void onNoExistParam() {
            // Missing-parameter failure; it emits event_end like onInvalidParam but with its own
            // reason.
            tracking_noExistParam();
        }

        @Override
        public void onSetParamForEngine() {
            // Forwards the engine parameter step to its milestone.
            tracking_setParamForEngine();
        }

        @Override
        public void onStartVodChannel() {
            // Forwards to the VOD-specific channel start, not the generic one in onStartChannel.
            tracking_startVodChannel();
        }

        @Override
        public void onStartChannel() {
            tracking_startChannel();
        }

        @Override
        public void onStartPlaybackSuccess() {
            // The milestone is emitted first and the success event_end second. Swapping these
            // lines would put the closing event_end ahead of the success milestone.
            tracking_startPlaybackSuccess();
            tracking_startPlaybackEnd();
        }

        @Override
        public void onSetChannelState() {
            // Forwards the channel state change to its milestone.
            tracking_setChannelState();
        }

        @Override
        public void onSetVideoUrlToPlayer() {
            tracking_setVideoUrlToPlayer();
        }

        @Override
        public void onRequestData() {
            // General data request; the block-name, local and download requests have their own
            // callbacks.
            tracking_requestData();
        }

        @Override
        public void onRequestM3U8() {
            tracking_requestM3U8();
        }

        @Override
        public void onRequestFirstData() {
            tracking_requestFirstData();
        }

        @Override
        public void onRequestDownloadData() {
            // Download variant of the data requests.
            tracking_requestDownloadData();
        }

        @Override
        public void onNewStreamProxy() {
            // Forwards to tracking_NewStreamProxy, whose name keeps the capital N.
            tracking_NewStreamProxy();
        }

        @Override
        public void onConnectedToPlayer() {
            // Completion half of the player connection started in onStartConntectToPlayer.
            tracking_connectedToPlayer();
        }
    };

    /**
     * Returns this instance's single listener object, so repeated calls give the same reference.
     */
    public TrackingListener getTrackingListener() {
        return trackingListener;
    }
}
