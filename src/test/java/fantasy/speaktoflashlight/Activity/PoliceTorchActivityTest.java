/*
 * Robolectric tests for the police light screen, opened through the intent its button on the torch
 * screen starts. Each test begins with the screen set up and its siren playing; the tests check
 * that the stop button and the back key both silence it and finish, that the two panels follow a
 * fixed 125 ms schedule only while resumed, and that window focus hides the system bars.
 */
package fantasy.speaktoflashlight.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

import fantasy.speaktoflashlight.R;

@RunWith(RobolectricTestRunner.class)
public class PoliceTorchActivityTest {

    private ActivityController<Police_Torch_Activity> controller;
    private Police_Torch_Activity activity;

    @Before
    public void openFromTorchScreen() {
        // Gives every data source empty media info, which the shadow MediaPlayer needs before it
        // will take the siren's source.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
        Simple_Torch_Activity torch = Robolectric.buildActivity(Simple_Torch_Activity.class).setup().get();
        torch.findViewById(R.id.ibPolice).performClick();
        controller = Robolectric.buildActivity(Police_Torch_Activity.class,
                shadowOf(torch).getNextStartedActivity()).setup();
        activity = controller.get();
    }

    @Test
    public void sirenPlaysAndStopButtonStopsItAndCloses() {
        assertTrue(activity.siren.isPlaying());
        assertEquals(activity.getString(R.string.screenlight_stop_button), activity.turnOffButton.getText().toString());
        activity.findViewById(R.id.turn_off_police_screenlight).performClick();
        assertFalse(activity.siren.isPlaying());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backKeyStopsTheSiren() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Activity acts on back at key up after a tracked key down, so both events are sent.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(activity.siren.isPlaying());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void panelsAlternateWithBlackTicksWhileResumed() {
        // 32 colour ticks, each after a black tick, make 64 ticks of 125 ms, 8 seconds, and cover
        // two 16-tick colour rounds.
        for (int colourTick = 0; colourTick < 32; colourTick++) {
            tick();
            // colourTick % 16 < 8 picks the panel that was blacked: the first for ticks 0–7 and
            // 16–23, the second for 8–15 and 24–31.
            int dark = colourTick % 16 < 8 ? colour(activity.firstScreen) : colour(activity.secondScreen);
            assertEquals("black tick before colour tick " + colourTick, Color.BLACK, dark);
            tick();
            // Sides swap halfway: blue on the first panel for ticks 0–15, red for 16–31.
            boolean blueFirst = colourTick < 16;
            assertEquals(blueFirst ? Color.BLUE : Color.RED, colour(activity.firstScreen));
            assertEquals(blueFirst ? Color.RED : Color.BLUE, colour(activity.secondScreen));
        }

        controller.pause();
        int step = activity.step;
        // A full second, eight ticks, with step unchanged shows that pausing halts the schedule.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(step, activity.step);

        controller.resume();
        // 250 ms is two ticks, enough for step to move once resumed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        assertTrue(activity.step != step);
    }

    @Test
    public void focusWithoutHardwareKeysHidesTheBars() {
        assertTrue(activity.hasNoHardwareKeys());
        activity.onWindowFocusChanged(true);
        int flags = activity.getWindow().getDecorView().getSystemUiVisibility();
        int immersive = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        // The mask checks only these three bits, so other visibility flags may also be set.
        assertEquals(immersive, flags & immersive);
    }

    private void tick() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(125));
    }

    private int colour(RelativeLayout panel) {
        return ((ColorDrawable) panel.getBackground()).getColor();
    }
}
