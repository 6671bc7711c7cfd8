/*
 * Drives the camera flash as a torch through a switch control and also opens a color screen and
 * the police screen. initViews opens or reuses the camera held in FlashState, reads its
 * parameters, and wires the switch. Switching on starts a Flasher thread that keeps torch mode set
 * or blinks it, and switching off asks that thread to stop. FlashState carries the camera, the
 * flash state and the effects flag, while the static flashStopped tells the Flasher's last UI step
 * whether to turn the light off. An interstitial ad loaded in onCreate is shown after the color
 * screen is opened, and onDestroy stops the Flasher and releases the camera.
 */
package fantasy.speaktoflashlight.Activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import fantasy.speaktoflashlight.R;

import unnamed.FullScreenContentCallback;
import unnamed.LoadAdError;
import unnamed.InitializationStatus;
import unnamed.OnInitializationCompleteListener;
import unnamed.MobileAds;
import unnamed.SwitchControl;
import unnamed.FlashState;
import unnamed.SwitchEffects;
import unnamed.SwitchListener;
import unnamed.InterstitialAd;
import unnamed.InterstitialAdLoadCallback;
import unnamed.AdError;
import unnamed.AdRequest;

public class Simple_Torch_Activity extends AppCompatActivity implements View.OnClickListener {

    //Flash
    public boolean hasFlash;
    /**
     * Static, so its value outlives this instance; it is set false when a Flasher thread starts
     * and true when the switch turns off, and read on the UI thread after the loop ends.
     */
    public static boolean flashStopped;
    /**
     * Fetched once from the camera and shared by the Flasher loop and its final off step; each
     * mode change edits this object and writes it back with setParameters.
     */
    public Camera.Parameters cameraParams;
    /**
     * Mirrors hasFlash; when false, a switch-on is undone at once.
     */
    public boolean flashAvailable = true;
    public Thread flashThread;
    public Flasher flasher;
    public ViewGroup sliderLayout;
    public SwitchControl switchControl;
    public InterstitialAd interstitialAd;



