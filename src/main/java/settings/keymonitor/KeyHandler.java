/*
 * Key listener that can also be closed to release its resources.
 */
package settings.keymonitor;

import android.view.View;

import java.io.Closeable;

public interface KeyHandler extends View.OnKeyListener, Closeable {
}
