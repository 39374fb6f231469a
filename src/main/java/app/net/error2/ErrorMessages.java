/*
 * Turns a Throwable into text or a code for the user. Both getErrorMessage overloads delegate to
 * buildErrorMessage. buildErrorMessage falls back to the Context from AppContextHolder, unwraps to
 * the root cause, then picks text by exception type: an ApiException gives its codes and message,
 * network and parse failures get a localized prefix plus the exception message, and anything else
 * gets its raw message. getErrorCode and getErrorText look only at the exception passed in, not
 * its causes, and return -1 or "" for anything that is not an ApiException.
 */
package app.net.error2;

import android.content.Context;

import com.cv.media.lib.common_utils.provider.AppContextHolder;
import com.google.gson.JsonParseException;

import app.net.R;

import java.net.BindException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;

import org.json.JSONException;

public class ErrorMessages {

    public static String getErrorMessage(Throwable error){
        return buildErrorMessage(error, AppContextHolder.getContext());
    }

    public static String getErrorMessage(Throwable error, Context ctx) {
        return buildErrorMessage(error, ctx);
    }

    public static String buildErrorMessage(Throwable error, Context ctx) {
        if (ctx == null) ctx = AppContextHolder.getContext();

        // A null error gets the unknown-host text alone, with no ": message" suffix.
        if (error == null) return ctx.getString(R.string.toast_connect_unknown_host);
        // Walk down to the root cause
        while(error.getCause() != null){
            error = error.getCause();
        }

        if (error instanceof ApiException) {
            ApiException apiError = (ApiException) error;
            // Formats as retCode-errCode message, for example retCode 6, errCode 602 and message
            // "x" give "6-602 x".
            return apiError.getResponseStatus().getRetCode()+ "-"+apiError.getResponseStatus().getErrCode()+" "+apiError.getResponseStatus().getMessage();
        }
        // After the loop the root has no cause, so only the root's own type decides which branch
        // runs.
        if (error instanceof SocketTimeoutException || (error.getCause() != null && error.getCause() instanceof SocketTimeoutException)) {
            return ctx.getString(R.string.toast_connect_timeout) + ": " + error.getMessage();
        }
        if (error instanceof UnknownHostException || (error.getCause() != null && error.getCause() instanceof UnknownHostException)) {
            return ctx.getString(R.string.toast_connect_unknown_host) + ": " + error.getMessage();
        }
        if (error instanceof ConnectException || (error.getCause() != null && error.getCause() instanceof ConnectException)) {
            return ctx.getString(R.string.toast_connect_error) + ": " + error.getMessage();
        }
        if (error instanceof BindException || (error.getCause() != null && error.getCause() instanceof ConnectException)) {
            return ctx.getString(R.string.toast_connect_error) + ": " + error.getMessage();
        }
        // Gson, org.json and java.text parse failures all share the system-error prefix.
        if (error instanceof JsonParseException || error instanceof JSONException || error instanceof ParseException) {
            return ctx.getString(R.string.toast_system_error) + ": " + error.getMessage();
        }

        // Can return null when the root cause was created without a message.
        return error.getMessage();
    }

    public static int getErrorCode(Throwable error){
        // Causes are not unwrapped here, so an ApiException wrapped inside another exception
        // yields -1.
        if (error == null) return -1;
        if (error instanceof ApiException) {
            ApiException apiError = (ApiException) error;
            return apiError.getResponseStatus().getErrCode();
        }
        return -1;
    }

    public static String getErrorText(Throwable error){
        if (error == null) return "";
        if (error instanceof ApiException) {
            ApiException apiError = (ApiException) error;
            return apiError.getResponseStatus().getMessage();
        }
        return "";
    }


}
