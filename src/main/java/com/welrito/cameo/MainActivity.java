/*
 * Runs the engine activity's own setup first, so its view is in place, then creates an
 * OCCTextField from this activity and the display's pixel width and height.
 */
package com.welrito.cameo;

import android.os.Bundle;
import android.util.DisplayMetrics;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Launcher activity: lays the text field manager over the engine's view, on the UI thread
 */
public class MainActivity extends Cocos2dxActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        new OCCTextField(this, metrics.widthPixels, metrics.heightPixels);
    }
}
