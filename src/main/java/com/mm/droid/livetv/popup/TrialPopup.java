/*
 * Shows a small, fixed-size, non-focusable popup that tells the user how many days remain,
 * together with a free-trial notice. The views are inflated and styled first, and the text is then
 * bound once from the account's days-to-expire count. The number shown is therefore the one read
 * when the popup was constructed.
 */
package com.mm.droid.livetv.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.core.TypefaceUtils;

import com.mm.droid.livetv.DrawableResources;
import com.mm.droid.livetv.LayoutIds;
import com.mm.droid.livetv.ResourceIds;
import com.mm.droid.livetv.ResourceIds2;
import com.mm.droid.livetv.StyleIds;
import com.mm.droid.livetv.account2.AccountManager;

public class TrialPopup extends PopupWindow {

    private View contentView;
    private LayoutInflater inflater;
    private TextView tipText;
    private TextView tipText2;
    private Context context;
    private float alpha = 1.0f;
    private long duration = 500;
    public TrialPopup(Context context) {
        super(context);
        this.context = context;
        inflater = LayoutInflater.from(context);
        initViews();
        bindText();
    }
    @SuppressLint("RestrictedApi")
    private void bindText() {
        int days = AccountManager.getInstance().getDaysToExpire();
        tipText.setText(context.getString(ResourceIds2.remind_days,""+days));
        tipText2.setText(context.getString(ResourceIds2.free_trial_period));
    }
    @SuppressLint("RestrictedApi")
    private void initViews() {
        contentView = inflater.inflate(LayoutIds.popup_trial, null);
        setContentView(contentView);
        // Not focusable, so keys stay with the window underneath; outside touches are enabled
        // below.
        setFocusable(false);
        setBackgroundDrawable(context.getResources().getDrawable(DrawableResources.icon_transport));
        setOutsideTouchable(true);
        // A square popup of 150 by 150 units, scaled for the screen.
        setHeight(com.mm.droid.livetv.util.ScreenUtils.scale(150));
        setWidth(com.mm.droid.livetv.util.ScreenUtils.scale(150));
        setAnimationStyle(StyleIds.AnimationFade);

        tipText = (TextView) contentView.findViewById(ResourceIds.tv_trial_tip);
        tipText2 = (TextView) contentView.findViewById(ResourceIds.tv_trial_tip2);
        TypefaceUtils.applyLight(tipText);
        TypefaceUtils.applyLight(tipText2);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
    }

}
