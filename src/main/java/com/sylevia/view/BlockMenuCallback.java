/*
 * Menu operations: a selection menu, a menu with per-item enable flags, a paste menu, and
 * clearing.
 */
package com.sylevia.view;

public interface BlockMenuCallback {

    void showSelectionMenu();
    void showMenu(boolean[] enable);
    void clearMenu();
    void showPasteMenu();

}
