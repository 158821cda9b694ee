/*
 * A custom Android View that edits a grid-based tank map (a GridTankMap). It draws the map layer
 * by layer, or as one scaled-down picture of the whole map. Touches either pan the viewport or,
 * depending on modifyMode and the palette item the host has selected, add, delete or edit map
 * contents. Three palette lists (grid blocks, barbettes, tanks) are built in init and shared with
 * the host and its adapter. After each change, updateRemainCount writes the per-type block counts
 * into the block items' titles and sends energy and point totals to the host. setHost and
 * setAdapter must be called before loadMap or newMap, because both use host and adapter; until one
 * of them has run, touches and the view-switching methods only show a toast.
 */
package com.sylevia.zlgc.course.tank;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Toast;

import com.sylevia.zlgc.R;

import java.util.ArrayList;
import java.util.List;

public class GridTankMapEditorView extends View {
	
	/**
	 * Runs on the main looper, so invalidate is called on the UI thread. Message 1 starts a
	 * repaint loop, and message 0 stops it and repaints once.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {
		// 定时重绘
		private Runnable runnable = new Runnable() {

			@Override
			public void run() {
				GridTankMapEditorView.this.invalidate();
				// The runnable reposts itself, so repainting every 10 ms goes on until
				// removeCallbacksAndMessages(null) clears the handler (message 0, onBackPressed or
				// removeCallbacksAndMessages()).
				postDelayed(this, delay);
			}
		};

		private static final int delay = 10; // ms

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				post(runnable);
			} else if (msg.what == 0) {
				removeCallbacksAndMessages(null);
				GridTankMapEditorView.this.invalidate();
			}
		}
	};
	/**
	 * Supplies the alignment mode and the current palette tab, and receives viewport coordinates,
	 * energy and points, view mode, id and player tank type.
	 */
	private GridTankMapEditor host;
	/**
	 * Told to refresh after the palette titles (remaining counts) change.
	 */
	BaseAdapter adapter;
	/**
	 * Index i of dataBlock lines up with index i of the counts from calcBlockCount and with
	 * squareBlocks[i]; updateRemainCount relies on this. Each title holds a count as a decimal
	 * string.
	 */
	private List<GridTankMapEditor.Item> dataBlock;
	private List<GridTankMapEditor.Item> dataBarbette;
	private List<GridTankMapEditor.Item> dataTank;

	private Paint paint;
	GridTankMap tankMap;
	/**
	 * 0 ignores taps, 1 adds the selected palette item, and 2 deletes or edits whatever is under
	 * the tap.
	 */
	private int modifyMode;
	/**
	 * Scratch arrays reused across taps. rowCol is filled by tansToRowCol, and coordinates by
	 * getXY.
	 */
	private int[] coordinates = new int[2];
	private int[] rowCol = new int[2];
	/**
	 * Prototype blocks in the same order as dataBlock. updateRemainCount reads only their reward
	 * values.
	 */
	private SquareBlock[] squareBlocks = new SquareBlock[6];
	// 地图模式下：
	private boolean showPlayerTank;
	/**
	 * One of chaffee, t34 or tiger, chosen by selectPlayerTank from the map's required tank type.
	 */
	private Tank playerTank;
	/**
	 * One instance per tank type 0, 1 and 2, created once. They are moved together, so changing
	 * the required type keeps the player tank at the viewport centre.
	 */
	private Tank chaffee, t34, tiger;
	/**
	 * Last touch position in view pixels, used to turn drags into incremental pan deltas.
	 */
	private float lastX, lastY;
	private BattleConditionBean battleConditionBean;
	private GestureDetector gestureDetector;
	/**
	 * Index k is the colour for barbette and tank palette ids k+1 and for home bunker ids 13 to
	 * 15.
	 */
	private int[] homeColor = { 0xff599900, 0xffAA3333, 0xff627A7B };

	public GridTankMapEditorView(Context context) {
		super(context);
		init(context);
	}

	public GridTankMapEditorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public GridTankMapEditorView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	public List<GridTankMapEditor.Item> getTank() {
		return dataTank;
	}

	public List<GridTankMapEditor.Item> getBlock() {
		return dataBlock;
	}

	public List<GridTankMapEditor.Item> getBarbette() {
		return dataBarbette;
	}

	public void setHost(GridTankMapEditor host) {
		this.host = host;

	}

