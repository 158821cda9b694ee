/*
 * Defines a destructible square block of one of three graded types or a steel type. setType picks
 * its energy from Tank's parameter table and its colours from the skin table. Its reward hooks
 * report reward type 2, worth a tenth of the relevant maximum energy, and a steel bunker plays an
 * audio file from the course directory when asked to play a sound.
 */
package com.sylevia.zlgc.course.tank;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.sylevia.zlgc.application.XDApplication;

import java.io.File;

public class Bunker extends SquareBlock {
	public static final int bunker_type_1 = 1;
	public static final int bunker_type_2 = 2;
	public static final int bunker_type_3 = 3;

	// 1000是钢块
	public static final int bunker_type_steel = 1000;

	protected int type;

	public Bunker(TankMap map,
			IDestroyAnimation.IDestroyAnimationCallback callback, int width, int height,
			int type) {
		super(map, callback, width, height, 0, 0);

		drawEnergyBar = true;
		// setType runs after the super constructor, so its energy and colours are the values kept.
		setType(type);

		pt = new Paint();
	}

	@Override
	protected void draw(Canvas canvas, int offsetX) {
		super.draw(canvas, offsetX);
	}

	@Override
	public int getRewardType() {
		return 2;
	}

	// 奖励值为最大能量（属于组时取组的最大能量）的十分之一
	@Override
	public int getRewardValue() {
		// e.g. a max energy of 500 gives a reward of 50. Integer division rounds down, so energies
		// below 10 give 0.
		int maxEnergy = this.maxEnergy;
		if (this.groupId != 0)
			maxEnergy = group.getMaxEnergy(groupId);

		return maxEnergy / 10;
	}

	@Override
	public int getType() {
		return type;
	}

	@Override
	public void playSound(Sound sound) {
		if (sound != null) {
			// Only steel bunkers play a sound here; other types stay silent.
			if (type == bunker_type_steel) {

				String file_name = XDApplication.courseDirectory
						+ File.separator
						+ "cn.makecode.codetank/audio/hitsteel.mp3";
				sound.play(file_name);
			}
		}
	}

	protected void setType(int type) {
		this.type = type;
		if (type == bunker_type_1) {
			// Types 1-3 read row type-1 of Tank.tank_game_param_table at column 5 and row type-1
			// of skin.
			remainEnergy = maxEnergy = (int) Tank.tank_game_param_table[0][5];

			color = skin[0][1];
			strokeWidth = 5;
			frameColor = skin[0][0];
		} else if (type == bunker_type_2) {
			remainEnergy = maxEnergy = (int) Tank.tank_game_param_table[1][5];

			color = skin[1][1];
			strokeWidth = 5;
			frameColor = skin[1][0];
		} else if (type == bunker_type_3) {
			remainEnergy = maxEnergy = (int) Tank.tank_game_param_table[2][5];

			color = skin[2][1];
			strokeWidth = 5;
			frameColor = skin[2][0];
		} else if (type == bunker_type_steel) {
			// Steel gets 1,000,000 energy and skin row 5. A type outside these four branches
			// leaves energy and colours unchanged.
			maxEnergy = 1000_000;
			remainEnergy = 1000_000;

			color = skin[5][1];
			strokeWidth = 5;
			frameColor = skin[5][0];
		}
	}
}
