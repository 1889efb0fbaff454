/*
 * Builds the Messages that carry SDK events to OctopusHandler and looks up app resource ids by
 * reflection. Each send method sets Message.what to one OctopusAction code and, except for the
 * pre-purchase message, packs its values into a string map under the MAP_KEY constants, which the
 * handler reads back by the same keys. ResultCode values travel as their name() strings and are
 * restored with valueOf, so a null code where name() is called throws NullPointerException on the
 * sender's thread. Absent or null map entries are read back as null.
 */
package com.garvirix.octopus.common;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.garvirix.octopus.PurchaseInfo;
import com.garvirix.octopus.ResultCode;

import java.util.HashMap;
import java.util.Map;

public class Utils {

    /**
     * Arg1=0 indicates this is the first to enter prePurchaseRunnable,
     * while arg1=1 indicates this is called from prePurchaseRunnable for pay
     */

    public static final String MAP_KEY_CHANNEL = "CHANNEL";
    /**
     * Each key must match what OctopusHandler reads; changing it on one side only turns that field
     * into null.
     */
    public static final String MAP_KEY_RESULT = "RESULT";
    public static final String MAP_KEY_MESSAGE = "MESSAGE";
    public static final String MAP_KEY_TOKEN = "TOKEN";
    public static final String MAP_KEY_UID = "UID";
    public static final String MAP_KEY_ORDERID = "ORDERID";
    public static final String MAP_KEY_ISSWITCH = "ISSWITCH";


    public static void sendInitMessage(Handler handler, String channel, ResultCode code, String msg){
        Message message = new Message();
        message.what = OctopusAction.INIT_ACTION;
        Map<String, String> map = new HashMap<String, String>();
        map.put(MAP_KEY_CHANNEL, channel);
        map.put(MAP_KEY_RESULT, code.name());
        map.put(MAP_KEY_MESSAGE, msg);
        message.obj = map;
        handler.sendMessage(message);
    }

    /**
     * channelProvider must be a ChannelProvider constant name, since the handler converts it with
     * ChannelProvider.valueOf on a successful login.
     */
    public static void sendLoginMessage(Handler handler, String channelProvider, ResultCode resultCode, String uid, String token){
        Message message = new Message();
        message.what = OctopusAction.LOGIN_ACTION;

        Map<String, String> map = new HashMap<String,String>();
        map.put(MAP_KEY_CHANNEL, channelProvider);
        map.put(MAP_KEY_RESULT, resultCode.name());
        map.put(MAP_KEY_UID, uid);
        map.put(MAP_KEY_TOKEN, token);
        message.obj = map;
        handler.sendMessage(message);
    }

    /**
     * Unlike the other senders, this one puts the PurchaseInfo itself in obj, with no map; isFirst
     * must not be null, since unboxing it would throw.
     */
    public static void sendPurchaseMessage(Handler handler, PurchaseInfo purchaseInfo, Boolean isFirst){
        Message message = new Message();
        message.what = OctopusAction.PRE_PURCHASE_ACTION;
        message.arg1 = (isFirst)? 0 : 1;
        message.obj = purchaseInfo;
        handler.sendMessage(message);
    }

    /**
     * Reports the channel's final purchase outcome; the handler passes the result, order id and
     * message to onPurchaseFinished.
     */
    public static void sendPurchaseMessage(Handler handler, ResultCode code, String orderId, String msg){
        Message message = new Message();
        message.what = OctopusAction.PURCHASE_ACTION;
        Map<String, String> map = new HashMap<String, String>();
        map.put(MAP_KEY_RESULT, code.name());
        map.put(MAP_KEY_MESSAGE, msg);
        map.put(MAP_KEY_ORDERID, orderId);
        message.obj = map;
        handler.sendMessage(message);
    }

    public static void sendPostInitMessage(Handler handler, ResultCode resultCode, String msg){
        Message message = new Message();
        message.what = OctopusAction.POST_INIT_ACTION;
        Map<String, String> map = new HashMap<String, String>();
        map.put(MAP_KEY_RESULT, resultCode.name());
        map.put(MAP_KEY_MESSAGE, msg);
        message.obj = map;
        handler.sendMessage(message);
    }

