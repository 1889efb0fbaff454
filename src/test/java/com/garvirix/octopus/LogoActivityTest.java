/*
 * Tests the splash screen. Once set up, its content view is an ImageView with a solid background
 * color, and nothing has started yet. After two seconds of main-looper time it has started an
 * intent carrying a custom MAIN action, which the package manager resolves to ZallaVioActivity.
 */
package com.garvirix.octopus;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.ZallaVio.F4.ZallaVioActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LogoActivityTest {
    @Test
    public void splashShowsTheLogoThenStartsTheMainActivityTwoSecondsLater() {
        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
        View logoView = shadowOf(logo).getContentView();
        assertTrue(logoView instanceof ImageView); // sc_logo: the logo on its own background
        assertEquals(0xFF37474F, ((ColorDrawable) logoView.getBackground()).getColor());
        // Nothing may start before the delay has run.
        assertNull(shadowOf(logo).getNextStartedActivity());

        // Robolectric's paused main looper only moves when told, so idleFor advances its clock two
        // seconds and runs the delayed start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent main = shadowOf(logo).getNextStartedActivity();
        assertEquals("com.ZallaVio.F4.intent.action.MAIN", main.getAction());
        // The intent carries only an action, so it is resolved through the manifest's intent
        // filters. MATCH_DEFAULT_ONLY accepts only filters that include the DEFAULT category.
        assertEquals(ZallaVioActivity.class.getName(), logo.getPackageManager()
                .resolveActivity(main, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
    }
}
