// Stand-in for com.easefun.polyvsdk.PolyvSDKClient (Polyv video SDK, not served by any registry): the SDK's setup
// entry. This stand-in plays no media, so there is no account config to decrypt and nothing to set up.
package com.easefun.polyvsdk;

import android.content.Context;

public class PolyvSDKClient {
    private static final PolyvSDKClient instance = new PolyvSDKClient();

    public static PolyvSDKClient getInstance() {
        return instance;
    }

    public void settingsWithConfigString(String config, String aeskey, String iv) {
    }

    public void initSetting(Context context) {
    }
}
