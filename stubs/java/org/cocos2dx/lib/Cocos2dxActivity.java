// Stand-in for the Cocos2d-x engine's activity: a frame layout as content, the UI thread as GL thread.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {
    protected FrameLayout mFrameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFrameLayout = new FrameLayout(this);
        setContentView(mFrameLayout);
    }

    public void setKeepScreenOn(boolean on) {
        if (on) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public void runOnGLThread(Runnable runnable) {
        // Cocos2d-x defers this to its render thread, while UI-thread callers here run it
        // immediately.
        runOnUiThread(runnable);
    }
}
