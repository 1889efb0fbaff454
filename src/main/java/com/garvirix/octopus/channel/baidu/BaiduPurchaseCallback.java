/*
 * Maps the result of BDGameSDK.pay to a purchase message for the handler. Each message carries the
 * app order id of the PurchaseInfo this callback was built with, plus the SDK's result
 * description. Code 0 is success, -30 cancel and -32 processing; every other code is a failure.
 */
package com.garvirix.octopus.channel.baidu;

import com.baidu.gamesdk.IResponse;
import com.baidu.platformsdk.PayOrderInfo;
import com.garvirix.octopus.PurchaseInfo;
import com.garvirix.octopus.ResultCode;
import com.garvirix.octopus.common.OctopusHandler;
import com.garvirix.octopus.common.Utils;

public class BaiduPurchaseCallback implements IResponse<PayOrderInfo> {
    private OctopusHandler handler;
    /**
     * Kept so the reply can name the app's own order id, since the PayOrderInfo passed to
     * onResponse is not read.
     */
    private PurchaseInfo purchaseInfo;

    public BaiduPurchaseCallback(OctopusHandler handler, PurchaseInfo purchaseInfo) {
        this.handler = handler;
        this.purchaseInfo = purchaseInfo;
    }

    @Override
    public void onResponse(int resultCode, String resultDesc, PayOrderInfo extraData) {
        // Unlike the login and switch callbacks, these messages carry no provider name.
        switch (resultCode) {
            case 0: {
                Utils.sendPurchaseMessage(handler, ResultCode.SDK_PURCHASE_SUCCESS, purchaseInfo.getAppOrderId(), resultDesc);
            }
            break;
            case -30: {
                Utils.sendPurchaseMessage(handler, ResultCode.SDK_PURCHASE_CANCEL, purchaseInfo.getAppOrderId(), resultDesc);
            }
            break;
            case -32: {
                Utils.sendPurchaseMessage(handler, ResultCode.SDK_PURCHASE_PROCESSING, purchaseInfo.getAppOrderId(), resultDesc);
            }
            break;
            default: {
                Utils.sendPurchaseMessage(handler, ResultCode.SDK_PURCHASE_FAILED, purchaseInfo.getAppOrderId(), resultDesc);
            }
        }
    }
}
