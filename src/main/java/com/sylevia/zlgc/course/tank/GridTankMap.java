/*
 * Keeps a tank map laid out as a grid of equal cells. A rows-by-columns array holds single-cell
 * bunkers and packs, and two lists hold multi-cell big bunkers and big packs placed by their
 * center point. Blocks are filled by the random generators or by addSquareBlock. They are removed
 * through destroySquareBlock, which hands them to dam for the destroy animation and adds destroyed
 * bunkers to per-type totals. The map can be saved to or loaded from JSON through GridTankMapBean.
 * Drawing, radar rendering and collision all test each object's box against a clip area before
 * using it, and they all reuse the one scratch Rect cellRect, whose contents mean nothing between
 * calls.
 */
package com.sylevia.zlgc.course.tank;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;

import com.google.gson.Gson;
import com.sylevia.util.FileUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 控制方格类型的地图的各种功能
 * 
 */
public class GridTankMap extends TankMap {

	/**
	 * Five ARGB color values, each with alpha byte 0xff, so all are fully opaque.
	 */
	public static final int[] colors = { 0xff33b5e5, 0xffaa66cc, 0xff99cc00, 0xffffbb33,
			0xffff4444 };

	/**
	 * Slots 0, 1 and 2 hold totals for bunker types 1, 2 and 3. Each destroyed bunker adds its
	 * getCount() rather than 1, and steel bunkers add nothing. The totals are read back through
	 * getDestroyBunkerCount.
	 */
	private int[] destroyBunkerCount = new int[3]; // 摧毁的子弹栈数目

	/**
	 * Indexed [row][col], and a null entry is an empty cell. Blocks placed by this class store
	 * their cell center as X,Y, which the box tests below rely on.
	 */
	private SquareBlock[][] squareBlocks; // 方格地图

	/**
	 * Big bunkers live outside the grid array. addBigBunker skips duplicates, and
	 * destroySquareBlock or removeBigBunker take them out.
	 */
	private List<BunkerBig> bigBunkers; // 大子弹栈列表

	private List<PackBig> bigPacks; // 大Pack列表

	private int cellWidth; // 方格宽度

	private int cellHeight; // 方格高度

	/**
	 * Overwritten by every bounds test in this class before it is read, so a method must not
	 * expect it to hold a value from an earlier call.
	 */
	private Rect cellRect; // 方格矩形临时对象。用于计算是否在视口中

	/**
	 * Stays null until showWholeView stores the caller's Rect; drawWhole draws into it.
	 */
	private Rect drawTo; // 整张地图显示时的目标矩形

	/**
	 * Only allocates an empty grid; a generator or addSquareBlock must fill it afterwards.
	 */
	public GridTankMap(int mapType, int width, int height, int cellWidth, int cellHeight) {
		super(mapType, width, height);
		this.cellWidth = cellWidth;
		this.cellHeight = cellHeight;
		cellRect = new Rect();
		// Integer division drops any partial cell at the right or bottom. Example: width 1000 and
		// height 600 with 50x40 cells give 15 rows by 20 columns. Methods that read
		// squareBlocks[0] need at least one row, so height must be at least cellHeight.
		squareBlocks = new SquareBlock[height / cellHeight][width / cellWidth];
		bigBunkers = new ArrayList<BunkerBig>();
		bigPacks = new ArrayList<PackBig>();
	}

