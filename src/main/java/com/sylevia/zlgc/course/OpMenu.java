/*
 * Builds a popup menu anchored to a view, with one of three item sets chosen by ope, and forwards
 * each click to the GameActivity. Set 1 holds save, load, delete and backup commands, set 2 holds
 * function-editing commands, and set 3 switches between the block, map and debug boards. initMenu
 * must run before show, getMenuItem, onBackMain or onEditFuncBody, because they all read
 * popupMenu. onBackMain and onEditFuncBody toggle the function items between main-program editing
 * and function-body editing.
 */
package com.sylevia.zlgc.course;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.sylevia.zlgc.R;
import com.sylevia.zlgc.blockview.BlockFactory;
import com.sylevia.zlgc.ui.GameActivity;

public class OpMenu {
    private PopupMenu popupMenu;
    GameActivity ga;

    /**
     * Each constant is both the menu item id and its case in the click switch, so ids must stay
     * distinct.
     */
    private static final int item_show_code = 1;
    private static final int item_save_routine = 2;
    private static final int item_load_routine = 3;
    private static final int item_load_all_routine = 4;
    private static final int item_del_routine = 5;

    private static final int item_backup_dir = 6;
    private static final int item_restore_dir = 7;
    private static final int item_del_backup_dir = 8;

    private static final int item_func_new = 9;
    private static final int item_func_save = 10;
    private static final int item_func_change_param_name = 11;
    private static final int item_back_main = 12;
    /**
     * Public so callers can look these board items up through getMenuItem.
     */
    public static final int item_block_board = 13;
    public static final int item_debug_board = 14;
    public static final int item_map_board = 15;

    /**
     * Returns null when the id is not in the current item set.
     */
    public MenuItem getMenuItem(int id) {
        return popupMenu.getMenu().findItem(id);
    }

    /**
     * Any ope other than 1, 2 or 3 leaves the menu empty but still installs the listener.
     */
    public void initMenu(GameActivity activity, View v, int ope) {

        this.ga = activity;
        popupMenu = new PopupMenu(this.ga, v);

        Menu menu = popupMenu.getMenu();

        if (ope == 1) {
            // All items use order Menu.NONE (0), so they appear in the order they are added.
            menu.add(Menu.NONE, item_show_code, Menu.NONE, BlockFactory.getString(this.ga, R.string.pop_show_code));
            menu.add(Menu.NONE, item_save_routine, Menu.NONE, BlockFactory.getString(this.ga, R.string.pop_save_game));
            menu.add(Menu.NONE, item_load_routine, Menu.NONE, BlockFactory.getString(this.ga, R.string.pop_load_game));
            menu.add(Menu.NONE, item_del_routine, Menu.NONE, BlockFactory.getString(this.ga, R.string.pop_del_game));
            menu.add(Menu.NONE, item_backup_dir, Menu.NONE, BlockFactory.getString(this.ga, R.string.pop_backup_game));
            menu.add(Menu.NONE, item_restore_dir, Menu.NONE, BlockFactory.getString(this.ga, R.string.pop_restore_game));
            menu.add(Menu.NONE, item_del_backup_dir, Menu.NONE, BlockFactory.getString(this.ga, R.string.pop_del_backup_game));
        }

        // onBackMain runs right after the items are added, so the menu starts in main-program
        // state with the rename item disabled.
        if (ope == 2) {
            menu.add(Menu.NONE, item_func_new, Menu.NONE, BlockFactory.getString(this.ga, R.string.pop_new_func));
            menu.add(Menu.NONE, item_func_change_param_name, Menu.NONE, BlockFactory.getString(this.ga, R.string.pop_change_func_name));
            menu.add(Menu.NONE, item_back_main, Menu.NONE, BlockFactory.getString(this.ga, R.string.pop_back_main));
            onBackMain();

        }

        // The board show methods receive the clicked item itself.
        if (ope == 3) {
            menu.add(Menu.NONE, item_block_board, Menu.NONE, BlockFactory.getString(this.ga, R.string.pop_block_board));
            menu.add(Menu.NONE, item_map_board, Menu.NONE, BlockFactory.getString(this.ga, R.string.pop_map_board));
            menu.add(Menu.NONE, item_debug_board, Menu.NONE, BlockFactory.getString(this.ga, R.string.pop_debug_board));
        }

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case item_show_code:
                        ga.showCode(item);
                        break;
                    case item_debug_board:
                        ga.showDebugBoard(item);
                        break;
                    case item_block_board:
                        ga.showBlockBoard(item);
                        break;
                    case item_map_board:
                        ga.showMapBoard(item);
                        break;
                    case item_save_routine:
                        ga.saveRoutine();
                        break;
                    case item_load_routine:
                        ga.loadRoutine();
                        break;
                    case item_load_all_routine:
                        ga.loadAllRoutine();
                        break;
                    case item_del_routine:
                        ga.deleteRoutine();
                        break;
                    case item_backup_dir:
                        ga.backupDir();
                        break;
                    case item_restore_dir:
                        ga.restoreDir();
                        break;
                    case item_del_backup_dir:
                        ga.deleteBackupDir();
                        break;
                    case item_func_new:
                        ga.newFunc();
                        break;
                    case item_func_save:
                        ga.saveFunc();
                        break;
                    case item_func_change_param_name:
                        ga.changeFuncParamName();
                        break;
                    case item_back_main:
                        ga.backToMain(true);
                        break;
                }

                // Reports false for every item, including ids that match no case.
                return false;
            }
        });
    }

    /**
     * findItem gives null for ids the current item set lacks, e.g. every function item when ope is
     * 1, so each null check skips those ids.
     */
    public void onBackMain() {
        MenuItem item = popupMenu.getMenu().findItem(item_func_new);
        if (item != null)
            item.setEnabled(true);

        item = popupMenu.getMenu().findItem(item_func_save);
        if (item != null)
            item.setEnabled(false);

        item = popupMenu.getMenu().findItem(item_func_change_param_name);
        if (item != null)
            item.setEnabled(false);
    }

    /**
     * The reverse of onBackMain: new-function off, save and rename on, while a function body is
     * edited.
     */
    public void onEditFuncBody() {
        MenuItem item = popupMenu.getMenu().findItem(item_func_new);
        if (item != null)
            item.setEnabled(false);

        item = popupMenu.getMenu().findItem(item_func_save);
        if (item != null)
            item.setEnabled(true);

        item = popupMenu.getMenu().findItem(item_func_change_param_name);
        if (item != null)
            item.setEnabled(true);
    }

    /**
     * popupMenu is only created by initMenu.
     */
    public void show() {
        popupMenu.show();
    }
}
