/*
 * BaiduInitCallback registers this as the SDK's floating-window account-change listener. It turns
 * account changes into switch messages tagged BAIDU. Code 0 reports success with the new uid and
 * token. Code -21 reports a failure and -20 a cancel, both with a null uid and token.
 */
package com.garvirix.octopus.channel.baidu;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.IResponse;
import com.garvirix.octopus.ResultCode;
import com.garvirix.octopus.channel.ChannelProvider;
import com.garvirix.octopus.common.OctopusHandler;
import com.garvirix.octopus.common.Utils;

public class BaiduSwitchAccountCallback implements IResponse<Void> {
    private OctopusHandler handler;

    public BaiduSwitchAccountCallback(OctopusHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onResponse(int resultCode, String resultDesc, Void extraData) {
        // Codes other than 0, -21 and -20 match no case and send no message, unlike the login
        // callback, which reports them as failures.
        switch (resultCode) {
            case 0: {
                // The new account's uid and token are read from the SDK's login state after the
                // switch.
                String uid = BDGameSDK.getLoginUid();
                String token = BDGameSDK.getLoginAccessToken();
                Utils.sendSwitchMessage(handler, ChannelProvider.BAIDU.name(),
                        ResultCode.SDK_SWITCH_ACCOUNT_SUCCESS, uid, token);
            }
            break;
            case -21:
                Utils.sendSwitchMessage(handler, ChannelProvider.BAIDU.name(),
                        ResultCode.SDK_SWITCH_ACCOUNT_FAILED, null, null);
                break;
            case -20:
                Utils.sendSwitchMessage(handler, ChannelProvider.BAIDU.name(),
                        ResultCode.SDK_SWITCH_ACCOUNT_CANCEL, null, null);
                break;
        }
    }
}
