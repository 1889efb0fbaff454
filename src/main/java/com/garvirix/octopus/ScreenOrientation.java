/*
 * Orientation passed through init to the chosen provider's setup.
 */
package com.garvirix.octopus;

public enum ScreenOrientation {
    PORTRAIT,
    LANDSCAPE
}
