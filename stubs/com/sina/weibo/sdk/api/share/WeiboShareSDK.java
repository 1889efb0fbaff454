package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

/** Stand-in for Weibo's SDK (a sign-in and share service, not rebuilt): the Weibo app is the package com.sina.weibo on the
 * device; a share starts it with the message's parts as extras. */
public class WeiboShareSDK {

    public static IWeiboShareAPI createWeiboAPI(final Context context, final String appKey) {
        return new IWeiboShareAPI() {
            // Only checks that the Weibo app is installed; the real SDK also registers the app key
            // with it.
            public boolean registerApp() {
                return isWeiboAppInstalled();
            }

            public boolean isWeiboAppInstalled() {
                return getWeiboAppSupportAPI() >= 0;
            }

            @SuppressWarnings("deprecation")
            public int getWeiboAppSupportAPI() {
                try {
                    return context.getPackageManager().getPackageInfo("com.sina.weibo", 0).versionCode;
                } catch (PackageManager.NameNotFoundException e) {
                    return -1;
                }
            }

            public boolean sendRequest(SendMultiMessageToWeiboRequest request) {
                if (!isWeiboAppInstalled()) return false;
                WeiboMultiMessage m = request.multiMessage;
                Intent i = new Intent(Intent.ACTION_SEND).setPackage("com.sina.weibo")
                        .putExtra("appKey", appKey)
                        .putExtra("callerPackage", context.getPackageName())
                        .putExtra("transaction", request.transaction);
                if (m.textObject != null) i.putExtra(Intent.EXTRA_TEXT, m.textObject.text);
                if (m.imageObject != null) i.putExtra("image", m.imageObject.image);
                if (m.mediaObject != null) {
                    i.putExtra("title", m.mediaObject.title).putExtra("identify", m.mediaObject.identify)
                            .putExtra("description", m.mediaObject.description)
                            .putExtra("actionUrl", m.mediaObject.actionUrl)
                            .putExtra("defaultText", m.mediaObject.defaultText)
                            .putExtra("thumb", m.mediaObject.thumb);
                }
                if (!(context instanceof Activity)) i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(i);
                    return true;
                } catch (ActivityNotFoundException e) {
                    return false;
                }
            }

            public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
                if (intent == null || !intent.hasExtra("errCode")) return false;
                BaseResponse r = new BaseResponse();
                r.errCode = intent.getIntExtra("errCode", -1);
                r.errMsg = intent.getStringExtra("errMsg");
                handler.onResponse(r);
                return true;
            }
        };
    }
}
