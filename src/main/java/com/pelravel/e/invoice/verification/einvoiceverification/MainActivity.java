/*
 * Scans an e-invoice QR code holding a signed JWT and shows its fields in a bottom sheet. A
 * successful scan reaches onActivityResult, which hands the token to validatePubkeyKID. That
 * method reads the header "kid", picks the matching RSA public key, and calls validateJWTToken.
 * validateJWTToken verifies the signature, turns the "data" claim into a QRDataModel, stores it in
 * the Firebase "qr" list and fills the views. RSAkey, mToken and the shared alert builder are
 * state kept between these steps. onCreate must build the views before any listener is registered.
 */
package com.pelravel.e.invoice.verification.einvoiceverification;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.method.LinkMovementMethod;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.pelravel.e.invoice.verification.R;
import com.pelravel.e.invoice.verification.einvoiceverification.models.KeyValue;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.Jws;
import io.jsonwebtoken.JwtException;
import io.jsonwebtoken.Jwts;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements ForceUpdateChecker.OnUpdateNeededListener{

    String TAG="MainActivityExtended";
    /**
     * Placeholder text; it is never replaced in this class.
     */
    String mBase64Val="This is not base64 string";
    String mJwtbase64="This is not JWT string";
    /**
     * Last scanned text, reused in the error alert when header parsing fails.
     */
    String mToken="";

    TextView mSGTxt;
    TextView mBGTxt;
    TextView mDNTxt;
    TextView mDTTxt;
    TextView mDDTxt;
    TextView mTITxt;
    TextView mHSNTxt;
    TextView mICTxt;
    TextView mIRNTxt;
    TextView mIBTxt;

    Button mCloseBtn;
    CardView mQr,mUpload;
    /**
     * Null until a scanned token's kid matches a known key. It is then reused for signature checks
     * and passed to ScannerActivity.
     */
    RSAPublicKey RSAkey;

    ImageView mBottomClose;

    BottomSheetBehavior bottomSheetBehavior;

    TextView mSignedTitle;
    Button mShareButton;
    ConstraintLayout mFadeView;
    /**
     * One builder is shared by every alert. showAlert only swaps the message, so the title and Ok
     * button set in initializeViews stay the same.
     */
    AlertDialog.Builder builder1;


    @Override
    protected void onResume() {
        super.onResume();
        // The check runs every time the activity returns to the foreground. When an update is
        // needed, it calls back into onUpdateNeeded on this activity.
        ForceUpdateChecker.with(this).onUpdateNeeded(MainActivity.this).check();
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_main);

        // The views must be bound first, because initializeListners dereferences mUpload, mQr,
        // bottomSheetBehavior and the close controls.
        initializeViews();
        initializeListners();
    }

    public void showAlert(String message){
        // Creates a new dialog from the shared builder each time, so repeated failures show one
        // dialog per call.
        builder1.setMessage(message);
        AlertDialog alert11 = builder1.create();
        alert11.show();
    }

    private void initializeViews(){
        mQr=findViewById(R.id.qrdiv);
        builder1 = new AlertDialog.Builder(MainActivity.this);
        builder1.setCancelable(true);
        builder1.setPositiveButton(
                "Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        // Set the alert dialog title
        builder1.setTitle("Error!");
        mUpload=findViewById(R.id.uploaddiv);
        mFadeView=findViewById(R.id.fade_view);
        mBottomClose=findViewById(R.id.close_bottom);
        bottomSheetBehavior = BottomSheetBehavior.from(findViewById(R.id.bottom_sheets));
        mSignedTitle=findViewById(R.id.signedtitle);
        mSGTxt=findViewById(R.id.sgvalue);
        mCloseBtn=findViewById(R.id.close_btn);
        mShareButton=findViewById(R.id.share_btn);
        mBGTxt=findViewById(R.id.bgvalue);
        mDNTxt=findViewById(R.id.docvalue);
        mDTTxt=findViewById(R.id.doctypevalue);
        mDDTxt=findViewById(R.id.docdatevalue);
        mTITxt=findViewById(R.id.tivalue);
        mHSNTxt=findViewById(R.id.hsnvalue);
        mICTxt=findViewById(R.id.icvalue);
        mIRNTxt=findViewById(R.id.irnvalue);
        mIBTxt=findViewById(R.id.ibvalue);

        TextView mTextView = findViewById(R.id.linkJSON);
        mTextView.setMovementMethod(LinkMovementMethod.getInstance());
        findViewById(R.id.linkJSON).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pm = new Intent(Intent.ACTION_VIEW);
                pm.setData(Uri.parse("https://drive.google.com/uc?export=download&id=YOUR_DRIVE_FILE_ID"));
                pm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(pm);
            }
        });

        mShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view with id ww is captured as a bitmap for sharing.
                Bitmap bm = Utils.screenShot(findViewById(R.id.ww));
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/jpeg");
                // insertImage saves the screenshot to the shared media store, and the URI it
                // returns is what the receiving app reads. It returns null when saving fails.
                String imagePath = MediaStore.Images.Media.insertImage(getContentResolver(), bm, "title", null);
                if (imagePath == null) {
                    Toast.makeText(MainActivity.this, "Unable to save the details picture to share", Toast.LENGTH_SHORT).show();
                    return;
                }
                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(imagePath));
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                intent.putExtra(Intent.EXTRA_TEXT,"Sharing e-Invoice Details from this QR Code Verification App. Download here: https://play.google.com/store/apps/details?id=" + getPackageName());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });


    }

    private void initializeListners(){
        mUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pin=new Intent(MainActivity.this,ScannerActivity.class);
                // RSAPublicKey is Serializable through java.security.Key, so it can travel as an
                // extra. It is null when no scan has matched a key yet.
                pin.putExtra("rsakey",RSAkey);
                startActivity(pin);
            }
        });

        mQr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scan result does not come back here. It arrives later in onActivityResult,
                // which the integrator's parseActivityResult recognises.
                IntentIntegrator integrator = new IntentIntegrator(MainActivity.this);
                integrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE);
                integrator.setOrientationLocked(true);
                integrator.setPrompt("Scan a QR code");
                integrator.setBeepEnabled(true);
                integrator.setCameraId(0);
                integrator.setBarcodeImageEnabled(false);
                integrator.initiateScan();
            }
        });

        bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // React to state change
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_DRAGGING);
                    Log.d("Bottom Sheet Behavior", "STATE_DRAGGING");
                } else if (newState == BottomSheetBehavior.STATE_SETTLING) {

                    Log.d("Bottom Sheet Behavior", "STATE_SETTLING");
                } else if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    mFadeView.setVisibility(View.GONE);
                    Log.d("Bottom Sheet Behavior", "STATE_EXPANDED");
                } else if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    mFadeView.setVisibility(View.GONE);
                    Log.d("Bottom Sheet Behavior", "STATE_COLLAPSED");
                } else if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    mFadeView.setVisibility(View.GONE);
                    Log.d("Bottom Sheet Behavior", "STATE_HIDDEN");
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {


            }
        });

        // Tapping the dimmed overlay brings the details sheet back to full height.
        mFadeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mFadeView.setVisibility(View.GONE);
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
        mBottomClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mFadeView.setVisibility(View.GONE);
                // The small close icon collapses the sheet to its peek height, while the close
                // button below hides it entirely.
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });
        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mFadeView.setVisibility(View.GONE);
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        });


    }



    /**
     * Maps the three document codes to readable names. For example, "CRN" gives "Credit Note", and
     * an unknown code such as "XYZ" is returned unchanged. A null code throws when the switch
     * runs.
     */
    public String getDocType(String mDocType){
        switch (mDocType) {
            case "INV":
                return "Tax Invoice";
            case "DBN":
                return "Debit Note";
            case "CRN":
                return "Credit Note";
            default:
                return mDocType;
        }
    }

    /**
     * Called only after the signature check succeeds. Any exception here, for example from a null
     * document type, is caught by validateJWTToken and shown as a JSON alert.
     */
    private void assignValues(QRDataModel dataModel,String mCompanyTitle){
        mSGTxt.setText(dataModel.getSellerGstin());
        mBGTxt.setText(dataModel.getBuyerGstin());
        mDNTxt.setText(dataModel.getDocNo());
        mDTTxt.setText(getDocType(dataModel.getDocTyp()));
        mDDTxt.setText(dataModel.getDocDt());
        // The rupee_symbol string resource is used as a format with the invoice total as its
        // argument.
        mTITxt.setText(getString(R.string.rupee_symbol,dataModel.getTotInvVal()));
        mHSNTxt.setText(dataModel.getMainHsnCode());
        // String.valueOf turns the item count into text. Passing a number directly to setText
        // would be treated as a resource id.
        mICTxt.setText(String.valueOf(dataModel.getItemCnt()));
        mIRNTxt.setText(dataModel.getIrn());
        // The issuer gets the suffix "-IRP", so an issuer "ABC" is shown as "ABC-IRP".
        mIBTxt.setText(mCompanyTitle.concat("-IRP"));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG,"ResultCode= "+requestCode);
        try {
            IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
            if (scanResult == null) {
                super.onActivityResult(requestCode, resultCode, data);
            } else if (scanResult.getContents() == null) {
                Toast.makeText(this, "Operation Cancelled", Toast.LENGTH_LONG).show();
            } else {
                Log.d(TAG, "onActivityResult: " + scanResult.getContents());
                //This is JWS Token Scanned
                validatePubkeyKID(scanResult.getContents());
            }
        } catch (Exception e) {
            showAlert("QR: " + e.getMessage());
        }

    }

    /**
     * Takes the part before the first dot as the JWS header and decodes it from base64url. It
     * reads "kid" from the header JSON and searches RSA.getKID for that key id. Each matching
     * entry rebuilds RSAkey and runs validateJWTToken, so duplicate ids validate the token more
     * than once. When nothing matches, the method returns without an alert. Text with no dot, or a
     * header that fails to decode or has no "kid", shows an error alert.
     */
    private void validatePubkeyKID(String mResult) {
        mToken=mResult;
        try {
            if(mToken.contains(".")){
                String mAlgo = mToken.substring(0,mToken.indexOf("."));
                Log.d(TAG,"Algos: "+mAlgo);
                // JWS segments use the URL-safe alphabet, so URL_SAFE is needed to decode '-' and
                // '_' correctly.
                String decodedString  = new String(Base64.decode(mAlgo,Base64.URL_SAFE), StandardCharsets.UTF_8);
                Log.d(TAG,"decodedAlgo: "+decodedString);

                JSONObject jsonObject  = new JSONObject(decodedString);
                // getString throws JSONException when "kid" is absent. The outer catch then
                // reports the whole token as not being a JWT.
                String kid=jsonObject.getString("kid");

                ArrayList<KeyValue> publickeys=RSA.getKID();
                for(int i=0;i<publickeys.size();i++){
                    if(publickeys.get(i).getKey().equals(kid)){
                        try {
                            // Key construction failures are reported inside the loop, so a bad key
                            // entry does not reach the outer catch.
                            RSAkey=RSA.getPublicKey2(publickeys.get(i).getValue());
                            Log.d(TAG,"The Public Key: "+RSAkey);
                            validateJWTToken(mToken);
                        }catch (IOException | GeneralSecurityException exception){
                            showAlert("This is not JWT "+exception.getMessage());
                            Log.d(TAG,"The Public Key: "+exception.getMessage());
                        }
                    }
                }


            }else{
                Log.d(TAG, "Algo does not contain dot: ");
                mJwtbase64="This is not JWT string";
                showAlert("This is not JWT - Please scan valid QR code");
            }

        } catch (Exception e) {
            mJwtbase64="This is not JWT string";
            Log.d(TAG, "Algo dot Catch: "+e.getMessage());
            showAlert("This is not JWT: "+mToken);

        }

    }

    /**
     * parseClaimsJws checks the signature against RSAkey before any claim is read. A token signed
     * with another key, malformed, or past its expiry throws JwtException. The "data" claim is a
     * JSON string that Gson maps onto QRDataModel. The "iss" claim is required, and a missing one
     * throws into the generic catch. The views are filled and the sheet expanded only when every
     * step succeeds.
     */
    private void validateJWTToken(String mToken){
        this.mToken = mToken;

        try {
            Jws<Claims> jws = Jwts.parserBuilder().setSigningKey(RSAkey).build().parseClaimsJws(mToken);

            String mRawResult = (String) jws.getBody().get("data");
            Log.d(TAG,"The JWS Result: "+mRawResult);

            Gson gson = new Gson();
            QRDataModel dataModel= gson.fromJson(mRawResult, QRDataModel.class);
            FirebaseDatabase database = FirebaseDatabase.getInstance();
            DatabaseReference myRef = database.getReference("qr");
            // push() creates a new unique child under "qr" for each verified scan, so scanning the
            // same code twice stores two entries. The write runs without waiting for it to finish.
            myRef.push().setValue(dataModel);

            String mCompanyTitle=(String) Objects.requireNonNull(jws.getBody().get("iss"));

                assignValues(dataModel,mCompanyTitle);

            mFadeView.setVisibility(View.GONE);
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }catch (JwtException throwable) {
            Log.d(TAG,"JWS Exception 1: "+throwable.getLocalizedMessage());
            showAlert("JWT: "+"The QR code signature is not valid (or) looks like invalid JWT payload. \n"+throwable.getMessage());
        }catch(Exception e){
            e.printStackTrace();
            Log.d(TAG,"JWS Exception 2: "+e.getLocalizedMessage());

            showAlert("JSON: "+"Looks like your JSON data is missing values. \n"+e.getMessage());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        // Each case starts its own activity, and the superclass result is returned for every item
        // afterwards.
        switch (menuItem.getItemId()) {
            case R.id.menu_share_app: {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                sendIntent.putExtra(Intent.EXTRA_TEXT,
                        "Here I am sharing e-Invoice QR Code Verification App. Download here: https://play.google.com/store/apps/details?id=" + getPackageName());
                sendIntent.setType("text/plain");
                sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(Intent.createChooser(sendIntent, getString(R.string.app_name)));
                break;
            }
            case R.id.menu_rate_app:
                try {
                    // The market: scheme needs an app-store app installed. Without one,
                    // startActivity throws and the toast is shown.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, "No Application Found to Rate", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.menu_privacy_app: {
                // WebViewForPrivacyAndTerms receives the page to load as the "url" extra, pointing
                // at a bundled asset file.
                startActivity(new Intent(this, WebViewForPrivacyAndTerms.class)
                        .putExtra("url", "file:///android_asset/privacy_policy.html")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                );
                break;
            }
            case R.id.menu_terms_app: {
                startActivity(new Intent(this, WebViewForPrivacyAndTerms.class)
                        .putExtra("url", "file:///android_asset/terms_n_condition.html")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                );
                break;
            }
                }

        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onUpdateNeeded() {
        // Callback from the ForceUpdateChecker started in onResume.
        ForceUpdateChecker.showAlert(MainActivity.this);
    }

    public void clickOfImage(View view) {
        startActivity(new Intent(this, AboutSohamActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
