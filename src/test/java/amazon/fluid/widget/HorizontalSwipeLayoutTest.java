package amazon.fluid.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HorizontalSwipeLayoutTest {

    /** Three swipeable rows. */
    private static class RowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            HorizontalSwipeLayout row = new HorizontalSwipeLayout(parent.getContext(), null, 0);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
            row.addView(new TextView(parent.getContext()));
            return new RecyclerView.ViewHolder(row) { };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            holder.itemView.setTag("row " + position);
        }

        @Override
        public int getItemCount() {
            return 3;
        }
    }

    private static void touch(RecyclerView list, long downTime, int action, float x) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, 150, 0);
        list.dispatchTouchEvent(event);
        event.recycle();
        ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS);
        // The swipe is shown as the list draws.
        list.draw(new Canvas(Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void swipingARowRunsItsAction() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RowAdapter());
        activity.setContentView(list, new ViewGroup.LayoutParams(400, 600));
        ShadowLooper.idleMainLooper();

        final List<View> acted = new ArrayList<>();
        final List<Float> ups = new ArrayList<>();
        SwipeAction action = new SwipeAction();
        action.setBackgroundColor(Color.RED);
        action.setSwipeActionListener(new SwipeAction.SwipeActionListener() {
            @Override
            public void onAction(View view) {
                acted.add(view);
            }
        });
        SwipeStrategy strategy = new SwipeStrategy();
        strategy.addAction(action);
        new AlexaHorizontalSwipeUtility()
                .setSwipeProgressListener(activity, new AlexaSwipeListener.AlexaSwipeProgressListener() {
                    @Override
                    public void onProgress(View viewHolder, float dX) {
                    }

                    @Override
                    public void onUp(View viewHolder, float dX) {
                        ups.add(dX);
                    }
                })
                .setup(list, null, strategy);

        // Swipe the second row (y 100..200) to the left, further than half the width.
        View row = list.getChildAt(1);
        long down = SystemClock.uptimeMillis();
        touch(list, down, MotionEvent.ACTION_DOWN, 350);
        for (float x = 330; x >= 50; x -= 40) {
            touch(list, down, MotionEvent.ACTION_MOVE, x);
        }
        // The row's content follows the finger and the action shows behind it.
        assertEquals(-300f, ((ViewGroup) row).getChildAt(1).getTranslationX(), 0f);
        assertNotNull(row.findViewById(amazon.fluid.R.id.f_swipe_action_end));
        touch(list, down, MotionEvent.ACTION_UP, 50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(1, acted.size());
        assertSame(row, acted.get(0));
        assertEquals("row 1", acted.get(0).getTag());
        assertEquals(1, ups.size());
        assertEquals(-300f, ups.get(0), 0f);
    }
}
