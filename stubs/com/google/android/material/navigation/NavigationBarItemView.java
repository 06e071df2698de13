// Compile-only stand-in for Material Components' NavigationBarItemView (no served version fits the file under
// com/alipay/security/...): a plain view, whose inherited View methods that file calls.
package com.google.android.material.navigation;

import android.content.Context;
import android.widget.FrameLayout;

public class NavigationBarItemView extends FrameLayout {
    public NavigationBarItemView(Context context) {
        super(context);
    }
}
