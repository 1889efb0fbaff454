/*
 * Dispatches every SDK event on the activity's main looper, so channel results and worker-thread
 * replies reach the game callback on the UI thread. Results that need the server, such as init
 * success, login, account switch and purchase, start a runnable that posts a follow-up message
 * back here; the rest go straight to the callback. Payloads are string maps built by Utils, except
 * PRE_PURCHASE_ACTION, which carries a PurchaseInfo. A single progress dialog field is shared by
 * the login and purchase flows.
 */
package com.garvirix.octopus.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import com.garvirix.octopus.OctopusCallback;
import com.garvirix.octopus.OctopusService;
import com.garvirix.octopus.PurchaseInfo;
import com.garvirix.octopus.ResultCode;
import com.garvirix.octopus.channel.ChannelProvider;
import com.garvirix.octopus.channel.ChannelProviderService;
import com.garvirix.octopus.rest.LoginAttempt;
import com.garvirix.octopus.rest.RestClient;

import java.util.Map;

public class OctopusHandler extends Handler{

    Activity activity;

    OctopusCallback callback;

    ChannelProviderService providerService;

    RestClient restClient;

    ProgressDialog progressDialog;


    public OctopusHandler(Activity activity, OctopusCallback callback, ChannelProviderService providerService){
        // Binding to the main looper makes handleMessage, the dialog and every callback run on the
        // UI thread, even when runnables post from their own threads.
        super(activity.getMainLooper());
        this.activity = activity;
        this.callback = callback;
        this.providerService = providerService;

        restClient = new RestClient(OctopusService.getInstance().getRestServerUrl());
    }

    public OctopusCallback getCallback(){return callback;}

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        int action = msg.what;

        // This action is handled before the cast below because its obj is a PurchaseInfo, not a
        // map, and the cast would throw ClassCastException; only arg1 0 counts as the first pass.
        if(action == OctopusAction.PRE_PURCHASE_ACTION){
            PurchaseInfo purchaseInfo = (PurchaseInfo)msg.obj;
            Boolean isFirst = (msg.arg1 == 0);
            handlePrePurchaseMessage(purchaseInfo, isFirst);
            return;
        }


        Map<String, String> map = (Map<String, String>)msg.obj;

        String channel = map.get(Utils.MAP_KEY_CHANNEL);
        String result = map.get(Utils.MAP_KEY_RESULT);
        // RESULT holds a ResultCode.name() string. An absent or null entry gives null, as sent for
        // a pending anti-addiction query or by the pause and session messages.
        ResultCode resultCode = (result == null)? null: ResultCode.valueOf(result);
        String message = map.get(Utils.MAP_KEY_MESSAGE);
        String uid = map.get(Utils.MAP_KEY_UID);
        String token = map.get(Utils.MAP_KEY_TOKEN);
        String orderId = map.get(Utils.MAP_KEY_ORDERID);


        switch (action){

            case OctopusAction.INIT_ACTION:
                handleInitMessage(resultCode, message);
                break;
            case OctopusAction.POST_INIT_ACTION:
                callback.onInitFinished(resultCode, message);
                break;
            case OctopusAction.LOGIN_ACTION:
                handleAccountMessage(channel, resultCode, uid, token, false);
                break;
            case OctopusAction.SWITCH_ACCOUNT:
                handleAccountMessage(channel, resultCode, uid, token, true);
                break;

            case OctopusAction.POST_LOGIN_ACTION:
                // Parses the "true" or "false" written by sendPostLoginMessage; an absent key
                // gives false, which selects onLoginFinished.
                Boolean isSwitch = Boolean.valueOf(map.get(Utils.MAP_KEY_ISSWITCH));
                if(isSwitch){
                    callback.onSwitchAccountFinished(resultCode, uid, token);
                }else{
                    callback.onLoginFinished(resultCode, uid, token);
                }

                //verifying finished
                if(progressDialog != null){
                    // Clearing the field lets the next login or purchase open a new dialog.
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                break;

            case OctopusAction.PURCHASE_ACTION:
                callback.onPurchaseFinished(resultCode, orderId, message);
                break;

            case OctopusAction.EXIT_ACTION:
                callback.onExitFinished(resultCode, message);
                break;
            case OctopusAction.ANTI_ADDICTION_ACTION:
                handleAddictionMessage(resultCode, uid, token);
                break;
            case OctopusAction.PAUSE_PAGE_CLOSED_ACTION:
                callback.onPausePageClosed();
                break;
            case OctopusAction.SESSION_EXPIRED_ACTION:
                callback.onLoginSessionExpired();
                break;
        }
    }


