/*
 * Decides win or loss from a set of conditions and a time limit. check is polled with the start
 * time in seconds. It returns null while the battle goes on, an empty list when every condition
 * holds, and the unmet conditions once time runs out. Descriptions of all conditions, or of the
 * lost ones, are joined one per line.
 */
package com.sylevia.zlgc.course.tank;

import java.util.ArrayList;
import java.util.List;

/**
 * 战斗条件，玩家战胜敌人或者地图的必要条件
 */
public class BattleCondition {
    //最长持续时间 秒
    protected int maxSecond;
    protected List<ICondition> conditions;

    public BattleCondition() {
        // Default limit is 300 seconds; 0 means no limit in check.
        maxSecond = 300;
        conditions = new ArrayList<>();
    }

    public int getMaxSecond() {
        return maxSecond;
    }

    public void setMaxSecond(int sec) {
        maxSecond = sec;
    }

    public List<ICondition> getConditions() {
        return conditions;
    }

    /**
     * Duplicates, judged by equals through contains, are ignored.
     */
    public void addCondition(ICondition condition) {
        if (!conditions.contains(condition)) {
            conditions.add(condition);
        }
    }
    /**
     * 检查是否胜利
     * @param startTime 开始时间
     * @return 如果终止，返回所有不满足的条件，全部满足时返回空列表; 如果null 继续
     */
    public List<ICondition> check(long startTime) {
        List<ICondition> conditionLoseList = null;
        // A start time of zero or less means the battle has not started, so null is returned.
        if (startTime > 0) {
            // With no conditions check always returns null, so the battle never ends through this
            // method.
            if (conditions.size() == 0) {
                return conditionLoseList;
            }

            // With no limit only an all-satisfied result ends the battle; the first failing
            // condition returns null.
            if (maxSecond == 0) {
                //没限制，所有条件是否满足
                for (int i = 0; i < conditions.size(); i++) {
                    boolean win = conditions.get(i).satisfy();
                    if (!win) {
                        return null;
                    }
                }
                return new ArrayList<>();
            }

            //时间到
            long current = (System.currentTimeMillis());
            // startTime is in seconds, so milliseconds are divided by 1000: start 1000 with
            // maxSecond 300 ends once the current second reaches 1300.
            if ((current / 1000 - startTime) >= maxSecond) {
                //终止，负
                conditionLoseList = new ArrayList<>();
                // At the deadline every condition is evaluated and only the unmet ones are
                // collected, so an empty list here means all were met in time.
                for (int i = 0; i < conditions.size(); i++) {
                    ICondition condition = conditions.get(i);
                    boolean win = condition.satisfy();
                    if (!win) {
                        conditionLoseList.add(condition);
                    }
                }
                return conditionLoseList;
            } else {
                //没到，所有条件是否满足
                for (int i = 0; i < conditions.size(); i++) {
                    boolean win = conditions.get(i).satisfy();
                    if (!win) {
                        return null;
                    }
                }
                return new ArrayList<>();
            }

        }
        return conditionLoseList;
    }


    public String getDescript() {
        StringBuilder removeInfo = new StringBuilder();
        for (int i = 0; i < conditions.size(); i++) {
            removeInfo.append(conditions.get(i).descript()).append("\n");
        }
        return removeInfo.toString();
    }

    /**
     * loseList must be non-null, since null from check means continue and would throw here.
     */
    public String getLoseDescript(List<ICondition> loseList) {
        StringBuilder removeInfo = new StringBuilder();
        for (int i = 0; i < loseList.size(); i++) {
            removeInfo.append(loseList.get(i).loseDescript()).append("\n");
        }
        return removeInfo.toString();
    }
}
