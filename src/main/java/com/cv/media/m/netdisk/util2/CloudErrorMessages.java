/*
 * Turns a failure from a cloud request into a user-facing message by testing the throwable against
 * a fixed sequence of exception types and returning the localized string for the first match. API
 * errors are built from their response status. Anything unmatched is logged and mapped to a
 * generic failure string.
 */
package com.cv.media.m.netdisk.util2;

import android.content.Context;

import com.google.gson.JsonParseException;

import app.shared.media.module.res.CommonStrings;
import app.net.error2.ApiException;

import app.log.Logger;

import com.cv.media.netdisk.StringResources;

import java.net.BindException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;

import org.json.JSONException;

public class CloudErrorMessages {
    public static String getErrorMessage(Throwable tr, Context context) {
        // A null throwable gets the same text as an unknown host.
        if (tr == null) {
            return context.getString(CommonStrings.toast_connect_unknown_host);
        }
        if (tr instanceof ApiException) {
            ApiException ae = (ApiException) tr;
            // The format is "retCode-errCode message": codes 3 and 41 with message "denied" give
            // "3-41 denied".
            return ae.getResponseStatus().getRetCode() + "-" +
                    ae.getResponseStatus().getErrCode() + " " + ae.getResponseStatus().getMessage();
        }
        // Cause checks look only one level deep, so an exception wrapped twice falls through to
        // later checks.
        if (tr instanceof SocketTimeoutException ||
                tr.getCause() != null && tr.getCause() instanceof SocketTimeoutException) {
            return context.getString(CommonStrings.toast_connect_timeout);
        }

        if (tr instanceof UnknownHostException ||
                tr.getCause() != null && tr.getCause() instanceof UnknownHostException) {
            return context.getString(CommonStrings.toast_connect_unknown_host);
        }

        if (tr instanceof ConnectException ||
                tr.getCause() != null && tr.getCause() instanceof ConnectException) {
            return context.getString(CommonStrings.toast_connect_error);
        }

        if (tr instanceof BindException ||
                tr.getCause() != null && tr.getCause() instanceof ConnectException) {
            return context.getString(CommonStrings.toast_connect_error);
        }

        if (tr instanceof JsonParseException || tr instanceof JSONException
                || tr instanceof ParseException) {
            //java.text.ParseException, JSONException, JsonSyntaxException
            return context.getString(CommonStrings.toast_system_error);
        }

        // This broad test must stay after the parse checks: Gson's JsonParseException is a
        // RuntimeException, so moving this test earlier would report parse errors as connection
        // errors.
        if (tr instanceof RuntimeException ||
                tr.getCause() != null && tr.getCause() instanceof ConnectException) {
            return context.getString(CommonStrings.toast_connect_error);
        }

        Logger.info("CloudException", ":" + tr.getMessage());
        return context.getString(StringResources.cloud_regist_failed_unknown);
    }
}
