/*
 * Collects what FluidResources registers by overriding ViewFactory's registration methods, then
 * checks those resources under each of the three Fluid themes. Each layout must inflate to the
 * view class its registered type names, and every registered id inside it must have its type.
 * Registered styles must resolve common text attributes without leaving theme references
 * unresolved. The themes must set every attribute the factory reads, with enough contrast between
 * text and background. Other tests check that controller layouts hold their slot containers and
 * that some library layouts inflate without a Fluid theme.
 */
package com.amazon.gloria.fluid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import com.amazon.gloria.ViewFactory;
import com.amazon.gloria.knight.R;
import com.amazon.gloria.resources.AttributeType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The layouts, ids, styles and theme attributes that FluidResources registers, and the layouts the
 * controllers inflate, under the Fluid themes.
 */
@RunWith(RobolectricTestRunner.class)
public class FluidResourceFilesTest {

    /**
     * Tests loop over all three themes, so a resource that resolves under only some of them fails.
     */
    private static final int[] THEMES = {amazon.fluid.alexa.R.style.Theme_Fluid_Dark,
            amazon.fluid.alexa.R.style.Theme_Fluid_Light, amazon.fluid.alexa.R.style.Theme_Fluid_Backgrounds};

    /** The view class ViewFactory gives each type string. */
    private static final Map<String, Class<?>> TYPES = new HashMap<>();
    static {
        // Keys are the type strings FluidResources passes, and RelativeLayout is registered as
        // "Relative". Every type string it registers needs a key here, or the lookups in the tests
        // throw.
        TYPES.put("View", View.class);
        TYPES.put("TextView", TextView.class);
        TYPES.put("ImageView", ImageView.class);
        TYPES.put("Space", Space.class);
        TYPES.put("Button", Button.class);
        TYPES.put("FrameLayout", FrameLayout.class);
        TYPES.put("ScrollView", ScrollView.class);
        TYPES.put("Relative", RelativeLayout.class);
    }

    private final Map<String, Integer> mLayouts = new HashMap<>();
    private final Map<String, String> mLayoutTypes = new HashMap<>();
    /**
     * Keyed by id alone, because checkIdTypes finds the type from each view's getId().
     */
    private final Map<Integer, String> mIdTypes = new HashMap<>();
    private final Map<String, Integer> mStyles = new HashMap<>();
    /**
     * Holds the attrs from the last addAttributes call; earlier calls are overwritten.
     */
    private int[] mThemeAttrs;

    @Before
    public void registerFluidResources() {
        // Registration runs once under the first theme, Dark. The tests then build their own
        // themed contexts for each check.
        Context context = themed(THEMES[0]);
        // The overrides do not call super, so every registration lands only in this test's maps.
        FluidResources.initialize(context, new ViewFactory(context) {
            @Override
            public void putLayout(String name, int layoutResId, String type) {
                mLayouts.put(name, layoutResId);
                mLayoutTypes.put(name, type);
            }

            @Override
            public void putId(String name, int id, String type) {
                mIdTypes.put(id, type);
            }

            @Override
            public void putStyle(String name, int styleResId) {
                mStyles.put(name, styleResId);
            }

            @Override
            public void addAttributes(Context c, String[] names, int[] attrs, AttributeType[] types) {
                mThemeAttrs = attrs;
            }
        });
    }

    private static Context themed(int theme) {
        return new ContextThemeWrapper(RuntimeEnvironment.getApplication(), theme);
    }

    private static ViewGroup inflate(Context context, int layout) {
        FrameLayout parent = new FrameLayout(context);
        // attachToRoot also takes the <merge> layouts.
        LayoutInflater.from(context).inflate(layout, parent, true);
        // Returns the parent: child 0 is the layout's root, or the first merged view for a merge
        // layout.
        return parent;
    }

