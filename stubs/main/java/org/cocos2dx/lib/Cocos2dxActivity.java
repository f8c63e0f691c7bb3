/*
 * Stand-in for the cocos2d-x engine's activity, which is not part of this project: its content is
 * one plain focusable view in place of the engine's GL surface, and that view takes the focus as
 * the engine's does.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public class Cocos2dxActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike this stub, the cocos2d-x activity also loads the game's native library in
        // onCreate.
        View surface = new View(this);
        surface.setFocusable(true);
        surface.setFocusableInTouchMode(true);
        setContentView(surface);
        surface.requestFocus();
    }
}
