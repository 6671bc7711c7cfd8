/*
 * Robolectric tests for the main torch screen: its camera, its slider, the flasher it runs on a
 * background thread and its interstitial ad. Torch state lives in FlashState statics and
 * Simple_Torch_Activity.flashStopped, so resetSharedState clears them before each test and
 * stopFlasher stops and joins any flasher afterwards. Tests build the screen through open, which
 * first sets whether the device reports a flash, drive it with tapSlider, and read the outcome
 * from the camera's flash mode and the slider drawable's source resource. Camera reads are polled
 * because the flasher sets modes on its own thread.
 */
package fantasy.speaktoflashlight.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;
import android.os.Vibrator;
import android.view.WindowManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import fantasy.speaktoflashlight.R;
import unnamed.FlashState;

@RunWith(RobolectricTestRunner.class)
public class SimpleTorchActivityTest {

    private Simple_Torch_Activity activity;

    @Before
    public void resetSharedState() {
        // These statics outlive each test in the same process, so every test starts with no
        // camera, flash off and effects off.
        FlashState.camera = null;
        FlashState.cameraOpened = false;
        FlashState.flashOn = false;
        FlashState.effectsEnabled = false;
        Simple_Torch_Activity.flashStopped = false;
    }

    @After
    public void stopFlasher() throws InterruptedException {
        if (activity != null && activity.flashThread != null) {
            // Asks the flasher to stop, then waits at most 2 s; join returns on timeout even if
            // the thread still runs.
            activity.flasher.stopRequested = true;
            activity.flashThread.join(2000);
        }
    }

    /** Starts the app the way the launcher does: the manifest's MAIN/LAUNCHER activity. */
    @Test
    public void startsFromLauncherFullScreenAndBackCloses() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Takes the launch intent from the package manager, so the manifest's launcher entry must
        // name this class.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(Simple_Torch_Activity.class.getName(), launch.getComponent().getClassName());
        activity = (Simple_Torch_Activity) Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();

