package resources;

import com.obbelia.obbelia.R;

/**
 * The menus, as aapt numbers them in R.menu: every screen's popup is the one navigation menu.
 */
public final class MenuIds {
    /**
     * Every screen shares this menu, and each popup drops that screen's own entry.
     */
    public static final int navigation = R.menu.navigation;

    private MenuIds() {
    }
}
