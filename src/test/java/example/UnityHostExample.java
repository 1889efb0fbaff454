/*
 * Runs the whole host session in order, each step waiting for the reply to the one before.
 * Everything printed is copied into a buffer. waitFor idles the main looper and scans that buffer
 * for the next matching UnitySendMessage line, clearing it once one is found. The JSON in the
 * login reply supplies the token and uid for the purchase. The notification and video steps use
 * the game activity's system services and resource ids. The finally block stops the server and
 * restores stdout even when a wait times out.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.ZallaVio.F4.ZallaVioActivity;
import com.ZallaVio.Mediator.UnityMediator;
import com.ZallaVio.UnityPlugin.LocalPushNotification.Sender;
import com.ZallaVio.UnityPlugin.VideoPlayer.SongListSetup;
import com.ZallaVio.UnityPlugin.VideoPlayer.UniVideoView;
import com.ZallaVio.UnityPlugin.VideoPlayer.UniVideoViewDialog;
import com.garvirix.octopus.LogoActivity;

import gameserver.GameServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start, not a test: it plays the host's part under Robolectric. It starts the game server
 * stand-in, launches the splash as the launcher would, follows its intent to the main activity,
 * then makes the calls a Unity script makes, once each. What Unity receives shows as
 * UnitySendMessage's printed lines. Run: mvn -q test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    /**
     * Holds everything printed since the last match. waitFor resets it, so a line from an earlier
     * step cannot satisfy a later wait.
     */
    private final ByteArrayOutputStream seen = new ByteArrayOutputStream();

    @Test
    public void run() throws Exception {
        final PrintStream console = System.out;
        // Each byte goes both to the real console and to seen, so the output stays visible while
        // it is scanned. Autoflush pushes each println through at once.
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                console.write(b);
                seen.write(b);
            }
        }, true));
        Application app = RuntimeEnvironment.getApplication();
        // Unlike RestClientTest, this passes the meta-data URL to the server exactly as stored.
        GameServer server = GameServer.start(app.getPackageManager()
                .getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA)
                .metaData.getString("GARVIRIX_SERVER_URL"));
        try {
            Activity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
            // Two seconds of looper time let the splash's delayed start fire, so the next started
            // activity is the main one.
            shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
            Intent main = shadowOf(logo).getNextStartedActivity();
            // The class name comes from resolving the splash's intent, so the activity built next
            // is the one the manifest routes that action to, and it is built with that intent.
            String name = app.getPackageManager().resolveActivity(main, 0).activityInfo.name;
            ZallaVioActivity game = (ZallaVioActivity) Robolectric
                    .buildActivity(Class.forName(name).asSubclass(Activity.class), main).setup().get();
            // The init reply shows that the SDK set up during the activity's setup.
            waitFor("SDK_INIT_");

            UnityMediator mediator = UnityMediator.GetInstance();
            mediator.Login();
            // The regex removes everything before the first brace and one trailing parenthesis. A
            // line ending in "{...})" leaves just "{...}", which is the login reply's JSON.
            JSONObject login = new JSONObject(waitFor("SDK_LOGIN_").replaceAll("^[^{]*|\\)$", ""));
            mediator.PurchaseItem(new JSONObject().put("channelToken", login.getString("token"))
                    .put("channelUserId", login.getString("uid")).put("appOrderId", "a1").put("appName", "F4")
                    .put("productCode", "gem60").put("productName", "60 gems").put("amount", 600).toString());
            waitFor("SDK_PURCHASE_");
            mediator.Exit();
            waitFor("SDK_EXIT_");

            game.WeiboLogin("WeiboHost");
            waitFor("OnRequest");
            game.WeiboShare("WeiboHost", "Join me in F4", new byte[0], "https://example.com/f4");
            waitFor("ShareRequest");

            Sender sender = new Sender();
            sender.SetText("Energy is full");
            sender.SetTimer(60);
            // The alarm is not waited out. Sending its PendingIntent delivers the broadcast at
            // once, and idling runs the receiver that posts notification 1.
            sender.Send(1);
            AlarmManager alarms = (AlarmManager) game.getSystemService(Context.ALARM_SERVICE);
            shadowOf(alarms).getNextScheduledAlarm().operation.send();
            shadowOf(Looper.getMainLooper()).idle();
            NotificationManager notifications = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
            System.out.println("Notification 1: "
                    + shadowOf(shadowOf(notifications).getNotification(1)).getContentText());

            UniVideoViewDialog dialog = new UniVideoViewDialog(game);
            dialog.show();
            SongListSetup setup = new SongListSetup();
            setup.gameObjectName = "VideoHost";
            setup.functionName = "OnPlayed";
            setup.videoList.add("https://example.com/intro.mp4");
            setup.videoList.add("https://example.com/story.mp4");
            setup.video = setup.videoList.get(0);
            dialog.play(setup);
            // Views are found by resource name at run time through getIdentifier instead of
            // through an R class.
            UniVideoView video = (UniVideoView) dialog.findViewById(id(game, "UniVideoView"));
            // No media plays under Robolectric, so completion of the first video is fired by hand.
            shadowOf(video).getOnCompletionListener().onCompletion(null);
            // Tapping Home makes the dialog report to Unity, which shows as a printed line. The
            // idle lets any work it posted run before the finally block.
            touch(dialog.findViewById(id(game, "UniHomeButton")));
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            server.stop();
            System.setOut(console);
        }
    }

    private static int id(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    private static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        // Both events use the current uptime as their down time and event time.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /** Runs the main looper until a UnitySendMessage line with this fragment shows, and returns it. */
    private String waitFor(String fragment) throws Exception {
        // Gives up after 1000 passes of idle and a 10 ms sleep, roughly ten seconds or more, and
        // then throws IllegalStateException.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // The whole buffer is split and scanned on each pass, because a reply can be printed
            // from another thread between passes.
            for (String line : seen.toString().split("\n")) {
                if (line.startsWith("UnitySendMessage(") && line.contains(fragment)) {
                    // reset clears everything buffered, including any lines printed after the
                    // match.
                    seen.reset();
                    return line;
                }
            }
            Thread.sleep(10);
        }
        throw new IllegalStateException("Unity got no " + fragment);
    }
}
