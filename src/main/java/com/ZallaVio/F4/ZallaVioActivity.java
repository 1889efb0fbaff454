/*
 * Hosts the Unity player and connects it to Android features: Weibo login and sharing,
 * activity-result routing, the UnityMediator lifecycle, locale queries, a web-view launch and the
 * clipboard. Unity calls the public methods. Results go back through UnityPlayer.UnitySendMessage
 * to the game object named in RequestName, using OnRequest for login tokens and ShareRequest for
 * share outcomes. Every activity result is dispatched to the callback registered under key 0,
 * which tries iabWrapper.HandleActivityResult first and then the pending SSO handler. Login and
 * sharing share mWeiboShareAPI, mSsoHandler and RequestName, so the SSO branch of that callback
 * runs only after WeiboLogin has set mWeiboShareAPI back to null.
 */
package com.ZallaVio.F4;

import android.content.ClipData;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.Menu;
import android.widget.Toast;

import com.ZallaVio.Mediator.UnityMediator;
import com.ZallaVio.tools.iabWrapper;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.utils.Utility;
import com.unity3d.player.R;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.xys.WebViewActivity;

import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ZallaVioActivity extends UnityPlayerActivity implements IWeiboHandler.Response
{
	public static interface cbSaveInstState
	{
		public boolean cbSaveInstState(Bundle savedInstanceState) ;
	}
	
	public static interface IEventNetResult
	{
		public boolean cbEvent(int requestCode, int resultCode, Intent data) ;
	}
	
	final String TAG = "ZallaVioActivity";
	
	/**
	 * Static, so registrations outlive a recreated activity; onActivityResult only ever looks up
	 * key 0.
	 */
	protected static Map<Integer, IEventNetResult> mMapNetResults 		= new TreeMap<Integer, IEventNetResult>() ;
	
	/**
	 * Bundle from the latest onCreate; null on a fresh start, and exposed through getSavedBundle.
	 */
	protected Bundle 				mSavedInstState ;
	protected cbSaveInstState 		mSaveInstStateCallback ;

	boolean mBillingSwitcherClicked = false ;
	
    private WeiboAuth mWeiboAuth;
    private IWeiboShareAPI  mWeiboShareAPI = null;
    private Oauth2AccessToken mAccessToken;
    SsoHandler mSsoHandler;
    
    private String RequestName;
    
    /**
     * Lowest value of getWeiboAppSupportAPI that _WeiboShare accepts; an installed app reporting
     * less gets "AppNotSupport".
     */
    private int WeiboMinVersion = 10353;
    private static final String APP_KEY      = "YOUR_WEIBO_APP_KEY";
    private static final String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
    public  static final String SCOPE            =
            "all";
	private static final String OAUTH2_ACCESS_TOKEN_URL = "https://open.weibo.cn/oauth2/access_token";
    
    
    @Override
	public void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		final Intent fIntent = intent;
		// A null share API means the SDK could not be created, so a returning share intent is
		// ignored.
		if (mWeiboShareAPI != null)
		{
			// The intent is copied to a final local so the runnable can read it; the response is
			// then handled on the UI thread, where onResponse sends to Unity.
			UnityPlayer.currentActivity.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					mWeiboShareAPI.handleWeiboResponse(fIntent, ZallaVioActivity.this); // 当前应用唤起微博分享后，返回相关信息
				}
			});
		}
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        mSavedInstState = savedInstanceState ;
        // Must be set before initialize(), which posts its work through s_Inst.runOnUiThread.
        s_Inst = this ;
        try
        {
        	mWeiboShareAPI=WeiboShareSDK.createWeiboAPI(this, APP_KEY );
        }
        catch(Exception e)
        {
        	Log.d("Weibo", "fail to start");
        }
		
        
		// A non-null bundle means the activity was recreated, so a share response carried by the
		// launching intent is processed here instead of in onNewIntent.
		if (savedInstanceState != null)
		{
			if(mWeiboShareAPI != null)
			{
				try
				{
					mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
				}
				catch (Exception e)
				{
					Log.d("Weibo", "Resume Error");
				}
			}
		}
		
        Log.d(TAG, "onCreate called!");
        
        // Key 0 is the only key onActivityResult reads, so this callback receives every result
        // whatever its request code.
        registerOnActivityResultCBFunc(0, new IEventNetResult()
        {
        	@Override
        	public boolean cbEvent(int requestCode, int resultCode, Intent data)
        	{
        		boolean bOK = iabWrapper.HandleActivityResult(requestCode, resultCode, data);
        		
        		Log.i(TAG, "cbEvent !!!");
        		
        		// While a share API exists the result is left for the superclass by forcing false.
        		// WeiboLogin sets the field back to null after starting a login, which is what
        		// lets the SSO branch below run.
        		if(mWeiboShareAPI != null)
        		{
        			Log.i(TAG, "mWeiboShareAPI !!!");
        			bOK = false;
        		}
        		else
        		{
        			if (mSsoHandler != null)
        			{
        				Log.i(TAG, "mSsoHandler !!!");
        				// The SSO handler parses the result first; AuthListener.onComplete stores
        				// mAccessToken before it is sent to Unity here. A cancel or failure leaves the
        				// kept token that WeiboLogin found invalid or expired, so nothing is sent. The
        				// handler takes one result, so later results don't send the token again.
        				mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        				if (mAccessToken.isSessionValid() && (mAccessToken.getExpiresTime() > System.currentTimeMillis()))
        					UnityPlayer.UnitySendMessage(RequestName, "OnRequest", mAccessToken.toString());
        				mSsoHandler = null;
        			}
        			else if (mWeiboAuth != null)
        			{
        				Log.i(TAG, "mWeiboAuth !!!");
        			}  
        			Log.i(TAG, "cbEvent end!!!");
        		}
        		
        		return bOK ;
        	}
        }) ;
        
        initialize() ;
        
        //============ IAC Initialization ==============//
        // get channel name
        try {
            // If the manifest has no meta-data, or lacks this key, metaData or chName is null and
            // the resulting exception is caught below, so the mediator is not initialized.
            ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            String chName = ai.metaData.getString("GARVIRIX_CHANNEL_NAME");
            if (!chName.isEmpty()){

                // Sent as the JSON string "false", not a boolean.
                String isLandscape = "false";

                // prepare parameter string
                JSONObject jsonstr = new JSONObject();
                try {
                    jsonstr.put("Caller", "#Daemon");
                    jsonstr.put("IsLandscape", isLandscape);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                UnityMediator.GetInstance().Initialize(jsonstr.toString());
            }

        }catch (Exception ignored){
            ignored.printStackTrace();
        }

    }
    
    public Bundle getSavedBundle()
    {
    	return mSavedInstState ;
    }
    
    @Override
    protected void onResume() 
    {
    	Log.d(TAG, "onResume");
    	
    	super.onResume();
        
        UnityMediator.GetInstance().onResume();
    }

    @Override
    public void onPause()
    {   	
    	super.onPause();

        UnityMediator.GetInstance().onPause();
    }
    
    @Override
    public void onStop()
    {  	
    	super.onStop();

        UnityMediator.GetInstance().onStop();
    }

    /**
     * 返回设备默认 Locale 的语言代码，该代码符合ISO 639标准
     */
    public String GetLanguage()
    {
    	String language = Locale.getDefault().getLanguage();
        Log.d(TAG, "GetLanguage: "+language);
        return language;
    }

    /**
     * 返回设备默认 Locale 的国家代码，该代码符合ISO 3166-1 alpha-2
     */
    public String GetLocale()
    {
    	String country = Locale.getDefault().getCountry();
        Log.d(TAG, "GetCountry: "+country);
        return country;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {       
    	// The callback is fetched by key 0 even when requestCode is something else, such as 32973;
    	// in that case only key 32973 is removed afterwards and key 0 stays registered.
    	IEventNetResult ie = mMapNetResults.get(0) ;
    	boolean ret = false ;

        Log.i(TAG, "Share: "+requestCode+":"+resultCode+":"+data);

    	if (null != ie)
    	{
    		try
    		{
    			ret = ie.cbEvent(requestCode, resultCode, data) ;
                Log.i(TAG, "ret: "+ret);
    		} 
    		catch(Exception e)
    		{
    			// A throwing callback counts as unhandled, so the superclass still sees the
    			// result.
    			ret = false ;
    		}
    		if (0 != requestCode)
    			mMapNetResults.remove(requestCode) ;
    	}
    	
    	Log.d(TAG,  "onActivityResult called! requestCode: " + Integer.toString(requestCode) + "  ret:" + ret) ;

        // True from the callback means it consumed the result and the superclass call is skipped.
        if (!ret)
        	super.onActivityResult(requestCode, resultCode, data);
    }

    public static void registerOnActivityResultCBFunc(int requestCode, IEventNetResult pcbfunc)
    {
    	mMapNetResults.put(requestCode, pcbfunc) ;
    }    
    
    public static void registerOnSaveInstanceSataeCBFunc(cbSaveInstState pcbfunc)
    {
    	// If no activity exists yet, the callback is dropped without notice.
    	if (null != s_Inst)
    		s_Inst.mSaveInstStateCallback = pcbfunc ;
    }

    /**
     * Synchronized together with the static flag, so the body runs once per process even across
     * activity recreation; the flag is set as soon as the runnable is posted, not when it runs.
     */
    public synchronized void initialize()
    {
    	if (hasBeenInitialized)
    		return;
    	
    	s_Inst.runOnUiThread(new Runnable()
    	{
    		@Override
    		public void run()
    		{
    			// The task is created but never executed
           		new AsyncTask<Void, Void, Void>()
    			{
    				@Override
                	protected Void doInBackground(Void... params)
    				{
    					return null;
    				}
    			};
    		}
    	}
    	);
    	hasBeenInitialized = true;    	
    }
    
    static ZallaVioActivity 	s_Inst = null ;
    static boolean hasBeenInitialized = false ;
    
    
	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		// Disable the second menu item
		menu.getItem(1).setEnabled(false);
		return true;
	}
	
	/**
	 * 授权监听器
	 */
	class AuthListener implements WeiboAuthListener
	{
	    @Override
	    public void onComplete(Bundle values)
	    {
	        // 从 Bundle 中解析 Token
	        mAccessToken = Oauth2AccessToken.parseAccessToken(values);
	        
	        // A valid token is saved first so that a later WeiboLogin can reuse it without
	        // contacting Weibo.
	        if (mAccessToken.isSessionValid())
	        {
	            // 保存 Token
	        	AccessTokenKeeper.writeAccessToken(ZallaVioActivity.this, mAccessToken);
	        	// With no SSO handler (the web login path) the token goes to Unity here. On the
	        	// SSO path the activity-result callback sends it after authorizeCallBack, which
	        	// avoids sending it twice.
	        	if (mSsoHandler == null){
	        		UnityPlayer.UnitySendMessage(RequestName, "OnRequest", mAccessToken.toString());
	        	}
	        	else
	        	{
	        		Log.i(TAG, "SSOHandler Login");
	        	}
	        }
	        else
	        {
	            // 会话无效，显示返回的 code
	            String code = values.getString("code");
	            Toast.makeText(ZallaVioActivity.this, 
	            		code, Toast.LENGTH_LONG).show();
	        }
	    }
	    
	    @Override
	    public void onCancel()
	    {
	        Toast.makeText(ZallaVioActivity.this, 
	                "onCancel", Toast.LENGTH_LONG).show();
	    }

	    @Override
	    public void onWeiboException(WeiboException e)
	    {
	        Toast.makeText(ZallaVioActivity.this, 
	                "Auth exception : " + e.getMessage(), Toast.LENGTH_LONG).show();
	    }
	}
	
	public void SSOLogIn()
	{
		Log.i(TAG, REDIRECT_URL);
		// The handler is kept in a field so the key-0 activity-result callback can pass it the SSO
		// result.
		mWeiboAuth     = new WeiboAuth(this, APP_KEY, REDIRECT_URL, SCOPE);  //SSO
		mSsoHandler     = new SsoHandler(this, mWeiboAuth);
		mSsoHandler.authorize(new AuthListener());
	}
	
	public void WebLogin()
	{
		//Web Login
		Log.i(TAG, OAUTH2_ACCESS_TOKEN_URL);
		// Clearing the handler makes AuthListener.onComplete send the token straight to Unity.
		mSsoHandler = null;
		mWeiboAuth = new WeiboAuth(this, APP_KEY, REDIRECT_URL, SCOPE);	//Web
		mWeiboAuth.anthorize(new AuthListener());
	}
	
	public void WeiboLogin(String name)
	{
		// Every later Unity message from login or sharing goes to this object until another call
		// replaces it.
		RequestName = name;
		long now = System.currentTimeMillis();
		mAccessToken     = AccessTokenKeeper.readAccessToken(this);
		Log.i(TAG, "Time: "+mAccessToken.getExpiresTime()+" : "+now);
		// The stored token is reused only while its expiry in milliseconds is still ahead of now;
		// for example, an expiry 5000 ms after now sends it at once, while an expiry equal to now
		// starts a new login.
		if (mAccessToken.isSessionValid() && (mAccessToken.getExpiresTime() > now))
		{
			Log.i(TAG, "mAccessToken.isSessionValid");
			UnityPlayer.UnitySendMessage(RequestName, "OnRequest", mAccessToken.toString());
		}
		else
		{
			// A temporary share API is created only to check whether the Weibo app is installed:
			// without it the web login is used, with it SSO.
			mWeiboShareAPI=WeiboShareSDK.createWeiboAPI(this, APP_KEY  );
			if (!mWeiboShareAPI.isWeiboAppInstalled())
			{
				WebLogin();
			}
			else
			{
				SSOLogIn();
			}
			// Reset to null so that the activity-result callback reaches its SSO branch rather
			// than forcing the result to the superclass.
			mWeiboShareAPI = null;
		}
	}
	
	public void WeiboShare(String name, String Unitytext, byte[] b, String GameURL)
	{
		final String Name = name;
		final String text = Unitytext;
		final byte[] BtImage = b;
		final String url = GameURL;
		UnityPlayer.currentActivity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				// itry 1 permits exactly one retry if creating the share API throws.
				_WeiboShare(Name, text, BtImage, url, 1);
			}
		});
	}
	
	public void _WeiboShare(String name, String Unitytext, byte[] b, String GameURL, int itry)
	{
		try
		{
			if(mWeiboShareAPI==null)
				mWeiboShareAPI=WeiboShareSDK.createWeiboAPI(this, APP_KEY  );
		}
		catch(Exception e)
		{
			Log.d("Weibo", "fail to start");
			if (itry == 1)
			{
				// The retry passes itry 0, so a second failure returns without sending any
				// ShareRequest message to Unity.
				_WeiboShare(name, Unitytext, b, GameURL, 0);
			}
			
			return ;
		}
		// Set only after the share API exists, so onResponse reports to this object.
		RequestName = name;
		
		mWeiboShareAPI.registerApp();  // 将应用注册到微博
		if (!mWeiboShareAPI.isWeiboAppInstalled())
		{
			UnityPlayer.UnitySendMessage(RequestName, "ShareRequest", "NotApp");
		}
		else if (mWeiboShareAPI.getWeiboAppSupportAPI() < WeiboMinVersion) 
		{
			Log.i(TAG, "getWeiboAppSupportAPI: "+ mWeiboShareAPI.getWeiboAppSupportAPI()+" < "+ WeiboMinVersion);
			UnityPlayer.UnitySendMessage(RequestName, "ShareRequest", "AppNotSupport");
		}
		else
		{
            Bitmap Icon = BitmapFactory.decodeResource(getResources(), R.drawable.notify_panel_notification_icon_bg);
            // b must be non-null, since its length is read; the decoded screenshot becomes the
            // image part and the drawable becomes the thumbnail of the webpage part.
            Bitmap bitmap = BitmapFactory.decodeByteArray(b,0,b.length);
            TextObject mTextObject = new TextObject();
            WebpageObject mediaObject = new WebpageObject();
            mTextObject.text=Unitytext;
            mediaObject.title = "Title";
            mediaObject.identify = Utility.generateGUID();
            mediaObject.description=Unitytext;
            // 设置缩略图
            mediaObject.setThumbImage(Icon);
            mediaObject.actionUrl = GameURL;
            mediaObject.defaultText = "Webpage";
            sendMultiMessage(mTextObject, mediaObject, getImageObj(bitmap));
        }
	}
	
	private void sendMultiMessage(TextObject text, WebpageObject mediaObject, ImageObject imageObject) 
	{
        // 1. 初始化微博的分享消息
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        
        // Text is attached only when non-null; the image and webpage parts are null-checked as
        // well.
        if (text.text!=null)
        {
        	weiboMessage.textObject = text;
        }
        if (imageObject!=null)
        {
            weiboMessage.imageObject = imageObject;
        }
        if (mediaObject!=null)
        {
            weiboMessage.mediaObject = mediaObject;
        }

        // 2. 初始化从第三方到微博的消息请求
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // 用transaction唯一标识一个请求
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;
        // 3. 发送请求消息到微博，唤起微博分享界面
        mWeiboShareAPI.sendRequest(request);
    }
	
	@Override
	public void onResponse(BaseResponse baseResp)
	{
	    // Only codes 0, 1 and 2 are mapped; any other code sends nothing to Unity.
	    switch (baseResp.errCode) 
	    {
	    case 0: // OK
	    	Log.i(TAG, "WBConstants.ErrorCode.ERR_OK");
	    	UnityPlayer.UnitySendMessage(RequestName, "ShareRequest", "OK");
	        break;
	    case 1: // cancelled
	    	UnityPlayer.UnitySendMessage(RequestName, "ShareRequest", "CANCEL");
	    	Log.i(TAG, "WBConstants.ErrorCode.ERR_CANCEL Msg: "+baseResp.errMsg);
	        break;
	    case 2: // failed
	    	UnityPlayer.UnitySendMessage(RequestName, "ShareRequest", "FAIL");
	    	Log.i(TAG, "WBConstants.ErrorCode.ERR_FAIL Msg: "+baseResp.errMsg +" : "+ baseResp.errCode+" : "+baseResp.toString());
	        break;
	    }
	}
	
	/**
     * 创建图片消息对象。
     * 
     * @return 图片消息对象。
     */
    private ImageObject getImageObj(Bitmap BtImage) 
    {
        ImageObject imageObject = new ImageObject();
        imageObject.setImageObject(BtImage);
        return imageObject;
    }
    
	public void TakePhoto(String type, String gameObjectName, String Path)
	{
		
	    // Started with startActivity rather than for a result, so nothing returns through
	    // onActivityResult; the extras tell WebViewActivity which Unity object to notify and where
	    // to save.
	    Intent intent = new Intent(this, WebViewActivity.class);
	    intent.putExtra("type", type);
	    intent.putExtra("UnityGameObjectName", gameObjectName); 
           intent.putExtra("UnitySavePath", Path);
	    startActivity(intent);
	}
	
	@SuppressWarnings("deprecation")
	public void CopyToClipboard(String text)
	{
		
	    // Below API 11 only the older text-only android.text.ClipboardManager exists; newer
	    // versions store a plain-text ClipData labelled "Message".
	    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) 
	    {
	    	ClipboardManager clipboard = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
	    	clipboard.setText(text);
	    } else 
	    {
	    	android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE); 
	    	android.content.ClipData clip = ClipData.newPlainText("Message", text); 
	    	clipboard.setPrimaryClip(clip);
	    }
	}
}
