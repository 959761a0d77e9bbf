/*
 * Runs once per screen, identified by its index into the parallel lists ENTRIES, SCREENS and
 * MENU_ICONS, so all three must keep the same order and length. The test clicks the screen's menu
 * icon and finds the popup's ListView by searching every window root. It checks that the popup
 * lists every entry except the screen's own, in menu order. It then clicks the next screen's entry
 * and checks that this screen is started and the current one finishes.
 */
package com.obbelia.obbelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The navigation popup that every screen opens from its menu icon.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class NavigationTest {
    private static final List<Integer> ENTRIES = Arrays.asList(R.id.menu_obbelia, R.id.menu_circle,
            R.id.menu_chord, R.id.menu_capo, R.id.menu_chordformula, R.id.menu_greensleeves,
            R.id.menu_intervals, R.id.menu_quinte, R.id.menu_tonname);
    private static final List<Class<? extends Activity>> SCREENS = Arrays.asList(
            MainActivityObbelia.class, MainActivityCircle.class, MainActivityChord.class,
            MainActivityCapo.class, MainActivityChordformula.class, MainActivityGreensleeves.class,
            MainActivityIntervals.class, MainActivityQuinte.class, MainActivityTonname.class);
    private static final int[] MENU_ICONS = {R.id.popup_anchor, R.id.popup_anchor, R.id.menuButton,
            R.id.menuButton, R.id.menuButton, R.id.popup_anchor, R.id.popup_anchor,
            R.id.overflowIcon, R.id.overflowIcon};

    private final int index;

    /**
     * name is used only for the runner's {0} label.
     */
    public NavigationTest(String name, int index) {
        this.index = index;
    }

    @Parameters(name = "{0}")
    public static List<Object[]> screens() {
        List<Object[]> screens = new ArrayList<>();
        for (int i = 0; i < SCREENS.size(); i++) {
            screens.add(new Object[] {SCREENS.get(i).getSimpleName(), i});
        }
        return screens;
    }

    /**
     * The popup shows in its own window, outside the activity's view tree, so every root the
     * window manager holds is searched and the first ListView found is returned.
     */
    private static ListView popupList() {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            ListView list = findList(windows.getRootView(name));
            if (list != null) {
                return list;
            }
        }
        throw new AssertionError("no popup is showing");
    }

    /**
     * Searches depth first and returns the first ListView met in child order, or null when the
     * subtree has none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView list = findList(group.getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    @Test
    public void menuIconListsTheOtherScreensAndAnEntryReplacesThisScreenWithItsOwn() {
        Activity activity = Robolectric.buildActivity(SCREENS.get(index)).setup().get();
        activity.findViewById(MENU_ICONS[index]).performClick();
        // Runs the main looper's queued work, so the popup is actually showing before the windows
        // are searched.
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = popupList();
        List<Integer> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            shown.add(((MenuItem) list.getAdapter().getItem(i)).getItemId());
        }
        List<Integer> others = new ArrayList<>(ENTRIES);
        // Here remove(int) removes by position, dropping this screen's own entry. An Integer
        // argument would remove by value instead.
        others.remove(index);
        assertEquals(others, shown);

        // The next screen, wrapping from the last to the first: index 8 targets (8 + 1) % 9 = 0,
        // the Obbelia screen.
        int target = (index + 1) % SCREENS.size();
        // The entry is clicked by its position in the shown list, which differs from its position
        // in ENTRIES once this screen's entry is removed.
        list.performItemClick(null, shown.indexOf(ENTRIES.get(target)), 0);
        assertEquals(SCREENS.get(target).getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
