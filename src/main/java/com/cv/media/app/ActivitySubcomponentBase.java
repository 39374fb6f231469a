package com.cv.media.app;

import e.a.b.a.b_2;
import e.a.b.b.c.a_2;

/**
 * Activity subcomponent contract; its implementation hands out builders for activity components.
 */
public abstract class ActivitySubcomponentBase implements b_2, a_2.a_3, e.a.c.a_2 {
}
