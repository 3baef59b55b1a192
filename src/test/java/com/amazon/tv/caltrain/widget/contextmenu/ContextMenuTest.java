/*
 * Checks ContextMenu from building to the answer: the Builder's options become the rows of a
 * ContextMenuActivity that show() starts from the host activity, and the menu handler hears either
 * the chosen option's id or a cancel. Robolectric does not launch a started activity by itself, so
 * showMenu takes the intent from the host's shadow and builds ContextMenuActivity from it.
 */
package com.amazon.tv.caltrain.widget.contextmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.amazon.tv.caltrain.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ContextMenuTest {

    /**
     * Records each callback as a string, so a test can assert which calls came, in what order, and
     * that no others came.
     */
    private static class RecordingHandler implements IContextMenuHandler {
        final List<String> calls = new ArrayList<>();

        @Override
        public void onMenuOptionSelected(int optionId) {
            calls.add("selected " + optionId);
        }

        @Override
        public void onMenuCanceled() {
            calls.add("canceled");
        }
    }

    /**
     * JUnit makes a new test instance for each test, so recorded calls never carry over between
     * tests.
     */
    private final RecordingHandler mHandler = new RecordingHandler();

    private ActivityController<ContextMenuActivity> showMenu() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ContextMenu menu = new ContextMenu.Builder(host)
                .setMenuHandler(mHandler)
                .addOption("Play", 7)
                .addOption("Delete", 9)
                .create();
        // show() is expected to return true once it has started the menu activity.
        assertTrue(menu.show());
        Intent shown = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(ContextMenuActivity.class, shown).setup();
    }

    @Test
    public void choosingAnOptionReportsItsId() {
        ActivityController<ContextMenuActivity> controller = showMenu();
        ContextMenuActivity activity = controller.get();

        TextView title = activity.findViewById(R.id.menu_title);
        // No title was set on the Builder, so Options is the expected default title.
        assertEquals("Options", title.getText().toString());
        ListView list = activity.findViewById(R.id.menu_item_list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Play", list.getAdapter().getItem(0));
        assertEquals("Delete", list.getAdapter().getItem(1));

        // Position 1 is Delete, and the handler must hear its id 9, not the position.
        list.performItemClick(list.getChildAt(1), 1, 1);
        // The handler is checked only after the activity is paused and stopped and the main looper
        // has run its queued work, so calls made during that teardown are seen too.
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        assertEquals(List.of("selected 9"), mHandler.calls);
    }

    @Test
    public void backCancelsTheMenu() {
        ActivityController<ContextMenuActivity> controller = showMenu();

        // Back must give canceled alone, never a selected call, so the whole list is compared.
        controller.get().onBackPressed();
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("canceled"), mHandler.calls);
    }
}
