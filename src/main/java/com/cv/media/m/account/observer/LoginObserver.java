package com.cv.media.m.account.observer;

import android.app.Activity;

import androidx.lifecycle.Observer;

import com.cv.media.module.account.exception.AccountException;
import com.cv.media.module.account.exception.ActivationException;
import com.cv.media.account.login.Resource;
import com.cv.media.account.activity.LoginFlowPathActivity;
import com.cv.media.account.activity.SessionLimitActivity;

import shared.common.core.base.data.error.ErrorMessages;
import shared.common.core.base.data.status.Status;
import app.analytics.LoginEvents;
import app.analytics.TrackingAspect;
import app.login.route.meta.EventRoute;
import app.metric.report.MetricReporter;
import app.toast.ToastUtils;

/**
 * Routes login results. Success goes home, AccountException goes to the sub-account page,
 * ActivationException goes to the session-limit page, and anything else shows a toast.
 */
public class LoginObserver implements Observer<Resource> {

    private static m.b.a.a_2.a_3 loginErrorPoint;
    private static m.b.a.a_2.a_3 sessionLimitPoint;
    private static m.b.a.a_2.a_3 subAccountPoint;

    private Activity activity;

    public LoginObserver(Activity activity) {
        this.activity = activity;
    }

    static {
        initJoinPoints();
    }

    /**
     * Builds static tracking join points whose signatures match the three private handlers. If a
     * handler is renamed or its parameters change, these strings must be updated with it.
     */
    private static void initJoinPoints() {
        m.b.b.b.b_2 factory = new m.b.b.b.b_2("LoginObserver.java", LoginObserver.class);
        loginErrorPoint = factory.g("method-execution", factory.f("2", "loginError", "com.cv.media.m.account.observer.LoginObserver", "java.lang.String", "errorMessage", "", "void"), 62);
        sessionLimitPoint = factory.g("method-execution", factory.f("2", "toSessionLimit", "com.cv.media.m.account.observer.LoginObserver", "", "", "", "void"), 68);
        subAccountPoint = factory.g("method-execution", factory.f("2", "toSubAccount", "com.cv.media.m.account.observer.LoginObserver", "", "", "", "void"), 73);
    }

    @Override
    public void onChanged(Resource resource) {
        // Assumes resource is non-null. The error checks are ordered, and the final branch also
        // catches a null error.
        if (resource.status == Status.SUCCESS) {
            navigateToHome();
        } else if (resource.error instanceof AccountException) {
            toSubAccount();
        } else if (resource.error instanceof ActivationException) {
            toSessionLimit();
        } else {
            String msg = ErrorMessages.getMessage(resource.error, this.activity);
            loginError(msg);
        }
    }

    /**
     * A login-flow activity chooses its own next route. Any other activity opens home and then
     * closes itself.
     */
    private void navigateToHome() {
        //路由
        if (activity instanceof LoginFlowPathActivity) {
            ((LoginFlowPathActivity) activity).routeAfterLogin();
        } else {
            d.a.a.a.d.a_2.c().a("/home/home")
                    .navigation(activity, new d.a.a.a.f.b_2(activity));
            activity.finish();
        }

    }

    @EventRoute(event = "event_end", reason = "login exception", sla = LoginEvents.class)
    private void loginError(String errorMessage) {
        // Each handler first records its join point with the tracking aspect and then does its
        // visible work.
        m.b.a.a_2 joinPoint = m.b.b.b.b_2.c(loginErrorPoint, this, this, errorMessage);
        TrackingAspect.getInstance().trackAnnotatedEvent(joinPoint);
        ToastUtils.showText(activity, errorMessage);
        MetricReporter.reportEvent("account_login_error", "error", errorMessage);
    }

    @EventRoute(event = "event_end", reason = "loginSessionOver", sla = LoginEvents.class)
    private void toSessionLimit() {
        m.b.a.a_2 joinPoint = m.b.b.b.b_2.b(sessionLimitPoint, this, this);
        TrackingAspect.getInstance().trackAnnotatedEvent(joinPoint);
        d.a.a.a.d.a_2.c().a("/account/p_sessionlimit").navigation(activity);
    }

    @EventRoute(event = "event_end", reason = "loginSubAccount", sla = LoginEvents.class)
    private void toSubAccount() {
        m.b.a.a_2 joinPoint = m.b.b.b.b_2.b(subAccountPoint, this, this);
        TrackingAspect.getInstance().trackAnnotatedEvent(joinPoint);
        d.a.a.a.d.a_2.c().a("/account/p_subaccount").navigation(this.activity);
        // Only the session-limit screen closes after it opens the sub-account page. Other callers
        // stay in the back stack.
        if (this.activity instanceof SessionLimitActivity) {
            this.activity.finish();
        }
    }
}
