/*
 * Runs one course lesson by lesson. The engine in Game selects a lesson and calls back through the
 * LessonController methods here, which draw the map in DrawView, load the lesson's blocks into
 * ProgramBlockView and fill the lesson list and overview. The run button saves the function being
 * edited, checks the main program, translates it to Lua and posts the run; the engine then reports
 * lines, output, errors, scores and the end through the same callbacks. Calls that may come from
 * the engine's thread are posted to mainHandler before they touch views. Routines, backups,
 * sounds, music and a lazily created Bluetooth link are also handled here, with files kept under
 * the course directory.
 */
package com.sylevia.zlgc.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.sylevia.view.BlockMenuCallback;
import com.sylevia.view.ProgramBlockView;
import com.sylevia.zlgc.R;
import com.sylevia.zlgc.application.XDApplication;
import com.sylevia.zlgc.course.Block;
import com.sylevia.zlgc.course.BlockView;
import com.sylevia.zlgc.course.Course;
import com.sylevia.zlgc.course.CourseScore;
import com.sylevia.zlgc.course.CoverParam;
import com.sylevia.zlgc.course.DebugData;
import com.sylevia.zlgc.course.FunctionHeadDef;
import com.sylevia.zlgc.course.Lesson;
import com.sylevia.zlgc.course.MCMap;
import com.sylevia.zlgc.course.OpMenu;
import com.sylevia.zlgc.course.Routine;
import com.sylevia.zlgc.course.RoutineTable;
import com.sylevia.zlgc.course.tank.GridTankMapEditor;
import com.sylevia.zlgc.course.tank.TankEvent;
import com.sylevia.zlgc.dto.User;
import com.sylevia.zlgc.host.LessonController;
import com.sylevia.zlgc.jni.Game;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The game screen: a lesson's map, its block program and the engine that runs it.
 */
public class GameActivity extends BaseActivity implements LessonController, BlockMenuCallback, View.OnClickListener {

	/**
	 * Request codes that onActivityResult tells apart: the first two return a function head under
	 * "function_head_def", and the third returns a device address.
	 */
	private static final int REQUEST_NEW_FUNCTION = 1;
	private static final int REQUEST_CHANGE_FUNCTION = 2;
	private static final int REQUEST_DEVICE = 3;
	/** tool_bar 上六个按钮对应的 ProgramBlockView.setOp 值：剪切、复制、禁用、粘贴、打开函数、完成 */
	private static final int[] OPS = {2, 3, 4, 7, 9, 8};

