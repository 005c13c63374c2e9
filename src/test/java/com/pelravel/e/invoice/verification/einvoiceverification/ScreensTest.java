/*
 * Robolectric tests that drive three screens and check what they show and what they start. The
 * about-screen test opens and closes its bottom sheet, reading each state through settled. It then
 * clicks each contact button and reads the intent that click started, in click order, and finally
 * finishes the screen through the home item. The detailed-screen test passes three string extras
 * and checks that the three tab pages together display them. The error-screen test checks that the
 * first content view shows the something_went_wrong string.
 */
package com.pelravel.e.invoice.verification.einvoiceverification;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;
import com.pelravel.e.invoice.verification.R;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Advances the main looper by two seconds of virtual time so the sheet's settle animation and
     * callbacks run. Read at once, the state could still be STATE_SETTLING or the old state.
     */
    private static int settled(BottomSheetBehavior<?> behavior) {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        return behavior.getState();
    }

    @Test
    public void aboutScreenContactsAndCloses() {
        AboutSohamActivity activity = Robolectric.buildActivity(AboutSohamActivity.class).setup().get();
        BottomSheetBehavior<?> sheet = BottomSheetBehavior.from(activity.findViewById(R.id.bottom_sheets));
        activity.findViewById(R.id.webView).performClick();
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, settled(sheet));
        long now = SystemClock.uptimeMillis();
        // A down event at (5,5), near the window's top-left, goes through the activity's own
        // dispatch and is expected to collapse the sheet.
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, settled(sheet));

        activity.findViewById(R.id.call_now_button).performClick();
        // Started intents are queued and each read takes the oldest, so one read per click keeps
        // them paired; a click that starts nothing leaves null here.
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:9000000000", call.getDataString());
        activity.findViewById(R.id.whats_app_button).performClick();
        assertEquals("https://wa.me/919000000000", shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.email_button).performClick();
        // The email intent arrives wrapped, with the mailto intent in EXTRA_INTENT; this overload
        // of getParcelableExtra needs API 33.
        Intent email = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals("mailto:inquiry@vendor.example", email.getDataString());
        activity.findViewById(R.id.web_site_button).performClick();
        assertEquals("http://vendor.example/", shadowOf(activity).getNextStartedActivity().getDataString());

        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void detailedScreenShowsEachValueInATab() {
        Intent intent = new Intent().putExtra("main_value", "main text").putExtra("base_value", "base64 text")
                .putExtra("jwt_value", "jwt text");
        DetailedActivity activity = Robolectric.buildActivity(DetailedActivity.class, intent).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("JWT", tabs.getTabAt(2).getText().toString());

        ViewPager pager = activity.findViewById(R.id.view_pager);
        Set<String> shown = new HashSet<>();
        for (int page = 0; page < 3; page++) {
            // Switching without smooth scrolling and then idling lets the pager attach the page's
            // fragment. The fragment manager also holds neighbouring pages, so a set collects each
            // label once, whatever the order.
            pager.setCurrentItem(page, false);
            shadowOf(getMainLooper()).idle();
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                shown.add(((TextView) fragment.requireView().findViewById(R.id.section_label)).getText().toString());
            }
        }
        assertEquals(Set.of("main text", "base64 text", "jwt text"), shown);
    }

    @Test
    public void errorScreenShowsItsLayout() {
        ErrorActivity activity = Robolectric.buildActivity(ErrorActivity.class).setup().get();
        TextView message = (TextView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(activity.getString(R.string.something_went_wrong), message.getText().toString());
    }
}
