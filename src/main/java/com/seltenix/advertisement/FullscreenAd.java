package com.seltenix.advertisement;

/**
 * The game's fullscreen ad state.
 */
public class FullscreenAd {

    // 是否已开始加载
    public static boolean isAlreadyLoad = false;
}
