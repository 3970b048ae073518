/*
 * Holds the top-level list of menus and a "dap" flag. The no-argument constructor is kept for
 * deserialization, and the two-argument one is for building an instance directly.
 */
package co.lorbemex.android.clean.entity.menu;

import androidx.annotation.Keep;

import co.lorbemex.android.SerializedName;

public class MenuRoot {
    @SerializedName("menus")
    private Menu[] menus;

    @SerializedName("dap")
    private boolean isDirectAccess;

    @Keep
    public MenuRoot() {
    }

    public MenuRoot(Menu[] menus, boolean isDirectAccess) {
        this.menus = menus;
        this.isDirectAccess = isDirectAccess;
    }

    /**
     * Never returns null: a missing list becomes a fresh empty array.
     */
    public Menu[] getMenus() {
        if (menus == null) {
            return new Menu[0];
        }

        return menus;
    }

    public boolean isDirectAccess() {
        return isDirectAccess;
    }
}
