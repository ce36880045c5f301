package com.seltenix.advertisement;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.seltenix.advertisement.model.MopubAd;

/**
 * The game's banner state, and the layout that holds MoPub's banners.
 */
public class BannerAd {

    // 是否已开始加载
    public static boolean isAlreadyLoad = false;
    // 游戏是否要显示banner
    public static boolean isShow = false;
    // 是否有banner正在显示
    public static boolean isBannerhasShow = false;

    private static RelativeLayout sBannerLayout;

    /**
     * Puts MoPub's banner views on screen, in a layout over the bottom edge of the activity's content.
     */
    public static void setMobPubView() {
        Protocol.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (sBannerLayout == null) {
                    sBannerLayout = new RelativeLayout(Protocol.sActivity);
                    ViewGroup content = Protocol.sActivity.findViewById(android.R.id.content);
                    content.addView(sBannerLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
                }
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                MopubAd.getInstance().addBannerView(sBannerLayout, params);
            }
        });
    }
}
