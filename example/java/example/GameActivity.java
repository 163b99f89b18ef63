package example;

import android.view.View;
import android.widget.FrameLayout;

import com.obmerel.proxy.bridge.ActivityBase;
import com.obmerel.proxy.bridge.R;
import com.obmerel.sdk.Application;
import com.obmerel.sdk.core.SDKCallback;

import pl.droidsonroids.gif.GifImageView;

/**
 * The game's Activity: its settings, its base config, the modules it loads and its splash.
 */
public class GameActivity extends ActivityBase {

    @Override
    public boolean isReviewMode() {
        return false;
    }

    @Override
    public View getSplashView() {
        FrameLayout splash = new FrameLayout(this);
        GifImageView logo = new GifImageView(this);
        logo.setId(R.id.logo_gif);
        splash.addView(logo);
        return splash;
    }

    @Override
    public void setSDKConfig() {
        Application app = Application.getApp();
        app.set("channelId", 1001);
        app.set("regId", 2);
        app.set("payId", 3);
        app.set("isThirdLogin", true);
        app.set("inOrOutInternet", 1);
        app.set("gvoice_appId", "example-voice-app");
        app.set("gvoice_appKey", "example-voice-key");
    }

    @Override
    public void getBaseConfig(SDKCallback sdkCallback) {
        sdkCallback.onResult(0, "{\"gameId\":1,\"serverId\":1,\"channelId\":1001}");
    }

    @Override
    public String getLoadModules() {
        return "GVoice,Tracking";
    }

    @Override
    public int getMaxSplashTimeInMills() {
        return 0;
    }

    @Override
    public int getMinSplashTimeInMills() {
        return 0;
    }
}