    public static void sendPostLoginMessage(Handler handler, ResultCode resultCode, String uid, String token, Boolean isSwitch){
        Message message = new Message();
        message.what = OctopusAction.POST_LOGIN_ACTION;
        Map<String, String> map = new HashMap<String, String>();
        map.put(MAP_KEY_RESULT, resultCode.name());
        map.put(MAP_KEY_UID, uid);
        map.put(MAP_KEY_TOKEN, token);
        // Stored as "true" or "false" and parsed back with Boolean.valueOf; a null isSwitch throws
        // here.
        map.put(MAP_KEY_ISSWITCH, isSwitch.toString());
        message.obj = map;
        handler.sendMessage(message);
    }

    public static void sendExitMessage(Handler handler, String channelProvider, ResultCode code, String msg){
        Message message = new Message();
        message.what = OctopusAction.EXIT_ACTION;
        Map<String, String> map = new HashMap<String, String>();
        map.put(MAP_KEY_CHANNEL, channelProvider);
        map.put(MAP_KEY_RESULT, code.name());
        map.put(MAP_KEY_MESSAGE, msg);
        message.obj = map;
        handler.sendMessage(message);
    }


    public static void sendAddictionMessage(Handler handler, ResultCode resultCode, String uid, String token){
        Message message = new Message();
        message.what = OctopusAction.ANTI_ADDICTION_ACTION;
        Map<String, String> map = new HashMap<String, String>();
        // A null code is kept as a null RESULT, which the handler treats as a request to start
        // real-name registration instead of a query result.
        map.put(MAP_KEY_RESULT, (resultCode == null)? null : resultCode.name());
        map.put(MAP_KEY_UID, uid);
        map.put(MAP_KEY_TOKEN, token);
        message.obj = map;
        handler.sendMessage(message);
    }

    /**
     * Builds the same map as sendLoginMessage with only the action changed; the handler verifies a
     * switch success only when the uid and token are both present.
     */
    public static void sendSwitchMessage(Handler handler, String channelProvider, ResultCode resultCode, String uid, String token){
        Message message = new Message();
        message.what = OctopusAction.SWITCH_ACCOUNT;
        Map<String, String> map = new HashMap<String,String>();
        map.put(MAP_KEY_CHANNEL, channelProvider);
        map.put(MAP_KEY_RESULT, resultCode.name());
        map.put(MAP_KEY_UID, uid);
        map.put(MAP_KEY_TOKEN, token);
        message.obj = map;
        handler.sendMessage(message);
    }

    /**
     * Carries only the channel, which the handler does not read before calling onPausePageClosed.
     */
    public static void sendPausePageClosedMessage(Handler handler, String channelProvider){
        Message message = new Message();
        message.what = OctopusAction.PAUSE_PAGE_CLOSED_ACTION;
        Map<String, String> map = new HashMap<String,String>();
        map.put(MAP_KEY_CHANNEL, channelProvider);
        message.obj = map;
        handler.sendMessage(message);
    }

    public static void sendSessionExpiredMessage(Handler handler, String channelProvider){
        Message message = new Message();
        message.what = OctopusAction.SESSION_EXPIRED_ACTION;
        Map<String, String> map = new HashMap<String,String>();
        map.put(MAP_KEY_CHANNEL, channelProvider);
        message.obj = map;
        handler.sendMessage(message);
    }






    /**
     * Finds a generated resource id by reflection: it loads the package's R class, picks the
     * nested class whose name after the '$' equals className, and reads its static int field
     * called name. For example, className "layout" and name "main" read R$layout.main. It returns
     * 0 when the class or field is missing or a reflection error occurs; those errors are only
     * printed.
     */
    public static int getIdByName(Context context, String className, String name) {
        String packageName = context.getPackageName();
        Class<?> r = null;
        int id = 0;
        try {
            r = Class.forName(packageName + ".R");

            Class<?>[] classes = r.getClasses();
            Class<?> desireClass = null;
            for (int i = 0; i < classes.length; ++i) {
                // Nested class names look like package.R$layout, so element 1 of the split is the
                // simple name.
                if (classes[i].getName().split("\\$")[1].equals(className)) {
                    desireClass = classes[i];
                    break;
                }
            }

            // Without a match, id stays 0; the field is static, so the object passed to getInt is
            // not used.
            if (desireClass != null)
                id = desireClass.getField(name).getInt(desireClass);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }


        return id;
    }



}
