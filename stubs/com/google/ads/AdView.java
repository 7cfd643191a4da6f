package com.google.ads;

import android.app.Activity;
import android.view.View;

/**
 * Stand-in for the AdMob SDK's banner view, which no registry serves here: an empty view that
 * shows no ad and calls no ad service.
 */
public class AdView extends View {
    /**
     * The size and unit id are ignored here. The SDK's view uses them to size and request ads.
     */
    public AdView(Activity activity, AdSize adSize, String adUnitId) {
        super(activity);
    }

    public void loadAd(AdRequest request) {
    }
}
