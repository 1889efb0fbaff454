/*
 * A singleton facade over one channel SDK. init reads three manifest metadata values and picks a
 * ChannelProviderService by channel name. It then wraps the game's callback in an OctopusHandler
 * that the provider reports through. Later calls forward to that provider. init must run first,
 * because every other method checks the chosen provider and, without one, reports a failure
 * through the callback or does nothing.
 */
package com.garvirix.octopus;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.garvirix.octopus.channel.ChannelProviderService;
import com.garvirix.octopus.common.OctopusHandler;
import com.garvirix.octopus.common.Utils;

public class OctopusService {

	private static final String META_CHANNEL_APPID = "GARVIRIX_CHANNEL_APPID";
	private static final String META_SERVER_URL = "GARVIRIX_SERVER_URL";
    private static final String META_CHANNEL_NAME = "GARVIRIX_CHANNEL_NAME";

	/**
	 * Created on the first getInstance call and kept for the life of the process.
	 */
	private static OctopusService instance = null;
	private OctopusHandler octopusHandler;
	private OctopusCallback octopusCallback;
	private ChannelProviderService channelProviderService;
	private String channelAppId;
	private String restServerUrl;

	private OctopusService() {
	}

	public static OctopusService getInstance() {
		if (instance == null) {
            instance = new OctopusService();
        }
		return instance;
	}

	public void init(Activity activity, ScreenOrientation screenOrientation, OctopusCallback octopusCallback) {
		String channelName = null;
		// The callback is stored before any check, so login and purchase can still report failures
		// after init fails.
		this.octopusCallback = octopusCallback;
		//read meta data get restServerUrl, channelAppId and channelName
		try {
			ApplicationInfo appInfo = activity.getPackageManager()
			        .getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
			if (appInfo.metaData != null) {
				String appId = appInfo.metaData.getString(META_CHANNEL_APPID);
				// A purely numeric manifest value is read back as a number, so getString would
				// return null for it. The marker text is removed wherever it appears:
				// "GARVIRIX12345" becomes "12345".
				channelAppId = appId != null ? appId.replace("GARVIRIX", "") : null;
				restServerUrl = appInfo.metaData.getString(META_SERVER_URL);
				channelName = appInfo.metaData.getString(META_CHANNEL_NAME);
			}
		} catch (PackageManager.NameNotFoundException e) {
			//missing metadata is reported below
		}
        // All three values must be present. If the package is not found, or any value is absent or
        // non-string, init ends in SDK_INIT_ERROR.
        if(channelAppId != null && restServerUrl != null && channelName != null) {
            channelProviderService = selectProvider(channelName);
            if(channelProviderService == null) {
				//this game is not include any channel provider sdk
                octopusCallback.onInitFinished(ResultCode.SDK_INIT_ERROR, "no channel SDK could be initialed");
			} else if(octopusCallback == null) {
                Log.e("OctopusService", "SDK init error without callback");
            } else {
                // The handler links the Activity, the callback and the provider; the provider
                // receives it in init and delivers its results through it.
                octopusHandler = new OctopusHandler(activity, octopusCallback, channelProviderService);
                channelProviderService.init(activity, screenOrientation, octopusHandler);
            }
        } else {
			//this application does not specify GARVIRIX_CHANNEL_APPID, GARVIRIX_SERVER_URL and GARVIRIX_CHANNEL_NAME
            octopusCallback.onInitFinished(ResultCode.SDK_INIT_ERROR, "no GarviRix metadata found");
        }
	}

	public void login(Activity activity) {
        if(channelProviderService == null) {
            // Without a provider, login fails at once with null user id and token.
            octopusCallback.onLoginFinished(ResultCode.SDK_LOGIN_FAILED, null, null);
        } else {
            channelProviderService.login(activity);
        }
	}

	/**
	 * The checks run in a fixed order: provider, purchase info, channel token, then channel user
	 * id. The first check that fails reports SDK_PURCHASE_FAILED with its own message and stops.
	 */
	public void purchase(Activity activity, PurchaseInfo purchaseInfo) {
        if(channelProviderService == null) {
            octopusCallback
                    .onPurchaseFinished(ResultCode.SDK_PURCHASE_FAILED, null, "no provider found");
        } else {
            if(purchaseInfo == null) {
                // The handler returns the callback that was given to it in init.
                octopusHandler.getCallback()
                        .onPurchaseFinished(ResultCode.SDK_PURCHASE_FAILED, null, "no purchase info provided");
            } else if(purchaseInfo.getChannelToken() == null) {
                octopusHandler.getCallback()
                        .onPurchaseFinished(ResultCode.SDK_PURCHASE_FAILED, null, "no channel token provided");
            } else if(purchaseInfo.getChannelUserId() == null) {
                octopusHandler.getCallback()
                        .onPurchaseFinished(ResultCode.SDK_PURCHASE_FAILED, null, "no channel user id provided");
            } else {
                // A purchase reaches the provider only through this message, once all four checks
                // have passed.
                Utils.sendPurchaseMessage(octopusHandler, purchaseInfo, true);
            }
        }
	}

	/**
	 * This and the following lifecycle and account pass-throughs do nothing until a provider has
	 * been chosen.
	 */
	public void onPause(Activity activity) {
        if(channelProviderService != null) {
            channelProviderService.onPause(activity);
        }
	}

	public void onResume(Activity activity) {
        if(channelProviderService != null) {
            channelProviderService.onResume(activity);
        }
	}

	public void onStop(Activity activity) {
        if(channelProviderService != null) {
            channelProviderService.onStop(activity);
        }
	}

	public void exit(Activity activity) {
        if(channelProviderService != null) {
            channelProviderService.exit(activity);
        }
	}
    
	public void destroy(Activity activity) {
		if(channelProviderService != null) {
            channelProviderService.destroy(activity);
        }
	}

    public void submitGameInfo(Activity activity, GameInfo gameInfo) {
        if (channelProviderService != null) {
            channelProviderService.submitGameInfo(activity, gameInfo);
        }
    }

    public void antiAddictionQuery(Activity activity, String channelUserId, String channelToken) {
        if (channelProviderService != null) {
            channelProviderService.antiAddictionQuery(activity, channelUserId, channelToken);
        }
    }

	public void switchAccount(Activity activity) {
		if (channelProviderService != null) {
            channelProviderService.switchAccount(activity);
        }
	}

	/**
	 * Null before init or when the manifest lacks the value.
	 */
	public String getChannelAppId() {
		return channelAppId;
	}

	public String getRestServerUrl() {
		return restServerUrl;
	}

    /**
     * Returns the provider's own name, not the manifest value, or null while no provider is chosen.
     */
    public String getChannelName() {
        return channelProviderService != null ? channelProviderService.getProviderName() : null;
    }

    /**
     * Matches the name against the channel package's ChannelProvider constants, not the enum in
     * this package. valueOf is exact and case-sensitive: "XIAOMI" matches, but "xiaomi" throws
     * IllegalArgumentException and gives null. A null name cannot reach this method, because init
     * checks the name first.
     */
    private ChannelProviderService selectProvider(String channelName) {
        com.garvirix.octopus.channel.ChannelProvider channelProvider;
        try {
            channelProvider = com.garvirix.octopus.channel.ChannelProvider.valueOf(channelName);
        } catch (IllegalArgumentException e) {
            //unknown channel name
            channelProvider = null;
        }
        if(channelProvider != null) {
            return channelProvider.getChannelProviderService();
        } else {
            return null;
        }
    }
}