	/**
	 * 计算方格地图中各种方块的数目。不包括方格地图中的大Bunker、大Pack。
	 * 
	 * @param blocks
	 * @return
	 */
	public static int[] calcBlockCount(SquareBlock[][] blocks) {
		// Result slots are 0-2 for bunker types 1-3, 3 for the steel bunker, and 4-5 for pack
		// types 1-2; blocks of any other type are not counted. Example: a grid with two type-2
		// bunkers and one type-1 pack gives {0,2,0,0,1,0}. The grid must have at least one row,
		// since blocks[0] is read.
		int[] blockCount = new int[6];
		int rows = blocks.length;
		int cols = blocks[0].length;
		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < cols; j++) {
				if (blocks[i][j] != null) {
					if (blocks[i][j] instanceof Pack) {
						int type = ((Pack) blocks[i][j]).getType();
						if (type == 1) {
							blockCount[4]++;
						} else if (type == 2) {
							blockCount[5]++;
						}
					} else if (blocks[i][j] instanceof Bunker) {
						int type = ((Bunker) blocks[i][j]).getType();
						if (type == 1) {
							blockCount[0]++;
						} else if (type == 2) {
							blockCount[1]++;
						} else if (type == 3) {
							blockCount[2]++;
						} else if (type == Bunker.bunker_type_steel) {
							blockCount[3]++;
						}
					}
				}
			}
		}
		return blockCount;
	}

	/**
	 * Removes every grid cell whose group id matches and passes each removed block to dam, so the
	 * whole group plays its destroy animation together. Only the grid is scanned; big bunkers and
	 * big packs in the lists are untouched. destroySquareBlock calls this only for a nonzero id.
	 */
	private void destroyGroup(int groupId) {
		int rows = squareBlocks.length;
		int cols = squareBlocks[0].length;
		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < cols; j++) {
				if (squareBlocks[i][j] != null && squareBlocks[i][j].getGroupId() == groupId) {
					dam.add(squareBlocks[i][j]);
					squareBlocks[i][j] = null;
				}
			}
		}
	}

	/**
	 * Picks uniformly among the nonzero entries of array and returns the array index of the chosen
	 * one. randomIndex should equal the count of nonzero entries. Example: for {1,0,2,3} and
	 * randomIndex 3, a draw of 1 skips index 1 because it is zero and returns index 2. A draw past
	 * the last nonzero entry returns -1. nextInt throws if randomIndex is not positive.
	 */
	private int getRandomIndex(int[] array, int randomIndex, Random random) {
		int index = random.nextInt(randomIndex);
		int pos = 0;
		for (int i = 0; i < array.length; i++) {
			if (array[i] == 0) {
				continue;
			}
			if (pos == index) {
				return i;
			}
			pos++;
		}
		return -1;
	}

	/**
	 * Uses the same counting technique over empty cells: it walks null cells in row-major order
	 * and returns {row, col} of the index-th one. It returns null if the draw is larger than the
	 * number of null cells present.
	 */
	private int[] getRandomRC(SquareBlock[][] blocks, int randomIndex, Random random) {
		int rows = blocks.length;
		int cols = blocks[0].length;

		int index = random.nextInt(randomIndex);
		int pos = 0;
		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < cols; j++) {
				if (blocks[i][j] != null) {
					continue;
				}
				if (pos == index) {
					return new int[] { i, j };
				}
				pos++;
			}
		}
		return null;
	}

	/**
	 * 统计摧毁的子弹栈数目
	 * 
	 * @param bunker
	 */
	private void increaseDestroyBunkerCount(Bunker bunker) {
		// Only types 1 to 3 have slots, so a steel bunker passed here leaves the totals unchanged.
		int type = bunker.getType();
		if (type == 1) {
			destroyBunkerCount[0] += bunker.getCount();
		} else if (type == 2) {
			destroyBunkerCount[1] += bunker.getCount();
		} else if (type == 3) {
			destroyBunkerCount[2] += bunker.getCount();
		}
	}

	/**
	 * 在屏幕内
	 * 
	 * @return
	 */
	private boolean isInViewPort(Rect rect) {
		// clipRect comes from TankMap. Rect.intersects is strict, so a box that only touches the
		// clip edge counts as outside.
		return Rect.intersects(rect, clipRect);
	}

	/**
	 * 把json文件中的信息得到对象
	 * 
	 * @param filename
	 *            全路径文件名
	 * @return
	 */
	public static GridTankMap jsonFileToObject(String filename) {
		// Returns null when the file text is null or empty. Otherwise Gson builds the bean and the
		// bean's factory builds the map. Gson throws on malformed JSON, and that exception is not
		// caught here.
		GridTankMap tankMap = null;
		String json = FileUtils.readFileToString(filename);
		if (json != null && json.length() > 0) {
			Gson gson = new Gson();
			GridTankMapBean tankMapBean = gson.fromJson(json, GridTankMapBean.class);
			tankMap = GridTankMapBean.createGridTankMap(tankMapBean);
		}
		return tankMap;
	}

	/**
	 * 把对象中的信息存放到json文件中
	 * 
	 * @param filename
	 *            全路径文件名
	 */
	public static boolean objectToJsonFile(GridTankMap tankMap, String filename) {
		// Serializes the bean form rather than the map object, and returns whatever
		// FileUtils.writeStringToFile reports.
		GridTankMapBean tankMapBean = GridTankMapBean.createGridTankMapBean(tankMap);
		Gson gson = new Gson();
		String json = gson.toJson(tankMapBean);
		return FileUtils.writeStringToFile(json, filename);
	}

	/**
	 * 随机创建一个方格物体
	 * 
	 * @param callback
	 * @param random
	 * @return 如果不为null，就是一个方格物体
	 */
	private SquareBlock randomSquareBlock(IDestroyAnimation.IDestroyAnimationCallback callback,
			Random random) {
		// Draws k from 0 to 999 and maps bands of it to block kinds; any k of 50 or more, about
		// 95% of draws, returns null and leaves the cell empty. Example: k = 27 falls in the
		// 25..29 band and yields a type-3 bunker.
		SquareBlock block = null;
		int k = random.nextInt(1000);
		if (k < 10) { // 1%的概率创建类型1的Pack
			block = new Pack(this, callback, cellWidth, cellHeight, 1);
		} else if (k < 20) { // 1%的概率创建类型2的Pack
			block = new Pack(this, callback, cellWidth, cellHeight, 2);
		} else if (k < 25) { // 0.5%的概率创建类型1000的子弹栈
			block = new Bunker(this, callback, cellWidth, cellHeight, Bunker.bunker_type_steel);
		} else if (k < 30) { // 0.5%的概率创建类型3的子弹栈
			block = new Bunker(this, callback, cellWidth, cellHeight, 3);
		} else if (k < 40) { // 1%的概率创建类型2的子弹栈
			block = new Bunker(this, callback, cellWidth, cellHeight, 2);
		} else if (k < 50) { // 1%的概率创建类型1的子弹栈
			block = new Bunker(this, callback, cellWidth, cellHeight, 1);
		}
		return block;
	}

	/**
	 * 加入大子弹栈
	 * 
	 * @param bunkerBig
	 */
	public void addBigBunker(BunkerBig bunkerBig) {
		// contains compares with equals, so adding the same bunker again does nothing. Unlike
		// addSquareBlock, the bunker's position is not changed here.
		if (!bigBunkers.contains(bunkerBig)) {
			bigBunkers.add(bunkerBig);
		}
	}

	/**
	 * 加入大Pack
	 * 
	 * @param packBig
	 */
	public void addBigPack(PackBig packBig) {
		if (!bigPacks.contains(packBig)) {
			bigPacks.add(packBig);
		}
	}

	/**
	 * Returns false and changes nothing for a null block or an out-of-range cell. A block already
	 * in the cell is overwritten without passing through dam.
	 */
	public boolean addSquareBlock(SquareBlock squareBlock, int row, int col) {
		boolean isAdd = false;
		if (squareBlock != null) {
			int rows = squareBlocks.length;
			int cols = squareBlocks[0].length;
			if (row < rows && row > -1 && col < cols && col > -1) {
				squareBlocks[row][col] = squareBlock;
				if (squareBlocks[row][col] != null) {
					// The half-cell offset uses integer division before widening to float.
					// Example: with 50x40 cells, row 2 and col 3 give center (175, 100); with an
					// odd cellWidth of 45, the half-cell offset is 22, not 22.5.
					float x = cellWidth * col + cellWidth / 2;
					float y = cellHeight * row + cellHeight / 2;
					squareBlocks[row][col].setXY(x, y);
					isAdd = true;
				}
			}
		}
		return isAdd;
	}

	/**
	 * 检测坦克是否与地图元素发生包围圆碰撞
	 * 
	 * @param tank
	 * @param mapClipRect
	 *            为null就表示在屏幕可视区域检测碰撞
	 * @return
	 */
	public boolean boundingCircleCollision(Tank tank, Rect mapClipRect) {
		// Returns true at the first overlap, checking in this order: grid blocks, big bunkers, big
		// packs, other tanks, then barbettes. The first three groups are tested only when their
		// box intersects mapClipRect, or the viewport when mapClipRect is null. Tanks and
		// barbettes are tested wherever they are. The tank passed in is skipped by reference
		// comparison, so it never collides with itself.
		boolean isCollision = false;
		int rows = squareBlocks.length;
		int cols = squareBlocks[0].length;
		float x1, y1, r1, x2, y2, r2;
		x1 = tank.getX();
		y1 = tank.getY();
		r1 = tank.getBoundRadius();
		Barbette barbette;
		BunkerBig bigBunker;
		// 方格地图中的物体
		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < cols; j++) {
				if (squareBlocks[i][j] == null)
					continue;
				// The box is centered on the block's X,Y. Left and top are truncated to int, then
				// the full width and height are added.
				cellRect.left = (int) (squareBlocks[i][j].getX() - squareBlocks[i][j].getWidth() / 2f);
				cellRect.top = (int) (squareBlocks[i][j].getY() - squareBlocks[i][j].getHeight() / 2f);
				cellRect.right = cellRect.left + squareBlocks[i][j].getWidth();
				cellRect.bottom = cellRect.top + squareBlocks[i][j].getHeight();
				if (mapClipRect != null) { // 在地图中检测
					if (Rect.intersects(cellRect, mapClipRect)) {
						x2 = squareBlocks[i][j].getX();
						y2 = squareBlocks[i][j].getY();
						r2 = squareBlocks[i][j].getBoundRadius();
						if (Tank.intersectCircle(x1, y1, r1, x2, y2, r2)) {
							return true;
						}
					}
				} else {
					if (isInViewPort(cellRect)) { // 在屏幕可视区域检测碰撞
						x2 = squareBlocks[i][j].getX();
						y2 = squareBlocks[i][j].getY();
						r2 = squareBlocks[i][j].getBoundRadius();
						if (Tank.intersectCircle(x1, y1, r1, x2, y2, r2)) {
							return true;
						}
					}
				}
			}
		}
		// 大子弹栈
		for (int i = 0; i < bigBunkers.size(); i++) {
			bigBunker = bigBunkers.get(i);
			cellRect.left = (int) (bigBunker.getX() - bigBunker.getWidth() / 2f);
			cellRect.top = (int) (bigBunker.getY() - bigBunker.getHeight() / 2f);
			cellRect.right = cellRect.left + bigBunker.getWidth();
			cellRect.bottom = cellRect.top + bigBunker.getHeight();
			if (mapClipRect != null) { // 在地图中检测
				if (Rect.intersects(cellRect, mapClipRect)) {
					x2 = bigBunker.getX();
					y2 = bigBunker.getY();
					r2 = bigBunker.getBoundRadius();
					if (Tank.intersectCircle(x1, y1, r1, x2, y2, r2)) {
						return true;
					}
				}
			} else {
				if (isInViewPort(cellRect)) { // 在屏幕可视区域检测碰撞
					x2 = bigBunker.getX();
					y2 = bigBunker.getY();
					r2 = bigBunker.getBoundRadius();
					if (Tank.intersectCircle(x1, y1, r1, x2, y2, r2)) {
						return true;
					}
				}
			}
		}
		// 大Pack
		PackBig packBig;
		for (int i = 0; i < bigPacks.size(); i++) {
			packBig = bigPacks.get(i);
			cellRect.left = (int) (packBig.getX() - packBig.getWidth() / 2f);
			cellRect.top = (int) (packBig.getY() - packBig.getHeight() / 2f);
			cellRect.right = cellRect.left + packBig.getWidth();
			cellRect.bottom = cellRect.top + packBig.getHeight();
			if (mapClipRect != null) { // 在地图中检测
				if (Rect.intersects(cellRect, mapClipRect)) {
					x2 = packBig.getX();
					y2 = packBig.getY();
					r2 = packBig.getBoundRadius();
					if (Tank.intersectCircle(x1, y1, r1, x2, y2, r2)) {
						return true;
					}
				}
			} else {
				if (isInViewPort(cellRect)) { // 在屏幕可视区域检测碰撞
					x2 = packBig.getX();
					y2 = packBig.getY();
					r2 = packBig.getBoundRadius();
					if (Tank.intersectCircle(x1, y1, r1, x2, y2, r2)) {
						return true;
					}
				}
			}
		}
		Tank t;
		// 与全部坦克检测碰撞
		for (int i = 0; i < allTanks.size(); i++) {
			t = allTanks.get(i);
			if (tank == t)
				continue;
			x2 = t.getX();
			y2 = t.getY();
			r2 = t.getBoundRadius();
			if (Tank.intersectCircle(x1, y1, r1, x2, y2, r2)) {
				return true;
			}
		}
		// 与炮台检测碰撞
		for (int i = 0; i < barbettes.size(); i++) {
			barbette = barbettes.get(i);
			x2 = barbette.getX();
			y2 = barbette.getY();
			if (Tank.intersectCircle(x1, y1, r1, x2, y2, barbette.getBoundRadius())) {
				return true;
			}
		}
		return isCollision;
	}

	/**
	 * 清除方格上的方块
	 * 
	 * @param srcRect
	 */
	public void clearSquareBlock(Rect srcRect) {
		// Every grid block whose test box meets srcRect is nulled without going to dam, so it
		// plays no animation and adds nothing to the destroyed counts. The test box here starts at
		// the block's stored X,Y and extends by its width and height.
		int rows = squareBlocks.length;
		int cols = squareBlocks[0].length;
		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < cols; j++) {
				if (squareBlocks[i][j] != null) {
					cellRect.left = (int) squareBlocks[i][j].getX();
					cellRect.top = (int) squareBlocks[i][j].getY();
					cellRect.right = cellRect.left + squareBlocks[i][j].getWidth();
					cellRect.bottom = cellRect.top + squareBlocks[i][j].getHeight();
					if (Rect.intersects(srcRect, cellRect)) {
						squareBlocks[i][j] = null;
					}
				}
			}
		}
	}

	/**
	 * Gives each condition a reference back to this map. Does nothing when battleCondition is
	 * null. Conditions set after this call are not bound, so call it again after
	 * createBattleCondition or setBattleCondition.
	 */
	public void configBattleCondition() {
		if (battleCondition == null)
			return;
		for (int i = 0; i < battleCondition.getConditions().size(); i++) {
			ICondition condition = battleCondition.getConditions().get(i);
			condition.setGridTankMap(this);
		}
	}

	/**
	 * 创建一个炮台
	 * 
	 * @param type
	 *            炮台的类型
	 * @param width
	 * @param height
	 * @return Barbette实例。创建完成后需要把Barbette加入到坦克地图。
	 */
	public Barbette createBarbette(int type, float width, float height) {
		// The barbette starts at (0, 0) and is bound to this map, but this method does not add it
		// to barbettes.
		Barbette barbette = new Barbette(type, dam, 0.0f, 0.0f, width, height);
		barbette.bindMap(this);
		return barbette;
	}

	/**
	 * 创建一个BattleCondition对象
	 * 
	 * @param bean
	 */
	public void createBattleCondition(BattleConditionBean bean) {
		// Replaces any earlier condition; the new conditions need configBattleCondition before
		// they refer to this map.
		battleCondition = BattleConditionBean.createBattleCondition(bean);
	}

	/**
	 * 创建一个大炮弹栈
	 * 
	 * @param id
	 * @param bunkerType
	 * @param rows
	 *            占的行数
	 * @param cols
	 *            占的列数
	 * @return BunkerBig实例。创建BunkerBig完成后需要把BunkerBig加入到坦克地图中
	 */
	public BunkerBig createBigBunker(int id, int bunkerType, int rows, int cols) {
		// The size is cols*cellWidth by rows*cellHeight; the caller places it with setXY. The new
		// object is not yet in bigBunkers.
		return new BunkerBig(this, dam, cols * cellWidth, rows * cellHeight, bunkerType, id,
				cellWidth, cellHeight);
	}

	/**
	 * 创建一个大生命包
	 * 
	 * @param id
	 * @param packType
	 * @param rows
	 *            占的行数
	 * @param cols
	 *            占的列数
	 * @return PackBig实例。创建PackBig完成后需要把PackBig加入到坦克地图中
	 */
	public PackBig createBigPack(int id, int packType, int rows, int cols) {
		// The pixel size is cols*cellWidth by rows*cellHeight; for example, 2 rows by 3 cols with
		// 50x40 cells gives 150x80. The pack is not added to bigPacks, and its position still has
		// to be set.
		return new PackBig(this, dam, cols * cellWidth, rows * cellHeight, packType, id, cellWidth,
				cellHeight);
	}

	/**
	 * 创建一个子弹栈
	 * 
	 * @param type
	 * @return
	 */
	public Bunker createBunker(int type) {
		// Makes a one-cell bunker with no position; addSquareBlock places it and moves it to the
		// cell center.
		return new Bunker(this, dam, cellWidth, cellHeight, type);
	}

	/**
	 * 创建一个生命包
	 * 
	 * @param type
	 *            生命包的类型
	 * @return
	 */
	public Pack createPack(int type) {
		return new Pack(this, dam, cellWidth, cellHeight, type);
	}

	/**
	 * 生成方格地图中的随机分布的方块物体
	 */
	public void createRandomSquareBlocks() {
		// Overwrites every cell. A square around the map center is left empty, and three strips of
		// three cells just above it get a bunker row and two pack rows, each strip joined into its
		// own group. Every other cell comes from randomSquareBlock. Because each strip is a group,
		// destroying one member through destroySquareBlock removes the whole strip.
		IDestroyAnimation.IDestroyAnimationCallback callback = dam;
		Random random = new Random();

		// The radius is counted in cells from cellWidth alone and is used for rows as well.
		// Example: cellWidth 50 gives 200/50+1 = 5. On a 20x20 grid the middle is 10, and the
		// strict inequalities clear rows and columns 6 to 14, a 9x9 square.
		int clearRadius = 200 / cellWidth + 1; // 地图中心周围约200距离内，方格地图不存在方格。
		int cols = width / cellWidth;
		int rows = height / cellHeight;
		int middleRow = rows / 2;
		int middleCol = cols / 2;
		float x = cellWidth / 2;
		float y = cellHeight / 2;

		// Three new group ids, one per strip, so the strips are destroyed independently of each
		// other.
		int groupBunker = SquareBlockGroup.getInstance().createGroup();
		int groupPack1 = SquareBlockGroup.getInstance().createGroup();
		int groupPack2 = SquareBlockGroup.getInstance().createGroup();

		for (int i = 0; i < rows; i++) {
			// x resets to the first column's center at the start of each row, while y carries on
			// growing row by row.
			x = cellWidth / 2;
			for (int j = 0; j < cols; j++) {
				// The order of tests matters, because the empty square is checked first. Row
				// middleRow - clearRadius is the first row above the square. In the example above,
				// bunkers go in row 5, type-1 packs in row 4 and type-2 packs in row 3, all in
				// columns 9 to 11.
				if ((i > middleRow - clearRadius && i < middleRow + clearRadius)
						&& (j > middleCol - clearRadius && j < middleCol + clearRadius)) {
					// 地图中心周围clearRadius格的范围内，方格地图不存在方格
					squareBlocks[i][j] = null;
				} else if (j >= middleCol - 1 && j <= middleCol + 1
						&& i == middleRow - clearRadius) { // 在地图中心正上方clearRadius距离处添加一组子弹栈
					squareBlocks[i][j] = new Bunker(this, callback, cellWidth, cellHeight, 1);
					SquareBlockGroup.getInstance().enterGroup(groupBunker, squareBlocks[i][j]);
				} else if (j >= middleCol - 1 && j <= middleCol + 1
						&& i == middleRow - clearRadius - 1) { // 在子弹栈的正上方一格距离添加一组类型1的Pack
					squareBlocks[i][j] = new Pack(this, callback, cellWidth, cellHeight, 1);
					SquareBlockGroup.getInstance().enterGroup(groupPack1, squareBlocks[i][j]);
				} else if (j >= middleCol - 1 && j <= middleCol + 1
						&& i == middleRow - clearRadius - 2) { // 再往上一格距离添加一组类型2的Pack
					squareBlocks[i][j] = new Pack(this, callback, cellWidth, cellHeight, 2);
					SquareBlockGroup.getInstance().enterGroup(groupPack2, squareBlocks[i][j]);
				} else {
					squareBlocks[i][j] = randomSquareBlock(callback, random);
				}
				if (squareBlocks[i][j] != null) {
					squareBlocks[i][j].setXY(x, y);
				}
				x += cellWidth;
			}
			y += cellHeight;
		}
	}

	/**
	 * 生成随机分布的方块物体
	 * 
	 * @param bunker1
	 *            类型1的子弹栈数目
	 * @param bunker2
	 *            类型2的子弹栈数目
	 * @param bunker3
	 *            类型3的子弹栈数目
	 * @param bunker4
	 *            类型1000的子弹栈数目
	 */
	public void createRandomSquareBlocks(int bunker1, int bunker2, int bunker3, int bunker4) {
		// Places exactly the requested bunkers of each type in distinct random empty cells and
		// leaves other cells as they are. Each pass draws one empty cell and one remaining type,
		// then zeroes that type's slot so it cannot be drawn again.
		IDestroyAnimation.IDestroyAnimationCallback callback = dam;
		Random random = new Random();

		int cols = width / cellWidth;
		int rows = height / cellHeight;
		float x = cellWidth / 2;
		float y = cellHeight / 2;

		// 创建各种方格地图方块的数组
		int[] allCount = new int[bunker1 + bunker2 + bunker3 + bunker4];
		int k = 0;
		for (int i = 0; i < bunker1; i++) {
			allCount[k++] = 1;
		}
		for (int i = 0; i < bunker2; i++) {
			allCount[k++] = 2;
		}
		for (int i = 0; i < bunker3; i++) {
			allCount[k++] = 3;
		}
		for (int i = 0; i < bunker4; i++) {
			allCount[k++] = Bunker.bunker_type_steel;
		}

		int xy[];
		int n; // 在allCount数组中的索引
		int allBlockCount = allCount.length;
		// getRandomRC needs this to match the number of null cells, so the grid should be empty on
		// entry. Both counts drop by one per placement, keeping each random range equal to its
		// shrinking pool.
		int allSquareCount = rows * cols;

		while (allBlockCount > 0) {
			xy = getRandomRC(squareBlocks, allSquareCount/* 随机索引数 */, random);
			n = getRandomIndex(allCount, allBlockCount /* 随机索引数 */, random);
			squareBlocks[xy[0]][xy[1]] = new Bunker(this, callback, cellWidth, cellHeight,
					allCount[n]);
			allCount[n] = 0;
			// Recomputes the center from the chosen row and column, the same formula
			// addSquareBlock uses.
			y = xy[0] * cellHeight + cellHeight / 2;
			x = xy[1] * cellWidth + cellWidth / 2;
			squareBlocks[xy[0]][xy[1]].setXY(x, y);
			allBlockCount--;
			allSquareCount--;
		}
	}

	/**
	 * 生成方格地图中随机分布的方块物体。采用纯随机方式
	 */
	public void createRandomSquareBlocks2() {
		// Leaves no cell empty: the null that randomSquareBlock returns is replaced by a type-3
		// bunker. On average about 95.5% of cells end up as type-3 bunkers.
		IDestroyAnimation.IDestroyAnimationCallback callback = dam;
		Random random = new Random();

		int cols = width / cellWidth;
		int rows = height / cellHeight;
		float x = cellWidth / 2;
		float y = cellHeight / 2;

		for (int i = 0; i < rows; i++) {
			x = cellWidth / 2;
			for (int j = 0; j < cols; j++) {
				squareBlocks[i][j] = randomSquareBlock(callback, random);
				if (squareBlocks[i][j] == null) {
					squareBlocks[i][j] = new Bunker(this, callback, cellWidth, cellHeight, 3);
				}
				// Always true here, because the null case was replaced just above.
				if (squareBlocks[i][j] != null) {
					squareBlocks[i][j].setXY(x, y);
				}
				x += cellWidth;
			}
			y += cellHeight;
		}
	}

	/**
	 * Takes the block out of the cell and returns it, without dam and without counting; returns
	 * null when the cell is out of range or empty.
	 */
	public SquareBlock delSquareBlock(int row, int col) {
		int rows = squareBlocks.length;
		int cols = squareBlocks[0].length;
		if (row < rows && row > -1 && col < cols && col > -1) {
			SquareBlock sb = squareBlocks[row][col];
			squareBlocks[row][col] = null;
			return sb;
		} else {
			return null;
		}
	}

	/**
	 * 从squareBlocks中删除方块对象
	 * 
	 * @param squareBlock
	 * @return
	 */
	public boolean destroySquareBlock(SquareBlock squareBlock) {
		// Searches by reference: first the grid, then big bunkers, then big packs, and stops at
		// the first match. Returns false if the block is in none of them, leaving everything
		// unchanged.
		boolean exist = false;
		int rows = squareBlocks.length;
		int cols = squareBlocks[0].length;
		gridCheck: for (int i = 0; i < rows; i++) {
			for (int j = 0; j < cols; j++) {
				if (squareBlocks[i][j] == squareBlock) {
					// A grid block with a nonzero group id removes its whole group through
					// destroyGroup. Only the block passed in is added to the bunker totals, even
					// when the group held more bunkers.
					if (squareBlock.getGroupId() != 0) {
						destroyGroup(squareBlock.getGroupId());
					} else {
						squareBlocks[i][j] = null;
						dam.add(squareBlock);
					}
					if (squareBlock instanceof Bunker) {
						increaseDestroyBunkerCount((Bunker) squareBlock);
					}
					exist = true;
					break gridCheck;
				}
			}
		}
		if (!exist) { // 大子弹栈
			BunkerBig sb;
			for (int i = 0; i < bigBunkers.size(); i++) {
				sb = bigBunkers.get(i);
				if (sb == squareBlock) {
					// The loop breaks right after remove, so the shifted list indices are never
					// read.
					bigBunkers.remove(sb);
					dam.add(sb);
					increaseDestroyBunkerCount(sb);
					exist = true;
					break;
				}
			}
		}
		if (!exist) { // 大包
			PackBig sb;
			for (int i = 0; i < bigPacks.size(); i++) {
				sb = bigPacks.get(i);
				if (sb == squareBlock) {
					bigPacks.remove(sb);
					dam.add(sb);
					exist = true;
					break;
				}
			}
		}
		return exist;
	}

	/**
	 * @param canvas
	 */
	@Override
	public void draw(Canvas canvas) {
		// drawWhat chooses between two modes. The normal view draws back to front: boundary, grid
		// blocks, big bunkers, big packs, tanks, barbettes, then destroy animations on top. The
		// whole view draws the entire map scaled into drawTo.
		if (drawWhat == map_draw_map) {
			drawBackground(canvas);
			drawBoundary(canvas);
			long ts;
			ts = System.currentTimeMillis();
			drawSquareBlocks(canvas); // 盒子
			long d1 = System.currentTimeMillis() - ts;
			drawBigBunkers(canvas); // 大炮弹栈
			drawBigPacks(canvas); // Pack
			ts = System.currentTimeMillis();
			drawTanks(canvas); // 坦克
			long d2 = System.currentTimeMillis() - ts;
			drawBarbettes(canvas); // 绘制炮台
			dam.drawDestroy(canvas); // 破坏动画
		} else if (drawWhat == map_draw_whole) {
			drawWhole(canvas);
		}
	}

	public void drawBackground(Canvas canvas) {
	}

	/**
	 * 绘制炮台
	 * 
	 * @param canvas
	 */
	public void drawBarbettes(Canvas canvas) {
		for (int i = 0; i < barbettes.size(); i++) {
			barbettes.get(i).draw(canvas);
		}
	}

	/**
	 * 绘制大炮弹栈
	 * 
	 * @param canvas
	 */
	public void drawBigBunkers(Canvas canvas) {
		BunkerBig bb;
		float l, h;
		for (int i = 0; i < bigBunkers.size(); i++) {
			bb = bigBunkers.get(i);
			l = bb.getWidth();
			h = bb.getHeight();
			cellRect.left = (int) (bb.getX() - l / 2);
			cellRect.top = (int) (bb.getY() - h / 2);
			cellRect.right = cellRect.left + (int) l;
			cellRect.bottom = cellRect.top + (int) h;
			if (isInViewPort(cellRect)) { // 在屏幕内
				bb.draw(canvas);
			}
		}
	}

	/**
	 * 绘制大Pack
	 * 
	 * @param canvas
	 */
	public void drawBigPacks(Canvas canvas) {
		PackBig pb;
		float l, h;
		for (int i = 0; i < bigPacks.size(); i++) {
			pb = bigPacks.get(i);
			l = pb.getWidth();
			h = pb.getHeight();
			cellRect.left = (int) (pb.getX() - l / 2);
			cellRect.top = (int) (pb.getY() - h / 2);
			cellRect.right = cellRect.left + (int) l;
			cellRect.bottom = cellRect.top + (int) h;
			if (isInViewPort(cellRect)) { // 在屏幕内
				pb.draw(canvas);
			}
		}
	}

	/**
	 * 绘制方格地图的边框
	 * 
	 * @param canvas
	 */
	public void drawBoundary(Canvas canvas) {
		// Style and color are set on each call because the other draw methods leave their own
		// settings behind. The outline is the full map size, offset to the map's top-left corner
		// in view coordinates.
		pt.setStyle(Style.STROKE);
		pt.setColor(0x88ffffff);
		float x = getLeftInView();
		float y = getTopInView();
		canvas.drawRect(x, y, x + width, y + height, pt);
	}

	/**
	 * 绘制方格地图中的网格
	 * 
	 * @param canvas
	 * @param color
	 */
	public void drawGrid(Canvas canvas, int color) {
		// Draws rows+1 horizontal and cols+1 vertical lines from the map origin, converted to view
		// coordinates. The second argument of changeToView is 1 for the x value and 2 for the y
		// value here. Lines run the full map width and height, even past the last whole cell.
		pt.setColor(color);
		int rows = height / cellHeight; // 高
		int cols = width / cellWidth;
		float x = changeToView(0, 1); // 转成视口坐标
		float y = changeToView(0, 2);
		for (int i = 0; i <= rows; i++) {
			canvas.drawLine(x, y, x + width, y, pt);
			y += cellHeight;
		}
		x = changeToView(0, 1); // 转成视口坐标
		y = changeToView(0, 2);
		for (int i = 0; i <= cols; i++) {
			canvas.drawLine(x, y, x, y + height, pt);
			x += cellWidth;
		}
	}

	/**
	 * 在雷达视图绘制方格里的方块物体
	 * 
	 * @param canvas
	 * @param srcRect
	 *            原始矩形
	 * @param destRect
	 *            变换后的矩形
	 * @param isCircle
	 *            是否为圆形
	 * @param squareBlockFill
	 *            方格地图是实心矩形还是线型矩形
	 */
	public void drawMapInRadarView(Canvas canvas, Paint pt, Rect srcRect, Rect destRect,
			boolean isCircle, boolean squareBlockFill) {
		// Maps the map area srcRect into destRect. An object is drawn at its scaled position only
		// if its center lies inside srcRect, or inside the circle inscribed in it when isCircle.
		// The order is grid blocks, big bunkers, big packs, non-player tanks, then barbettes. The
		// Paint passed in is left with the last color, style and stroke width set here.
		int rows = squareBlocks.length;
		int cols = squareBlocks[0].length;
		float x, y, x1, y1;
		Tank tank;
		Barbette barbette;
		float wp, hp;
		// 缩放比例
		wp = destRect.width() * 1.0f / srcRect.width();
		hp = destRect.height() * 1.0f / srcRect.height();
		float l = cellWidth * wp / 2;
		float t = cellHeight * hp / 2;
		// 裁剪范围的信息
		float r = (Math.min(srcRect.width(), srcRect.height())) / 2;
		x = srcRect.left + srcRect.width() / 2;
		y = srcRect.top + srcRect.height() / 2;
		float x2, y2;
		// 方格地图中的方块物体
		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < cols; j++) {
				if (squareBlocks[i][j] == null)
					continue;
				x2 = squareBlocks[i][j].getX();
				y2 = squareBlocks[i][j].getY();
				// 判断squareBlocks[i][j]是否在裁剪范围
				if (isCircle) {
					if (!Tank.pointInCircle(x, y, r, x2, y2)) {
						continue;
					}
				} else {
					if (!srcRect.contains((int) x2, (int) y2)) {
						continue;
					}
				}
				// 中心坐标转为Map坐标系统的坐标
				x2 = x2 - srcRect.left;
				y2 = y2 - srcRect.top;
				// Map坐标系统的坐标转为缩放后的矩形的坐标系统
				x1 = destRect.left + x2 * wp;
				y1 = destRect.top + y2 * hp;
				if (squareBlockFill) {
					pt.setColor(squareBlocks[i][j].getColor());
					pt.setStyle(Style.FILL);
				} else {
					pt.setColor(Color.RED);
					pt.setStyle(Style.STROKE);
				}
				canvas.drawRect(x1 - l, y1 - t, x1 + l, y1 + t, pt);
			}
		}
		// 大炮弹栈
		BunkerBig bb;
		float ll, tt;
		for (int i = 0; i < bigBunkers.size(); i++) {
			bb = bigBunkers.get(i);
			x2 = bb.getX();
			y2 = bb.getY();
			ll = bb.getWidth() * wp / 2;
			tt = bb.getHeight() * hp / 2;
			// 判断bb是否在裁剪范围
			if (isCircle) {
				if (!Tank.pointInCircle(x, y, r, x2, y2)) {
					continue;
				}
			} else {
				if (!srcRect.contains((int) x2, (int) y2)) {
					continue;
				}
			}
			// 中心坐标转为Map坐标系统的坐标
			x2 = x2 - srcRect.left;
			y2 = y2 - srcRect.top;
			// Map坐标系统的坐标转为缩放后的矩形的坐标系统
			x1 = destRect.left + x2 * wp;
			y1 = destRect.top + y2 * hp;
			if (squareBlockFill) {
				pt.setColor(bb.getColor());
				pt.setStyle(Style.FILL);
				canvas.drawRect(x1 - ll, y1 - tt, x1 + ll, y1 + tt, pt);
				// A big bunker with a positive id gets a frame outline over its fill. The 1.5
				// stroke width stays on the Paint for later shapes.
				if (bb.getId() > 0) {
					pt.setColor(bb.getFrameColor());
					pt.setStyle(Style.STROKE);
					pt.setStrokeWidth(1.5f);
					canvas.drawRect(x1 - ll, y1 - tt, x1 + ll, y1 + tt, pt);
				}
			} else {
				pt.setColor(Color.RED);
				pt.setStyle(Style.STROKE);
				canvas.drawRect(x1 - ll, y1 - tt, x1 + ll, y1 + tt, pt);
			}
		}
		// 大Pack
		PackBig pb;
		for (int i = 0; i < bigPacks.size(); i++) {
			pb = bigPacks.get(i);
			x2 = pb.getX();
			y2 = pb.getY();
			ll = pb.getWidth() * wp / 2;
			tt = pb.getHeight() * hp / 2;
			// 判断pb是否在裁剪范围
			if (isCircle) {
				if (!Tank.pointInCircle(x, y, r, x2, y2)) {
					continue;
				}
			} else {
				if (!srcRect.contains((int) x2, (int) y2)) {
					continue;
				}
			}
			// 中心坐标转为Map坐标系统的坐标
			x2 = x2 - srcRect.left;
			y2 = y2 - srcRect.top;
			// Map坐标系统的坐标转为缩放后的矩形的坐标系统
			x1 = destRect.left + x2 * wp;
			y1 = destRect.top + y2 * hp;
			if (squareBlockFill) {
				pt.setColor(pb.getColor());
				pt.setStyle(Style.FILL);
			} else {
				pt.setColor(Color.RED);
				pt.setStyle(Style.STROKE);
			}
			canvas.drawRect(x1 - ll, y1 - tt, x1 + ll, y1 + tt, pt);
		}

		// 跳过玩家坦克
		for (int i = 0; i < allTanks.size(); i++) {
			tank = allTanks.get(i);
			if (isPlayerTank(tank)) // 是玩家坦克
				continue;
			x2 = tank.getX();
			y2 = tank.getY();
			// 判断tank是否在裁剪范围
			if (isCircle) {
				if (!Tank.pointInCircle(x, y, r, x2, y2)) {
					continue;
				}
			} else {
				if (!srcRect.contains((int) x2, (int) y2)) {
					continue;
				}
			}
			// 中心坐标转为Map坐标系统的坐标
			x2 = x2 - srcRect.left;
			y2 = y2 - srcRect.top;
			// Map坐标系统的坐标转为缩放后的矩形的坐标系统
			x1 = destRect.left + x2 * wp;
			y1 = destRect.top + y2 * hp;
			// The tank draws its own radar mark from the scaled center and scale factors.
			tank.drawTankInRadarView(canvas, x1, y1, wp, hp, true);
		}

		for (int i = 0; i < barbettes.size(); i++) {
			barbette = barbettes.get(i);
			x2 = barbette.getX();
			y2 = barbette.getY();
			// 判断barbette是否在裁剪范围
			if (isCircle) {
				if (!Tank.pointInCircle(x, y, r, x2, y2)) {
					continue;
				}
			} else {
				if (!srcRect.contains((int) x2, (int) y2)) {
					continue;
				}
			}
			// 中心坐标转为Map坐标系统的坐标
			x2 = x2 - srcRect.left;
			y2 = y2 - srcRect.top;
			// Map坐标系统的坐标转为缩放后的矩形的坐标系统
			x1 = destRect.left + x2 * wp;
			y1 = destRect.top + y2 * hp;
			// A barbette draws its own radar mark in the same way as a tank.
			barbette.drawBarbetteInRadarView(canvas, x1, y1, wp, hp, true);
		}

	}

	/**
	 * 绘制方块物体
	 * 
	 * @param canvas
	 * @return 绘制了多少方块物体
	 */
	public int drawSquareBlocks(Canvas canvas) {
		// Draws only blocks whose centered box intersects the viewport and returns how many it
		// drew, so the count depends on the current clipRect.
		int rows = squareBlocks.length;
		int cols = squareBlocks[0].length;
		float w, h;
		int count = 0;
		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < cols; j++) {
				if (squareBlocks[i][j] != null) {
					w = squareBlocks[i][j].getWidth();
					h = squareBlocks[i][j].getHeight();
					cellRect.left = (int) (squareBlocks[i][j].getX() - w / 2);
					cellRect.top = (int) (squareBlocks[i][j].getY() - h / 2);
					cellRect.right = cellRect.left + (int) w;
					cellRect.bottom = cellRect.top + (int) h;
					if (isInViewPort(cellRect)) { // 在屏幕内
						squareBlocks[i][j].draw(canvas);
						count ++;
					}
				}
			}
		}
		return count;
	}

	/**
	 * 绘制坦克
	 * 
	 * @param canvas
	 * @return 绘制了多少个坦克
	 */
	public int drawTanks(Canvas canvas) {
		// Each tank's box is a square around its center with side twice getBigBoundRadius. (int) r
		// * 2 casts before doubling, so r = 12.7 gives a side of 24.
		Tank t;
		float r;
		int count = 0;
		for (int i = 0; i < allTanks.size(); i++) {
			t = allTanks.get(i);
			r = t.getBigBoundRadius();
			cellRect.left = (int) (t.getX() - r);
			cellRect.top = (int) (t.getY() - r);
			cellRect.right = cellRect.left + (int) r * 2;
			cellRect.bottom = cellRect.top + (int) r * 2;
			if (isInViewPort(cellRect)) { // 在屏幕内
				t.draw(canvas);
				count ++;
			}
		}
		return count;
	}

	/**
	 * 画地图中心交点
	 * 
	 * @param canvas
	 */
	public void drawViewportCenter(Canvas canvas) {
		// The crosshair arms reach 20 pixels each way, making it 40 pixels across at the view
		// center.
		pt.setStrokeWidth(1f);
		pt.setColor(Color.WHITE);
		float x, y, r;
		r = 20;
		x = changeToView(viewCenterX, 1);
		y = changeToView(viewCenterY, 2);
		canvas.drawLine(x - r, y, x + r, y, pt); // 画水平线
		canvas.drawLine(x, y - r, x, y + r, pt); // 画垂直线
	}

	/**
	 * 绘制整个地图
	 * 
	 * @param canvas
	 */
	public void drawWhole(Canvas canvas) {
		// Needs drawTo, which showWholeView sets. Draws an outline, then the whole map through
		// drawMapInRadarView using mapRect as the source, then a crosshair at the scaled view
		// center. Example: viewCenterX 500 on a 1000-wide map with a 300-wide drawTo gives x 150,
		// before the drawTo.left offset is added.
		pt.setStyle(Style.STROKE);
		pt.setStrokeWidth(1f);
		pt.setColor(0x88ffffff);
		canvas.drawRect(drawTo, pt);
		drawMapInRadarView(canvas, pt, mapRect, drawTo, false, true);
		float x, y, x1, y1;
		x = viewCenterX * drawTo.width() / width;
		y = viewCenterY * drawTo.height() / height;
		x1 = x + drawTo.left;
		y1 = y + drawTo.top;
		canvas.drawLine(x1 - 20, y1, x1 + 20, y1, pt); // 画水平线
		canvas.drawLine(x1, y1 - 20, x1, y1 + 20, pt); // 画垂直线
	}

	public BattleCondition getBattleCondition() {
		return battleCondition;
	}

	/**
	 * 
	 * @param bigBunkerId
	 *            大子弹栈的标志
	 * @return 对应的BunkerBig，找不到时为null
	 */
	public BunkerBig getBigBunkerById(int bigBunkerId) {
		// Returns the first bunker with that id in list order, or null if none matches.
		BunkerBig bb;
		for (int i = 0; i < bigBunkers.size(); i++) {
			bb = bigBunkers.get(i);
			if (bb.getId() == bigBunkerId) {
				return bb;
			}
		}
		return null;
	}

	/**
	 * Returns the map's own list, so the caller's changes to it change the map.
	 */
	public List<BunkerBig> getBigBunkers() {
		return bigBunkers;
	}

	public List<PackBig> getBigPacks() {
		return bigPacks;
	}

	/**
	 * 获取地图中的大方块
	 * 
	 * @param checkViewPort
	 *            true 在视口中才会得到物体
	 * @return
	 */
	public List<SquareBlock> getBigSquareBlocks(boolean checkViewPort) {
		// Returns null, not an empty list, when nothing qualifies, so callers must check for null.
		// With checkViewPort, the test box starts at the object's X,Y and extends by its width and
		// height.
		List<SquareBlock> blocks = null;
		BunkerBig bigBunker;
		// 大子弹栈
		for (int i = 0; i < bigBunkers.size(); i++) {
			bigBunker = bigBunkers.get(i);
			if (checkViewPort) {
				cellRect.left = (int) bigBunker.getX();
				cellRect.top = (int) bigBunker.getY();
				cellRect.right = cellRect.left + bigBunker.getWidth();
				cellRect.bottom = cellRect.top + bigBunker.getHeight();
				if (isInViewPort(cellRect)) { // 在屏幕内
					if (blocks == null)
						blocks = new ArrayList<SquareBlock>();
					blocks.add(bigBunker);
				}
			} else {
				if (blocks == null)
					blocks = new ArrayList<SquareBlock>();
				blocks.add(bigBunker);
			}
		}
		// 大Pack
		PackBig packBig;
		for (int i = 0; i < bigPacks.size(); i++) {
			packBig = bigPacks.get(i);
			if (checkViewPort) {
				cellRect.left = (int) packBig.getX();
				cellRect.top = (int) packBig.getY();
				cellRect.right = cellRect.left + packBig.getWidth();
				cellRect.bottom = cellRect.top + packBig.getHeight();
				if (isInViewPort(cellRect)) { // 在屏幕内
					if (blocks == null)
						blocks = new ArrayList<SquareBlock>();
					blocks.add(packBig);
				}
			} else {
				if (blocks == null)
					blocks = new ArrayList<SquareBlock>();
				blocks.add(packBig);
			}
		}
		return blocks;
	}

	/**
	 * 得到方块的大小
	 * 
	 * @return
	 */
	public int[] getCellSize() {
		// Builds a new two-element array on each call, holding {width, height}.
		return new int[] { cellWidth, cellHeight };
	}

	/**
	 * 查找与圆相交且立场不同的坦克
	 * 
	 * @param drawX
	 *            圆中心的x坐标
	 * @param drawY
	 *            圆中心的y坐标
	 * @param drawRange
	 *            圆的半径
	 * @param clipTanks
	 * @param standpoint
	 * @return 裁剪的坦克的个数
	 */
	public int getClipTank(float drawX, float drawY, float drawRange, Tank[] clipTanks,int standpoint) {
		// Stores matches from index 0 and adds to the count only when an entry is written. Tanks
		// beyond clipTanks.length are dropped, and the result never exceeds the array length.
		// Slots past the returned count keep whatever they held before.
		Tank t;
		float tx, ty;
		int clipCount = 0;// 数组索引
		for (int i = 0; i < allTanks.size(); i++) {
			t = allTanks.get(i);
			if (t.getStandpoint() == standpoint)
				continue; // 同一立场就跳过
			tx = t.getX();
			ty = t.getY();
			if (Tank.intersectCircle(drawX, drawY, drawRange, tx, ty, t.getBoundRadius())) {
				if (clipCount < clipTanks.length) {
					clipTanks[clipCount++] = t;
				}
			}
		}
		return clipCount;
	}

	/**
	 * 
	 * @param type
	 * @return
	 */
	public int getDestroyBunkerCount(int type) {
		// Returns 0 for any type other than 1, 2 or 3, including the steel bunker.
		int count = 0;
		if (type == 1) {
			count = destroyBunkerCount[0];
		} else if (type == 2) {
			count = destroyBunkerCount[1];
		} else if (type == 3) {
			count = destroyBunkerCount[2];
		}
		return count;
	}

	/**
	 * 获取方格地图的方块。越界或该格没有方块时返回null
	 * 
	 * @param row
	 * @param col
	 * @return
	 */
	public SquareBlock getSquareBlock(int row, int col) {
		// The grid must have at least one row, because squareBlocks[0] is read before the range
		// check.
		int rows = squareBlocks.length;
		int cols = squareBlocks[0].length;
		if (row < rows && row > -1 && col < cols && col > -1) {
			return squareBlocks[row][col];
		} else {
			return null;
		}
	}

	/**
	 * 得到方块数组
	 * 
	 * @return
	 */
	public SquareBlock[][] getSquareBlocks() {
		// Returns the live array, so writes through it bypass dam and the destroyed counts.
		return squareBlocks;
	}

	/**
	 * 删除大子弹栈
	 * 
	 * @param bb
	 *            被删除的大子弹栈
	 * @return true删除成功；false删除失败
	 */
	public boolean removeBigBunker(BunkerBig bb) {
		// Removes the bunker from the list only, with no destroy animation and no count, unlike
		// destroySquareBlock.
		return bigBunkers.remove(bb);
	}

	/**
	 * 删除一个大Pack
	 * 
	 * @param pb
	 *            被删除的大Pack
	 * @return true删除成功；false删除失败
	 */
	public boolean removeBigPack(PackBig pb) {
		return bigPacks.remove(pb);
	}

	/**
	 * 设置BattleCondition
	 * 
	 * @param battleCondition
	 */
	public void setBattleCondition(BattleCondition battleCondition) {
		this.battleCondition = battleCondition;
	}

	@Override
	public void showMapView() {
		setDrawWhat(map_draw_map);
	}

	@Override
	public void showWholeView(Rect drawTo) {
		// Keeps the caller's Rect rather than copying it, so later changes to that Rect move the
		// whole-map view.
		setDrawWhat(map_draw_whole);
		this.drawTo = drawTo;
	}

	/**
	 * 转换 用户坐标转成数组的行列
	 * 
	 * @param x
	 * @param y
	 * @param rowCol
	 * @return 返回true表示转换成功；返回false表示转换失败，
	 */
	public boolean tansToRowCol(int x, int y, int[] rowCol) {
		// Example: with 50x40 cells, x 175 and y 100 give row 2 and col 3. rowCol needs at least
		// two slots and is left untouched when the point lies outside the map.
		if (x >= 0 && x < width && y >= 0 && y < height) {
			rowCol[0] = y / cellHeight;
			rowCol[1] = x / cellWidth;
		} else {
			return false;
		}
		return true;
	}

	/**
	 * 从方格地图对应的行列，获得块的位置。<br/>
	 * <li>0：中心 <br/>
	 * <li>1：左上 <br/>
	 * <li>2：右上<br/>
	 * <li>3：左下<br/>
	 * <li>4：右下 <br/>
	 * 
	 * @param row
	 * @param col
	 * @param xy
	 * @param site
	 *            为0表示块的中心，
	 * @return 始终为false
	 */
	public boolean transToXY(int row, int col, int[] xy, int site) {
		// Out-of-range cells return before anything is written, and a site outside 0 to 4 also
		// leaves xy unchanged. Example: with 50x40 cells, row 2 and col 3 give (175, 100) for site
		// 0 and (200, 120) for site 4.
		int rows = height / cellHeight; // 高
		int cols = width / cellWidth; // 宽
		if (row >= rows || row < 0 || col < 0 || col >= cols) {
			return false;
		}
		if (site == 0) {
			xy[0] = cellWidth * col + cellWidth / 2;
			xy[1] = cellHeight * row + cellHeight / 2;
		} else if (site == 1) {
			xy[0] = cellWidth * col;
			xy[1] = cellHeight * row;
		} else if (site == 2) {
			xy[0] = cellWidth * col + cellWidth;
			xy[1] = cellHeight * row;
		} else if (site == 3) {
			xy[0] = cellWidth * col;
			xy[1] = cellHeight * row + cellHeight;
		} else if (site == 4) {
			xy[0] = cellWidth * col + cellWidth;
			xy[1] = cellHeight * row + cellHeight;
		}
		return false;
	}

}
