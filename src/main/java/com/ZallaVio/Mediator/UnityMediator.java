/*
 * Bridges a Unity game to the OctopusService SDK. Unity code reaches the single instance through
 * GetInstance and must call Initialize first. Initialize records the GameObject name (mCaller) and
 * the orientation, then builds one OctopusCallback that turns each SDK result into a JSON string.
 * That string goes back to the GameObject through UnityPlayer.UnitySendMessage. Every later SDK
 * call is posted to the activity's UI thread, and every SDK method except GetChannelName and
 * ToastMessage only logs and returns until mInitialized is true. Purchase and game-info JSON is
 * parsed into PurchaseInfo and GameInfo before it is passed on.
 */
package com.ZallaVio.Mediator;

import android.annotation.SuppressLint;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.Toast;

import com.garvirix.octopus.GameInfo;
import com.garvirix.octopus.OctopusCallback;
import com.garvirix.octopus.OctopusService;
import com.garvirix.octopus.PurchaseInfo;
import com.garvirix.octopus.ResultCode;
import com.garvirix.octopus.ScreenOrientation;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityMediator{

    /**
     * Created lazily by GetInstance, so every caller shares mCaller, mCallback and mInitialized.
     */
    static UnityMediator _inst = null;
    /**
     * Gates only the Log helper; EnableDebug and GetChannelName write to logcat regardless.
     */
    boolean mDebugMode = false;
    final String TAG = "UnityMediator";
    boolean mInitialized = false;
    OctopusCallback mCallback;
    /**
     * Name of the Unity GameObject that receives every UnitySendMessage; it stays null if the
     * first Initialize JSON lacks "Caller".
     */
    String mCaller;
    ScreenOrientation mOrientation;

    /**
     * Sets no field, so Initialize still has to run before the SDK methods do anything.
     */
    public static UnityMediator GetInstance()
    {
        if(_inst == null) {
            _inst = new UnityMediator();
        }
        return _inst;
    }

    public void EnableDebug(boolean bDebug) {
        android.util.Log.d(TAG, "DebugMode = "+bDebug);

        mDebugMode = bDebug;
    }

    /**
     * Writes msg at debug level only after EnableDebug(true).
     */
    public void Log(String msg) {
        if(mDebugMode)
            android.util.Log.d(TAG,msg);
    }

    /**
     * Expects JSON with the string keys "Caller" and "IsLandscape". Only the exact text "true"
     * selects landscape; any other value, or none, gives portrait.
     */
    public void Initialize(String jsonstr)
    {
        JSONObject json;
        // Portrait is set before parsing, so malformed text or a missing "IsLandscape" still
        // leaves a valid orientation for init.
        mOrientation = ScreenOrientation.PORTRAIT;
        try {
            // On a JSONException the error is printed and initialization goes on with whatever was
            // parsed; text without "Caller" leaves mCaller unset while the SDK is still
            // initialized.
            json = new JSONObject(jsonstr);
            mCaller = json.getString("Caller");
            boolean bLandscape = "true".equals(json.getString("IsLandscape"));
            if(bLandscape) {
                Log("mOrientation set to landscape");
                mOrientation = ScreenOrientation.LANDSCAPE;
            }
            else {
                Log("mOrientation set to portrait");
                mOrientation = ScreenOrientation.PORTRAIT;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // One callback serves all SDK events: each result method sends "ResultCode" plus that
        // event's own fields to the GameObject's "jcbCallback" method, while session expiry and
        // pause-page close each go to a dedicated method.
        mCallback = new OctopusCallback() {
            @Override
            public void onExitFinished(ResultCode resultCode, String msg) {
                JSONObject json = new JSONObject();
                try {
                    json.put("ResultCode", resultCode);
                    json.put("msg", msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log("onExitFinished -> send msg to jcbCallback, msg = " + json.toString());
                // The message is sent before destroy, so Unity gets the exit result even when the
                // service is then torn down.
                UnityPlayer.UnitySendMessage(mCaller, "jcbCallback", json.toString());

                // Only a successful exit destroys the SDK; any other result code leaves it
                // running.
                if (resultCode == ResultCode.SDK_EXIT_SUCCESS) {
                    OctopusService.getInstance().destroy(UnityPlayer.currentActivity);
                }

            }

            @Override
            public void onInitFinished(ResultCode resultCode, String msg) {
                JSONObject json = new JSONObject();
                try {
                    json.put("ResultCode", resultCode.toString());
                    json.put("msg", msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log("onInitFinished -> send msg to jcbCallback, msg = " + json.toString());
                UnityPlayer.UnitySendMessage(mCaller, "jcbCallback", json.toString());
            }

            @Override
            public void onLoginFinished(ResultCode resultCode, String uid, String token) {
                JSONObject json = new JSONObject();
                try {
                    json.put("ResultCode", resultCode.toString());
                    json.put("uid", uid);
                    json.put("token", token);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log("onLoginFinished -> send msg to jcbCallback, msg = " + json.toString());
                UnityPlayer.UnitySendMessage(mCaller, "jcbCallback", json.toString());
            }

            @Override
            public void onPurchaseFinished(ResultCode resultCode, String orderId, String msg) {
                JSONObject json = new JSONObject();
                try {
                    json.put("ResultCode", resultCode.toString());
                    json.put("orderId", orderId);
                    json.put("msg", msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log("onPurchaseFinished -> send msg to jcbCallback, msg = " + json.toString());
                UnityPlayer.UnitySendMessage(mCaller, "jcbCallback", json.toString());
            }
            @Override
            public void onAddictionQueryFinished(ResultCode code,String msg) {
                JSONObject json = new JSONObject();
                try {
                    json.put("ResultCode", code.toString());
                    json.put("msg", msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log("onAddictionQueryFinished -> send msg to callback, msg = " + json.toString());
                UnityPlayer.UnitySendMessage(mCaller, "jcbCallback", json.toString());
            }
            @Override
            public void onSwitchAccountFinished(ResultCode code,String uid,String tokenId) {
                JSONObject json = new JSONObject();
                try {
                    json.put("ResultCode", code.toString());
                    json.put("uid",uid);
                    json.put("token",tokenId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log("onSwitchAccountFinished -> send msg to callback, msg = " + json.toString());
                UnityPlayer.UnitySendMessage(mCaller, "jcbCallback", json.toString());
            }

            @Override
            public void onLoginSessionExpired() {
                // The payload is an empty string; the name of the target method carries the event.
                UnityPlayer.UnitySendMessage(mCaller, "OnLoginSessionExpired", "");
            }

            @Override
            public void onPausePageClosed() {
                UnityPlayer.UnitySendMessage(mCaller, "OnPausePageClosed", "");
            }
        };

        Log("call unity sdk init mCaller = " + mCaller+ " mOrientation " + mOrientation.toString());
        // The Runnable reads mOrientation and mCallback when it runs, so both are assigned before
        // it is posted.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OctopusService.getInstance().init(UnityPlayer.currentActivity, mOrientation, mCallback);
            }
        });
        // Set as soon as init is handed to the UI thread, not when onInitFinished reports; every
        // later call also goes through runOnUiThread, so on the UI thread init runs ahead of them.
        mInitialized = true;
    }

    /**
     * The result arrives in onLoginFinished as "ResultCode", "uid" and "token".
     */
    public void Login() {
        if(!mInitialized) {
            Log("sdk not initialized");
            return;
        }
        Log("Login");
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OctopusService.getInstance().login(UnityPlayer.currentActivity);
            }
        });
    }
    /**
     * Expects JSON with the string keys channelToken, channelUserId, appOrderId, appName,
     * productCode and productName, and an int "amount".
     */
    public void PurchaseItem(String jsonStr) {
        if(!mInitialized) {
            Log("sdk not initialized");
            return;
        }
        Log("Purchase");
        Log("jsonStr = " + jsonStr);

        JSONObject json = null;
        String channelToken = "";
        String channelUserId = "";
        String appOrderId = "";
        String appName = "";
        String productCode ="";
        String productName = "";
        int amount = 0;

        // Keys are read in order and parsing stops at the first missing or mistyped one, yet the
        // purchase is still sent. If only "amount" is missing, the six strings are kept and amount
        // stays 0; if "channelToken" is missing, every field keeps its default.
        try {
            json = new JSONObject(jsonStr);
            channelToken = json.getString("channelToken");
            channelUserId = json.getString("channelUserId");
            appOrderId = json.getString("appOrderId");
            appName = json.getString("appName");
            productCode = json.getString("productCode");
            productName = json.getString("productName");
            amount = json.getInt("amount");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        if(json != null)
            Log("Purchase = " + json.toString());

        // Final so the UI-thread Runnable can capture it.
        final PurchaseInfo payInfo = new PurchaseInfo();
        payInfo.setChannelToken(channelToken);
        payInfo.setChannelUserId(channelUserId);
        payInfo.setAppOrderId(appOrderId);
        payInfo.setAppName(appName);
        payInfo.setProductCode(productCode);
        payInfo.setProductName(productName);
        payInfo.setAmount(amount);

        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OctopusService.getInstance().purchase(UnityPlayer.currentActivity, payInfo);
            }
        });
    }
    /**
     * The result arrives in onExitFinished, which also destroys the SDK on SDK_EXIT_SUCCESS.
     */
    public void Exit() {
        if(!mInitialized) {
            Log("sdk not initialized");
            return;
        }
        Log("Exit");

        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OctopusService.getInstance().exit(UnityPlayer.currentActivity);
            }
        });
    }

    /**
     * The result arrives in onSwitchAccountFinished with the same "uid" and "token" keys that
     * login uses.
     */
    public void SwitchAccount() {
        if(!mInitialized) {
            Log("sdk not initialized");
            return;
        }
        Log("SwitchAccount");

        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OctopusService.getInstance().switchAccount(UnityPlayer.currentActivity);
            }
        });
    }

    public void SubmitGameInfo(String jsonstr) {
        if(!mInitialized) {
            Log("sdk not initialized");
            return;
        }
        // Unlike PurchaseItem, a missing or mistyped key submits nothing. roleLevel is read as a
        // string and serverId as an int.
        JSONObject json = null;
        String roleId =  "";
        String roleName =  "";
        String roleLevel =  "";
        int    serverId = 0;
        String serverName = "";
        try {
            json = new JSONObject(jsonstr);
            roleId = json.getString("roleId");
            roleName = json.getString("roleName");
            roleLevel = json.getString("roleLevel");
            serverId = json.getInt("serverId");
            serverName = json.getString("serverName");

        } catch (JSONException e1) {
            e1.printStackTrace();
            return;
        }
        if(json != null)
            Log("GameInfo = " + json.toString());

        // Built on the calling thread and captured by the Runnable, so the SDK gets the values as
        // they were parsed at call time.
        final GameInfo gameInfo = new GameInfo();
        gameInfo.setRoleId(roleId);
        gameInfo.setRoleName(roleName);
        gameInfo.setRoleLevel(roleLevel);
        gameInfo.setServerId(serverId);
        gameInfo.setServerName(serverName);

        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OctopusService.getInstance().submitGameInfo(UnityPlayer.currentActivity, gameInfo);
            }
        });
    }

    /**
     * Reads the manifest meta-data key "GARVIRIX_CHANNEL_NAME". Returns an empty string if the
     * package lookup fails. An absent key yields null from Bundle.getString.
     */
    public String GetChannelName() {
        String ret = "";
        try
        {
            // GET_META_DATA is needed for ai.metaData to be filled from the manifest.
            ApplicationInfo ai = UnityPlayer.currentActivity.getPackageManager().getApplicationInfo(UnityPlayer.currentActivity.getPackageName(), PackageManager.GET_META_DATA);
            ret = ai.metaData.getString("GARVIRIX_CHANNEL_NAME");
        }
        catch (PackageManager.NameNotFoundException e) {
            android.util.Log.d(TAG, "failed to get channel name");
        }
        return ret;
    }

    /**
     * onResume, onPause and onStop each pass UnityPlayer.currentActivity to the matching
     * OctopusService method on the UI thread, and do nothing before Initialize.
     */
    public void onResume() {
        if(!mInitialized) {
            Log("sdk not initialized");
            return;
        }

        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OctopusService.getInstance().onResume(UnityPlayer.currentActivity);
            }
        });
    }

    public void onPause() {
        if(!mInitialized) {
            Log("sdk not initialized");
            return;
        }

        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OctopusService.getInstance().onPause(UnityPlayer.currentActivity);
            }
        });
    }

    public void onStop() {
        if(!mInitialized) {
            Log("sdk not initialized");
            return;
        }

        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OctopusService.getInstance().onStop(UnityPlayer.currentActivity);
            }
        });
    }

    /**
     * uid and tokenId are final so the Runnable can use them; the SDK answers through
     * onAddictionQueryFinished, which sends "ResultCode" and "msg" to jcbCallback.
     */
    public void AntiAddictionQuery(final String uid,final String tokenId) {
        if(!mInitialized) {
            Log("sdk not initialized");
            return;
        }
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Logged when the Runnable runs on the UI thread, not when the method is called.
                Log("AntiAddictionQuery uid = " + uid + " token " + tokenId);
                OctopusService.getInstance().antiAddictionQuery(UnityPlayer.currentActivity,uid,tokenId);
            }
        });
    }

    @SuppressLint("ShowToast")
    public void ToastMessage(final String msg) {
        Log("ToastMessage msg = " + msg);
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(UnityPlayer.currentActivity, msg, Toast.LENGTH_LONG).show();
            }
        });
    }
}
