package com.cv.media.app;

import e.a.b.b.c.b_2;
import e.a.c.a_2;

/**
 * Root component contract implemented by AppComponent; it covers application injection.
 */
public abstract class AppComponentBase implements AppInjector, b_2.c_2, a_2 {
}
