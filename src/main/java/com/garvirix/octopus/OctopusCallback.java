package com.garvirix.octopus;

/**
 * Receives the results of SDK operations. OctopusService also reports its own checks through it.
 * Missing metadata or an unknown channel gives onInitFinished with SDK_INIT_ERROR. A missing
 * provider gives onLoginFinished with SDK_LOGIN_FAILED and null id and token. A purchase that
 * fails validation gives onPurchaseFinished with SDK_PURCHASE_FAILED, a null cpOrderId and a
 * message naming the missing field. Implementations should therefore accept null for the string
 * arguments.
 */
public interface OctopusCallback {
    /**
     * if init success, ResultCode.SDK_INIT_SUCCESS is passed; if init failed, ResultCode.SDK_INIT_ERROR is passed with error message
     * @param resultCode
     * @param msg
     */
    void onInitFinished(ResultCode resultCode, String msg);

    /**
     * if login success, ResultCode.SDK_LOGIN_SUCCESS is passed with channelUserId and channelToken; if login failed, ResultCode.SDK_LOGIN_FAILED is passed;
     * if the user cancels login process, ResultCode.SDK_LOGIN_CANCEL is passed
     * @param resultCode
     * @param channelUserId
     * @param channelToken
     */
    void onLoginFinished(ResultCode resultCode, String channelUserId, String channelToken);

    /**
     * if purchase success, ResultCode.SDK_PURCHASE_SUCCESS is passed; if purchase failed, ResultCode.SDK_PURCHASE_FAILED is passed with error message;
     * if the user cancels purchase process, ResultCode.SDK_PURCHASE_CANCEL is passed;
     * in some channel provider, purchase process is async, and we should get user feedback later; in such case, ResultCode.SDK_PURCHASE_PROCESSING is passed
     * @param resultCode
     * @param cpOrderId
     * @param msg
     */
    void onPurchaseFinished(ResultCode resultCode, String cpOrderId, String msg);

    /**
     * if exit success, ResultCode.SDK_EXIT_SUCCESS is passed; if exit failed, ResultCode.SDK_EXIT_ERROR is passed;
     * if the user cancels exit process, ResultCode.SDK_EXIT_CANCEL is passed
     * @param resultCode
     * @param msg
     */
    void onExitFinished(ResultCode resultCode, String msg);

    /**
     * if there's PausePage in channel provider and it's closed by user, onPausePageClosed will be called
     */
    void onPausePageClosed();

    /**
     * if switchAccount success, ResultCode.SDK_SWITCH_ACCOUNT_SUCCESS is passed; if switchAccount failed, ResultCode.SDK_SWITCH_ACCOUNT_FAILED is passed with error message;
     * if the user cancels switchAccount process, ResultCode.SDK_SWITCH_ACCOUNT_CANCEL is passed;
     * @param resultCode
     * @param channelUserId, if ResultCode is not ResultCode.SDK_SWITCH_ACCOUNT_SUCCESS, channelUserId is null;
     * @param channelToken, if ResultCode is not ResultCode.SDK_SWITCH_ACCOUNT_SUCCESS, channelToken is null;
     */
    void onSwitchAccountFinished(ResultCode resultCode, String channelUserId, String channelToken);

    /**
     * if login session expired, onLoginSessionExpired will be called, and user of current channel session is already logout automatically, developer should concern about it
     */
    void onLoginSessionExpired();

    /**
     * @param resultCode ResultCode.SDK_ANTI_ADDICTION_ADULT | ResultCode.SDK_ANTI_ADDICTION_MINOR | ResultCode.SDK_ANTI_ADDICTION_ERROR
     * @param msg Only Set When ResultCode equals to ResultCode.SDK_ANTI_ADDICTION_ERROR
     */
    void onAddictionQueryFinished(ResultCode resultCode, String msg);
}