	Game game;
	Course course;
	String initLua;
	DrawView drawView;
	ProgramBlockView programView;
	ViewGroup programLayout;
	List<Object> programItems = new ArrayList<Object>();
	ViewGroup functionLayout;
	ScrollView functionScroll;
	View toolBar;
	Spinner categorySpinner;
	boolean skipLessonSelection;
	List<View> paletteViews = new ArrayList<View>();
	int editMode;
	List selectedItems = new ArrayList();
	Block variableBlock;
	Block arrayBlock;
	FunctionHeadDef currentHeadDef;
	Routine savedMainRoutine;
	RoutineTable routineTable = new RoutineTable();
	int clickSoundId;
	int errorSoundId;
	/**
	 * Maps a sound pool sample id to {0, loop count}, where the loop count is -1 for endless play
	 * and 0 for once; the entry is kept until GameSoundLoadListener plays the sample.
	 */
	SparseArray<Object[]> loadedSounds = new SparseArray<Object[]>();
	MediaPlayer musicPlayer;
	Handler mainHandler;
	String scriptCode;
	int scriptLesson;
	DebugDataAdapter debugAdapter;
	TankGameDialog tankDialog;
	Dialog deleteDialog;
	Dialog restoreDialog;
	int restoreIndex;
	String deviceName;
	MotionEvent lastTouchEvent;
	OpMenu mainMenu;
	OpMenu functionMenu;
	OpMenu variableMenu;
	private CoverLayer coverLayer;
	private SoundPool soundPool;
	private List<String> lessonNames = new ArrayList<String>();
	private ArrayAdapter<String> lessonAdapter;
	private TextView overview;
	private View debugList;
	private View[] opButtons;
	private int lessonIndex;
	/** 主程序运行中：它的结束总要报告，回调脚本只报告出错 */
	private boolean lessonRunning;
	/** 本次运行在调试板上显示行号的那一行 */
	private DebugData lineData;
	private Map<String, String> uidNames = new HashMap<String, String>();
	/**
	 * Null until Bluetooth is first needed; until then getBluetoothState reports STATE_NONE.
	 */
	private BluetoothChatService chatService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game);
		// The intent must carry the course, because it is read at once for the overview and the
		// lesson count.
		initLua = getIntent().getStringExtra("extra_init_lua");
		course = (Course) getIntent().getSerializableExtra("extra_course");
		mainHandler = new Handler(Looper.getMainLooper());
		// Game is created before the views that receive it through setGame.
		game = new Game(this, this);
		drawView = (DrawView) findViewById(R.id.draw_view);
		drawView.setGame(game);
		programLayout = (ViewGroup) findViewById(R.id.program_area);
		toolBar = findViewById(R.id.tool_bar);
		// Order matters: a button's index here is its index in OPS and in every array passed to
		// showMenu.
		opButtons = new View[] {findViewById(R.id.bt_move), findViewById(R.id.bt_copy), findViewById(R.id.bt_del),
				findViewById(R.id.bt_paste), findViewById(R.id.bt_define), findViewById(R.id.bt_op)};
		for (View v : opButtons) {
			v.setOnClickListener(this);
		}
		programView = (ProgramBlockView) findViewById(R.id.program_view);
		programView.setGame(game);
		programView.setModifyMenuInterface(this);
		coverLayer = new CoverLayer(game, this);
		coverLayer.setViews(findViewById(R.id.dlg_frame_view), findViewById(R.id.dlg), (LinearLayout) findViewById(R.id.dlg_title_bar),
				(LinearLayout) findViewById(R.id.dlg_content_view), (LinearLayout) findViewById(R.id.dlg_button_bar));
		// The three menus must exist before setOpMenus hands them to the program view.
		mainMenu = createMenu(R.id.tv_pop_menu, 1, new ShowPopupMClickListener(this));
		functionMenu = createMenu(R.id.tv_func_pop_menu, 2, new ShowPopupNClickListener(this));
		variableMenu = createMenu(R.id.tv_op, 3, new ShowPopupLClickListener(this));
		programView.setOpMenus(mainMenu, variableMenu, functionMenu);
		programView.reset();
		debugAdapter = new DebugDataAdapter(this, this);
		ListView list = (ListView) findViewById(R.id.debug_list);
		list.setAdapter(debugAdapter);
		debugList = list;
		overview = (TextView) findViewById(R.id.overview);
		overview.setText(course.overview);
		// One placeholder title per lesson, from 1 to lessonCount inclusive, so lesson n sits at
		// index n - 1 until updateLessonDetails puts its real title in.
		for (int i = 1; i <= course.lessonCount; i++) {
			lessonNames.add(getString(R.string.lesson_name, i, ""));
		}
		lessonAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, lessonNames);
		Spinner lessonSpinner = (Spinner) findViewById(R.id.lesson_spinner);
		lessonSpinner.setAdapter(lessonAdapter);
		// 跳过 Spinner 布局时的首次选择事件，第1关由 CreateCourseRunnable 选中
		skipLessonSelection = true;
		lessonSpinner.setOnItemSelectedListener(new SpinnerItemSelectListener(this));
		findViewById(R.id.bt_run).setOnClickListener(this);
		findViewById(R.id.clear).setOnClickListener(this);
		findViewById(R.id.bt_back).setOnClickListener(this);
		// At most four sounds play at once; the two load calls below return sample ids at once
		// while loading goes on in the background.
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		soundPool.setOnLoadCompleteListener(new GameSoundLoadListener(this));
		clickSoundId = soundPool.load(this, R.raw.click, 1);
		errorSoundId = soundPool.load(this, R.raw.error, 1);
		// Setup that needs the program area's size waits for its first layout.
		programLayout.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutReadyListener(this));
	}

	/**
	 * The anchor view opens the menu through the listener; ope is passed to initMenu, with 1 for
	 * the main menu, 2 for functions and 3 for variables, as used in onCreate.
	 */
	private OpMenu createMenu(int anchorId, int ope, View.OnClickListener listener) {
		View anchor = findViewById(anchorId);
		anchor.setOnClickListener(listener);
		OpMenu menu = new OpMenu();
		menu.initMenu(this, anchor, ope);
		return menu;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.bt_run) {
			startLesson();
		} else if (v.getId() == R.id.clear) {
			resetLessons();
		} else if (v.getId() == R.id.bt_back) {
			onBackPressed();
		} else {
			// Only the six op buttons and the three views above get this listener, so any other
			// view is an op button; for example, bt_copy at index 1 maps to setOp(3).
			programView.setOp(OPS[Arrays.asList(opButtons).indexOf(v)]);
		}
	}

	@Override
	public void onBackPressed() {
		// Back goes to the course list with this course's id instead of only closing the screen.
		Intent intent = new Intent(this, CourseListActivity.class);
		intent.putExtra("current_course_id", course.cid);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Callbacks are cleared before the engine is destroyed; then the sound and music players
		// are released and any Bluetooth link is stopped.
		drawView.clearCallbacks();
		game.destroyGame();
		soundPool.release();
		if (musicPlayer != null) {
			musicPlayer.release();
		}
		if (chatService != null) {
			chatService.stop();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled result of any request is ignored.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == REQUEST_DEVICE) {
			// chatService is set here, because startDeviceList creates it before opening the
			// device list.
			chatService.connect(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(data.getStringExtra("device_address")));
			return;
		}
		FunctionHeadDef head = (FunctionHeadDef) data.getSerializableExtra("function_head_def");
		// A new function opens its body for editing at once; a changed head is applied and the
		// function is saved.
		if (requestCode == REQUEST_NEW_FUNCTION) {
			programView.newFunction(head);
			functionMenu.onEditFuncBody();
		} else if (requestCode == REQUEST_CHANGE_FUNCTION) {
			programView.updateFunctionHeadDef(head);
			programView.saveFunction();
		}
	}

	/** 课程目录下的文件或目录 */
	private String coursePath(String name) {
		// Joins the course directory, the course folder and the name with the file separator; for
		// example, folder c and name r give courseDirectory/c/r.
		return XDApplication.courseDirectory + File.separator + course.folder + File.separator + name;
	}

	/** 程序目录下的 .blk 文件名 */
	private List<String> routineFileNames() {
		List<String> names = new ArrayList<String>();
		String[] files = new File(coursePath(Routine.folder)).list();
		// list() returns null when the folder is missing, which gives an empty list.
		for (int i = 0; files != null && i < files.length; i++) {
			if (files[i].endsWith(".blk")) {
				names.add(files[i]);
			}
		}
		return names;
	}

	/** 备份目录下的备份集，新的在前；没有时提示并返回 null */
	private File[] backupSets(FileFilter filter) {
		File[] files = new File(coursePath(Routine.folder_backup)).listFiles(filter);
		// A missing folder also gives null and is handled the same as an empty one.
		if (files == null || files.length == 0) {
			Toast.makeText(this, R.string.nofile, Toast.LENGTH_SHORT).show();
			return null;
		}
		Arrays.sort(files, new GameFileTimeComparator(this));
		return files;
	}

	private static String[] fileNames(File[] files) {
		String[] names = new String[files.length];
		for (int i = 0; i < files.length; i++) {
			names[i] = files[i].getName();
		}
		return names;
	}

	/** 课程目录作为引擎的工作目录 */
	static String buildLuaConfig(GameActivity activity, boolean debug) {
		return XDApplication.courseDirectory + File.separator + activity.course.folder;
	}

	static Routine buildRoutine(GameActivity activity, List items, FunctionHeadDef head) {
		Routine routine = new Routine();
		routine.headDef = head;
		routine.create(items);
		return routine;
	}

	/** 由保存的 Routine 生成 Lua 代码：在一个临时的编辑区重建积木再翻译 */
	public static void appendRoutineCode(Context context, Routine routine, StringBuilder code, StringBuilder startDef, StringBuilder vars) {
		// A separate view is built so that the blocks in the screen's own editor are left as they
		// are.
		ProgramBlockView view = new ProgramBlockView(context);
		view.loadMainBlocks(routine.getBlockWrapperList());
		view.translateToLua(code, startDef, vars);
	}

	/** 把事件或函数 uid 对应的已定义函数的调用包装成回调任务；积木板上没有该函数时返回 null */
	private GameActivityRunnable functionCall(String uid, String[] params) {
		BlockView head = programView.findBoardFunctionView(uid);
		if (head == null) {
			return null;
		}
		String name = head.getBlock().functionHeadDef.getFunctionName();
		// For a function f with params {"1", "2"}, the script is "if f then f(1,2) end"; the guard
		// makes the call do nothing when f is not defined in Lua.
		String args = params == null ? "" : TextUtils.join(",", params);
		return new GameActivityRunnable(this, "if " + name + " then " + name + "(" + args + ") end", 0);
	}

	private BluetoothChatService chatService() {
		// Created on first use and put to listening at once, so a peer can connect before a device
		// is chosen.
		if (chatService == null) {
			chatService = new BluetoothChatService(this, new GameActivityHandler(this));
			chatService.start();
		}
		return chatService;
	}

	/** 列表式积木编辑器（BlockViewFactory、BlockClickListener 等）用的成员：本界面用 ProgramBlockView，没有代码创建那个编辑器 */
	public View findHintView(int type) {
		return null;
	}

	public Routine getCurrentRoutine() {
		return programView.getCurrentRoutine();
	}

	public void showCode(MenuItem item) {
		StringBuilder code = new StringBuilder();
		programView.translateToLua(code, new StringBuilder(), new StringBuilder());
		new AlertDialog.Builder(this).setTitle(R.string.show_code_title).setMessage(code)
				.setPositiveButton(R.string.ok, null).show();
	}

	public void showBlockBoard(MenuItem item) {
		programLayout.setVisibility(View.VISIBLE);
		drawView.setVisibility(View.INVISIBLE);
	}

	public void showMapBoard(MenuItem item) {
		drawView.setVisibility(View.VISIBLE);
		programLayout.setVisibility(View.INVISIBLE);
	}

	public void showDebugBoard(MenuItem item) {
		debugList.setVisibility(debugList.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
	}

	public void saveRoutine() {
		programView.showSaveDialog(coursePath(Routine.folder));
	}

	public void loadRoutine() {
		programView.showLoadDialog(coursePath(Routine.folder), routineFileNames());
	}

	/** 打开加载对话框；它的确定按钮列出尚未加载的程序 */
	public void loadAllRoutine() {
		loadRoutine();
	}

	public void deleteRoutine() {
		programView.showDeleteDialog(coursePath(Routine.folder), routineFileNames());
	}

	public void backupDir() {
		EditText input = new EditText(this);
		new AlertDialog.Builder(this).setTitle(R.string.backup_title).setView(input)
				.setPositiveButton(R.string.ok, new GameBackupClickListener(this, input))
				.setNegativeButton(R.string.cancel, new GameDismissListener(this)).show();
	}

	public void restoreDir() {
		File[] files = backupSets(new GameFolderFilter(this));
		if (files != null) {
			// Matches the item that is checked when the dialog opens.
			restoreIndex = 0;
			restoreDialog = new AlertDialog.Builder(this).setTitle(R.string.restore_title)
					.setSingleChoiceItems(fileNames(files), 0, new ChoiceClickListener(this))
					.setPositiveButton(R.string.ok, new CopyFilesListener(this, files))
					.setNegativeButton(R.string.cancel, new DismissDialogListener(this)).show();
		}
	}

	public void deleteBackupDir() {
		File[] files = backupSets(new GameDirectoryFilter(this));
		if (files != null) {
			// Filled by the multi-choice listener and read by the delete listener when OK is
			// pressed.
			List<File> selected = new ArrayList<File>();
			deleteDialog = new AlertDialog.Builder(this).setTitle(R.string.delete_backup_title)
					.setMultiChoiceItems(fileNames(files), null, new FileMultiChoiceListener(this, selected, files))
					.setPositiveButton(R.string.ok, new DeleteFilesListener(this, selected))
					.setNegativeButton(R.string.cancel, new CancelDialogListener(this)).show();
		}
	}

	public void newFunc() {
		startActivityForResult(new Intent(this, DefineBlockActivity.class), REQUEST_NEW_FUNCTION);
	}

	public void saveFunc() {
		programView.saveFunction();
	}

	public void changeFuncParamName() {
		Intent intent = new Intent(this, DefineBlockActivity.class);
		intent.putExtra("function_head_def", programView.getFunctionHeadDef());
		startActivityForResult(intent, REQUEST_CHANGE_FUNCTION);
	}

	public void backToMain(boolean save) {
		programView.backToMain(save);
	}

	/** 事件交给程序里处理它的函数；1 表示已处理 */
	public int dispatchTankEvent(TankEvent event, boolean post) {
		// The event id serves as the function uid.
		GameActivityRunnable call = functionCall(String.valueOf(event.eventId), event.param);
		if (call == null) {
			return 0;
		}
		// When the call is posted, 1 is returned before it has run; otherwise the call runs on the
		// caller's thread.
		if (post) {
			mainHandler.post(call);
		} else {
			call.run();
		}
		return 1;
	}

	/** 可在绘制线程调用：调用在主线程运行 */
	public void invokeFunction(String uidOrEvent, String[] params, boolean isRoutine) {
		GameActivityRunnable call = functionCall(uidOrEvent, params);
		if (call != null) {
			mainHandler.post(call);
		}
	}

	public void scheduleStateChange(int mode, int result) {
		mainHandler.post(new DialogCloseRunnable(this, mode));
	}

	public boolean sendBluetoothBytes(byte[] data) {
		// The state check also ensures that chatService is not null below.
		if (getBluetoothState() != BluetoothChatService.STATE_CONNECTED) {
			return false;
		}
		chatService.write(data);
		return true;
	}

	public int getBluetoothState() {
		return chatService == null ? BluetoothChatService.STATE_NONE : chatService.getState();
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void startDeviceList(boolean secure) {
		// Makes sure the service exists and is listening before the list opens, so the chosen
		// device can be connected in onActivityResult.
		chatService();
		startActivityForResult(new Intent(this, DeviceListActivity.class), REQUEST_DEVICE);
	}

	public void playMusicFile(String path) {
		// Only one player is kept: the old one is released before a new file is prepared.
		if (musicPlayer != null) {
			musicPlayer.release();
		}
		musicPlayer = new MediaPlayer();
		musicPlayer.setOnPreparedListener(new MediaPreparedListener(this));
		musicPlayer.setOnErrorListener(new MediaErrorListener(this));
		musicPlayer.setOnCompletionListener(new MediaCompletionListener(this));
		try {
			musicPlayer.setDataSource(path);
			// Preparation is asynchronous and playback is left to the listeners set above; an
			// IOException from setDataSource is only logged.
			musicPlayer.prepareAsync();
		} catch (IOException e) {
			Log.e("game", "music " + path, e);
		}
	}

	public void pauseMusic() {
		if (musicPlayer != null && musicPlayer.isPlaying()) {
			musicPlayer.pause();
		}
	}

	/** 加载完成后由 GameSoundLoadListener 播放 */
	public void playSoundFile(String path, boolean loop) {
		// When loop is true the entry is {0, -1}.
		loadedSounds.put(soundPool.load(path, 1), new Object[] {0, loop ? -1 : 0});
	}

	void runCallbackNow(String script, int arg) {
		game.runCallbackScript(script, arg);
	}

	void showStatusPanel() {
		debugList.setVisibility(View.VISIBLE);
	}

	void onConnectionStateChanged(int state, String device) {
		if (tankDialog != null) {
			tankDialog.onBluetoothStatus(state, device);
		}
	}

	/** 收到的字节交给程序的蓝牙接收函数 */
	void onDataReceived(byte[] data, int length) {
		String[] params = new String[length];
		for (int i = 0; i < length; i++) {
			// Masking turns a signed byte into a value from 0 to 255; for example, byte -1 becomes
			// "255".
			params[i] = String.valueOf(data[i] & 0xff);
		}
		invokeFunction(String.valueOf(FunctionHeadDef.uid_receive_bt_data), params, false);
	}

	/** 到 enterEditMode 为止是列表式积木编辑器的成员，见 findHintView */
	View findSelectedView() {
		for (View v : paletteViews) {
			if (v.isSelected()) {
				return v;
			}
		}
		return null;
	}

	boolean checkBlockPlacement(Block block, Block target, View v) {
		return target != null;
	}

	void insertBlockView(Block block, boolean before, View v, int index, boolean select) {
	}

	boolean tryInsertBlocks(View v, List items) {
		return false;
	}

	boolean tryPasteBlocks(View v, List items) {
		return false;
	}

	void enterEditMode(View v) {
	}

	void playSound(int soundId, boolean loop) {
		soundPool.play(soundId, 1, 1, 1, loop ? -1 : 0, 1);
	}

	/** 正在编辑主程序（不是函数体）时为 true */
	boolean isMainEdit() {
		return programView.isMainView();
	}

	void selectItems(List items, int from) {
		// Copies the tail so that later changes to items leave the selection as it is; for
		// example, five items taken from index 2 keep the last three.
		selectedItems = new ArrayList(items.subList(from, items.size()));
	}

	void toggleSelected(View v) {
		v.setSelected(!v.isSelected());
	}

	void saveProgramItems(List items, String name) {
		// The file is the given name plus .blk in the program folder, saved with the current
		// function head.
		buildRoutine(this, items, currentHeadDef).save(coursePath(Routine.folder) + File.separator + name + ".blk");
	}

	void renameProgram(String name) {
		ProgramBlockView.renameFile(coursePath(Routine.folder), functionFileName(currentHeadDef), name + ".blk");
	}

	void createProgram(String name) {
		// Cleared first, so a newly created program file holds no blocks.
		programItems.clear();
		saveProgramItems(programItems, name);
	}

	void saveCurrentFunction() {
		programView.saveFunction();
	}

	void loadMainRoutine(Routine routine) {
		programView.loadMainBlocks(routine.getBlockWrapperList());
	}

	Routine cloneRoutine(Routine routine, String uid) {
		return routine.clone(uid, uid, new ArrayList<String[]>(), new ArrayList<String[]>());
	}

	String functionFileName(FunctionHeadDef head) {
		// The main program, which has a null head, is saved under the main_program_name string.
		return (head != null ? head.getFunctionNameForShow() : getString(R.string.main_program_name)) + ".blk";
	}

	void putUidName(String uid, String name) {
		uidNames.put(uid, name);
	}

	void registerRoutine(Routine routine, boolean save) {
		routineTable.add(routine, course.cid);
		if (save) {
			routine.save(coursePath(Routine.folder) + File.separator + functionFileName(routine.headDef));
		}
	}

	void removeFunctionBlock(FunctionHeadDef head) {
		routineTable.remove(head, course.cid);
	}

	/** 选择第 n 关（从1开始）：引擎回调 configLesson 显示关卡，然后显示关卡封面 */
	void selectLessonAt(int n) {
		// Reset only when a lesson is already shown, so the first selection skips it.
		if (drawView.lesson != null) {
			resetLessons();
		}
		// Stored before the engine selects the lesson; startLesson copies it into scriptLesson.
		lessonIndex = n;
		game.selectLesson(n);
		applyCoverParams(game.getCoverParam());
	}

	void fillLessonPalette(ViewGroup palette, Lesson lesson) {
		programView.loadLessonBlocks(lesson);
	}

	// BlockMenuCallback: tool_bar 上的编辑按钮

	@Override
	public void showSelectionMenu() {
		// Shows cut, copy, disable and done; paste and open function stay hidden.
		showMenu(new boolean[] {true, true, true, false, false, true});
	}

	@Override
	public void showMenu(boolean[] enable) {
		for (int i = 0; i < opButtons.length; i++) {
			opButtons[i].setVisibility(enable[i] ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void clearMenu() {
		// A new boolean array is all false, so every button is hidden.
		showMenu(new boolean[opButtons.length]);
	}

	/** 编辑区有了大小：工具栏对齐积木板，只显示粘贴 */
	@Override
	public void showPasteMenu() {
		mainHandler.post(new LayoutParamsRunnable(this));
		showMenu(new boolean[] {false, false, false, true, false, false});
	}

	// LessonController

	/** 脚本运行结束：主程序的结束和出错的结束都报告结束原因 */
	@Override
	public void scriptFinished(int err) {
		drawView.onScriptFinished(err);
		// A callback script that ends with 0 while no lesson is running gives no toast.
		if (lessonRunning || err != 0) {
			// Cleared so that later callbacks that end without error stay silent.
			lessonRunning = false;
			String[] info = getResources().getStringArray(R.array.script_finish);
			// Codes -2 to 6 map to entries 0 to 8, so 0 shows entry 2; any other code shows the
			// last entry.
			Toast.makeText(this, info[err >= -2 && err <= 6 ? err + 2 : info.length - 1], Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void resetLessons() {
		game.resetGame();
		drawView.resetCourse();
	}

	/** 运行：把主程序翻译成 Lua 交给引擎 */
	@Override
	public void startLesson() {
		// Returns to the main program, saving the function being edited; if the view is still not
		// the main one or the blocks fail their check, only the error sound plays.
		programView.backToMain(true);
		if (!programView.isMainView() || !programView.checkBlocks()) {
			playSound(errorSoundId, false);
			return;
		}
		StringBuilder code = new StringBuilder();
		programView.translateToLua(code, new StringBuilder(), new StringBuilder());
		scriptCode = code.toString();
		scriptLesson = lessonIndex;
		lessonRunning = true;
		// Cleared so that showLineNo adds a fresh line row for this run.
		lineData = null;
		showMapBoard(null);
		drawView.runCourse(this);
		// The script is posted, so it starts after this handler has switched to the map and
		// started the course view.
		mainHandler.post(new RunScriptRunnable(this));
	}

	@Override
	public void stopLesson() {
	}

	/** 显示关卡：地图和关卡的积木板（关卡的积木加上通用积木） */
	@Override
	public void setLesson(int index, Lesson lesson) {
		// The map is sized from the view's current width and height, which are 0 before its first
		// layout.
		drawView.start2(lesson, MCMap.createMap(drawView.getWidth(), drawView.getHeight(), lesson), course);
		// A lesson without its own block list gets the advanced block set instead.
		if (lesson.blockList != null) {
			programView.loadLessonBlocks(lesson);
			programView.addCommonBlocks(true);
		} else {
			programView.loadAdvancedBlocks();
		}
	}

	/** 关卡信息：标题进关卡列表，说明进概述 */
	@Override
	public void updateLessonDetails(int lessonIndex, Lesson lesson, String titleName, String voice, String overView, String coursePath, String texture) {
		// lessonIndex is 1-based, so 3 replaces lessonNames[2]; an out-of-range index only updates
		// the overview.
		if (lessonIndex >= 1 && lessonIndex <= lessonNames.size()) {
			lessonNames.set(lessonIndex - 1, getString(R.string.lesson_name, lessonIndex, titleName));
			lessonAdapter.notifyDataSetChanged();
		}
		overview.setText(overView);
	}

	/** 脚本出错（postException） */
	@Override
	public void scriptError(int code, String message) {
		applyDebugData(new DebugData(4, getString(R.string.game_error, code), message));
	}

	@Override
	public void applyDebugData(DebugData info) {
		// Posted so that the engine may call this from its own thread while the list changes only
		// on the main thread.
		mainHandler.post(new AddDebugDataRunnable(this, info));
	}

	/** 播放音乐（Game.playMusic），路径相对课程目录 */
	@Override
	public void playCourseMusic(String filePath) {
		playMusicFile(coursePath(filePath));
	}

	/** 播放音效（Game.playSound），路径相对课程目录 */
	@Override
	public void playCourseSound(String filePath, boolean isZipFile) {
		playSoundFile(coursePath(filePath), false);
	}

	/** 关卡得分（Game.lessonScore）记入用户的课程成绩 */
	@Override
	public int recordLessonScore(int lesson, int score) {
		User user = getLoginUser();
		if (user != null) {
			// An entry sized for all the course's lessons is passed to addCourseScore before this
			// lesson's score is set. Nothing is saved without a logged-in user, and the score is
			// returned as given.
			user.addCourseScore(new CourseScore(course.cid, course.lessonCount));
			user.updateCourseScore(course.cid, lesson, score);
			User.save(user, getApp());
		}
		return score;
	}

	@Override
	public void applyCoverParams(CoverParam[] covers) {
		// Old covers are cleared even when covers is null, so none are left from the previous
		// lesson.
		coverLayer.clearLayouts();
		if (covers != null) {
			coverLayer.show(this, covers);
		}
	}

	@Override
	public void removeLesson(int index) {
	}

	/** 正在运行的行号（Game.echoLineNo）显示在调试板的一行里 */
	@Override
	public void showLineNo(int layerId, int lineNo) {
		if (lineData == null) {
			// One row is reused for the whole run: the first call adds it, and later calls only
			// change its text and refresh the list.
			lineData = new DebugData(3, getString(R.string.game_line), "");
			applyDebugData(lineData);
		}
		lineData.content = String.valueOf(lineNo);
		debugAdapter.notifyDataSetChanged();
	}

	@Override
	public void replaceLesson(int i, Lesson lesson) {
	}

	@Override
	public void deleteLesson(String absolutePath) {
	}

	@Override
	public void swapLessons(int i, int j) {
	}

	/** 程序的输出（Game.printLog） */
	@Override
	public void printLog(String msg) {
		applyDebugData(new DebugData(3, getString(R.string.game_print), msg));
	}

	@Override
	public void saveLessons() {
	}

	/** Game.startActivity：打开本应用中以 className 为类名的界面 */
	@Override
	public void openScreen(String className) {
		// className must be the full class name of an activity in this app.
		startActivity(new Intent().setClassName(this, className));
	}

	@Override
	public void connectBluetooth() {
		startDeviceList(true);
	}

	@Override
	public void sendBluetoothData(int data) {
		// The int is cut to its low byte, so 300 is sent as 44; when no link is connected, the
		// byte is dropped without notice.
		sendBluetoothBytes(new byte[] {(byte) data});
	}

	/** 1: 坦克对战（对话框关闭时 DismissCallbackListener 交还 DrawView），2: 地图编辑器 */
	@Override
	public void enterCodeTank(int mode, int token) {
		// Any other mode does nothing.
		if (mode == 1) {
			tankDialog = new TankGameDialog(this, game, token, android.R.style.Theme_NoTitleBar_Fullscreen);
			tankDialog.setOnDismissListener(new DismissCallbackListener(this));
			tankDialog.show();
		} else if (mode == 2) {
			startActivity(new Intent(this, GridTankMapEditor.class));
		}
	}
}
