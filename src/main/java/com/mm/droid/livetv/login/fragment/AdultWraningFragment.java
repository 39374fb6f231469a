/*
 * Shows an adult-content warning with two notes, each taken from config or a bundled resource,
 * plus exit and enter buttons. show() attaches the fragment with a WarningListener. onCreateView
 * binds the views, fills the notes and wires the clicks. Either button removes the fragment and
 * then calls the matching listener method.
 */
package com.mm.droid.livetv.login.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.core.TypefaceUtils;
import com.mm.droid.livetv.LayoutIds;
import com.mm.droid.livetv.ResourceIds;
import com.mm.droid.livetv.ResourceIds2;
import com.mm.droid.livetv.account2.AccountManager;

public class AdultWraningFragment extends Fragment implements View.OnClickListener {
    private View rootView;
    private TextView exitButton, enterButton, remindOneText, remindTwoText;

    private String tag = getClass().getSimpleName();
    private WarningListener listener;

    /**
     * Config values under the two keys override the bundled strings, and both are rendered as
     * HTML.
     */
    private void setContent() {
        String remindOne = AccountManager.getInstance().getCfgString("attention_remind_one",
                getResources().getString(ResourceIds2.attention_remind_1));

        String remindTwo = AccountManager.getInstance().getCfgString("attention_remind_two",
                getResources().getString(ResourceIds2.attention_remind_2));

        remindOneText.setText(Html.fromHtml(remindOne));
        remindTwoText.setText(Html.fromHtml(remindTwo));
    }

    private void setListeners() {
        exitButton.setOnClickListener(this);
        enterButton.setOnClickListener(this);
    }

    private void findViews() {
        exitButton = rootView.findViewById(ResourceIds.btn_exit);
        enterButton = rootView.findViewById(ResourceIds.btn_enter);
        remindOneText = rootView.findViewById(ResourceIds.tv_remind_1);
        remindTwoText = rootView.findViewById(ResourceIds.tv_remind_2);
        TypefaceUtils.applyMedium(exitButton);
        TypefaceUtils.applyMedium(enterButton);
        TypefaceUtils.applyRegular(remindOneText);
        TypefaceUtils.applyLight(remindTwoText);

        // Focus goes to enter, so confirming is the default action.
        enterButton.requestFocus();
    }

    public static AdultWraningFragment newInstance() {
        AdultWraningFragment fragment = new AdultWraningFragment();
        return fragment;
    }

    /**
     * The listener lives only in a field, so without it both buttons do nothing.
     */
    public static void show(FragmentManager fm, int contentId, WarningListener listener) {
        AdultWraningFragment fragment = newInstance();
        fragment.listener = listener;
        fm.beginTransaction().add(contentId, fragment, fragment.tag).commit();
    }

    @Override
    public void onClick(View v) {
        // Each branch commits the removal before notifying, so the listener runs with the fragment
        // already scheduled to leave. With no listener the fragment stays and the click is
        // ignored.
        switch (v.getId()) {
            case ResourceIds.btn_exit:
                if (listener != null) {
                    getFragmentManager().beginTransaction().remove(this).commit();
                    listener.onExit();
                }
                break;
            case ResourceIds.btn_enter:
                if (listener != null) {
                    getFragmentManager().beginTransaction().remove(this).commit();
                    listener.next();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.adult_warning_fragment, container, false);
        findViews();
        setContent();
        setListeners();
        return rootView;
    }

    /**
     * next() follows acceptance and onExit() follows refusal.
     */
    public interface WarningListener {
        void next();

        void onExit();
    }
}
