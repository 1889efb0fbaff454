package com.ZallaVio.tools;

import android.content.Intent;

/** Stand-in for the in-app billing wrapper (not rebuilt). It starts no purchase flow, so it takes no
 * activity result. */
public class iabWrapper {
    public static boolean HandleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
