/*
 * Holds one TrackingAspect built in a static initializer and forwards join points either to the
 * session tracker or to an SLA tracker. The lifecycle, page and playback hooks each call the
 * matching AppSessionTracker method and read nothing from the join point. trackAnnotatedEvent
 * reads the EventRoute annotation of the intercepted method and picks a BaseSlaTracker from
 * SlaTrackerRegistry by its sla class and event name. It then collects an optional reason and
 * timestamp from annotated parameters and calls track.
 */
package app.analytics;

import app.login.route.meta.EventRoute;
import app.login.route.meta.ExtraParam;
import app.login.route.meta.InjectedParam;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.reflect.MethodSignature;

/**
 * 在AOP中，PointCut也称切点，是一系列JoinPoint方法的描述(如：一个execution表达式或者可自定义的注解Annotation)。
 * 通过PointCut,我们确定了要对哪些方法进行编织；同时PointCut中也定义了要织入代码的类型。
 * Advice里面定义了要编织的代码实际内容
 * 最后，通过具体的标签（如before, after等），将Advice编织到确定的PointCut中去，形成我们想要的Java方法包装效果。
 */
public class TrackingAspect {
    
    public static TrackingAspect instance = null;
    /**
     * Keeps the failure from the static initializer so getInstance can attach it as the cause when
     * instance is null.
     */
    private static Throwable initError = null;

    static {
        try {
            initialize();
        } catch (Throwable e) {
            initError = e;
        }
    }

    private static void initialize() {
        instance = new TrackingAspect();
    }

    public static TrackingAspect getInstance() {
        if (instance == null) {
            throw new NoAspectBoundException("com.cv.media.c.tracking.GlobalAOPPoints", initError);
        } else {
            return instance;
        }
    }

    public void onAppStart(JoinPoint joinPoint) {
        AppSessionTracker.getInstance().onSessionStart();
    }

    public void onAppStop(JoinPoint joinPoint) {
        AppSessionTracker.getInstance().onSessionEnd();
    }

    public void onPageStart(JoinPoint joinPoint) {
        AppSessionTracker.getInstance().markPageStart();
    }

    public void onPageEnd(JoinPoint joinPoint) {
        AppSessionTracker.getInstance().markPageEnd();
    }

    public void trackAnnotatedEvent(final JoinPoint joinPoint) {
        try {
            EventRoute eventRoute = ((MethodSignature) joinPoint.getSignature()).getMethod().getAnnotation(EventRoute.class);
            // Object.class and an empty event act as unset annotation values. Rejecting them sends
            // control to the catch below, so no tracker is called.
            if (eventRoute.sla() == Object.class || eventRoute.event().isEmpty()) {
                throw new Exception(" SLA注解 Event不可为空 或  sla类型不可为空");
            }
            BaseSlaTracker tracker = SlaTrackerRegistry.getInstance().get(eventRoute.sla(), eventRoute.event());
     
            String slaReason = null;
            Long slaTs = null;
            
            MethodSignature ms = ((MethodSignature) joinPoint.getSignature());
            Annotation[][] paramAnnotArray = ms.getMethod().getParameterAnnotations();
            Class[] paramTypeArray = ms.getMethod().getParameterTypes();
            // Parameter annotations and parameter types share the same index, so position i also
            // selects the matching value from getArgs.
            for (int i = 0; i < paramAnnotArray.length; i++) {
                Annotation[] annotAy = paramAnnotArray[i];
                for (Annotation annot : annotAy) {
                    if (annot.annotationType().equals(InjectedParam.class)) {
                        // At most one InjectedParam parameter is allowed; a second one throws into
                        // the catch, and the event is not tracked.
                        if (slaReason != null) { //只能使用1次
                            throw new RuntimeException("SLA_Reason 注解只能单参数使用");
                        }
                        if (paramTypeArray[i] != String.class) { //类型检测
                            throw new Exception("SLA_Reason 注解只能修饰String类型的形参");
                        }   
                        //取值
                        slaReason = (String) joinPoint.getArgs()[i];
                        // A null argument becomes "", so once an InjectedParam parameter exists
                        // its value always replaces eventRoute.reason(), even when it is empty.
                        if(slaReason == null) {
                            slaReason = "";
                        }
                    }
                    else if (annot.annotationType().equals(ExtraParam.class)) {
                        // The same single-use rule applies to ExtraParam; a repeat ends tracking
                        // for this call.
                        if (slaTs != null) { //只能使用1次
                            throw new Exception("SLA_Ts 注解只能单参数使用");
                        }
                        if (paramTypeArray[i] != Long.class && paramTypeArray[i] != long.class) { //类型检测
                            throw new Exception("SLA_Ts 注解只能修饰Long/long类型的形参");
                        }
                        //取值
                        slaTs = (Long)joinPoint.getArgs()[i];
                        // A null timestamp becomes -1, which the track call below treats as
                        // absent.
                        if(slaTs == null) {
                            slaTs = -1L;
                        }
                    }
                }
            }
            
            if (tracker != null) {
                // Timestamps below zero are passed as null: 0 goes through as 0, while -1 or a
                // missing ExtraParam gives null. A registry miss (null tracker) skips the call
                // without error.
                tracker.track(eventRoute.event(), (slaTs != null && slaTs >= 0) ? slaTs : null, slaReason == null ? eventRoute.reason() : slaReason);
            }
        } catch (Exception e) {
            Exception ex = new Exception(joinPoint.getArgs().toString() + " " + e.getMessage(), e);
        }
    }

    public void onPlayStart() {
        AppSessionTracker.getInstance().markPlayStart();
    }

    public void onPlayStop() {
        AppSessionTracker.getInstance().markPlayStop();
    }
}
