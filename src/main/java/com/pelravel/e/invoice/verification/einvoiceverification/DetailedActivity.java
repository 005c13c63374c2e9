/*
 * Hosts a tabbed pager that shows three strings handed over by the launching intent: "main_value",
 * "base_value" and "jwt_value". The strings are read once in onCreate, passed to
 * SectionsPagerAdapter to build the pages, and the tab strip is bound to the pager.
 */
package com.pelravel.e.invoice.verification.einvoiceverification;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pelravel.e.invoice.verification.R;
import com.pelravel.e.invoice.verification.einvoiceverification.ui.main.SectionsPagerAdapter;

public class DetailedActivity extends AppCompatActivity {
String TAG="DetailedActivity";
String mMainValue="";
String mBaseValue="";
String mJWTValue="";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detailed);
        Intent mIntent=getIntent();
        // getStringExtra returns null for a missing key, so these fields can end up null instead
        // of their empty-string defaults.
        mMainValue=mIntent.getStringExtra("main_value");
        mBaseValue=mIntent.getStringExtra("base_value");
        mJWTValue=mIntent.getStringExtra("jwt_value");
        Log.d(TAG,"The MAin value"+mMainValue);
        SectionsPagerAdapter sectionsPagerAdapter = new SectionsPagerAdapter(this, getSupportFragmentManager(),
        mMainValue,mBaseValue,mJWTValue);
        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(sectionsPagerAdapter);
        TabLayout tabs = findViewById(R.id.tabs);
        // setupWithViewPager creates one tab for each adapter page and keeps the selected tab in
        // step with swipes.
        tabs.setupWithViewPager(viewPager);
    }
}
