/*
 * Decides from remote config whether the installed build must be updated, and passes that decision
 * to a listener the caller supplies. Showing the blocking dialog is a separate static step that
 * the listener can take. Callers chain with(context), then onUpdateNeeded(listener), then check().
 * check only reads the values already active in the shared FirebaseRemoteConfig instance and never
 * fetches them itself. The contact number comes from the same config.
 */
package com.pelravel.e.invoice.verification.einvoiceverification;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * Reads the update keys of remote config: when force_update_required is true and
 * force_update_current_version differs from the installed versionName, the listener is told.
 */
public class ForceUpdateChecker {

    private static final String TAG = "ForceUpdateChecker";

    private static final String KEY_UPDATE_REQUIRED = "force_update_required";
    private static final String KEY_CURRENT_VERSION = "force_update_current_version";
    private static final String KEY_CONTACT_MOBILE_NUMBER = "contact_mobile_number";

    public interface OnUpdateNeededListener {
        void onUpdateNeeded();
    }

    private final Context context;
    /**
     * Stays null until onUpdateNeeded is called. Until then, check does nothing even when an
     * update is required.
     */
    private OnUpdateNeededListener onUpdateNeededListener;

    private ForceUpdateChecker(Context context) {
        this.context = context;
    }

    public static ForceUpdateChecker with(Context context) {
        return new ForceUpdateChecker(context);
    }

    public ForceUpdateChecker onUpdateNeeded(OnUpdateNeededListener onUpdateNeededListener) {
        this.onUpdateNeededListener = onUpdateNeededListener;
        return this;
    }

    public void check() {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        // getBoolean gives false for a key with no value, so an unset config never asks for an
        // update.
        if (remoteConfig.getBoolean(KEY_UPDATE_REQUIRED)) {
            String currentVersion = remoteConfig.getString(KEY_CURRENT_VERSION);
            // Any difference counts, not only a newer version. With config "2.0" and versionName
            // "1.0" the listener fires, and it would also fire for "0.9". TextUtils.equals also
            // copes with a null versionName.
            if (!TextUtils.equals(currentVersion, getAppVersion()) && onUpdateNeededListener != null) {
                onUpdateNeededListener.onUpdateNeeded();
            }
        }
    }

    private String getAppVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, e.getMessage(), e);
            // An empty version never equals a non-empty configured version, so a failed lookup
            // leads to the prompt whenever an update is required.
            return "";
        }
    }

    /**
     * The dialog can't be dismissed: its only button opens the app's store page.
     */
    public static void showAlert(final Context context) {
        // Back presses and outside taps cannot close the dialog. Tapping Update starts a view
        // intent for the package's store page, and the button also dismisses the dialog, so a
        // later check can show it again.
        new AlertDialog.Builder(context)
                .setTitle("New version available")
                .setMessage("Please update the app to the new version to continue.")
                .setCancelable(false)
                .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
                    }
                })
                .show();
    }

    /**
     * Returns whatever the active config holds for the contact key, or an empty string when that
     * key is unset.
     */
    public static String getMobileNumberForContact() {
        return FirebaseRemoteConfig.getInstance().getString(KEY_CONTACT_MOBILE_NUMBER);
    }
}
