/*
 * Drives the main screen through Robolectric. Each test starts a fresh, fully set-up activity,
 * then clicks views and menu items and checks the results: intents started, dialogs, toasts, text
 * fields and bottom-sheet state. Scanning is faked by catching the scanner start and feeding its
 * result back. Tokens come from Invoices, so signature, kid and issuer can be varied. The main
 * looper runs queued work only when idled, so the helpers idle it after each action before reading
 * state.
 */
package com.pelravel.e.invoice.verification.einvoiceverification;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.zxing.client.android.Intents;
import com.journeyapps.barcodescanner.CaptureActivity;
import com.pelravel.e.invoice.verification.R;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Kept so tests can move the same activity through pause and resume.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() {
        // setup takes the activity to resumed and visible, so the options menu and layout exist
        // before each test.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /** Taps the Scan card and hands the scanner's answer back as the scanner activity would. */
    private void scan(String contents) {
        // The qrdiv card must start the scanner for a result, and the next line checks that the
        // target is the zxing CaptureActivity.
        activity.findViewById(R.id.qrdiv).performClick();
        ShadowActivity.IntentForResult scanner = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scanner.intent.getComponent().getClassName());
        // A null content is delivered as a cancelled result with no data, as the scanner does when
        // the user backs out.
        if (contents == null) {
            shadowOf(activity).receiveResult(scanner.intent, Activity.RESULT_CANCELED, null);
        } else {
            // A scan result carries its text under the zxing SCAN_RESULT extra.
            shadowOf(activity).receiveResult(scanner.intent, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, contents));
        }
        // Two seconds of idling lets posted work and sheet animations finish before the test
        // asserts anything.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Idles first because BottomSheetBehavior settles its state through posted animation work.
     */
    private int sheetState() {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        return BottomSheetBehavior.from(activity.findViewById(R.id.bottom_sheets)).getState();
    }

    @Test
    public void startShowsTheCardsAndMenuWithTheSheetClosed() {
        assertEquals(View.VISIBLE, activity.findViewById(R.id.qrdiv).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.uploaddiv).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linkJSON).getVisibility());
        assertNotNull(shadowOf(activity).getOptionsMenu().findItem(R.id.menu_terms_app));
        // The sheet may start either collapsed or hidden, so both states pass.
        int state = sheetState();
        assertTrue(state == BottomSheetBehavior.STATE_COLLAPSED || state == BottomSheetBehavior.STATE_HIDDEN);
        // No dialog is expected here, because with no remote config set, getBoolean is false and
        // no update is asked for.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void forcedUpdateAsksForTheStoreOnResume() {
        // Config defaults are enough here because check reads the active values without fetching.
        Map<String, Object> config = new HashMap<>();
        config.put("force_update_required", true);
        config.put("force_update_current_version", "1.0");
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(config);
        // Pausing and resuming makes the activity run the check again after each config change.
        controller.pause().resume();
        // The configured "1.0" is expected to equal this build's versionName, so no dialog
        // appears.
        assertNull("this version is the current one", ShadowDialog.getLatestDialog());

        // A different version, "2.0", now requires the update dialog.
        config.put("force_update_current_version", "2.0");
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(config);
        controller.pause().resume();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs anything the click queued before the started intent is read.
        shadowOf(getMainLooper()).idle();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + activity.getPackageName(), store.getDataString());
    }

    @Test
    public void scannedSignedQrFillsTheSheetAndIsStored() throws Exception {
        // Counts records already in the qr path from other tests, so the new record can be found
        // at that index.
        int stored = Invoices.records("qr").size();
        // The valid case: signed with the registered test key, under the right kid, with an NIC
        // issuer.
        scan(Invoices.token(Invoices.testKey(), "EINVTEST01", "NIC", Invoices.QR_DATA));

        assertEquals("29AAAPL1234C1ZV", text(R.id.sgvalue));
        assertEquals("27AAACB5678D1ZQ", text(R.id.bgvalue));
        assertEquals("INV/2026/001", text(R.id.docvalue));
        // The INV code is shown as its label rather than as the raw code.
        assertEquals("Tax Invoice", text(R.id.doctypevalue));
        assertEquals("01/12/2026", text(R.id.docdatevalue));
        // The total is formatted through the rupee_symbol string, with 1180.5 passed as a float.
        assertEquals(activity.getString(R.string.rupee_symbol, 1180.5f), text(R.id.tivalue));
        assertEquals("8471", text(R.id.hsnvalue));
        assertEquals("2", text(R.id.icvalue));
        assertEquals(Invoices.IRN, text(R.id.irnvalue));
        // The NIC issuer is shown as NIC-IRP.
        assertEquals("NIC-IRP", text(R.id.ibvalue));
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheetState());

        Map<String, Map<String, Object>> records = Invoices.records("qr");
        assertEquals(stored + 1, records.size());
        // The newest record sits at the old count because records keeps insertion order.
        Map<String, Object> record = records.values().toArray(new Map[0])[stored];
        // Stored fields use lower camel-case keys, unlike the keys in the token's JSON.
        assertEquals("29AAAPL1234C1ZV", record.get("sellerGstin"));
        assertEquals(Invoices.IRN, record.get("irn"));
    }

    @Test
    public void scanErrorsAreReported() throws Exception {
        // Right kid but wrong key, so the signature check fails.
        scan(Invoices.token(Invoices.otherKey(), "EINVTEST01", "NIC", Invoices.QR_DATA));
        assertTrue(Invoices.latestAlert().startsWith("JWT: The QR code signature is not valid"));

        // The signature is valid but the iss claim is missing, and that is reported as missing
        // JSON values rather than as a signature error.
        scan(Invoices.token(Invoices.testKey(), "EINVTEST01", null, Invoices.QR_DATA));
        assertTrue(Invoices.latestAlert().startsWith("JSON: Looks like your JSON data is missing values."));

        // Text with no dot is rejected before any decoding is tried.
        scan("no dot here");
        assertEquals("This is not JWT - Please scan valid QR code", Invoices.latestAlert());

        // The text has dots but its header is not valid base64url, so the message repeats the
        // scanned text.
        scan("%%.payload.signature");
        assertEquals("This is not JWT: %%.payload.signature", Invoices.latestAlert());

        // Cancelling shows a toast and leaves the sheet collapsed.
        scan(null);
        assertEquals("Operation Cancelled", ShadowToast.getTextOfLatestToast());
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheetState());
    }

    @Test
    public void documentCodesMapToTheirLabels() {
        // An unknown code such as EXP comes back unchanged.
        assertEquals("Debit Note", activity.getDocType("DBN"));
        assertEquals("Credit Note", activity.getDocType("CRN"));
        assertEquals("EXP", activity.getDocType("EXP"));
    }

    @Test
    public void sheetButtonsExpandCollapseAndHideIt() throws Exception {
        // A successful scan opens the sheet, which is the starting point for the button checks.
        scan(Invoices.token(Invoices.testKey(), "EINVTEST01", "NIC", Invoices.QR_DATA));
        // close_bottom collapses the sheet, fade_view expands it again, and close_btn hides it.
        activity.findViewById(R.id.close_bottom).performClick();
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheetState());
        activity.findViewById(R.id.fade_view).performClick();
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheetState());
        activity.findViewById(R.id.close_btn).performClick();
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, sheetState());
    }

    @Test
    public void shareSendsAPictureOfTheDetails() throws Exception {
        scan(Invoices.token(Invoices.testKey(), "EINVTEST01", "NIC", Invoices.QR_DATA));
        // Sharing passes the details picture to a send intent as a JPEG stream.
        activity.findViewById(R.id.share_btn).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/jpeg", share.getType());
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class));

        // A media store that can't take the picture: insertImage returns null.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            @Override public boolean onCreate() { return true; }
            @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
            @Override public String getType(Uri uri) { return null; }
            @Override public Uri insert(Uri uri, ContentValues values) { return null; }
            @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
            @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        });
        // Clears the first share's intent, so the next assertion sees only what the second click
        // starts.
        shadowOf(activity).clearNextStartedActivities();
        activity.findViewById(R.id.share_btn).performClick();
        // When saving fails, no intent is started at all; the user gets a toast instead.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Unable to save the details picture to share", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sampleLinkOpensItsDownload() {
        // The sample link is expected to open a direct download address.
        activity.findViewById(R.id.linkJSON).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getDataString().startsWith("https://drive.google.com/uc?export=download"));
    }

    @Test
    public void menuItemsStartTheirScreens() {
        // Share app wraps a plain-text send in a chooser.
        shadowOf(activity).clickMenuItem(R.id.menu_share_app);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("text/plain", chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class).getType());

        shadowOf(activity).clickMenuItem(R.id.menu_rate_app);
        assertEquals("market://details?id=" + activity.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
        // With checkActivities on, starting an intent that no activity can handle throws
        // ActivityNotFoundException, which the rate item turns into a toast.
        shadowOf(activity.getApplication()).checkActivities(true);
        shadowOf(activity).clickMenuItem(R.id.menu_rate_app);
        assertEquals("No Application Found to Rate", ShadowToast.getTextOfLatestToast());
        // Turned off again so later starts in this test are recorded without being resolved.
        shadowOf(activity.getApplication()).checkActivities(false);

        shadowOf(activity).clickMenuItem(R.id.menu_terms_app);
        // Terms and privacy both pass a bundled asset page in the url extra.
        assertEquals("file:///android_asset/terms_n_condition.html", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));

        shadowOf(activity).clickMenuItem(R.id.menu_privacy_app);
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewForPrivacyAndTerms.class.getName(), privacy.getComponent().getClassName());
        // Replays the privacy intent into the web view activity to check that the page it loads is
        // the one in the extra.
        WebViewForPrivacyAndTerms page = Robolectric.buildActivity(WebViewForPrivacyAndTerms.class, privacy).setup().get();
        assertEquals("file:///android_asset/privacy_policy.html",
                shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void logoOpensTheAboutScreen() {
        // The logo has no id, so the test reaches it by position: the first child of the first
        // child of the content root. Moving it in the layout breaks this test.
        ViewGroup content = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) content.getChildAt(0)).getChildAt(0).performClick();
        assertEquals(AboutSohamActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
