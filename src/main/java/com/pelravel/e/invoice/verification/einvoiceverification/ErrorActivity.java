/*
 * Displays a fixed error layout and has no behaviour beyond inflating it.
 */
package com.pelravel.e.invoice.verification.einvoiceverification;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.pelravel.e.invoice.verification.R;

public class ErrorActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error);

    }
}
