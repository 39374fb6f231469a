/*
 * Sets up component modules, but only in the main process. There it registers ARouter's generated
 * route and provider tables and initialises ARouter. It then builds module Application instances
 * from the provider classes getModuleServices lists and drives their lifecycle by hand. onCreate
 * reflectively attaches each module app to the application context, calls its onCreate and moves
 * the activity lifecycle callbacks it registered onto the host, then runs NormalTask through
 * TaskScheduler. Configuration and low-memory events are forwarded to every module app collected.
 */
package com.cv.media.lib.mvx.compArch;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.os.Process;
import android.util.Log;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.routes.ARouter_Providers_lib_arouter_api;
import com.alibaba.android.arouter.routes.ARouter_Root_lib_arouter_api;
import com.cv.media.lib.common_utils.task.NormalTask;
import com.cv.media.lib.common_utils.task.TaskScheduler;

import com.cv.media.lib.mvx.compArch.LogisticsCenter;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class HostApplication extends Application {
    /**
     * HashSet has no iteration order, so module onCreate calls and forwarded events run in
     * unspecified order; the set stays empty outside the main process and until onCreate fills it.
     */
    final Set<Application> moduleApplications = new HashSet<>();

    /**
     * Stays true if the process-name lookup throws.
     */
    boolean mainProcess = true;
    /**
     * 获取当前运行的进程名
     *
     * @param context 当前进程内的任一 Context
     * @return 当前进程名；获取失败返回 null
     */
    public static String getCurrentProcessName(Context context) {
    ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        if (am == null) return null;

        // 从运行中进程列表中按 pid 精确匹配
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        int myPid = Process.myPid();
        // Returns the name of the entry whose pid matches this process, or null if none does.
        for (ActivityManager.RunningAppProcessInfo pi : processes) {
            if (pi.pid == myPid) {
                return pi.processName;
            }
        }
        return null;
    }

    @Override
    protected void attachBaseContext(Context base) {
        try{
            // A null process name makes equals false, so the process counts as non-main.
            mainProcess = base.getPackageName().equals(getCurrentProcessName(base));
        }catch (Exception e){e.printStackTrace();}

        boolean mainProcess = isMainProcess();
        super.attachBaseContext(base);
        if(!isMainProcess()){
            return;
        }
        // The tables are handed to LogisticsCenter before ARouter.init is called.
        LogisticsCenter.registerRouteRoot(new ARouter_Root_lib_arouter_api());
        LogisticsCenter.registerProvider(new ARouter_Providers_lib_arouter_api());
        com.alibaba.android.arouter.launcher.ARouter.init(this);
    }

    protected abstract List<Class> getModuleServices();

    protected boolean isMainProcess(){
        return mainProcess;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        for(Application app : moduleApplications){
            app.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onCreate() {
        boolean mainProcess = isMainProcess();
        super.onCreate();
        if(!isMainProcess()){
            return;
        }
        List<Class> moduleServices =  getModuleServices();
        if(null != moduleServices){
            for(Class moduleService : moduleServices){
                 try {
                  // navigation(Class) returns the provider instance for the service class; a wrong
                  // type, a null provider or a failed construction is printed and only that module
                  // is skipped.
                  ModuleApplicationProvider provider = (ModuleApplicationProvider) (com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(moduleService));
                        Class applicationClass = provider.getApplicationClass();
                        if (applicationClass != null) {
                            // newInstance needs an accessible no-argument constructor on the
                            // module class.
                            moduleApplications.add((Application) applicationClass.newInstance());
                        } else {
                            Log.w(HostApplication.class.getSimpleName(), "moduleService: " + moduleService.getSimpleName() + " has no implementation");
                        }

                    }catch (Exception e){e.printStackTrace();}
            }
        }

        try {
            // 执行 attachBaseContext()
            Method attachBaseContextMethod = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
            attachBaseContextMethod.setAccessible(true);
            for (Application moduleApp : moduleApplications) {
                try {
                    // Each module app gets the host's application context as its base; a failure
                    // for one module is ignored silently and leaves that module unattached.
                    attachBaseContextMethod.invoke(moduleApp, getApplicationContext());
                } catch (Exception e) {}
            }
        } catch (Exception e) {
            // If the method cannot be looked up, no module app can be attached, so all are dropped
            // and none get onCreate or forwarded events.
            moduleApplications.clear();
            e.printStackTrace();
        }

        try {
            // 执行 onCreate()
            Field activityLifecycleCallbacksField = null;
            try {
                // If this private field cannot be read, module onCreate still runs but callbacks
                // stay on the module instances.
                activityLifecycleCallbacksField = Application.class.getDeclaredField("mActivityLifecycleCallbacks");
                activityLifecycleCallbacksField.setAccessible(true);
            } catch (Exception e) {
                activityLifecycleCallbacksField = null;
                e.printStackTrace();
            }
            for (Application moduleApp : moduleApplications) {
                try {
                    moduleApp.onCreate();
                    if (activityLifecycleCallbacksField == null) {
                        continue;
                    }
                    // 抽取组件的callback
                    ArrayList<ActivityLifecycleCallbacks> callbacks = (ArrayList<ActivityLifecycleCallbacks>) activityLifecycleCallbacksField.get(moduleApp);
                    for (ActivityLifecycleCallbacks callback : callbacks) {
                        registerActivityLifecycleCallbacks(callback);
                    }
                    callbacks.clear();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                // Runs after every module onCreate; any failure is ignored.
                TaskScheduler.getInstance().execute(NormalTask.class);
            } catch (Exception e) {
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        for(Application app : moduleApplications){
            app.onLowMemory();
        }
    }
}
