/*
 * Dagger-style provider that hands out the three-column grid layout manager built by
 * GridLayoutProvider.
 */
package settings.di;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

import inject.InstanceProvider;
import dagger.internal.Preconditions;

public final class GridLayoutManagerFactory implements InstanceProvider {

    public static GridLayoutManager provideGridLayoutManager(Context context) {
        // A null from the builder becomes an exception with this message.
        return Preconditions.checkNotNull(GridLayoutProvider.createGridLayoutManager(context),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
