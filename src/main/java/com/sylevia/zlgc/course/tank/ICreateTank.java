/*
 * Operations a script runtime can call on the game host, grouped by kind. They create, reset and
 * freeze tanks and read their values, coordinates and remaining energy. Others build gamepads,
 * dialogs and blocks, move the viewport, and pause, resume or exit the game. Tanks are addressed
 * by integer id, and dialogs by dlg_id plus button_id. Many methods return an int status or value
 * to the calling script.
 */
package com.sylevia.zlgc.course.tank;

public interface ICreateTank {
    void codeTankAddTank(int pointerId, float nx, float height);

    int codeTankGetGamePadData(int gamePadType, int direction);

    int codeTankGetSize(String objType, int id);

    void codeTankResetTank(int tank_id, float x, float y);

    void codeTankBar(int item, String paramName, String paramValue);

    void codeTankCreateTank(int tankType, int controlType);

    int codeTankGetTankValue(int tank_id, String value);

    int codeTankExit(int num);

    void codeTankMoveViewPortTo(float x, float y);

    void codeTankSelectColor(int tank_id, String tag);

    void codeTankCreateGamePad(String objType, String button, int nx, int ny, int radius);

    void codeTankDoBattle(String script);

    int codeTankGetRemainEnergy(int tank_id);

    int codeTankSetFrozen(int tank_id);

    int codeTankPause();

    int codeTankResume();

    float codeTankGetTankCoord(int tank_id, int axes);

    void codeTankSetToPlayerTank(int tank_id);

    int codeTankDlgCreate(int dlg_id);

    int codeTankDlgSetContent(int dlg_id, String value);

    int codeTankDlgGetButtonState(int dlg_id, int button_id);

    int codeTankDlgAddButton(int dlg_id, int button_id, String value);

    int codeTankDlgShow(int dlg_id);

    int codeTankDlgSetButtonTitle(int dlg_id, int button_id, String value);

    int codeTankDlgClose(int dlg_id);

    int codeTankAddBlockByType(int blockType, int x, int y);

    int codeTankGetStartParam();

    int codeTankGetBlockType(int x, int y);

}
