/*
 * Shows the adult_expired_fragment layout as a dialog with an exit button and a to-login button,
 * styled through TypefaceUtils. onClick tells the two buttons apart by view id.
 */
package com.mm.droid.livetv.load;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.tv.core.main.Ids;
import app.tv.core.main.Layouts;
import app.core.TypefaceUtils;

public class ExpiredRemindDialogFragment extends DialogFragment implements View.OnClickListener {

    public View rootView;
    public TextView exitButton;
    public TextView toLoginButton;
    public TextView titleText;
    public TextView remindText;

    public ExpiredRemindDialogFragment() {
        getClass().getSimpleName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(Layouts.adult_expired_fragment, container, false);


        exitButton = (TextView) rootView.findViewById(Ids.btn_exit);
        toLoginButton = (TextView) rootView.findViewById(Ids.btn_tologin);
        titleText = (TextView) rootView.findViewById(Ids.tv_title);
        remindText = (TextView) rootView.findViewById(Ids.tv_remind);
        // Exit gets the initial focus, so key navigation starts there.
        exitButton.requestFocus();
        TypefaceUtils.applyMedium(titleText);
        // Only tv_remind is null-checked, so a layout variant may omit it. The title and both
        // buttons must exist, or the typeface calls and the listener setup throw
        // NullPointerException.
        if (remindText != null) {
            TypefaceUtils.applyLight(remindText);
        }
        TypefaceUtils.applyMedium(exitButton);
        TypefaceUtils.applyMedium(toLoginButton);

        exitButton.setOnClickListener(this);
        toLoginButton.setOnClickListener(this);
        return rootView;
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == Ids.btn_exit) {

        } else if (id == Ids.btn_tologin) {

        }
    }
}
