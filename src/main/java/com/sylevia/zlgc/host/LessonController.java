package com.sylevia.zlgc.host;

import com.sylevia.zlgc.course.CoverParam;
import com.sylevia.zlgc.course.DebugData;
import com.sylevia.zlgc.course.Lesson;

/**
 * Host-side operations on the lesson list: choosing a lesson, running and stopping it, loading,
 * opening, checking and saving lesson files, and editing the list. The int parameters that pick a
 * lesson are lesson sequence numbers, as the documented methods describe.
 */
public interface LessonController {

	/**
	 * 设置当前关卡
	 * 
	 * @param lessonIndex
	 *            关卡序号
	 */
	void selectLesson(int lessonIndex);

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
	 * 设置关卡的标题名，使用lessonIndex来标识关卡
	 */
	public void setLessonName(int lessonIndex, final String titleName);

	/**
	 * 应用扩展参数信息
	 * 
	 * @param info
	 *            扩展参数信息
	 */
	void applyDebugData(DebugData info);

	/**
	 * 加载关卡文件
	 * 
	 * @param filePath
	 *            关卡文件路径
	 */
	public void loadLesson(String filePath);

	/**
	 * 打开关卡文件
	 */
	public void openLesson(String lessonFilePath, boolean isZipFile);

	public int queryLessonIndex(int n, int maxLessonIndex);

	public void applyCoverParams(CoverParam[] covers);

	// ****************关卡编辑操作******************
	public void removeLesson(int index);

	public void moveLesson(int s, int t);

	public void replaceLesson(int i, Lesson lesson);

	public void deleteLesson(final String absolutePath);

	public void swapLessons(int i, int j);

	public void checkLesson(String filePath);

	public void saveLessons();

	public void exportLesson(String path);

	// ****************蓝牙与坦克******************
	public void connectBluetooth();

	public void sendBluetoothData(int data);

	/** mode 1: 坦克对战, mode 2: 地图编辑 */
	public void enterCodeTank(int mode, int token);
}
