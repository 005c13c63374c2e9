/*
 * Checks the screen that opens portal response files. That screen may be started by a shared JSON
 * stream or, started with no data, open a file picker itself. File contents come from a stream
 * registered for one fixed content URI, the reading task runs on the calling thread, and the main
 * looper is idled to deliver its results. Tests check the stored record, the page loaded and the
 * script it is given, and printing through a shadowed PrintManager. They also check the alerts for
 * an unknown kid, bad JSON and a forged signature.
 */
package com.pelravel.e.invoice.verification.einvoiceverification;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintJobId;
import android.print.PrintJobInfo;
import android.print.PrintManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.pelravel.e.invoice.verification.R;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ScannerActivityTest {

    /**
     * One URI serves every file, so registering new content changes what the next open reads.
     */
    private static final Uri FILE = Uri.parse("content://downloads/invoice.json");

    @Before
    public void readFilesAtOnce() {
        // The file is read in an AsyncTask; its result still comes back through the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private static void file(String content) {
        // A supplier gives each open a new stream that starts at the beginning of the content.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(FILE,
                () -> new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8)));
    }

    private static ScannerActivity share(String content) {
        file(content);
        Intent share = new Intent(Intent.ACTION_SEND).setType("application/json").putExtra(Intent.EXTRA_STREAM, FILE);
        // Checks that the manifest routes a JSON send to ScannerActivity before the test builds
        // that activity directly.
        List<ResolveInfo> receivers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(share, 0);
        assertEquals(ScannerActivity.class.getName(), receivers.get(0).activityInfo.name);
        ScannerActivity activity = Robolectric.buildActivity(ScannerActivity.class, share).setup().get();
        // Idling delivers the file read's result, which is posted back to the main looper.
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    @Test
    public void sharedInvoiceIsVerifiedStoredAndRendered() throws Exception {
        int stored = Invoices.records("json").size();
        String response = Invoices.portalResponse("EINVTEST01");
        ScannerActivity activity = share(response);

        Map<String, Map<String, Object>> records = Invoices.records("json");
        assertEquals(stored + 1, records.size());
        Map<String, Object> record = records.values().toArray(new Map[0])[stored];
        assertEquals(Invoices.IRN, record.get("irn"));
        // ackNo goes through String.valueOf because it may be stored as a number or as a string.
        assertEquals("112610000000001", String.valueOf(record.get("ackNo")));
        assertEquals("29AAAPL1234C1ZV", ((Map<?, ?>) record.get("sellerDtls")).get("gstin"));

        WebView page = activity.findViewById(R.id.webview);
        assertEquals("file:///android_asset/sample.html", shadowOf(page).getLastLoadedUrl());
        // The page script runs only after onPageFinished, so the test calls the client itself.
        shadowOf(page).getWebViewClient().onPageFinished(page, "file:///android_asset/sample.html");
        // init receives the invoice record and the raw SignedQRCode token as quoted strings, then
        // the e-way bill number, date and validity.
        assertEquals("init(" + JSONObject.quote(Invoices.INVOICE_DATA) + ", "
                + JSONObject.quote(new JSONObject(response).getString("SignedQRCode"))
                + ", \"391000000001\", \"2026-12-01 10:05:00\", \"2026-12-02 23:59:00\")",
                shadowOf(page).getLastEvaluatedJavascript());

        ((ScannerActivity.MyJavascriptInterface) shadowOf(page).getJavascriptInterface("MyJSClient")).getStringFromJS(Invoices.IRN);
        // Idling runs the UI update posted by the JavaScript callback. Afterwards the spinner is
        // gone and the print button is shown.
        shadowOf(getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.progress_circular).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.printbtn).getVisibility());
    }

    /** The device's print service: keeps what it is asked to print. */
    @Implements(PrintManager.class)
    public static class ShadowPrintService {
        /**
         * Static, so the test can read what the last print call received.
         */
        static String jobName;
        static PrintAttributes attributes;
        /**
         * One job info, built through its hidden constructor, is returned for every job id.
         */
        static final PrintJobInfo job = ReflectionHelpers.callConstructor(PrintJobInfo.class);

        /**
         * The real PrintManager behind this shadow, needed to build the returned PrintJob.
         */
        @RealObject
        PrintManager printManager;

        @Implementation
        protected PrintJob print(String printJobName, PrintDocumentAdapter documentAdapter, PrintAttributes printAttributes) {
            jobName = printJobName;
            attributes = printAttributes;
            // The shared info is marked queued before it is wrapped in the PrintJob handed back to
            // the caller.
            job.setState(PrintJobInfo.STATE_QUEUED);
            return ReflectionHelpers.callConstructor(PrintJob.class,
                    ReflectionHelpers.ClassParameter.from(PrintJobInfo.class, job),
                    ReflectionHelpers.ClassParameter.from(PrintManager.class, printManager));
        }

        /**
         * A PrintJob looks up its info through the manager, so this returns the same queued info.
         */
        @Implementation
        protected PrintJobInfo getPrintJobInfo(PrintJobId printJobId) {
            return job;
        }
    }

    @Test
    @Config(shadows = ShadowPrintService.class)
    public void printButtonPrintsTheOpenedWindow() throws Exception {
        ScannerActivity activity = share(Invoices.portalResponse("EINVTEST01"));
        WebView page = activity.findViewById(R.id.webview);
        // A message whose transport the chrome client fills with the new window's web view.
        Message open = Message.obtain(new Handler(getMainLooper()));
        open.obj = page.new WebViewTransport();
        // Simulates the page opening a window, and expects the new web view to be the only child
        // of relativemain.
        shadowOf(page).getWebChromeClient().onCreateWindow(page, false, false, open);
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.relativemain)).getChildCount());
        activity.findViewById(R.id.printbtn).performClick();
        // The job is named after the acknowledgement number and printed on A5.
        assertEquals("112610000000001", ShadowPrintService.jobName);
        assertEquals(PrintAttributes.MediaSize.ISO_A5, ShadowPrintService.attributes.getMediaSize());
    }

    @Test
    public void pickedInvoiceIsVerified() throws Exception {
        int stored = Invoices.records("json").size();
        // Started with no intent data, the activity opens the file picker itself.
        ScannerActivity activity = Robolectric.buildActivity(ScannerActivity.class).setup().get();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(12, picker.requestCode);
        // The started intent is a chooser that wraps a GET_CONTENT intent limited to JSON.
        Intent get = picker.intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_GET_CONTENT, get.getAction());
        assertEquals("application/json", get.getType());

        // The content is registered before the result arrives, so the read finds it.
        file(Invoices.portalResponse("EINVTEST01"));
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(FILE));
        shadowOf(getMainLooper()).idle();
        assertEquals(stored + 1, Invoices.records("json").size());
        assertEquals("file:///android_asset/sample.html", shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void cancelledPickerClosesTheScreen() {
        ScannerActivity activity = Robolectric.buildActivity(ScannerActivity.class).setup().get();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        // A cancelled pick leaves the screen with nothing to show, so it finishes.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void invalidFilesAreReported() throws Exception {
        int stored = Invoices.records("json").size();
        // For a kid not in the key list, the screen alerts, stores nothing and keeps the file
        // button visible so another file can be chosen.
        ScannerActivity activity = share(Invoices.portalResponse("UNKNOWN01"));
        assertEquals("The KID not matching", Invoices.latestAlert());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.filebtn).getVisibility());

        // Text that does not parse as JSON gets its own alert.
        share("this is not JSON");
        assertEquals("Invalid JSON Data, Please Select JSON File", Invoices.latestAlert());

        // Only the invoice token is re-signed, with an unrelated key. The QR token stays valid,
        // yet the JWS error still stops the record from being stored.
        JSONObject forged = new JSONObject(Invoices.portalResponse("EINVTEST01"))
                .put("SignedInvoice", Invoices.token(Invoices.otherKey(), "EINVTEST01", "NIC", Invoices.INVOICE_DATA));
        share(forged.toString());
        assertTrue(Invoices.latestAlert().startsWith("JWS: "));
        // The count is unchanged after all three bad files, so none of them were stored.
        assertEquals(stored, Invoices.records("json").size());
    }
}
