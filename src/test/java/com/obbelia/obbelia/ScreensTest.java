/*
 * Covers behaviour checked on a single screen or a table of screens rather than by parameter: the
 * launcher entry and action bar set-up, the buttons that move between screens, the share icon and
 * banner, and the Circle screen's tap. Each case builds a fresh activity with start, which runs it
 * through setup to the resumed, visible state.
 */
package com.obbelia.obbelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Start-up, the buttons, share and banner, and the Circle screen's tap.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private static Activity start(Class<? extends Activity> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    @Test
    public void launcherOpensObbeliaWithItsToolbarAsActionBarAndNoTitle() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Confirms the launcher entry is the Obbelia screen before building it with that same
        // intent.
        assertEquals(MainActivityObbelia.class.getName(), launch.getComponent().getClassName());

        AppCompatActivity activity = Robolectric.buildActivity(MainActivityObbelia.class, launch).setup().get();
        ActionBar actionBar = activity.getSupportActionBar();
        assertEquals(0, actionBar.getDisplayOptions() & ActionBar.DISPLAY_SHOW_TITLE);
        Toolbar toolbar = activity.findViewById(R.id.toolbar_obbelia);
        assertNull(toolbar.getTitle());
        // The action bar's themed context is the toolbar's own, which shows that the Obbelia
        // toolbar is the one set as action bar.
        assertEquals(toolbar.getContext(), actionBar.getThemedContext());
    }

    @Test
    public void buttonsReplaceTheirScreenWithTheOneTheyName() {
        // Each row gives the screen to start, the button id to click, and the screen expected to
        // start in its place.
        Object[][] buttons = {
                {MainActivityObbelia.class, R.id.obbelia_to_chord, MainActivityChord.class},
                {MainActivityObbelia.class, R.id.obbelia_to_circle, MainActivityCircle.class},
                {MainActivityCircle.class, R.id.circle_to_chord, MainActivityChord.class},
                {MainActivityCircle.class, R.id.circle_to_obbelia, MainActivityObbelia.class},
                {MainActivityChord.class, R.id.buttonObbelia, MainActivityObbelia.class},
                {MainActivityChord.class, R.id.buttonChordformula, MainActivityChordformula.class},
        };
        for (Object[] button : buttons) {
            @SuppressWarnings("unchecked")
            Activity activity = start((Class<? extends Activity>) button[0]);
            activity.findViewById((Integer) button[1]).performClick();
            assertEquals(((Class<?>) button[2]).getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            // isFinishing shows that the button replaces its screen rather than stacking the new
            // screen on top.
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void shareIconOffersALinkAndTheBannerIsRequested() {
        Object[][] screens = {
                {MainActivityObbelia.class, R.id.share_obbelia, R.id.ad_view_obbelia},
                {MainActivityCircle.class, R.id.share_circle, R.id.ad_view_circle},
                {MainActivityChord.class, R.id.shareChord, R.id.adViewChord},
                {MainActivityCapo.class, R.id.shareCapo, R.id.adViewCapo},
        };
        for (Object[] screen : screens) {
            @SuppressWarnings("unchecked")
            Activity activity = start((Class<? extends Activity>) screen[0]);
            // The banner view's loadAd paints its background light grey, so a grey ColorDrawable
            // shows that the screen requested the banner during start-up.
            ColorDrawable banner = (ColorDrawable) activity.findViewById((Integer) screen[2]).getBackground();
            assertEquals(Color.LTGRAY, banner.getColor());

            activity.findViewById((Integer) screen[1]).performClick();
            // The share click starts a chooser that wraps the share intent, which is taken back
            // out of EXTRA_INTENT below.
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            assertEquals("Share with", chooser.getStringExtra(Intent.EXTRA_TITLE));
            Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertEquals("text/plain", share.getType());
            assertEquals("Circle of Fifths", share.getStringExtra(Intent.EXTRA_SUBJECT));
            // Only the store link's prefix is checked, so the package id that follows it may be
            // anything.
            assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)
                    .contains("https://play.google.com/store/apps/details?id="));
        }
    }

    @Test
    public void circleTapEnlargesThenRestores() {
        Activity activity = start(MainActivityCircle.class);
        // The tap goes to the layout's root, the first child of the content frame, rather than to
        // a named view.
        View screen = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);

        screen.performClick();
        // Idling the looper for one second lets the enlarge animation run to its end before the
        // scale and padding are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1.2f, screen.getScaleX(), 0.001);
        assertEquals(1.2f, screen.getScaleY(), 0.001);
        assertEquals(50, screen.getPaddingTop());

        // A second tap reverses the first, bringing the scale back to 1 and the top padding back
        // to 0.
        screen.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1.0f, screen.getScaleX(), 0.001);
        assertEquals(1.0f, screen.getScaleY(), 0.001);
        assertEquals(0, screen.getPaddingTop());
    }
}