	public void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
	}

	public void setModifyMode(int modifyMode) {
		this.modifyMode = modifyMode;
	}

	public GridTankMap getTankMap() {
		return tankMap;
	}

	public void setBattleConditionBean(BattleConditionBean battleConditionBean) {
		this.battleConditionBean = battleConditionBean;
	}

	public BattleConditionBean getBattleConditionBean() {
		return battleConditionBean;
	}

	private void init(Context context) {
		paint = new Paint(Paint.ANTI_ALIAS_FLAG); // ANTI_ALIAS_FLAG
		// The listener removes itself on the first layout pass, so it runs only once.
		getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						getViewTreeObserver().removeOnGlobalLayoutListener(
								this);
					}
				});
		// MyGestureListener's callbacks only write log lines and return false.
		gestureDetector = new GestureDetector(context,
				new MyGestureListener(), null);

		// 初始化List data
		dataBlock = new ArrayList<GridTankMapEditor.Item>();
		GridTankMapEditor.Item item;
		// Each entry is (id, colour, initial count "0"). createSquareBlock maps ids 1 to 6 to
		// bunker types 1, 2, 3, steel and pack types 1, 2.
		item = new GridTankMapEditor.Item(1,
				-1431673140, "0");
		dataBlock.add(item);
		item = new GridTankMapEditor.Item(2,
				-1432761344, "0");
		dataBlock.add(item);
		item = new GridTankMapEditor.Item(3,
				-1426080973, "0");
		dataBlock.add(item);
		item = new GridTankMapEditor.Item(4,
				Color.BLACK, "0");
		dataBlock.add(item);
		item = new GridTankMapEditor.Item(5,
				-1426111420, "0");
		dataBlock.add(item);
		item = new GridTankMapEditor.Item(6,
				-1439451675, "0");
		dataBlock.add(item);
		// ---------------------------------------------------------------------
		dataBarbette = new ArrayList<GridTankMapEditor.Item>();
		// Barbette entries carry the trailing value 2, which matches the type value click tests
		// for barbettes; tank entries below carry 3.
		item = new GridTankMapEditor.Item(1, homeColor[0], "0",2);
		dataBarbette.add(item); // 炮塔
		item = new GridTankMapEditor.Item(2, homeColor[1], "0",2);
		dataBarbette.add(item);
		item = new GridTankMapEditor.Item(3, homeColor[2], "0",2);
		dataBarbette.add(item);
		// ---------------------------------------------------------------------
		dataTank = new ArrayList<GridTankMapEditor.Item>();
		item = new GridTankMapEditor.Item(1, homeColor[0], "0",3); 
		dataTank.add(item); // 坦克
		item = new GridTankMapEditor.Item(2, homeColor[1], "0",3);
		dataTank.add(item);
		item = new GridTankMapEditor.Item(3, homeColor[2], "0",3);
		dataTank.add(item);
		createTanks();

		// 初始化squareBlocks
		squareBlocks[0] = new Bunker(null, null, 50, 50, 1);
		squareBlocks[1] = new Bunker(null, null, 50, 50, 2);
		squareBlocks[2] = new Bunker(null, null, 50, 50, 3);
		
		squareBlocks[3] = new Bunker(null, null, 50, 50, Bunker.bunker_type_steel);
		
    	squareBlocks[4] = new Pack(null, null, 50, 50, 1);
		squareBlocks[5] = new Pack(null, null, 50, 50, 2);

	
	}

	

	private void createTanks() {
		// Each tank is created only when still null, so repeated calls keep the existing instances
		// and their positions.
		if(chaffee==null)  chaffee = new Tank(0, null, 0, 0, 90);
		if(t34==null)  t34 = new Tank(1, null, 0, 0, 90); 
		if(tiger==null)  tiger = new Tank(2, null, 0, 0, 90); 
				 
	}

	/**
	 * Builds a fresh map, optionally scattered with random blocks, forces north view mode and
	 * centres the viewport on the map. The viewport uses this view's current size, which is 0
	 * before layout. It also resets the required player tank type to 0 and replaces
	 * battleConditionBean.
	 */
	private void createMap(int viewMode, int width, int height, int col,
			int row, boolean needRandomSquares) {
		// 新建GridTankMap地图
		tankMap = new GridTankMap(viewMode, width, height, col, row);
		if (needRandomSquares) {
			tankMap.createRandomSquareBlocks(
					40, 30, 20, 10);
		}
		tankMap.setViewMode(TankMap.map_view_north);
		tankMap.setViewPort(width / 2, height / 2, getWidth(),
				getHeight());
		tankMap.setRequiredPlayerTankType(0);
		battleConditionBean = new BattleConditionBean();
	}

	/**
	 * Only indices 0, 1, 2 and 5 add to points, only index 4 adds to energy, and index 3 adds to
	 * neither. Example: with counts {2,0,1,0,3,1}, point = 2*r0 + 1*r2 + 1*r5 and energy = 3*r4,
	 * where rN is squareBlocks[N].getRewardValue(). The loop expects at most six counts, matching
	 * dataBlock and squareBlocks.
	 */
	final void updateRemainCount() {
		int[] remainCounts = GridTankMap.calcBlockCount(tankMap
				.getSquareBlocks());
		int point = 0;
		int energy = 0; 
		for (int i = 0; i < remainCounts.length; i++) {
			setRemainCount(dataBlock.get(i), remainCounts[i]);
			if (remainCounts[i] > 0) {
				if (i >= 3 && i != 5) {
					if (i == 4) {
						energy += remainCounts[i]
								* squareBlocks[i].getRewardValue();
					}
				} else {
					point += remainCounts[i]
							* squareBlocks[i].getRewardValue();
				}
			}
		}
		host.setEnergyAndPoints(energy, point);
	}

