/*
 * Each page is built through newInstance, which stores the text in the fragment's arguments, and
 * onCreateView reads it back into section_label. Because the text lives in the arguments rather
 * than a field, it survives when the system recreates the fragment.
 */
package com.pelravel.e.invoice.verification.einvoiceverification.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pelravel.e.invoice.verification.R;

/**
 * One page of the detailed screen: shows the text it was made with.
 */
public class PlaceholderFragment extends Fragment {

    private static final String ARG_TEXT = "text";

    /**
     * Pages must be made here rather than with the no-argument constructor, because onCreateView
     * needs the arguments bundle to be present.
     */
    public static PlaceholderFragment newInstance(String text) {
        PlaceholderFragment fragment = new PlaceholderFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_TEXT, text);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View root = inflater.inflate(R.layout.fragment_main, container, false);
        TextView textView = root.findViewById(R.id.section_label);
        textView.setText(getArguments().getString(ARG_TEXT));
        return root;
    }
}
