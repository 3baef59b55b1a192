/*
 * Builds view templates from JSON with ViewFactory and checks what create and bind do to real
 * Android views. Literal attributes such as visibility and resource colours are applied at create,
 * and $data paths are read from the item at bind. Fields the factory does not set itself, such as
 * an image url or markup spans, are reported to the listener along with any extra. The second test
 * checks that clicks and markup action spans reach a ViewEventHandler set on the root as
 * ViewEvents.
 */
package com.amazon.gloria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazon.gloria.markup.ActionSpan;
import com.amazon.gloria.markup.InlineImageSpan;
import com.amazon.gloria.resources.ResourceOptMap;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewTemplateTest {

    /** Records what binds and scans report. */
    private static class Recorder implements ViewFactory.Listener, ViewFactory.ListenerExtra,
            ViewFactory.ScanListener {
        final List<Object[]> bound = new ArrayList<>();
        final List<Object[]> scanned = new ArrayList<>();

        @Override
        public void onBind(View view, String field, Object value) {
            bound.add(new Object[]{view, field, value, null});
        }

        @Override
        public void onBind(View view, String field, Object value, Object extra) {
            bound.add(new Object[]{view, field, value, extra});
        }

        @Override
        public void onScan(String field, Object value) {
            scanned.add(new Object[]{field, value});
        }
    }

    /**
     * Adds EventListener with no methods of its own, so the same recorder is also seen as an event
     * listener.
     */
    private static class EventRecorder extends Recorder implements ViewFactory.EventListener {
    }

    @Test
    public void relativeLayoutWithTextAndImageBindsItemData() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ViewFactory factory = new ViewFactory(context);
        // Registers the framework R class under the @Android prefix, so "@Android.color.white"
        // resolves to android.R.color.white.
        factory.put("@Android", new ResourceOptMap(context, android.R.class));
        ViewTemplate template = factory.template(new JSONObject("{\"type\": \"RelativeLayout\","
                + " \"children\": ["
                + "  {\"type\": \"TextView\", \"name\": \"title\", \"text\": \"$data.title\","
                + "   \"textColor\": \"@Android.color.white\", \"visibility\": \"$data.titleVisibility\"},"
                + "  {\"type\": \"ImageView\", \"name\": \"art\", \"url\": \"$data.image\","
                + "   \"transform\": \"blur\", \"visibility\": \"gone\"}]}"));
        JSONObject item = new JSONObject("{\"data\": {\"title\": \"Hello\", \"titleVisibility\": \"invisible\","
                + " \"image\": \"https://example.com/a.png\"}}");
        Recorder listener = new Recorder();

        View root = template.create(context, listener);
        // create builds the views and applies literal values, and bind then fills the $data values
        // from item.
        template.bind(root, item, listener);

        assertTrue(root instanceof RelativeLayout);
        TextView title = (TextView) factory.findViewByName("title", root);
        assertEquals("Hello", title.getText().toString());
        // The item's titleVisibility is "invisible", so the bound string maps to View.INVISIBLE.
        assertEquals(View.INVISIBLE, title.getVisibility());
        assertEquals(Color.WHITE, title.getCurrentTextColor());
        ImageView art = (ImageView) ((RelativeLayout) root).getChildAt(1);
        assertSame(art, factory.findViewByName("art", root));
        // The literal "gone" is applied at create and stays, since no $data value replaces it.
        assertEquals(View.GONE, art.getVisibility());
        // Only the image url reaches the listener, because title text, colour and visibility are
        // set by the factory directly.
        assertEquals(1, listener.bound.size());
        Object[] url = listener.bound.get(0);
        assertSame(art, url[0]);
        assertEquals("url", url[1]);
        assertEquals("https://example.com/a.png", url[2]);
        // The fourth slot holds the extra, here the template's transform value "blur".
        assertEquals("blur", url[3]);

        // scanExtras reports the same url from item data alone, with no views involved.
        template.scanExtras(item, listener);
        assertEquals("https://example.com/a.png", listener.scanned.get(0)[1]);
    }

    @Test
    public void eventListenerGetsClicksAndMarkupAsViewEvents() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ViewFactory factory = new ViewFactory(context);
        ViewTemplate template = factory.template(new JSONObject("{\"type\": \"FrameLayout\","
                + " \"children\": [{\"type\": \"TextView\", \"onClick\": \"deleteItem('7')\","
                + "  \"html\": \"Tap <action name='buy' value='42'>here</action>"
                + " <img src='https://example.com/i.png' width='20' height='10'>\"}]}"));
        EventRecorder listener = new EventRecorder();
        // Literal values need no bind: create applies them (a header is created without item data).
        View root = template.create(context, listener);
        final List<String> events = new ArrayList<>();
        ViewEvent.setViewEventHandler(root, new ViewEventHandler() {
            @Override
            public boolean handleEvent(ViewEvent event) {
                events.add(event.getEventName() + " " + event.getData() + " " + event.getExtra());
                return true;
            }
        });

        TextView text = (TextView) ((ViewGroup) root).getChildAt(0);
        assertTrue(text.performClick());
        Spanned spanned = (Spanned) text.getText();
        // The action tag leaves only its text "here". The img tag becomes the object replacement
        // character U+FFFC.
        assertEquals("Tap here \uFFFC", spanned.toString());
        ActionSpan[] actions = spanned.getSpans(0, spanned.length(), ActionSpan.class);
        assertEquals(1, actions.length);
        assertEquals("here", spanned.subSequence(spanned.getSpanStart(actions[0]),
                spanned.getSpanEnd(actions[0])).toString());
        // Clicks the span directly, since ActionSpan handles its own click.
        actions[0].onClick(text);

        assertEquals(2, events.size());
        // Uses startsWith because the click event string carries more after the command part.
        assertTrue(events.get(0), events.get(0).startsWith("Click AndroidIntent<COMMAND deleteItem('7')>"));
        assertEquals("ActionSpan buy 42", events.get(1));
        // Both spans go to the listener; the image span carries its source.
        assertEquals(2, listener.bound.size());
        // The image span is the second row reported, and its value slot holds the span itself.
        InlineImageSpan image = (InlineImageSpan) listener.bound.get(1)[2];
        assertEquals("https://example.com/i.png", image.getSource());
    }
}
