/*
 * Carries the rightDevice flag to subscribers. The field is public, so it can be read directly or
 * through the getter and setter.
 */
package com.obvotix.egghome.ui.event;

public class IsRightDeviceEvent {

    public boolean rightDevice;

    public IsRightDeviceEvent(boolean rightDevice) {
        this.rightDevice = rightDevice;
    }

    public boolean isRightDevice() {
        return rightDevice;
    }

    public void setRightDevice(boolean rightDevice) {
        this.rightDevice = rightDevice;
    }
}
