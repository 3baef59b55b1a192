/*
 * A row built from a HorizontalSwipeLayout template is swiped inside a RecyclerView. The template
 * names the list through a factory id, sets a background colour and declares an onAction whose uri
 * is bound from each row's data. Touch events go to the list as one gesture, and each is followed
 * by a short looper idle and a draw. After release and a one-second idle, the ViewEventHandler
 * stored on the list must have received exactly one "swipe" event. That event carries the swiped
 * row and an AndroidIntent built from the row's bound data.
 */
package com.amazon.gloria.fluid.proto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import amazon.fluid.widget.HorizontalSwipeLayout;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amazon.gloria.R;
import com.amazon.gloria.ViewEvent;
import com.amazon.gloria.ViewEventHandler;
import com.amazon.gloria.ViewFactory;
import com.amazon.gloria.ViewTemplate;
import com.amazon.gloria.property.AndroidIntent;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ProtoHorizontalSwipeLayoutTest {

    /** Three rows made from the template. */
    private static class RowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final ViewTemplate mTemplate;

        RowAdapter(ViewTemplate template) {
            mTemplate = template;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View row = mTemplate.create(parent.getContext(), null);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
            return new RecyclerView.ViewHolder(row) { };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // JSONObject.put declares JSONException, and onBindViewHolder cannot throw checked
            // exceptions, so it is rethrown unchecked.
            try {
                mTemplate.bind(holder.itemView, new JSONObject()
                        .put("data", new JSONObject().put("id", "item" + position).put("title", "Row " + position)), null);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public int getItemCount() {
            return 3;
        }
    }

    /**
     * Every event reuses the gesture's downTime so they form one gesture. y 150 falls inside row
     * 1. The 16 ms idle lets posted work run between events.
     */
    private static void touch(RecyclerView list, long downTime, int action, float x) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, 150, 0);
        list.dispatchTouchEvent(event);
        event.recycle();
        ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        // The swipe is shown as the list draws.
        list.draw(new Canvas(Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void swipingARowSendsItsAction() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        // The list needs an id because putId maps the name "list" to it, and the template's
        // recyclerView attribute refers to that name.
        list.setId(View.generateViewId());
        list.setLayoutManager(new LinearLayoutManager(activity));
        final List<Object> sent = new ArrayList<>();
        // The handler records name, view and data in that order, three entries per event, and
        // returns true to mark the event handled.
        list.setTag(R.id.view_event_handler_tag, new ViewEventHandler() {
            @Override
            public boolean handleEvent(ViewEvent event) {
                sent.add(event.getEventName());
                sent.add(event.getView());
                sent.add(event.getData());
                return true;
            }
        });
        ViewFactory factory = new ViewFactory(activity);
        factory.addProto(ProtoHorizontalSwipeLayout.TYPE, ProtoHorizontalSwipeLayout.class,
                ProtoHorizontalSwipeLayout.VIEW_CLASS);
        factory.putId("list", list.getId(), "RecyclerView");
        ViewTemplate template = factory.template(new JSONObject("{\"type\": \"HorizontalSwipeLayout\","
                + " \"recyclerView\": \"list\", \"background_color\": \"#FFFF0000\","
                + " \"onAction\": {\"action\": \"delete\", \"uri\": \"$data.id\"},"
                + " \"children\": [{\"type\": \"TextView\", \"text\": \"$data.title\"}]}"));
        list.setAdapter(new RowAdapter(template));
        activity.setContentView(list, new ViewGroup.LayoutParams(400, 600));
        // Idling lets the list lay out its rows before getChildAt is used.
        ShadowLooper.idleMainLooper();

        // Swipe the second row (y 100..200) to the left, further than half the width.
        HorizontalSwipeLayout row = (HorizontalSwipeLayout) list.getChildAt(1);
        long down = SystemClock.uptimeMillis();
        touch(list, down, MotionEvent.ACTION_DOWN, 350);
        // x steps 330, 290, …, 50, which is eight moves. The finger travels 350 − 50 = 300 px,
        // past half of the 400 px width.
        for (float x = 330; x >= 50; x -= 40) {
            touch(list, down, MotionEvent.ACTION_MOVE, x);
        }
        // The row's text follows the finger and the action shows behind it.
        TextView title = (TextView) row.getChildAt(row.getChildCount() - 1);
        assertEquals("Row 1", title.getText().toString());
        // The title's translation equals the finger travel: 50 − 350 = −300.
        assertEquals(-300f, title.getTranslationX(), 0f);
        assertNotNull(row.findViewById(amazon.fluid.R.id.f_swipe_action_end));
        touch(list, down, MotionEvent.ACTION_UP, 50);
        // Idling one second lets the release finish before the sent events are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // Three entries mean exactly one event was sent.
        assertEquals(3, sent.size());
        assertEquals("swipe", sent.get(0));
        assertSame(row, sent.get(1));
        assertEquals("delete", ((AndroidIntent) sent.get(2)).action);
        // The uri "$data.id" was bound from row 1's data, so it is "item1".
        assertEquals("item1", ((AndroidIntent) sent.get(2)).uri);
    }
}
