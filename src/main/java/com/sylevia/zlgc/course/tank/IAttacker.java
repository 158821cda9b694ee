/*
 * Contract for a combatant with a side, position, heading, frame speed, score and energy; the
 * standpoint constants give side values 0 to 2.
 */
package com.sylevia.zlgc.course.tank;

public interface IAttacker {
	int standpoint_0 = 0;
	int standpoint_1 = 1;
	int standpoint_2 = 2;

	int getStandpoint();
	float getFrameSpeed();
	float getHeading();
	float getX();
	float getY();
	//得分
	void increasePoint(int point);
	int getPoints();
	//加血
	void increaseEnergy(int energy);
	//是否可以加血
	boolean canGetReward();
	void decreaseEnergy(int energy, boolean explode);
	int getEnergy();
	int getMaxEnergy();
}
