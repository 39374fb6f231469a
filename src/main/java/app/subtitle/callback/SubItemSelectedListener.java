/*
 * Callback mirroring AdapterView selection: parent, view, position and row id.
 */
package app.subtitle.callback;

import android.view.View;
import android.widget.AdapterView;

public interface SubItemSelectedListener {
    void onItemSelected(AdapterView<?> parent, View view, int position, long id);
}
