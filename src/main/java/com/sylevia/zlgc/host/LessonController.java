package com.sylevia.zlgc.host;

import com.sylevia.zlgc.course.CoverParam;
import com.sylevia.zlgc.course.DebugData;
import com.sylevia.zlgc.course.Lesson;

/**
 * Host-side operations for the engine: running and stopping the program, showing lessons, editing
 * the lesson list, and what a running script reports: its end, errors, output, current line,
 * sounds, scores and the screens it opens. The int parameters that pick a lesson are lesson
 * sequence numbers, as the documented methods describe.
 */
public interface LessonController {

	/**
	 * 脚本运行结束
	 * 
	 * @param err
	 *            结束原因，0 为正常结束
	 */
	void scriptFinished(int err);

	/**
	 * 重置全部关卡
	 */
	void resetLessons();

	/**
	 * 开始执行程序
	 */
	void startLesson();

	/**
	 * 停止执行程序
	 */
	void stopLesson();

	/**
	 * 设置当前关卡
	 * 
	 * @param index
	 *            关卡序号
	 * @param lesson
	 *            关卡
	 */
	void setLesson(int index, Lesson lesson);

	/**
	 * 设置关卡的内容
	 */
	void updateLessonDetails(int lessonIndex, Lesson lesson, String titleName,
			String voice, String overView, String coursePath, String texture);

	/**
	 * 脚本出错，code 为错误码，message 为错误信息
	 */
	public void scriptError(int code, final String message);

	/**
	 * 应用扩展参数信息
	 * 
	 * @param info
	 *            扩展参数信息
	 */
	void applyDebugData(DebugData info);

	/**
	 * 播放音乐
	 * 
	 * @param filePath
	 *            音乐文件路径，相对课程目录
	 */
	public void playCourseMusic(String filePath);

	/**
	 * 播放音效
	 */
	public void playCourseSound(String filePath, boolean isZipFile);

	/** 记录关卡得分 */
	public int recordLessonScore(int lesson, int score);

	public void applyCoverParams(CoverParam[] covers);

	// ****************关卡编辑操作******************
	public void removeLesson(int index);

	public void showLineNo(int layerId, int lineNo);

	public void replaceLesson(int i, Lesson lesson);

	public void deleteLesson(final String absolutePath);

	public void swapLessons(int i, int j);

	public void printLog(String msg);

	public void saveLessons();

	public void openScreen(String className);

	// ****************蓝牙与坦克******************
	public void connectBluetooth();

	public void sendBluetoothData(int data);

	/** mode 1: 坦克对战, mode 2: 地图编辑 */
	public void enterCodeTank(int mode, int token);
}
