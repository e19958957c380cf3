package app.ads;

import box.sdk.core.ImageLoaderHolder;

/** 同 ImageLoaderHolder（盒子页面里用的名字） */
public class ImageLoaderUtil extends ImageLoaderHolder {
}
