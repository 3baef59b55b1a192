package com.amazon.gloria.fluid.proto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import amazon.fluid.widget.HeaderTabLayout;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amazon.gloria.ViewFactory;
import com.amazon.gloria.ViewTemplate;
import com.amazon.gloriaduktape.Duktape;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProtoHeaderTabLayoutTest {

    @Test
    public void showsTabsAndReportsTheSelectedOne() throws Exception {
        // The design library's tab layout demands an AppCompat theme (its colorPrimary).
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                android.support.v7.appcompat.R.style.Theme_AppCompat);
        ViewFactory factory = new ViewFactory(context);
        factory.addProto(ProtoHeaderTabLayout.TYPE, ProtoHeaderTabLayout.class, ProtoHeaderTabLayout.VIEW_CLASS);
        Duktape script = Duktape.create();
        factory.setScriptContext(script);
        script.evaluate("var picked = null;"
                + " function onTab(view, text, tag) { picked = text + '/' + tag; }", null);
        try {
            ViewTemplate template = factory.template(new JSONObject(
                    "{\"type\": \"HeaderTabLayout\", \"showInterpunct\": true}"));
            ProtoHeaderTabLayout.HeaderTabLayoutScriptContextWrapper tabs =
                    (ProtoHeaderTabLayout.HeaderTabLayoutScriptContextWrapper) template.create(context, null);
            template.bind(tabs, new JSONObject("{}"), null);

            ProtoHeaderTabLayout.HeaderTabLayoutScriptWrapper.addTab(tabs, "Movies", "Movies tab", "m");
            ProtoHeaderTabLayout.HeaderTabLayoutScriptWrapper.addTab(tabs, "Shows", "Shows tab", "s");
            ProtoHeaderTabLayout.HeaderTabLayoutScriptWrapper.setOnTabSelectedListener(tabs, "onTab");
            ProtoHeaderTabLayout.HeaderTabLayoutScriptWrapper.setSelectedTab(tabs, 1);

            assertEquals(1, tabs.getSelectedTabPosition());
            assertEquals("Shows/s", script.evaluateWithResult("picked", null));
            TextView text = (TextView) ProtoHeaderTabLayout.HeaderTabLayoutScriptWrapper.getTabTextViewAt(tabs, 1);
            assertEquals("Shows", text.getText().toString());
            assertTrue(text.isSelected());
            assertEquals("Shows tab", tabs.getTabAt(1).getContentDescription());
            assertNull(ProtoHeaderTabLayout.HeaderTabLayoutScriptWrapper.getTabTextViewAt(tabs, 2));
            // Only the tab after the first shows its interpunct.
            View second = ProtoHeaderTabLayout.HeaderTabLayoutScriptWrapper.getTabViewAt(tabs, 1);
            assertSame(text.getParent(), second);
            assertEquals(View.VISIBLE, ((ViewGroup) second).getChildAt(0).getVisibility());
            ViewGroup first = (ViewGroup) tabs.getTabAt(0).getCustomView();
            assertEquals(View.GONE, first.getChildAt(0).getVisibility());
            assertEquals("Movies", HeaderTabLayout.getHeaderTabText(tabs.getTabAt(0)));
        } finally {
            factory.release();
        }
    }
}
