/*
 * Callback that receives the switch's new state after each tap flips it.
 */
package unnamed;

/**
 * Told by {@link SwitchControl} each time a tap flips the switch.
 */
public interface SwitchListener {

    void onSwitch(boolean isFlashOn);
}