    /** Every registered id found under view must be a view of the type it is registered with. */
    private void checkIdTypes(String layout, View view) {
        // Views with View.NO_ID or an unregistered id find no type and are not checked themselves,
        // but their children still are.
        String type = mIdTypes.get(view.getId());
        if (type != null) {
            assertTrue(layout + " " + view.getResources().getResourceEntryName(view.getId()) + " is no " + type,
                    TYPES.get(type).isInstance(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                checkIdTypes(layout, ((ViewGroup) view).getChildAt(i));
            }
        }
    }

    @Test
    public void registeredLayoutsInflateAsTheirTypes() {
        // Exact counts make the test fail when a layout is added or dropped without updating it.
        assertEquals(75, mLayouts.size());
        for (int theme : THEMES) {
            for (Map.Entry<String, Integer> layout : mLayouts.entrySet()) {
                View root = inflate(themed(theme), layout.getValue()).getChildAt(0);
                assertTrue(layout.getKey(), TYPES.get(mLayoutTypes.get(layout.getKey())).isInstance(root));
                checkIdTypes(layout.getKey(), root);
            }
        }
    }

    @Test
    public void controllerLayoutsHoldTheirSlots() {
        Context context = themed(THEMES[0]);
        View activity = inflate(context, com.amazon.listrenderer.R.layout.activity_gloria);
        View list = inflate(context, com.amazon.ftv.glorialist.R.layout.list_version_1);
        View detail = inflate(context, com.amazon.ftv.glorialist.R.layout.detail_version_1);
        int[] slots = {com.amazon.listrenderer.R.id.header, com.amazon.listrenderer.R.id.footer,
                com.amazon.listrenderer.R.id.left_header, com.amazon.listrenderer.R.id.right_header,
                com.amazon.listrenderer.R.id.background};
        for (int slot : slots) {
            assertTrue(activity.findViewById(slot) instanceof ViewGroup);
            assertTrue(detail.findViewById(slot) instanceof ViewGroup);
        }
        assertTrue(activity.findViewById(com.amazon.listrenderer.R.id.top_frame) instanceof FrameLayout);
        assertTrue(detail.findViewById(com.amazon.listrenderer.R.id.detail) instanceof FrameLayout);
        assertTrue(list.findViewById(com.amazon.ftv.glorialist.R.id.list_recycler_view) instanceof RecyclerView);
        // Indexes 1 to 3 pick footer, left_header and right_header, the only slots checked in the
        // list layout.
        for (int slot : Arrays.copyOfRange(slots, 1, 4)) {
            assertTrue(list.findViewById(slot) instanceof ViewGroup);
        }
    }

    @Test
    public void leanbackAndCaltrainLayoutsNeedNoFluidTheme() {
        // The context menu activity has no Fluid theme, and these also show in other screens.
        int[] layouts = {com.amazon.tv.leanback.R.layout.badged_view, com.amazon.tv.leanback.R.layout.lb_row_icon_header,
                com.amazon.tv.caltrain.R.layout.content_rating_text_badge,
                com.amazon.tv.caltrain.R.layout.activity_context_menu,
                com.amazon.tv.caltrain.R.layout.context_menu_list_item};
        for (int layout : layouts) {
            // A child count above zero shows the layout inflated under the application's own
            // theme.
            assertTrue(inflate(RuntimeEnvironment.getApplication(), layout).getChildCount() > 0);
        }
    }

    @Test
    public void registeredStylesResolveUnderEachTheme() {
        assertEquals(301, mStyles.size());
        int[] attrs = {android.R.attr.textSize, android.R.attr.textColor, android.R.attr.background,
                android.R.attr.textAppearance, android.R.attr.minHeight, android.R.attr.paddingStart};
        // obtainStyledAttributes expects attrs in ascending order. The indexes of textSize and
        // textColor are therefore looked up in the sorted array.
        Arrays.sort(attrs);
        int textSize = Arrays.binarySearch(attrs, android.R.attr.textSize);
        int textColor = Arrays.binarySearch(attrs, android.R.attr.textColor);
        for (int theme : THEMES) {
            Context context = themed(theme);
            for (Map.Entry<String, Integer> style : mStyles.entrySet()) {
                TypedArray a = context.obtainStyledAttributes(style.getValue(), attrs);
                for (int i = 0; i < attrs.length; i++) {
                    TypedValue v = a.peekValue(i);
                    // An attribute the theme does not set stays an unresolved ?attr reference.
                    assertTrue(style.getKey(), v == null || v.type != TypedValue.TYPE_ATTRIBUTE);
                }
                if (style.getKey().startsWith("TextAppearance")) {
                    // Every TextAppearance style must give a positive text size and a colour, read
                    // at their sorted indexes.
                    assertTrue(style.getKey(), a.getDimension(textSize, 0) > 0);
                    assertNotNull(style.getKey(), a.getColorStateList(textColor));
                }
                a.recycle();
            }
        }
    }

    @Test
    public void themesSetTheAttributesTheFactoryReads() {
        // Extends the factory's attribute list with three text colour attrs from the glorialist
        // package, so each theme must set those too.
        int[] attrs = Arrays.copyOf(mThemeAttrs, mThemeAttrs.length + 3);
        attrs[mThemeAttrs.length] = com.amazon.ftv.glorialist.R.attr.f_text_color;
        attrs[mThemeAttrs.length + 1] = com.amazon.ftv.glorialist.R.attr.f_button_text_color;
        attrs[mThemeAttrs.length + 2] = com.amazon.ftv.glorialist.R.attr.f_ordinal_text_color;
        for (int theme : THEMES) {
            TypedArray a = themed(theme).obtainStyledAttributes(attrs);
            for (int i = 0; i < attrs.length; i++) {
                // The message gives the theme id and index. An index equal to mThemeAttrs.length
                // points at f_text_color.
                assertTrue(theme + " " + i, a.hasValue(i));
            }
            a.recycle();
            a = themed(theme).obtainStyledAttributes(new int[] {android.R.attr.colorBackground,
                    com.amazon.ftv.glorialist.R.attr.f_text_color});
            boolean light = theme == amazon.fluid.alexa.R.style.Theme_Fluid_Light;
            int background = a.getColor(0, 0);
            ColorStateList text = a.getColorStateList(1);
            // Dark themes are dark and the light one light, with text that stands out from either.
            assertEquals(light, luminance(background) > 0.5);
            // Text must differ from the background by more than half the scale. For example, white
            // text at 1.0 on a background of 0.3 passes.
            assertTrue(Math.abs(luminance(text.getDefaultColor()) - luminance(background)) > 0.5);
            // The karaoke state must change the text colour, or highlighted text would look the
            // same.
            assertNotEquals(text.getDefaultColor(), text.getColorForState(new int[] {R.attr.state_karaoke}, 0));
            a.recycle();
        }
    }

    private static double luminance(int color) {
        // Weights green most and blue least on 0 to 255 channels, scaled to 0 to 1. White gives
        // (0.2126 + 0.7152 + 0.0722) * 255 / 255 = 1.0, and black gives 0.
        return (0.2126 * Color.red(color) + 0.7152 * Color.green(color) + 0.0722 * Color.blue(color)) / 255;
    }
}
