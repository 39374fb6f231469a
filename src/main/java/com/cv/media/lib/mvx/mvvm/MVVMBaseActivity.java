/*
 * An activity base that binds its content view with data binding, obtains a view model whose class
 * comes from its generic arguments, and puts that view model into one layout variable. The view
 * model is added as a lifecycle observer of the activity and removed again in onDestroy. Its
 * loading LiveData drives a loading dialog. Key presses for back, enter, menu and the four
 * directions are offered to the view model first.
 */
package com.cv.media.lib.mvx.mvvm;

import android.view.KeyEvent;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.cv.media.lib.common_utils.viewmodel.BaseViewModel;
import com.cv.media.lib.mvx.base.BaseActivity;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class MVVMBaseActivity<VM extends BaseViewModel, T extends ViewDataBinding>
        extends BaseActivity {

    protected VM viewModel;

    /**
     * 沿类继承链查找泛型参数中的ViewModel类型
     */
    @SuppressWarnings("unchecked")
    private Class<VM> getViewModelClass() {
        // For a class extending MVVMBaseActivity<LoginViewModel, ActivityLoginBinding>, the first
        // level yields LoginViewModel; with no match, BaseViewModel itself is used.
        Class<?> _tempClass = getClass();
        Class<VM> vm = null;
        while (vm == null && _tempClass != null) {
            vm = (Class<VM>) findViewModelClass(_tempClass);
            _tempClass = _tempClass.getSuperclass();
        }
        if (vm == null) {
            return (Class<VM>) (Class) BaseViewModel.class;
        }
        return vm;
    }

    /**
     * Returns the first type argument of the direct generic superclass that is a BaseViewModel
     * subtype, using the raw class of parameterized arguments, or null.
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

    protected T binding;

    private void onViewModelReady() {

    }

    private void initViewModel() {
        // A subclass may supply its own instance. Otherwise one is fetched from this activity's
        // ViewModelProvider, which hands back the same stored instance for the same class on later
        // calls.
        viewModel = (VM) getViewModelInstance();
        if (viewModel == null) {
            viewModel = createViewModel(getViewModelClass());
        }
        if (viewModel != null) {
            getLifecycle().addObserver(viewModel);
        }
        onViewModelReady();
    }

    private ViewModelProvider viewModelProvider;

    @Override
    public boolean onContentViewSet(View view) {
        // The binding is created only when absent. Setting the lifecycle owner lets LiveData in
        // layout expressions update while the activity is active.
        if (binding == null) {
            binding = DataBindingUtil.bind(view);
            binding.setLifecycleOwner(this);
        }
        // Must run before setVariable so the layout receives the view model rather than null.
        initViewModel();
        binding.setVariable(getVariableId(), viewModel);
        binding.executePendingBindings();
        return true;
    }

    public T getBinding() {
        return binding;
    }

    protected abstract int getVariableId();

    public VM getViewModel() {
        return viewModel;
    }

    protected abstract void initView();

    protected void observeViewModel() {
        // Each loading value must be non-null, since onLoadingChanged unboxes it.
        viewModel.getLoading().observe(this, aBoolean -> onLoadingChanged(aBoolean));
    }

    protected void showLoading() {
        app.loading.LoadingDialogManager.show(this);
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
            viewModelProvider = new ViewModelProvider(this);
        }
        return viewModelProvider.get(tClass);
    }


    @Override
    public void configUI(View view) {
        // Resolves the view model before observeViewModel, which dereferences it.
        initViewModel();
        initView();
        observeViewModel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (viewModel != null) {
            // Unregistering and clearing the field makes onKeyDown fall through to default
            // handling afterwards.
            getLifecycle().removeObserver(viewModel);
            viewModel = null;
        }
        if (binding != null) {
            binding.unbind();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (viewModel == null) {
            return super.onKeyDown(keyCode, keyEvent);
        }
        // Each handled key calls the matching view model method. A true result consumes the event;
        // false, or any other key code, goes to the default handler.
        boolean shouldConsume = false;
        if (keyCode == KeyEvent.KEYCODE_BACK){
            shouldConsume =  viewModel.onBackKey();
        }else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER){
            shouldConsume =  viewModel.onEnterKey();
        }else if(keyCode == KeyEvent.KEYCODE_MENU){
            shouldConsume =  viewModel.onMenuKey();
        }else if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT){
            shouldConsume =  viewModel.onLeftKey();
        }else if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT){
            shouldConsume =  viewModel.onRightKey();
        }else if(keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            shouldConsume =  viewModel.onUpKey();
        }else if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            shouldConsume = viewModel.onDownKey();
        }
        if (shouldConsume) {
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }
}
