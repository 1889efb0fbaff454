/*
 * Handles the result of BDGameSDK.init, which BaiduProviderService.init passes it. On code 0 it
 * registers two SDK listeners, one for account changes made from the SDK's floating window and one
 * for session invalidation, and then reports init success through the handler. Any other code
 * reports an init error with an empty message.
 */
package com.garvirix.octopus.channel.baidu;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.IResponse;
import com.garvirix.octopus.ResultCode;
import com.garvirix.octopus.channel.ChannelProvider;
import com.garvirix.octopus.common.OctopusHandler;
import com.garvirix.octopus.common.Utils;

public class BaiduInitCallback implements IResponse<Void> {
    private OctopusHandler handler;

    public BaiduInitCallback(OctopusHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onResponse(int resultCode, String resultDesc, Void extraData) {
        switch (resultCode) {
            case 0: {
                BaiduSwitchAccountCallback switchAccountCallback = new BaiduSwitchAccountCallback(handler);
                BDGameSDK.setSuspendWindowChangeAccountListener(switchAccountCallback);

                // Every session-invalid callback is forwarded as a session-expired message tagged
                // BAIDU, whatever code it carries.
                IResponse<Void> sessionInvalidListener = new IResponse<Void>() {
                    @Override
                    public void onResponse(int resultCode, String resultDesc, Void extraData) {
                        Utils.sendSessionExpiredMessage(handler, ChannelProvider.BAIDU.name());
                    }
                };
                BDGameSDK.setSessionInvalidListener(sessionInvalidListener);
                // Success is sent only after both listeners are set, so switch and session events
                // are already wired when the handler sees it.
                Utils.sendInitMessage(handler, ChannelProvider.BAIDU.name(),
                        ResultCode.SDK_INIT_SUCCESS, "");
            }
            break;
            default:
                Utils.sendInitMessage(handler, ChannelProvider.BAIDU.name(),
                        ResultCode.SDK_INIT_ERROR, "");
        }
    }
}
