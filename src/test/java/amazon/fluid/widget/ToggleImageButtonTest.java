package amazon.fluid.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ToggleImageButtonTest {

    @Test
    public void clickShowsCheckedStateAndIndeterminateHidesIt() {
        ToggleImageButton button = new ToggleImageButton(RuntimeEnvironment.getApplication(), null, 0, 0);
        StateListDrawable image = new StateListDrawable();
        image.addState(new int[] {android.R.attr.state_checked}, new ColorDrawable(Color.GREEN));
        image.addState(new int[0], new ColorDrawable(Color.GRAY));
        button.setImageDrawable(image);

        button.performClick();

        assertTrue(button.isChecked());
        assertEquals(Color.GREEN, ((ColorDrawable) button.getDrawable().getCurrent()).getColor());

        // Indeterminate is not checked, and the image is at half opacity.
        button.setIndeterminate(true);
        int shown = ((ColorDrawable) button.getDrawable().getCurrent()).getColor();
        assertEquals(Color.GRAY & 0xFFFFFF, shown & 0xFFFFFF);
        assertEquals(128, button.getImageAlpha());

        // A click on a mixed button makes it determinate and toggles it.
        button.performClick();
        assertFalse(button.isIndeterminate());
        assertFalse(button.isChecked());
    }
}
