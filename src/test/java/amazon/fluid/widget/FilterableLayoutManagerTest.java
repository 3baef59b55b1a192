package amazon.fluid.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FilterableLayoutManagerTest {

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

    @Test
    public void laysOutOnlyAcceptedItems() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        FilterableLayoutManager layoutManager = new FilterableLayoutManager(activity, 1);
        list.setLayoutManager(layoutManager);
        NumberAdapter model = new NumberAdapter();
        list.setAdapter(model);
        activity.setContentView(list, new ViewGroup.LayoutParams(400, 800));
        layoutManager.filterBy(new FilterableLayoutManager.Predicate() {
            @Override
            public boolean test(int modelPos) {
                return modelPos % 3 == 0;
            }
        });
        ShadowLooper.idleMainLooper();

        assertEquals(4, list.getChildCount());
        for (int i = 0; i < list.getChildCount(); i++) {
            assertEquals(String.valueOf(3 * i), ((TextView) list.getChildAt(i)).getText().toString());
        }
        assertEquals(6, layoutManager.getModelPositionAt(2));
        assertNull(layoutManager.getItemAt(4));
        assertEquals("9", ((TextView) layoutManager.getItemAt(9)).getText().toString());

        // A change the model reports is filtered too.
        layoutManager.onItemChanged(4);
        ShadowLooper.idleMainLooper();
        assertEquals(4, list.getChildCount());
    }
}
