/*
 * Abstract activity-retained level of the graph, exposing the entry point that hands out
 * activity-component builders.
 */
package com.cv.media.app;

import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.managers.ActivityComponentManager;

public abstract class ActivitySubcomponentBase implements ActivityRetainedComponent, ActivityComponentManager.ActivityComponentBuilderEntryPoint, dagger.hilt.internal.GeneratedComponent {
}
