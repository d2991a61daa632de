// Stand-in for com.umeng.socialize.bean.SHARE_MEDIA (Umeng social SDK platforms; no registry serves it).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    WEIXIN_FAVORITE,
    QQ,
    QZONE,
    SINA
}
