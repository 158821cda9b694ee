/*
 * Connects the native library loaded as "zlgc" to the Android host. Native methods run scripts and
 * manage the lesson, while the public Java methods forward requests to the LessonController, to a
 * turtle, printer or tank interface supplied from outside, or work on state kept in this class. A
 * run starts through runLuaScript or runCallbackScript, which set state to 1 and pass the script
 * text to the native runScript; scriptFinish, resetGame or, for the threaded variant, a
 * main-thread post set it back to 0. Each named array holds up to 1000 doubles, with its logical
 * length, capacity and an optional numeric id stored beside it, and the array maps exist only
 * after runLuaScript has run once. createCourse must succeed before resetGame or destroyGame do
 * anything, and UI work that may be reached from other threads goes through a Handler on the main
 * looper.
 */
package com.sylevia.zlgc.jni;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.SparseArray;
import android.widget.Toast;

import com.sylevia.zlgc.host.LessonController;
import com.sylevia.zlgc.course.CallStack;
import com.sylevia.zlgc.course.CoverParam;
import com.sylevia.zlgc.course.DebugData;
import com.sylevia.zlgc.course.DecorateTile;
import com.sylevia.zlgc.course.Layer;
import com.sylevia.zlgc.course.Lesson;
import com.sylevia.zlgc.course.NpcAnimationSet;
import com.sylevia.zlgc.course.Tile;
import com.sylevia.zlgc.course.tank.ICodeTank;
import com.sylevia.zlgc.course.tank.ICreateTank;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Game {
	
	/** @deprecated */
	private static final int max_action_count = 1;
	
	/**
	 * Key into Icodetanks that selects which tank every per-tank codeTank* method acts on.
	 * clearTanks sets it back to 0, while resetGame leaves it unchanged.
	 */
	private int tankId;
	private String tankType;
	private String joystick;
	/**
	 * Left joystick settings, recorded by codeTankSelectJoystick when its token is "left".
	 * resetGame nulls the type and zeroes the id but keeps the two radii.
	 */
	private String joystickLeft;
	private int joystickLeftId;
	private int joystickLeftRadiusOut;
	private int joystickLeftRadiusIn;
	
	private String joystickRight;
	private int joystickRightId;
	private int joystickRightRadiusOut;
	private int joystickRightRadiusIn;
	
	/**
	 * Distinct tool button ids in the order they were first selected. getToolButtons returns this
	 * same list object, so callers see later changes, and resetGame clears it in place.
	 */
	public List<Integer> toolButtons;
	/**
	 * A null value or "primary" makes codeTankGetPlayer report player 1, and any other string
	 * reports player 2.
	 */
	private String player;
	private String mapMode;
	/**
	 * Both flags become true only when setMusicSound receives "close" for their type, and
	 * resetGame sets both back to false.
	 */
	private boolean musicClose;
	private boolean soundClose;
	
	public static final String GAME = "game";
	
	/** @deprecated */
	public static final int GAME_QUIT = 1;
	/** @deprecated */
	public static final int GAME_START = 2;
	/** @deprecated */
	public static final int NPC_DEAD = 3;
	/** @deprecated */
	public static final int NPC_UNDER_ATTACK = 4;
	/** @deprecated */
	public static final int UI_CLICK = 5;
	
	static {
		// Runs once when the class is initialised, so the library is loaded before any native
		// method below can be invoked. If loading fails, an UnsatisfiedLinkError is thrown and the
		// class cannot be used.
		System.loadLibrary("zlgc");
	}
	/**
	 * Set to true by createCourse only when the course file is found. It gates resetGame and
	 * destroyGame, and nothing in this class sets it back to false.
	 */
	private boolean createGameSuccess;

	/**
	 * Creates the toolButtons list here so that resetGame can clear it. The array maps are not
	 * created here; they are built at each runLuaScript call.
	 */
	public Game(Context context,LessonController host) {
		this.context = context;
		this.host = host;
		toolButtons = new ArrayList<Integer>();
	}
	
	/**
	 * Replaced with a new empty list at the start of every runLuaScript call.
	 */
	public List<DebugData> debugDataList;
	/**
	 * Maps an array name to its 1000-slot backing store. The map is null until the first
	 * runLuaScript call, so calling any array method before that dereferences null.
	 */
	private Map<String, double[]> arrayList;
	/**
	 * Uses the same keys as arrayList. Each value is an int[3]: [0] is the logical length, [1] is
	 * the capacity (1000), and [2] is the numeric id used by the int overloads, or 0 when the
	 * array can only be reached by name.
	 */
	private Map<String, int[]> arrayListLength;
    /**
     * LinkedHashMap keeps entries in insertion order for anyone iterating this public map.
     */
    public Map<Integer,NpcAnimationSet> npcAnimationSetList  = new LinkedHashMap<Integer,NpcAnimationSet>();
    public Map<String,NpcAnimationSet> decorateAnimationSetList = new LinkedHashMap<String,NpcAnimationSet>();

	/**
	 * Run state: 0 means idle and 1 means running. The value 2 is only checked, by
	 * runScriptInThread. A run sets this to 1, and scriptFinish, resetGame or the threaded post
	 * set it back to 0.
	 */
	int state;
	/**
	 * Bound to the main looper, so toasts, error reports and animation-end notices posted through
	 * it run on the UI thread whichever thread posts them.
	 */
	Handler handler = new Handler(Looper.getMainLooper());
	Context context;
	LessonController host;
	private Lesson lesson;

	private Runnable runAction = new Runnable() {
		@Override
		public void run() {
		}
	};

	/**
	 * May be null. Every method that uses it checks for null first, posts a toast, logs, and
	 * returns a fallback code, which is 0 or 1 depending on the method.
	 */
	private ICreateTank Icreatetank;
	/**
	 * Keyed by ICodeTank.getId(). Adding a tank whose id is already present replaces the earlier
	 * entry.
	 */
	private SparseArray<ICodeTank> Icodetanks = new SparseArray<ICodeTank>();
	private ILuaNotifyListener luaListener;
	/**
	 * Holds the last animation name that playNpcAnimation found missing. Later misses overwrite
	 * it, and nothing here clears it.
	 */
	private String notExistAnimationName;
	
	public void setLuaNotifyListener(ILuaNotifyListener listener) {
		luaListener = listener;
	}
	
	/**
	 * @deprecated
	 */
	private void addAction(String name) {
	}
	
	  /**
	   * Forwards the three values to the listener when one is set; otherwise the call does
	   * nothing.
	   */
	  public void drawingRectNotify(int mode, int row, int col){
		  if (luaListener != null) {
			  luaListener.onRectNotify(mode, row, col);
		  }
	  }

    public void decorateAnimationNotify(int mode,int row,int col, int slotId){
      if(luaListener != null){
          luaListener.onDecorateAnimationNotify(mode, row,col, slotId);
      }
    }
	
	private void printLayer(Lesson lesson, int layer) {
	}
	
	private void printDlg(Lesson lesson) {
	}
	
	private void printNpc(Lesson lesson) {
	}
	
	/**
	 * @deprecated
	 */
	public int npcForward1() {
		addAction("forward");
		return 1;
	}

	/**
	 * @deprecated
	 */
	public int npcDestroyBlock1() {
		addAction("destroy");
		return 1;
	}
	
	/**
	 * @deprecated
	 */
	public double npcMove(int n, double step) {
		return step;
	}
	
	/**
	 * @deprecated
	 */
	public int npcForward() {
		return 1;
	}
	
	/**
	 * @deprecated
	 */
	public int npcTurnLeft() {
		return 1;
	}
	
	/**
	 * @deprecated
	 */
	public int npcTurnRight() {
		return 1;
	}
	
	/**
	 * @deprecated
	 */
	public int npcDestroyBlock() {
		return 1;
	}
	
	/**
	 * @deprecated
	 */
	public int npcTurnLeft1() {
		addAction("turnLeft");
		return 1;
	}
	
	/**
	 * 向右旋转一格
	 * @deprecated
	 * @return
	 */
	public int npcTurnRight1() {
		addAction("turnRight");
		return 1;
	}
	
	/**
	 * Returns whatever host.recordLessonScore returns, unchanged.
	 */
	public int lessonScore(int lesson, int score) {
		return host.recordLessonScore(lesson, score);
	}
	
	/**
	 * Loads the lesson from the JSON file at path. If loading yields null or a lesson with id 0, a
	 * default Lesson with id 1 and mode 1 is used instead, so the host never receives null. The
	 * host is then updated, given the lesson in the slot, has it replaced there, and saves, with
	 * saving last so the stored data includes these updates. Returns 1 in every case, including
	 * the fallback.
	 */
	public int configLesson(int lessonIndex, int slot, String lessonTitle, String lessonAuthor, String lessonExplain, 
			String lessonAnswer, String path, String flag) {
		lesson = Lesson.jsonFileToObject(path);
		
		if(lesson == null || lesson.id == 0){
			Log.i(GAME, "java : configLesson(...) fail");
			lesson = new Lesson();
			lesson.id = 1;
			lesson.mode = 1;
		}
		
		host.updateLessonDetails(lessonIndex, lesson, lessonTitle, lessonAuthor, lessonExplain, lessonAnswer, flag);
		host.setLesson(slot, lesson);
		host.replaceLesson(slot, lesson);
		host.saveLessons();
		return 1;
	}
	

	/**
	 * @deprecated
	 */
	public int configBlocks(int lessonId) {
		Log.i(GAME, "java config blocks, lesson = " + lessonId);
		return 1;
	}
	

	/**
	 * @deprecated
	 */
	public int configUsedBlocks(int lessonId) {
		Log.i(GAME, "java config used blocks, lesson = " + lessonId);
		return 1;
	}
	
	/**
	 * @deprecated
	 */
	public int drawGame() {
		Log.i(GAME, "java draw game...ok");
		return 1;
	}
	
	/**
	 * Logs the lesson's id, mode, row and column, which requires gameState to be non-null, and
	 * then makes it the current lesson used by the tile and animation methods.
	 */
	public int drawGame_NoUse(Lesson gameState) {
		Log.i(GAME, "java draw game...");
		Log.i(GAME, "========================");
		Log.i(GAME, String.format("id = %d, mode = %d, row = %d, col = %d", gameState.id, gameState.mode, gameState.row, gameState.col));
		Log.i(GAME, "------------------------");
		printNpc(gameState);
		Log.i(GAME, "------------------------");
		printDlg(gameState);
		Log.i(GAME, "========================");
		this.lesson = gameState;
		return 1;
	}
	
	/**
	 * @deprecated
	 */
	public int startGame() {
	Log.i(GAME, "java start game");
		return 0;
	}
	
	/**
	 * @deprecated
	 */
	public int quitGame() {

		Log.i(GAME, "java quit game");
		return 0;
	}
	
	/**
	 * Passes type straight to host.deleteLesson and does nothing else.
	 */
	public void showGuide(String type) {
		host.deleteLesson(type);
	}

	
	public int startActivity(String name) {
		host.openScreen(name);
		
		return 0;
	}
	
	public int BTconnect() {
		host.connectBluetooth();
		return 0;
	}
	
	/**
	 * The double-to-int cast truncates toward zero, so 3.9 is sent as 3 and -2.7 as -2. NaN
	 * becomes 0, and values outside the int range saturate to Integer.MIN_VALUE or MAX_VALUE.
	 */
	public int BTsendData(double data) {
		host.sendBluetoothData((int) data);
		return 0;
	}
	
	/**
	 * This method and every turtle* method after it dereference turtle without a null check, so
	 * setTurtle must be called first. Each returns the implementation's result unchanged.
	 */
	public int turtleBkgColor(int color) {
		return turtle.turtleBkgColor(color);
	}
	
	public int turtleCheckTaskSuccess() {
		return turtle.checkTaskSuccess();
	}

	public int turtlePenWidth(float width) {
		return turtle.turtlePenWidth(width);
	}

	public int turtleForward(double distance, int actionType) {
		return turtle.turtleForward(distance, actionType);
	}
	
	public int turtleTurn(int dir, double angle, int actionType) {
		return turtle.turtleTurn(dir, angle, actionType);
	}

	public int turtleRotate(double angle, int actionType) {
		return turtle.turtleRotate(angle, actionType);
	}
	
	public int turtlePenState(int wSta) {
		return turtle.turtlePenState(wSta);
	}
	
	public int turtleVisible(int flag) {
		return turtle.turtleVisible(flag);
	}
	
	public int turtlePenColor(int color) {
		return turtle.turtlePenColor(color);
	}
	
	public int turtleReset() {
		return turtle.turtleReset();
	}
	
	public int turtleHome() {
		return turtle.turtleHome();
	}
	
	
	public int turtleRightNowStart() {
		return turtle.startRightNow();
	}
	public int turtleRightNowStop() {
		return turtle.stopRightNow();
	}
	
	/**
	 * Does not block the caller. It schedules the shared animation-end notice with npc 0, name 0
	 * and "waiting" after time milliseconds and returns 0 at once. A time of 0 posts the notice
	 * without delay.
	 */
	public int waiting(int time) {
		postAnimationEnd(0, 0, "waiting", time);

		return 0;
	}
	
	/**
	 * A single runnable reused by every postAnimationEnd call. Its fields are read when it runs,
	 * not when it is posted, so a notice still queued when another post arrives reports the newer
	 * values.
	 */
	private WaitingRunnable animationEnd = new WaitingRunnable(this);

	/** 在主线程中（可延时）通知动画结束 */
	private void postAnimationEnd(int npcId, int npcName, String animationName, long delay) {
		animationEnd.npcId = npcId;
		animationEnd.npcName = npcName;
		animationEnd.animationName = animationName;
		if (delay == 0L) {
			handler.post(animationEnd);
		} else {
			handler.postDelayed(animationEnd, delay);
		}
	}

	public native int createFunction(String name, String args, String body);
	
	/**
	 * Called by runScriptWithExtra, which prepends an extra line, and by runScriptInThread, which
	 * passes the text unchanged on a worker thread.
	 */
	public native void runScript(String scriptText, int arg);
	
	/**
	 * createCourse calls this with the course directory and the file name with its extension
	 * removed.
	 */
	public native void initGame(String binPath, String cachePath, int arg);

	/**
	 * WaitingRunnable calls this on the main thread, passing its npcId as toolId, its npcName as
	 * npcId, and its animationName as type.
	 */
	public native void animationEnd(int toolId, int npcId, String type);

	public native void fireEvent(int x);

	public native int dialogClick(int index);
	
	/**
	 * resetGame calls this with 1 before it resets the lesson.
	 */
	public native void quitScript(int x);

	public native String unimplementedStringFromJNI();

	public native int beforeRender(long arg);
	
	/**
	 * Reached only through destroyGame, after pending handler work has been removed.
	 */
	public native void uninitGame();

	public native String stringFromJNI();
	
	public native int selectLesson(int lessonId);
	
	public native CoverParam[] getCoverParam();
	
	public native void requestPromptDialog(int controller);
	
	public native String[] getDecorateAnimation(int brushTargetId,int cursorId, int row, int col, int sceneCursorId, int[] segment);
	
	public native String getNpcAnimation(int npcId, int row, int col, int[] segment);

  public native DecorateTile[] getDecorateTile(int brushTargetId, int[] segment);
	
	/**
	 * resetGame calls this after the Java lesson is reset and the listener is notified.
	 */
	public native void resetLesson();
	
	/**
	 * Logs on the calling thread, then passes code and err to host.scriptError on the main thread.
	 * Both are final so the posted runnable can capture them. Returns 0 in every case.
	 */
	public int postException(final int code, final String err) {
		Log.i(GAME, "收到异常：" + err);
		handler.post(new Runnable() {
			@Override
			public void run() {
				host.scriptError(code, err);
			}
		});
		return 0;
	}

	/**
	 * Starts only when state is 0. Unlike runLuaScript, it keeps the existing arrays and debug
	 * list. A call made while busy is dropped with only a log line; it is not queued.
	 */
	public void runCallbackScript(String script, int arg) {
		if (state == 0) {
			state = 1;
			runScriptWithExtra(script, arg);
		} else {
			Log.i(GAME, "Game.runCallbackScript() 正在运行中");
		}
	}

	/**
	 * Replaces the array maps and the debug list with empty ones, so arrays from the previous run
	 * are gone. state is set to 1 before the script starts, so a second call during the run takes
	 * the busy branch. That branch shows a Toast, which needs a thread with a Looper, such as the
	 * main thread.
	 */
	public void runLuaScript(String luaScript, int arg) {
		if (state == 0) {
			arrayList = new HashMap<String, double[]>();
			arrayListLength = new HashMap<String, int[]>();
			debugDataList = new ArrayList<>();
			state = 1;
			runScriptWithExtra(luaScript, arg);
		} else {
			Toast.makeText(context, "正在运行中", Toast.LENGTH_SHORT).show();
		}
	}
	
	/** 
	 * 子线程中运行
	 * @deprecated
	 */
	public void runScriptInThread(final String luaScript) {
		if (state == 1) {
			Toast.makeText(context, "正在执行中", Toast.LENGTH_SHORT).show();
			return;
		} else if (state == 2) {
			Toast.makeText(context, "正在重置中", Toast.LENGTH_SHORT).show();
			return;
		}
		
		state = 1;
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				runScript(luaScript, 0);
				handler.post(new Runnable() {
					@Override
					public void run() {
						state = 0;
						Log.i(GAME, "runScript finish");
					}
				});
			}
		}).start();
	}
	

	private void runScriptWithExtra(String luaScript, int arg) {
		CallStack.getInstance().clear();

		String wrapScript = "_post_exception = 0 \n" + luaScript;
		runScript(wrapScript, arg);
	}
	
	private static String scriptFinishInfo(int code) {
		String info;
		switch (code) {
			case -2:
				info = "数组越界访问";
				break;
			case -1:
				info = "return指令";
				break;
			case 0:
				info = "自然结束";
				break;
			case 1:
				info = "重置";
				break;
			case 2:
				info = "掉水里";
				break;
			case 3:
				info = "掉熔岩";
				break;
			case 4:
				info = "动画不存在";
				break;
			case 5:
				info = "碰到creeper";
				break;
			case 6:
				info = "切换lesson";
				break;
			default:
				info = "未知";
				break;
		}
		return info;
	}
	
	/**
	 * Does nothing until createCourse has succeeded. lesson must already be set, because
	 * lesson.reset() is called without a null check. The order is: stop the script, mark the state
	 * idle, reset the Java lesson, notify the listener, reset the native lesson, then clear the
	 * tank selection fields. Joystick radii, tankId and the array maps are kept.
	 */
	public void resetGame() {
		if (!createGameSuccess)
			return;
		
		quitScript(1);
		state = 0;
		
		lesson.reset();
		if (luaListener != null) {
			luaListener.onResetNotify();
		}
		resetLesson();
		
		tankType = null;
		joystick = null;
		player = null;
		mapMode = null;
		joystickRight = null;
		joystickLeft = null;
		joystickRightId = 0;
		joystickLeftId = 0;
		toolButtons.clear();
		Icodetanks.clear();
		musicClose = false;
		soundClose = false;
	}

    public int setNpcLayer(int layer, int npcId, int newHeight, int animulSpeed, int moveSpeed) {
        return 0;
    }

    /**
	 * 调用完了，修改状态忙碌状态为闲
	 */
	public void scriptFinish(int err) {
		state = 0;
		host.scriptFinished(err);
	}
	
	/**
	 * Shows the toast directly on the calling thread instead of posting it through handler, so
	 * this method needs a thread with a Looper.
	 */
	public void hostConsoleLog(String str) {
		Toast.makeText(context, str, Toast.LENGTH_SHORT).show();;
	}

	public int playMusic(String fileName){
		host.playCourseMusic(fileName);
		
		return 1;
	}

	/** 播放 NPC 动画：
	 *  returnValue 为 1：正常播放
	 *  returnValue 为 0：动画不存在，只记录动画名字
	 *  */
	public int playNpcAnimation(int npcId, int toolId, String animationName){
		int returnValue = 1;
		if (!lesson.existAnimationName(npcId,animationName)){
			notExistAnimationName = animationName;
			returnValue = 0;
		}
		return returnValue;
	}


	private ITurtle turtle;
	public void setTurtle(ITurtle turtle) {
		this.turtle = turtle;
	}
	
	/**
	 * Null until setPrinter is called. Every printer* method below dereferences it without a
	 * check.
	 */
	private IPrinter Iprinter;
	public void setPrinter(IPrinter printer) {
		Iprinter = printer;
	}

	/**
	 * Each printer* method passes its arguments straight to Iprinter and returns its result
	 * unchanged.
	 */
	public int printerGetPrintParam(int param) {
		return Iprinter.printerGetPrintParam(param);
	}
	
	public int printerReset() {
		return Iprinter.printerReset();
	}
	
	public int printerSelectPaper(int paper) {
		return Iprinter.printerSelectPaper(paper);
	}
	
	public int printerScanPixel() {
		return Iprinter.printerScanPixel();
	}
	
	public int printerPrintPixel(int scanValue) {
		return Iprinter.printerPrintPixel(scanValue);
	}
	
	public int printerMoveColumn(int x) {
		return Iprinter.printerMoveColumn(x);
	}
	
	public int printerMoveLine(int y) {
		return Iprinter.printerMoveLine(y);
	}
	
	public int printerDrawGrid(int pencode) {
		return Iprinter.printerDrawGrid(pencode);
	}
	
	public int printerSelectPicture(String pic, int x, int y) {
		return Iprinter.printerSelectPicture(pic, x, y);
	}
	
	public int printerSetPrintPixelSize(int width, int height) {
		return Iprinter.printerSetPrintPixelSize(width, height);
	}
	
	public int printerGetPictureParam(String pic, int param) {
		return Iprinter.printerGetPictureParam(pic, param);
	}
	
	
	/** 显示弹窗 */
	public int showDialog(CoverParam[] coverParams){

		host.applyCoverParams(coverParams);
        return 0;
	}
	
	/**
	 * Removes one trailing ".lua" (4 characters) or ".mc" (3 characters), checking ".lua" first.
	 * For example, "intro.lua" becomes "intro", "a.mc" becomes "a", and "notes.txt" is returned
	 * unchanged.
	 */
	private String cut(String str){
		if(str.endsWith(".lua")){
			return str.substring(0, str.length() - 4);
		} else if (str.endsWith(".mc")) {
			return str.substring(0, str.length() - 3);
		}
		return str;
	}
	
	/**
	 * Pushes onto the process-wide CallStack singleton. Pushes pair with callStackPop, and
	 * runScriptWithExtra clears the stack at the start of each run.
	 */
	public int callStackPush(final String lessonName,final int lineNo){
		CallStack.getInstance().push(lessonName,lineNo);
		return 0;
	}

	public int callStackPop(){
		CallStack.getInstance().pop();
		return 0;
	}
	
	/**
	 * 显示调试数据
	 *  levels 1.变量
	 *         2.数组
	 * @param name
	 * @param value
	 * @return
	 */
	public int watchVariable(String name,String value){
		Log.i(GAME, "watch variable : " + name + " = " + value);
		try {
			double d = Double.parseDouble(value);
			if (Math.abs(d - (int)d) < 1e-9) {
				value = ((int)d) + "";
			}
		} catch (NumberFormatException e) { }
		DebugData debugData = new DebugData(1, "变量：" + name, value);
		host.applyDebugData(debugData);
		return 0;
	}


	/**
	 * a[i] = 2;
	 * @param arrayIndex
	 * @param value
	 * @return
	 */
	public int arraySet(int arrayIndex, int i, double value) {
		String arrayName = findArrayById(arrayIndex);
		if (arrayName != null) {
			return arraySet(arrayName, i, value);
		}
		return -2;
	}

	/**
	 * a[i] = 2;
	 * @param arrayName
	 * @param i
	 * @param value
	 * @return
	 */
	public int arraySet(String arrayName, int i, double value) {
		double[] nums = arrayList.get(arrayName);
		int[] arrayLength = arrayListLength.get(arrayName);
		if (nums == null || arrayLength[0] <= i || i <= -1) {
			return -2;
		}
		nums[i] = value;
		return 0;
	}

	/**
	 * 创建数组
	 * @param id = 0全局可见 , 否则，查询相同id存在不，已存在则不记录id
	 */
	public int arrayCreate(int id) {
		String arrayName = id + "";
		double[] nums = arrayList.get(arrayName);
		int[] arrayLength;
		if (nums == null) {
			nums = new double[1000];
			arrayList.put(arrayName, nums);
			boolean idTaken = id == 0 ? true : arrayIdExist(id);
			arrayListLength.put(arrayName, new int[]{0, nums.length,( idTaken ? 0 : id)});
		} else {
			arrayLength = arrayListLength.get(arrayName);
			arrayLength[0] = 0;
		}
		return 0;
	}

	/**
	 * 创建数组
	 * @param arrayName
	 * id = 0为全局可见，否则根据id设置可见
	 * 判断id是否存在的方法：
	 * 第一步：遍历arrayListLength 的value值的第三个数arrayLength[2]
	 * 第二步：如果找到等于id的，则存在，否则不存在
	 * @return 0sucessful
	 */
	public int arrayCreate(String arrayName, int id) {
		double[] nums = arrayList.get(arrayName);
		int[] arrayLength;
		if (nums == null) {
			nums = new double[1000];
			arrayList.put(arrayName, nums);
			boolean idTaken = id == 0 ? true : arrayIdExist(id);
			arrayListLength.put(arrayName, new int[]{0, nums.length,( idTaken ? 0 : id)});
		} else {
			arrayLength = arrayListLength.get(arrayName);
			arrayLength[0] = 0;
		}
		return 0;
	}

	/**
	 * Linear scan over every array's stored id (slot [2]). Callers never pass 0 here, because 0 is
	 * shared by every array that has no id.
	 */
	private boolean arrayIdExist(int id) {
		boolean exist = false;
		for (Map.Entry<String, int[]> entry : arrayListLength.entrySet()) {
			if (entry.getValue()[2] == id) {
				exist = true;
				break;
			}
		}
		return exist;
	}
	
	/**
	 * 根据id查找数组名
	 * @param id
	 * @return arrayName (不存就是null)
	 */	
	private String findArrayById(int id) {
		String arrayName = null;
		if (id == 0) {
			return null;
		}
		for (Map.Entry<String, int[]> entry : arrayListLength.entrySet()) {
			if (entry.getValue()[2] == id) {
				arrayName = entry.getKey();
				break;
			}
		}
		return arrayName;
	}
	
	/**
	 * 删除数组中第i个元素
	 * @param arrayIndex
	 * @return 0sucess
	 */
	public int arrayDel(int arrayIndex, int i) {
		String arrayName = findArrayById(arrayIndex);
		if (arrayName != null) {
			return arrayDel(arrayName, i);
		}
		return 1;
	}

	/**
	 * Shifts the later elements one slot left and shortens the length. For example, [4,5,6] with i
	 * = 1 becomes [4,6] with length 2; slot 2 still holds 6 but is out of range. A missing array
	 * or out-of-range index changes nothing, and 0 is returned either way.
	 */
	public int arrayDel(String arrayName, int i) {
		double[] nums = arrayList.get(arrayName);
		int[] arrayLength = arrayListLength.get(arrayName);
		if (nums != null && arrayLength[0] > i && i > -1) {
			if (i + 1 < arrayLength[0]) {
				for (int j = i + 1; j < arrayLength[0]; j ++) {
					nums[j - 1] = nums[j];
				}
			}
			arrayLength[0] --;
		}
		return 0;
	}
	
	/**
	 * 在index上插入value
	 * 举例：
	 * i. length = 3, index = 3
	 * ii.length = 5, index = 3
	 * then shift backwards by index
	 * @param arrayIndex
	 * @param index
	 * @param value
	 * @return
	 */
	public int arrayInsert(int arrayIndex, int index, double value) {
		String arrayName = findArrayById(arrayIndex);
		if (arrayName != null) {
			return arrayInsert(arrayName, index, value);
		}
		return -2;
	}

	/**
	 * 在index上插入value
	 * 举例：
	 * i. length = 3, index = 3
	 * ii.length = 5, index = 3
	 * then shift backwards by index
	 * @param arrayName
	 * @param index
	 * @param value
	 * @return
	 */
	public int arrayInsert(String arrayName, int index, double value) {
		double[] nums = arrayList.get(arrayName);
		int[] arrayLength = arrayListLength.get(arrayName);
		if (nums == null || index <= -1 || arrayLength[0] >= arrayLength[1] || index > arrayLength[0]) {
			return -2;
		}
		if (index < arrayLength[0]) {
			for (int i = arrayLength[0] - 1; i >= index; i --) {
				nums[i + 1] = nums[i];
			}
		}
		nums[index] = value;
		arrayLength[0] ++;
		return 0;
	}

	/**
	 * 获取数组对应id的长度
	 * @param id
	 * @return
	 */
	public int arrayLength(int id) {
		String arrayName = findArrayById(id);
		if (arrayName != null) {
			return arrayLength(arrayName);
		}
		return -1;
		
	}
	
	public int arrayLength(String arrayName) {
		double[] nums = arrayList.get(arrayName);
		if (nums == null) {
			return 0;
		}
		return arrayListLength.get(arrayName)[0];
	}

	/**
	 * 获取第i个数值
	 * @param id
	 * @param i
	 * @return 不存在时返回0.0
	 */
	public double arrayGet(int id, int i) {
		String arrayName = findArrayById(id);
		if (arrayName != null) {
			return arrayGet(arrayName, i);
		}
		return 0.0f;
		
	}

	public double arrayGet(String arrayName, int i) {
		double[] nums = arrayList.get(arrayName);
		int[] arrayLength = arrayListLength.get(arrayName);
		if (nums == null || arrayLength[0] <= i || i <= -1) {
			return 0.0f;
		}
		return nums[i];
	}

	
	/**
	 * 添加数组值
	 * @param arrayIndex
	 * @param num
	 * @return 0sucessful
	 */
	public int arrayAdd(int arrayIndex, double num) {
		String arrayName = findArrayById(arrayIndex);
		if (arrayName != null) {
			return arrayAdd(arrayName, num);
		}
		return 1;
	}
	
	/**
	 * Appends at the current length. Once 1000 values are stored, further values are dropped
	 * without notice and 0 is still returned.
	 */
	public int arrayAdd(String arrayName, double num) {
		double[] nums = arrayList.get(arrayName);
		int[] arrayLength = arrayListLength.get(arrayName);
		if (nums != null && arrayLength[0] < arrayLength[1]) {
			nums[arrayLength[0]] = num;
			arrayLength[0] ++;
		}
		return 0;
	}
	
	
	public int watchArray(int id) {
		String arrayName = findArrayById(id);
		if (arrayName != null) {
			return watchArray(arrayName);
		}
		return 0;
	}

	/**
	 * Renders only elements inside the logical length, with whole numbers shown as ints: [1.0,
	 * 2.5, 3.0] becomes "1, 2.5, 3", with no separator after the last element. An empty array
	 * still sends an empty string at level 2, while a missing array sends nothing.
	 */
	public int watchArray(String arrayName) {
		Log.i(GAME, "watch array : " + arrayName);
		double[] nums = arrayList.get(arrayName);
		int[] arrayLength;
		if (nums != null) {
			arrayLength = arrayListLength.get(arrayName);
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < arrayLength[0]; i ++) {
				sb.append((Math.abs(nums[i] - (int)nums[i]) < 1e-9) ? (((int)nums[i]) + "") : (nums[i] + ""));
				if (i != arrayLength[0] - 1) {
					sb.append(", ");
				}
			}
			String arrayValue = sb.toString();
			Log.i(GAME, arrayName + " length = " + arrayLength[0] + " [ " + arrayValue + " ]");
			DebugData debugData = new DebugData(2, "数组：" + arrayName, arrayValue);
			host.applyDebugData(debugData);
		}
		return 0;
	}

	public int printLog(String msg) {
		host.printLog(msg);
		return 0;
	}

	public int echoLineNo(int layerId, int lineNo) {
		host.showLineNo(layerId, lineNo);
		return 0;
	}
	
	/**
	 * Passes false as the host's second argument and returns 1 in every case.
	 */
	public int playSound(String str) {
		host.playCourseSound(str, false);
		return 1;
	}

	/**
	 * Type 1 sets the music flag, type 2 sets the sound flag, and other types change nothing. Any
	 * str other than "close", including null, sets the flag to false.
	 */
	public int setMusicSound(int type, String str) {
		if (type == 1) {
			musicClose = "close".equals(str);
		} else if (type == 2) {
			soundClose = "close".equals(str);
		}
		return 0;
	}
	
	/** flag 为 1 时新建瓦片，否则在原瓦片副本上叠加 */
	public int addTile(int flag, int num1,
					   int num2, int layerId, int row, int col, int _for) {
		if (lesson != null) {
			Layer layer = lesson.layerList.get(layerId - 1);
			int index = row * lesson.col + col;
			Tile currTile = layer.getTileList().remove(index);
			layer.insertCacheTileList(index, currTile);
			if (flag == 1) {
				Tile newTile = new Tile(num1,num2);
				layer.getTileList().add(index, newTile);
			} else {
				Tile newTile = currTile.copy().reset();
				newTile.add(num1, 0, num2);
				layer.getTileList().add(index, newTile);
			}
            Log.i(GAME, String.format("java : addTile(...) layerId=%d, r=%d, c=%d", layerId, row, col));

			return 0;
        }
        return 1;
    }
	
	/** 清除瓦片 */
	public int clearTile(int layerId, int row, int col, int _for){
			if (lesson != null) {
				Layer layer = lesson.layerList.get(layerId - 1);
				int index = row * lesson.col + col;
                Tile currTile = layer.getTileList().remove(index);
                layer.insertCacheTileList(index, currTile);
                layer.getTileList().add(index, new Tile());
                Log.i(GAME, String.format("java : clearTile(...)  layerId=%d, r=%d, c=%d", layerId, row, col));

				return 0;
            }
			
			return 1;
	}

	
	public int codeTankSetPlayer(String player) {
		this.player = player;
		Log.i(GAME, "set player:" + player);
		return 0;
	}
	
	
	/**
	 * Shows the pattern shared by every Icreatetank method: the toast is posted to the main
	 * thread, so it appears whichever thread calls, and a fallback code is returned. Here the
	 * fallback is 1.
	 */
	public int codeTankGetSize(String objType, int tankId) {
		if (Icreatetank == null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, "ICreateTank not exist", Toast.LENGTH_SHORT).show();
				}
			});
			Log.i(GAME, "ICreateTank未设置");
			return 1;
		}
		return Icreatetank.codeTankGetSize(objType, tankId);
	}
	
	public int codeTankGetCurrentTankId() {
		return tankId;
	}

	public void setCurrentCodeTank(int id) {
		tankId = id;
	}

	/**
	 * SparseArray.get returns null for an id with no registered tank, which each per-tank method
	 * checks before using the result.
	 */
	public ICodeTank getCurrentCodeTank() {
		return Icodetanks.get(tankId);
	}

	public void clearTanks() {
		Icodetanks.clear();
		tankId = 0;
	}
	
	public int codeTankBar(int token, String type, String content) {
		if (Icreatetank == null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, "ICreateTank not exist", Toast.LENGTH_SHORT).show();;
				}
			});
			Log.i(GAME, "ICreateTank未设置");
			return 1;
		}
		Icreatetank.codeTankBar(token, type, content);
		return 0;
	}
	
	/**
	 * Side "right" maps to 1 and any other string maps to -1. Returns 0 when there is no current
	 * tank.
	 */
	public int codeTankGetCaterState(String type) {
		ICodeTank curCodeTank = getCurrentCodeTank();
		if (curCodeTank == null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, "no current tank", Toast.LENGTH_SHORT).show();
				}
			});
			Log.i(GAME, "未设置当前坦克ID");
			return 0;
		}
		return curCodeTank.getCaterState(type.equals("right") ? 1 : -1);
	}

	/**
	 * Mode 1 enters with the given token, while codeTankEnterMapEditor uses mode 2 with token 0.
	 */
	public int codeTankEnter(int token) {
		host.enterCodeTank(1, token);
		return 0;
	}

	public int codeTankEnterMapEditor() {
		host.enterCodeTank(2, 0);
		return 0;
	}

	public int codeTankExit(int token) {
		if (Icreatetank == null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, "ICreateTank not exist", Toast.LENGTH_SHORT).show();;
				}
			});
			Log.i(GAME, "ICreateTank未设置");
			return 0;
		}
		return Icreatetank.codeTankExit(token);
	}

	public int codeTankGetPlayer() {
		return (player == null || player.equals("primary")) ? 1 : 2;
	}
	
	public int codeTankCannonRotate(final float angle) {
		ICodeTank curCodeTank = getCurrentCodeTank();
		if (curCodeTank == null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, "no current tank", Toast.LENGTH_SHORT).show();
				}
			});
			Log.i(GAME, "未设置当前坦克ID");
			return 0;
		}
		return curCodeTank.cannonRotate(angle);
	}

	public int codeTankCannonFire() {
		ICodeTank curCodeTank = getCurrentCodeTank();
		if (curCodeTank == null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, "no current tank", Toast.LENGTH_SHORT).show();
				}
			});
			Log.i(GAME, "未设置当前坦克ID");
			return 0;
		}
		curCodeTank.cannonFire();
		return 0;
	}

	/**
	 * "back" maps to -1, "stop" to 0, and any other action to 1. The track is "right" (1) or
	 * otherwise -1. Returns -1 when no tank is selected and 0 after setting the state.
	 */
	public int codeTankMove(String type, String action) {
		ICodeTank curCodeTank = getCurrentCodeTank();
		if (curCodeTank == null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, "no current tank", Toast.LENGTH_SHORT).show();
				}
			});
			Log.i(GAME, "未设置当前坦克ID");
			return -1;
		}
		int state = 0;
		// back:-1, stop:0, 其他:1
		if (action.equals("back")) {
			state = -1;
		} else if (action.equals("stop")) {
			state = 0;
		} else {
			state = 1;
		}
		curCodeTank.setCaterState(type.equals("right") ? 1 : -1, state);
		return 0;
	}
	/**
	 * Speed unit codes: "ms" is 2, "pf" is 3, and any other string is 1. The same mapping is used
	 * by the two getter methods below.
	 */
	public int codeTankSetCaterSpeed(String leftORRight, float speed, String type) {
		ICodeTank curCodeTank = getCurrentCodeTank();
		if (curCodeTank == null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, "no current tank", Toast.LENGTH_SHORT).show();
				}
			});
			Log.i(GAME, "未设置当前坦克ID");
			return -1;
		}
		int unit;
		if (type.equals("ms")) {
			unit = 2;
		} else if (type.equals("pf")) {
			unit = 3;
		} else {
			unit = 1;
		}
		curCodeTank.setCaterSpeed(leftORRight.equals("right") ? 1 : -1, speed, unit);
		return 0;
	}

	public float codeTankGetCaterSpeed(String leftORRight, String type) {
		ICodeTank curCodeTank = getCurrentCodeTank();
		if (curCodeTank == null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, "no current tank", Toast.LENGTH_SHORT).show();
				}
			});
			Log.i(GAME, "未设置当前坦克ID");
			return 0;
		}
		int unit;
		if (type.equals("ms")) {
			unit = 2;
		} else if (type.equals("pf")) {
			unit = 3;
		} else {
			unit = 1;
		}
		return curCodeTank.getCaterSpeed(leftORRight.equals("right") ? 1 : -1, unit);
	}

	public float codeTankGetCaterSpeedMax(String type) {
		ICodeTank curCodeTank = getCurrentCodeTank();
		if (curCodeTank == null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, "no current tank", Toast.LENGTH_SHORT).show();
				}
			});
			Log.i(GAME, "未设置当前坦克ID");
			return 0;
		}
		int unit;
		if (type.equals("ms")) {
			unit = 2;
		} else if (type.equals("pf")) {
			unit = 3;
		} else {
			unit = 1;
		}
		return curCodeTank.getCaterSpeedMax(unit);
	}
	
	/**
	 * Returns 1 when no tank is selected, unlike most per-tank methods, which return 0 in that
	 * case.
	 */
	public int codeTankSetHeading(float heading) {
		ICodeTank curCodeTank = getCurrentCodeTank();
		if (curCodeTank == null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, "no current tank", Toast.LENGTH_SHORT).show();
				}
			});
			Log.i(GAME, "未设置当前坦克ID");
			return 1;
		}
		curCodeTank.setTankHeading(heading);
		return 0;
	}

	public int codeTankGetView() {
		ICodeTank curCodeTank = getCurrentCodeTank();
		if (curCodeTank == null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, "no current tank", Toast.LENGTH_SHORT).show();
				}
			});
			Log.i(GAME, "未设置当前坦克ID");
			return 0;
		}
		return curCodeTank.getViewMode();
	}

	public float codeTankGetHeading() {
		ICodeTank curCodeTank = getCurrentCodeTank();
		if (curCodeTank == null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, "no current tank", Toast.LENGTH_SHORT).show();
				}
			});
			Log.i(GAME, "未设置当前坦克ID");
			return 0;
		}
		return curCodeTank.getTankHeading(true);
	}

	public float codeTankGetCannonAngle() {
		ICodeTank curCodeTank = getCurrentCodeTank();
		if (curCodeTank == null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, "no current tank", Toast.LENGTH_SHORT).show();
				}
			});
			Log.i(GAME, "未设置当前坦克ID");
			return 0;
		}
		return curCodeTank.getCannonAngle();
	}

	/**
	 * Adds 1 to the tank's type, so type 0 is reported as 1. The 0 returned when no tank is
	 * selected therefore differs from every tank whose type is 0 or more.
	 */
	public int codeTankGetType() {
		ICodeTank curCodeTank = getCurrentCodeTank();
		if (curCodeTank == null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, "no current tank", Toast.LENGTH_SHORT).show();;
				}
			});
			Log.i(GAME, "未设置当前坦克ID");
			return 0;
		}
		return curCodeTank.getTankType() + 1;
	}

	public int codeTankSetCurrentTankId(int id) {
		setCurrentCodeTank(id);
		return 0;
	}
	
	/**
	 * Only "open" and "close" act; any other op does nothing. 0 is returned in all cases.
	 */
	public int codeTankRadar(String op) {
		ICodeTank curCodeTank = getCurrentCodeTank();
		if (curCodeTank == null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, "no current tank", Toast.LENGTH_SHORT).show();
				}
			});
			Log.i(GAME, "未设置当前坦克ID");
			return 0;
		}
		if ("open".equals(op))
			curCodeTank.openRadar();
		else if ("close".equals(op))
			curCodeTank.closeRadar();
		return 0;
	}

	public int codeTankGetData(String sort, String type, String order) {
		ICodeTank curCodeTank = getCurrentCodeTank();
		if (curCodeTank == null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, "no current tank", Toast.LENGTH_SHORT).show();
				}
			});
			Log.i(GAME, "未设置当前坦克ID");
			return 0;
		}
		return 0;
	}

	public int codeTankSetToPlayerTank(int id) {
		if (Icreatetank == null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, "ICreateTank not exist", Toast.LENGTH_SHORT).show();
				}
			});
			Log.i(GAME, "ICreateTank未设置");
			return 1;
		}
		Icreatetank.codeTankSetToPlayerTank(id);
		return 0;
	}
	
	/**
	 * "t34" maps to type 1, "tiger" to type 2, and any other name to 0, which is still passed to
	 * the interface.
	 */
	public int codeTankCreateTank(String name, int num) {
		if (Icreatetank == null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, "ICreateTank not exist", Toast.LENGTH_SHORT).show();;
				}
			});
			Log.i(GAME, "ICreateTank未设置");
			return 1;
		}
		Log.i(GAME, "create tank =" + name + "," + num);
		int type = 0;
		if (name.equals("t34")) {
			type = 1;
		} else if (name.equals("tiger")) {
			type = 2;
		}
		Icreatetank.codeTankCreateTank(type, num);
		return 0;
	}

	public float codeTankGetTankCoord(int tankId, int coorType) {
		if (Icreatetank == null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, "ICreateTank not exist", Toast.LENGTH_SHORT).show();
				}
			});
			Log.i(GAME, "ICreateTank未设置");
			return 0;
		}
		return Icreatetank.codeTankGetTankCoord(tankId, coorType);
	}
	
	/**
	 * op 1 creates, 2 shows and 3 closes, each returning the interface's result. Any other op
	 * returns 2, and a missing interface returns 1.
	 */
	public int codeTankDlgOp(int token, int op) {
		if (Icreatetank == null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, "ICreateTank not exist", Toast.LENGTH_SHORT).show();;
				}
			});
			Log.i(GAME, "ICreateTank未设置");
			return 1;
		}
		if (op == 1) {//create
			return Icreatetank.codeTankDlgCreate(token);
		} else if (op == 2) {//show
			return Icreatetank.codeTankDlgShow(token);
		} else if (op == 3) {//close
			return Icreatetank.codeTankDlgClose(token);
		}
		return 2;
	}

	public int codeTankDlgSetContent(int token, String content) {
		if (Icreatetank == null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, "ICreateTank not exist", Toast.LENGTH_SHORT).show();;
				}
			});
			Log.i(GAME, "ICreateTank未设置");
			return 0;
		}
		return Icreatetank.codeTankDlgSetContent(token, content);
	}

	public int codeTankDlgSetButtonTitle(int token, int buttonId, String title) {
		if (Icreatetank == null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, "ICreateTank not exist", Toast.LENGTH_SHORT).show();;
				}
			});
			Log.i(GAME, "ICreateTank未设置");
			return 0;
		}
		return Icreatetank.codeTankDlgSetButtonTitle(token, buttonId, title);
	}

	public int codeTankDlgAddButton(int token, int id, String title) {
		if (Icreatetank == null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, "ICreateTank not exist", Toast.LENGTH_SHORT).show();;
				}
			});
			Log.i(GAME, "ICreateTank未设置");
			return 0;
		}
		return Icreatetank.codeTankDlgAddButton(token, id, title);
	}

	public int codeTankDlgGetButtonState(int token, int id) {
		if (Icreatetank == null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, "ICreateTank not exist", Toast.LENGTH_SHORT).show();;
				}
			});
			Log.i(GAME, "ICreateTank未设置");
			return 0;
		}
		return Icreatetank.codeTankDlgGetButtonState(token, id);
	}

	/**
	 * Stores str as tankType whatever its value and returns 0.
	 */
	public int codeTankSelectType(String str) {
		if (!(str.equals("chaffee") || str.equals("t34"))) {
			if (str.equals("tiger")) {
				
			}
		}
		tankType = str;
        Log.i(GAME, "select tank:" + tankType);
		return 0;
	}

	public int codeTankSelectColor(int token, String color) {
		if (Icreatetank == null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, "ICreateTank not exist", Toast.LENGTH_SHORT).show();;
				}
			});
			Log.i(GAME, "ICreateTank未设置");
			return 1;
		}
		Icreatetank.codeTankSelectColor(token, color);
		return 0;
	}

	public int codeTankGetStartParam() {
		if (Icreatetank == null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, "ICreateTank not exist", Toast.LENGTH_SHORT).show();;
				}
			});
			Log.i(GAME, "ICreateTank未设置");
			return 0;
		}
		return Icreatetank.codeTankGetStartParam();
	}

	public int codeTankPause() {
		if (Icreatetank == null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, "ICreateTank not exist", Toast.LENGTH_SHORT).show();
				}
			});
			Log.i(GAME, "ICreateTank未设置");
			return 0;
		}
		return Icreatetank.codeTankPause();
	}

	public int codeTankResume() {
		if (Icreatetank == null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, "ICreateTank not exist", Toast.LENGTH_SHORT).show();
				}
			});
			Log.i(GAME, "ICreateTank未设置");
			return 0;
		}
		return Icreatetank.codeTankResume();
	}

	public int codeTankSelectView(String str) {
		mapMode = str;
        Log.i(GAME, "select view:" + mapMode);
		return 0;
	}

	public int codeTankResetTank(int token, float x, float y) {
		if (Icreatetank == null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, "ICreateTank not exist", Toast.LENGTH_SHORT).show();;
				}
			});
			Log.i(GAME, "ICreateTank未设置");
			return 1;
		}
        Log.i(GAME, "reset tank =" + token + ",x=" + x + ",y=" + y);
		Icreatetank.codeTankResetTank(token, x, y);
		return 0;
	}

	public int codeTankSetFrozen(int token) {
		if (Icreatetank == null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, "ICreateTank not exist", Toast.LENGTH_SHORT).show();;
				}
			});
			Log.i(GAME, "ICreateTank未设置");
			return 0;
		}
		return Icreatetank.codeTankSetFrozen(token);
	}

	public int codeTankGetTankValue(int token, String sortName) {
		if (Icreatetank == null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, "ICreateTank not exist", Toast.LENGTH_SHORT).show();;
				}
			});
			Log.i(GAME, "ICreateTank未设置");
			return 0;
		}
		return Icreatetank.codeTankGetTankValue(token, sortName);
	}

	public int codeTankMoveViewPortTo(float x, float y) {
		if (Icreatetank == null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, "ICreateTank not exist", Toast.LENGTH_SHORT).show();;
				}
			});
			Log.i(GAME, "ICreateTank未设置");
			return 1;
		}
		Icreatetank.codeTankMoveViewPortTo(x, y);
		return 0;
	}

	public int codeTankGetBlockType(int x, int y) {
		if (Icreatetank == null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, "ICreateTank not exist", Toast.LENGTH_SHORT).show();;
				}
			});
			Log.i(GAME, "ICreateTank未设置");
			return 1;
		}
		return Icreatetank.codeTankGetBlockType(x, y);
	}

	public int codeTankGetRemainEnergy(int token) {
		if (Icreatetank == null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, "ICreateTank not exist", Toast.LENGTH_SHORT).show();;
				}
			});
			Log.i(GAME, "ICreateTank未设置");
			return 0;
		}
		return Icreatetank.codeTankGetRemainEnergy(token);
	}

	public int codeTankAddTank(int typeNum, float x, float y) {
		if (Icreatetank == null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, "ICreateTank not exist", Toast.LENGTH_SHORT).show();
				}
			});
			Log.i(GAME, "ICreateTank未设置");
			return 1;
		}
		Log.i(GAME, "add tank =" + typeNum + ",x=" + x + ",y=" + y);
		Icreatetank.codeTankAddTank(typeNum, x, y);
		return 0;
	}

	public int codeTankAddBlockByType(int type, int x, int y) {
		if (Icreatetank == null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, "ICreateTank not exist", Toast.LENGTH_SHORT).show();
				}
			});
			Log.i(GAME, "ICreateTank未设置");
			return 1;
		}
		return Icreatetank.codeTankAddBlockByType(type, x, y);
	}

	/**
	 * Forwards to codeTankGetGamePadData with the same arguments.
	 */
	public int codeTankGetJoystickDiscData(int token, int index) {
		if (Icreatetank == null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, "ICreateTank not exist", Toast.LENGTH_SHORT).show();
				}
			});
			Log.i(GAME, "ICreateTank未设置");
			return 0;
		}
		return Icreatetank.codeTankGetGamePadData(token, index);
	}

	/**
	 * The interface takes the side first and the angle second, the reverse of this method's
	 * parameter order.
	 */
	public int codeTankSetCannonPalstance(float angle, String leftOrRight) {
		ICodeTank curCodeTank = getCurrentCodeTank();
		if (curCodeTank == null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, "no current tank", Toast.LENGTH_SHORT).show();
				}
			});
			Log.i(GAME, "未设置当前坦克ID");
			return 0;
		}
		curCodeTank.setCannonPalstance(leftOrRight, angle);
		return 0;
	}

	public int codeTankRotateToHeading(float angle) {
		ICodeTank curCodeTank = getCurrentCodeTank();
		if (curCodeTank == null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, "no current tank", Toast.LENGTH_SHORT).show();
				}
			});
			Log.i(GAME, "未设置当前坦克ID");
			return 0;
		}
		return curCodeTank.tankRotateToHeading(angle);
	}


	public void addCodeTank(ICodeTank codetank)
	{
		Icodetanks.put(codetank.getId(), codetank);
	}


	public int codeTankDoBattle(String json) {
		if (Icreatetank == null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, "ICreateTank not exist", Toast.LENGTH_SHORT).show();
				}
			});
			Log.i(GAME, "ICreateTank未设置");
			return 1;
		}
		Icreatetank.codeTankDoBattle(json);
		return 0;
	}

	/**
	 * The gamepad is created through the interface first. Its settings are then recorded only for
	 * the tokens "left" and "right", so another token still creates a gamepad but leaves the
	 * getJoystick* getters unchanged.
	 */
	public int codeTankSelectJoystick(String token, String type, int id, int radiusOut, int radiusIn) {
		if (Icreatetank == null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, "ICreateTank not exist", Toast.LENGTH_SHORT).show();
				}
			});
			Log.i(GAME, "ICreateTank未设置");
			return 1;
		}
		Icreatetank.codeTankCreateGamePad(token, type, id, radiusOut, radiusIn);
		if (token.equals("left")) {
			joystickLeft = type;
			joystickLeftId = id;
			joystickLeftRadiusOut = radiusOut;
			joystickLeftRadiusIn = radiusIn;
		} else if (token.equals("right")) {
			joystickRight = type;
			joystickRightId = id;
			joystickRightRadiusOut = radiusOut;
			joystickRightRadiusIn = radiusIn;
		}
        Log.i(GAME, "select joystick:" + token + "," + type + "," +
        		id + "," + radiusOut + "," + radiusIn);
		return 0;
	}

	/**
	 * The contains check, which compares boxed values with equals, keeps each id in the list once.
	 */
	public int codeTankSelectToolButton(int id) {
		if (!toolButtons.contains(id)) {
			toolButtons.add(id);
		}
		return 0;
	}

	public void setCreateTankInterface(ICreateTank ICT) {
		Icreatetank = ICT;
	}

	public String getJoystick() {
		return joystick;
	}

	public String getJoystickLeft() {
		return joystickLeft;
	}

	public int getJoystickLeftId() {
		return joystickLeftId;
	}

	public int getJoystickLeftRadiusIn() {
		return joystickLeftRadiusIn;
	}

	public int getJoystickLeftRadiusOut() {
		return joystickLeftRadiusOut;
	}

	public String getJoystickRight() {
		return joystickRight;
	}

	public int getJoystickRightId() {
		return joystickRightId;
	}

	public int getJoystickRightRadiusIn() {
		return joystickRightRadiusIn;
	}

	public int getJoystickRightRadiusOut() {
		return joystickRightRadiusOut;
	}

	public String getMapMode() {
		return mapMode;
	}

	public boolean getMusicClose() {
		return musicClose;
	}

	public String getPlayer() {
		return player;
	}

	public boolean getSoundClose() {
		return soundClose;
	}

	public String getTankType() {
		return tankType;
	}

	public List<Integer> getToolButtons() {
		return toolButtons;
	}


	/**
	 * Sets createGameSuccess before calling initGame, and passes fileName with ".lua" or ".mc"
	 * removed. If neither the file nor its sibling extension exists, it logs, shows a long toast
	 * on the calling thread, and returns false.
	 */
	public boolean createCourse(String directory,String fileName) {
		boolean result;
		  if (existInitFile(fileName)) {
			  createGameSuccess = true;
			  initGame(directory, cut(fileName), 0);
			  result = true;
		  } else {
			   Log.i(GAME, "课程不存在");
			   Toast.makeText(context, "课程不存在", Toast.LENGTH_LONG).show();
			   result = false;
		  }
		  return result;
	}
	
	/**
	 * Tries the path as given, then the sibling extension. For example, if "lesson.lua" is
	 * missing, "lesson.mc" is checked.
	 */
	private boolean existInitFile(String path) {
		File file = new File(path);
		boolean exist = file.exists();
		if (!exist) {
			file = new File(getAnother(path));
			exist = file.exists();
		}
		return exist;
	}

	/**
	 * Swaps ".lua" for ".mc" and ".mc" for ".lua" at the end of the path.
	 */
	private String getAnother(String path) {
		if (path.endsWith(".lua")) {
			return path.substring(0, path.length() - 4) + ".mc";
		}
		if (path.endsWith(".mc")) {
			return path.substring(0, path.length() - 3) + ".lua";
		}
		return path.replaceFirst(".mc", ".lua");
	}
	
	public void destroyCourse() {
		
	}

	/**
	 * Does nothing unless createCourse succeeded. Removing every queued callback first, since a
	 * null token matches all, stops a pending animation-end notice or error report from running
	 * after the native side is torn down.
	 */
	public void destroyGame() {
        if (createGameSuccess) {
			handler.removeCallbacksAndMessages(null);
            uninitGame();
        }
	}

	/**
	 * A static nested class, so it refers to its Game only through the explicit field. Its public
	 * fields are overwritten by postAnimationEnd before each post and read when run is called.
	 */
	static class WaitingRunnable implements Runnable {
		final Game game;
		public String animationName;
		public int npcId;
		public int npcName;

	   WaitingRunnable(Game game) {
	       this.game = game;
	    }

	    @Override
	    public void run() {

	        game.animationEnd(npcId, npcName, animationName);
	    }
	}

	/**
	 * onResetNotify is called by resetGame after the Java lesson is reset and before the native
	 * resetLesson.
	 */
	public interface ILuaNotifyListener {
		
		void onResetNotify();
		
		void onRectNotify(int row, int col, int visual);

	    void onDecorateAnimationNotify(int mode,int row, int col, int visual);

	}

	/**
	 * The methods of Game with matching names pass their arguments through and return these
	 * results unchanged.
	 */
	public interface IPrinter {
		int printerGetPrintParam(int flag);
		int printerReset();
		int printerSelectPaper(int mode);
		int printerScanPixel();
		int printerPrintPixel(int scanvalue);

		int printerMoveColumn(int x);
		int printerMoveLine(int y);
		int printerDrawGrid(int pencode);
		int printerSelectPicture(String path, int x, int y);

		int printerSetPrintPixelSize(int w, int h);
		int printerGetPictureParam(String path, int mode);
	}

	/**
	 * Each turtle method of Game returns the result from here unchanged; startRightNow and
	 * stopRightNow are reached through turtleRightNowStart and turtleRightNowStop.
	 */
	public interface ITurtle {
		int turtleBkgColor(int a);
		int turtlePenWidth(float w);
		int checkTaskSuccess();
		int turtleForward(double s, int mode);
		int turtleTurn(int dir, double angle, int mode);
		int turtleRotate(double d, int mode);
		int turtlePenState(int wstate);
		int turtleVisible(int show);
		int turtlePenColor(int color);
		int turtleReset();   //重置
		int turtleHome();
		
		/** 立即开始 */
		int startRightNow();
		
		/** 立即停止 */
		int stopRightNow();
	}
}
