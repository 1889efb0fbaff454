package com.garvirix.octopus.common;

import com.garvirix.octopus.ResultCode;
import com.garvirix.octopus.rest.RestClient;

/**
 * Worker-thread check for the GarviRix server. It posts exactly one POST_INIT message:
 * SDK_INIT_SUCCESS only when the client exists and reports healthy.
 */
public class CheckHealthRunnable implements Runnable {

    RestClient restClient;
    OctopusHandler handler;

    public CheckHealthRunnable(RestClient restClient, OctopusHandler handler){
        this.restClient = restClient;
        this.handler = handler;
    }

    @Override
    public void run() {
        try{
            if(restClient != null && restClient.isHealth()){
                Utils.sendPostInitMessage(handler, ResultCode.SDK_INIT_SUCCESS, "");
            }else {
                Utils.sendPostInitMessage(handler, ResultCode.SDK_SERVER_INVALID, "Could not connect to GarviRix Server");
            }
        }catch (Exception e){
            Utils.sendPostInitMessage(handler, ResultCode.SDK_SERVER_INVALID, "Could not connect to GarviRix Server");
        }
    }
}
