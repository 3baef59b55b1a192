/*
 * Builds the factory on a dark-themed Context and checks two paths. In the first, a JSON template
 * creates the registered widget types, binds $data fields and resolves ?attr colors from the
 * theme. In the second, a script engine set on the factory finds a template view by name, changes
 * its text and visibility, and reads its name back.
 */
package com.amazon.ftv.glorialist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import amazon.fluid.widget.RoundedRectShadowFrame;
import amazon.fluid.widget.ShadowFrame;
import amazon.fluid.widget.SpeechStatesTextView;

import android.content.Context;
import android.content.res.TypedArray;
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
public class FireTVGloriaViewFactoryTest {

    @Test
    public void shadowFrameTemplateUsesTheRegisteredWidgetsAndThemeAttributes() throws Exception {
        // Theme attributes such as f_text_color resolve only through a themed Context, so the
        // application is wrapped in the dark theme first.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                amazon.fluid.alexa.R.style.Theme_Fluid_Dark);
        ViewFactory factory = FireTVGloriaViewFactory.create(context);

        ViewTemplate template = factory.template(new JSONObject("{\"type\": \"ShadowFrame\","
                + " \"children\": [{\"type\": \"TextView\", \"text\": \"$data.title\", \"textColor\": \"?f_text_color\"},"
                + "  {\"type\": \"RoundedRectShadowFrame\"}]}"));
        View root = template.create(context, null);
        // Binding fills $data.title from the data object's title field, which gives the text
        // Weather.
        template.bind(root, new JSONObject("{\"data\": {\"title\": \"Weather\"}}"), null);

        assertTrue(root instanceof ShadowFrame);
        ShadowFrame frame = (ShadowFrame) root;
        // FluidViewFactory makes TextView nodes create SpeechStatesTextViews.
        TextView text = (TextView) frame.getChildAt(0);
        assertTrue(text instanceof SpeechStatesTextView);
        assertEquals("Weather", text.getText().toString());
        // The expected color is read from the same theme, so the test depends on no particular
        // color value.
        TypedArray a = context.obtainStyledAttributes(new int[]{R.attr.f_text_color});
        assertEquals(a.getColorStateList(0).getDefaultColor(), text.getTextColors().getDefaultColor());
        a.recycle();
        // The second child shows that nested template nodes are created in order, with their
        // registered types.
        assertTrue(frame.getChildAt(1) instanceof RoundedRectShadowFrame);
        // Under this theme, the factory evaluates the expression to false.
        assertFalse(factory.evalBoolean("@isBackgroundTheme"));
    }

    @Test
    public void scriptsReachTemplateViewsThroughEveryRegisteredWrapper() throws Exception {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                amazon.fluid.alexa.R.style.Theme_Fluid_Dark);
        ViewFactory factory = FireTVGloriaViewFactory.create(context);
        Duktape duktape = Duktape.create();
        // Registers the wrappers of every fluid, chart and smart home proto with the engine.
        factory.setScriptContext(duktape);
        ViewTemplate template = factory.template(new JSONObject("{\"type\": \"FrameLayout\","
                + " \"children\": [{\"type\": \"TextView\", \"name\": \"title\", \"text\": \"Hi\"}]}"));
        View root = template.create(context, null);
        // Bound with empty data, because the text is a literal and needs no fields.
        template.bind(root, new JSONObject(), null);

        // root is passed as this for the script, so findViewByName searches the created tree. The
        // value of the script's last expression, t.name, is returned as the result.
        Object result = duktape.evaluateWithResult("var t = this.findViewByName('title');"
                + " t.text = t.text + '!'; t.visibility = 'gone'; t.name;", root);

        assertEquals("title", result);
        TextView text = (TextView) ((ViewGroup) root).getChildAt(0);
        assertEquals("Hi!", text.getText().toString());
        assertEquals(View.GONE, text.getVisibility());
        // Releases the factory once the script engine has been used through it.
        factory.release();
    }
}
