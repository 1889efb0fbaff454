/*
 * Turns the result of BDGameSDK.login into a login message for the handler, tagged BAIDU. Code 0
 * reports success with the uid and access token. Code -20 reports a cancel and any other code a
 * failure, both with a null uid and token.
 */
package com.garvirix.octopus.channel.baidu;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.IResponse;
import com.garvirix.octopus.ResultCode;
import com.garvirix.octopus.channel.ChannelProvider;
import com.garvirix.octopus.common.OctopusHandler;
import com.garvirix.octopus.common.Utils;

public class BaiduLoginCallback implements IResponse<Void> {
    private OctopusHandler handler;

    public BaiduLoginCallback(OctopusHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onResponse(int resultCode, String resultDesc, Void extraData) {
        switch (resultCode) {
            case 0: {
                // The uid and token come from the SDK's current login state, since the callback's
                // extra data is Void and carries nothing.
                String uid = BDGameSDK.getLoginUid();
                String token = BDGameSDK.getLoginAccessToken();
                Utils.sendLoginMessage(handler, ChannelProvider.BAIDU.name(),
                        ResultCode.SDK_LOGIN_SUCCESS, uid, token);
            }
            break;
            case -20:
                Utils.sendLoginMessage(handler, ChannelProvider.BAIDU.name(),
                        ResultCode.SDK_LOGIN_CANCEL, null, null);
                break;
            default:
                Utils.sendLoginMessage(handler, ChannelProvider.BAIDU.name(),
                        ResultCode.SDK_LOGIN_FAILED, null, null);
        }
    }
}
