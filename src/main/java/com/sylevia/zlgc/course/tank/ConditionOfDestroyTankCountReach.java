/*
 * Condition met once the map's destroyed count for the configured tank type reaches the target,
 * inclusive. descript names types 0, 1 and 2 and returns an empty string for any other type. The
 * bean lists the type and then the count, matching the order setParam reads them at index and
 * index + 1.
 */
package com.sylevia.zlgc.course.tank;

public class ConditionOfDestroyTankCountReach implements ICondition
{
    int reachCount, tankType;
    GridTankMap gtm;

    @Override
    public String descript()
    {
        String d = "";
        if(this.tankType == 0) {
            d = "击毁" + this.reachCount + "辆霞飞坦克";
        }
        else if(this.tankType == 1) {
            d = "击毁" + this.reachCount + "辆T34坦克";
        }
        else if(this.tankType == 2) {
            d = "击毁" + this.reachCount + "辆虎式坦克";
        }
        return d;
    }

    @Override
    public String[] getConditionBean()
    {
        return new String[]{this.getClass().getCanonicalName(),
                ""+this.tankType, ""+this.reachCount};
    }

    @Override
    public String loseDescript()
    {
        // Any type other than 1 or 2 is worded with type 0's name.
        String d = "霞飞";
        if(this.tankType == 1) {
            d = "T34";
        }
        else if(this.tankType == 2) {
            d = "虎式";
        }
        return "未击毁" + this.reachCount + d + "坦克";
    }

    @Override
    public boolean satisfy()
    {
        return this.gtm.getDestroyTankCount(this.tankType) >= this.reachCount;
    }

    @Override
    public void setGridTankMap(GridTankMap gtm)
    {
        this.gtm = gtm;
    }

    @Override
    public void setParam(String[] params, int index)
    {
        this.tankType = Integer.valueOf(params[index]);
        this.reachCount = Integer.valueOf(params[index + 1]);
    }
}
