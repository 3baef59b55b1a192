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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ContextThemeWrapper;
import android.widget.FrameLayout;

import com.amazon.gloria.knight.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;

/**
 * The layouts and styles that FluidResources registers (through the knight R class) and the
 * layouts the controllers inflate, under the Fluid themes.
 */
@RunWith(RobolectricTestRunner.class)
public class FluidResourceFilesTest {

    private static final int[] THEMES = {amazon.fluid.alexa.R.style.Theme_Fluid_Dark,
            amazon.fluid.alexa.R.style.Theme_Fluid_Light, amazon.fluid.alexa.R.style.Theme_Fluid_Backgrounds};

    private static Context themed(int theme) {
        return new ContextThemeWrapper(RuntimeEnvironment.getApplication(), theme);
    }

    private static View inflate(Context context, int layout) {
        FrameLayout parent = new FrameLayout(context);
        // attachToRoot also takes the <merge> layouts.
        LayoutInflater.from(context).inflate(layout, parent, true);
        return parent;
    }

    @Test
    public void registeredLayoutsInflate() throws Exception {
        int count = 0;
        for (Field f : R.layout.class.getFields()) {
            if (f.getName().startsWith("f_") || f.getName().equals("header_icon_and_divider")) {
                for (int theme : THEMES) {
                    View root = inflate(themed(theme), f.getInt(null));
                    assertTrue(f.getName(), ((ViewGroup) root).getChildCount() > 0);
                }
                count++;
            }
        }
        assertEquals(75, count);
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
            assertTrue(((ViewGroup) inflate(RuntimeEnvironment.getApplication(), layout)).getChildCount() > 0);
        }
    }

    @Test
    public void registeredStylesResolveUnderEachTheme() throws Exception {
        int[] attrs = {android.R.attr.textSize, android.R.attr.textColor, android.R.attr.background,
                android.R.attr.textAppearance, android.R.attr.minHeight, android.R.attr.paddingStart};
        Arrays.sort(attrs);
        int textSize = Arrays.binarySearch(attrs, android.R.attr.textSize);
        int textColor = Arrays.binarySearch(attrs, android.R.attr.textColor);
        for (int theme : THEMES) {
            Context context = themed(theme);
            for (Field f : R.style.class.getFields()) {
                String name = f.getName();
                if (!name.startsWith("TextAppearance_Fluid") && !name.startsWith("Template_Fluid")
                        && !name.startsWith("Widget_Fluid")) {
                    continue;
                }
                TypedArray a = context.obtainStyledAttributes(f.getInt(null), attrs);
                for (int i = 0; i < attrs.length; i++) {
                    TypedValue v = a.peekValue(i);
                    // An attribute the theme does not set stays an unresolved ?attr reference.
                    assertTrue(name, v == null || v.type != TypedValue.TYPE_ATTRIBUTE);
                }
                if (name.startsWith("TextAppearance_Fluid")) {
                    assertTrue(name, a.getDimension(textSize, 0) > 0);
                    assertNotNull(name, a.getColorStateList(textColor));
                }
                a.recycle();
            }
        }
    }

    @Test
    public void themesSetTheFluidAttributes() {
        int[] attrs = {android.R.attr.colorBackground, com.amazon.ftv.glorialist.R.attr.f_text_color,
                R.attr.f_colorPrimaryTextSpeechList, R.attr.f_colorSecondaryTextSpeechList,
                R.attr.f_colorListItemOrdinalText, R.attr.f_colorHintText, R.attr.f_tintImageSpeechList,
                com.amazon.ftv.glorialist.R.attr.f_button_text_color,
                com.amazon.ftv.glorialist.R.attr.f_ordinal_text_color, R.attr.selectableItemBackground,
                R.attr.dividerHorizontal, R.attr.f_listDividerFullWidth, R.attr.buttonStyle,
                R.attr.f_purchaseButtonStyle, R.attr.f_borderlessColoredButtonStyle, R.attr.listPreferredItemHeight,
                amazon.fluid.alexa.R.attr.f_shadowFrameStyle,
                amazon.fluid.alexa.R.attr.f_seekBarMediaControllerStyle};
        for (int theme : THEMES) {
            TypedArray a = themed(theme).obtainStyledAttributes(attrs);
            for (int i = 0; i < attrs.length; i++) {
                assertTrue(theme + " " + i, a.hasValue(i));
            }
            boolean light = theme == amazon.fluid.alexa.R.style.Theme_Fluid_Light;
            int background = a.getColor(0, 0);
            ColorStateList text = a.getColorStateList(1);
            // Dark themes are dark and the light one light, with text that stands out from either.
            assertEquals(light, luminance(background) > 0.5);
            assertTrue(Math.abs(luminance(text.getDefaultColor()) - luminance(background)) > 0.5);
            assertNotEquals(text.getDefaultColor(),
                    text.getColorForState(new int[] {R.attr.state_karaoke}, 0));
            a.recycle();
        }
    }

    private static double luminance(int color) {
        return (0.2126 * Color.red(color) + 0.7152 * Color.green(color) + 0.0722 * Color.blue(color)) / 255;
    }
}
