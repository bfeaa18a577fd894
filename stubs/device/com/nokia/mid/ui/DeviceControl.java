/*
 * Stand-in for the phone vendor's UI extension, which no registry serves.
 * The emulator has no lights to drive, so setting them does nothing.
 */
package com.nokia.mid.ui;

public class DeviceControl {

    public static void setLights(int num, int level) {
    }
}
