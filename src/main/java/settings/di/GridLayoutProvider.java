/*
 * Builds a RecyclerView grid layout manager for the given context with three columns per row.
 */
package settings.di;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

public class GridLayoutProvider {

  public static GridLayoutManager createGridLayoutManager(Context context) {
    return new GridLayoutManager(context, 3); // 每行 3 列
  }
}
