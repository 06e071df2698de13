// Compile-only stand-in for Material Components' SearchBar (no served version fits the file under
// com/alipay/security/...): a plain view, whose inherited View methods that file calls.
package com.google.android.material.search;

import android.content.Context;
import android.widget.FrameLayout;

public class SearchBar extends FrameLayout {
    public SearchBar(Context context) {
        super(context);
    }
}
