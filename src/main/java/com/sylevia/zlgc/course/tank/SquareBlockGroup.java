/*
 * Singleton registry that lets blocks share one energy pool. createGroup makes an empty block list
 * and a [max, remaining] pair under a new id. enterGroup accepts a block only if it matches the
 * first member's class and type code, and adds the block's own energies to the pool. The blocks
 * then read and drain the pool through their id. freeInstance clears both maps and drops the
 * singleton, so the next getInstance starts empty.
 */
package com.sylevia.zlgc.course.tank;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 加入组的方块共享能量
 *
 */
public class SquareBlockGroup {
	private float[] value;
	private Map<Integer,List<SquareBlock>> group;
	private Map<Integer,int []> groupEnergy;
	
	private static SquareBlockGroup instance;
	
	private SquareBlockGroup(){
		value = new float[2];
		group = new HashMap<Integer,List<SquareBlock>>();
		groupEnergy = new HashMap<Integer,int[]>();
	}
	
	private void clear(){
		group.clear();
		groupEnergy.clear();
	}
	
	public static final void freeInstance(){
		if (instance != null){
			instance.clear();
			instance = null;
		}
	}
	
	public static final SquareBlockGroup getInstance(){
		if (instance == null)
			instance = new SquareBlockGroup();
			
		return instance;
	}
	
	/**
	 * 创建一个新的组
	 * @return 新创建的组ID
	 */
	public int createGroup(){
		// Ids follow the number of groups, so the first three calls return 1, 2 and 3. SquareBlock
		// treats group id 0 as ungrouped.
		int id = group.size()+1;
		group.put(id,new ArrayList<SquareBlock>());
		groupEnergy.put(id, new int[2]);
		return id;
	}
	
	/**
	 * 减去能量
	 * @param id
	 * @param value
	 */
	public void decreaseEnergy(int id,int value){
		int[] energy = groupEnergy.get(id);
		if (energy != null){
			// The sign of the hit is ignored and the result floors at zero: 10 remaining hit by 4
			// leaves 6.
			energy[1] = energy[1]>Math.abs(value) ? energy[1]-Math.abs(value) : 0;
			groupEnergy.put(id, energy);
		}
	}
	
	/**
	 * 加入一个组
	 * @param id
	 * @param block
	 * @return 是否加入成功
	 */
	public boolean enterGroup(int id,SquareBlock block){
		boolean ret = false;
		List<SquareBlock> groupList = this.group.get(id);
		if (groupList != null){
			boolean isSameClass = true;
			boolean isSameType = true;
			if (groupList.size()>0){
				SquareBlock item = groupList.get(0);
				isSameClass = item.getClass() == block.getClass();
				isSameType = block.getType() == item.getType();
			}
			
			if (isSameClass && isSameType){
				groupList.add(block);
				block.setGroup(this, id);
				int groupEnergy[] = this.groupEnergy.get(id);
				// value is a reused scratch array; for example, a pool of [5, 5] joined by a block
				// with [3, 2] becomes [8, 7].
				block.getPureEnergy(value);
				groupEnergy[0] += value[0];
				groupEnergy[1] += value[1];
				ret = true;
			}
		}
		return ret;
	}
	
	/**
	 * 获取组中一个方块的当前能量
	 * @param id
	 * @return
	 */
	public int getEnergy(int id){
		int[] energy = groupEnergy.get(id);
		return energy != null ? energy[1] : 0;
	}
	/**
	 * 获取同一个组内所有对象
	 * @param id
	 * @return
	 */
	public List<SquareBlock> getGroup(int id){
		return group.get(id);
	}
	
	/**
	 * 获取组中一个方块的最大能量
	 * @param id
	 * @return
	 */
	public int getMaxEnergy(int id){
		int[] energy = groupEnergy.get(id);
		return energy != null ? energy[0] : 0;
	}
}
