/*
 * Tracks whether a tank's radar is on and charges the tank energy while it is. The radius and the
 * cost per frame come from columns 10 and 11 of the tank parameter table row for the tank's type.
 */
package com.sylevia.zlgc.course.tank;

/*****************************
 * 雷达
 ****************************/
public class Radar {
	
	private Tank tank;
	private float energyUsed;
	private int state;	// 0 是关闭, 1 是打开
	private float radius;
	private final float energyPerFrame;	// 每步消耗能量  
	
	Radar(Tank tank) {
		this.tank = tank;
		int type = tank.getTankType();
		radius = Tank.tank_game_param_table[type][10];
		energyPerFrame = Tank.tank_game_param_table[type][11];
		energyUsed = 0;
		state = 0;
	}
	
	public void afterDraw() {
		if (state == 1) {
			// Fractional cost builds up, and one whole unit is charged each time it reaches 1: at
			// 0.25 per frame, every fourth call takes 1 energy.
			energyUsed += energyPerFrame;
			if (energyUsed >= 1) {
				energyUsed -= 1;
				// At 1 energy or less the radar turns itself off instead of charging.
				if (tank.getEnergy() > 1) {
					tank.decreaseEnergy(1, false);
				} else {
					close();
				}
			}
		}
	}
	
	public void close() {
		state = 0;
		energyUsed = 0;
	}

	public float getRadius() {
		return radius;
	}
	
	public boolean isClose() {
		return (state == 0);
	}
	
	public boolean isOpen() {
		return (state == 1);
	}
	
	public void open() {
		state = 1;
	}
	
	void reset() {

	}
}
