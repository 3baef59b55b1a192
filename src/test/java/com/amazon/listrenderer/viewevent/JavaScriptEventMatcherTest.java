/*
 * Runs JavaScriptViewEventProcessor against a real Duktape engine with the ViewEvent wrapper
 * registered. A command reading this.eventName is expected to see the event's name Click and leave
 * a global the test reads back, and a command calling an undefined function is expected to make
 * handle return false rather than throw.
 */
package com.amazon.listrenderer.viewevent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.amazon.gloria.ViewEvent;
import com.amazon.gloriaduktape.Duktape;
import com.amazon.listrenderer.viewevent.JavaScriptEventMatcher.JavaScriptViewEventProcessor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JavaScriptEventMatcherTest {
    @Test
    public void commandRunsWithTheEventAsThisAndAFailingCommandIsNotHandled() {
        Duktape duktape = Duktape.create();
        try {
            // Registered before any handle call; the commands below reach the event through this.
            duktape.registerWrapper(ViewEvent.ViewEventWrapper.class);
            ViewEvent event = ViewEvent.obtain(new View(RuntimeEnvironment.getApplication()), "Click");

            assertTrue(new JavaScriptViewEventProcessor(duktape, "var seen = this.eventName;").handle(event));
            // A top-level var becomes a global of the same engine, so a later evaluateWithResult
            // still finds seen.
            assertEquals("Click", duktape.evaluateWithResult("seen"));
            assertFalse(new JavaScriptViewEventProcessor(duktape, "missing(this);").handle(event));
        } finally {
            // Closing in finally frees the engine even when an assertion fails.
            duktape.close();
        }
    }
}
