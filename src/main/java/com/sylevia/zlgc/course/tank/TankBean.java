/*
 * Holds the fields needed to rebuild a tank. createTankBean copies the id, type, standpoint,
 * centre and heading from a live Tank. createTank builds a new Tank from those fields with the
 * given destroy callback. isPlayer is stored in the bean but createTank does not apply it.
 */
package com.sylevia.zlgc.course.tank;

/**
 * 坦克类的必要参数
 */
public class TankBean {
	public int id;					//ID
	public int tankType;			//坦克类型
	public int standPoint;			//站位，敌军和友军
	public float x;					//中心点x坐标，像素单位
	public float y;					//中心点y坐标，像素单位
	public float heading;
	public boolean isPlayer;		//是否玩家操作的坦克
	
	/**
	 * bean转成坦克
	 */
	public static Tank createTank(TankBean bean,IDestroyAnimation.IDestroyAnimationCallback callback){
		Tank ret = new Tank(bean.tankType,callback,bean.x,bean.y,bean.heading);
		ret.setStandpoint(bean.standPoint);
		ret.setId(bean.id);
		return ret;
	}
	
	/**
	 * 坦克转成bean
	 * @param tank
	 * @param isPlayer
	 * @return
	 */
	public static TankBean createTankBean(Tank tank,boolean isPlayer){
		TankBean ret = new TankBean();
		ret.id = tank.getId();
		ret.tankType = tank.getTankType();
		ret.standPoint = tank.getStandpoint();
		ret.x = tank.getX();
		ret.y = tank.getY();
		ret.heading = tank.getHeading();
		ret.isPlayer = isPlayer;
		return ret;
	}
}
