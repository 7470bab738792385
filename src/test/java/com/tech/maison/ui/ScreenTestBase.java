/*
 * Shared setup and intent helpers for the screen tests in this package, built on BackendTestBase's
 * server.
 */
package com.tech.maison.ui;

import android.content.Intent;

import com.tech.maison.BackendTestBase;
import com.tech.maison.Constant;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** Screen tests: no splash, the server offers the app's own version; next() skips permission requests. */
public abstract class ScreenTestBase extends BackendTestBase {
    @Before
    public void base() {
        Constant.first = false;
        server.setVersion(9, "0");
    }

    /**
     * Reads the application's queue of started activities and skips intents without a component.
     * It returns the first intent with a component, or null once the queue is empty; every intent
     * it passes is consumed.
     */
    static Intent next() {
        Intent i;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null && i.getComponent() == null) ;
        return i;
    }

    static String nextName() {
        Intent i = next();
        return i == null ? null : i.getComponent().getClassName();
    }
}
