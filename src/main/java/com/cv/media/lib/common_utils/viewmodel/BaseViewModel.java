/*
 * Holds the loading flag the host watches, a disposable bag and two completion scopes for
 * AutoDispose. clearedScope completes once, in onCleared, at the same time the bag is disposed.
 * lifecycleScope completes on each ON_DESTROY of the observed host and is replaced by a fresh
 * subject on the next ON_CREATE, so one ViewModel can serve several host instances in turn. The
 * key methods return false by default, which leaves the key unconsumed.
 */
package com.cv.media.lib.common_utils.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.OnLifecycleEvent;

import com.uber.autodispose.ScopeProvider;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.CompletableSubject;

/**
 * Base of the screens' ViewModels. The hosting activity or fragment adds it as an observer of its
 * own lifecycle and offers it the remote keys first (see MVVMBaseActivity); loading drives the
 * host's loading indicator.
 */
public class BaseViewModel extends AndroidViewModel implements LifecycleObserver {

    private final MutableLiveData<Boolean> loading = new MutableLiveData<>();

    private final CompositeDisposable disposables = new CompositeDisposable();

    /** Completes when this ViewModel is cleared. */
    private final CompletableSubject clearedScope = CompletableSubject.create();

    /** Completes when the observed host is destroyed. */
    private CompletableSubject lifecycleScope = CompletableSubject.create();

    public BaseViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<Boolean> getLoading() {
        return loading;
    }

    public void setLoading(boolean show) {
        // postValue can be called from any thread. If several calls come before the main thread
        // runs, only the last value is delivered.
        loading.postValue(show);
    }

    public void showLoading(boolean show) {
        loading.postValue(show);
    }

    public CompositeDisposable getDisposables() {
        return disposables;
    }

    /** Streams bound to this scope are disposed when the ViewModel is cleared. */
    public ScopeProvider getScopeProvider() {
        return () -> clearedScope;
    }

    /** Streams bound to this scope are disposed when the host it observes is destroyed. */
    public ScopeProvider getLifecycleProvider() {
        // The subject is captured at call time. A provider taken before ON_DESTROY stays tied to
        // that completed subject even after onCreate installs a new one, so fetch the provider
        // again for each new host.
        final CompletableSubject scope = lifecycleScope;
        return () -> scope;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        // Only a completed subject is replaced. On the first ON_CREATE the subject made at
        // construction is kept, and providers already handed out stay valid.
        if (lifecycleScope.hasComplete()) {
            lifecycleScope = CompletableSubject.create();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        lifecycleScope.onComplete();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // The bag is disposed before the scope completes. A disposed CompositeDisposable also
        // disposes anything added to it later.
        disposables.dispose();
        clearedScope.onComplete();
    }

    /** Back key; true consumes it. */
    public boolean onBackPressed() {
        return false;
    }

    /** Menu key; true consumes it. */
    public boolean onMenuPressed() {
        return false;
    }

    /**
     * The key entries delegate to the pressed methods, so overriding either onBackPressed or
     * onBackKey changes the result.
     */
    public boolean onBackKey() {
        return onBackPressed();
    }

    public boolean onMenuKey() {
        return onMenuPressed();
    }

    public boolean onEnterKey() {
        return false;
    }

    public boolean onLeftKey() {
        return false;
    }

    public boolean onRightKey() {
        return false;
    }

    public boolean onUpKey() {
        return false;
    }

    public boolean onDownKey() {
        return false;
    }
}
