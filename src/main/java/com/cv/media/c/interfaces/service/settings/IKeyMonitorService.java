/*
 * Contract of the remote-key monitor: views forward key events through onKey, setEnabled toggles
 * monitoring, and a password callback is added, while removePasswordListener takes no argument.
 */
package com.cv.media.c.interfaces.service.settings;

import android.view.KeyEvent;
import android.view.View;
import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Remote-key monitor of the settings module, looked up through ARouter.
 */
public interface IKeyMonitorService extends IProvider {
    void setEnabled(boolean b);

    void removePasswordListener();

    void addPasswordListener(KeyPasswordCallback callback);

    boolean onKey(View v, int keyCode, KeyEvent event);
}
