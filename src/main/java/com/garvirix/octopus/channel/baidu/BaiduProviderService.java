/*
 * Adapts Baidu's game SDK to ChannelProviderService. init reads the app id, key and debug flag
 * from the manifest meta-data, stores the handler, builds the analytics and ad-page helpers and
 * starts BDGameSDK.init. login, purchase and exit report to that stored handler, through the
 * callback classes or Utils, so init must run before them. The lifecycle methods forward to the
 * helpers only when init created them.
 */
package com.garvirix.octopus.channel.baidu;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.baidu.gamesdk.ActivityAdPage;
import com.baidu.gamesdk.ActivityAnalytics;
import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.platformsdk.PayOrderInfo;
import com.garvirix.octopus.GameInfo;
import com.garvirix.octopus.PurchaseInfo;
import com.garvirix.octopus.ResultCode;
import com.garvirix.octopus.ScreenOrientation;
import com.garvirix.octopus.channel.ChannelProvider;
import com.garvirix.octopus.channel.ChannelProviderService;
import com.garvirix.octopus.common.OctopusHandler;
import com.garvirix.octopus.common.Utils;

/**
 * 百度游戏SDK接入
 */
public class BaiduProviderService implements ChannelProviderService {
    /**
     * Keys of the application meta-data read in init.
     */
    private static final String META_APPID = "BAIDU_SDK_APPID";
    private static final String META_APPKEY = "BAIDU_SDK_APPKEY";
    private static final String META_DEBUG = "BAIDU_SDK_DEBUG";

    private OctopusHandler handler;

    private ActivityAnalytics activityAnalytics;
    private ActivityAdPage activityAdPage;

    @Override
    public String getProviderName() {
        return ChannelProvider.BAIDU.name();
    }

    @Override
    public void init(Activity context, ScreenOrientation orientation, OctopusHandler handler) {
        // appId stays null if any lookup below throws, which selects the error branch.
        Integer appId = null;
        String appKey = null;
        // Debug defaults to true here and when the key is absent, so the SDK uses its DEBUG domain
        // unless the manifest sets the flag to false.
        boolean debug = true;

        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // The text BAIDU is stripped before parsing, so a value of "BAIDU12345" becomes 12345.
            // A missing key or meta-data bundle throws NullPointerException, and other non-digit
            // text throws NumberFormatException; both are caught below.
            String sAppId=appInfo.metaData.getString(META_APPID).replace("BAIDU", "");
            appId = Integer.valueOf(sAppId);

            // A missing key yields null without throwing; the check below still routes that case
            // to the error message.
            appKey = appInfo.metaData.getString(META_APPKEY);

            debug = appInfo.metaData.getBoolean(META_DEBUG, true);

        } catch (PackageManager.NameNotFoundException | NullPointerException | NumberFormatException e) {
            // a missing or non-numeric app id is reported below
        }
        // Later calls report through this field, also after an init error.
        this.handler = handler;
        // Both app id and key are required; the SDK is never initialized without them.
        if (appId!=null&& appKey != null) {
            activityAnalytics = new ActivityAnalytics(context);
            // The close listener captures this call's handler, so pause-page-closed messages go to
            // it.
            final OctopusHandler finalHandler = handler;
            activityAdPage = new ActivityAdPage(context, new ActivityAdPage.Listener() {
                @Override
                public void onClose() {
                    Utils.sendPausePageClosedMessage(finalHandler, getProviderName());
                }
            });
            BDGameSDKSetting bdGameSDKSetting = new BDGameSDKSetting();
            bdGameSDKSetting.setAppID(appId);
            bdGameSDKSetting.setAppKey(appKey);
            bdGameSDKSetting.setDomain(debug ? BDGameSDKSetting.Domain.DEBUG : BDGameSDKSetting.Domain.RELEASE);
            // Any orientation other than LANDSCAPE maps to PORTRAIT.
            bdGameSDKSetting.setOrientation(orientation == ScreenOrientation.LANDSCAPE ? BDGameSDKSetting.Orientation.LANDSCAPE : BDGameSDKSetting.Orientation.PORTRAIT);
            BaiduInitCallback initCallback = new BaiduInitCallback(handler);
            BDGameSDK.init(context, bdGameSDKSetting, initCallback);
        } else {
            // The error is reported at once, and BDGameSDK.init is not called.
            Utils.sendInitMessage(handler, getProviderName(), ResultCode.SDK_INIT_ERROR, "AppInfo could not found");
        }
    }

    @Override
    public void login(Activity context) {
        // The callback gets the handler stored by init, so login must follow init.
        BaiduLoginCallback loginCallback = new BaiduLoginCallback(handler);

        BDGameSDK.login(loginCallback);
    }

    @Override
    public void switchAccount(Activity context) {

    }

    @Override
    public void purchase(Activity context, PurchaseInfo purchaseInfo) {
        BaiduPurchaseCallback purchaseCallback = new BaiduPurchaseCallback(handler, purchaseInfo);
        PayOrderInfo payOrderInfo = new PayOrderInfo();
        payOrderInfo.setCooperatorOrderSerial(purchaseInfo.getAppOrderId());
        payOrderInfo.setProductName(purchaseInfo.getProductName());
        // intValue drops any fraction of the amount, so 600.9 is sent as 600. Ratio 1 and an empty
        // ext info are fixed for every order.
        payOrderInfo.setTotalPriceCent(purchaseInfo.getAmount().intValue());
        payOrderInfo.setRatio(1);
        payOrderInfo.setExtInfo("");
        BDGameSDK.pay(payOrderInfo, null, purchaseCallback);
    }

    @Override
    public void submitGameInfo(Activity context, GameInfo gameInfo) {

    }

    @Override
    public void exit(Activity context) {
        // Exit logs out and reports success at once, without waiting for any SDK callback.
        BDGameSDK.logout();
        Utils.sendExitMessage(handler, getProviderName(), ResultCode.SDK_EXIT_SUCCESS, null);
    }

    /**
     * onPause, onResume and onStop use objects created in init, so they do nothing unless init
     * found both app id and key.
     */
    @Override
    public void onPause(Activity context) {
        if (activityAnalytics != null)
            activityAnalytics.onPause();
    }

    @Override
    public void onResume(Activity context) {
        if (activityAnalytics != null) {
            activityAnalytics.onResume();
            // activityAdPage is created together with activityAnalytics, so the analytics null
            // check also covers it.
            activityAdPage.onResume();
        }
    }

    @Override
    public void onStop(Activity context) {
        if (activityAdPage != null)
            activityAdPage.onStop();
    }

    @Override
    public void destroy(Activity context) {
        // The SDK is destroyed whether or not init succeeded.
        BDGameSDK.destroy();
    }

    @Override
    public void antiAddictionQuery(Activity context, String pid, String token) {

    }

    @Override
    public void realNameRegister(Activity context, String pid, String token) {

    }
}
