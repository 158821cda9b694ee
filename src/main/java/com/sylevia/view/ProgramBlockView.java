/*
 * Shows a block-programming editor as one Android view: the left side draws the tree being edited,
 * and the right third holds a palette of block templates and function heads. The tree in
 * currentView is either the main program (uid "main") or a function body, and each uid has its own
 * list in variableNameLists. Saving a function turns its tree into Lua, registers it with the Game
 * through createFunction, keeps a Routine for it in routines, and adds or updates its head block
 * on the palette. Loading reads Routine files and either rebuilds the main tree or registers a
 * function without showing it. Some setup must happen first: setModifyMenuInterface before the
 * first onSizeChanged, setOpMenus before any tree is shown, setGame before any function is saved,
 * and createRootView (or reset) before any method that reads currentView.
 */
package com.sylevia.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.Toast;

import com.sylevia.zlgc.R;
import com.sylevia.zlgc.blockview.BlockFactory;
import com.sylevia.zlgc.blockview.BlockViewFactory2;
import com.sylevia.zlgc.course.Block;
import com.sylevia.zlgc.course.BlockView;
import com.sylevia.zlgc.course.BlockWrapper;
import com.sylevia.zlgc.course.FunctionHeadDef;
import com.sylevia.zlgc.course.Lesson;
import com.sylevia.zlgc.course.OpMenu;
import com.sylevia.zlgc.course.Routine;
import com.sylevia.zlgc.jni.Game;
import com.sylevia.zlgc.ui.DefineBlockActivity;
import com.sylevia.zlgc.ui.GameActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/** 编程模块视图 **/
public class ProgramBlockView extends View implements BlockView.IInvalidate{

	/**
	 * One anti-aliased Paint, used by onDraw for the background fill and passed on for block
	 * drawing.
	 */
	private Paint paint;
	/**
	 * Gets every touch event from onTouchEvent. Its listener is built with a reference to this
	 * view.
	 */
	private GestureDetector gestureDetector;
	
	/**
	 * The palette. onDraw draws it after the edit tree, and onSizeChanged bounds it to
	 * blockBoardRect. Edit mode locks and unlocks it.
	 */
	ProgramBlockLayout blockViewManager;
	/**
	 * Attached only to function head blocks that are added through addBoardBlockViewWithListener.
	 * Palette templates are added with a null listener.
	 */
	private OnLongClickListener longClickListener;
	/**
	 * Builds the line, nested and root BlockViews for both the palette and the edit tree.
	 */
	private BlockViewFactory2 viewFactory;
	private BlockViewMarker soundPlayer;
	
	/**
	 * Filled by setOp: cut mode (2) stores the detached blocks themselves, and copy mode (3)
	 * stores copies.
	 */
	List<BlockView> clipboardBlocks;
	/**
	 * The last op code given to setOp. exitEditState resets it to 0.
	 */
	int opMode;
	
	/**
	 * Key into variableNameLists for the tree in currentView: "main" for the main program, or the
	 * head definition's uid for a function.
	 */
	String currentUid;
	/**
	 * Root of the tree that is drawn and edited. Every call to createRootView replaces it.
	 */
	BlockView currentView;
	/**
	 * Root of the main program tree. isMainView compares currentView with it by identity, so this
	 * reference must be kept while a function is open.
	 */
	private BlockView mainView;
	/**
	 * Scroll offset handed to currentView.draw. It is reset to the default offsets whenever a tree
	 * is opened.
	 */
	int viewOffsetX;
	int viewOffsetY;
	/**
	 * The main tree's offset, stored when createRootView switches from main into a function.
	 * backToMain restores it.
	 */
	private int savedOffsetX;
	private int savedOffsetY;
	/**
	 * Starting offset used whenever a tree is opened, loaded or reset.
	 */
	int defaultOffsetX;
	int defaultOffsetY;
	
	/**
	 * Set through setSelectedBlockView, which also turns on the block's parameter-click flag.
	 */
	BlockView selectedBlockView;
	/**
	 * 0 means normal and 1 means editing. enterEditState only acts from 0, so repeated calls do
	 * not lock the palette twice.
	 */
	int editState;
	
	/** 编辑积木块回调 **/
	BlockMenuCallback modifyMenu;
	private OpMenu blockMenu;
	private OpMenu functionMenu;
	/** 切换主块/函数体时通知的菜单 **/
	private OpMenu editMenu;
	/** 在selectedBlockView之前或之后插入 **/
	boolean addBefore;

	
	/** lua游戏实例(创建函数) **/
	private Game game;
	/** 保存路径 **/
	private String blockDir;
	
	/** 保存每个函数的变量名列表(main表示主代码块) **/
	Map<String, List<String[]>> variableNameLists = new HashMap<String, List<String[]>>();
	
	/** 积木块块区域 **/
	Rect blockBoardRect;
	
	/**
	 * Holds one Routine per defined function, matched with FunctionHeadDef.isSame. putRoutine
	 * removes any earlier match before adding, so each head has at most one entry.
	 */
	private List<Routine> routines;
	/**
	 * Reused on every onDraw call as the visible rectangle for the edit tree, instead of a new
	 * Rect per frame.
	 */
	private Rect tempRect = new Rect();
	
	public ProgramBlockView(Context context) {
		super(context);
        init();
	}
	
