/*
 * Condition met once the player tank's points reach the configured target, inclusive. The target
 * is parsed from params[index] and written back after the class name. setGridTankMap caches the
 * player tank and must be called before satisfy.
 */
package com.sylevia.zlgc.course.tank;

public class ConditionOfPointsReach implements ICondition
{
    int reachPoints;
    Tank player;

    @Override
    public String descript()
    {
        return "获得" + this.reachPoints + "个点数";
    }

    @Override
    public String[] getConditionBean()
    {
        return new String[]{this.getClass().getCanonicalName(), ""+this.reachPoints};
    }

    @Override
    public String loseDescript()
    {
        return "未获得" + this.reachPoints + "个点数";
    }

    @Override
    public boolean satisfy()
    {
        return this.player.getPoints() >= this.reachPoints;
    }

    @Override
    public void setGridTankMap(GridTankMap map)
    {
        this.player = map.getPlayerTank();
    }

    @Override
    public void setParam(String[] params, int index)
    {
        this.reachPoints = Integer.valueOf(params[index]);
    }
}
