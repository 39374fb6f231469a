/*
 * Login setup screen that reacts to view model events by opening other screens, reachable through
 * the router path "/account/p_setup". initView connects six LiveData streams to handlers, and each
 * handler ignores the Boolean value except onLoginStateChanged. Navigation and error methods carry
 * @EventRoute annotations. Each of them builds an AspectJ JoinPoint from a static part prepared in
 * the static initializer and passes it to TrackingAspect before doing its own work. Back opens an
 * exit dialog instead of closing the screen.
 */
package com.cv.media.account.activity;

import android.content.Intent;
import android.view.KeyEvent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cv.media.ui.dialog.BaseAlertDialog;
import com.cv.media.ui.dialog.ExitDialog;
import com.cv.media.account.AccountStringIds;
import com.cv.media.account.BindingVariables;
import com.cv.media.account.LayoutIds;

import app.analytics.LoginEvents;
import app.analytics.TrackingAspect;
import app.login.route.meta.EventRoute;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@Route(path = "/account/p_setup")
public class SetUpBoxActivity extends BaseSetUpBoxActivity {

    /**
     * One static join point part per tracked method, built once when the class loads and reused on
     * every call.
     */
    private static JoinPoint.StaticPart sessionLimitTrace;
    private static JoinPoint.StaticPart subAccountTrace;
    private static JoinPoint.StaticPart activeTrace;
    private static JoinPoint.StaticPart paramErrorTrace;
    private static JoinPoint.StaticPart exceptionTrace;
    private static JoinPoint.StaticPart loginPageTrace;
    static {
        initTraces();
    }

    private static void initTraces() {
        // The factory records the source file name and class. Each makeSJP call describes a
        // method-execution join point with the method's name, a declaring type string and a void
        // return type.
        Factory factory = new Factory("SetUpBoxActivity.java", SetUpBoxActivity.class);
        sessionLimitTrace = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("2", "toSessionOverLimitPage", "com.cv.media.m.account.activity.SetUpBoxActivity", "","","", "void"), 59);
        subAccountTrace = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("2", "toSubAccountPage", "com.cv.media.m.account.activity.SetUpBoxActivity", "","","", "void"), 64);
        activeTrace = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("2", "toActivePage", "com.cv.media.m.account.activity.SetUpBoxActivity", "","","", "void"), 69);
        paramErrorTrace = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("2", "thirdLoginParamError", "com.cv.media.m.account.activity.SetUpBoxActivity", "","","", "void"), 74);
        exceptionTrace = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("2", "showException", "com.cv.media.m.account.activity.SetUpBoxActivity", "","","", "void"), 79);
        loginPageTrace = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("2", "toLoginPage", "com.cv.media.m.account.activity.SetUpBoxActivity", "","","", "void"), 84);
    }

    /**
     * Starts the target activity with a plain intent that carries no extras.
     */
    private void startActivityByClass(Class clsTarget) {
        startActivity(new Intent(SetUpBoxActivity.this, clsTarget));
    }

    /**
     * The Boolean value is ignored; any emitted value, including false, opens the login page.
     */
    private void onLoginPageState(Boolean state){
        toLoginPage();
    }

    private void onActivePageState(Boolean state){
        toActivePage();
    }

    private void onSubAccountPageState(Boolean state){
        toSubAccountPage();
    }

    private void onSessionOverLimitState(Boolean state){
        toSessionOverLimitPage();
    }

    @EventRoute(event = "event_end", reason = "login exception", sla = LoginEvents.class)
    private void showException() {
        // The JoinPoint is built with this as both the caller and the target, so the tracker
        // receives the static part together with this instance.
        JoinPoint joinPoint = Factory.makeJP(exceptionTrace, this, this);
        TrackingAspect aspect = TrackingAspect.getInstance();
        aspect.trackAnnotatedEvent(joinPoint);
    }

    private void onThirdLoginParamError(Boolean state){
        thirdLoginParamError();
    }

    @EventRoute(event = "event_end", reason = "thirdPartyLoginError", sla = LoginEvents.class)
    private void thirdLoginParamError(){
        JoinPoint joinPoint = Factory.makeJP(paramErrorTrace, this, this);
        TrackingAspect aspect = TrackingAspect.getInstance();
        aspect.trackAnnotatedEvent(joinPoint);
        // After tracking, the error text is handed to the view model for display; this screen
        // stays open.
        viewModel.setErrorMessage(getString(AccountStringIds.account_third_party_login_params_error));
    }

    @EventRoute(event = "event_end", reason = "loginActive", sla = LoginEvents.class)
    private void toActivePage(){
        JoinPoint joinPoint = Factory.makeJP(activeTrace, this, this);
        TrackingAspect aspect = TrackingAspect.getInstance();
        aspect.trackAnnotatedEvent(joinPoint);
        // Tracking happens before navigation, so the event is recorded even if the new screen
        // never opens.
        startActivityByClass(ActivateActivity.class);
    }

    @EventRoute(event = "event_to_login_page", sla = LoginEvents.class)
    private void toLoginPage(){
        JoinPoint joinPoint = Factory.makeJP(loginPageTrace, this, this);
        TrackingAspect aspect = TrackingAspect.getInstance();
        aspect.trackAnnotatedEvent(joinPoint);
        startActivityByClass(LoginActivity.class);
    }

    @EventRoute(event = "event_end", reason = "loginSessionOver", sla = LoginEvents.class)
    private void toSessionOverLimitPage(){
        JoinPoint joinPoint = Factory.makeJP(sessionLimitTrace, this, this);
        TrackingAspect aspect = TrackingAspect.getInstance();
        aspect.trackAnnotatedEvent(joinPoint);
        startActivityByClass(SessionLimitActivity.class);
    }

    @EventRoute(event = "event_end", reason = "loginSubAccount", sla = LoginEvents.class)
    private void toSubAccountPage(){
        JoinPoint joinPoint = Factory.makeJP(subAccountTrace, this, this);
        TrackingAspect aspect = TrackingAspect.getInstance();
        aspect.trackAnnotatedEvent(joinPoint);
        startActivityByClass(SubAccountActivity.class);
    }

    /**
     * False leads to routeAfterLogin through onLoginFailed, and true shows the exception event;
     * the value is unboxed, so a null emission would throw.
     */
    private void onLoginStateChanged(Boolean state){
        if(!state){
            onLoginFailed();
        }else {
            showException();
        }
    }

    private void onLoginFailed(){
        routeAfterLogin();
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.account_activity_setup;
    }

    @Override
    protected int getVariableId() {
        return BindingVariables.viewModel;
    }

    @Override
    protected void initView() {
        // Each stream is observed with this activity's lifecycle, so events arrive only while the
        // screen is at least started.
        viewModel.getLoginPageEvent().observe(this, this::onLoginPageState);
        viewModel.getActivePageEvent().observe(this, this::onActivePageState);
        viewModel.getSubAccountPageEvent().observe(this, this::onSubAccountPageState);
        viewModel.getSessionOverLimitEvent().observe(this, this::onSessionOverLimitState);
        viewModel.getThirdLoginParamErrorEvent().observe(this, this::onThirdLoginParamError);
        viewModel.getLoginState().observe(this, this::onLoginStateChanged);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the exit dialog and consumes the key, so the default back handling does not run.
        // Other keys are passed on to the superclass.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            // Confirm exits the app; cancel does nothing and leaves the screen open.
            ExitDialog dialog = new ExitDialog(SetUpBoxActivity.this, new BaseAlertDialog.ButtonListener() {
                @Override
                public void onConfirm() {
                    exitApp();
                }

                @Override
                public void onCancel() {

                }
            });
            dialog.show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