    private void handleInitMessage(ResultCode result, String msg){
        //if channel sdk init success, ensure the internet connection
        if(result == ResultCode.SDK_INIT_SUCCESS) {
            // CheckHealthRunnable posts a single POST_INIT_ACTION whatever the outcome, so
            // onInitFinished is called once, from that message, instead of here.
            new Thread(new CheckHealthRunnable(restClient, this)).start();
        }else{
            callback.onInitFinished(result, msg);
        }
    }


    private void handleAccountMessage(String channel, ResultCode result, String uid, String token, Boolean isSwitch){
        // A login success is verified even without a uid or token, while a switch success needs
        // both; any other result skips the server and goes to the callback as is.
        if(result == ResultCode.SDK_LOGIN_SUCCESS || (result == ResultCode.SDK_SWITCH_ACCOUNT_SUCCESS && uid != null  && token !=null)){
            // channel must be a ChannelProvider constant name, or valueOf throws. Because the
            // ordinal becomes the authenticator id, reordering that enum changes the ids the
            // server receives.
            ChannelProvider provider = ChannelProvider.valueOf(channel);
            LoginAttempt loginAttempt = new LoginAttempt();
            loginAttempt.setAuthenticatorId((short)provider.ordinal());
            loginAttempt.setAuthenticatorToken(token);
            loginAttempt.setAuthenticatorUserId(uid);
            loginAttempt.setChannelAppId(OctopusService.getInstance().getChannelAppId());
            //start verifying
            if(progressDialog == null) {
                // The dialog is not cancelable. If one is already open it is reused, and the first
                // POST_LOGIN or second purchase pass closes it.
                progressDialog = ProgressDialog.show(activity, "登录", "验证中...", true, false);
            }
            new Thread(new PostLoginRunnable(restClient, loginAttempt, this, isSwitch)).start();
        }else{
            if(isSwitch){
                callback.onSwitchAccountFinished(result, uid, token);
            }else {
                callback.onLoginFinished(result, uid, token);
            }
        }

    }

    private void handlePrePurchaseMessage(PurchaseInfo purchaseInfo, Boolean isFirst){
        // The first pass from the game shows the dialog and creates a server order;
        // PrePurchaseRunnable then posts this message again as a second pass, with the same
        // PurchaseInfo or with null.
        if(isFirst){
            if(progressDialog == null) {
                progressDialog = ProgressDialog.show(activity, "订单", "准备中...", true, false);
            }
            new Thread(new PrePurchaseRunnable(restClient, purchaseInfo, this)).start();
        }else{
            if(progressDialog != null){
                progressDialog.dismiss();
                progressDialog = null;
            }
            if(purchaseInfo == null){
                // Null means order creation failed, so the channel purchase is never started.
                callback.onPurchaseFinished(ResultCode.SDK_SERVER_INVALID, null, null);
            }else{
                // Swap the GarviRix uid and token for the channel values stored at login. Keys
                // that were never stored become null.
                purchaseInfo.setChannelUserId(InfoMapping.getChannelUid(purchaseInfo.getChannelUserId()));
                purchaseInfo.setChannelToken(InfoMapping.getChannelToken(purchaseInfo.getChannelToken()));

                providerService.purchase(activity, purchaseInfo);
            }
        }

    }

    private void handleAddictionMessage(ResultCode result, String scUid, String scToken){
        //no result code: start real-name registration
        if(result == null){
            providerService.realNameRegister(activity, scUid, scToken);
        }else{
            // Otherwise the query result is passed on with the GarviRix uid.
            callback.onAddictionQueryFinished(result, scUid);
        }
    }
}
