package amazon.fluid.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HeaderTabLayoutTest {

    @Test
    public void showsTabsAndReportsTheSelectedOne() {
        HeaderTabLayout tabs = new HeaderTabLayout(new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                android.support.v7.appcompat.R.style.Theme_AppCompat));
        final List<Object> selected = new ArrayList<>();
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selected.add(tab.getTag());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        tabs.addTab("Movies", "Movies tab", "m");
        tabs.addTab("Shows", "Shows tab", "s");
        tabs.setShowInterpunct(true);

        tabs.getTabAt(1).select();

        assertEquals(1, tabs.getSelectedTabPosition());
        assertEquals("s", selected.get(selected.size() - 1));
        assertEquals("Shows", HeaderTabLayout.getHeaderTabText(tabs.getTabAt(1)));
        assertEquals("Shows", tabs.getTabTextViewAt(1).getText().toString());
        assertTrue(tabs.getTabTextViewAt(1).isSelected());
        assertEquals("Shows tab", tabs.getTabAt(1).getContentDescription());
        assertNull(tabs.getTabTextViewAt(2));
        // Only the tab after the first has its interpunct shown.
        ViewGroup first = (ViewGroup) tabs.getTabAt(0).getCustomView();
        ViewGroup second = (ViewGroup) tabs.getTabAt(1).getCustomView();
        assertEquals(View.GONE, first.getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, second.getChildAt(0).getVisibility());
    }
}
