/*
 * Wraps an AdViewLayout banner ad for one activity. showBannerAd sets the switcher mode, builds
 * the layout with the key, registers this object as its listener and adds it to the bottom of the
 * activity's content. closeBannerAd needs showBannerAd to have run first, because banner is only
 * assigned there.
 */
package com.garrorio.aa_sdbrowser;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kyview.AdViewInterface;
import com.kyview.AdViewLayout;
import com.kyview.AdViewTargeting;

public class AvBanner implements AdViewInterface {
    public AdViewLayout banner;
    Activity activity;
    boolean isBannerShow = false;
    String adKey;

    public AvBanner(String adKey, Activity activity) {
        this.adKey = adKey;
        this.activity = activity;
    }

    public void showBannerAd() {
        AdViewTargeting.setSwitcherMode(AdViewTargeting.SwitcherMode.CANCLOSED);
        this.banner = new AdViewLayout(this.activity, this.adKey);
        this.banner.setAdViewInterface(this);
        FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.gravity = Gravity.BOTTOM;
        // addContentView adds the banner on top of the existing content instead of replacing it,
        // so it sits over the bottom edge.
        this.activity.addContentView(this.banner, layout);
        this.isBannerShow = true;
    }

    public void initInsertAd() {
    }

    public void showInsertAd() {
    }

    /**
     * This is set only by showBannerAd, and closing does not reset it.
     */
    public boolean isBannerShowed() {
        return this.isBannerShow;
    }

    public void closeBannerAd() {
        this.banner.setClosed(true);
    }

    @Override
    public void onDisplayAd() {
    }

    @Override
    public void onClickAd() {
    }

    @Override
    public void onClosedAd() {
    }
}