        WindowManager.LayoutParams window = activity.getWindow().getAttributes();
        assertEquals(1F, window.screenBrightness, 0F);
        assertTrue((window.flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertTrue((window.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // The camera is already open after setup, before any tap.
        assertNotNull(FlashState.camera);

        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sliderTurnsTorchOnThenOff() throws Exception {
        open(true);
        tapSlider();
        // Polled, since the flasher thread, not the test thread, sets the torch mode.
        awaitFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        assertEquals(R.drawable.switch_bg_on, sliderBackground());

        tapSlider();
        // Joining lets the flasher finish; idling the main looper then runs the queued slider
        // update.
        activity.flashThread.join(2000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, flashMode());
        assertEquals(R.drawable.switch_bg_off, sliderBackground());
        assertFalse(FlashState.flashOn);
        assertFalse(activity.flashThread.isAlive());
    }

    @Test
    public void withoutFlashTheSwitchStaysOff() {
        open(false);
        tapSlider();
        assertEquals(R.drawable.switch_bg_off, sliderBackground());
        // Without a flash, a tap starts no flasher thread.
        assertNull(activity.flashThread);
        assertFalse(Camera.Parameters.FLASH_MODE_TORCH.equals(flashMode()));

        // The switch was forced back off, so the next tap is a switch-on again, not a switch-off.
        tapSlider();
        assertEquals(R.drawable.switch_bg_off, sliderBackground());
        // A tap handled as a switch-off sets flashStopped, as flashOnWhenOpenedResumesTheTorch
        // shows, so false means the second tap was a switch-on.
        assertFalse(Simple_Torch_Activity.flashStopped);
    }

    @Test
    public void blinkingAlternatesTorchAndSlider() throws Exception {
        open(true);
        // A 40 ms delay lets several on and off changes fit in the 3 s window.
        activity.flasher.delayMs = 40;
        tapSlider();
        List<String> modes = new ArrayList<>();
        long end = System.currentTimeMillis() + 3000;
        while (modes.size() < 4 && System.currentTimeMillis() < end) {
            String mode = flashMode();
            // Keeps only changes of mode and skips null, the read that can race an update, so four
            // entries mean three switches.
            if (mode != null && (modes.isEmpty() || !modes.get(modes.size() - 1).equals(mode))) {
                modes.add(mode);
            }
            Thread.sleep(5);
        }
        assertTrue("torch modes seen: " + modes, modes.size() >= 4);

        List<Integer> backgrounds = new ArrayList<>();
        end = System.currentTimeMillis() + 3000;
        while (backgrounds.size() < 3 && System.currentTimeMillis() < end) {
            // Lets queued main-thread work run so slider background changes become visible between
            // reads.
            shadowOf(Looper.getMainLooper()).idle();
            int background = sliderBackground();
            if (backgrounds.isEmpty() || backgrounds.get(backgrounds.size() - 1) != background) {
                backgrounds.add(background);
            }
            Thread.sleep(5);
        }
        assertTrue("slider backgrounds seen: " + backgrounds, backgrounds.size() >= 3);
    }

    @Test
    public void flashOnWhenOpenedResumesTheTorch() throws Exception {
        // Set before open, so the screen starts with the torch already on.
        FlashState.flashOn = true;
        open(true);
        assertEquals(R.drawable.switch_bg_on, sliderBackground());
        awaitFlashMode(Camera.Parameters.FLASH_MODE_TORCH);

        // The switch shows on, so a tap switches off.
        tapSlider();
        activity.flashThread.join(2000);
        assertFalse(FlashState.flashOn);
        assertTrue(Simple_Torch_Activity.flashStopped);
    }

    @Test
    public void anOpenedCameraIsReused() {
        // A camera opened in advance; the screen keeps this instance and clears cameraOpened
        // instead of opening a new one.
        Camera camera = Camera.open();
        FlashState.camera = camera;
        FlashState.cameraOpened = true;
        open(true);
        assertSame(camera, FlashState.camera);
        assertFalse(FlashState.cameraOpened);
    }

    @Test
    public void recreatingReleasesTheCameraForTheNewScreen() throws Exception {
        ActivityController<Simple_Torch_Activity> controller = open(true);
        Camera first = FlashState.camera;
        tapSlider();
        awaitFlashMode(Camera.Parameters.FLASH_MODE_TORCH);

        controller.recreate();
        assertTrue(shadowOf(first).isReleased());
        // activity still refers to the destroyed instance, so this joins the flasher that screen
        // started.
        activity.flashThread.join(2000);
        assertFalse(activity.flashThread.isAlive());
        assertFalse(shadowOf(FlashState.camera).isReleased());
    }

    @Test
    public void effectsVibrateOnEachSwitch() {
        // open(false) is enough, since the switch vibrates even when it is forced back off.
        FlashState.effectsEnabled = true;
        open(false);
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        assertFalse(shadowOf(vibrator).isVibrating());
        tapSlider();
        assertTrue(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void colourButtonShowsTheLoadedAdOnce() {
        open(false);
        // The ad's load calls back before returning, so the ad is present as soon as setup ends.
        assertNotNull(activity.interstitialAd);

        activity.findViewById(R.id.ibColor).performClick();
        assertEquals(ColorActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The reference is dropped after the ad is shown, so it is shown at most once.
        assertNull(activity.interstitialAd);

        // Second tap: no ad left, yet the colour screen still opens.
        activity.findViewById(R.id.ibColor).performClick();
        assertEquals(ColorActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(activity.interstitialAd);
    }

    private ActivityController<Simple_Torch_Activity> open(boolean deviceHasFlash) {
        // Set before the activity is built so it sees this flash support from its creation.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, deviceHasFlash);
        ActivityController<Simple_Torch_Activity> controller =
                Robolectric.buildActivity(Simple_Torch_Activity.class).setup();
        activity = controller.get();
        return controller;
    }

    private void tapSlider() {
        activity.findViewById(R.id.layoutSlider).performClick();
    }

    private int sliderBackground() {
        // Reads the drawable's source resource id, which tells switch_bg_on from switch_bg_off.
        return shadowOf(activity.sliderLayout.getBackground()).getCreatedFromResId();
    }

    private String flashMode() {
        return FlashState.camera.getParameters().getFlashMode();
    }

    /** Reads once a pass: while the flasher sets a mode, a read of the camera parameters can see none. */
    private void awaitFlashMode(String mode) throws InterruptedException {
        // Polls every 5 ms for up to 2 s, failing once the deadline passes.
        long end = System.currentTimeMillis() + 2000;
        while (!mode.equals(flashMode())) {
            assertTrue("flash mode never became " + mode, System.currentTimeMillis() < end);
            Thread.sleep(5);
        }
    }
}
