/*
 * Shows a modal notice that the account was logged out. The user must choose login or exit. The
 * constructor takes the listener, inflates the layout and wires both buttons. Each button closes
 * the dialog and then calls its matching ForceLogoutListener method. Back and outside taps are
 * turned off, so these buttons are the only way out. The message comes from account config when
 * present, otherwise from a bundled string, and is rendered as HTML.
 */
package com.mm.droid.livetv.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import app.core.TypefaceUtils;
import com.mm.droid.livetv.LayoutIds;
import com.mm.droid.livetv.ResourceIds;
import com.mm.droid.livetv.ResourceIds2;
import com.mm.droid.livetv.StyleIds;
import com.mm.droid.livetv.account2.AccountManager;

public class ForceLogoutDialog {
	
	private View rootView;
	private Context context;
	private Dialog dialog;
	private BaseButton loginButton,exitButton;
	private TextView messageView;
	/**
	 * Set once in the constructor with no setter; a null listener makes both buttons just close
	 * the dialog.
	 */
	private ForceLogoutListener listener;
	
	public ForceLogoutDialog(Context context, ForceLogoutListener listener) {
		this.context = context;
		this.listener = listener;
		// Views must be inflated first, because setupListeners reads loginButton and exitButton.
		initViews();
		setupListeners();
	}

	private void setupListeners() {
		loginButton.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				if (dialog.isShowing()) {
					dialog.dismiss();		
				}
				if (listener != null) {
					listener.onLogin();
				}
			}
			
		});
		
		exitButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (dialog.isShowing()) {
					dialog.dismiss();		
				}
				if (listener != null) {
					listener.onExit();
				}
			}
		});
	}

	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(context);
		rootView = inflater.inflate(LayoutIds.force_logout_dialog, null, false);
		messageView = (TextView) rootView.findViewById(ResourceIds.tv_title);		
		loginButton = (BaseButton) rootView.findViewById(ResourceIds.tv_login);
		exitButton = (BaseButton) rootView.findViewById(ResourceIds.tv_exit);
		dialog = new ThemedDialog(context,StyleIds.RechargeAlertialog);
		dialog.setContentView(rootView);
		// With both set to false, back presses and outside touches cannot close the dialog, so the
		// user has to pick a button.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);		
		// When getLoginType returns 0, the login button is hidden and only exit remains.
		if (AccountManager.getInstance().getLoginType() == 0) {
			loginButton.setVisibility(View.GONE);
		}
        // The config key force_logout_remind overrides the text; the bundled resource string is
        // passed as the default.
        String forceLogoutRemind = AccountManager.getInstance().getCfgString("force_logout_remind", context.getString(ResourceIds2.force_logout_remind));
        // Parsed with Html.fromHtml, so the remind text may carry simple markup such as bold or
        // line breaks.
        messageView.setText(Html.fromHtml(forceLogoutRemind));
          
		TypefaceUtils.applyRegular(messageView);
		TypefaceUtils.applyMedium(loginButton);
		TypefaceUtils.applyMedium(exitButton);
	}
	
	public void dismissDialog() {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}
	
	public boolean isShowing() {
		return dialog.isShowing();
	}
	
	public void show() {
		if (!dialog.isShowing()) {
			dialog.show();
		}
		// Focus goes to the login button even when the dialog was already showing.
		loginButton.requestFocus();
	}

	public interface ForceLogoutListener {

		/**
		 * Called after the dialog is dismissed by the exit button.
		 */
		public void onExit();

		public void onLogin();

	}

}
