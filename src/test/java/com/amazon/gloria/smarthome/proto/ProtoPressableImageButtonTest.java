/*
 * Builds a PressableImageButton through ViewFactory from a JSON template and drives it with raw
 * touch events. Pressing should show the pressed image. Releasing should show the normal image
 * again and fire one click. A cancelled touch should show the normal image without clicking. The
 * image resources are color strings, so the color of the ColorDrawable tells which image is on
 * screen.
 */
package com.amazon.gloria.smarthome.proto;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.amazon.gloria.ViewFactory;
import com.amazon.gloria.ViewTemplate;
import com.amazon.gloria.smarthome.widget.PressableImageButton;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProtoPressableImageButtonTest {

    /**
     * The cast holds because both image resources in the template are colors.
     */
    private static int shownColor(PressableImageButton button) {
        return ((ColorDrawable) button.getDrawable()).getColor();
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // Both the down time and the event time are the current uptime, and the meta state is 0.
        // The event is recycled after dispatch.
        MotionEvent event = MotionEvent.obtain(now, now, action, 10, 10, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void tapShowsThePressedImageAndClicks() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewFactory factory = new ViewFactory(activity);
        // Registers the proto under its type name, so template() can build a view for
        // "PressableImageButton".
        factory.addProto(ProtoPressableImageButton.TYPE, ProtoPressableImageButton.class,
                ProtoPressableImageButton.VIEW_CLASS);
        ViewTemplate template = factory.template(new JSONObject("{\"type\": \"PressableImageButton\","
                + " \"imageResource\": \"#ff0000ff\", \"pressedImageResource\": \"#ffff0000\"}"));
        PressableImageButton button = (PressableImageButton) template.create(activity, null);
        // Binds with an empty data object, so only the template's own image values apply.
        template.bind(button, new JSONObject(), null);
        activity.setContentView(button);
        // Runs work posted to the main looper before any touches are sent.
        shadowOf(Looper.getMainLooper()).idle();
        // An array, because the anonymous listener cannot assign to a local variable.
        final int[] clicks = {0};
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicks[0]++;
            }
        });

        touch(button, MotionEvent.ACTION_DOWN);
        assertEquals(Color.RED, shownColor(button));
        touch(button, MotionEvent.ACTION_UP);
        // Runs work posted while the up event was handled before the image and click count are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.BLUE, shownColor(button));
        assertEquals(1, clicks[0]);

        // A cancelled touch shows the image again and does not click.
        touch(button, MotionEvent.ACTION_DOWN);
        // Cancel takes the place of up, so the touch ends without a release on the button.
        touch(button, MotionEvent.ACTION_CANCEL);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.BLUE, shownColor(button));
        // The count stays at 1 from the earlier tap.
        assertEquals(1, clicks[0]);
    }
}
