/*
 * Reacts to each login Resource. Success moves on toward home; an AccountException opens the
 * sub-account screen; an ActivationException opens the session-limit screen; any other result
 * shows a toast and reports a metric. Each of the three non-success handlers first builds an
 * AspectJ join point from descriptors created once in the static initializer and passes it to
 * TrackingAspect.trackAnnotatedEvent before doing its own work. The observer keeps the Activity it
 * was built with and uses it for routing, toasts and finishing.
 */
package com.cv.media.m.account.observer;

import android.app.Activity;

import androidx.lifecycle.Observer;

import com.cv.media.module.account.exception.AccountException;
import com.cv.media.module.account.exception.ActivationException;
import com.cv.media.account.login.Resource;
import com.cv.media.account.activity.LoginFlowPathActivity;
import com.cv.media.account.activity.SessionLimitActivity;

import app.net.error2.ErrorMessages;
import lib.core.app.base.net.model.Status;
import app.analytics.LoginEvents;
import app.analytics.TrackingAspect;
import app.login.route.meta.EventRoute;
import app.metric.report.MetricReporter;
import app.toast.ToastUtils;
import com.alibaba.android.arouter.launcher.ARouter;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

public class LoginObserver implements Observer<Resource> {

    /**
     * Static join-point descriptors, one per tracked private method, built by initJoinPoints when
     * the class loads.
     */
    private static JoinPoint.StaticPart loginErrorPoint;
    private static JoinPoint.StaticPart sessionLimitPoint;
    private static JoinPoint.StaticPart subAccountPoint;

    private Activity activity;

    public LoginObserver(Activity activity) {
        this.activity = activity;
    }

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        // Each descriptor repeats its method's name, declaring class, parameter types and names,
        // and return type. Renaming a tracked method or changing its signature means updating its
        // descriptor here.
        Factory factory = new Factory("LoginObserver.java", LoginObserver.class);
        loginErrorPoint = factory.makeSJP("method-execution", factory.makeMethodSig("2", "loginError", "com.cv.media.m.account.observer.LoginObserver", "java.lang.String", "errorMessage", "", "void"), 62);
        sessionLimitPoint = factory.makeSJP("method-execution", factory.makeMethodSig("2", "toSessionLimit", "com.cv.media.m.account.observer.LoginObserver", "", "", "", "void"), 68);
        subAccountPoint = factory.makeSJP("method-execution", factory.makeMethodSig("2", "toSubAccount", "com.cv.media.m.account.observer.LoginObserver", "", "", "", "void"), 73);
    }

    @Override
    public void onChanged(Resource resource) {
        // Branches are tested in order, and the error types are matched with instanceof, so
        // subclasses of either exception take the same routes.
        if (resource.status == Status.SUCCESS) {
            navigateToHome();
        } else if (resource.error instanceof AccountException) {
            toSubAccount();
        } else if (resource.error instanceof ActivationException) {
            toSessionLimit();
        } else {
            // Every other outcome is turned into user-facing text by ErrorMessages, using this
            // activity.
            String msg = ErrorMessages.getErrorMessage(resource.error, this.activity);
            loginError(msg);
        }
    }

    private void navigateToHome() {
        //路由
        if (activity instanceof LoginFlowPathActivity) {
            ((LoginFlowPathActivity) activity).routeAfterLogin();
        } else {
            ARouter.getInstance().build("/home/home")
                    .navigation(activity, new com.cv.media.account.activity.FinishOnArrivalCallback(activity));
            activity.finish();
        }

    }

    @EventRoute(event = "event_end", reason = "login exception", sla = LoginEvents.class)
    private void loginError(String errorMessage) {
        // The join point carries the error message as its argument, matching the single String
        // parameter in loginErrorPoint.
        JoinPoint joinPoint = Factory.makeJP(loginErrorPoint, this, this, errorMessage);
        TrackingAspect.getInstance().trackAnnotatedEvent(joinPoint);
        ToastUtils.showText(activity, errorMessage);
        // The same text is reported under the "account_login_error" event with the key "error".
        MetricReporter.reportEvent("account_login_error", "error", errorMessage);
    }

    @EventRoute(event = "event_end", reason = "loginSessionOver", sla = LoginEvents.class)
    private void toSessionLimit() {
        JoinPoint joinPoint = Factory.makeJP(sessionLimitPoint, this, this);
        TrackingAspect.getInstance().trackAnnotatedEvent(joinPoint);
        ARouter.getInstance().build("/account/p_sessionlimit").navigation(activity);
    }

    @EventRoute(event = "event_end", reason = "loginSubAccount", sla = LoginEvents.class)
    private void toSubAccount() {
        JoinPoint joinPoint = Factory.makeJP(subAccountPoint, this, this);
        TrackingAspect.getInstance().trackAnnotatedEvent(joinPoint);
        ARouter.getInstance().build("/account/p_subaccount").navigation(this.activity);
        // Only a session-limit host is finished, so that screen leaves the back stack when the
        // sub-account screen opens; any other host stays underneath.
        if (this.activity instanceof SessionLimitActivity) {
            this.activity.finish();
        }
    }
}
