/*
 * Flips a boolean on every tap of the activity's slider and hands it to the listener;
 * setSwitchState aligns the value silently, so the next tap flips from it.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import fantasy.speaktoflashlight.R;

/**
 * The on/off slider, R.id.layoutSlider: a tap flips its state and tells the listener.
 */
public class SwitchControl implements View.OnClickListener {

    private boolean switchOn;
    private SwitchListener switchListener;

    public SwitchControl(Activity activity) {
        activity.findViewById(R.id.layoutSlider).setOnClickListener(this);
    }

    public void setSwitchListener(SwitchListener switchListener) {
        this.switchListener = switchListener;
    }

    /**
     * Sets the state without telling the listener.
     */
    public void setSwitchState(boolean switchOn) {
        this.switchOn = switchOn;
    }

    @Override
    public void onClick(View v) {
        switchOn = !switchOn;
        // A listener must be set before the first tap, as it is called unchecked.
        switchListener.onSwitch(switchOn);
    }
}
