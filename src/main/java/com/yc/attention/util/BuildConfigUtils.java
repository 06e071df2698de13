/*
 * Thin static wrapper that reports VIP status straight from SPUtils.isVip().
 */
package com.yc.attention.util;

import com.yc.basis.utils.SPUtils;

public class BuildConfigUtils {

    public static boolean isVip(){
        return SPUtils.isVip();
    }

}
