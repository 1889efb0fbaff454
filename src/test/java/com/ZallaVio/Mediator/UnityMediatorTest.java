/*
 * Robolectric tests of UnityMediator that drive the Baidu channel against a local GameServer
 * through initialization, login, purchase, account switch, SDK events, lifecycle and exit. Answers
 * to Unity are read from System.out as UnitySendMessage lines for #Daemon. await polls for such a
 * line while idling the main looper, so callbacks posted there get a chance to run. Tests edit the
 * manifest metadata bundle in place before each start to choose which check fails.
 */
package com.ZallaVio.Mediator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.ZallaVio.F4.ZallaVioActivity;
import com.baidu.gamesdk.ActivityAdPage;
import com.baidu.gamesdk.BDGameSDK;
import com.garvirix.octopus.OctopusService;
import com.garvirix.octopus.PurchaseInfo;
import com.garvirix.octopus.channel.baidu.BaiduInitCallback;
import com.garvirix.octopus.channel.baidu.BaiduLoginCallback;
import com.garvirix.octopus.channel.baidu.BaiduSwitchAccountCallback;
import com.garvirix.octopus.common.InfoMapping;
import com.garvirix.octopus.common.OctopusHandler;

import gameserver.GameServer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UnityMediatorTest {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final UnityMediator mediator = UnityMediator.GetInstance();
    private PrintStream stdout;
    private GameServer server;

    @Before
    public void startServer() throws Exception {
        stdout = System.out;
        System.setOut(new PrintStream(out, true));
        // The server listens at the URL the manifest names, so the channel code reaches it without
        // extra wiring in the test.
        server = GameServer.start(metaData().getString("GARVIRIX_SERVER_URL"));
    }

    @After
    public void stopServer() {
        // Null when a test has already stopped the server and cleared the field.
        if (server != null) {
            server.stop();
        }
        System.setOut(stdout);
    }

    private Bundle metaData() {
        Application app = RuntimeEnvironment.getApplication();
        // This is the live package info's metadata, so edits made here are seen by activities
        // started afterwards.
        return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData;
    }

    private ZallaVioActivity start() {
        return Robolectric.buildActivity(ZallaVioActivity.class).setup().get();
    }

    /** Waits for the line that Unity's object #Daemon receives with this fragment. */
    private String await(String fragment) throws Exception {
        // Up to 1000 rounds with a 10 ms sleep each, so roughly ten seconds pass before it gives
        // up and puts the buffer in the error message.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (String line : out.toString().split("\n")) {
                if (line.startsWith("UnitySendMessage(#Daemon, ") && line.contains(fragment)) {
                    // The whole buffer is cleared, so any other lines printed before the match are
                    // dropped too.
                    out.reset();
                    return line;
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no " + fragment + " in " + out);
    }

    private JSONObject answer(String resultCode) throws Exception {
        String line = await("jcbCallback, {\"ResultCode\":\"" + resultCode + "\"");
        // Takes everything from the first { to the last } on the line, which is the JSON payload.
        return new JSONObject(line.substring(line.indexOf('{'), line.lastIndexOf('}') + 1));
    }

    private String lastLog(String tag) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        return logs.get(logs.size() - 1).msg;
    }

    private JSONObject login() throws Exception {
        mediator.Login();
        return answer("SDK_LOGIN_SUCCESS");
    }

    @Test
    public void mainActivityStartInitializesTheChannel() throws Exception {
        start();
        assertEquals("", answer("SDK_INIT_SUCCESS").getString("msg"));
        new UnityMediator().Initialize("{\"Caller\":\"#Daemon\"}");
        answer("SDK_INIT_SUCCESS");
    }

    @Test
    public void initFailsWithoutAKnownChannelTheMetadataOrTheServer() throws Exception {
        Bundle metaData = metaData();
        // Channel names with no SDK fail initialization, and login and purchase fail after that
        // too.
        for (String channel : new String[] {"NOKIA", "UC"}) {
            metaData.putString("GARVIRIX_CHANNEL_NAME", channel);
            start();
            assertEquals("no channel SDK could be initialed", answer("SDK_INIT_ERROR").getString("msg"));
        }
        mediator.Login();
        answer("SDK_LOGIN_FAILED");
        mediator.PurchaseItem("{}");
        assertEquals("no provider found", answer("SDK_PURCHASE_FAILED").getString("msg"));

        metaData.putString("GARVIRIX_CHANNEL_NAME", "BAIDU");
        String url = metaData.getString("GARVIRIX_SERVER_URL");
        // A known channel without the server URL fails with the metadata error before any Baidu
        // check runs.
        metaData.remove("GARVIRIX_SERVER_URL");
        start();
        assertEquals("no GarviRix metadata found", answer("SDK_INIT_ERROR").getString("msg"));

        metaData.putString("GARVIRIX_SERVER_URL", url);
        // Resets BDGameSDK so that its earlier start does not carry over into the app id cases
        // below.
        BDGameSDK.destroy();
        for (String appId : new String[] {null, "BAIDUx1"}) {
            metaData.putString("BAIDU_SDK_APPID", appId);
            start();
            assertEquals("AppInfo could not found", answer("SDK_INIT_ERROR").getString("msg"));
        }
        mediator.Login();
        answer("SDK_LOGIN_FAILED");

        metaData.putString("BAIDU_SDK_APPID", "BAIDU2345678");
        // With a valid app id but no server, initialization gets as far as the server check and
        // reports the server invalid.
        server.stop();
        server = null;
        start();
        answer("SDK_SERVER_INVALID");
    }

    @Test
    public void loginThenPurchaseGoThroughBaiduAndTheServer() throws Exception {
        start();
        answer("SDK_INIT_SUCCESS");
        JSONObject login = login();
        String uid = login.getString("uid");
        String token = login.getString("token");
        // The uid and token given to Unity are not Baidu's own; InfoMapping turns them back into
        // the channel's values.
        assertNotEquals(BDGameSDK.getLoginUid(), uid);
        assertEquals(BDGameSDK.getLoginUid(), InfoMapping.getChannelUid(uid));
        assertEquals(BDGameSDK.getLoginAccessToken(), InfoMapping.getChannelToken(token));

        String item = "{\"channelToken\":\"" + token + "\",\"channelUserId\":\"" + uid
                + "\",\"appOrderId\":\"a1\",\"appName\":\"F4\",\"productCode\":\"gem60\","
                + "\"productName\":\"60 gems\",\"amount\":600}";
        mediator.PurchaseItem(item);
        // BDGameSDK's default pay answer is PAY_UNPAID, which ends as a failed purchase that still
        // carries a server order id.
        String orderId = answer("SDK_PURCHASE_FAILED").getString("orderId");
        assertTrue(orderId.startsWith("order-"));
        // The amount 600 in the item reaches Baidu as 600 cents, charged to the Baidu uid rather
        // than the GarviRix one.
        assertEquals("pay " + orderId + " 600 cents by " + BDGameSDK.getLoginUid() + ": " + BDGameSDK.PAY_UNPAID,
                lastLog("BDGameSDK"));

        // Pay codes 0, -30 and -32 map to success, cancel and processing, and each purchase gets a
        // fresh order id.
        int[] codes = {0, -30, -32};
        String[] results = {"SDK_PURCHASE_SUCCESS", "SDK_PURCHASE_CANCEL", "SDK_PURCHASE_PROCESSING"};
        for (int i = 0; i < codes.length; i++) {
            BDGameSDK.setNextPayAnswer(codes[i]);
            mediator.PurchaseItem(item);
            assertNotEquals(orderId, answer(results[i]).getString("orderId"));
        }

        // A token the server never issued is refused by the server check.
        mediator.PurchaseItem(item.replace(token, "forged"));
        answer("SDK_SERVER_INVALID");
    }

    @Test
    public void purchaseChecksRunInOrderAndItemParsingStopsAtTheFirstMissingKey() throws Exception {
        ZallaVioActivity activity = start();
        answer("SDK_INIT_SUCCESS");
        OctopusService service = OctopusService.getInstance();
        // The three checks answer in this order, info, then token, then user id, and each one is
        // reached by filling in one more field.
        service.purchase(activity, null);
        assertEquals("no purchase info provided", answer("SDK_PURCHASE_FAILED").getString("msg"));
        PurchaseInfo info = new PurchaseInfo();
        service.purchase(activity, info);
        assertEquals("no channel token provided", answer("SDK_PURCHASE_FAILED").getString("msg"));
        info.setChannelToken("t");
        service.purchase(activity, info);
        assertEquals("no channel user id provided", answer("SDK_PURCHASE_FAILED").getString("msg"));

        JSONObject login = login();
        // Parsing stops at the missing appName, so amount is never read and 0 cents are charged
        // even though the JSON says 600.
        mediator.PurchaseItem("{\"channelToken\":\"" + login.getString("token") + "\",\"channelUserId\":\""
                + login.getString("uid") + "\",\"appOrderId\":\"a1\",\"productCode\":\"gem60\",\"amount\":600}");
        answer("SDK_PURCHASE_FAILED");
        assertTrue(lastLog("BDGameSDK").contains(" 0 cents"));

        // Input that is not JSON is reported as a server failure, not as a purchase failure.
        mediator.PurchaseItem("not json");
        answer("SDK_SERVER_INVALID");
    }

    @Test
    public void accountSwitchFromTheFloatingWindowIsCheckedWithTheServer() throws Exception {
        start();
        answer("SDK_INIT_SUCCESS");
        String first = login().getString("uid");

        // The switch is checked with the server, so Unity gets a new GarviRix uid rather than
        // Baidu's.
        BDGameSDK.changeAccount();
        JSONObject switched = answer("SDK_SWITCH_ACCOUNT_SUCCESS");
        assertNotEquals(first, switched.getString("uid"));
        assertEquals(BDGameSDK.getLoginUid(), InfoMapping.getChannelUid(switched.getString("uid")));
    }

    @Test
    public void sdkEventsAndExitReachUnity() throws Exception {
        start();
        answer("SDK_INIT_SUCCESS");
        login();
        // Session loss and a closed pause page reach Unity as events with empty arguments.
        BDGameSDK.invalidateSession();
        await("OnLoginSessionExpired, )");
        assertTrue(ActivityAdPage.closeShownPage());
        await("OnPausePageClosed, )");

        // After Exit, a further Login fails.
        mediator.Exit();
        answer("SDK_EXIT_SUCCESS");
        mediator.Login();
        answer("SDK_LOGIN_FAILED");
    }

    @Test
    public void lifecycleReachesTheProvider() throws Exception {
        ActivityController<ZallaVioActivity> controller = Robolectric.buildActivity(ZallaVioActivity.class).setup();
        answer("SDK_INIT_SUCCESS");
        assertEquals("pause page shown", lastLog("BDGameSDK"));

        // Each lifecycle step is passed on: pause reaches analytics, stop hides the page so there
        // is nothing left to close, and resume shows it again.
        controller.pause();
        assertEquals("analytics pause ZallaVioActivity", lastLog("BDGameSDK"));
        controller.stop();
        assertEquals("pause page hidden", lastLog("BDGameSDK"));
        assertFalse(ActivityAdPage.closeShownPage());

        controller.restart().start().resume();
        assertTrue(ActivityAdPage.closeShownPage());
    }

    @Test
    public void channelNameToastDebugLogGameInfoAndAntiAddiction() throws Exception {
        start();
        answer("SDK_INIT_SUCCESS");
        assertEquals("BAIDU", mediator.GetChannelName());
        mediator.ToastMessage("hello");
        // The toast is shown through the main looper, so the looper must be idled first.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("hello", ShadowToast.getTextOfLatestToast());

        // With debug on, submitted game info and anti-addiction queries are logged under
        // UnityMediator.
        mediator.EnableDebug(true);
        mediator.SubmitGameInfo("{\"roleId\":\"r1\",\"roleName\":\"Ann\",\"roleLevel\":\"12\",\"serverId\":3,"
                + "\"serverName\":\"S3\"}");
        assertTrue(lastLog("UnityMediator").startsWith("GameInfo = {\"roleId\":\"r1\""));
        mediator.AntiAddictionQuery("10001", "tok");
        assertEquals("AntiAddictionQuery uid = 10001 token tok", lastLog("UnityMediator"));
        mediator.EnableDebug(false);
        // Once debug is off, the newest UnityMediator log is the mode line, even after Login.
        mediator.Login();
        assertEquals("DebugMode = false", lastLog("UnityMediator"));
    }

    @Test
    public void baiduResultCodesMapToResults() throws Exception {
        ZallaVioActivity activity = start();
        answer("SDK_INIT_SUCCESS");
        // Callbacks are driven directly through a handler built on the mediator's callback,
        // without going through BDGameSDK.
        OctopusHandler handler = new OctopusHandler(activity, mediator.mCallback, null);

        // Login codes -20 and -1 give cancel and failure; switch codes -21 and -20 give failure
        // and cancel.
        new BaiduLoginCallback(handler).onResponse(-20, "", null);
        answer("SDK_LOGIN_CANCEL");
        new BaiduLoginCallback(handler).onResponse(-1, "", null);
        answer("SDK_LOGIN_FAILED");
        new BaiduSwitchAccountCallback(handler).onResponse(-21, "", null);
        answer("SDK_SWITCH_ACCOUNT_FAILED");
        new BaiduSwitchAccountCallback(handler).onResponse(-20, "", null);
        answer("SDK_SWITCH_ACCOUNT_CANCEL");
        // Switch code -1 sends nothing at all, which the absence of SWITCH in the output shows
        // after idling.
        new BaiduSwitchAccountCallback(handler).onResponse(-1, "", null);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(out.toString().contains("SWITCH"));
        // Init code -1 is reported as an init error.
        new BaiduInitCallback(handler).onResponse(-1, "", null);
        answer("SDK_INIT_ERROR");
    }
}