	public ProgramBlockView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init();
	}
	
	/**
	 * 添加积木块到编辑区
	 * @param blockView 要添加的bv
	 * @param clickView 参照的clickView
	 * @param hasBefore true表示作为clickView的子块添加,false表示添加到clickView之后
	 * @param hasLine 是否用线连接上
	 */
	final void insertBlockView(BlockView blockView, BlockView clickView, boolean hasBefore, boolean hasLine) {
		
		// A null blockView makes the whole call do nothing: no insert, no sound and no redraw.
		if(blockView != null) {
			if(hasBefore) {
				// 作为clickView的子块添加
				clickView.addChildView(blockView);
			}
			else {
				// 添加到clickView的后面
				BlockView parentView = clickView.getParent();
				// A clicked block with no parent sits at the top level, so the new block goes into
				// the current root, after clickView.
				if(parentView == null) {
					parentView = currentView;
				}
				parentView.addChildView(blockView, clickView, hasLine);
			}
			// Links the inserted block to the variable-name list of the tree now open. A block
			// built while a function is open therefore sees that function's parameters and locals.
			// Callers must have stored the list under currentUid before inserting.
			blockView.assignVariableNameList(this.variableNameLists.get(this.currentUid));
			this.playSoundEffect(SoundEffectConstants.CLICK);
			this.invalidate();
			currentView.getCurrentSize();
		}
	}
	
	/**
	 * Walks the children depth-first. A function call block counts as undefined when the palette
	 * has no head view for its functionHeadDef. Only type 2 views are walked into; function blocks
	 * are never walked into.
	 */
	private void collectUndefinedFunctionBlocks(BlockView blockView, List<BlockView> blocks) {
		for(int i = 0; i < blockView.getChildCount(); i++){
			BlockView childView = blockView.getChild(i);
			
			if(childView.getBlock().isFunctionBlock()) {
				if(blockViewManager.findFunctionHeadView(childView.getBlock().functionHeadDef) == null){
					blocks.add(childView);
				}
			}
			else if(childView.getType() == 2) {
				collectUndefinedFunctionBlocks(childView, blocks);
			}
		}
	}
	
	/**
	 * Pre-order search that reports only the first invalid block, through the one-element arrays
	 * retBlockView and retErrorMsg. The checks run in this order: empty parameters, a break
	 * outside a loop, then a type 7 or type 8 block whose previous block is not type 6 or 8.
	 */
	private void findInvalidBlock(BlockView blockView, BlockView[] retBlockView,
			String retErrorMsg[]) {
		boolean isLegal;
		// Once an earlier branch has found an error, later recursive calls return at once and keep
		// that first result.
		if(retBlockView[0] != null) {
			return;
		}
		
		for(int i = 0; i < blockView.getChildCount(); i++) {
			BlockView childView = blockView.getChild(i);
			Block block = childView.getBlock();
			
			// 块参数为空
			if(!block.checkParam()) {
				retBlockView[0] = childView;
				retErrorMsg[0] = this.getContext().getString(R.string.block_param_empty);
				return;
			}
			
			// 检查break是否在循环体内
			if(block.jsonFileName.equals("break")) {
				// isInLoop looks only at the immediate parent. A break nested inside a further
				// non-loop container within a loop is therefore reported as misplaced.
				if(!isInLoop(childView)) {
					retBlockView[0] = childView;
					retErrorMsg[0] = this.getContext().getString(R.string.block_misplaced);
					return;
				}
			}
			
			// 检查块前面的块是否合法
			if(block.type == 8) {
				// For example, a type 8 block placed right after a type 2 block fails this check
				// and is reported with the misplaced message.
				isLegal = block.checkBeforeIs(new int[] { 6, 8 });
				if(!isLegal) {
					retBlockView[0] = childView;
					retErrorMsg[0] = this.getContext().getString(R.string.block_misplaced);
					return;
				}
			}
			else if(block.type == 7) {
				isLegal = block.checkBeforeIs(new int[] { 6, 8 });
				if(!isLegal) {
					retBlockView[0] = childView;
					retErrorMsg[0] = this.getContext().getString(R.string.block_misplaced);
					return;
				}
			}
			
			// 递归检查
			if(childView.getType() == 2) {
				// After the recursive call, a result from the subtree stops the scan of the
				// remaining siblings.
				findInvalidBlock(childView, retBlockView, retErrorMsg);
				if(retBlockView[0] != null) {
					return;
				}
			}
		}
	}
	
	/** 替换或添加函数对应的Routine **/
	private void putRoutine(Routine routine) {
		// 添加到routines中
		this.removeRoutine(routine.headDef);
		// The earlier removeRoutine call means the routine list never holds two entries for the
		// same head.
		this.routines.add(routine);
	}
	
	/** 添加函数 **/
	private void addFunction(Routine routine, boolean isShow) {
		// Compiles a stored Routine instead of the live tree: GameActivity.appendRoutineCode
		// writes its Lua into code. The startDef and variable-name builders are thrown away.
		FunctionHeadDef headDef = routine.headDef;
		StringBuilder code = new StringBuilder();
		StringBuilder startDef = new StringBuilder();
		GameActivity.appendRoutineCode(this.getContext(), routine, code, startDef, new StringBuilder(""));
		
		// 创建函数
		String functionName = headDef.getFunctionName();
		// Needs setGame to have been called. The function is registered under the head's function
		// name with its parameter list.
		this.game.createFunction(functionName, headDef.getFunctionParam(), code.toString());
		
		// 添加到routines中
		this.putRoutine(routine);
		// Creates a palette head view, with the long-click listener, when none exists. Otherwise
		// only the block and comment counts are copied onto the existing head.
		BlockView blockView = this.blockViewManager.findFunctionHeadView(headDef);
		if(blockView == null) {
			// create
			Block block = BlockFactory.functionBlock(this.getContext(), null, null, headDef);
			BlockView headView = this.viewFactory.createLineBlockView(this.getContext(), block, false);
			headView.setInvalidateInterface(this);
			this.addBoardBlockViewWithListener(headView, this.longClickListener);
		}
		else {
			// update
			Block block = blockView.getBlock();
			block.functionHeadDef.blockCount = headDef.blockCount;
			block.functionHeadDef.commentBlockCount = headDef.commentBlockCount;
		}
		
		this.invalidate();
	}
	
	void saveToFile(String dirpath, String filename) {
		// With a function open, saveFunction must pass (no undefined calls, valid blocks,
		// compiled) before the file is written. The main tree is written without those checks.
		if(!this.isMainView() && !this.saveFunction()) {
			return;
		}
		
		File file = new File(dirpath);
		// The result of mkdirs is ignored. A success toast appears only when routine.save returns
		// true.
		file.mkdirs();
		String filepath = dirpath + File.separator + filename;
		// Captures the current tree and attaches the variable names of the open uid, so a reloaded
		// file gets its variables back.
		Routine routine = this.toRoutine(this.currentView);
		routine.setVariableNameList(this.variableNameLists.get(this.currentUid));
		if(routine.save(filepath)) {
			Toast.makeText(this.getContext(),
					this.getContext().getString(R.string.save_success) + "\n" + filename,
					Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Does nothing if the old file does not exist. The boolean from renameTo is ignored, so a
	 * failed rename is silent.
	 */
	public final static void renameFile(String dirpath, String oldname, String newname) {
		File file = new File(dirpath + File.separator + oldname);
		if(file.exists()) {
			file.renameTo(new File(dirpath + File.separator + newname));
		}
	}

	
	/**
	 * Builds the wrappers into currentView, so createRootView must run first. It then tells
	 * editMenu whether the main program or a function body is now shown.
	 */
	private void showRoutine(Routine routine) {
		buildBlockViews(routine.getBlockWrapperList());
		
		if(routine.isMain()) {
			this.editMenu.onBackMain();
		}
		else {
			this.editMenu.onEditFuncBody();
		}
	}
	
	/** 加载块
	 * @return 加载失败返回false **/
	boolean loadFromFile(String dirpath, String filename) {
		Routine routine = new Routine();
		// The path is joined as dirpath + separator + filename.
		boolean ret = routine.load(dirpath + File.separator + filename);
		
		// Files with version 1 are rejected even if they parsed, and nothing is changed.
		if(routine.version == 1){
			ret = false;
		}
		
		if(ret) {
			if(routine.isMain()) {
				// Main program: a fresh root and default offsets. The stored variable list is put
				// in place before showRoutine, because insertBlockView reads the list for
				// currentUid as each block is inserted.
				this.createRootView(null);
				this.viewOffsetX = this.defaultOffsetX;
				this.viewOffsetY = this.defaultOffsetY;
				this.variableNameLists.put("main", routine.getVariableNameList());
				this.showRoutine(routine);
			}
			else {
				// Function file: its variables are stored under its uid, and it is compiled,
				// registered and added to the palette, but the open tree stays the same.
				this.variableNameLists.put(routine.getUid(), routine.getVariableNameList());
				this.addFunction(routine, false);
			}
			
			this.invalidate();
		}
		
		return ret;
	}
	
	/** 文件中的程序是否已加载: 主程序, 或积木板上已有的函数 **/
	boolean hasVariableName(String dirpath, String filename) {
		Routine routine = new Routine();
		// True only when the file parses and is either the main program or a function that already
		// has a Routine in routines.
		return routine.load(dirpath + File.separator + filename) && (routine.isMain() || findRoutine(routine.headDef) != null);
	}
	
	/** 将视图转换为Routine **/
	private Routine toRoutine(BlockView blockView) {
		// Serialises the tree through Routine.create, then copies the root block's head definition
		// so the Routine can be matched in routines.
		Routine routine = new Routine();
		routine.create(blockView);
		routine.headDef = blockView.getBlock().functionHeadDef;
		return routine;
	}
	
	/** 禁用块 **/
	private void disableBlockViews(List<BlockView> blockViews) {
		for(int i = 0; i < blockViews.size(); i++) {
			blockViews.get(i).setEnabled(false);
		}
	}
	
	/** 保存函数块 **/
	private void saveCurrentFunction(boolean isNameChanged) {
		// Does the same work as addFunction, but from the live tree: the Lua comes from
		// translateToLua and the counts from the tree.
		FunctionHeadDef headDef = this.currentView.getBlock().functionHeadDef;
		// Element 0 holds the block count and element 1 holds the comment block count.
		int[] blockCount = this.getBlockViewCount();
		StringBuilder code = new StringBuilder();
		this.translateToLua(code, new StringBuilder(), new StringBuilder(""));
		
		// 创建函数
		String functionName = headDef.getFunctionName();
		this.game.createFunction(functionName, headDef.getFunctionParam(), code.toString());
		// 设置积木块数量
		headDef.blockCount = blockCount[0];
		headDef.commentBlockCount = blockCount[1];
		// 将函数块添加到容器中
		Routine routine = this.toRoutine(this.currentView);
		this.putRoutine(routine);
		
		// Looks up the palette head for the open function and creates it or updates it, as in
		// addFunction.
		BlockView blockView = this.blockViewManager.findFunctionHeadView(headDef);
		if(blockView == null) {
			// create
			Block block = BlockFactory.functionBlock(this.getContext(), null, null, headDef);
			BlockView headView = this.viewFactory.createLineBlockView(this.getContext(), block, false);
			headView.setInvalidateInterface(this);
			this.addBoardBlockViewWithListener(headView, this.longClickListener);
		}
		else {
			// update
			Block block = blockView.getBlock();
			block.functionHeadDef.blockCount = blockCount[0];
			block.functionHeadDef.commentBlockCount = blockCount[1];
		}

		this.invalidate();
	}
	
	private String getFileName(FunctionHeadDef headDef) {
		// For example, a function whose display name is "move" maps to "move.blk". A null head
		// maps to the localised main-program name plus ".blk".
		if(headDef != null) {
			return headDef.getFunctionNameForShow() + ".blk";
		}
		else {
			return this.getContext().getString(R.string.main_program_name) + ".blk";
		}
	}
	
	void showFunctionMenu(BlockView blockView) {
		String[] items = new String[] {
				this.getContext().getString(R.string.function_menu_open),
				this.getContext().getString(R.string.function_menu_delete) };
		
		// The two items are open and delete. BlockMenuClickListener gets the block view so it can
		// act on the choice.
		AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(this.getContext());
		dlgBuilder.setItems(items, new BlockMenuClickListener(this, blockView));
		dlgBuilder.show();
	}
	
	/** 恢复禁用的块 **/
	private void enableBlockViews(List<BlockView> blockViews) {
		for(int i = 0; i < blockViews.size(); i++) {
			blockViews.get(i).setEnabled(true);
		}
	}
	
	/** 创建只有函数头的Routine **/
	private Routine createEmptyRoutine(FunctionHeadDef headDef) {
		// A Routine with a head but no blocks. loadAdvancedBlocks uses it to register the built-in
		// event functions.
		Routine routine = new Routine();
		routine.headDef = headDef;
		return routine;
	}
	
	void deleteFunction(BlockView blockView) {
		// Removes the function in three places: the palette head, its Routine, and its .blk file
		// under blockDir. blockDir must already have been set by one of the dialog methods.
		this.blockViewManager.removeBlockView(blockView);
		
		// 删除函数块文件
		this.removeRoutine(blockView.getBlock().functionHeadDef);
		String filename = getFileName(blockView.getBlock().functionHeadDef);
		File file = new File(this.blockDir + File.separator + filename);
		if(file.exists()) {
			file.delete();
		}
		
		// If the deleted function is the one open, backToMain(false) goes back to the main tree
		// without trying to save it.
		if(this.currentUid.equals(blockView.getBlock().functionHeadDef.getUid())) {
			this.backToMain(false);
		}
		
		this.invalidate();
	}
	
	/** 根据BlockWrapper列表创建积木块 **/
	private void buildBlockViews(List<BlockWrapper> wrapperList) {
		// A null list leaves the current tree unchanged.
		if(wrapperList == null) {
			return;
		}
		
		Block block;
		BlockWrapper wrapper;
		BlockView blockView;
		// Placement anchor. It starts at the root and stays on the previous anchor until a wrapper
		// gives a clickId.
		BlockView clickView = this.currentView;
		BlockWrapper rootWrapper = new BlockWrapper();
		
		for(int i = 0; i < wrapperList.size(); i++) {
			wrapper = wrapperList.get(i);
			block = wrapper.block;
			
			// Leaf blocks get line views and all other blocks get nested views. Both are marked as
			// placed blocks, not palette templates.
			if(block.isLeaf()) {
				blockView = this.viewFactory.createLineBlockView(this.getContext(), block, true);
				blockView.setInvalidateInterface(this);
			}
			else {
				blockView = this.viewFactory.createNestedBlockView(this.getContext(), block, true);
				blockView.setInvalidateInterface(this);
			}
			
			// Called for every block. Function call blocks pick up the palette's current head
			// definition before they are inserted.
			this.syncFunctionBlock(blockView);
			
			if(wrapper.clickId > 0) {
				// Finds an earlier wrapper's view by its id, so a wrapper must come after the one
				// it points to. For example, [A id 1, clickId 0, inOrOut 0] followed by [B id 2,
				// clickId 1, inOrOut 1] puts A inside the root and B after A.
				clickView = (BlockView) rootWrapper.findClickView(wrapper.clickId);
			}
			// An inOrOut of 0 nests the block inside clickView. Any other value places it after
			// clickView, without a connecting line.
			this.insertBlockView(blockView, clickView, wrapper.inOrOut == 0, false);
			// Registers the new view under its wrapper id so later wrappers can point to it.
			rootWrapper.put(wrapper.id, blockView);
		}
	}
	
	private void syncFunctionBlock(BlockView blockView) {
		// The call block takes the palette head's definition object, so later changes to that head
		// reach it. Its text is then rebuilt. A call with no matching head is left as it is, and
		// collectUndefinedFunctionBlocks later reports it.
		if(blockView.getBlock().isFunctionBlock()) {
			BlockView headView = this.blockViewManager.findFunctionHeadView(blockView.getBlock().functionHeadDef);
			if(headView != null) {
				blockView.getBlock().functionHeadDef = headView.getBlock().functionHeadDef;
				BlockFactory.applyFunctionHeadDef(blockView.getBlock(), headView.getBlock().functionHeadDef);
				BlockViewFactory2.fillBlockContent(blockView);
			}
		}
	}
	
	/** 打开函数进行编辑 **/
	void editFunction(FunctionHeadDef headDef) {
		// Does nothing if this function is already open.
		if(!this.isMainView() && FunctionHeadDef.isSame(this.currentView.getBlock().functionHeadDef, headDef)) {
			// 已在编辑该函数
			return;
		}

		// A head with no stored Routine only shows a toast.
		Routine routine = this.findRoutine(headDef);
		if(routine == null) {
			// 提示错误
			Toast.makeText(this.getContext(), R.string.function_not_found, Toast.LENGTH_SHORT).show();
			return;
		}
		
		// From the main tree the switch happens at once. From another function, that function must
		// save first, and a failed save keeps it open.
		if(this.isMainView()
				|| FunctionHeadDef.isSame(this.currentView.getBlock().functionHeadDef, headDef)
				|| this.saveFunction()) {
			// Called from the main tree, createRootView also stores the main tree's offsets for
			// backToMain.
			this.createRootView(headDef);
			this.viewOffsetX = this.defaultOffsetX;
			this.viewOffsetY = this.defaultOffsetY;
			this.showRoutine(routine);
			this.invalidate();
		}
	}
	
	/** 根据函数头获取Routine
	 * @return 找不到返回null **/
	private Routine findRoutine(FunctionHeadDef headDef) {
		// Linear search that returns the first Routine whose head matches.
		for(int i = 0; i < this.routines.size(); i++) {
			if(FunctionHeadDef.isSame(headDef, this.routines.get(i).headDef)) {
				return this.routines.get(i);
			}
		}
		
		return null;
	}
	
	/** 同步所有函数块引用的函数头 **/
	private void syncFunctionBlocks(BlockView blockView) {
		// Same walk as collectUndefinedFunctionBlocks: function blocks are synced, and only type 2
		// views are walked into.
		for(int i = 0; i < blockView.getChildCount(); i++) {
			BlockView childView = blockView.getChild(i);
			
			if(childView.getBlock().isFunctionBlock()) {
				this.syncFunctionBlock(childView);
			}
			else if(childView.getType() == 2) {
				this.syncFunctionBlocks(childView);
			}
		}
	}
	
	/** 移除函数头对应的Routine
	 * @return 找不到返回null **/
	private Routine removeRoutine(FunctionHeadDef headDef) {
		// Removes only the first matching entry. putRoutine keeps the list to at most one per
		// head.
		for(int i = 0; i < this.routines.size(); i++) {
			if(FunctionHeadDef.isSame(headDef, this.routines.get(i).headDef)) {
				return this.routines.remove(i);
			}
		}
		
		return null;
	}
	
	private void init() {
	    // The gesture listener, the palette and the long-click listener all get this view, so they
	    // must be built after the view exists. The routine list also starts here.
	    paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	    
	    // 初始化手势检测
		gestureDetector = new GestureDetector(getContext(), new ProgramGestureListener(this), null);
		// 初始化积木块管理对象
		blockViewManager = new ProgramBlockLayout(this);
		// 初始化积木块视图工厂
		this.viewFactory = new BlockViewFactory2(this.getContext());
		// 长按事件
		this.longClickListener = new ProgramBlockLongClickListener(this);
		
		// 初始化
		this.routines = new ArrayList<Routine>();
	}
	
	/** 进入编辑状态 **/
	final void enterEditState() {
		// 进入编辑状态
		if(this.editState == 0) {
			// Clears the palette's selection and locks it while blocks in the tree are being
			// edited.
			this.editState = 1;
			blockViewManager.deselectAll();
			blockViewManager.lock();
		}
	}
	
	/** 退出编辑状态 **/
	final void exitEditState() {
		// 退出编辑状态
		this.editState = 0;
		// Resets the op mode, clears the edit menu, then clears selection on the root and enables
		// it before unlocking the palette. modifyMenu must be set.
		this.opMode = 0;
		this.modifyMenu.clearMenu();
		this.clearSelection();
		this.enableCurrentView();
		blockViewManager.unlock();
		this.invalidate();
	}
	
	/** 取消当前块选择 **/
	private void clearSelection() {
		this.currentView.setSelected(false);
	}
	
	/** 恢复当前块可用 **/
	private void enableCurrentView() {
		this.currentView.setEnabled(true);
	}
	
	/** 获取所有被选中块(copy) **/
	final List<BlockView> copySelectedBlockViews() {
		// Returns copies made with copy(null), in the order getSelectedBlockView reports. The tree
		// is not changed.
		List<BlockView> retBlocks = new ArrayList<BlockView>();
		List<BlockView> selectedBlocks = new ArrayList<BlockView>();
		// 获取选中块
		this.currentView.getSelectedBlockView(selectedBlocks);
		
		// copy块
		for(int i = 0; i < selectedBlocks.size(); i++) {
			retBlocks.add(selectedBlocks.get(i).copy(null));
		}
		
		return retBlocks;
	}
	
	/** 获取所有被选中块(cut) **/
	final List<BlockView> cutSelectedBlockViews() {
		// Returns the original views, each one detached from the tree by removeSelf.
		List<BlockView> retBlocks = new ArrayList<BlockView>();
		List<BlockView> selectedBlocks = new ArrayList<BlockView>();
		
		// 获取选中块
		this.currentView.getSelectedBlockView(selectedBlocks);
		
		// 剪切块
		for(int i = 0; i < selectedBlocks.size(); i++) {
			retBlocks.add(selectedBlocks.get(i));
			selectedBlocks.get(i).removeSelf();
		}
		
		return retBlocks;
	}
	
	/** 按关卡加载积木块选项 **/
	public void loadLevelBlocks(int type) {
		blockViewManager.clear();
		
		BlockView blockView;
		Block block;
		
		{
			// The forward block is added at every level.
			block = BlockFactory.turtleForwardBlock(this.getContext(), 80, null);
			blockView = viewFactory.createLineBlockView(this.getContext(), block, false);
			blockView.setInvalidateInterface(this);
			addBoardBlockView(blockView);
		}
		
		if(type > 1) {
			block = BlockFactory.turtleTurnBlock(this.getContext(), 0, new boolean[]{true,true,true}, 90, null);
			blockView = viewFactory.createLineBlockView(this.getContext(), block, false);
			blockView.setInvalidateInterface(this);
			addBoardBlockView(blockView);
		}
		
		if(type > 6) {
			block = BlockFactory.turnBlock(this.getContext(), 0, new boolean[]{true,true,true});
			blockView = viewFactory.createLineBlockView(this.getContext(), block, false);
			blockView.setInvalidateInterface(this);
			addBoardBlockView(blockView);
		}
		
		if(type > 5) {
			block = BlockFactory.createItemActionBlock(this.getContext(), 0, new boolean[]{true,true,true,true,true,true,true});
			blockView = viewFactory.createLineBlockView(this.getContext(), block, false);
			blockView.setInvalidateInterface(this);
			addBoardBlockView(blockView);
			
			block = BlockFactory.createTargetActionBlock(this.getContext(), 0, new boolean[]{true,true,true,true,true,true});
			blockView = viewFactory.createLineBlockView(this.getContext(), block, false);
			blockView.setInvalidateInterface(this);
			addBoardBlockView(blockView);
			
			block = BlockFactory.setSoundBlock(this.getContext(), 0, new boolean[]{true,true});
			blockView = viewFactory.createLineBlockView(this.getContext(), block, false);
			blockView.setInvalidateInterface(this);
			addBoardBlockView(blockView);
			
			block = BlockFactory.tankCannonFireBlock(this.getContext());
			blockView = viewFactory.createLineBlockView(this.getContext(), block, false);
			blockView.setInvalidateInterface(this);
			addBoardBlockView(blockView);
		}
		
		if(type > 10) {
			block = BlockFactory.setRightNowBlock(this.getContext(), 0, new boolean[]{true,true});
			blockView = viewFactory.createLineBlockView(this.getContext(), block, false);
			blockView.setInvalidateInterface(this);
			addBoardBlockView(blockView);
			
			block = BlockFactory.waitingBlock(this.getContext(), 1000, null);
			blockView = viewFactory.createLineBlockView(this.getContext(), block, false);
			blockView.setInvalidateInterface(this);
			addBoardBlockView(blockView);
		}
		
		if(type > 12) {
			block = BlockFactory.createSayBlock(this.getContext(), null);
			blockView = viewFactory.createLineBlockView(this.getContext(), block, false);
			blockView.setInvalidateInterface(this);
			addBoardBlockView(blockView);
		}
		
		if(type > 3) {
			block = BlockFactory.forLoop(this.getContext(), 0, null);
			blockView = viewFactory.createNestedBlockView(this.getContext(), block, false);
			blockView.setInvalidateInterface(this);
			addBoardBlockView(blockView);
		}
		
		if(type > 13) {
			block = BlockFactory.ifBlock(this.getContext(), null);
			blockView = viewFactory.createNestedBlockView(this.getContext(), block, false);
			blockView.setInvalidateInterface(this);
			addBoardBlockView(blockView);
		}
		
		if(type > 14) {
			block = BlockFactory.elseBlock(this.getContext(), null);
			blockView = viewFactory.createNestedBlockView(this.getContext(), block, false);
			blockView.setInvalidateInterface(this);
			addBoardBlockView(blockView);
		}
		
		if(type > 7) {
			block = BlockFactory.variableCreateBlock(this.getContext(), null);
			blockView = viewFactory.createLineBlockView(this.getContext(), block, false);
			blockView.setInvalidateInterface(this);
			addBoardBlockView(blockView);
			
			block = BlockFactory.variableAssignBlock(this.getContext(), null, null);
			blockView = viewFactory.createLineBlockView(this.getContext(), block, false);
			blockView.setInvalidateInterface(this);
			addBoardBlockView(blockView);
			
			block = BlockFactory.variableAddBlock(this.getContext(), null, null);
			blockView = viewFactory.createLineBlockView(this.getContext(), block, false);
			blockView.setInvalidateInterface(this);
			addBoardBlockView(blockView);
			
			block = BlockFactory.createGetVariableBlock(this.getContext(), null, null);
			blockView = viewFactory.createLineBlockView(this.getContext(), block, false);
			blockView.setInvalidateInterface(this);
			addBoardBlockView(blockView);
			
			block = BlockFactory.watchVariableBlock(this.getContext(), null);
			blockView = viewFactory.createLineBlockView(this.getContext(), block, false);
			blockView.setInvalidateInterface(this);
			addBoardBlockView(blockView);
		}
		
		this.invalidate();
	}
	
	/** 更新函数头,将属性一并更新 **/
	public void updateFunctionHeadDef(FunctionHeadDef headDef) {
		// When the display name changes, the saved file is renamed, for example "a.blk" to "b.blk"
		// under blockDir, before the new head is applied.
		String newFilename = this.getFileName(headDef);
		String oldFilename = this.getFileName(this.currentView.getBlock().functionHeadDef);
		if(!newFilename.equals(oldFilename)) {
			renameFile(this.blockDir, oldFilename, newFilename);
		}
		
		// The root gets the new head and its content is refilled. The palette head is then found
		// by the new definition and updated in the same way.
		currentView.getBlock().functionHeadDef = headDef;
		BlockViewFactory2.fillContent(this.getContext(), this.currentView, this.currentView.getBlock());
		BlockView blockView = this.blockViewManager.findFunctionHeadView(headDef);
		blockView.getBlock().functionHeadDef = headDef;
		BlockFactory.applyFunctionHeadDef(blockView.getBlock(), headDef);
		BlockViewFactory2.fillBlockContent(blockView);
	}
	
	/** 加载课程中的积木块 **/
	public void loadLessonBlocks(Lesson lesson) {
		// A null list returns before clear, so the current palette stays.
		List<Block> blockList = lesson.blockList;
		if(blockList == null){
			return;
		}
		
		// 清除已加载的块
		this.blockViewManager.clear();
		
		BlockView blockView;
		Block block;
		for(int i = 0; i < blockList.size(); i++){
			block = blockList.get(i);
			// Type 2 blocks become line views and types 3 and 4 become nested views. Blocks of any
			// other type are skipped.
			if(block.type == 2) {
				blockView = this.viewFactory.createLineBlockView(this.getContext(), block, false);
				blockView.setInvalidateInterface(this);
				this.addBoardBlockView(blockView);
			}
			else if(block.type == 3) {
				blockView = this.viewFactory.createNestedBlockView(this.getContext(), block, false);
				blockView.setInvalidateInterface(this);
				this.addBoardBlockView(blockView);
			}
			else if(block.type == 4) {
				blockView = this.viewFactory.createNestedBlockView(this.getContext(), block, false);
				blockView.setInvalidateInterface(this);
				this.addBoardBlockView(blockView);
			}
		}
		
		this.invalidate();
	}
	
	public void setOpMenus(OpMenu blockMenu, OpMenu functionMenu, OpMenu editMenu) {
		// editMenu must be set before showRoutine or backToMain are called, because both of them
		// notify it.
		this.blockMenu = blockMenu;
		this.functionMenu = functionMenu;
		this.editMenu = editMenu;
	}
	
	/** 保存脚本 **/
	public void showSaveDialog(String dirpath) {
		// 检查主块中是否有函数块未定义
		this.blockDir = dirpath;
		List<BlockView> blocks = new ArrayList<BlockView>();
		getUndefinedFunctionBlocks(blocks);
		
		if(blocks.size() > 0) {
			StringBuilder sb = new StringBuilder();
			sb.append(this.getContext().getString(R.string.undefined_function_title));
			for(int i = 0; i < blocks.size(); i++) {
				sb.append("\n" + String.format(this.getContext().getString(R.string.line_no), blocks.get(i).getBlock().lineNo) + ": "
						+ blocks.get(i).getBlock().functionHeadDef.getFunctionNameForShow());
			}
			Toast.makeText(this.getContext(), sb.toString(), Toast.LENGTH_LONG).show();
			return;
		}
		
		// 确认保存
		final String filename = this.getFileName(this.currentView.getBlock().functionHeadDef);
		AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(this.getContext());
		dlgBuilder.setTitle(R.string.save_title);
		dlgBuilder.setMessage(filename);
		dlgBuilder.setNegativeButton(R.string.cancel, null);
		dlgBuilder.setPositiveButton(R.string.save_title,
				new ProgramBlockConfirmListener(this, dirpath, filename));
		dlgBuilder.show();
	}
	
	/** 选中加载 
	 * @param dirpath 块路径 **/
	public void showLoadDialog(String dirpath, List<String> filenames) {
		this.blockDir = dirpath;
		// A null or empty list only shows a toast, but blockDir has already been updated.
		if(filenames == null || filenames.size() == 0) {
			Toast.makeText(this.getContext(), R.string.load_no_file, Toast.LENGTH_SHORT).show();
			return;
		}
		
		String[] items = new String[filenames.size()];
		for(int i = 0; i < filenames.size(); i++) {
			items[i] = filenames.get(i);
		}

		// 选择要加载的块
		boolean[] flags = new boolean[filenames.size()];
		AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(this.getContext());
		dlgBuilder.setTitle(R.string.load_title);
		dlgBuilder.setMultiChoiceItems(items, null,
				new ProgramBlockMultiChoiceListener(this, flags));
		dlgBuilder.setNegativeButton(R.string.cancel, null);
		dlgBuilder.setNeutralButton(R.string.load_title,
				new ProgramBlockDeleteListener(this, flags, dirpath, items));
		// The positive button gets the file names and directory through MissingNamesClickListener.
		dlgBuilder.setPositiveButton(R.string.load_missing_names,
				new MissingNamesClickListener(this, items, dirpath));
		dlgBuilder.show();
	}
	
	public void translateToLua(StringBuilder rootCode, StringBuilder startDef, StringBuilder variableName) {
		// Translates only the open tree, using four spaces as the indent unit.
		this.currentView.translate2Lua(this.getContext(), rootCode, startDef, variableName, "    ");
	}
	
	/** 获取引用了未定义函数的函数块 **/
	public void getUndefinedFunctionBlocks(List<BlockView> retBlocks) {
		// Scans only the open tree: the main program or the function body now shown.
		collectUndefinedFunctionBlocks(this.currentView, retBlocks);
	}
	
	/** 回到主块
	 * @param isUpdateUI true表示先保存当前函数 **/
	public void backToMain(boolean isUpdateUI) {
		// From a function, isUpdateUI true requires a successful save, while false skips saving.
		// If the main tree is already shown, or the save fails, the method returns with nothing
		// changed.
		if(!this.isMainView() && (!isUpdateUI || this.saveFunction())) {
			this.viewOffsetX = this.savedOffsetX;
			this.viewOffsetY = this.savedOffsetY;
		}
		else {
			return;
		}
		
		// 回到主块
		this.currentView = this.mainView;
		this.currentUid = "main";
		// Resyncs the main tree's function calls so that heads renamed or saved while away show up
		// in it.
		this.syncFunctionBlocks(this.currentView);
		this.invalidate();
		this.editMenu.onBackMain();
	}
	
	/** 保存函数块 **/
	public boolean saveFunction() {
		// A root with no head, such as the main tree, returns false.
		if(currentView.getBlock().functionHeadDef == null) {
			return false;
		}
		
		// 检查主块中是否有函数块未定义
		List<BlockView> blocks = new ArrayList<BlockView>();
		getUndefinedFunctionBlocks(blocks);
		
		// Saving stops if the open function calls any undefined function; the toast lists each
		// one.
		if(blocks.size() > 0) {
			StringBuilder sb = new StringBuilder();
			sb.append(this.getContext().getString(R.string.run_undefined_function));
			for(int i = 0; i < blocks.size(); i++) {
				sb.append("\n" + String.format(this.getContext().getString(R.string.line_no), blocks.get(i).getBlock().lineNo) + ": "
						+ blocks.get(i).getBlock().functionHeadDef.getFunctionNameForShow());
			}
			Toast.makeText(this.getContext(), sb.toString(), Toast.LENGTH_LONG).show();
			return false;
		}
		
		// The function is compiled and stored only after checkBlocks finds no invalid block.
		if(this.checkBlocks()) {
			this.saveCurrentFunction(false);
			return true;
		}
		else {
			return false;
		}
	}
	
	public boolean addBoardBlockView(BlockView blockView) {
		// Palette templates get no long-click listener. The palette manager's result is returned
		// unchanged.
		return blockViewManager.addBlockView(blockView, null);
	}
	
	public boolean addBoardBlockViewWithListener(BlockView blockView, OnLongClickListener longClickListener) {
		return blockViewManager.addBlockView(blockView, longClickListener);
	}
	
	/** 获取指定的块 **/
	public Block findBoardBlock(String jsonFilename) {
		// Searches the palette, not the edit tree.
		return blockViewManager.findBlockByJsonFile(jsonFilename);
	}
	
	/** 将当前视图转换为Routine **/
	public Routine getCurrentRoutine() {
		// A fresh snapshot of the open tree each call. Changes to it do not reach the tree.
		return toRoutine(this.currentView);
	}
	
	public void newFunction(FunctionHeadDef headDef) {
		// Opens an empty tree for the new head and saves it at once. An empty tree has no
		// undefined calls or invalid blocks, so the function is registered and gets a palette
		// head.
		this.createRootView(headDef);
		this.viewOffsetX = this.defaultOffsetX;
		this.viewOffsetY = this.defaultOffsetY;
		saveFunction();
	}
	
	public void showDeleteDialog(String dirpath, List<String> filenames) {
		// Same flow as showLoadDialog, but the flags are read by DeleteSelectedListener.
		this.blockDir = dirpath;
		if(filenames == null || filenames.size() == 0) {
			Toast.makeText(this.getContext(), R.string.delete_no_file, Toast.LENGTH_SHORT).show();
			return;
		}
		
		String[] items = new String[filenames.size()];
		for(int i = 0; i < filenames.size(); i++) {
			items[i] = filenames.get(i);
		}

		// 选择要删除的块
		boolean[] flags = new boolean[filenames.size()];
		AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(this.getContext());
		dlgBuilder.setTitle(R.string.delete_title);
		dlgBuilder.setMultiChoiceItems(items, null,
				new CheckedStateListener(this, flags));
		dlgBuilder.setNegativeButton(R.string.cancel, null);
		dlgBuilder.setPositiveButton(R.string.delete_title,
				new DeleteSelectedListener(this, flags, dirpath, items));
		dlgBuilder.show();
	}
	
	/** 载入主块 **/
	public void loadMainBlocks(List<BlockWrapper> wrapperList) {
		// A null list keeps the current main tree.
		if(wrapperList == null) {
			return;
		}
		
		// 删除已存在的主块
		this.variableNameLists.remove("main");
		this.createRootView(null);
		
		// 加载主块变量名
		for(int i = 0; i < wrapperList.size(); i++) {
			// Only the first type 10 block is used. Its variable list replaces the empty one only
			// when it is non-null, and the search stops there either way.
			if(wrapperList.get(i).block.type == 10) {
				if(wrapperList.get(i).block.variableNameList != null) {
					this.variableNameLists.put("main", wrapperList.get(i).block.variableNameList);
				}
				break;
			}
		}
		
		this.buildBlockViews(wrapperList);
	}
	
	/** 添加通用积木块选项 **/
	public void addCommonBlocks(boolean canRemoveStatements) {
		// Adds to the palette without clearing it, so it runs after a caller's own blocks. The
		// waiting block is added only when canRemoveStatements is false.
		BlockView blockView;
		Block block;
		
		block = BlockFactory.variableCreateBlock(this.getContext(), null);
		blockView = viewFactory.createLineBlockView(this.getContext(), block, false);
		blockView.setInvalidateInterface(this);
		addBoardBlockView(blockView);
		
		block = BlockFactory.variableAssignBlock(this.getContext(), null, null);
		blockView = viewFactory.createLineBlockView(this.getContext(), block, false);
		blockView.setInvalidateInterface(this);
		addBoardBlockView(blockView);
		
		block = BlockFactory.variableAddBlock(this.getContext(), null, null);
		blockView = viewFactory.createLineBlockView(this.getContext(), block, false);
		blockView.setInvalidateInterface(this);
		addBoardBlockView(blockView);
		
		block = BlockFactory.createGetVariableBlock(this.getContext(), null, null);
		blockView = viewFactory.createLineBlockView(this.getContext(), block, false);
		blockView.setInvalidateInterface(this);
		addBoardBlockView(blockView);
		
		block = BlockFactory.watchVariableBlock(this.getContext(), null);
		blockView = viewFactory.createLineBlockView(this.getContext(), block, false);
		blockView.setInvalidateInterface(this);
		addBoardBlockView(blockView);

		block = BlockFactory.printLogBlock(this.getContext());
		blockView = viewFactory.createLineBlockView(this.getContext(), block, false);
		blockView.setInvalidateInterface(this);
		addBoardBlockView(blockView);
		
		block = BlockFactory.commentBlock(this.getContext());
		blockView = viewFactory.createLineBlockView(this.getContext(), block, false);
		blockView.setInvalidateInterface(this);
		addBoardBlockView(blockView);
		
		block = BlockFactory.returnWithValueBlock(this.getContext(), null);
		blockView = viewFactory.createLineBlockView(this.getContext(), block, false);
		blockView.setInvalidateInterface(this);
		addBoardBlockView(blockView);
		
		block = BlockFactory.breakBlock(this.getContext());
		blockView = viewFactory.createLineBlockView(this.getContext(), block, false);
		blockView.setInvalidateInterface(this);
		addBoardBlockView(blockView);
		
		block = BlockFactory.createAssignBlock(this.getContext(), null);
		blockView = viewFactory.createLineBlockView(this.getContext(), block, false);
		blockView.setInvalidateInterface(this);
		addBoardBlockView(blockView);
		
		block = BlockFactory.createLocalBlock(this.getContext(), null);
		blockView = viewFactory.createLineBlockView(this.getContext(), block, false);
		blockView.setInvalidateInterface(this);
		addBoardBlockView(blockView);
		
		block = BlockFactory.createCallFunctionBlock(this.getContext(), null);
		blockView = viewFactory.createLineBlockView(this.getContext(), block, false);
		blockView.setInvalidateInterface(this);
		addBoardBlockView(blockView);
		
		block = BlockFactory.createLuaCodeBlock(this.getContext(), null);
		blockView = viewFactory.createLineBlockView(this.getContext(), block, false);
		blockView.setInvalidateInterface(this);
		addBoardBlockView(blockView);
		
		block = BlockFactory.createTrueBlock(this.getContext());
		blockView = viewFactory.createLineBlockView(this.getContext(), block, false);
		blockView.setInvalidateInterface(this);
		addBoardBlockView(blockView);
		
		block = BlockFactory.createFalseBlock(this.getContext());
		blockView = viewFactory.createLineBlockView(this.getContext(), block, false);
		blockView.setInvalidateInterface(this);
		addBoardBlockView(blockView);
		
		block = BlockFactory.ifBlock(this.getContext(), null);
		blockView = viewFactory.createNestedBlockView(this.getContext(), block, false);
		blockView.setInvalidateInterface(this);
		addBoardBlockView(blockView);
		
		block = BlockFactory.elseIfBlock(this.getContext(), null);
		blockView = viewFactory.createNestedBlockView(this.getContext(), block, false);
		blockView.setInvalidateInterface(this);
		addBoardBlockView(blockView);
		
		block = BlockFactory.elseBlock(this.getContext(), null);
		blockView = viewFactory.createNestedBlockView(this.getContext(), block, false);
		blockView.setInvalidateInterface(this);
		addBoardBlockView(blockView);
		
		block = BlockFactory.forLoop(this.getContext(), 0, null);
		blockView = viewFactory.createNestedBlockView(this.getContext(), block, false);
		blockView.setInvalidateInterface(this);
		addBoardBlockView(blockView);
		
		block = BlockFactory.whileBlock(this.getContext(), null);
		blockView = viewFactory.createNestedBlockView(this.getContext(), block, false);
		blockView.setInvalidateInterface(this);
		addBoardBlockView(blockView);
		
		if(!canRemoveStatements) {
			block = BlockFactory.waitingBlock(this.getContext(), 1000, null);
			blockView = viewFactory.createLineBlockView(this.getContext(), block, false);
			blockView.setInvalidateInterface(this);
			addBoardBlockView(blockView);
		}
		
		block = BlockFactory.createSayBlock(this.getContext(), null);
		blockView = viewFactory.createLineBlockView(this.getContext(), block, false);
		blockView.setInvalidateInterface(this);
		addBoardBlockView(blockView);
		
		block = BlockFactory.createNilBlock(this.getContext());
		blockView = viewFactory.createLineBlockView(this.getContext(), block, false);
		blockView.setInvalidateInterface(this);
		addBoardBlockView(blockView);
		
		block = BlockFactory.randomBlock(this.getContext(), null);
		blockView = viewFactory.createLineBlockView(this.getContext(), block, false);
		blockView.setInvalidateInterface(this);
		addBoardBlockView(blockView);
		
		block = BlockFactory.createTimeBlock(this.getContext());
		blockView = viewFactory.createLineBlockView(this.getContext(), block, false);
		blockView.setInvalidateInterface(this);
		addBoardBlockView(blockView);
	}
	
	/** 判断块的父块是否是循环 **/
	public boolean isInLoop(BlockView blockView) {
		// Looks only at the direct parent. A block with a null parent is not in a loop.
		BlockView parentView = blockView.getParent();
		if(parentView != null) {
			return parentView.getBlock().isLoopBlock();
		}
		else {
			return false;
		}
	}
	
	public BlockView createRootView(FunctionHeadDef headDef) {
		// The main offsets are stored only when leaving the main tree for a function. Moving from
		// one function to another keeps the earlier stored values.
		if(this.isMainView() && headDef != null) {
			this.savedOffsetX = this.viewOffsetX;
			this.savedOffsetY = this.viewOffsetY;
		}
		
		Block rootBlock;
		// A null head builds a main root and makes it mainView. A head builds a function root
		// whose uid becomes currentUid.
		if(headDef == null) {
			rootBlock = BlockFactory.whenBlock(this.getContext());
		}
		else {
			rootBlock = BlockFactory.whenFunctionBlock(this.getContext(), headDef);
		}
		
		this.currentView = this.viewFactory.createRootBlockView(this.getContext(), rootBlock);
		this.currentView.setInvalidateInterface(this);
		
		if(headDef != null) {
			this.currentUid = headDef.getUid();
		}
		else {
			this.currentUid = "main";
			this.mainView = this.currentView;
		}
		
		// A uid's variable list is created only once, so reopening a function keeps its names. A
		// new function list starts with its parameter names from getParamNameList(2).
		if(!this.variableNameLists.containsKey(this.currentUid)) {
			List<String[]> variableNameList = new ArrayList<String[]>();
			
			if(headDef != null) {
				List<String[]> paramNameList = headDef.getParamNameList(2);
				for(int i = 0; i < paramNameList.size(); i++) {
					variableNameList.add(paramNameList.get(i));
				}
			}
			
			this.variableNameLists.put(this.currentUid, variableNameList);
		}
		
		return this.currentView;
	}
	
	/** 查找函数块 **/
	public BlockView findBoardFunctionView(String jsonFilename) {
		// The argument is passed to a lookup by uid, whatever its name says.
		return this.blockViewManager.findFunctionHeadViewByUid(jsonFilename);
	}

	/** 检查积木块是否合法,不合法时提示 **/
	public boolean checkBlocks() {
		// One-element arrays receive the first invalid block and its message from
		// findInvalidBlock.
		BlockView[] result = new BlockView[1];
		String[] errorMsg = new String[1];
		findInvalidBlock(currentView, result, errorMsg);
		
		boolean valid = (result[0]==null);
		if(!valid){
			// The toast shows the block's line number, the error message and the block's name.
			String text = String.format(this.getContext().getString(R.string.block_error_format),
					result[0].getBlock().lineNo, errorMsg[0], result[0].getBlock().blockName);
			Toast.makeText(this.getContext(), text, Toast.LENGTH_SHORT).show();
		}
		
		return valid;
	}
	
	/** 积木块编辑区视图是否是主视图 **/
	public boolean isMainView() {
		// Compares by identity. Before any root exists, both references are null and this returns
		// true.
		return this.currentView == this.mainView;
	}
	
	/** 重置为初始状态 **/
	public void reset() {
		// Sets the current and stored offsets to the defaults, then builds an empty main tree with
		// a fresh variable list. Function lists and routines are not changed.
		this.viewOffsetX = this.savedOffsetX = this.defaultOffsetX;
		this.viewOffsetY = this.savedOffsetY = this.defaultOffsetY;
		this.variableNameLists.remove("main");
		this.createRootView(null);
	}
	
	/** 加载积木块选项 **/
	public void loadBasicBlocks() {
		// Clears the palette, adds the basic set, then adds the common blocks and redraws.
		blockViewManager.clear();
		Block block;
		BlockView blockView;
		block = BlockFactory.turnBlock(this.getContext(), 0, new boolean[]{true,true,true});
		blockView = viewFactory.createLineBlockView(this.getContext(), block, false);
		blockView.setInvalidateInterface(this);
		this.addBoardBlockView(blockView);
		
		block = BlockFactory.createPositionBlock(this.getContext(), 0, new boolean[]{true,true,true}, null);
		blockView = viewFactory.createLineBlockView(this.getContext(), block, false);
		blockView.setInvalidateInterface(this);
		this.addBoardBlockView(blockView);
		
		block = BlockFactory.createDistanceBlock(this.getContext(), 0, new boolean[]{true,true,true}, null);
		blockView = viewFactory.createLineBlockView(this.getContext(), block, false);
		blockView.setInvalidateInterface(this);
		this.addBoardBlockView(blockView);
		
		block = BlockFactory.createObjectTypeBlock(this.getContext(), 0, new boolean[]{true,true,true,true,true,true});
		blockView = viewFactory.createLineBlockView(this.getContext(), block, false);
		blockView.setInvalidateInterface(this);
		this.addBoardBlockView(blockView);
		
		block = BlockFactory.createAndBlock(this.getContext(), 1, new boolean[]{true,true});
		blockView = viewFactory.createLineBlockView(this.getContext(), block, false);
		blockView.setInvalidateInterface(this);
		this.addBoardBlockView(blockView);
		
		block = BlockFactory.createOrBlock(this.getContext(), 1, new boolean[]{true,true});
		blockView = viewFactory.createLineBlockView(this.getContext(), block, false);
		blockView.setInvalidateInterface(this);
		this.addBoardBlockView(blockView);
		
		block = BlockFactory.createNotBlock(this.getContext(), null);
		blockView = viewFactory.createLineBlockView(this.getContext(), block, false);
		blockView.setInvalidateInterface(this);
		this.addBoardBlockView(blockView);
		
		block = BlockFactory.createCompareBlock(this.getContext(), null);
		blockView = viewFactory.createLineBlockView(this.getContext(), block, false);
		blockView.setInvalidateInterface(this);
		this.addBoardBlockView(blockView);
		
		block = BlockFactory.createSenseBlock(this.getContext(), 0, new boolean[]{true,true,true,true,true,true}, null);
		blockView = viewFactory.createLineBlockView(this.getContext(), block, false);
		blockView.setInvalidateInterface(this);
		this.addBoardBlockView(blockView);
		
		block = BlockFactory.createCountBlock(this.getContext(), null);
		blockView = viewFactory.createLineBlockView(this.getContext(), block, false);
		blockView.setInvalidateInterface(this);
		this.addBoardBlockView(blockView);
		
		block = BlockFactory.forLoopWithCount(this.getContext(), 20);
		blockView = viewFactory.createNestedBlockView(this.getContext(), block, false);
		blockView.setInvalidateInterface(this);
		this.addBoardBlockView(blockView);
		
		block = BlockFactory.returnNoValueBlock(this.getContext());
		blockView = viewFactory.createLineBlockView(this.getContext(), block, false);
		blockView.setInvalidateInterface(this);
		this.addBoardBlockView(blockView);
		
		block = BlockFactory.createTerrainBlock(this.getContext(), 0, new boolean[]{true,true,true,true,true,true});
		blockView = viewFactory.createLineBlockView(this.getContext(), block, false);
		blockView.setInvalidateInterface(this);
		this.addBoardBlockView(blockView);
		
		this.addCommonBlocks(true);
		
		this.invalidate();
	}
	
	/** 加载积木块选项及自定义函数 **/
	public void loadAdvancedBlocks() {
		// Clears the palette, adds the advanced set and the common blocks, then adds the built-in
		// event functions.
		blockViewManager.clear();
		BlockView blockView;
		Block block;
		
		block = BlockFactory.createNumberBlock(this.getContext());
		blockView = viewFactory.createLineBlockView(this.getContext(), block, false);
		blockView.setInvalidateInterface(this);
		this.addBoardBlockView(blockView);
		
		block = BlockFactory.createStringBlock(this.getContext(), null);
		blockView = viewFactory.createLineBlockView(this.getContext(), block, false);
		blockView.setInvalidateInterface(this);
		this.addBoardBlockView(blockView);
		
		block = BlockFactory.createBooleanBlock(this.getContext(), null);
		blockView = viewFactory.createLineBlockView(this.getContext(), block, false);
		blockView.setInvalidateInterface(this);
		this.addBoardBlockView(blockView);
		
		block = BlockFactory.penColorBlock(this.getContext(), 0, new boolean[]{true,true});
		blockView = viewFactory.createLineBlockView(this.getContext(), block, false);
		blockView.setInvalidateInterface(this);
		this.addBoardBlockView(blockView);
		
		block = BlockFactory.createEmptyTableBlock(this.getContext());
		blockView = viewFactory.createLineBlockView(this.getContext(), block, false);
		blockView.setInvalidateInterface(this);
		this.addBoardBlockView(blockView);
		
		block = BlockFactory.createActionStatementBlock(this.getContext(), 0, new boolean[]{true,true,true}, null);
		blockView = viewFactory.createLineBlockView(this.getContext(), block, false);
		blockView.setInvalidateInterface(this);
		this.addBoardBlockView(blockView);
		
		block = BlockFactory.createConcatBlock(this.getContext(), null);
		blockView = viewFactory.createLineBlockView(this.getContext(), block, false);
		blockView.setInvalidateInterface(this);
		this.addBoardBlockView(blockView);
		
		block = BlockFactory.createLengthBlock(this.getContext(), null);
		blockView = viewFactory.createLineBlockView(this.getContext(), block, false);
		blockView.setInvalidateInterface(this);
		this.addBoardBlockView(blockView);
		
		block = BlockFactory.createSubstringBlock(this.getContext(), null);
		blockView = viewFactory.createLineBlockView(this.getContext(), block, false);
		blockView.setInvalidateInterface(this);
		this.addBoardBlockView(blockView);
		
		block = BlockFactory.createConditionStatementBlock(this.getContext(), 0, new boolean[]{true,true}, null);
		blockView = viewFactory.createLineBlockView(this.getContext(), block, false);
		blockView.setInvalidateInterface(this);
		this.addBoardBlockView(blockView);
		
		block = BlockFactory.createMathFunctionBlock(this.getContext(), 0, new boolean[]{true,true,true,true,true,true,true}, null);
		blockView = viewFactory.createLineBlockView(this.getContext(), block, false);
		blockView.setInvalidateInterface(this);
		this.addBoardBlockView(blockView);
		
		block = BlockFactory.createArithmeticBlock(this.getContext(), 0, new boolean[]{true,true}, 0, new boolean[]{true,true}, null);
		blockView = viewFactory.createLineBlockView(this.getContext(), block, false);
		blockView.setInvalidateInterface(this);
		this.addBoardBlockView(blockView);
		
		block = BlockFactory.createRandomRangeBlock(this.getContext(), null);
		blockView = viewFactory.createLineBlockView(this.getContext(), block, false);
		blockView.setInvalidateInterface(this);
		this.addBoardBlockView(blockView);
		
		block = BlockFactory.createMinBlock(this.getContext(), null);
		blockView = viewFactory.createLineBlockView(this.getContext(), block, false);
		blockView.setInvalidateInterface(this);
		this.addBoardBlockView(blockView);
		
		block = BlockFactory.createMaxBlock(this.getContext(), null);
		blockView = viewFactory.createLineBlockView(this.getContext(), block, false);
		blockView.setInvalidateInterface(this);
		this.addBoardBlockView(blockView);
		
		block = BlockFactory.createAbsBlock(this.getContext(), null);
		blockView = viewFactory.createLineBlockView(this.getContext(), block, false);
		blockView.setInvalidateInterface(this);
		this.addBoardBlockView(blockView);
		
		block = BlockFactory.createRoundBlock(this.getContext(), null);
		blockView = viewFactory.createLineBlockView(this.getContext(), block, false);
		blockView.setInvalidateInterface(this);
		this.addBoardBlockView(blockView);
		
		block = BlockFactory.createEqualityBlock(this.getContext(), 0, new boolean[]{true,true}, null);
		blockView = viewFactory.createLineBlockView(this.getContext(), block, false);
		blockView.setInvalidateInterface(this);
		this.addBoardBlockView(blockView);

		block = BlockFactory.createLogicCompareBlock(this.getContext(), 0, new boolean[]{true,true}, 0, new boolean[]{true,true}, null);
		blockView = viewFactory.createLineBlockView(this.getContext(), block, false);
		blockView.setInvalidateInterface(this);
		this.addBoardBlockView(blockView);
		
		block = BlockFactory.createToNumberBlock(this.getContext(), null);
		blockView = viewFactory.createLineBlockView(this.getContext(), block, false);
		blockView.setInvalidateInterface(this);
		this.addBoardBlockView(blockView);
		
		block = BlockFactory.createToStringBlock(this.getContext(), null);
		blockView = viewFactory.createLineBlockView(this.getContext(), block, false);
		blockView.setInvalidateInterface(this);
		this.addBoardBlockView(blockView);
		
		block = BlockFactory.createTableOperationBlock(this.getContext(), 0, new boolean[]{true,true}, 0, new boolean[]{true,true,true}, null);
		blockView = viewFactory.createLineBlockView(this.getContext(), block, false);
		blockView.setInvalidateInterface(this);
		this.addBoardBlockView(blockView);
		
		block = BlockFactory.createStringOperationBlock(this.getContext(), 0, new boolean[]{true,true}, 0, new boolean[]{true,true,true});
		blockView = viewFactory.createLineBlockView(this.getContext(), block, false);
		blockView.setInvalidateInterface(this);
		this.addBoardBlockView(blockView);
		
		block = BlockFactory.createMathOperationBlock(this.getContext(), 0, new boolean[]{true,true}, 0, new boolean[]{true,true,true}, null);
		blockView = viewFactory.createLineBlockView(this.getContext(), block, false);
		blockView.setInvalidateInterface(this);
		this.addBoardBlockView(blockView);
		
		block = BlockFactory.createComparisonBlock(this.getContext(), 0, new boolean[]{true,true,true}, null);
		blockView = viewFactory.createLineBlockView(this.getContext(), block, false);
		blockView.setInvalidateInterface(this);
		this.addBoardBlockView(blockView);
		
		block = BlockFactory.createLogicBlock(this.getContext(), 0, new boolean[]{true,true}, null);
		blockView = viewFactory.createLineBlockView(this.getContext(), block, false);
		blockView.setInvalidateInterface(this);
		this.addBoardBlockView(blockView);
		
		block = BlockFactory.arrayIdInsertBlock(this.getContext(), null);
		blockView = viewFactory.createLineBlockView(this.getContext(), block, false);
		blockView.setInvalidateInterface(this);
		this.addBoardBlockView(blockView);
		
		block = BlockFactory.arrayIdDelBlock(this.getContext(), null);
		blockView = viewFactory.createLineBlockView(this.getContext(), block, false);
		blockView.setInvalidateInterface(this);
		this.addBoardBlockView(blockView);
		
		block = BlockFactory.arrayIdGetBlock(this.getContext(), null);
		blockView = viewFactory.createLineBlockView(this.getContext(), block, false);
		blockView.setInvalidateInterface(this);
		this.addBoardBlockView(blockView);
		
		block = BlockFactory.createUnaryBlock(this.getContext(), 0, new boolean[]{true}, null);
		blockView = viewFactory.createLineBlockView(this.getContext(), block, false);
		blockView.setInvalidateInterface(this);
		this.addBoardBlockView(blockView);
		
		block = BlockFactory.arrayIdSetBlock(this.getContext(), null);
		blockView = viewFactory.createLineBlockView(this.getContext(), block, false);
		blockView.setInvalidateInterface(this);
		this.addBoardBlockView(blockView);
		
		block = BlockFactory.arrayIdCreateBlock(this.getContext(), null);
		blockView = viewFactory.createLineBlockView(this.getContext(), block, false);
		blockView.setInvalidateInterface(this);
		this.addBoardBlockView(blockView);
		
		block = BlockFactory.arrayIdLengthBlock(this.getContext(), null);
		blockView = viewFactory.createLineBlockView(this.getContext(), block, false);
		blockView.setInvalidateInterface(this);
		this.addBoardBlockView(blockView);
		
		block = BlockFactory.watchArrayByIdBlock(this.getContext(), null);
		blockView = viewFactory.createLineBlockView(this.getContext(), block, false);
		blockView.setInvalidateInterface(this);
		this.addBoardBlockView(blockView);
		
		block = BlockFactory.createNewDictBlock(this.getContext());
		blockView = viewFactory.createLineBlockView(this.getContext(), block, false);
		blockView.setInvalidateInterface(this);
		this.addBoardBlockView(blockView);

		block = BlockFactory.createDictOperationBlock(this.getContext(), 0, new boolean[]{true,true});
		blockView = viewFactory.createLineBlockView(this.getContext(), block, false);
		blockView.setInvalidateInterface(this);
		this.addBoardBlockView(blockView);
		
		block = BlockFactory.createSortBlock(this.getContext(), 0, new boolean[]{true,true});
		blockView = viewFactory.createLineBlockView(this.getContext(), block, false);
		blockView.setInvalidateInterface(this);
		this.addBoardBlockView(blockView);
		
		block = BlockFactory.createStringFindBlock(this.getContext(), null);
		blockView = viewFactory.createLineBlockView(this.getContext(), block, false);
		blockView.setInvalidateInterface(this);
		this.addBoardBlockView(blockView);
		
		block = BlockFactory.createStringReplaceBlock(this.getContext(), null);
		blockView = viewFactory.createLineBlockView(this.getContext(), block, false);
		blockView.setInvalidateInterface(this);
		this.addBoardBlockView(blockView);
		
		block = BlockFactory.createStringUpperBlock(this.getContext(), null);
		blockView = viewFactory.createLineBlockView(this.getContext(), block, false);
		blockView.setInvalidateInterface(this);
		this.addBoardBlockView(blockView);
		
		block = BlockFactory.createStringLowerBlock(this.getContext(), null);
		blockView = viewFactory.createLineBlockView(this.getContext(), block, false);
		blockView.setInvalidateInterface(this);
		this.addBoardBlockView(blockView);
		
		block = BlockFactory.createStringFormatBlock(this.getContext(), null);
		blockView = viewFactory.createLineBlockView(this.getContext(), block, false);
		blockView.setInvalidateInterface(this);
		this.addBoardBlockView(blockView);
		
		block = BlockFactory.createStringSplitBlock(this.getContext(), null);
		blockView = viewFactory.createLineBlockView(this.getContext(), block, false);
		blockView.setInvalidateInterface(this);
		this.addBoardBlockView(blockView);
		
		block = BlockFactory.createStringReverseBlock(this.getContext(), null);
		blockView = viewFactory.createLineBlockView(this.getContext(), block, false);
		blockView.setInvalidateInterface(this);
		this.addBoardBlockView(blockView);
		
		block = BlockFactory.createStringRepeatBlock(this.getContext(), null);
		blockView = viewFactory.createLineBlockView(this.getContext(), block, false);
		blockView.setInvalidateInterface(this);
		this.addBoardBlockView(blockView);
		
		this.addCommonBlocks(true);
		
		// 自定义函数
		List<FunctionHeadDef> headDefs = new ArrayList<FunctionHeadDef>();
		FunctionHeadDef headDef;
		
		// Each event head gets a fixed uid, title segments and, where needed, type 2 parameters
		// such as "_np1".
		headDef = new FunctionHeadDef("1");
		headDef.addTitle(new String[]{BlockFactory.getText(getContext(), R.array.block_code_tank_when_game_start), DefineBlockActivity.getSegmentName(0)});
		headDef.addParam(new String[]{"_np1", "_np1"}, 2);
		headDefs.add(headDef);
		
		headDef = new FunctionHeadDef("2");
		headDef.addTitle(new String[]{BlockFactory.getText(getContext(), R.array.block_code_tank_when_game_loop), DefineBlockActivity.getSegmentName(0)});
		headDef.addParam(new String[]{"_np1", "_np1"}, 2);
		headDefs.add(headDef);
		
		headDef = new FunctionHeadDef("3");
		headDef.addTitle(new String[]{BlockFactory.getText(getContext(), R.array.block_code_tank_when_game_exit), DefineBlockActivity.getSegmentName(0)});
		headDefs.add(headDef);
		
		headDef = new FunctionHeadDef("34");
		headDef.addTitle(new String[]{BlockFactory.getText(getContext(), R.array.block_code_tank_when_tank_rotate_arrive1), DefineBlockActivity.getSegmentName(0)});
		headDef.addParam(new String[]{"_np1", "_np1"}, 2);
		headDef.addTitle(new String[]{BlockFactory.getText(getContext(), R.array.block_code_tank_when_tank_rotate_arrive2), DefineBlockActivity.getSegmentName(1)});
		headDef.addParam(new String[]{"_np2", "_np2"}, 2);
		headDefs.add(headDef);
		
		for(int i = 0; i < headDefs.size(); i++) {
			headDef = headDefs.get(i);
			// An event function is registered only when the palette does not already show its
			// head, so an earlier loaded body is not overwritten with an empty one.
			if(this.blockViewManager.findFunctionHeadView(headDef) == null) {
				addFunction(this.createEmptyRoutine(headDef), false);
			}
		}
		this.invalidate();
	}
	
	public int getBlockBoardWidth() {
		// blockBoardRect is null until onSizeChanged first runs.
		return this.blockBoardRect.width();
	}
	
	/** 获取积木块块数和注释数 **/
	public int[] getBlockViewCount() {
		// Element 0 is the block count and element 1 is the comment block count, as
		// saveCurrentFunction stores them.
		return this.currentView.getBlockViewCount();
	}
	
	public FunctionHeadDef getFunctionHeadDef() {
		// Null while the main tree is shown.
		return this.currentView.getBlock().functionHeadDef;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// 画背景
		paint.setColor(Color.DKGRAY);
		// Drawing order: the background fill, then the edit tree clipped to the view's size and
		// shifted by the scroll offset, then the palette on top.
		canvas.drawRect(0, 0, this.getWidth(), this.getHeight(), paint);
		// 画编程积木块
		if(this.currentView != null) {
			this.tempRect.set(0, 0, this.getWidth(), this.getHeight());
			this.currentView.draw(canvas, paint, this.viewOffsetX, this.viewOffsetY, this.tempRect, true);
		}
		// 画编程积木块选项
		blockViewManager.draw(canvas);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The palette takes the right third. For example, w = 900 gives a rectangle from x = 600
		// to 900 at full height.
		this.blockBoardRect = new Rect(w - w / 3, 0, w, h);
		
		this.blockViewManager.setBounds(this.blockBoardRect);
		// modifyMenu must be set before the first layout, or this call fails.
		this.modifyMenu.showPasteMenu();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every event goes to the gesture detector. Returning true keeps the rest of the gesture
		// coming to this view.
		gestureDetector.onTouchEvent(event);
		
		if(event.getAction() == MotionEvent.ACTION_UP) {
			// Reports a click on each finger lift, as Android expects from views that override
			// onTouchEvent.
			performClick();
		}
		return true;
	}

	public void setAddBefore(boolean addBefore) {
		this.addBefore = addBefore;
	}
	
	public void setBlockBoardVisibility(boolean visible) {
		// Changes only the palette's enabled flag, then redraws.
		blockViewManager.setEnabled(visible);
		this.invalidate();
	}
	
	public void setGame(Game game) {
		// Must be set before any function is saved or added, because those paths call
		// createFunction.
		this.game = game;
	}
	
	public void setModifyMenuInterface(BlockMenuCallback menuInterface) {
		this.modifyMenu = menuInterface;
	}

	/**
	 * Op codes: 2 cuts the selection, 3 copies it, 4 disables the selected blocks, 9 opens a
	 * selected function and 8 leaves edit mode.
	 */
	public void setOp(int type) {
		// 设置opMode
		this.opMode = type;
		
		if(this.opMode == 2){
			// 剪切选中块并退出编辑状态
			this.clipboardBlocks = cutSelectedBlockViews();
			this.exitEditState();
			
			// 当前块为空时,移除非参数的变量名
			if(this.currentView.getChildCount() == 0) {
				Iterator<String[]> iterator = this.variableNameLists.get(this.currentUid).iterator();
				while(iterator.hasNext()) {
					if(!DefineBlockActivity.isParamPlaceholder(iterator.next()[0])) {
						iterator.remove();
					}
				}
			}
		}
		else if(this.opMode == 3) {
			this.clipboardBlocks = this.copySelectedBlockViews();
			
			List<BlockView> blocks = new ArrayList<BlockView>();
			this.currentView.getSelectedBlockView(blocks);
			// Copy leaves the tree unchanged and stays in edit mode. The selected blocks are only
			// enabled again.
			this.enableBlockViews(blocks);
			this.invalidate();
		}
		else if(this.opMode == 4) {
			List<BlockView> blocks = new ArrayList<BlockView>();
			this.currentView.getSelectedBlockView(blocks);
			this.disableBlockViews(blocks);
			this.invalidate();
		}
		else if(this.opMode == 7) {

		}
		else if(this.opMode == 9) {
			List<BlockView> blocks = new ArrayList<BlockView>();
			this.currentView.getSelectedBlockView(blocks);
			
			// 只编辑函数块
			Block block = blocks.get(0).getBlock();
			// Leaves edit mode first. The function opens only when exactly one function call block
			// is selected and it belongs to a different uid than the open tree.
			this.exitEditState();
			if(blocks.size() == 1 && block.isFunctionBlock()) {
				// 打开该函数
				if(!this.currentUid.equals(block.functionHeadDef.getUid())) {
					this.editFunction(block.functionHeadDef);
				}
			}
		}
		else if(this.opMode == 8) {
			this.exitEditState();
		}
	}

	/** 设置选中积木块 **/
	public void setSelectedBlockView(BlockView blockView){
		selectedBlockView = blockView;
		// A null argument clears the selection without touching any block.
		if(blockView != null){
			blockView.setParamClick(true);
		}
	}
	
	public void setSoundPlayer(BlockViewMarker blockViewMarker) {
		this.soundPlayer = blockViewMarker;
	}
}