/**
 *显示 编号
 */
	private void showId(GridTankMap map) {
		// Flags every big bunker and big pack on the map to draw its id.
		for (int j = 0; j < map.getBigBunkers().size(); j++) {
			BunkerBig bunkerBig = map.getBigBunkers().get(j);
			bunkerBig.drawId = true;
		}
		for (int j = 0; j < map.getBigPacks().size(); j++) {
			PackBig packBig = map.getBigPacks().get(j);
			packBig.drawId = true;
		}
	}
/**
 * 显示立足点
 */
	private void showStandpoint(GridTankMap map) {
		// Flags every barbette and tank on the map to draw its standpoint.
		for (int j = 0; j < map.getBarbettes().size(); j++) {
			Barbette barbette = map.getBarbettes().get(j);
			barbette.drawStandpoint = true;
		}
		for (int j = 0; j < map.getAllTanks().size(); j++) {
			Tank tank = map.getAllTanks().get(j);
			tank.drawStandpoint = true;
		}
	}
/**
 * 选择玩家坦克
 */
	private void selectPlayerTank(GridTankMap map) {
		// Any type other than 0, 1 or 2 (for example Tank.tank_type_no_required) falls back to
		// chaffee.
		int type = map.getRequiredPlayerTankType();
		if (type == 0)
			playerTank = chaffee;
		else if (type == 1)
			playerTank = t34;
		else if (type == 2)
			playerTank = tiger;
		else
			playerTank = chaffee;
		// Standpoint 1 is the index of the tb_player entry in changeStandpointDlg's list.
		playerTank.setStandpoint(1);
		playerTank.drawStandpoint = true;
		playerTank.bindMap(map);
		map.setToPlayerTank(playerTank);
	}
/**
 * 设置玩家坦克位置
 * @param x
 * @param y
 */
	private void setPlayerTankPosition(float x, float y) {
		// All three tanks move, not just playerTank, so a later selectPlayerTank picks a tank
		// already at the right place.
		playerTank.setX(x);
		playerTank.setY(y);
		chaffee.setX(x);
		chaffee.setY(y);
		t34.setX(x);
		t34.setY(y);
		tiger.setX(x);
		tiger.setY(y);
	}
/**
 * 导入地图
 * @param savedMap
 */
	public void loadMap(GridTankMap savedMap) {
		// The map object is used directly, and its stored battle condition is rebuilt into the
		// bean. The host then receives a 1-based row and column for the viewport centre, or 0 and
		// 0 when the centre lies outside the grid. Example: grid row index 2 and column index 0
		// are reported as row 3, column 1.
		this.tankMap = savedMap;
		battleConditionBean = BattleConditionBean
				.createBattleConditionBean(tankMap.getBattleCondition());
		showId(tankMap);
		showStandpoint(tankMap);
		selectPlayerTank(tankMap);
		setPlayerTankPosition(tankMap.getViewCenterX(),
				tankMap.getViewCenterY());
		invalidate();

		updateRemainCount();
		adapter.notifyDataSetChanged();

		host.setViewModeText(tankMap.getViewMode());
		host.setIdText(savedMap.getId());
		int requiredPlayerTankType = tankMap.getRequiredPlayerTankType();
		host.setPlayerTankType(requiredPlayerTankType);
		int x = (int) tankMap.getViewCenterX();
		int y = (int) tankMap.getViewCenterY();
		int[] row_col = new int[2];
		boolean containInMap = tankMap.tansToRowCol(x, y, row_col);
		int row=containInMap ? row_col[0] + 1 : 0;
		int col=containInMap ? row_col[1] + 1 : 0;
		host.setViewportCoord(x, y, row, col);
	}

	public void newMap(boolean needRandomSquares, int rows, int cols, int rowNumbers, int numbers) {
		// Width is rows*numbers, height is cols*rowNumbers, the column count is rows and the row
		// count is cols. Example: rows=20, cols=15, numbers=rowNumbers=50 gives a 1000x750 map
		// with 20 columns and 15 rows.
		createMap(1, rows * numbers, cols * rowNumbers, rows, cols,
				needRandomSquares);
		selectPlayerTank(tankMap);
		setPlayerTankPosition(tankMap.getViewCenterX(),
				tankMap.getViewCenterY());
		playerTank.setX(tankMap.getViewCenterX());
		playerTank.setY(tankMap.getViewCenterY());
		invalidate();

		updateRemainCount();
		adapter.notifyDataSetChanged();

		host.setViewModeText(tankMap.getViewMode());
		host.setIdText(tankMap.getId());
		int requiredPlayerTankType = tankMap.getRequiredPlayerTankType();
		host.setPlayerTankType(requiredPlayerTankType);
		int x = (int) tankMap.getViewCenterX();
		int y = (int) tankMap.getViewCenterY();
		int[] row_col = new int[2];
		boolean containInMap = tankMap.tansToRowCol(x, y, row_col);
		int row=containInMap ? row_col[0] + 1 : 0;
		int col=containInMap ? row_col[1] + 1 : 0;
		host.setViewportCoord(x, y, row, col);
	}
