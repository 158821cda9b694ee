/*
 * Condition met once the map's destroyed count for the configured bunker type reaches the target.
 * descript names types 1, 2 and 3 as purple, green and yellow blocks, and returns an empty string
 * for any other type. getConditionBean lists the type and then the count, the same order setParam
 * reads them from params[index] and params[index + 1].
 */
package com.sylevia.zlgc.course.tank;

public class ConditionOfDestroyBunkerCountReach implements ICondition
{
    int reachCount, bunkerType;
    GridTankMap gtm;

    @Override
    public String descript()
    {
        String d = "";
        if(this.bunkerType == 1) {
            d = "击毁" + this.reachCount + "个紫色方块";
        }
        else if(this.bunkerType == 2) {
            d = "击毁" + this.reachCount + "个绿色方块";
        }
        else if(this.bunkerType == 3) {
            d = "击毁" + this.reachCount + "个黄色方块";
        }
        return d;
    }

    @Override
    public String[] getConditionBean()
    {
        return new String[]{this.getClass().getCanonicalName(),
                ""+this.bunkerType, ""+this.reachCount};
    }

    @Override
    public String loseDescript()
    {
        // Any type other than 2 or 3 is worded as purple here, including types that descript
        // leaves blank.
        String d = "紫色";
        if(this.bunkerType == 2) {
            d = "绿色";
        }
        else if(this.bunkerType == 3) {
            d = "黄色";
        }
        return "未击毁" + this.reachCount + "个" + d + "方块";
    }

    @Override
    public boolean satisfy()
    {
        return this.gtm.getDestroyBunkerCount(this.bunkerType) >= this.reachCount;
    }

    @Override
    public void setGridTankMap(GridTankMap gtm)
    {
        this.gtm = gtm;
    }

    @Override
    public void setParam(String[] params, int index)
    {
        this.bunkerType = Integer.valueOf(params[index]);
        // Integer.valueOf throws NumberFormatException on non-numeric text.
        this.reachCount = Integer.valueOf(params[index + 1]);
    }
}
