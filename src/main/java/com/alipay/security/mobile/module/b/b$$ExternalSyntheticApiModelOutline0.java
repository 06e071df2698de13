/*
 * Groups static one-line helpers that call a single method on an Android framework or Material
 * Components object passed in, or assign one field of a BitmapFactory.Options. The helpers share
 * the name m and are told apart only by parameter types. Where two helpers would take the same
 * types, the second carries the suffix $1, so the name picks which platform member is reached.
 * None of them keeps state, so they can be called in any order by any caller holding the target
 * object.
 */
package com.alipay.security.mobile.module.b;

import android.content.res.loader.ResourcesLoader;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;
import android.graphics.drawable.Drawable;
import android.view.ViewStructure;
import android.view.WindowInsets;
import android.view.autofill.AutofillId;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.navigation.NavigationBarItemView;
import com.google.android.material.search.SearchBar;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.textfield.TextInputLayout;

public final class b$$ExternalSyntheticApiModelOutline0 {
    public static ResourcesLoader m() {
        // Builds a new ResourcesLoader on every call; nothing is cached or shared between callers.
        return new ResourcesLoader();
    }

    public static Drawable m(AppBarLayout layout) {
        return layout.getForeground();
    }

    public static WindowInsets m(BaseTransientBottomBar.SnackbarBaseLayout layout) {
        return layout.getRootWindowInsets();
    }

    public static AutofillId m(TextInputLayout layout) {
        return layout.getAutofillId();
    }

    public static void m_3() {}

    public static void m(BitmapFactory.Options options, Bitmap.Config outConfig) {
        // Assigns the public field directly, so the options object passed in is changed in place
        // and the caller sees the new value.
        options.outConfig = outConfig;
    }

    public static void m(BitmapFactory.Options options, ColorSpace inPreferredColorSpace) {
        options.inPreferredColorSpace = inPreferredColorSpace;
    }

    public static void m(AppBarLayout layout, boolean z) {
        layout.setKeyboardNavigationCluster(z);
    }

    public static void m(BottomAppBar bar, int i) {
        bar.setOutlineAmbientShadowColor(i);
    }

    public static void m(NavigationBarItemView view, boolean z) {
        view.setDefaultFocusHighlightEnabled(z);
    }

    public static void m(SearchBar bar, float f, float f1, float f2, float f3) {
        bar.setHandwritingBoundsOffsets(f, f1, f2, f3);
    }

    public static void m(SearchBar bar, Runnable runnable) {
        bar.setHandwritingDelegatorCallback(runnable);
    }

    public static void m(TextInputLayout layout, ViewStructure structure, int i) {
        layout.onProvideAutofillStructure(structure, i);
    }

    public static void m$1(BitmapFactory.Options options, ColorSpace outColorSpace) {
        options.outColorSpace = outColorSpace;
    }

    /**
     * Same parameters as the m overload above, but this one sets the spot shadow colour while m
     * sets the ambient one.
     */
    public static void m$1(BottomAppBar bar, int i) {
        bar.setOutlineSpotShadowColor(i);
    }

    /**
     * Differs from the m overload with the same parameters only in calling the virtual-structure
     * variant, so choosing m or m$1 decides which autofill callback runs.
     */
    public static void m$1(TextInputLayout layout, ViewStructure structure, int i) {
        layout.onProvideAutofillVirtualStructure(structure, i);
    }
}
