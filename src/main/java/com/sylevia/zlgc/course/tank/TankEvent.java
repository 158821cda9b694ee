/*
 * Represents a single game or control message as an integer id plus an optional array of string
 * parameters, and lists the ids as constants. Objects implementing ITankEvent receive these
 * through sendEvent or postEvent; receivers switch on eventId and read param as each id needs.
 * isControl picks out the button and disc-joystick input ids, and toString(Context) builds a short
 * localized label.
 */
package com.sylevia.zlgc.course.tank;

import android.content.Context;

import com.sylevia.zlgc.R;

public class TankEvent {
	
	public static final int event_game_start = 1; // 游戏开始
	public static final int event_game_loop = 2; // 游戏循环
	public static final int event_game_exit = 3; // 游戏退出
	public static final int event_game_pause = 4; // 游戏暂停
	public static final int event_game_resume = 5; // 游戏恢复
	public static final int event_control_tank_turn_left = 4;// 左转向事件
	public static final int event_control_tank_turn_left_stop = 5;// 左转向停止事件
	public static final int event_control_tank_turn_right = 6;// 右转向事件
	public static final int event_control_tank_turn_right_stop = 7;// 右转向停止事件
	public static final int event_control_tank_fast = 8;// 快速事件
	public static final int event_control_tank_slow = 9;// 慢速事件
	public static final int event_control_cannon_turn_left = 10; // 炮管左转
	public static final int event_control_cannon_turn_left_stop = 11; // 炮管左转停止
	public static final int event_control_cannon_turn_right = 12; // 炮管右转
	public static final int event_control_cannon_turn_right_stop = 13; // 炮管右转停止
	public static final int event_control_cannon_fire = 14; // 开炮
	public static final int event_control_cannon_fire_stop = 15; // 开炮结束
	public static final int event_control_radar_open = 16; // 雷达开关打开
	public static final int event_control_radar_close = 17; // 雷达开关关闭
	public static final int event_battle_enter = 18; // 进入战场
	public static final int event_battle_leave = 19; // 离开战场
	public static final int event_control_cater_left_forward = 20; // 控制左履带前进
	public static final int event_control_cater_left_back = 21; // 控制左履带后退
	public static final int event_control_cater_left_stop = 22; // 控制左履带停止
	public static final int event_control_cater_right_forward = 23; // 控制右履带前进
	public static final int event_control_cater_right_back = 24; // 控制右履带后退
	public static final int event_control_cater_right_stop = 25; // 控制右履带停止
	public static final int event_control_button = 30; // 控制按钮
	public static final int event_control_disc_joystick_down = 31; // 控制圆盘摇杆按下
	public static final int event_control_disc_joystick_move = 32; // 控制圆盘摇杆移动
	public static final int event_control_disc_joystick_up = 33; // 控制圆盘摇杆抬起
	public static final int event_battle_rotate_to_heading = 34; //转到指定角度事件
	
	// 发送事件
	public static interface ITankEvent {
		void sendEvent(TankEvent e);
		
		void postEvent(TankEvent e);
	}
	/**
	 * Compared against the constants above; nothing here checks that it is one of them.
	 */
	public int eventId;
	/**
	 * May be null; the constructor stores the caller's array itself, so later changes to that
	 * array show through here.
	 */
	public String[] param;
	
	public TankEvent(int id, String[] param) {
		this.eventId = id;
		this.param = param;
	}
	
	/**
	 * True only for ids 30 to 33 (button, joystick down, move, up); every tank, cannon,
	 * caterpillar and battle id returns false.
	 */
	public boolean isControl() {
		return this.eventId == event_control_button || this.eventId == event_control_disc_joystick_down || this.eventId == event_control_disc_joystick_move || this.eventId == event_control_disc_joystick_up;
	}
	
	/**
	 * Needs a Context because the label text comes from string resources; the result has the form
	 * label,id=N and leaves out param.
	 */
	public String toString(Context context) {
		StringBuilder sb = new StringBuilder(context.getString(R.string.tank_game_event));
		sb.append(",id=");
		sb.append(this.eventId);
		return sb.toString();
	}
}
