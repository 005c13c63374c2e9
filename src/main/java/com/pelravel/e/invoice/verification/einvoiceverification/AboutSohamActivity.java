/*
 * Shows a contact screen whose bottom sheet offers four actions: dialing a number, opening a wa.me
 * chat link, composing an email and opening a website. A tap on the web view expands the collapsed
 * sheet. Each contact button collapses the sheet before launching its intent, and
 * dispatchTouchEvent collapses an expanded sheet when a press lands outside it. The dial and chat
 * actions share one phone number from ForceUpdateChecker.getMobileNumberForContact. Both onCreate
 * listeners and dispatchTouchEvent read bottomSheetBehavior, which onCreate assigns before any tap
 * can arrive.
 */
package com.pelravel.e.invoice.verification.einvoiceverification;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.pelravel.e.invoice.verification.R;
import com.pelravel.e.invoice.verification.databinding.ActivityAboutSohamBinding;

public class AboutSohamActivity extends AppCompatActivity {
    ActivityAboutSohamBinding binding;

    Context mContext;
    /**
     * Controls the contact sheet's expanded and collapsed states. It is shared by the web view
     * tap, the four buttons and dispatchTouchEvent.
     */
    BottomSheetBehavior bottomSheetBehavior;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, including the home-up arrow enabled in onCreate, closes this screen.
        finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       binding =  DataBindingUtil.setContentView(this,R.layout.activity_about_soham);

        // The application context is used for intents and toasts. Starting an activity from a
        // non-activity context needs FLAG_ACTIVITY_NEW_TASK, which is why the dial intent below
        // adds it.
        mContext = getApplicationContext();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The lambda reads bottomSheetBehavior only when a tap happens. The assignation a few
        // lines later therefore lands before the lambda first runs.
        binding.webView.setOnClickListener(view -> {
            // Only a collapsed sheet is expanded, so tapping the page while the sheet is open does
            // nothing here.
            if(bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED)   {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });

        bottomSheetBehavior = BottomSheetBehavior.from(binding.bottomSheets.bottomSheets);

        binding.bottomSheets.callNowButton.setOnClickListener(view -> {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

            String contactNumber = ForceUpdateChecker.getMobileNumberForContact();
            try {
                // ACTION_DIAL only opens the dialer with the number filled in. The user still
                // places the call, so no call permission is involved.
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:" + contactNumber));
                callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(callIntent);
            } catch (ActivityNotFoundException ae) {
                // Reached when no installed app handles the tel: URI. Any other failure falls to
                // the generic message below.
                Toast.makeText(mContext, mContext.getString(R.string.application_not_found), Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                Toast.makeText(mContext, mContext.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        });

        binding.bottomSheets.whatsAppButton.setOnClickListener(view -> {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

            String mobile = ForceUpdateChecker.getMobileNumberForContact();
            try {
                Intent pm = new Intent(Intent.ACTION_VIEW);
                // The fixed prefix "91" is joined directly to the configured number. A number such
                // as 9000000000 becomes the path 919000000000.
                pm.setData(Uri.parse("https://wa.me/91" + mobile));
                pm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(pm);
            } catch (ActivityNotFoundException ae) {
                Toast.makeText(mContext, R.string.application_not_found, Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                Toast.makeText(mContext, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
            }
        });

        binding.bottomSheets.emailButton.setOnClickListener(view -> {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            try {
                String emailId = "inquiry@vendor.example";
                final Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + emailId));
                intent.putExtra(Intent.EXTRA_SUBJECT, mContext.getString(R.string.app_name_title));
                intent.putExtra(Intent.EXTRA_TEXT, "");
                // CLEAR_TASK together with NEW_TASK starts the mail app in a fresh task instead of
                // stacking it on this one.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                // The chooser lets the user pick among mail apps that accept the mailto: URI.
                startActivity(Intent.createChooser(intent, "Email via"));
            } catch (ActivityNotFoundException anfe) {
                Toast.makeText(mContext, mContext.getString(R.string.application_not_found), Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(mContext, mContext.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        });

        binding.bottomSheets.webSiteButton.setOnClickListener(view -> {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            Intent pm = new Intent(Intent.ACTION_VIEW);
            pm.setData(Uri.parse("http://vendor.example/"));
            pm.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(pm);
        });
    }

    // Collapses the expanded bottom sheet when the user touches outside of it
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the initial press is examined, so drags and releases inside or outside the sheet
        // are not affected.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                Rect outRect = new Rect();
                // getGlobalVisibleRect gives screen coordinates, matching getRawX and getRawY.
                // Local coordinates would not compare correctly.
                binding.bottomSheets.bottomSheets.getGlobalVisibleRect(outRect);

                if(!outRect.contains((int)ev.getRawX(), (int)ev.getRawY())) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }
        }

        // The event is always passed on, so a touch that collapses the sheet still reaches the
        // view under it.
        return super.dispatchTouchEvent(ev);
    }
}
