// Compile-only stand-in for Material Components' TextInputLayout (no served version fits the file under
// com/alipay/security/...): a plain view, whose inherited View methods that file calls.
package com.google.android.material.textfield;

import android.content.Context;
import android.widget.FrameLayout;

public class TextInputLayout extends FrameLayout {
    public TextInputLayout(Context context) {
        super(context);
    }
}
