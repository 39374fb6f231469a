/*
 * Wraps another DetailCallback and records an SLA outcome before passing each detail-load, change
 * or error callback on to it. Success callbacks fire a hook with reason vodDetailSuccess. Error
 * callbacks compare the message with three localized strings to choose the reason hook. The hook
 * methods have empty bodies: the event name, tracker class and reason are carried only by their
 * @EventRoute annotations.
 */
package com.cv.media.m.meta.vod.detail.view;

import android.content.Context;

import com.cv.media.lib.common_utils.provider.AppContextHolder;
import com.cv.media.meta.MetaStringIds;
import com.cv.media.module.meta.vod.detail.DetailCallback;

import api.model.TvShowInfo;
import app.analytics.MetaBrowserSlaTracker;
import app.login.route.meta.EventRoute;

public class SLA_MetaBrowse_VideoDetailResponder implements DetailCallback{
    /**
     * Wrapped callback that receives every event after the SLA hook runs; each callback
     * dereferences it without a null check, so it must be set before any callback arrives.
     */
    DetailCallback next;

    @Override
    public void onLoaded(TvShowInfo tvShowInfo) {
        // The hook runs before forwarding, so the SLA end event is recorded even if the wrapped
        // callback throws.
        onResponseSingle_SLA();
        next.onLoaded(tvShowInfo);
    }

    @Override
    public void onChanged(TvShowInfo tvShowInfo) {
        // A changed result is recorded with the same vodDetailSuccess reason as a first load, but
        // through its own hook.
        onResponseMulti_SLA();
        next.onChanged(tvShowInfo);
    }

    @Override
    public void onError(Throwable throwable, String msg) {
        // The message is dereferenced directly, so a null msg throws here and the error is never
        // forwarded to next.
        Context context = AppContextHolder.getContext();
        // The first matching string wins; for example, a message equal to the
        // vod_detail_fetch_error string skips the first two checks and records fetchError.
        if (msg.equals(context.getString(MetaStringIds.vod_detail_no_info))){
            onError_NoInfo();
        }else if (msg.equals(context.getString(MetaStringIds.vod_detail_invalid_type))){
            onError_invalidType();
        }else if (msg.equals(context.getString(MetaStringIds.vod_detail_fetch_error))){
            onError_fetchError();
        }else {
            // Any message that matches none of the three strings, including a custom server
            // message, is recorded as netException.
            onError_netException();
        }

        next.onError(throwable,msg);
    }

    @EventRoute(event = "event_end", sla = MetaBrowserSlaTracker.class,
    reason = "noInfo")
    void onError_NoInfo(){

    }

    @EventRoute(event = "event_end", sla = MetaBrowserSlaTracker.class,
            reason = "fetchError")
    void onError_fetchError(){

    }

    @EventRoute(event = "event_end", sla = MetaBrowserSlaTracker.class,
            reason = "invalidType")
    void onError_invalidType(){

    }

    @EventRoute(event = "event_end", sla = MetaBrowserSlaTracker.class,
            reason = "netException")
    void onError_netException(){

    }

    @EventRoute(event = "event_end", sla = MetaBrowserSlaTracker.class,
            reason = "vodDetailSuccess")
    void onResponseMulti_SLA(){

    }

    @EventRoute(event = "event_end", sla = MetaBrowserSlaTracker.class)
    void onResponseSimilar_SLA(){

    }

    @EventRoute(event = "event_end", sla = MetaBrowserSlaTracker.class,
            reason = "vodDetailSuccess")
    void onResponseSingle_SLA(){

    }

}
