package com.google.ads;

/** Stand-in for the AdMob SDK's banner size (see AdView). */
public class AdSize {
    /**
     * This size carries no width or height, unlike the SDK's 320x50 banner.
     */
    public static final AdSize BANNER = new AdSize();
}
