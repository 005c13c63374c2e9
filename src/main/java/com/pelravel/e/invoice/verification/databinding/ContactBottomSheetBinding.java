/*
 * Binds the contact sheet: the root passed in must be a non-null LinearLayout, and the four
 * buttons are looked up under it once, in the constructor. Each field therefore keeps the view
 * that existed when bind was called.
 */
package com.pelravel.e.invoice.verification.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.pelravel.e.invoice.verification.R;

/**
 * The binding of layout/contact_bottom_sheet, written by hand as data binding would generate it.
 * Its root is bottom_sheets.
 */
public class ContactBottomSheetBinding extends ViewDataBinding {
    public final LinearLayout bottomSheets;
    public final Button callNowButton;
    public final Button whatsAppButton;
    public final Button emailButton;
    public final Button webSiteButton;

    private ContactBottomSheetBinding(LinearLayout root) {
        bottomSheets = root;
        callNowButton = root.findViewById(R.id.call_now_button);
        whatsAppButton = root.findViewById(R.id.whats_app_button);
        emailButton = root.findViewById(R.id.email_button);
        webSiteButton = root.findViewById(R.id.web_site_button);
    }

    public static ContactBottomSheetBinding bind(View root) {
        // The cast throws ClassCastException if the view is not a LinearLayout. A null root passes
        // the cast but then fails at the first findViewById in the constructor.
        return new ContactBottomSheetBinding((LinearLayout) root);
    }
}
