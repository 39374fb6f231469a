/*
 * A dialog for choosing a playback speed of 0.5x, 1.0x, 1.5x or 2.0x. onCreate takes the starting
 * speed from the "event_current_speed" argument. onCreateView inflates the layout, binds the
 * views, wires the listeners and makes the matching button focusable; onStart then centres and
 * sizes the window. Tapping a speed button only records that speed and highlights its button.
 * Confirm hands the recorded speed to the callback, and cancel closes the dialog without reporting
 * anything.
 */
package com.cv.media.module.player.reportlog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.log.Logger;

import com.cv.media.player.ColorRes;
import com.cv.media.player.Dimens;
import com.cv.media.player.LayoutRes;
import com.cv.media.player.PlayerIds;

public class SpeedDialog extends DialogFragment {
    public static final String TAG = SpeedDialog.class.getSimpleName();

    public interface SpeedCallback {
        void onSpeedSelected(float speed);
    }

    /**
     * Only read on confirm; if it is null, confirm logs an error and still closes the dialog.
     */
    private SpeedCallback callback;
    private float currentSpeed = 1.0f; // Start with normal speed
    private Button speed05Button;
    private Button speed10Button;
    private Button speed15Button;
    private Button speed20Button;
    private Button confirmButton;
    private Button cancelButton;

    private TextView titleView;
    private LinearLayout operationLayout;

    /**
     * Set in onCreateView; findViews reads it, so the layout must be inflated first.
     */
    private View rootView;


    private int dimenToPixels(int dimenId) {
        // getDimensionPixelSize converts the dimension to whole pixels for the window size.
        return requireActivity().getResources().getDimensionPixelSize(dimenId);
    }

    /**
     * Exact float comparison works here because all four speeds are exactly representable in
     * binary. Any other value, such as 0.75, matches no button and leaves focus unchanged. Only
     * focusability is set here; the highlight colour comes from the click listeners.
     */
    private void updateSpeedButtons() {
        if (currentSpeed == 0.5f) {
            speed05Button.setFocusable(true);
        } else if (currentSpeed == 1.0f) {
            speed10Button.setFocusable(true);
        } else if (currentSpeed == 1.5f) {
            speed15Button.setFocusable(true);
        } else if (currentSpeed == 2.0f) {
            speed20Button.setFocusable(true);
        }
    }

    private void setupListeners(){
        // Confirm button logic
        confirmButton.setOnClickListener(v -> {
            if (callback != null) {
                // The speed tapped last is reported, or the starting speed if no button was
                // tapped.
                callback.onSpeedSelected(currentSpeed); // Return the selected speed
            } else {
                Logger.error(TAG, "not set speed callback");
            }
            dismiss();
        });

        // Cancel button logic
        cancelButton.setOnClickListener(v -> {
            dismiss(); // Close the dialog without any action
        });

        // Speed button callbacks
        speed05Button.setOnClickListener(v -> {
            // Each speed button stores its speed and paints itself in the highlight colour and the
            // other three in the normal one, so after any tap exactly one button looks chosen.
            currentSpeed = 0.5f;
            speed05Button.setBackgroundColor(getResources().getColor(ColorRes.orange_hll));
            speed10Button.setBackgroundColor(getResources().getColor(ColorRes.report_submit_backgroud_color));
            speed15Button.setBackgroundColor(getResources().getColor(ColorRes.report_submit_backgroud_color));
            speed20Button.setBackgroundColor(getResources().getColor(ColorRes.report_submit_backgroud_color));
        });

        speed10Button.setOnClickListener(v -> {
            currentSpeed = 1.0f;
            speed05Button.setBackgroundColor(getResources().getColor(ColorRes.report_submit_backgroud_color));
            speed10Button.setBackgroundColor(getResources().getColor(ColorRes.orange_hll));
            speed15Button.setBackgroundColor(getResources().getColor(ColorRes.report_submit_backgroud_color));
            speed20Button.setBackgroundColor(getResources().getColor(ColorRes.report_submit_backgroud_color));
        });

        speed15Button.setOnClickListener(v -> {
            currentSpeed = 1.5f;
            speed05Button.setBackgroundColor(getResources().getColor(ColorRes.report_submit_backgroud_color));
            speed10Button.setBackgroundColor(getResources().getColor(ColorRes.report_submit_backgroud_color));
            speed15Button.setBackgroundColor(getResources().getColor(ColorRes.orange_hll));
            speed20Button.setBackgroundColor(getResources().getColor(ColorRes.report_submit_backgroud_color));
        });

        speed20Button.setOnClickListener(v -> {
            currentSpeed = 2.0f;
            speed05Button.setBackgroundColor(getResources().getColor(ColorRes.report_submit_backgroud_color));
            speed10Button.setBackgroundColor(getResources().getColor(ColorRes.report_submit_backgroud_color));
            speed15Button.setBackgroundColor(getResources().getColor(ColorRes.report_submit_backgroud_color));
            speed20Button.setBackgroundColor(getResources().getColor(ColorRes.orange_hll));
        });
    }

    private void findViews(){
        titleView = rootView.findViewById(PlayerIds.play_speed_title);
        speed05Button = rootView.findViewById(PlayerIds.play_speed_value_0_5x);
        speed10Button = rootView.findViewById(PlayerIds.play_speed_value_1_0x);
        speed15Button = rootView.findViewById(PlayerIds.play_speed_value_1_5x);
        speed20Button = rootView.findViewById(PlayerIds.play_speed_value_2_0x);
        operationLayout = rootView.findViewById(PlayerIds.play_speed_operation);
        confirmButton = rootView.findViewById(PlayerIds.btn_play_speed_ok);
        cancelButton = rootView.findViewById(PlayerIds.btn_play_speed_cancel);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title bar; theme 0 keeps the default dialog theme for that style.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);

        // Check if data was passed in the arguments
        Bundle args = getArguments();
        if (args != null) {
            // Retrieve the speed if provided
            currentSpeed = args.getFloat("event_current_speed");
            Logger.infoFormat(TAG, "currentSpeed:%s", currentSpeed);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // super.onStart has already shown the dialog, so its window exists and can be positioned
        // here.
        getDialog().getWindow().setGravity(Gravity.CENTER);

        // Set dialog width and height from dimens or fallback to default
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        try {
            layoutParams.width = dimenToPixels(Dimens.c_ui_sm_700);
            layoutParams.height = dimenToPixels(Dimens.c_ui_sm_300);
        } catch (Exception e) {
            layoutParams.width = 900;  // Fallback width
            layoutParams.height = 600; // Fallback height
        }

        getDialog().getWindow().setAttributes(layoutParams);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutRes.m_player_play_layout_speed_dialog, container, false);
        // A transparent window background lets only the inflated layout's own drawing show.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // findViews must run before setupListeners and updateSpeedButtons, since both use the
        // button fields.
        findViews();
        setupListeners();
        updateSpeedButtons();
        return rootView;
    }
}
