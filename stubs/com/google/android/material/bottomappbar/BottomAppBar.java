// Compile-only stand-in for Material Components' BottomAppBar (no served version fits the file under
// com/alipay/security/...): a plain view, whose inherited View methods that file calls.
package com.google.android.material.bottomappbar;

import android.content.Context;
import android.widget.FrameLayout;

public class BottomAppBar extends FrameLayout {
    public BottomAppBar(Context context) {
        super(context);
    }
}
