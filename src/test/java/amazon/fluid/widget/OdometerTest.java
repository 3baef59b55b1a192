package amazon.fluid.widget;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OdometerTest {

    @Test
    public void showsOrdinalOfTotal() {
        Odometer odometer = new Odometer(RuntimeEnvironment.getApplication(), null, 0, 0);
        odometer.setOrdinalText("3");
        odometer.setTotalCountText("12");

        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < odometer.getChildCount(); i++) {
            shown.append(((TextView) odometer.getChildAt(i)).getText());
        }
        assertEquals("3 / 12", shown.toString());
    }
}
