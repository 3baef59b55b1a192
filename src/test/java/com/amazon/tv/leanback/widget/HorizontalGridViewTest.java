/*
 * Lays out HorizontalGridView and DenseView in a real activity and checks child positions, the
 * selection, focus moves and the ranges reported to OnVisibleItemsChangedListener. Each grid is
 * given a TextAdapter, added to a FrameLayout with a given width and 100 px height, and laid out
 * by idling the main looper, and every reported range is appended to mVisible as first-last.
 */
package com.amazon.tv.leanback.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HorizontalGridViewTest {

    /** Ten text items, 100 x 50 px each. */
    static class TextAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView view = new TextView(parent.getContext());
            view.setLayoutParams(new RecyclerView.LayoutParams(100, 50));
            // Focusable, so focusSearch in the focus test can move from item to item.
            view.setFocusable(true);
            // The ViewHolder is an anonymous subclass because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(view) { };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText("item " + position);
        }

        @Override
        public int getItemCount() {
            return 10;
        }
    }

    /**
     * Visible ranges in the order reported; each test starts with an empty list because JUnit
     * makes a new instance for every test.
     */
    private final List<String> mVisible = new ArrayList<>();
    private FrameLayout mRoot;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        mRoot = new FrameLayout(activity);
        activity.setContentView(mRoot);
    }

    private void show(BaseGridView grid, int width) {
        // The listener is added before the adapter and the view, so the range from the very first
        // layout is recorded too.
        grid.addOnVisibleItemsChangedListener(new OnVisibleItemsChangedListener() {
            @Override
            public void onVisibleItemsChanged(int first, int last) {
                mVisible.add(first + "-" + last);
            }
        });
        grid.setAdapter(new TextAdapter());
        mRoot.addView(grid, new FrameLayout.LayoutParams(width, 100));
        // Idling the main looper runs the pending layout, so the children exist before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void laysOutARowAndAlignsTheSelection() {
        HorizontalGridView grid = new HorizontalGridView(mRoot.getContext());
        // 400 px wide: four 100 px items fit, so the first range is 0-3.
        show(grid, 400);

        // Item i starts at i * 100; the first item stays at the low edge.
        for (int i = 0; i < 4; i++) {
            View child = grid.getLayoutManager().findViewByPosition(i);
            assertEquals("item " + i, text(child));
            assertEquals(i * 100, child.getLeft());
            assertEquals(0, child.getTop());
        }
        assertEquals(List.of("0-3"), mVisible);

        // Item 5 is centred on the window's middle.
        grid.setSelectedPosition(5);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, grid.getSelectedPosition());
        // The window's middle is at 200 and item 5 is 100 wide, so its left is 200 - 50 = 150.
        assertEquals(150, grid.getLayoutManager().findViewByPosition(5).getLeft());

        // The last item cannot be centred: the high edge stops the scroll at the end.
        grid.setSelectedPosition(9);
        shadowOf(Looper.getMainLooper()).idle();
        // Ten items end at 1000, and the scroll stops where that end meets the 400 px window, so
        // item 9 sits at 400 - 100 = 300.
        assertEquals(300, grid.getLayoutManager().findViewByPosition(9).getLeft());
        // Partly shown items count: with item 5 at 150, item 3 spans -50 to 50 and item 7 350 to
        // 450, giving 3-7; with item 9 at 300, items 6 to 9 fill 0 to 400.
        assertEquals(List.of("0-3", "3-7", "6-9"), mVisible);
    }

    @Test
    public void focusMovesTheSelectionAndStopsAtTheEnd() {
        HorizontalGridView grid = new HorizontalGridView(mRoot.getContext());
        show(grid, 400);
        // Item 8 is selected first, and focus given to the grid is expected to go to the selected
        // item.
        grid.setSelectedPosition(8);
        shadowOf(Looper.getMainLooper()).idle();
        grid.requestFocus();
        assertEquals("item 8", text(grid.findFocus()));

        // Searching right from item 8 finds item 9; giving it focus is expected to move the
        // selection with it.
        View next = grid.findFocus().focusSearch(View.FOCUS_RIGHT);
        next.requestFocus();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(9, grid.getSelectedPosition());

        // focusOutEnd is off, so the last item keeps the focus.
        assertEquals(next, next.focusSearch(View.FOCUS_RIGHT));
    }

    @Test
    public void denseViewShowsPagesOfItems() {
        // Default pages: 6 items in 2 rows, 640 px wide, with no window edge limit.
        DenseView dense = new DenseView(mRoot.getContext());
        // A 600 px window for 640 px pages, so a page cannot fit whole.
        show(dense, 600);
        // The adapter counts pages: ten items at six per page make two pages, the second holding
        // items 6 to 9.
        assertEquals(2, dense.getAdapter().getItemCount());

        dense.setSelectedPosition(7);
        shadowOf(Looper.getMainLooper()).idle();

        // Selecting item 7 ends with the selection on 6, the first item of its page.
        assertEquals(6, dense.getSelectedPosition());
        // Position 1 of the outer layout manager is the second page, itself a RecyclerView of its
        // items.
        RecyclerView page = (RecyclerView) dense.getLayoutManager().findViewByPosition(1);
        // The selected page is centred, so it starts 20 px before the window.
        assertEquals(-20, page.getLeft());
        // The second page holds only the four remaining items, 6 to 9.
        assertEquals(4, page.getChildCount());
        assertEquals("item 6", text(page.getChildAt(0)));
        assertEquals("item 9", text(page.getChildAt(3)));
        // The ranges are in items, not pages: page 0 gave 0-5 and the selected page gave 6-9.
        assertEquals(List.of("0-5", "6-9"), mVisible);
    }
}
