/*
 * Reads a signed invoice JSON file and verifies its SignedInvoice token. The file is either shared
 * into the activity or picked through the system chooser, and it is read on a background task. The
 * token header's kid selects a public key from RSA.getKID, and the token's signature is checked
 * with that key. On success, the decoded data claim is pushed to the Firebase "json" node, and a
 * WebView loads a bundled page whose init function receives the data, the signed QR code and the
 * e-way bill fields. Parsing and checking failures call onfail and then show an error dialog.
 */
package com.pelravel.e.invoice.verification.einvoiceverification;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;
import com.pelravel.e.invoice.verification.R;
import com.pelravel.e.invoice.verification.einvoiceverification.models.KeyValue;
import com.pelravel.e.invoice.verification.einvoiceverification.models.SignedInvoiceModel;
import com.pelravel.e.invoice.verification.einvoiceverification.models.ValidJSONClass;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.Jws;
import io.jsonwebtoken.JwtException;
import io.jsonwebtoken.Jwts;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;

import org.json.JSONObject;

public class ScannerActivity extends AppCompatActivity {

    String TAG = "ScannerActivityExtended";

    /**
     * Set by validatePubkeyKID just before it calls validateJWTToken, which reads it as the
     * signing key, so the two must run in that order.
     */
    RSAPublicKey RSAKey;
    /**
     * newWebView exists only after the loaded page opens a window through onCreateWindow. Until
     * then the print button passes null to createWebPagePrint.
     */
    WebView newWebView, webView, rel;
    /**
     * Assigned in onPostExecute. onPageFinished and createWebPagePrint read it later, so they
     * assume a file was parsed first.
     */
    SignedInvoiceModel signedInvoiceModel;

    /**
     * One builder backs every error dialog. showAlert overwrites its message each time before
     * creating a dialog.
     */
    AlertDialog.Builder builder1;

    /**
     * These three are copied from the model only when EwbNo is non-null. The page later reads the
     * model fields directly instead.
     */
    String EwayNo;
    String EwayDt;
    String EwayTillDt;
    String MainVal;
    /**
     * Holds the token's iss claim, set after a successful signature check.
     */
    String issz;
    /**
     * Keeps the SignedQRCode from the file so onPageFinished can pass it to the page.
     */
    String sigqr;

