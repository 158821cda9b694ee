/*
 * Converts between a plain data description of a grid tank map and a live GridTankMap, in both
 * directions. createGridTankMap builds the map from the bean's sizes and view settings, then fills
 * the cell grid from blockArray codes. It then attaches big bunkers, big packs and barbettes, each
 * bound to the map and given the map's destroy-animation callback. createGridTankMapBean walks a
 * live map back into the same codes and bean lists. Both methods share one cell code table: 0
 * empty, 1 to 4 bunkers, 5 and 6 packs.
 */
package com.sylevia.zlgc.course.tank;

import java.util.ArrayList;
import java.util.List;

public class GridTankMapBean {
    public int id;
    public int width;
    public int height;
    public int cellWidth;
    public int cellHeight;
    //视野中心点x,y
    public float viewCenterX;
    public float viewCenterY;
    //视野区域的宽与高
    public int viewWidth;
    public int viewHeight;
    //视野模式
    public int viewMode;
    //对抗游戏时，参战者需要的坦克类型
    public int requiredPlayerTankType;

    public List<BarbetteBean> barbetteBeans;
    public List<TankBean> tankBeans;

    /**
     * Cell codes indexed [row][column]: 1 to 3 become bunkers of that type, 4 a steel bunker, 5
     * and 6 packs of type 1 and 2; any other value creates nothing for that cell on load.
     */
    public int[][] blockArray;
    public List<BunkerBigBean> bigBunkerBeans;
    public List<PackBigBean> bigPackBeans;

    public BattleConditionBean battleConditionBean;

    /**
     * Reads blockArray, bigBunkerBeans, bigPackBeans and barbetteBeans without null checks, so all
     * must be set and blockArray must be at least as large as the map's cell grid; only
     * battleConditionBean may be null.
     */
    public static GridTankMap createGridTankMap(GridTankMapBean gridTankMapBean){
        GridTankMap gridTankMap = new GridTankMap(gridTankMapBean.id, gridTankMapBean.width, gridTankMapBean.height, gridTankMapBean.cellWidth, gridTankMapBean.cellHeight);
        gridTankMap.setViewPort(gridTankMapBean.viewCenterX, gridTankMapBean.viewCenterY, gridTankMapBean.viewWidth, gridTankMapBean.viewHeight);
        gridTankMap.setViewMode(gridTankMapBean.viewMode);
        gridTankMap.setRequiredPlayerTankType(gridTankMapBean.requiredPlayerTankType);
        int[] cellSize = gridTankMap.getCellSize();
        // The same callback is handed to every block, big bunker, big pack and barbette created
        // below.
        IDestroyAnimation.IDestroyAnimationCallback iDestroyAnimationCallback = gridTankMap.getDestroyAnimationCallback();
        if (gridTankMapBean.battleConditionBean != null)
            gridTankMap.setBattleCondition(BattleConditionBean.createBattleCondition(gridTankMapBean.battleConditionBean));

        SquareBlock[][] squareBlocks = gridTankMap.getSquareBlocks();
        int rows = squareBlocks.length;
        // Grid dimensions come from the map built from width, height and cell size, not from
        // blockArray, and the map needs at least one row for squareBlocks[0] to exist.
        int cols = squareBlocks[0].length;
        // cellSize holds ints, so the halving is integer division before the float conversion: a
        // cell width of 25 gives an offset of 12.0, not 12.5.
        float start_x = cellSize[0] / 2;
        float y = cellSize[1] / 2;
        // Each block is placed at its cell centre; x restarts every row and y grows per row, so
        // with 40x40 cells, cell [1][2] gets x = 20 + 2*40 = 100 and y = 20 + 40 = 60.
        for (int i = 0; i < rows; i++) {
            float x = start_x;
            for (int j = 0; j < cols; j++) {
                if (gridTankMapBean.blockArray[i][j] >= 1 && gridTankMapBean.blockArray[i][j] <= 4) {
                    // Codes 1 to 3 pass through unchanged as the bunker type, while code 4 maps to
                    // the steel type constant.
                    int type = 1;
                    if (gridTankMapBean.blockArray[i][j] == 2)
                        type = 2;
                    else if (gridTankMapBean.blockArray[i][j] == 3)
                        type = 3;
                    else if (gridTankMapBean.blockArray[i][j] == 4)
                        type = Bunker.bunker_type_steel;
                    squareBlocks[i][j] = new Bunker(gridTankMap, iDestroyAnimationCallback, cellSize[0], cellSize[1], type);
                } else if (gridTankMapBean.blockArray[i][j] == 5) {
                    squareBlocks[i][j] = new Pack(gridTankMap, iDestroyAnimationCallback, cellSize[0], cellSize[1], 1);
                } else if (gridTankMapBean.blockArray[i][j] == 6) {
                    squareBlocks[i][j] = new Pack(gridTankMap, iDestroyAnimationCallback, cellSize[0], cellSize[1], 2);
                }
                // Cells that received no block are skipped rather than positioned.
                if (squareBlocks[i][j] != null)
                    squareBlocks[i][j].setXY(x, y);
                x += cellSize[0];
            }
            y += cellSize[1];
        }

        // Big bunkers and big packs are positioned from their own bean coordinates instead of grid
        // cells, and are bound to the map before being added to it.
        for (int i = 0; i < gridTankMapBean.bigBunkerBeans.size(); i++){
            BunkerBigBean bunkerBigBean = gridTankMapBean.bigBunkerBeans.get(i);
            BunkerBig bunkerBig = BunkerBigBean.createBunkerBig(bunkerBigBean, iDestroyAnimationCallback);
            bunkerBig.setXY(bunkerBigBean.x, bunkerBigBean.y);
            bunkerBig.bindMap(gridTankMap);

            gridTankMap.addBigBunker(bunkerBig);
        }

        for (int i = 0; i < gridTankMapBean.bigPackBeans.size(); i++){
            PackBigBean packBigBean = gridTankMapBean.bigPackBeans.get(i);
            PackBig packBig = PackBigBean.createPackBig(packBigBean, iDestroyAnimationCallback);
            packBig.setXY(packBigBean.x, packBigBean.y);
            packBig.bindMap(gridTankMap);

            gridTankMap.addBigPack(packBig);
        }

        // Unlike big bunkers and big packs, barbettes get no setXY call here.
        for (int i = 0; i < gridTankMapBean.barbetteBeans.size(); i++){
            BarbetteBean barbetteBean = gridTankMapBean.barbetteBeans.get(i);
            Barbette barbette = BarbetteBean.createBarbette(barbetteBean, iDestroyAnimationCallback);
            barbette.bindMap(gridTankMap);

            gridTankMap.addBarbette(barbette);
        }

        return gridTankMap;
    }

