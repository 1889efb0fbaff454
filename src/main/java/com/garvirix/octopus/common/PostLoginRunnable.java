package com.garvirix.octopus.common;

import android.util.Log;

import com.garvirix.octopus.ResultCode;
import com.garvirix.octopus.rest.LoginAttempt;
import com.garvirix.octopus.rest.RestClient;

/**
 * Verifies a channel login with the GarviRix server off the main thread. Given an attempt, it
 * posts exactly one POST_LOGIN message, which also dismisses the handler's dialog.
 */
public class PostLoginRunnable implements Runnable {

    LoginAttempt loginAttempt;

    OctopusHandler handler;

    RestClient restClient;

    Boolean isSwitch;

    public PostLoginRunnable(RestClient restClient, LoginAttempt loginAttempt, OctopusHandler handler, Boolean isSwitch){
        this.restClient = restClient;
        this.loginAttempt = loginAttempt;
        this.handler = handler;
        this.isSwitch = isSwitch;
    }

    @Override
    public void run() {
        if(loginAttempt != null){
            try {
                // The server's reply replaces the request. A null reply is reported below as
                // SDK_SERVER_INVALID.
                loginAttempt = restClient.postLoginAttempt(loginAttempt);
            }catch (Exception ex){
                Log.e("PostLoginRunnable", "Exception: " + ex.getMessage());
                Utils.sendPostLoginMessage(handler, ResultCode.SDK_SERVER_INVALID, null, null, isSwitch);
                return ;
            }

            if(loginAttempt != null){
                // Mappings are stored before posting, so a purchase started from the callback can
                // translate the GarviRix ids back to channel ids.
                InfoMapping.putUid(loginAttempt.getUserId(), loginAttempt.getAuthenticatorUserId());
                InfoMapping.putToken(loginAttempt.getSessionId(), loginAttempt.getAuthenticatorAccessToken());
                Utils.sendPostLoginMessage(handler, isSwitch ? ResultCode.SDK_SWITCH_ACCOUNT_SUCCESS : ResultCode.SDK_LOGIN_SUCCESS, loginAttempt.getUserId(),
                        loginAttempt.getSessionId(), isSwitch);
            }else{
                Log.e("PostLoginRunnable", "loginAttempt is null");
                Utils.sendPostLoginMessage(handler, ResultCode.SDK_SERVER_INVALID,null, null, isSwitch);
            }
        }
    }
}
