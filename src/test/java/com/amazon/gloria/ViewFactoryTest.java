/*
 * Checks what ViewFactory does with a script context. Setting one registers the proto wrapper
 * classes with it: the base view wrapper comes before the text view wrapper, and no class appears
 * twice. Releasing the factory closes the context and clears it. The recording IScriptContext
 * keeps only registrations and the close flag, and its call and evaluate methods do nothing.
 */
package com.amazon.gloria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.amazon.gloria.proto.ProtoProgressBar;
import com.amazon.gloria.proto.ProtoTextView;
import com.amazon.gloria.proto.ProtoView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewFactoryTest {

    /** Records the wrappers registered with it and whether it was closed. */
    private static class RecordingContext implements IScriptContext {
        final List<Class<?>> wrappers = new ArrayList<>();
        boolean closed;

        @Override
        public Object call(String fn, Object[] args) {
            return null;
        }

        @Override
        public void evaluate(String js, Object thisObj) {
        }

        @Override
        public Object evaluateWithResult(String js, Object thisObj) {
            return null;
        }

        @Override
        public void registerWrapper(Class<?> wrapper) {
            wrappers.add(wrapper);
        }

        @Override
        public void registerObject(String name, Object object) {
        }

        @Override
        public void close() {
            closed = true;
        }
    }

    @Test
    public void scriptContextGetsProtoWrappersBaseFirstAndIsClosedOnRelease() {
        ViewFactory factory = new ViewFactory(RuntimeEnvironment.getApplication());
        RecordingContext context = new RecordingContext();

        factory.setScriptContext(context);

        List<Class<?>> wrappers = context.wrappers;
        assertTrue(wrappers.contains(ViewEvent.ViewEventWrapper.class));
        assertTrue(wrappers.contains(ProtoProgressBar.ProgressBarWrapper.class));
        int view = wrappers.indexOf(ProtoView.ViewWrapper.class);
        // Requiring view >= 0 rules out a missing base wrapper, since indexOf would give -1, which
        // is below any real index.
        assertTrue(view >= 0 && view < wrappers.indexOf(ProtoTextView.TextViewWrapper.class));
        // A set the same size as the list means no wrapper class was registered twice.
        assertEquals(wrappers.size(), new HashSet<>(wrappers).size());

        factory.release();
        assertTrue(context.closed);
        // After release the factory keeps no reference to the closed context.
        assertNull(factory.getScriptContext());
    }
}
