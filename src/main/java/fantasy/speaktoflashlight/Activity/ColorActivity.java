/*
 * onCreate makes the window full-screen and forces full brightness, then initViews paints the
 * first entry of COLORS and routes clicks from both the light and the stop button to onClick. The
 * only state is colorIndex: a tap on the light advances it with wrap-around and repaints, while
 * the stop button finishes the activity.
 */
package fantasy.speaktoflashlight.Activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import fantasy.speaktoflashlight.R;

/**
 * Full-screen colour light at full window brightness: a tap on the light steps to the next colour.
 */
public class ColorActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Index 0 is the starting colour, and taps walk the array in this order.
     */
    public static final int[] COLORS = {Color.WHITE, Color.YELLOW, Color.CYAN, Color.GREEN, Color.MAGENTA, Color.RED};
    public int colorIndex;
    public RelativeLayout colorScreen;
    public Button turnOffButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_color);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        WindowManager.LayoutParams layout = getWindow().getAttributes();
        // Applies only while this window is shown and leaves the system brightness setting
        // untouched.
        layout.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
        getWindow().setAttributes(layout);

        initViews();
    }

    public void initViews() {
        colorIndex = 0;

        colorScreen = findViewById(R.id.color_screenlight);
        colorScreen.setBackgroundColor(COLORS[colorIndex]);
        colorScreen.setOnClickListener(this);

        turnOffButton = findViewById(R.id.turn_off_color_screenlight);
        turnOffButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.color_screenlight:
                // Wraps round: with six colours, index 5 plus 1 gives 6 % 6 = 0, back to white.
                colorIndex = (colorIndex + 1) % COLORS.length;
                colorScreen.setBackgroundColor(COLORS[colorIndex]);
                break;
            case R.id.turn_off_color_screenlight:
                finish();
                break;
        }
    }
}
