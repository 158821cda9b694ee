/*
 * Condition met while the big bunker with the configured id exists and has energy above 0. The id
 * round-trips through setParam and getConditionBean. satisfy needs setGridTankMap to have been
 * called first.
 */
package com.sylevia.zlgc.course.tank;

public class ConditionOfBunkerBigLive implements ICondition
{
    int bunkerId;
    GridTankMap gtm;

    @Override
    public String descript()
    {
        return "保护你的大本营";
    }

    @Override
    public String[] getConditionBean()
    {
        return new String[]{this.getClass().getCanonicalName(), ""+this.bunkerId};
    }

    @Override
    public String loseDescript()
    {
        return "你的大本营(" + this.bunkerId + ")被击毁";
    }

    @Override
    public boolean satisfy()
    {
        BunkerBig bb = this.gtm.getBigBunkerById(this.bunkerId);
        // A missing bunker counts as lost.
        return (bb != null && bb.getEnergy() > 0);
    }

    @Override
    public void setGridTankMap(GridTankMap gtm)
    {
        this.gtm = gtm;
    }

    @Override
    public void setParam(String[] params, int index)
    {
        this.bunkerId = Integer.valueOf(params[index]);
    }
}