/**
 * 返回时移除待处理的消息
 */
	public void onBackPressed() {
		// Stops the repaint loop so no posted runnable keeps invalidating this view.
		this.removeCallbacksAndMessages();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawAll(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// True is returned whenever a map exists, so the view receives the rest of the gesture.
		// Without a map, only a toast is shown and false is returned.
		boolean handle = false;
		int action = event.getAction();
		if (tankMap == null) {
			Toast.makeText(getContext(), getContext().getString(R.string.mapEditor_need_reload_edit), Toast.LENGTH_SHORT).show();
		} else {
			// 处理Touch
			if (tankMap.getDrawWhat() == TankMap.map_draw_whole) {
				// 整张地图显示
				if (action == MotionEvent.ACTION_DOWN) {
					// In whole-map mode only the first touch counts: it jumps the viewport to the
					// tapped spot.
					lastX = event.getX();
					lastY = event.getY();
					clickInWholeMode((int) lastX, (int) lastY);
				}
			} else {
				// 正常显示模式
				if (action == MotionEvent.ACTION_DOWN) {
					lastX = event.getX();
					lastY = event.getY();
					// The edit action runs on ACTION_DOWN, so a tap that turns into a drag still
					// edits once before panning.
					click((int) lastX, (int) lastY);
				} else if (action == MotionEvent.ACTION_UP) {
					// Pans by whatever moved since the last recorded point, then reports the new
					// viewport centre to the host.
					float moveX = event.getX() - lastX;
					float moveY = event.getY() - lastY;
					tankMap.moveBy(moveX, moveY);
					int x = (int) tankMap.getViewCenterX();
					int y = (int) tankMap.getViewCenterY();
					int[] row_col = new int[2];
					boolean containInMap = tankMap.tansToRowCol(x, y, row_col);
					host.setViewportCoord(x, y,
							containInMap ? row_col[0] + 1 : 0, containInMap ? row_col[1] + 1: 0);
					invalidate();
				} else if (action == MotionEvent.ACTION_MOVE) {
					// Pans by the delta from the previous point and moves the tanks to the new
					// centre. It then stores the current point so the next delta is incremental.
					// Example: previous (100,200) and current (110,195) give moveBy(10,-5).
					float x = event.getX();
					float y = event.getY();
					float moveX = x - lastX;
					float moveY = y - lastY;
					tankMap.moveBy(moveX, moveY);					
					
					int x1 = (int) tankMap.getViewCenterX();
					int y1 = (int) tankMap.getViewCenterY();
					int[] row_col = new int[2];
					boolean containInMap = tankMap.tansToRowCol(x1, y1, row_col);
					host.setViewportCoord(x1, y1,
							containInMap ? row_col[0] + 1 : 0, containInMap ? row_col[1] + 1 : 0);
					
					setPlayerTankPosition(tankMap.getViewCenterX(),
							tankMap.getViewCenterY());
					invalidate();
					lastX = x;
					lastY = y;
				}
			}
			handle = true;
		}
		return handle;
	}

	/**
	 * Scales the tap's offset inside the thumbnail rectangle to map units. Example: rectangle left
	 * 10 and width 500, map width 2000, tap x=260 gives curx 250 and tx = 250*2000/500 = 1000. The
	 * viewport is centred there and the host switches back to map view.
	 */
	private void clickInWholeMode(int x, int y) {
		Rect wholeDrawTo = getWholeDrawTo();
		int curx = x - wholeDrawTo.left;
		int cury = y - wholeDrawTo.top;
		float tx = curx * tankMap.getWidth() * 1.0f / (wholeDrawTo.width());
		float ty = cury * tankMap.getHeight() * 1.0f / (wholeDrawTo.height());
		tankMap.setViewPort(tx, ty, getWidth(), getHeight());
		host.backToMapView();
	}

	private void click(int x, int y) {
		// Axis argument 1 converts x and 2 converts y from view pixels to map coordinates.
		x = (int) (tankMap.changeToMap(x, 1)); // 转换为地图坐标
		y = (int) (tankMap.changeToMap(y, 2));
		boolean updated = false;
		if (modifyMode == 0) { // 不做处理

		} else if (modifyMode == 1) { // 添加
			GridTankMapEditor.Item selectItem = findSelectedItem();
			if (selectItem != null) {
				if (selectItem.type == 0) { // 地图背景砖块
					if (tankMap.tansToRowCol(x, y, rowCol)) {
						SquareBlock selectedBlock = tankMap
								.getSquareBlock(rowCol[0], rowCol[1]);
						SquareBlock block = createSquareBlock(selectItem); // 创造 新的背景砖块
						// Nothing counts as changed when addSquareBlock refuses the cell.
						if (tankMap.addSquareBlock(block, rowCol[0], rowCol[1])) { // 可以创造背景砖块
							updated = true;
						}
					}
				} else if (selectItem.type == 1) { // 大型堡垒或补给
					// Ids 7 to 10 and 13 to 15 become big bunkers; ids 11 and 12 become big packs.
					if ((selectItem.id >= 7 && selectItem.id <= 10)
							|| (selectItem.id >= 13 && selectItem.id <= 15)) {
						// 堡垒7-10, 13-15
						 if (getXY(host.getAlign(), x, y, coordinates)) {
							BunkerBig createBuilder = createBunkerBig(selectItem);
							createBuilder.setXY(coordinates[0], coordinates[1]);
							tankMap.addBigBunker(createBuilder);
							updated = true;
						}
					} else if (selectItem.id == 11 || selectItem.id == 12) {
						// 补给11-12
					     if (getXY(host.getAlign(), x, y, coordinates)) {
							PackBig createPack = createPackBig(selectItem);
							createPack.setXY(coordinates[0], coordinates[1]);
							tankMap.addBigPack(createPack);
							updated = true;
						}
					}
				} else if (selectItem.type == 2) {
					// 添加炮塔
					Barbette click = clickBarbette(x, y);
					if (click != null) {
						// 更改阵营
						changeStandpointDlg(click);
					} else if (getXY(host.getAlign(), x, y, coordinates)) {
						Barbette create = createBarbette(selectItem);
						create.setXY(coordinates[0], coordinates[1]);
						// New barbettes and tanks start at standpoint 2, the tb_computer entry in
						// the standpoint dialog.
						create.setStandpoint(2);
						create.drawStandpoint = true;
						tankMap.addBarbette(create);
						updated = true;
					}
				} else if (selectItem.type == 3) {
					// 添加坦克
					if ((getXY(host.getAlign(), x, y, coordinates))) {
						Tank create = createTank(selectItem);
						create.setXY(coordinates[0],
								coordinates[1]);
						create.setStandpoint(2);
						tankMap.addTank(create);
						updated = true;
					}
				}
				// Counts, drawing and the palette are refreshed only when something was placed.
				if (updated) {
					updateRemainCount();
					invalidate();
					adapter.notifyDataSetChanged();
				}
			}
		} else if (modifyMode == 2) {
			// Priority is big bunker or pack, then barbette, then non-player tank, then grid
			// square. Each later lookup runs only when the earlier ones found nothing.
			SquareBlock click = clickBigBlock(x, y);
			Barbette clickBarb = (click == null ? clickBarbette(x, y) : null);
			Tank clickTank = (clickBarb == null ? clikTank(x, y) : null);
			if (click != null) {
				// Big blocks are not removed at once; the dialog offers delete or id change.
				if (click instanceof BunkerBig || click instanceof PackBig) {
					changeBunkerIdAndDeleteDlg(click);
				}
			} else if (clickBarb != null) {
				tankMap.getBarbettes().remove(clickBarb);
				updateRemainCount();
				invalidate();
				adapter.notifyDataSetChanged();
			} else if (clickTank != null) {
				tankMap.getAllTanks().remove(clickTank);
				updateRemainCount();
				invalidate();
				adapter.notifyDataSetChanged();
			} else {
				if (tankMap.tansToRowCol(x, y, rowCol)) {
					click = tankMap.delSquareBlock(rowCol[0], rowCol[1]);
					if (click != null) {
						updateRemainCount();
						invalidate();
						adapter.notifyDataSetChanged();
					}
				}
			}
		}
	}

	/**
	 * The map element's current standpoint preselects that index in the list, and the chosen index
	 * becomes the new standpoint: 0 auto, 1 player, 2 computer.
	 */
	private void changeStandpointDlg(final Barbette click) {
		String[] Standpoints = new String[] {
			getContext().getString(R.string.tb_auto),
			getContext().getString(R.string.tb_player),
			getContext().getString(R.string.tb_computer) };
		int checkedItem = click.getStandpoint();
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
				.setTitle(getContext().getString(R.string.tb_select_standpoint))
				.setSingleChoiceItems(Standpoints, checkedItem,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								click.setStandpoint(which);
								dialog.dismiss();
								invalidate();
							}
						});
		builder.show();
	}

	private void changeBunkerIdAndDeleteDlg(final SquareBlock click) {
		// The field starts with the current id and the cursor at its end, and accepts digits only.
		final EditText editText = new EditText(getContext());
		editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText.setFocusable(true);
		editText.setText("" + click.getId());
		editText.setSelection(editText.length());

		AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
				.setView(editText)
				.setNegativeButton(
						getContext().getString(R.string.editBrickGroup_del),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Delete removes the element from the matching map list and then
								// refreshes the counts, drawing and palette.
								if (click instanceof BunkerBig) {
									tankMap.removeBigBunker((BunkerBig) click);
								} else if (click instanceof PackBig) {
									tankMap.removeBigPack((PackBig) click);
								}
								updateRemainCount();
								invalidate();
								adapter.notifyDataSetChanged();
							}
						})
				.setPositiveButton(
						getContext().getString(R.string.editBrickGroup_changeId),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								String input = editText.getText().toString();
								// Empty input leaves the id unchanged.
								if (!TextUtils.isEmpty(input)) {
									try {
										int id = Integer.valueOf(input);
										click.setId(id);
										invalidate();
									} catch (NumberFormatException e) {
										// Too many digits for an int: the id stays as it was.
									}
								}
							}
						});
		builder.show();
	}

	private int getRemainCount(GridTankMapEditor.Item item) {
		// Parses a title written by setRemainCount; any non-numeric title throws
		// NumberFormatException.
		return Integer.valueOf(item.title);
	}

	private void setRemainCount(GridTankMapEditor.Item item, int count) {
		item.title = String.valueOf(count);
	}

	/**
	 * Tab 2 searches barbettes, tab 3 tanks, and any other value grid blocks. Returns the first
	 * selected item, or null when none is selected.
	 */
	private GridTankMapEditor.Item findSelectedItem() {
		int currentRight = host.getCurrentRight();
		List<GridTankMapEditor.Item> data = dataBlock;
		if (currentRight == 2) {
			data = dataBarbette;
		} else if (currentRight == 3) {
			data = dataTank;
		}
		for (int j = 0; j < data.size(); j++) {
			GridTankMapEditor.Item item = data.get(j);
			if (item.selected) {
				return item;
			}
		}
		return null;
	}

	/**
	 * Returns null for ids outside 1 to 6; addSquareBlock receives that value unchanged.
	 */
	private SquareBlock createSquareBlock(GridTankMapEditor.Item selectItem) {
		SquareBlock block = null;
		if (selectItem.id == 1) {
			block = tankMap.createBunker(1);
		} else if (selectItem.id == 2) {
			block = tankMap.createBunker(2);
		} else if (selectItem.id == 3) {
			block = tankMap.createBunker(3);
		} else if (selectItem.id == 4) {
			block = tankMap.createBunker(Bunker.bunker_type_steel);
		} else if (selectItem.id == 5) {
			block = tankMap.createPack(1);
		} else if (selectItem.id == 6) {
			block = tankMap.createPack( 2);
		}
		return block;
	}

	private Barbette createBarbette(GridTankMapEditor.Item selectItem) {
		int type = 1;
		// Ids 1 to 3 give barbette types 1 to 3, and any other id keeps the default type 1.
		if (selectItem.id == 1) { // homeColor[0]
			type = 1;
		} else if (selectItem.id == 2) { // homeColor[1]
			type = 2;
		} else if (selectItem.id == 3) { // homeColor[2]
			type = 3;
		}
		return tankMap.createBarbette( type, 100, 100);
	}

	/**
	 * Tank type is id minus one; ids other than 1 to 3 give null. Each tank is bound to the
	 * current map.
	 */
	private Tank createTank(GridTankMapEditor.Item selectItem) {
		Tank create = null;
		if (selectItem.id == 1) { // homeColor[0]
			create = new Tank(0, null, 0, 0, 90);
			create.bindMap(tankMap); 
		} else if (selectItem.id == 2) { // homeColor[1]
			create = new Tank(1, null, 0, 0, 90);
			create.bindMap(tankMap);
		} else if (selectItem.id == 3) { // homeColor[2]
			create = new Tank(2, null, 0, 0, 90);
			create.bindMap(tankMap);
		}
		return create;
	}

	private Tank clikTank(int x, int y) {
		Tank ret = null;
		for (int j = 0; j < tankMap.getAllTanks().size(); j++) {
			Tank item = tankMap.getAllTanks().get(j);
			// The player tank is skipped, so delete mode can never remove it. The first match in
			// list order wins.
			if (!tankMap.isPlayerTank(item)) {
				if (item.contain(x, y)) {
					ret = item;
					break;
				}
			}
		}
		return ret;
	}

	private Barbette clickBarbette(int x, int y) {
		Barbette ret = null;
		for (int i = 0; i < tankMap.getBarbettes().size(); i++) {
			Barbette item = tankMap.getBarbettes().get(i);
			if (item.contain(x, y)) {
				ret = item;
				break;
			}
		}
		return ret;
	}

	private SquareBlock clickBigBlock(int x, int y) {
		// Big bunkers are tested before big packs, so where they overlap the bunker is returned.
		for (int j = 0; j < tankMap.getBigBunkers().size(); j++) {
			SquareBlock item = tankMap.getBigBunkers().get(j);
			if (item.contain(x, y)) {
				return item;
			}
		}
		for (int j = 0; j < tankMap.getBigPacks().size(); j++) {
			SquareBlock item = tankMap.getBigPacks().get(j);
			if (item.contain(x, y)) {
				return item;
			}
		}
		return null;
	}

	/**
	 * Align 0 snaps to the cell through transToXY mode 0, align 1 through mode 4, and align 2
	 * keeps the raw point. Returns false, leaving coordinates untouched, when a snapping tap lies
	 * outside the grid or align is any other value.
	 */
	private boolean getXY(int align, int x, int y, int[] coordinates) {
		boolean ret = true;
		if (align == 0) { // 对齐到所在格子
			if (tankMap.tansToRowCol(x, y, rowCol)) {
				int row = rowCol[0];
				int col = rowCol[1];
				tankMap.transToXY(row, col, coordinates, 0);
				return ret;
			}
		} else if (align == 1) {
			if (tankMap.tansToRowCol(x, y, rowCol)) {
				int row = rowCol[0];
				int col = rowCol[1];
				tankMap.transToXY(row, col, coordinates, 4);
				return ret;
			}
		} else if (align == 2) { // 自由放置，不对齐
			coordinates[0] = x;
			coordinates[1] = y;
			return ret;
		}
		return false;
	}

	private BunkerBig createBunkerBig(GridTankMapEditor.Item selectItem) {
		BunkerBig create = null;
		// Ids 7 to 10 give plain bunkers (first argument 0) of types 1, 2, 3 and steel.
		if (selectItem.id == 7) {
			create = tankMap.createBigBunker(0, 1, 2, 2);
		} else if (selectItem.id == 8) {
			create = tankMap.createBigBunker(0, 2, 2, 2);
		} else if (selectItem.id == 9) {
			create = tankMap.createBigBunker(0, 3, 2, 2);
		} else if (selectItem.id == 10) {
			create = tankMap.createBigBunker(0, Bunker.bunker_type_steel, 2, 2);
		} else if (selectItem.id == 13) { // homeColor[0]
			// Ids 13 to 15 give home bunkers 1 to 3. Each gets the matching homeColor, a
			// transparent frame, a home type and a visible id.
			create = tankMap.createBigBunker(1, 1, 2, 2);
			create.setColor(homeColor[0]);
			create.setFrameColor(Color.TRANSPARENT);
			create.setHomeType(1);
			create.drawId = true;
		} else if (selectItem.id == 14) { // homeColor[1]
			create = tankMap.createBigBunker(2, 2, 2, 2);
			create.setColor(homeColor[1]);
			create.setFrameColor(Color.TRANSPARENT);
			create.setHomeType(2);
			create.drawId = true;
		} else if (selectItem.id == 15) { // homeColor[2]
			create = tankMap.createBigBunker(3, 3, 2, 2);
			create.setColor(homeColor[2]);
			create.setFrameColor(Color.TRANSPARENT);
			create.setHomeType(3);
			create.drawId = true;
		}
		return create;
	}

	private PackBig createPackBig(GridTankMapEditor.Item selectItem) {
		PackBig create = null;
		// Ids 11 and 12 give big packs of types 1 and 2 that show their id; other ids give null.
		if (selectItem.id == 11) {
			create = tankMap.createBigPack(
					0, 1, 2,
					2);
			create.drawId = true;
		} else if (selectItem.id == 12) {
			create = tankMap.createBigPack(
					0, 2, 2,
					2);
			create.drawId = true;
		}
		return create;
	}


	private void clearScreen(int defColor, Canvas canvas) {
		paint.setColor(defColor);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(0, 0, this.getWidth(), this.getHeight(), paint);
	}
	/**
	 * 画出全部
	 */
	private void drawAll(Canvas canvas) {
		// The view is filled first. In map mode layers are drawn back to front, so barbettes cover
		// tanks, and the player tank and viewport centre marker go on top. Whole mode draws only
		// the scaled map.
		clearScreen(0xff515151, canvas);
		if (tankMap != null) {
			int drawWhat = tankMap.getDrawWhat();
			if (drawWhat == TankMap.map_draw_map) {
				tankMap.drawBackground(canvas);
				tankMap.drawGrid(canvas, 0x88FFFFFF);
				tankMap.drawSquareBlocks(canvas);
				tankMap.drawBigBunkers(canvas);
				tankMap.drawBigPacks(canvas);
				tankMap.drawTanks(canvas);
				tankMap.drawBarbettes(canvas);
				if (showPlayerTank) {
					playerTank.draw(canvas);
				}
				tankMap.drawViewportCenter(canvas);

			} else if (drawWhat == TankMap.map_draw_whole) {
				tankMap.drawWhole(canvas);
			}
		}
	}


	/**
	 * Clears every runnable and message on the handler, including the repaint loop.
	 */
	public void removeCallbacksAndMessages() {
		handler.removeCallbacksAndMessages(null);
	}

	public void setPlayerTankVisible(boolean visible) {
		showPlayerTank = visible;
		invalidate();
	}

	public void showMapView() {
		if (tankMap == null) {
			Toast.makeText(getContext(), getContext().getString(R.string.mapEditor_need_reload_edit), Toast.LENGTH_SHORT).show();
		} else {
			// Switches the map back to layered drawing; the guard above handles the no-map case
			// the same way as touches.
			tankMap.showMapView();
			invalidate();
		}
	}

	public void showWholeView() {
		if (tankMap == null) {
			Toast.makeText(getContext(), getContext().getString(R.string.mapEditor_need_reload_edit), Toast.LENGTH_SHORT).show();
		} else {
			// The map draws itself scaled into the same rectangle that clickInWholeMode later uses
			// to map taps back.
			Rect wholeDrawTo = getWholeDrawTo();
			tankMap.showWholeView(wholeDrawTo);
			invalidate();
		}
	}

	/**
	 * Fits the map's aspect ratio into the view, centred, with a 10 px inset on each side.
	 * Example: a 2000x1000 map in a 1000x1000 view has ratio 2 > 1, so height2 = 500, left = 0,
	 * top = 250, giving Rect(10, 260, 990, 740).
	 */
	private Rect getWholeDrawTo() {
		Rect ret = null;
		float width = tankMap.getWidth();
		float height = tankMap.getHeight();
		float width2 = this.getWidth();
		float height2 = this.getHeight();

		float ratio = width / height;
		float ratio2 = width2 / height2;
		if (ratio > ratio2) { // 长/宽，地图太扁长
			height2 = width2 * height / width;
		} else { // 地图比较方形
			width2 = height2 * width / height;
		}
		int left = (int) ((getWidth() - width2) / 2.0f);
		int top = (int) ((getHeight() - height2) / 2.0f);
		int right = (int) (width2 + left - 10);
		int bottom = (int) (height2 + top - 10);
		ret = new Rect(left + 10, top + 10, right, bottom);
		return ret;
	}

	public void toggleViewMode() {
		if (tankMap == null) {
			Toast.makeText(getContext(), getContext().getString(R.string.mapEditor_need_reload_edit), Toast.LENGTH_SHORT).show();
		} else {
			// Cycles no_required, lock, north, tank_north and back to no_required; any other value
			// stays as it is. Only the host text is updated, not the drawing.
			int currentViewMode = tankMap.getViewMode();
			int viewMode = currentViewMode;
			if (currentViewMode == TankMap.map_view_no_required) {
				viewMode = TankMap.map_view_lock;
			} else if (currentViewMode == TankMap.map_view_lock) {
				viewMode = TankMap.map_view_north;
			} else if (currentViewMode == TankMap.map_view_north) {
				viewMode = TankMap.map_view_tank_north;
			} else if (currentViewMode == TankMap.map_view_tank_north) {
				viewMode = TankMap.map_view_no_required;
			}
			tankMap.setViewMode(viewMode);
			host.setViewModeText(viewMode);
		}
	}

	public void togglePlayerTankType() {
		if(tankMap!=null){
			int requiredPlayerTankType = tankMap.getRequiredPlayerTankType();
			int nextType = requiredPlayerTankType;
			// Cycles 0, 1, 2, no_required and back to 0; any other value becomes 0.
			// selectPlayerTank then picks the matching tank, with chaffee for no_required.
			if (requiredPlayerTankType == 0) {
				nextType = 1;
			} else if (requiredPlayerTankType == 1) {
				nextType = 2;
			} else if (requiredPlayerTankType == 2) {
				nextType = Tank.tank_type_no_required;
			} else {
				nextType = 0;
			}
			tankMap.setRequiredPlayerTankType(nextType);
			host.setPlayerTankType(nextType);
			selectPlayerTank(tankMap);
			invalidate();
		}
	}

	/**
	 * Every callback logs the event and, where a result is needed, returns false.
	 */
	class MyGestureListener implements GestureDetector.OnGestureListener {

		// 用户轻触触摸屏，由1个MotionEvent ACTION_DOWN触发
		@Override
		public boolean onDown(MotionEvent e) {
			Log.i("game", "onDown");
			return false;
		}

		// 用户按下触摸屏、快速移动后松开即触发
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {
			Log.i("game", "手指在屏幕上快速滑动");
			return false;
		}

		// 用户长按触摸屏，由多个MotionEvent ACTION_DOWN触发

		@Override
		public void onLongPress(MotionEvent e) {
			Log.i("game", "手指在屏幕上长按");
		}

		// 用户按下触摸屏，并拖动，由1个MotionEvent ACTION_DOWN
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			float x1 = e1.getX();
			float y1 = e1.getY();
			float x2 = e2.getX();
			float y2 = e2.getY();
			// Total offset from the gesture start, logged next to the per-step distances.
			float deltaX = x2 - x1;
			float deltaY = y2 - y1;
			Log.i("game", "手指在屏幕上滚动..." + (int) distanceX + "," + (int) distanceY + "..." + (int) deltaX +"," + (int) deltaY);
			return false;
		}

		// 用户手指轻压触摸屏，尚未松开或拖动，由1个MotionEvent ACTION_DOWN触发
		@Override
		public void onShowPress(MotionEvent e) {
			Log.i("game", "手指被轻轻按下");
		}

		// 用户（轻触触摸屏后）松开，由一个1个MotionEvent ACTION_UP触发
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			Log.i("game", "单机一次");
			return false;
		}

	}
}