    Button mPrintbtn, mFileBtn;
    ProgressBar mProgress;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanner);

        // Cancelable dialog with a single Ok button that only dismisses it; showAlert supplies the
        // message.
        builder1 = new AlertDialog.Builder(this);
        builder1.setCancelable(true);
        builder1.setPositiveButton(
                "Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();

                    }
                });

        builder1.setTitle("Error");

        // Get intent, action and MIME type
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();

        Log.d(TAG, "oncreate");
        // A share with a MIME type is read straight from its stream. Any other launch opens the
        // file chooser.
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            handleSendJson(intent); // Handle a single JSON file being shared
        } else {
            getFile();
        }

    }

    private void handleSendJson(Intent intent) {
        Log.d(TAG, "oncreate 3");
        // The shared file's URI comes from EXTRA_STREAM. With no URI there is nothing to read, so
        // the activity closes.
        Uri fileUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        if (fileUri != null) {
            Log.d(TAG, "oncreate 4");
            Log.d(TAG, "file uri = " + fileUri);
            // The read runs off the main thread; parsing continues in onPostExecute on the main
            // thread.
            new readTextFile().execute(fileUri);

        } else {
            finish();
        }
    }

    /**
     * Each call builds and shows a new dialog from the shared builder.
     */
    public void showAlert(String message) {
        builder1.setMessage(message);
        AlertDialog alert11 = builder1.create();
        alert11.show();
    }

    // Quotes a value as a JavaScript string literal; null becomes the text "null".
    private static String jsString(String value) {
        // JSONObject.quote escapes quotes, backslashes and control characters, so the result can
        // be concatenated into evaluateJavascript source; for example a"b becomes "a\"b".
        return JSONObject.quote(String.valueOf(value));
    }

    public class readTextFile extends AsyncTask<Uri, Void, String> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(Uri... arg) {

            // Stays empty if opening or reading fails. In that case onPostExecute's substring(0,
            // 1) throws, and its catch shows the invalid-JSON alert.
            String content = "";

            try (InputStream inputStream = getContentResolver().openInputStream(arg[0]);
                 BufferedReader r = new BufferedReader(new InputStreamReader(inputStream))) {
                StringBuilder total = new StringBuilder();
                // Lines are joined with '\n' after each one, including the last, so the text
                // always ends in a newline when the file has any lines.
                for (String line; (line = r.readLine()) != null; ) {
                    total.append(line).append('\n');
                }

                content = total.toString();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return content;

        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.d(TAG, result);
            try {
                Gson gson = new Gson();
                String cleanResult;
                // When the text begins with a double quote, its first and last characters are
                // dropped before parsing; otherwise the text goes to Gson as it is.
                if (result.substring(0, 1).equals("\"")) {
                    cleanResult = result.substring(1, result.length() - 1);
                } else {
                    cleanResult = result;
                }
                // Any failure here or later in this block, including a null model from empty
                // input, lands in the catch below.
                signedInvoiceModel = gson.fromJson(cleanResult, SignedInvoiceModel.class);
                Log.d(TAG, "The Contents: " + signedInvoiceModel.SignedQRCode);
                Log.d(TAG, "The ewb Result22: " + signedInvoiceModel.EwbNo);
                if (signedInvoiceModel.EwbNo != null) {
                    EwayNo = signedInvoiceModel.EwbNo;
                    EwayDt = signedInvoiceModel.EwbDt;
                    EwayTillDt = signedInvoiceModel.EwbValidTill;
                }

                // The signed invoice token and the QR code go on to key selection and signature
                // checking.
                validatePubkeyKID(signedInvoiceModel.SignedInvoice, "upload", signedInvoiceModel.SignedQRCode);
            } catch (Exception e) {
                onfail();
                showAlert("Invalid JSON Data, Please Select JSON File");
            }

        }

    }

    public void getFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("application/json");

        // The request code 12 is the one onActivityResult waits for.
        startActivityForResult(Intent.createChooser(intent, "Choose JSON Invoice File"), 12);
    }

    /**
     * While the picked file is read, the spinner is shown and the file button is hidden.
     */
    private void onSuccess() {
        mPrintbtn = findViewById(R.id.printbtn);
        mFileBtn = findViewById(R.id.filebtn);
        mProgress = findViewById(R.id.progress_circular);
        mProgress.setVisibility(View.VISIBLE);
        mFileBtn.setVisibility(View.INVISIBLE);
        mPrintbtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result data is logged before it is checked for null.
        Log.d(TAG, "ResultCode= " + data);
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, a different request code or missing data all close the activity.
        if (requestCode == 12 && resultCode == RESULT_OK) {
            if (data == null) {
                finish();
            } else {
                onSuccess();
                Uri fileUri = data.getData();
                new readTextFile().execute(fileUri);
            }

        } else {
            finish();
        }

    }

    public void validatePubkeyKID(String signedInvoice, String type, String signedQRCode) {
        try {
            // A compact token has dot-separated parts. Only the text before the first dot, the
            // header, is decoded here.
            if (signedInvoice.contains(".")) {
                String part1;
                part1 = signedInvoice.substring(0, signedInvoice.indexOf("."));
                Log.d(TAG, "Algos: " + part1);
                // The header is URL-safe Base64. If it is not JSON or lacks "kid", the outer catch
                // reports the file as not valid.
                byte[] decodedBytes = Base64.decode(part1, Base64.URL_SAFE);
                String decodedAlgos = new String(decodedBytes, StandardCharsets.UTF_8);
                Log.d(TAG, "decodedAlgo: " + decodedAlgos);
                String kidFromFile;
                JSONObject header = new JSONObject(decodedAlgos);
                kidFromFile = header.getString("kid");
                boolean isValidKID = false;
                ArrayList<KeyValue> publickeys = RSA.getKID();
                // The loop does not stop at a match. Every entry whose key equals the kid loads
                // its key and runs validation.
                for (int i = 0; i < publickeys.size(); i++) {
                    if (publickeys.get(i).getKey().equals(kidFromFile)) {
                        isValidKID = true;
                        try {
                            // A key that cannot be built raises IOException or
                            // GeneralSecurityException, which is reported as "This is not JWT"
                            // plus the message.
                            RSAKey = RSA.getPublicKey2(publickeys.get(i).getValue());
                            Log.d(TAG, "The Public Key: " + RSAKey);
                            validateJWTToken(signedInvoice, type, signedQRCode);
                        } catch (IOException | GeneralSecurityException e) {
                            onfail();
                            showAlert("This is not JWT " + e.getMessage());
                            Log.d(TAG, "The Public Key: " + e.getMessage());
                        }
                    }
                }
                if (!isValidKID) {
                    onfail();
                    showAlert("The KID not matching");
                }
            } else {
                onfail();
                Log.d(TAG, "Algo does not contain dot: ");
                showAlert("This is not JWT - Please upload valid json file");
            }

        } catch (Exception e) {
            onfail();
            Log.d(TAG, "Algo dot Catch: " + e.getMessage());
            showAlert("This is not valid file: " + e.getMessage());
        }

    }

    /**
     * The views are looked up again here because onfail can run on the shared-file path, where
     * onSuccess never set these fields. The file button is restored so the user can pick another
     * file.
     */
    public void onfail() {
        mPrintbtn = findViewById(R.id.printbtn);
        mFileBtn = findViewById(R.id.filebtn);
        mProgress = findViewById(R.id.progress_circular);
        mProgress.setVisibility(View.GONE);
        mPrintbtn.setVisibility(View.INVISIBLE);
        mFileBtn.setVisibility(View.VISIBLE);
        mFileBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFile();

            }
        });
    }

    private void validateJWTToken(String signedInvoice, String type, String signedQRCode) {
        try {
            // parseClaimsJws checks the signature against RSAKey. It throws a JwtException for a
            // bad signature or an invalid token, which the first catch reports with a "JWS:"
            // prefix.
            Jws<Claims> jws =
                    Jwts.parserBuilder().setSigningKey(RSAKey).build().parseClaimsJws(signedInvoice);
            // The data claim must be a String; any other type raises ClassCastException, which
            // goes to the second catch.
            String MainValues = (String) jws.getBody().get("data");
            Log.d(TAG, "The JWS Result: " + MainValues);
            MainVal = MainValues;
            issz = (String) jws.getBody().get("iss");
            sigqr = signedQRCode;
            // The data claim is parsed into ValidJSONClass and stored under a new push-generated
            // child of the "json" node.
            ValidJSONClass result = new Gson().fromJson(MainValues, ValidJSONClass.class);
            FirebaseDatabase database;
            DatabaseReference jsondatabase;
            database = FirebaseDatabase.getInstance();
            jsondatabase = database.getReference("json");
            jsondatabase.push().setValue(result);
            // The page is set up only after verification succeeds and the push has been issued.
            afterInit();
        } catch (JwtException ex) {
            Log.d(TAG, "JWS Exception 1: " + ex.getLocalizedMessage());
            onfail();
            showAlert("JWS: " + ex.getLocalizedMessage());
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "JWS Exception 2: " + e.getLocalizedMessage());
            onfail();
            showAlert("JWS JSON: " + e.getLocalizedMessage());
        }
    }

    public void createWebPagePrint(WebView webView) {
        PrintDocumentAdapter printAdapter;
        // The adapter renders the given WebView's current content for printing.
        printAdapter = webView.createPrintDocumentAdapter("YourInvoice");
        PrintAttributes.Builder builder = new PrintAttributes.Builder();
        // A5 is only the suggested paper size in the attributes passed to the print dialog.
        builder.setMediaSize(PrintAttributes.MediaSize.ISO_A5);
        PrintManager printManager = (PrintManager) this.getSystemService(Context.PRINT_SERVICE);
        PrintJob printJob =
                printManager.print(
                        "" + signedInvoiceModel.AckNo, printAdapter, builder.build());
        // The state is read once, right after print returns. A job that is still queued shows
        // neither toast.
        if (printJob.isCompleted()) {
            Toast.makeText(getApplicationContext(), "Successful", Toast.LENGTH_LONG).show();
        } else if (printJob.isFailed()) {
            Toast.makeText(getApplicationContext(), "Failure", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Wires the print button, configures the WebView and loads the bundled page. The page client
     * then passes the verified values into the page once loading finishes.
     */
    public void afterInit() {
        rel = findViewById(R.id.relativemain);
        mPrintbtn = findViewById(R.id.printbtn);
        mProgress = findViewById(R.id.progress_circular);
        mFileBtn = findViewById(R.id.filebtn);
        mPrintbtn.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Prints the window the page opened (newWebView), not the main webView.
                        createWebPagePrint(newWebView);
                    }
                });
        webView = findViewById(R.id.webview);
        rel.setVisibility(View.VISIBLE);
        WebSettings mWebSettings = webView.getSettings();
        mWebSettings.setLoadsImagesAutomatically(true);
        mWebSettings.setJavaScriptEnabled(true);
        // Multiple windows plus automatic window opening are what let page script trigger
        // onCreateWindow below.
        mWebSettings.setSupportMultipleWindows(true);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSettings.setAllowContentAccess(true);
        mWebSettings.setAllowFileAccess(true);
        webView.getSettings().setAllowFileAccessFromFileURLs(true);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(true);
        mWebSettings.getJavaScriptCanOpenWindowsAutomatically();
        webView.getSettings().setAppCacheEnabled(true);

        // Page script can call getStringFromJS through the global object MyJSClient.
        webView.addJavascriptInterface(new MyJavascriptInterface(ScannerActivity.this), "MyJSClient");

        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setSupportMultipleWindows(true);
        webView.canGoForward();
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // The client is set in the same main-thread call as loadUrl, before loading can finish, so
        // onPageFinished still fires for this page.
        webView.loadUrl("file:///android_asset/sample.html");
        webView.setWebViewClient(
                new WebViewClient() {
                    public void onReceivedError(
                            WebView webView,
                            WebResourceRequest request,
                            WebResourceError error) {
                        super.onReceivedError(webView, request, error);
                        return;
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        Log.d(TAG, "ScannerActivity.this.MainVal : " + ScannerActivity.this.MainVal);
                        Log.d(TAG, "ScannerActivity.this.sigqr : " + ScannerActivity.this.sigqr);
                        Log.d(TAG, "ScannerActivity.this.signedInvoiceModel.EwbNo : " + ScannerActivity.this.signedInvoiceModel.EwbNo);
                        Log.d(TAG, "ScannerActivity.this.signedInvoiceModel.EwbValidTill : " + ScannerActivity.this.signedInvoiceModel.EwbValidTill);
                        // Calls the page's init with five string literals: data, QR code, e-way
                        // number, date and valid-till. A null field arrives as the string "null",
                        // not as JavaScript null.
                        webView.evaluateJavascript("init("
                                + jsString(ScannerActivity.this.MainVal)
                                + ", "
                                + jsString(ScannerActivity.this.sigqr)
                                + ", " + jsString(ScannerActivity.this.signedInvoiceModel.EwbNo)
                                + ", " + jsString(ScannerActivity.this.signedInvoiceModel.EwbDt)
                                + ", " + jsString(ScannerActivity.this.signedInvoiceModel.EwbValidTill) + ")", null);
                    }
                });
        webView.setWebChromeClient(new WebChromeClient() {
            // Any console message, not only errors, shows an alert and hides the spinner and the
            // main WebView.
            public boolean onConsoleMessage(ConsoleMessage cm) {
                showAlert("JS: " + cm.message() + " -- " + cm.lineNumber());
                mProgress.setVisibility(View.GONE);
                webView.setVisibility(View.GONE);

                return super.onConsoleMessage(cm);
            }

            // A new WebView is added inside rel and handed back through the WebViewTransport.
            // Sending resultMsg completes the window creation, and returning true tells the
            // WebView a window was created.
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                newWebView = new WebView(ScannerActivity.this);
                WebSettings webSettings = newWebView.getSettings();
                webSettings.setJavaScriptEnabled(true);
                webSettings.setSupportZoom(true);
                webSettings.setBuiltInZoomControls(true);
                webSettings.setLoadWithOverviewMode(true);
                webSettings.setUseWideViewPort(true);
                webSettings.setPluginState(WebSettings.PluginState.ON);
                webSettings.setSupportMultipleWindows(true);
                rel.setVisibility(View.VISIBLE);

                newWebView.setLayoutParams
                        (new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                rel.addView(newWebView);
                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                transport.setWebView(newWebView);
                resultMsg.sendToTarget();
                newWebView.setWebViewClient(new WebViewClient() {
                    @Override

                    public boolean shouldOverrideUrlLoading(final WebView view, final WebResourceRequest request) {
                        // URLs containing play.google.com are opened by another app through
                        // ACTION_VIEW; all other URLs load normally in the new window.
                        if (request.getUrl().toString().contains("play.google.com")) {
                            Intent i = new Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse(
                                            request.getUrl().toString()));
                            startActivity(i);
                            return true;

                        }
                        return super.shouldOverrideUrlLoading(view, request);
                    }

                });

                return true;
            }
        });

    }

    /**
     * Object exposed to page script as MyJSClient. Its methods run on a WebView background thread,
     * not the UI thread.
     */
    public class MyJavascriptInterface {

         Context context;

         public MyJavascriptInterface(Context c) {
         context = c;
         }

        @JavascriptInterface
        public void getStringFromJS(String message) {
            // View changes must run on the UI thread, so they are posted there. The result hides
            // the spinner and shows the print button.
            ScannerActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mProgress.setVisibility(View.GONE);
                    mPrintbtn.setVisibility(View.VISIBLE);
                }
            });
        }

    }

}
