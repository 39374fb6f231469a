/*
 * Abstract binding base for the session-limit activity layout. It exposes the OK button, the
 * recycler container and the title text view as final fields, plus a protected slot for a
 * SessionLimitViewModel. bind() uses the default binding component, and bindInternal binds the
 * view against the session-limit layout id and casts the result.
 */
package com.cv.media.m.account.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.cv.media.c.account.viewmodel.SessionLimitViewModel;
import com.cv.media.account.LayoutIds;

public abstract class SessionLimitActivityBinding extends ViewDataBinding {

    public final Button btnOk;
    public final RecyclerView containerRecycle;
    public final TextView titleView;
    protected SessionLimitViewModel viewModel;

    /**
     * The views are stored in the order given; the subclass passes its mapped slots 3, 2 and 1.
     */
    protected SessionLimitActivityBinding(Object bindingComponent, View root, int localFieldCount
            , Button btnOk
            , RecyclerView containerRecycle
            , TextView titleView) {
        super(bindingComponent, root, localFieldCount);
        this.btnOk = btnOk;
        this.containerRecycle = containerRecycle;
        this.titleView = titleView;
    }

    public static SessionLimitActivityBinding bind(View view) {
        return bindInternal(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static SessionLimitActivityBinding bindInternal(View view, Object bindingComponent) {
        return (SessionLimitActivityBinding) ViewDataBinding.bind(bindingComponent, view, LayoutIds.account_activity_session_limit);
    }

}
