/*
 * Robolectric tests of ZallaVioActivity's Weibo login and share, photo capture, clipboard, locale
 * and activity-result handling. Each test builds a resumed activity and redirects System.out,
 * because messages to Unity appear there as UnitySendMessage lines. sent() drains those lines, so
 * each assertion sees only what the latest steps produced. Whether Weibo is present, and which
 * version, is set by installing a package with a chosen version code.
 */
package com.ZallaVio.F4;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.xys.WebViewActivity;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ZallaVioActivityTest {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final PrintStream stdout = System.out;
    private ActivityController<ZallaVioActivity> controller;
    private ZallaVioActivity activity;

    @Before
    public void setUp() {
        // setup() runs create, start and resume, so the activity is ready as it would be after a
        // normal launch.
        controller = Robolectric.buildActivity(ZallaVioActivity.class).setup();
        activity = controller.get();
        System.setOut(new PrintStream(out, true));
    }

    @After
    public void tearDown() {
        System.setOut(stdout);
    }

    /** The messages Unity received since the last call, leaving out the channel SDK's to #Daemon. */
    private String sent() {
        StringBuilder lines = new StringBuilder();
        for (String line : out.toString().split("\n"))
            if (line.startsWith("UnitySendMessage(") && !line.startsWith("UnitySendMessage(#Daemon"))
                lines.append(line).append('\n');
        // Clearing means two calls never return the same line, so an expected "" proves that
        // nothing new was sent.
        out.reset();
        return lines.toString();
    }

    /**
     * The version code picks the path: in these tests 10352 is refused for sharing, while 10353 is
     * accepted for both sharing and app login.
     */
    private void installWeibo(int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.sina.weibo";
        info.versionCode = versionCode;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    private String keptToken() {
        return AccessTokenKeeper.readAccessToken(activity).toString();
    }

    @Test
    public void weiboLoginSignsInOnTheWebThenReusesTheKeptTokenUntilItExpires() {
        // No Weibo package is installed, so this first login goes through the web flow and keeps a
        // valid token.
        activity.WeiboLogin("Login");
        String first = keptToken();
        assertTrue(AccessTokenKeeper.readAccessToken(activity).isSessionValid());
        assertEquals("UnitySendMessage(Login, OnRequest, " + first + ")\n", sent());

        // With a valid kept token, the second call answers at once with the same token and starts
        // no new sign-in.
        activity.WeiboLogin("Login");
        assertEquals("UnitySendMessage(Login, OnRequest, " + first + ")\n", sent());

        Oauth2AccessToken expired = AccessTokenKeeper.readAccessToken(activity);
        // One millisecond in the past is enough to fail the session check and force a fresh
        // sign-in.
        expired.setExpiresTime(System.currentTimeMillis() - 1);
        AccessTokenKeeper.writeAccessToken(activity, expired);
        activity.WeiboLogin("Login");
        String second = keptToken();
        assertNotEquals(expired.toString(), second);
        assertEquals("UnitySendMessage(Login, OnRequest, " + second + ")\n", sent());
    }

    @Test
    public void weiboLoginWithTheAppSignsInThroughItsActivityResultOnce() {
        // With version 10353 installed, login starts the Weibo app for a result instead of using
        // the web flow.
        installWeibo(10353);
        activity.WeiboLogin("Login");
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.sina.weibo", request.intent.getPackage());
        // A cancelled result sends nothing to Unity and keeps no token.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, new Intent());
        assertEquals("", sent());

        activity.WeiboLogin("Login");
        request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("", sent());
        // The token is built from the extras uid, access_token and expires_in, and Unity gets
        // exactly one message carrying it.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra("uid", "42").putExtra("access_token", "tok").putExtra("expires_in", "3600"));
        assertTrue(keptToken().startsWith("uid: 42, access_token: tok,"));
        assertEquals("UnitySendMessage(Login, OnRequest, " + keptToken() + ")\n", sent());
        // A later result under another request code sends nothing, so each sign-in answers Unity
        // only once.
        activity.onActivityResult(7, Activity.RESULT_OK, null);
        assertEquals("", sent());

        // A sign-in through the app that never answered leaves no trace on a later web sign-in.
        Oauth2AccessToken expired = AccessTokenKeeper.readAccessToken(activity);
        expired.setExpiresTime(System.currentTimeMillis() - 1);
        AccessTokenKeeper.writeAccessToken(activity, expired);
        // This login starts the app, but the app is removed before any result is delivered.
        activity.WeiboLogin("Login");
        shadowOf(activity.getPackageManager()).removePackage("com.sina.weibo");
        // With the app gone, this call uses the web flow, and only its answer reaches Unity.
        activity.WeiboLogin("Login");
        assertEquals("UnitySendMessage(Login, OnRequest, " + keptToken() + ")\n", sent());
    }

    @Test
    public void weiboShareChecksTheAppSendsTheMessageAndReportsTheAnswer() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 4x4 PNG keeps the image bytes small but decodable, so the share intent can carry both
        // an image and a thumbnail.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        byte[] image = png.toByteArray();

        activity.WeiboShare("Share", "hello", image, "http://game/");
        assertEquals("UnitySendMessage(Share, ShareRequest, NotApp)\n", sent());
        installWeibo(10352);
        activity.WeiboShare("Share", "hello", image, "http://game/");
        assertEquals("UnitySendMessage(Share, ShareRequest, AppNotSupport)\n", sent());
        assertNull(shadowOf(activity).getNextStartedActivity());

        installWeibo(10353);
        activity.WeiboShare("Share", "hello", image, "http://game/");
        Intent message = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.sina.weibo", message.getPackage());
        assertEquals("hello", message.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("http://game/", message.getStringExtra("actionUrl"));
        assertNotNull(message.getParcelableExtra("image"));
        assertNotNull(message.getParcelableExtra("thumb"));
        // Sharing itself sends nothing; Unity hears only once the app answers.
        assertEquals("", sent());

        String[] answers = {"OK", "CANCEL", "FAIL"};
        for (int code = 0; code < 3; code++) {
            // The answer comes back as a new intent; errCode 0, 1 and 2 map to OK, CANCEL and
            // FAIL, matching the array index.
            controller.newIntent(new Intent().putExtra("errCode", code).putExtra("errMsg", "m"));
            assertEquals("UnitySendMessage(Share, ShareRequest, " + answers[code] + ")\n", sent());
        }
    }

    @Test
    public void takePhotoClipboardLanguageAndLocale() {
        activity.TakePhoto("camera", "Photo", "/sdcard/p.png");
        Intent photo = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), photo.getComponent().getClassName());
        assertEquals("camera", photo.getStringExtra("type"));
        assertEquals("Photo", photo.getStringExtra("UnityGameObjectName"));
        assertEquals("/sdcard/p.png", photo.getStringExtra("UnitySavePath"));

        activity.CopyToClipboard("copied");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("copied", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // The default locale is JVM-wide, so it is restored in finally even when an assertion
        // fails.
        Locale before = Locale.getDefault();
        try {
            Locale.setDefault(new Locale("fr", "CA"));
            assertEquals("fr", activity.GetLanguage());
            assertEquals("CA", activity.GetLocale());
        } finally {
            Locale.setDefault(before);
        }
    }

    /** Counts the results that reach Activity.onActivityResult, the base class's handler. */
    @Implements(Activity.class)
    public static class ShadowBaseResult extends ShadowActivity {
        /**
         * Static, so the shadow instance and the test share one count; the test resets it first
         * because the value outlives a single run.
         */
        static int seen;

        @Implementation
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            seen++;
        }
    }

    @Test
    @Config(shadows = ShadowBaseResult.class)
    public void activityResultsKeepCodeZeroDropOthersAndReachTheBaseOnlyWhenDeclined() {
        ShadowBaseResult.seen = 0;
        // Code 0 with no registered callback reaches the base handler and leaves an entry in
        // mMapNetResults.
        activity.onActivityResult(0, Activity.RESULT_OK, null);
        assertEquals(1, ShadowBaseResult.seen);
        assertTrue(ZallaVioActivity.mMapNetResults.containsKey(0));

        // For code 5, a callback returning true means no entry is kept, yet the base handler still
        // runs and the count rises to 2.
        ZallaVioActivity.registerOnActivityResultCBFunc(5, (rq, rc, d) -> true);
        activity.onActivityResult(5, Activity.RESULT_OK, null);
        assertFalse(ZallaVioActivity.mMapNetResults.containsKey(5));
        assertEquals(2, ShadowBaseResult.seen);

        // For code 0, a callback returning true stops the result before the base handler, so the
        // count stays 2.
        ZallaVioActivity.registerOnActivityResultCBFunc(0, (rq, rc, d) -> true);
        activity.onActivityResult(0, Activity.RESULT_OK, null);
        assertEquals(2, ShadowBaseResult.seen);
        // A callback that throws for code 0 lets the result reach the base handler again, and the
        // exception does not escape onActivityResult.
        ZallaVioActivity.registerOnActivityResultCBFunc(0, (rq, rc, d) -> { throw new IllegalStateException(); });
        activity.onActivityResult(0, Activity.RESULT_OK, null);
        assertEquals(3, ShadowBaseResult.seen);
    }
}
