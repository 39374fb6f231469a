/*
 * Shows a no-title dialog with the device MAC and an eight-digit code field, and activates the
 * account with that code. OK runs submitActivation, which validates the field, calls activate2,
 * saves the returned service token, then calls confirmActivate2 and retries the whole chain on
 * error. The result goes back through the Handler passed to newInstance: code 620908569 on
 * success, otherwise 620908570, sometimes with text. The dialog then dismisses itself. Cancel also
 * sends 620908570, with the creation message attached when that message is not empty.
 */
package com.mm.droid.livetv.view;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mm.droid.livetv.AuthManager;
import com.mm.droid.livetv.LayoutIds;
import com.mm.droid.livetv.LiveActivity;
import com.cv.media.live.StringIds;
import com.mm.droid.livetv.ViewIds;
import com.mm.droid.livetv.account2.AccountManager;
import com.mm.droid.livetv.exception.AppRuntimeException;
import com.mm.droid.livetv.model.ServiceInfo;
import com.mm.droid.livetv.server.ApiClient;
import com.mm.droid.livetv.util.MacUtils;
import com.mm.droid.livetv.util.ProgressDialogHelper;
import com.mm.droid.livetv.util.ToastUtil;

import logging.Logger;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;
import org.apache.commons.lang3.StringUtils;

public class ActivateDialog extends DialogFragment {

    private View rootView;

    private TextView macAddressText;

    private Button okButton;

    private Button cancelButton;

    private EditText passwordEdit;

    private TextView helpText;

    private InputMethodManager inputMethodManager;

    /**
     * Receives every result code. Only newInstance sets it, and it is used without a null check,
     * so the dialog must be built through that factory.
     */
    private Handler handler;

    /**
     * Text sent with the cancel result; an empty or null value sends the bare code instead.
     */
    private String message;


    private void submitActivation() {

        // Anything but exactly eight digits is rejected before any request starts, and focus goes
        // back to the field so the user can correct it.
        if (!isPasswordValid()) {
            ToastUtil.createToast(getActivity(), StringIds.invalid_active_code, Toast.LENGTH_SHORT).show();
            passwordEdit.requestFocus();
            return;
        }
        // The progress dialog stays up until one of the two subscriber callbacks dismisses it.
        ProgressDialogHelper.show(getActivity());
        // The server gets the digits with a "P" prefix, so an entry of 12345678 is sent as
        // "P12345678".
        String activeCode = "P" + passwordEdit.getText().toString();
        ApiClient.getInstance().activate2(activeCode)
                .subscribeOn(Schedulers.io())
                .flatMap(new Func1<ServiceInfo, rx.Observable<ServiceInfo>>() {
                    @Override
                    public rx.Observable<ServiceInfo> call(ServiceInfo serviceInfo) {
                        // A non-empty token is saved on AccountManager, and then the confirm
                        // request's ServiceInfo becomes the chain's only result. A null or empty
                        // token is turned into an error so that retry starts over.
                        if (!TextUtils.isEmpty(serviceInfo.getSt())) {
                            AccountManager.getInstance().setServiceToken(serviceInfo.getSt());
                            return ApiClient.getInstance().confirmActivate2();
                        } else {
                            return rx.Observable.error(new RuntimeException("server return null service token"));
                        }
                    }
                }).retry(new Func2<Integer, Throwable, Boolean>() {
            @Override
            public Boolean call(Integer integer, Throwable throwable) {
                return integer < 5;
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ServiceInfo>() {
                    @Override
                    public void call(ServiceInfo serviceInfo) {
                        ProgressDialogHelper.dismiss();
                        // A retCode of 0 is the only success. Any other value forwards the
                        // server's error text with the failure code.
                        if (serviceInfo.getRetCode() == 0) {
                            Logger.i("activate success");
                            AccountManager.getInstance().setActivated(true);
                            // Casts the host to LiveActivity, so this dialog must be shown from
                            // one. The token is written only after the activated flag is set.
                            AuthManager.saveStToFile((LiveActivity) getActivity());
                            handler.sendEmptyMessage(620908569);
                            dismiss();
                        } else {
                            Logger.w("confirm return error %s" + serviceInfo.getErrorMessage());
                            AuthManager.sendMessageWithText(serviceInfo.getErrMsg(), 620908570, handler);
                            dismiss();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ProgressDialogHelper.dismiss();
                        Logger.e(throwable, "activate error");
                        // Only AppRuntimeException messages are forwarded as text. Other errors
                        // send the failure code alone.
                        if (throwable instanceof AppRuntimeException) {
                            AuthManager.sendMessageWithText(throwable.getMessage(), 620908570, handler);
                        } else {
                            handler.sendEmptyMessage(620908570);
                        }
                        dismiss();

                    }
                });
    }


    /**
     * String.matches tests the whole text, so "1234567" and "1234567a" both fail and only exactly
     * eight digits pass.
     */
    private boolean isPasswordValid() {
        if (passwordEdit.getText() == null) {
            return false;
        }
        return passwordEdit.getText().toString().matches("\\d{8}");
    }


    public static ActivateDialog newInstance(Handler handler, String message) {

        ActivateDialog fragment = new ActivateDialog();
        fragment.handler = handler;
        fragment.message = message;
        return fragment;
    }

    /**
     * A configured act_hlp_txt value replaces the string resource default. helpText must already
     * be bound, so this can only run from onCreateView onward.
     */
    public void loadHelpText() {

        String defaultText = getString(StringIds.activate_help_text);
        String text = AccountManager.getInstance().getCfgString("act_hlp_txt", defaultText);

        helpText.setText(text);
        if (!AccountManager.getInstance().getProductInfo().getProperties().isEmpty()) {
            Logger.i("properties[%s],[%s]", AccountManager.getInstance().getProductInfo().getProperties(),
                    AccountManager.getInstance().getProductInfo().getProperties().get("act_hlp_txt"));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //通过setStyle方法设置Fragment的样式
        setStyle(STYLE_NO_TITLE, 0);//这里是去掉标题
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because DialogFragment places the returned view in its own dialog
        // window.
        rootView = inflater.inflate(LayoutIds.activate_dialog, container, false);

        macAddressText = (TextView) rootView.findViewById(ViewIds.activate_mac);
        okButton = (Button) rootView.findViewById(ViewIds.ok);
        cancelButton = (Button) rootView.findViewById(ViewIds.cancel);
        passwordEdit = (EditText) rootView.findViewById(ViewIds.password_edit);
        helpText = (TextView) rootView.findViewById(ViewIds.help_text);

        String macText = "MAC: " + MacUtils.getMac();
        macAddressText.setText(macText);
        loadHelpText();

        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                submitActivation();
            }
        });
        // Dismisses first, then reports the cancel to the handler.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivateDialog.this.dismiss();
                if (StringUtils.isEmpty(message)) {
                    handler.sendEmptyMessage(620908570);
                } else {
                    AuthManager.sendMessageWithText(message, 620908570, handler);
                }
            }
        });
        // Used only by the focus listener below.
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(
                Activity.INPUT_METHOD_SERVICE);
        okButton.setInputType(InputType.TYPE_NULL);
        cancelButton.setInputType(InputType.TYPE_NULL);
        // Hides the soft keyboard once the code field loses focus, for example when D-pad focus
        // moves to a button.
        passwordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });
        return rootView;
    }

}
