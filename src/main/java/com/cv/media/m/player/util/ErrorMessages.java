/*
 * Turns a Throwable into text the user can read, extracts the server error code, and shows API
 * errors as toasts. API errors keep the server's own codes and message. Network and parse failures
 * map to fixed string resources, and anything else falls back to the exception's message.
 */
package com.cv.media.m.player.util;

import android.content.Context;

import com.cv.media.player.PlayerDrawables;
import com.google.gson.JsonParseException;

import app.net.error2.ApiException;
import shared.core.lib.base.res.CommonStrings;
import app.toast.ToastUtils;

import java.net.BindException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;

import org.json.JSONException;

public class ErrorMessages {
    /**
     * The checks run in order. Null gives the unknown-host text. An ApiException with retCode 1,
     * errCode 1002 and message "x" gives "1-1002 x". Timeout, unknown-host, connect and bind
     * errors match the error or its direct cause, but no deeper cause. JSON and parse errors match
     * only the error itself. Anything else returns getMessage(), which may be null.
     */
    public static String getErrorMessage(Throwable error, Context context) {
        if (error == null)
            return context.getString(CommonStrings.toast_connect_unknown_host);

        if (error instanceof ApiException) {
            ApiException apiError = (ApiException) error;
            return apiError.getResponseStatus().getRetCode() + "-" +
                    apiError.getResponseStatus().getErrCode() + " " +
                    apiError.getResponseStatus().getMessage();
        } else if (error instanceof SocketTimeoutException ||
                error.getCause() != null && error.getCause() instanceof SocketTimeoutException) {
            return context.getString(CommonStrings.toast_connect_timeout);
        } else if (error instanceof UnknownHostException ||
                error.getCause() != null && error.getCause() instanceof UnknownHostException) {
            return context.getString(CommonStrings.toast_connect_unknown_host);
        } else if (error instanceof ConnectException ||
                error.getCause() != null && error.getCause() instanceof ConnectException) {
            return context.getString(CommonStrings.toast_connect_error);
        } else if (error instanceof BindException ||
                error.getCause() != null && error.getCause() instanceof BindException) {
            return context.getString(CommonStrings.toast_connect_error);
        } else if (error instanceof JsonParseException ||
                error instanceof JSONException ||
                error instanceof ParseException) {
            return context.getString(CommonStrings.toast_system_error);
        }

        return error.getMessage();
    }

    /**
     * Returns -1 for null and for any error that is not an ApiException.
     */
    public static int getErrorCode(Throwable error) {
        if (error == null)
            return -1;

        if (error instanceof ApiException) {
            ApiException apiError = (ApiException) error;
            return apiError.getResponseStatus().getErrCode();
        }

        return -1;
    }

    /**
     * Any other error type, including null, shows nothing.
     */
    public static void showError(Throwable error, Context context) {
        if (error instanceof ApiException) {
            String text = getErrorMessage((ApiException) error, context);
            ToastUtils.showTextWithDuration(context, text, PlayerDrawables.toast_err);
        }
    }
}
