/*
 * A fragment base that binds its view with data binding, resolves a view model from its generic
 * arguments, puts it into one layout variable and then calls loadData. With lazy loading enabled,
 * loadData waits until the fragment has a view and is visible to the user, and runs at most once
 * per fragment instance. The view model's loading LiveData drives a loading dialog. The view model
 * stays a lifecycle observer of the fragment until onDestroy.
 */
package com.cv.media.lib.mvx.mvvm;

import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.cv.media.lib.common_utils.viewmodel.BaseViewModel;
import com.cv.media.lib.mvx.base.BaseFragment;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class MVVMBaseFragment<VM extends BaseViewModel, T extends ViewDataBinding>
        extends BaseFragment {
    public VM viewModel;

    /**
     * 沿类继承链查找泛型参数中的ViewModel类型
     */
    @SuppressWarnings("unchecked")
    private Class<VM> getViewModelClass() {
        // For a class extending MVVMBaseFragment<HomeViewModel, FragmentHomeBinding>, the first
        // level yields HomeViewModel; with no match, BaseViewModel itself is used.
        Class<?> _tempClass = getClass();
        Class<VM> vm = null;
        while (vm == null && _tempClass != null) {
            vm = (Class) findViewModelClass(_tempClass);
            _tempClass = _tempClass.getSuperclass();
        }

        if (vm == null) {
            return (Class<VM>) (Class) BaseViewModel.class;
        }
        return vm;
    }

    /**
     * Same search as the activity's: the first BaseViewModel-subtype argument of the direct
     * generic superclass, using the raw class for parameterized ones, or null.
     */
    private Class findViewModelClass(Class _class) {
        Type type = _class.getGenericSuperclass();

        if (type instanceof ParameterizedType) {
            Type[] _types = ((ParameterizedType) type).getActualTypeArguments();
            for (Type t : _types) {
                if (t instanceof Class) {
                    if (BaseViewModel.class.isAssignableFrom((Class<?>) t)) {
                        return (Class<?>) t;
                    }
                } else if (t instanceof ParameterizedType) {
                    Type r_type = ((ParameterizedType) t).getRawType();
                    if (r_type instanceof Class) {
                        if (BaseViewModel.class.isAssignableFrom((Class<?>) r_type)) {
                            return (Class<?>) r_type;
                        }
                    }
                }
            }
        }
        return null;
    }

    public T binding;

    private void initViewModel() {
        viewModel = getViewModelInstance();
        if (viewModel == null) {
            viewModel = createViewModel(getViewModelClass());
        }
        if (viewModel != null) {
            getLifecycle().addObserver(viewModel);
        }
    }

    private ViewModelProvider viewModelProvider;

    protected boolean isLazyLoadEnabled() {
        return false;
    }

    protected boolean isLazyLoadRequested() {
        return lazyLoadRequested;
    }

    /**
     * Set once lazy loading has fired and never cleared, which keeps loadData from running twice.
     */
    private boolean lazyLoadRequested = false;

    private boolean userVisible;

    public boolean isUserVisible() {
        return userVisible;
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        userVisible = visible;
        // Fires only once a view exists. If the hint arrives earlier, the stored userVisible lets
        // configUI do the load instead.
        if (getView() != null
                && isLazyLoadEnabled()
                && visible && !isLazyLoadRequested()) {
            lazyLoadRequested = true;
            loadData();
        }
        super.setUserVisibleHint(visible);
    }

    @Override
    public void configUI(View view) {
        if (binding == null) {
            binding = DataBindingUtil.bind(view);
        }
        initViewModel();
        binding.setVariable(getVariableId(), viewModel);
        binding.setLifecycleOwner(this);
        binding.executePendingBindings();
        onBindingReady();
        // For a fragment created hidden in a pager, userVisible is false here, so nothing loads
        // until setUserVisibleHint(true) arrives.
        if (isLazyLoadEnabled()) {
            if (isUserVisible() && !isLazyLoadRequested()) {
                lazyLoadRequested = true;
                loadData();
            }
        } else {
            loadData();
        }
        observeViewModel();
    }

    protected void onBindingReady() {
        //init view
    }

    public T getBinding() {
        return binding;
    }

    protected abstract void loadData();


    public abstract int getVariableId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a subclass-supplied instance is taken here; the provider lookup waits for configUI.
        viewModel = getViewModelInstance();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (viewModel != null) {
            // Detaches the view model so it gets no further lifecycle events from this fragment.
            getLifecycle().removeObserver(viewModel);
            viewModel = null;
        }
        if (binding != null) {
            binding.unbind();
        }
    }

    protected void observeViewModel() {
        // Each loading value must be non-null, since onLoadingChanged unboxes it.
        viewModel.getLoading().observe(this, aBoolean -> onLoadingChanged(aBoolean));
    }

    protected void showLoading() {
        // Uses the hosting activity, which is null once the fragment is detached.
        app.loading.LoadingDialogManager.show(getActivity());
    }

    private void onLoadingChanged(Boolean loading) {
        if (loading) {
            showLoading();
        } else {
            dismissAllLoading();
        }
    }

    public VM getViewModelInstance() {
        return null;
    }

    public <T extends ViewModel> T createViewModel(Class<T> tClass) {
        if (viewModelProvider == null) {
            // The provider is scoped to this fragment, so each fragment gets its own view model
            // instances.
            viewModelProvider = new ViewModelProvider(this);
        }
        return viewModelProvider.get(tClass);
    }
}
