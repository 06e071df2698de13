// Stand-in for the maker's base library (com.yc.basis), written from this app's callers.
package com.yc.basis.utils;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.yc.basis.R;

public class GlideUtil {

    /** 圆形头像，加载中、地址为空或加载失败时用默认头像 */
    public static void userPhoto(String url, ImageView iv) {
        // 传 Drawable 而非资源 id：按 id 取图时 Glide 要用 AppCompat
        Drawable photo = iv.getContext().getDrawable(R.drawable.user_default);
        Glide.with(iv.getContext().getApplicationContext()).load(url).circleCrop()
                .placeholder(photo).error(photo).into(iv);
    }
}
