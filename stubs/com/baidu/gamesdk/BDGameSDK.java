package com.baidu.gamesdk;

import android.content.Context;
import android.util.Log;

import com.baidu.platformsdk.PayOrderInfo;

import java.util.UUID;

/**
 * Stand-in for Baidu's game SDK (a sign-in and billing service, not rebuilt). init accepts a
 * setting with an app id and key; login signs in an account it makes up; pay answers unpaid unless
 * a test has set the next answer with setNextPayAnswer. changeAccount and invalidateSession play
 * the floating window's account change and an expired session.
 */
public class BDGameSDK {
    static final String TAG = "BDGameSDK";

    /** Pay's answer when nothing was paid. */
    public static final int PAY_UNPAID = -31;
    public static final int NOT_INITIALIZED = -10;
    public static final int NOT_LOGGED_IN = -11;

    private static boolean initialized;
    private static String loginUid;
    private static String loginAccessToken;
    private static int accountCount;
    private static Integer nextPayAnswer;
    private static IResponse<Void> changeAccountListener;
    private static IResponse<Void> sessionInvalidListener;

    public static void init(Context context, BDGameSDKSetting setting, IResponse<Void> callback) {
        initialized = setting.appId > 0 && setting.appKey != null && !setting.appKey.isEmpty();
        Log.i(TAG, "init app " + setting.appId + " " + setting.domain + " " + setting.orientation);
        callback.onResponse(initialized ? 0 : NOT_INITIALIZED, initialized ? "" : "no app id or key", null);
    }

    public static void login(IResponse<Void> callback) {
        if (!initialized) {
            callback.onResponse(NOT_INITIALIZED, "not initialized", null);
            return;
        }
        signIn();
        callback.onResponse(0, "", null);
    }

    public static void pay(PayOrderInfo order, String notifyUrl, IResponse<PayOrderInfo> callback) {
        int answer = PAY_UNPAID;
        if (loginUid == null) {
            answer = NOT_LOGGED_IN;
        } else if (nextPayAnswer != null) {
            answer = nextPayAnswer;
        }
        nextPayAnswer = null;
        Log.i(TAG, "pay " + order.getCooperatorOrderSerial() + " " + order.getTotalPriceCent()
                + " cents by " + loginUid + ": " + answer);
        callback.onResponse(answer, answer == 0 ? "paid" : "not paid", order);
    }

    public static void logout() {
        loginUid = null;
        loginAccessToken = null;
    }

    public static void destroy() {
        logout();
        initialized = false;
        changeAccountListener = null;
        sessionInvalidListener = null;
    }

    public static String getLoginUid() {
        return loginUid;
    }

    public static String getLoginAccessToken() {
        return loginAccessToken;
    }

    public static void setSuspendWindowChangeAccountListener(IResponse<Void> listener) {
        changeAccountListener = listener;
    }

    public static void setSessionInvalidListener(IResponse<Void> listener) {
        sessionInvalidListener = listener;
    }

    /** The answer of the next pay only, for a test. */
    public static void setNextPayAnswer(int resultCode) {
        nextPayAnswer = resultCode;
    }

    /** The player switches to another account in the floating window. */
    public static void changeAccount() {
        signIn();
        if (changeAccountListener != null) {
            changeAccountListener.onResponse(0, "", null);
        }
    }

    /** The signed-in session expires. */
    public static void invalidateSession() {
        logout();
        if (sessionInvalidListener != null) {
            sessionInvalidListener.onResponse(0, "session invalid", null);
        }
    }

    private static void signIn() {
        accountCount++;
        loginUid = "bd" + (100000 + accountCount);
        loginAccessToken = UUID.randomUUID().toString();
    }
}
