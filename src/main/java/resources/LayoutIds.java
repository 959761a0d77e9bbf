/*
 * Re-exports the R.layout ids of the nine screens, so code outside the app's package can set those
 * layouts without importing R. Each field copies its R.layout value.
 */
package resources;

import com.obbelia.obbelia.R;

/**
 * The screens' layouts, as aapt numbers them in R.layout.
 */
public final class LayoutIds {
    public static final int activity_obbelia = R.layout.activity_obbelia;
    public static final int activity_circle = R.layout.activity_circle;
    public static final int activityChord = R.layout.activity_chord;
    public static final int activityCapo = R.layout.activity_capo;
    public static final int activityChordformula = R.layout.activity_chordformula;
    public static final int activity_greensleeves = R.layout.activity_greensleeves;
    public static final int activity_intervals = R.layout.activity_intervals;
    public static final int activityQuinte = R.layout.activity_quinte;
    public static final int activityTonname = R.layout.activity_tonname;

    /**
     * Private, because the class only holds constants.
     */
    private LayoutIds() {
    }
}