    //Views
    public ImageView backButton;
    public LinearLayout colorButton, policeButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple__torch);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        loadInterstitialAd();
        initViews();
    }

    public final void initViews() {

        //Views
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(this);

        colorButton = findViewById(R.id.ibColor);
        colorButton.setOnClickListener(this);

        policeButton = findViewById(R.id.ibPolice);
        policeButton.setOnClickListener(this);

        //Flash
        sliderLayout = findViewById(R.id.layoutSlider);
        checkFlashFeature();
        setMaxBrightness();
        // A true flag means the camera in FlashState is already open, so it is reused and the flag
        // is cleared; otherwise the camera is opened here.
        if (FlashState.cameraOpened) {
            FlashState.cameraOpened = false;
        } else {
            FlashState.camera = Camera.open();
        }
        cameraParams = FlashState.camera.getParameters();
        flasher = new Flasher();
        switchControl = new SwitchControl(this);
        switchControl.setSwitchListener(new SwitchListener() {
            @Override
            public void onSwitch(boolean isFlashOn) {
                if (isFlashOn == true) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    // Without a flash unit the switch is set back to off and no thread starts.
                    if (!flashAvailable) {
                        sliderLayout.setBackgroundResource(R.drawable.switch_bg_off);
                        switchControl.setSwitchState(false);
                        applySwitchEffects();
                        return;
                    }
                    sliderLayout.setBackgroundResource(R.drawable.switch_bg_on);
                    applySwitchEffects();
                    // A new thread starts on each switch-on. If an earlier Flasher run is still
                    // going, running makes this one return at once and the earlier run goes on.
                    flasher.stopRequested = false;
                    flashThread = new Thread(flasher);
                    flashThread.start();
                    flashStopped = false;
                } else if (!isFlashOn){
                    // Only flags change here; the Flasher sees stopRequested at its next loop
                    // check, and its final UI step turns the light off because flashStopped is now
                    // true.
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    // Cleared so that resumeFlash does not turn the torch back on when this screen
                    // is built again.
                    FlashState.flashOn = false;
                    sliderLayout.setBackgroundResource(R.drawable.switch_bg_off);
                    applySwitchEffects();
                    flashStopped = true;
                    flasher.stopRequested =true;
                }
            }
        });
        resumeFlash();
    }

    /**
     * Runs on a worker thread started for each switch-on; its volatile fields are written from the
     * UI thread and read by the loop, so a stop request is seen on the next pass.
     */
    public class Flasher implements Runnable {
        // a delay of 0 keeps the torch steadily on instead of blinking
        public volatile int delayMs;
        public volatile boolean running = false;
        /**
         * Set by the switch-off path, by onDestroy or by a camera error; cleared when a run ends
         * and before each new thread starts.
         */
        public volatile boolean stopRequested = false;
        @Override
        public void run() {
            if(!running) {
                running = true;
                while(!stopRequested) {
                    try {
                        // With no delay, each pass sets torch mode again and restarts the preview
                        // without sleeping, until a stop is requested.
                        if(delayMs==0) {
                            cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                            FlashState.camera.setParameters(cameraParams);
                            FlashState.camera.startPreview();
                        } else {
                            // Blink cycle: with delayMs of 500 the torch is on for 500 ms and off
                            // for 500 ms, one flash per second, and the slider image turns off
                            // after the on period and back on after the off period.
                            cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                            FlashState.camera.setParameters(cameraParams);
                            FlashState.camera.startPreview();
                            Thread.sleep(delayMs);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    sliderLayout.setBackgroundResource(R.drawable.switch_bg_off);
                                }
                            });
                            cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                            FlashState.camera.setParameters(cameraParams);
                            FlashState.camera.startPreview();
                            Thread.sleep(delayMs);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    sliderLayout.setBackgroundResource(R.drawable.switch_bg_on);
                                }
                            });
                        }
                    } catch(InterruptedException ex) {
                    }catch(RuntimeException ex){
                        // A RuntimeException from the camera calls ends the loop instead of ending
                        // the thread with an error.
                        stopRequested = true;
                        }
                }
                // Posted to the UI thread after the loop; the light is forced off only when the
                // switch is off, so a stop caused by a camera error with the switch still on
                // leaves the last mode set.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(flashStopped == true) {
                            sliderLayout.setBackgroundResource(R.drawable.switch_bg_off);
                            cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                            FlashState.camera.setParameters(cameraParams);
                            FlashState.camera.startPreview();
                        }
                    }
                });
                // Clearing both flags lets the next switch-on start a fresh run instead of exiting
                // at once.
                running = false;
                stopRequested = false;
            }
        }
    }

    public void resumeFlash() {
        try {
            // When FlashState.flashOn is true, the screen opens with the switch on and a Flasher
            // thread running; the switch-off path clears that flag.
            if (FlashState.flashOn) {
                sliderLayout.setBackgroundResource(R.drawable.switch_bg_on);
                switchControl.setSwitchState(true);
                flashThread = new Thread(flasher);
                flashThread.start();
                flashStopped = false;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void checkFlashFeature() {
        // Asks the device feature list, not the opened camera, so it tells only whether the device
        // reports a flash unit.
        hasFlash = getApplicationContext().getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CAMERA_FLASH
        );
        if (hasFlash) {
            flashAvailable = true;
        } else {
            flashAvailable = false;
        }
    }

    public void loadInterstitialAd(){
        AdRequest adRequest = new AdRequest.Builder().build();
        // Loading is asynchronous: interstitialAd stays null until onAdLoaded runs, and the ad
        // unit id comes from a string resource.
        InterstitialAd.load(this, getString(R.string.AdMob_InterstitialAd), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.i("ContentValues", loadAdError.getMessage());
                interstitialAd = null;
            }

            @Override
            public void onAdLoaded(@NonNull InterstitialAd ad) {
                interstitialAd = ad;
                Log.i("ContentValues", "onAdLoaded");

                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Clearing the reference after a dismissal or a failed show makes
                        // showInterstitialAd do nothing on later clicks, because no new load is
                        // started.
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                    }
                });
            }
        });
    }


    public final void setMaxBrightness() {
        WindowManager.LayoutParams layout = getWindow().getAttributes();
        // Full brightness for this window only; the system brightness setting is unchanged.
        layout.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
        getWindow().setAttributes(layout);
        // The screen stays on from the start, even before the torch is switched on; the switch-off
        // path clears this flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public final void applySwitchEffects() {
        // With FlashState.effectsEnabled false, the switch changes only its background.
        if (FlashState.effectsEnabled) {
            SwitchEffects.apply(this);
        }
    }

    @Override
    public void onDestroy() {
        // The camera is released so that the next screen can open it; the flasher stops first.
        flasher.stopRequested = true;
        // The stop flag is only a request: the thread may still be inside a camera call, and a
        // RuntimeException there also ends its loop.
        FlashState.camera.release();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.ibColor:
                Intent colorActivity = new Intent(Simple_Torch_Activity.this, ColorActivity.class);
                startActivity(colorActivity);
                // If an ad has loaded, it is shown right after the color screen is started; the
                // police button shows no ad.
                showInterstitialAd();
                break;
            case R.id.ibPolice:
                Intent policeActivity = new Intent(Simple_Torch_Activity.this, Police_Torch_Activity.class);
                startActivity(policeActivity);
                break;
        }
    }
    public final void showInterstitialAd() {
        // A null reference covers a load that failed or is still pending, and an ad already shown
        // or failed to show.
        if (interstitialAd != null) {
            interstitialAd.show(Simple_Torch_Activity.this);
        }
    }
}
