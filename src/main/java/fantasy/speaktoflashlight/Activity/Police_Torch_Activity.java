/*
 * Runs a full-screen police light: it plays a siren from a raw resource and alternates the colors
 * of two layouts on a 125 ms timer. onCreate starts the siren and binds the views, and onResume
 * and onPause start and stop the timer. Each tick paints through flashScreens and then flips the
 * on flag. The on flag and the step counter are shared between the timer task and flashScreens, so
 * a step advances only on on-ticks, and the off-tick after it blacks out one screen. The stop
 * button and the back key stop the siren, and onDestroy releases it.
 */
package fantasy.speaktoflashlight.Activity;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import fantasy.speaktoflashlight.R;

public class Police_Torch_Activity extends AppCompatActivity implements View.OnClickListener{

    /**
     * Created and started in onCreate, stopped by the button or the back key, and released in
     * onDestroy.
     */
    public MediaPlayer siren;
    /**
     * Flipped by every blink tick: true makes the next tick paint the colors, false makes it black
     * out one screen.
     */
    public Boolean on;
    /**
     * Position in the 32-step color cycle, advanced only on on-ticks and reset when it reaches 32.
     */
    public int step;
    public RelativeLayout firstScreen, secondScreen;
    public Button turnOffButton;
    public Handler handler;
    public Runnable blinkTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_police__torch_);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        siren = MediaPlayer.create(this,R.raw.policesiren);
        // The siren starts once here, not in onResume, so pausing stops the blinking but not the
        // sound.
        siren.start();

        initViews();
        setupClickListener();
    }

    @Override
    public void onPause(){
        stopBlinking();
        super.onPause();
    }

    @Override
    public void onResume(){
        super.onResume();
        // This also runs right after onCreate, so the first blink is scheduled here rather than in
        // onCreate.
        startBlinking();
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        siren.stop();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        siren.release();
        super.onDestroy();
    }
    public boolean hasNoHardwareKeys() {
        // True when either the back key or the home key is missing, so a device lacking just one
        // of them still gets the immersive mode below.
        return !KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK)
                || !KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Sticky immersive mode lets a swipe show the bars for a moment; applying it again on each
        // focus gain hides them after dialogs or app switches.
        if (hasFocus && hasNoHardwareKeys()) {

            getWindow()
                    .getDecorView()
                    .setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav
                                    // bar
                                    | View.SYSTEM_UI_FLAG_FULLSCREEN // hide
                                    // status
                                    // bar
                                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        }
    }


    public void initViews(){
        // Starting with on false makes the first tick black out the first screen, so colors first
        // appear on the second tick, 125 ms later.
        on = false;
        step = 0;

        firstScreen = findViewById(R.id.firstscreen);
        secondScreen = findViewById(R.id.secondscreen);

        turnOffButton = findViewById(R.id.turn_off_police_screenlight);
        turnOffButton.setText(getResources().getString(R.string.screenlight_stop_button));
    }
    public final void startBlinking() {
        // Created on the main thread, so its posts run on the UI thread.
        if(handler == null)
            handler = new Handler();

        if(blinkTask == null){
            blinkTask = new Runnable() {
                @Override
                public void run() {
                    // Skips painting when the views are not bound, but the on flag still flips.
                    if(firstScreen != null)
                        flashScreens();

                    on = !on;
                    // Reposting itself keeps the loop going until stopBlinking removes it; an
                    // on-tick plus an off-tick make one 250 ms step.
                    handler.postDelayed(blinkTask, 125);
                }
            };
        }

        // Clearing any pending post first keeps a repeated onResume from doubling the tick rate.
        handler.removeCallbacks(blinkTask);
        handler.postDelayed(blinkTask, 125);
    }

    public final void setupClickListener() {
        turnOffButton.setOnClickListener(this);
    }
    public final void stopBlinking() {
        // Both null checks cover an onPause that arrives before startBlinking has ever run.
        if(handler != null && blinkTask != null)
            handler.removeCallbacks(blinkTask);
    }
    public final void flashScreens(){
        // The timer already runs on the UI thread, so this Runnable runs at once instead of being
        // queued.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(on)
                {
                    // Steps 0 to 15 paint the first screen blue and the second red, and steps 16
                    // to 31 swap them; each on-tick raises step by one.
                    if(step == 0)
                    {
                        firstScreen.setBackgroundColor(Color.BLUE);
                        secondScreen.setBackgroundColor(Color.RED);
                        step++;
                    }
                    else if(step < 8)
                    {
                        firstScreen.setBackgroundColor(Color.BLUE);
                        secondScreen.setBackgroundColor(Color.RED);
                        step++;
                    }
                    else if(step < 16)
                    {
                        firstScreen.setBackgroundColor(Color.BLUE);
                        secondScreen.setBackgroundColor(Color.RED);
                        step++;
                    }
                    else if(step < 24)
                    {
                        firstScreen.setBackgroundColor(Color.RED);
                        secondScreen.setBackgroundColor(Color.BLUE);
                        step++;
                    }
                    else if(step < 32)
                    {
                        firstScreen.setBackgroundColor(Color.RED);
                        secondScreen.setBackgroundColor(Color.BLUE);
                        step++;
                    }
                    else if(step == 32)
                    {
                        // At 32 the tick only resets the counter, so no color changes on that
                        // tick, and painting resumes from step 0 on the next on-tick.
                        step = 0;
                    }
                }
                else
                {
                    // The off-tick reads the step the previous on-tick already advanced: after
                    // step 10 paints blue and red, step is 11, so the second screen goes black
                    // while the first stays blue. Steps below 8 and from 16 to 23 black out the
                    // first screen; the other steps black out the second.
                    if(step < 8) {
                        firstScreen.setBackgroundColor(Color.BLACK);
                    }
                    else if(step < 16){
                        secondScreen.setBackgroundColor(Color.BLACK);
                    }
                    else if(step < 24){
                        firstScreen.setBackgroundColor(Color.BLACK);
                    }
                    else if(step < 32){
                        secondScreen.setBackgroundColor(Color.BLACK);
                    }

                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.turn_off_police_screenlight:
                // Stops the sound at once; the player itself is released later in onDestroy.
                siren.stop();
                finish();
                break;
        }
    }
}
