/*
 * Integer codes for the robot puzzle: movement modes, directions, tile kinds, instruction ops,
 * error codes and board ids. Lookup methods map a code to its display label, and three constants
 * give the length for each board.
 */
package com.sylevia.zlgc.course;

public final class Const {

	/**
	 * 机器人移动模式 1：自由移动，2：地砖移动
	 */
	public static final int ROBOT_MODE_FREE = 1;
	public static final int ROBOT_MODE_MAP = 2;
	/**
	 * 方向：0：左，1：右，2：上，3：下
	 */
	public static final int ROBOT_LEFT = 0;
	public static final int ROBOT_RIGHT = 1;
	public static final int ROBOT_UP = 2;
	public static final int ROBOT_DOWN = 3;
	
	/**
	 * 地砖类型：1：可过，2：不可过， 3：点亮
	 */
	public static final int TILE_PASS = 1;
	public static final int TILE_NOPASS = 2;
	public static final int TILE_LIGHT = 3;
	
	/**
	 * 指令操作：0：无操作，1：前进，2：左转，3：右转，4：点亮，5：调用f1，6：调用f2
	 */
	public static final int OP_NULL = 0;
	public static final int OP_FORWARD = 1;
	public static final int OP_TURN_LEFT = 2;
	public static final int OP_TURN_RIGHT = 3;
	public static final int OP_LIGHT = 4;
	public static final int OP_F1 = 5;
	public static final int OP_F2 = 6;

	/**
	 * ERR_NULL is the no-error code and maps to an empty string.
	 */
	public static final int ERR_NULL = 0;
	public static final int ERR_STACK = 1;

	/**
	 * Takes a char but switches on int constants, so callers pass the raw code cast to char. For
	 * example (char) 1 yields the stack-overflow text, and any other code yields "".
	 */
	public static final String getErrCode(char err) {
		switch (err) {
		case ERR_STACK:
			return "调用栈溢出";
		default:
			return "";
		}
	}
	
	public static final int BOARD_MAIN = 1;
	public static final int BOARD_F1 = 2;
	public static final int BOARD_F2 = 3;

	/**
	 * Only codes 1, 2 and 3 have names, and anything else returns an empty string.
	 */
	public static final String getBoard(char op) {
		switch (op) {
		case BOARD_MAIN:
			return "main";
		case BOARD_F1:
			return "f1";
		case BOARD_F2:
			return "f2";
		default:
			return "";
		}
	}

	/**
	 * Unlike the other lookups, OP_NULL and unknown codes return null rather than "", so callers
	 * must check for null.
	 */
	public static final String getOp(char op) {
		switch (op) {
		case OP_FORWARD:
			return "前进";
		case OP_TURN_LEFT:
			return "左转";
		case OP_TURN_RIGHT:
			return "右转";
		case OP_LIGHT:
			return "点亮";
		case OP_F1:
			return "调用f1";
		case OP_F2:
			return "调用f2";
		case OP_NULL:
		default:
			return null;
		}
	}

	/**
	 * Lengths for the main, f1 and f2 boards are 12, 5 and 5.
	 */
	public static final int MAIN_LEN = 12;
	public static final int F1_LEN = 5;
	public static final int F2_LEN = 5;
	
}
