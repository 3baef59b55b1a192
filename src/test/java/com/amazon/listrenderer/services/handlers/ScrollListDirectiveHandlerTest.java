/*
 * Checks that a ListRenderer scrollList directive given to ScrollListDirectiveHandler arrives on
 * the default EventBus as exactly one ScrollListDirectiveEvent, carrying the payload's list token
 * and scroll direction. A plain subscriber collects what arrives and is unregistered in a finally
 * block, so it cannot keep collecting events posted by later tests in the same process.
 */
package com.amazon.listrenderer.services.handlers;

import static org.junit.Assert.assertEquals;

import com.amazon.alexa.pojo.IntentBuilder;
import com.amazon.listrenderer.events.ScrollListDirectiveEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScrollListDirectiveHandlerTest {

    public static class Subscriber {
        final List<ScrollListDirectiveEvent> mEvents = new ArrayList<>();

        @Subscribe
        public void onScrollList(ScrollListDirectiveEvent event) {
            mEvents.add(event);
        }
    }

    @Test
    public void scrollListReachesTheDefaultBus() throws Exception {
        Subscriber subscriber = new Subscriber();
        EventBus.getDefault().register(subscriber);
        try {
            new ScrollListDirectiveHandler().handle(IntentBuilder.fromString(
                    "{\"header\":{\"namespace\":\"ListRenderer\",\"name\":\"scrollList\"},"
                            + "\"payload\":{\"listToken\":\"list-1\",\"scrollDirection\":\"BACKWARD\"}}"));
        } finally {
            EventBus.getDefault().unregister(subscriber);
        }

        assertEquals(1, subscriber.mEvents.size());
        assertEquals("list-1", subscriber.mEvents.get(0).getPayload().getListToken());
        // scrollDirection is read into an enum, and name() gives back the payload's string
        // BACKWARD.
        assertEquals("BACKWARD", subscriber.mEvents.get(0).getPayload().getScrollDirection().name());
    }
}
