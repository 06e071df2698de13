// Compile-only stand-in for Material Components' AppBarLayout (no served version fits the file under
// com/alipay/security/...): a plain view, whose inherited View methods that file calls.
package com.google.android.material.appbar;

import android.content.Context;
import android.widget.FrameLayout;

public class AppBarLayout extends FrameLayout {
    public AppBarLayout(Context context) {
        super(context);
    }
}
