/*
 * Condition met while the player tank's energy is above 0. setGridTankMap caches the player tank
 * from the map, so it must run before satisfy. No parameters are read or written.
 */
package com.sylevia.zlgc.course.tank;

public class ConditionOfPlayerTankLive implements ICondition
{
    Tank player;
    @Override
    public String descript()
    {
        return "保护你的坦克";
    }

    @Override
    public String[] getConditionBean()
    {
        return new String[]{this.getClass().getCanonicalName()};
    }

    @Override
    public String loseDescript()
    {
        return "你的坦克被击毁";
    }

    @Override
    public boolean satisfy()
    {
        return this.player.getEnergy() > 0;
    }

    @Override
    public void setGridTankMap(GridTankMap map)
    {
        this.player = map.getPlayerTank();
    }

    @Override
    public void setParam(String[] params, int index)
    {
    }
}
