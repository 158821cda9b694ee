/*
 * Win condition, met when the big bunker with the configured id is missing from the map or its
 * energy is 0 or less. setParam reads the id from params[index], and getConditionBean writes it
 * back after the class name. setGridTankMap must be called before satisfy.
 */
package com.sylevia.zlgc.course.tank;

public class ConditionOfBunkerBigDestroy implements ICondition
{
    int bunkerId;
    GridTankMap gtm;
    @Override
    public String descript()
    {
        return "击毁敌方大本营";
    }

    @Override
    public String[] getConditionBean()
    {
        return new String[]{this.getClass().getCanonicalName(), ""+this.bunkerId};
    }

    @Override
    public String loseDescript()
    {
        return "敌方大本营(" + this.bunkerId + ")未击毁";
    }

    @Override
    public boolean satisfy()
    {
        BunkerBig bb = this.gtm.getBigBunkerById(this.bunkerId);
        // A null lookup counts as destroyed, so an id that matches no bunker is satisfied at once.
        return (bb == null || bb.getEnergy() <= 0);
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
