/*
 * Robolectric test that reaches ColorActivity through the intent the torch screen's colour button
 * starts, so the link between the screens is covered too. It checks brightness and the full-screen
 * flag, taps the light through the whole list and back to the start, then presses stop and expects
 * the activity to finish.
 */
package fantasy.speaktoflashlight.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import fantasy.speaktoflashlight.R;

@RunWith(RobolectricTestRunner.class)
public class ColorActivityTest {

    @Test
    public void colourLightStepsThroughColoursAndStops() {
        Simple_Torch_Activity torch = Robolectric.buildActivity(Simple_Torch_Activity.class).setup().get();
        torch.findViewById(R.id.ibColor).performClick();
        Intent started = shadowOf(torch).getNextStartedActivity();
        ColorActivity activity = Robolectric.buildActivity(ColorActivity.class, started).setup().get();

        // BRIGHTNESS_OVERRIDE_FULL equals 1.0f, so the comparison allows no tolerance.
        assertEquals(1F, activity.getWindow().getAttributes().screenBrightness, 0F);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(ColorActivity.COLORS[0], lightColour(activity));
        activity.findViewById(R.id.color_screenlight).performClick();
        assertEquals(ColorActivity.COLORS[1], lightColour(activity));
        assertNotEquals(ColorActivity.COLORS[0], lightColour(activity));

        // The list wraps round to its first colour.
        for (int i = 1; i < ColorActivity.COLORS.length; i++) {
            activity.findViewById(R.id.color_screenlight).performClick();
        }
        // One tap before the loop and five in it make six steps, and 6 % 6 = 0.
        assertEquals(ColorActivity.COLORS[0], lightColour(activity));

        activity.findViewById(R.id.turn_off_color_screenlight).performClick();
        assertTrue(activity.isFinishing());
    }

    private int lightColour(ColorActivity activity) {
        // setBackgroundColor leaves a ColorDrawable as the background, which is why the cast
        // holds.
        return ((ColorDrawable) activity.findViewById(R.id.color_screenlight).getBackground()).getColor();
    }
}
