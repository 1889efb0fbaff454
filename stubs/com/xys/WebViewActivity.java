package com.xys;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

/** Stand-in for the photo plug-in's activity (not rebuilt): it logs its request and finishes. */
public class WebViewActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("WebViewActivity", "type=" + getIntent().getStringExtra("type")
                + " object=" + getIntent().getStringExtra("UnityGameObjectName")
                + " path=" + getIntent().getStringExtra("UnitySavePath"));
        finish();
    }
}
