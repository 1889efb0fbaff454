/*
 * Creates a server order for a purchase on a worker thread and returns the result to
 * OctopusHandler as its second PRE_PURCHASE_ACTION pass.
 */
package com.garvirix.octopus.common;

import android.util.Log;

import com.garvirix.octopus.OctopusService;
import com.garvirix.octopus.PurchaseInfo;
import com.garvirix.octopus.rest.OrderAttempt;
import com.garvirix.octopus.rest.RestClient;

import java.math.BigDecimal;

public class PrePurchaseRunnable implements Runnable {


    RestClient restClient;

    OctopusHandler handler;

    PurchaseInfo purchaseInfo;

    public PrePurchaseRunnable(RestClient restClient, PurchaseInfo purchaseInfo, OctopusHandler handler){
        this.restClient = restClient;
        this.handler = handler;
        this.purchaseInfo = purchaseInfo;
    }

    @Override
    public void run() {

        // With a null purchase, nothing is posted back.
        if(purchaseInfo !=null){
            OrderAttempt orderAttempt = new OrderAttempt();
            // At this point these fields hold the GarviRix uid and session. The handler swaps in
            // the channel values only after this order exists.
            orderAttempt.setUserId(purchaseInfo.getChannelUserId());
            orderAttempt.setSessionId(purchaseInfo.getChannelToken());
            orderAttempt.setChannelAppId(OctopusService.getInstance().getChannelAppId());
            // The amount goes through intValue, so any fractional part is dropped before the
            // BigDecimal is built.
            orderAttempt.setAmount(new BigDecimal(purchaseInfo.getAmount().intValue()));
            orderAttempt.setQuantity(1);
            orderAttempt.setProductId(purchaseInfo.getProductCode());
            orderAttempt.setAppOrderId(purchaseInfo.getAppOrderId());
            try {
                orderAttempt = restClient.postOrderAttempt(orderAttempt);
            }catch (Exception ex){
                Log.e("PrePurchaseRunnable", "Exception: " + ex.getMessage());
                // A null payload makes the handler dismiss its dialog and report
                // SDK_SERVER_INVALID.
                Utils.sendPurchaseMessage(handler, null, false);
                return ;
            }

            if(orderAttempt != null){
                // The server order id replaces the app order id on the same PurchaseInfo that the
                // handler then passes to the channel.
                purchaseInfo.setAppOrderId(orderAttempt.getId());
                // false sets arg1 to 1, so the handler takes the channel-purchase branch.
                Utils.sendPurchaseMessage(handler, purchaseInfo, false);
            }else{
                Log.e("PrePurchaseRunnable", "orderAttempt is null");
                Utils.sendPurchaseMessage(handler, null, false);
            }
        }
    }
}
