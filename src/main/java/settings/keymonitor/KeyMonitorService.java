/*
 * Routed service entry point that forwards the settings key-monitor calls to the shared KeyMonitor
 * singleton; init does nothing.
 */
package settings.keymonitor;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cv.media.c.interfaces.service.settings.IKeyMonitorService;
import com.cv.media.c.interfaces.service.settings.KeyPasswordCallback;

@Route(path = "/settings/s_key_monitor_service")
public class KeyMonitorService implements IKeyMonitorService {
  private static final String TAG = KeyMonitorService.class.getSimpleName();

  @Override
  public void init(Context context) {}

  @Override
  public void setEnabled(boolean b) {
    KeyMonitor.getInstance().setEnabled(b);
  }

  @Override
  public void removePasswordListener() {
    KeyMonitor.getInstance().removePasswordListener();
  }

  @Override
  public void addPasswordListener(
    KeyPasswordCallback callback) {
    KeyMonitor.getInstance().addPasswordListener(callback);
  }
  
  @Override
  public boolean onKey(View v, int keyCode, KeyEvent event) {
    // The monitor's result is not passed on: this method reports false, so the caller sees the key
    // as not consumed.
    KeyMonitor.getInstance().onKey(v, keyCode, event);
    return false;
  }
}
