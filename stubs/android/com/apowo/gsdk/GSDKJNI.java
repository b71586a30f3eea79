// Stand-in for the GSDK's native bridge: it only keeps the platform that the game talks to.
package com.apowo.gsdk;

import com.apowo.platformWrap.Platform;

public class GSDKJNI {
    public static Platform PlatformImpl;

    public static void Initialize(Platform platform) {
        PlatformImpl = platform;
    }
}
