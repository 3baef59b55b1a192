/*
 * ProtoFilterableLayoutManager is driven through a real RecyclerView, with the row filter given as
 * the name of a function in the factory's Duktape script context. The layout manager is registered
 * by type name, and the template asks for it by that name. filterBy, onItemChanged and getItemAt
 * are called through the static wrapper with the manager instance. Each change is followed by
 * idling the main looper before the laid-out children are read. The test covers a plain filter,
 * re-testing one item after script state changes, and a filter that throws for one row.
 */
package com.amazon.gloria.fluid.proto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amazon.gloria.ViewFactory;
import com.amazon.gloria.ViewTemplate;
import com.amazon.gloriaduktape.Duktape;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ProtoFilterableLayoutManagerTest {

    /** Ten rows showing their model position. */
    private static class NumberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView text = new TextView(parent.getContext());
            text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 40));
            return new RecyclerView.ViewHolder(text) { };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(String.valueOf(position));
        }

        @Override
        public int getItemCount() {
            return 10;
        }
    }

    /**
     * Reads the index-th laid-out child, which is the index-th accepted row, not the adapter
     * position.
     */
    private static String textAt(RecyclerView list, int index) {
        return ((TextView) list.getChildAt(index)).getText().toString();
    }

    @Test
    public void laysOutOnlyTheItemsTheScriptAccepts() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewFactory factory = new ViewFactory(activity);
        factory.addManager(ProtoFilterableLayoutManager.TYPE, ProtoFilterableLayoutManager.class,
                ProtoFilterableLayoutManager.VIEW_CLASS);
        Duktape script = Duktape.create();
        factory.setScriptContext(script);
        // With shown = 3, keep accepts 0, 3, 6 and 9, which is four rows. keep reads the global
        // shown each time it runs, so reassigning shown later changes its answers without
        // redefining it.
        script.evaluate("var shown = 3;"
                + " function keep(i) { return i % shown == 0; }", null);
        try {
            ViewTemplate template = factory.template(new JSONObject(
                    "{\"type\": \"RecyclerView\", \"layoutManager\": \"FilterableLayoutManager\"}"));
            RecyclerView list = (RecyclerView) template.create(activity, null);
            list.setAdapter(new NumberAdapter());
            activity.setContentView(list, new ViewGroup.LayoutParams(400, 800));
            ProtoFilterableLayoutManager.FilterableLayoutManagerScriptContextWrapper manager =
                    (ProtoFilterableLayoutManager.FilterableLayoutManagerScriptContextWrapper) list.getLayoutManager();

            // The filter is passed by function name and is looked up in the script context set on
            // the factory.
            ProtoFilterableLayoutManager.FilterableLayoutManagerWrapper.filterBy(manager, "keep");
            ShadowLooper.idleMainLooper();

            assertEquals(4, list.getChildCount());
            for (int i = 0; i < 4; i++) {
                assertEquals(String.valueOf(3 * i), textAt(list, i));
            }
            // getModelPositionAt maps a layout index to an adapter position: index 2 is the third
            // accepted row, 3 × 2 = 6.
            assertEquals(6, manager.getModelPositionAt(2));
            // getItemAt takes an adapter position. It returns null for a row the filter rejected
            // (4) and the row's view for an accepted one (9).
            assertNull(ProtoFilterableLayoutManager.FilterableLayoutManagerWrapper.getItemAt(manager, 4));
            assertEquals("9", ((TextView) ProtoFilterableLayoutManager.FilterableLayoutManagerWrapper
                    .getItemAt(manager, 9)).getText().toString());

            // Item 4 is now accepted: re-testing it shows it between 3 and 6.
            script.evaluate("shown = 2;", null);
            // Only item 4 is re-tested. With shown = 2, keep(4) is true, so rows 0, 3, 4, 6, 9 are
            // shown with 4 at index 2. Rows 2 and 8, which keep would now also accept, stay
            // hidden, which is why the count is 5 and not 7.
            ProtoFilterableLayoutManager.FilterableLayoutManagerWrapper.onItemChanged(manager, 4);
            ShadowLooper.idleMainLooper();
            assertEquals(5, list.getChildCount());
            assertEquals("4", textAt(list, 2));

            // A row for which the filter fails is left out.
            script.evaluate("function risky(i) { if (i == 5) throw 'bad row'; return i < 7; }", null);
            // risky accepts i < 7 but throws for 5. That leaves 0, 1, 2, 3, 4, 6: six rows, the
            // last one being 6.
            ProtoFilterableLayoutManager.FilterableLayoutManagerWrapper.filterBy(manager, "risky");
            ShadowLooper.idleMainLooper();
            assertEquals(6, list.getChildCount());
            assertEquals("6", textAt(list, 5));
        } finally {
            // Runs even when an assertion fails, so the factory is always released.
            factory.release();
        }
    }
}
