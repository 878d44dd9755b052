package com.velrevel.app.common.manager;

/**
 * The ad/config service is not rebuilt; only its WeChat-pay switch is kept, on by default.
 */
public class SplashAdManager {

    private static final SplashAdManager INSTANCE = new SplashAdManager();

    private boolean wechatPayEnabled = true;

    public static SplashAdManager getInstance() {
        return INSTANCE;
    }

    public boolean isWechatPayEnabled() {
        return wechatPayEnabled;
    }

    public void setWechatPayEnabled(boolean enabled) {
        wechatPayEnabled = enabled;
    }
}
