/*
 * Callback receiving a CompoundButton and its new checked state.
 */
package app.subtitle.callback;

import android.widget.CompoundButton;

public interface SwitchListener {
    void onCheckedChanged(CompoundButton view, boolean isChecked);
}
