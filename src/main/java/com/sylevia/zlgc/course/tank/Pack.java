/*
 * A collectible square block that rewards energy or points. It takes its colour from the skin
 * table by type, starts with value 100, and takes its energy from row 0, column 5 of the tank
 * parameter table. It reports its reward type and value, and when it belongs to a group the value
 * is the sum over every Pack in that group.
 */
package com.sylevia.zlgc.course.tank;

import com.sylevia.zlgc.application.XDApplication;

import java.io.File;
import java.util.List;

/********************************
 * 礼包块
 * 提供的能量块或积分块
 * 
 ********************************/
public class Pack extends SquareBlock {

	public static final int pack_type_energy = 1;	// 是能量包
	public static final int pack_type_point = 2;	// 是积分包

	protected int type;
	protected int value;

	public Pack(TankMap tankMap, IDestroyAnimation.IDestroyAnimationCallback callback, int width, int height, int type) {
		super(tankMap, callback, width, height, 0, 0);
		setType(type);
		value = 100;
		maxEnergy = (int) Tank.tank_game_param_table[0][5];
		remainEnergy = maxEnergy;
	}

	@Override
	public int getRewardType() {
		return type;
	}

	@Override
	public int getRewardValue() {
		// 把组合块里的礼包的值都加进来算总值
		int value = this.value;
		// groupId 0 means no group, and a null group lookup keeps the block's own value. Example:
		// in a group of three packs worth 100 each, any one of them returns 300.
		if (groupId != 0) {
			List<SquareBlock> list = group.getGroup(groupId);
			if (list != null) {
				value = 0;
				for (int i = 0; i < list.size(); i++) {
					SquareBlock block = list.get(i);
					// Blocks in the same group that are not Packs add nothing.
					if (block instanceof Pack) {
						value += ((Pack) block).value;
					}
				}
			}
		}
		return value;
	}

	@Override
	public int getType() {
		return type;
	}

	@Override
	public void playSound(Sound sound) {
		// A null sound plays nothing, and types other than the two known ones are silent.
		if (sound != null) {
			if (type == pack_type_energy) {
				sound.play(XDApplication.courseDirectory + File.separator + "cn.makecode.codetank/audio/energy.mp3");
			} else if (type == pack_type_point) {
				sound.play(XDApplication.courseDirectory + File.separator + "cn.makecode.codetank/audio/point.mp3");
			}
		}
	}
	
	protected void setType(int type) {
		this.type = type;
		if (type == pack_type_energy) {
			// Any other type leaves color as the superclass set it.
			color = skin[3][1];
		} else if (type == pack_type_point) {
			color = skin[4][1];
		}
	}

}
