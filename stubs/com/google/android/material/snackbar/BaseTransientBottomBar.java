// Compile-only stand-in for Material Components' BaseTransientBottomBar (no served version fits the
// file under com/alipay/security/...): only its nested SnackbarBaseLayout, made public, a plain view.
package com.google.android.material.snackbar;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class BaseTransientBottomBar {
    public static class SnackbarBaseLayout extends FrameLayout {
        public SnackbarBaseLayout(Context context) {
            super(context);
        }
    }
}
