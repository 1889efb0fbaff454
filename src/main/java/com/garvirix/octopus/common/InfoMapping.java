package com.garvirix.octopus.common;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide maps from GarviRix uid and session token to the channel's own values. They are
 * filled after server login verification and read before a channel purchase.
 */
public class InfoMapping {

    private static Map<String, String> uidMap;

    private static Map<String, String> tokenMap;


    static {
        uidMap = new HashMap<String, String>();
        tokenMap = new HashMap<String, String>();
    }

    public static void putUid(String scUid, String channelUid){
        uidMap.put(scUid, channelUid);
    }

    public static String getChannelUid(String scUid){
        return uidMap.get(scUid);
    }

    public static void putToken(String scToken, String channelToken){
        tokenMap.put(scToken, channelToken);
    }

    /**
     * Returns null for a token that was never stored.
     */
    public static String getChannelToken(String scToken){
        return tokenMap.get(scToken);
    }

}
