/*
 * Wraps a themed Android dialog that asks the user to confirm exiting, built from an inflated
 * layout with a title and two buttons. The constructor inflates the views, then wires the clicks.
 * Confirm closes the dialog and then calls the optional ActionListener. Cancel only closes it.
 * Callers set the listener, then call show(), which also puts focus on the confirm button.
 */
package com.mm.droid.livetv.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import app.core.TypefaceUtils;
import com.mm.droid.livetv.LayoutIds;
import com.mm.droid.livetv.ResourceIds;
import com.mm.droid.livetv.StyleIds;
import com.mm.droid.livetv.account2.FeatureFlags;
import com.mm.droid.livetv.popup.ActionListener;

public class ExitDialog {
	private View rootView;
	private Context context;
	/**
	 * Created once in initViews and reused for every show and dismiss, so the content view is set
	 * only once.
	 */
	private Dialog dialog;
	private ActionListener listener;
	private TextView titleView;
	private BaseButton sureButton,cancelButton;

	/**
	 * initViews must run before setupListeners, because the click wiring reads the button fields
	 * that initViews assigns.
	 */
	public ExitDialog(Context context) {
		this.context = context;
		initViews();
		setupListeners();
	}

	private void setupListeners() {
		sureButton.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// Dismissed before the listener runs, so onAction sees the dialog already closed.
				if (dialog.isShowing()) {
					dialog.dismiss();		
				}
				if (listener != null) {
					listener.onAction();
				}
			}
		});
		
		cancelButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (dialog.isShowing()) {
					dialog.dismiss();		
				}
			}
		});
		
	}

	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated with no parent and attachToRoot false; the dialog becomes its parent through
		// setContentView.
		rootView = inflater.inflate(LayoutIds.exit_dialog, null, false);

		titleView = (TextView) rootView.findViewById(ResourceIds.tv_exit);

		sureButton = (BaseButton) rootView.findViewById(ResourceIds.p_eixt_sure);
		cancelButton = (BaseButton) rootView.findViewById(ResourceIds.p_eixt_cancel);

		dialog = new ThemedDialog(context,StyleIds.RechargeAlertialog);
		dialog.setContentView(rootView);
		
		TypefaceUtils.applyRegular(titleView);
		// Buttons get the light or medium face depending on the global feature flag; the title is
		// always regular.
		if (FeatureFlags.getInstance().useLightFont()) {
			TypefaceUtils.applyLight(sureButton);
			TypefaceUtils.applyLight(cancelButton);
		} else {
			TypefaceUtils.applyMedium(sureButton);
			TypefaceUtils.applyMedium(cancelButton);
		}
	}
	
	/**
	 * Closes the dialog only if it is showing. hideDialog does the same thing.
	 */
	public void dismissDialog() {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public void hideDialog() {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}	
	
	public boolean isShowing(){
		return dialog.isShowing();
	}
	
	/**
	 * May stay null; the confirm click checks for null before calling it.
	 */
	public void setListener(ActionListener listener){
		this.listener = listener;
	}
	
	public void show(){
		if(!dialog.isShowing()){
			dialog.show();
		}	
		// Runs even when the dialog was already showing, so repeated show() calls move focus back
		// to confirm.
		sureButton.requestFocus();
	}	

}
