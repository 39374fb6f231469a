/*
 * Callback interface whose single method receives an Android Toast instance.
 */
package app.toast2;

import android.widget.Toast;

public interface ToastListener {
    void accept(Toast toast);
}
