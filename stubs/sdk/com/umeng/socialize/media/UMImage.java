// Stand-in for com.umeng.socialize.media.UMImage (Umeng social SDK share image; no registry serves it).
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    public UMImage(Context context, String imageUrl) {
    }
}
