/*
 * Binds the about screen's layout by looking up its two views once, from the root passed to bind.
 * The web view is found directly, and the included contact sheet gets its own binding built from
 * the include's root view. Callers bind the inflated root and then read the public fields.
 */
package com.pelravel.e.invoice.verification.databinding;

import android.view.View;
import android.webkit.WebView;

import androidx.databinding.ViewDataBinding;

import com.pelravel.e.invoice.verification.R;

/**
 * The binding of layout/activity_about_soham, written by hand as data binding would generate it:
 * one field for each view with an id, the include as the binding of its own layout.
 */
public class ActivityAboutSohamBinding extends ViewDataBinding {
    public final ContactBottomSheetBinding bottomSheets;
    public final WebView webView;

    private ActivityAboutSohamBinding(ContactBottomSheetBinding bottomSheets, WebView webView) {
        this.bottomSheets = bottomSheets;
        this.webView = webView;
    }

    public static ActivityAboutSohamBinding bind(View root) {
        return new ActivityAboutSohamBinding(
                ContactBottomSheetBinding.bind(root.findViewById(R.id.bottom_sheets)),
                (WebView) root.findViewById(R.id.webView));
    }
}
