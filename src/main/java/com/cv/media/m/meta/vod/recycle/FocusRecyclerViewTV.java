/*
 * Deprecated MetaRecyclerViewTV variant. When needRequestFocus is on, it takes over focus requests
 * arriving within 50 ms of lastFocusTime by focusing the requested view directly.
 */
package com.cv.media.m.meta.vod.recycle;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.cv.media.m.meta.vod.view.MetaRecyclerViewTV;

@Deprecated
public class FocusRecyclerViewTV extends MetaRecyclerViewTV {

    boolean needRequestFocus = false;

    public FocusRecyclerViewTV(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // 50ms 内直接让该 View 获取焦点
    @Override
    protected boolean interceptRequestFocus(View v) {
        // lastFocusTime comes from the superclass. Returning false leaves the request to the
        // default handling.
        if (needRequestFocus && System.currentTimeMillis() - lastFocusTime < 50) {
            v.requestFocus();
            return true;
        }
        return false;
    }

    public void setNeedRequestFocus(boolean bEnable){
        this.needRequestFocus = bEnable;
    }

    @Override
    public int getBaseline() {
        SystemClock.sleep(25);
        return super.getBaseline();
    }
}
