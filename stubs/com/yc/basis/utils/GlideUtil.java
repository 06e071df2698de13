// Stand-in for the maker's base library (com.yc.basis), written from this app's callers.
package com.yc.basis.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.yc.basis.R;

public class GlideUtil {

    /** 圆形头像，地址为空或加载失败时用默认头像 */
    public static void userPhoto(String url, ImageView iv) {
        Glide.with(iv.getContext().getApplicationContext()).load(url).circleCrop()
                .placeholder(R.drawable.user_default).error(R.drawable.user_default)
                .fallback(R.drawable.user_default).into(iv);
    }
}
