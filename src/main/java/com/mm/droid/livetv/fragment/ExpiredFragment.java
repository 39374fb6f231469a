/*
 * Shows a full-screen dialog that cannot be dismissed, using the recharge reminder layout. The
 * window is configured in onActivityCreated and the view is inflated in onCreateView. Its later
 * button only writes a debug log line.
 */
package com.mm.droid.livetv.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;

import app.tv.core.main.Ids;
import app.tv.core.main.Layouts;

public class ExpiredFragment extends DialogFragment {


    public static final int ZERO_VALUE = 0;

    @Override
    public void onActivityCreated(Bundle bundle) {
        // The fullscreen flag and the no-title feature are applied before super.onActivityCreated,
        // because DialogFragment sets the dialog's content view there and requestFeature throws
        // once content has been added.
        requireDialog().getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requireDialog().getWindow().
                requestFeature(Window.FEATURE_NO_TITLE);
        super.onActivityCreated(bundle);

        // Color 0 has zero alpha, so the dialog background is transparent and only the inflated
        // layout shows; the window is then stretched to the full screen.
        requireDialog().getWindow().setBackgroundDrawable(new ColorDrawable(ZERO_VALUE));
        requireDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // The back key and outside touches cannot close it.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  inflater.inflate(Layouts.recharge_remind_mobile_fragment,container,false);
        Button button=(Button)view.findViewById(Ids.tv_recharge_later);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("jdoe","on button click :null");
            }
        });
        return view;
    }


}
