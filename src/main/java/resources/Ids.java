/*
 * Re-exports the view and menu item ids from R.id as plain static fields, so code outside the
 * app's package can name them without importing R. Each field copies its R.id value, so it always
 * equals the id aapt assigned. The fields come in blocks that share a prefix or suffix, one block
 * per screen layout, ending with the navigation menu's entries.
 */
package resources;

import com.obbelia.obbelia.R;

/**
 * View and menu item ids of the app's layouts and menu, as aapt numbers them in R.id.
 */
public final class Ids {
    /**
     * These are the views NavigationTest clicks to open the navigation popup: popup_anchor on the
     * Obbelia, Circle, Greensleeves and Intervals screens, menuButton on Chord, Capo and
     * Chordformula, and overflowIcon on Quinte and Tonname.
     */
    public static final int popup_anchor = R.id.popup_anchor;
    public static final int menuButton = R.id.menuButton;
    public static final int overflowIcon = R.id.overflowIcon;

    /**
     * ScreensTest clicks share_obbelia to get the share chooser, and obbelia_to_chord and
     * obbelia_to_circle to replace the screen with Chord or Circle. It expects ad_view_obbelia to
     * be the requested banner, and WheelsTest turns wheel_obbelia.
     */
    public static final int toolbar_obbelia = R.id.toolbar_obbelia;
    public static final int share_obbelia = R.id.share_obbelia;
    public static final int wheel_obbelia = R.id.wheel_obbelia;
    public static final int obbelia_to_chord = R.id.obbelia_to_chord;
    public static final int obbelia_to_circle = R.id.obbelia_to_circle;
    public static final int ad_view_obbelia = R.id.ad_view_obbelia;

    public static final int toolbar_circle = R.id.toolbar_circle;
    public static final int share_circle = R.id.share_circle;
    public static final int wheel_circle = R.id.wheel_circle;
    public static final int circle_to_chord = R.id.circle_to_chord;
    public static final int circle_to_obbelia = R.id.circle_to_obbelia;
    public static final int ad_view_circle = R.id.ad_view_circle;

    /**
     * imageChord is the wheel WheelsTest turns on this screen, and buttonObbelia and
     * buttonChordformula replace the screen with the one they name.
     */
    public static final int toolbarChord = R.id.toolbarChord;
    public static final int shareChord = R.id.shareChord;
    public static final int imageChord = R.id.imageChord;
    public static final int buttonObbelia = R.id.buttonObbelia;
    public static final int buttonChordformula = R.id.buttonChordformula;
    public static final int adViewChord = R.id.adViewChord;

    /**
     * imageCapo and every image id below it are the charts that ChartsTest pans and zooms.
     */
    public static final int toolbarCapo = R.id.toolbarCapo;
    public static final int shareCapo = R.id.shareCapo;
    public static final int imageCapo = R.id.imageCapo;
    public static final int adViewCapo = R.id.adViewCapo;

    public static final int toolbarChordformula = R.id.toolbarChordformula;
    public static final int imageChordformula = R.id.imageChordformula;

    public static final int toolbar_greensleeves = R.id.toolbar_greensleeves;
    public static final int image_greensleeves = R.id.image_greensleeves;

    public static final int toolbar_intervals = R.id.toolbar_intervals;
    public static final int image_intervals = R.id.image_intervals;

    public static final int quinteToolbar = R.id.quinteToolbar;
    public static final int quinteImage = R.id.quinteImage;

    public static final int tonnameToolbar = R.id.tonnameToolbar;
    public static final int tonnameImage = R.id.tonnameImage;

    /**
     * The entries of the one navigation menu.
     */
    public static final int menuObbelia = R.id.menu_obbelia;
    public static final int menuCircle = R.id.menu_circle;
    public static final int menuChord = R.id.menu_chord;
    public static final int menuCapo = R.id.menu_capo;
    public static final int menuChordformula = R.id.menu_chordformula;
    public static final int menuGreensleeves = R.id.menu_greensleeves;
    public static final int menuIntervals = R.id.menu_intervals;
    public static final int menuQuinte = R.id.menu_quinte;
    public static final int menuTonname = R.id.menu_tonname;

    public static final int optionsMenuItem = R.id.options_item;

    /**
     * Private, so the class is never instantiated and only its static ids are used.
     */
    private Ids() {
    }
}