    /**
     * The result always has non-null bigBunkerBeans, bigPackBeans, barbetteBeans and blockArray,
     * so it can be passed straight back to createGridTankMap.
     */
    public static GridTankMapBean createGridTankMapBean(GridTankMap gridTankMap){
        GridTankMapBean gridTankMapBean = new GridTankMapBean();
        gridTankMapBean.id = gridTankMap.getId();
        gridTankMapBean.width = gridTankMap.getWidth();
        gridTankMapBean.height = gridTankMap.getHeight();
        gridTankMapBean.cellWidth = gridTankMap.getCellSize()[0];
        gridTankMapBean.cellHeight = gridTankMap.getCellSize()[1];
        gridTankMapBean.viewCenterX = gridTankMap.getViewCenterX();
        gridTankMapBean.viewCenterY = gridTankMap.getViewCenterY();
        gridTankMapBean.viewWidth = gridTankMap.getViewWidth();
        gridTankMapBean.viewHeight = gridTankMap.getViewHeight();
        gridTankMapBean.viewMode = gridTankMap.getViewMode();
        gridTankMapBean.requiredPlayerTankType = gridTankMap.getRequiredPlayerTankType();

        BattleCondition battleCondition = gridTankMap.getBattleCondition();
        if (battleCondition != null)
            gridTankMapBean.battleConditionBean = BattleConditionBean.createBattleConditionBean(battleCondition);

        SquareBlock[][] squareBlocks = gridTankMap.getSquareBlocks();
        int rows = squareBlocks.length;
        int cols = squareBlocks[0].length;
        // A new int array starts at 0 everywhere, so any cell not matched below stays coded as
        // empty.
        gridTankMapBean.blockArray = new int[rows][cols];
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                if (squareBlocks[i][j] == null)
                    gridTankMapBean.blockArray[i][j] = 0;
                else if (squareBlocks[i][j] instanceof Pack) {
                    int packType = ((Pack) squareBlocks[i][j]).getType();
                    if (packType == 1)
                        gridTankMapBean.blockArray[i][j] = 5;
                    else if (packType == 2)
                        gridTankMapBean.blockArray[i][j] = 6;
                } else if (squareBlocks[i][j] instanceof Bunker) {
                    int bunkerType = ((Bunker) squareBlocks[i][j]).getType();
                    if (bunkerType == 1)
                        gridTankMapBean.blockArray[i][j] = 1;
                    else if (bunkerType == 2)
                        gridTankMapBean.blockArray[i][j] = 2;
                    else if (bunkerType == 3)
                        gridTankMapBean.blockArray[i][j] = 3;
                    else if (bunkerType == Bunker.bunker_type_steel)
                        gridTankMapBean.blockArray[i][j] = 4;
                }
            }
        }

        gridTankMapBean.bigBunkerBeans = new ArrayList<>();
        List<BunkerBig> bunkerBigs = gridTankMap.getBigBunkers();
        for (int i = 0; i < bunkerBigs.size(); i++){
            BunkerBigBean bunkerBigBean = BunkerBigBean.createBunkerBigBean(bunkerBigs.get(i));
            gridTankMapBean.bigBunkerBeans.add(bunkerBigBean);
        }

        gridTankMapBean.bigPackBeans = new ArrayList<>();
        List<PackBig> packBigs = gridTankMap.getBigPacks();
        for (int i = 0; i < packBigs.size(); i++){
            PackBigBean packBigBean = PackBigBean.createPackBigBean(packBigs.get(i));
            gridTankMapBean.bigPackBeans.add(packBigBean);
        }

        gridTankMapBean.tankBeans = new ArrayList<>();

        gridTankMapBean.barbetteBeans = new ArrayList<>();
        List<Barbette> barbettes = gridTankMap.getBarbettes();
        for (int i = 0; i < barbettes.size(); i++){
            BarbetteBean barbetteBean = BarbetteBean.createBarbetteBean(barbettes.get(i));
            gridTankMapBean.barbetteBeans.add(barbetteBean);
        }

        return gridTankMapBean;
    }
}
