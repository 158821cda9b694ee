/*
 * A custom Android View that renders one lesson of a course game and serves as the callback target
 * for the native Game object. It implements the tank-script (ICreateTank), Lua-notify and turtle
 * interfaces. setGame must run first, because it creates the PixelPrinter that start2 uses and
 * supplies the Game that resetCaches and every callback depend on. startLesson loads assets
 * according to lesson.mode: course images are decoded, cut into per-frame int pixel arrays using
 * JSON frame sheets, and cached by image index or name. onDraw then dispatches on the mode, while
 * Game calls back to add tanks, move the turtle, or flag decorate animations and colour gradients
 * that the next frame will draw.
 */
package com.sylevia.zlgc.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sylevia.util.FileUtils;
import com.sylevia.zlgc.R;
import com.sylevia.zlgc.application.XDApplication;
import com.sylevia.zlgc.course.Course;
import com.sylevia.zlgc.course.Cover;
import com.sylevia.zlgc.course.DecorateAnimationController;
import com.sylevia.zlgc.course.DecorateTile;
import com.sylevia.zlgc.course.Layer;
import com.sylevia.zlgc.course.Lesson;
import com.sylevia.zlgc.course.MCMap;
import com.sylevia.zlgc.course.Npc;
import com.sylevia.zlgc.course.NpcAnimation;
import com.sylevia.zlgc.course.NpcAnimationController;
import com.sylevia.zlgc.course.NpcAnimationFrame;
import com.sylevia.zlgc.course.NpcAnimationSet;
import com.sylevia.zlgc.course.PixelPrinter;
import com.sylevia.zlgc.course.Tile;
import com.sylevia.zlgc.course.TileFrame;
import com.sylevia.zlgc.course.Turtle;
import com.sylevia.zlgc.course.tank.Bunker;
import com.sylevia.zlgc.course.tank.CannonShotPool;
import com.sylevia.zlgc.course.tank.CollideEffect;
import com.sylevia.zlgc.course.tank.GridTankMap;
import com.sylevia.zlgc.course.tank.ICreateTank;
import com.sylevia.zlgc.course.tank.Pack;
import com.sylevia.zlgc.course.tank.SquareBlock;
import com.sylevia.zlgc.course.tank.Tank;
import com.sylevia.zlgc.course.tank.TankEvent;
import com.sylevia.zlgc.jni.Game;
import com.sylevia.zlgc.jni.Game.ILuaNotifyListener;
import com.sylevia.zlgc.jni.Game.ITurtle;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class DrawView extends View implements ICreateTank, TankEvent.ITankEvent, ILuaNotifyListener, ITurtle {

	/**
	 * Native game bridge, injected by setGame. Every cache reset, animation lookup and tank or
	 * turtle callback path dereferences it.
	 */
	Game game;

	/** 定义一个消息处理类对象 */
	private Handler handler;
	/** 按图片索引缓存的帧数据 */
	private Map<Integer, Map<Integer, IndexedArrayRecord>> imageFrames;
	/**
	 * Decorate-animation frames, keyed by image name and then by frame id. Frame id 0 holds the
	 * whole image.
	 */
	private Map<String, Map<Integer, IndexedArrayRecord>> npcFrames;
	/**
	 * Image-fix frames, keyed by the name from lesson.imageFixList and then by a 1-based frame id
	 * in sorted JSON order. drawDecorateTiles reads from here.
	 */
	private Map<String, Map<Integer, IndexedArrayRecord>> tileFrames;
	private Map<String, Bitmap> bitmapCache;
	private Map<String, NinePatch> ninePatchCache;
	/** 动画控制器 */
	private NpcAnimationController npcAnimator;

	/**
	 * Decorate animations are keyed by set name, animation name, layer and cell. resetCaches
	 * replaces this controller, together with npcAnimator, after cancelling its pending messages.
	 */
	private DecorateAnimationController decorateAnimator;

	/** 偏移描述器 */
	private List<int[]> offsets;
	/** 装饰图块 */
	private DecorateTile[] decorateTiles;

	/** 描述Npc的图片索引、动画索引和帧索引 */
	private NpcAnimationFrame animFrame;
	/** 画笔 */
	private Paint paint;
	/** 路径 */
	private Path path;
	/** 地图层绘制画布 */
	private Canvas layerCanvas;
	/** 地图层对象 */
	private Bitmap layerBitmap;
	/** 地图层矩形范围 */
	private Rect layerRect;
	/** 地图矩形范围 */
	private Rect mapRect, fillRect;
	/** 地图矩形填充画笔 */
	private Paint fillPaint;

	/**
	 * Created lazily by the first drawTurtle call. checkTaskSuccess, runCourse for course 3 and
	 * every ITurtle callback dereference it, so each of these needs a mode 4 frame to have been
	 * drawn first.
	 */
	private Turtle turtle;
	/** 记录帧数和渲染时间 */
	private int frameCount;
	/**
	 * The start and end times bracket the previous drawState call in nanoseconds, and onDraw
	 * passes their difference to Game. postDelay is the delay used by scheduleMessage, where 0
	 * means post immediately.
	 */
	private long frameStartTime, frameEndTime, postDelay;

	/**
	 * Filled by onRectNotify with one colour per gradient step. drawGradientRect consumes one
	 * entry per frame.
	 */
	private int[] gradientColors;
	/**
	 * gradientIndex is the next colour to use and is clamped at the last entry. gradientEnabled is
	 * 1 after onRectNotify and 0 after onResetNotify.
	 */
	private int gradientIndex, gradientEnabled;

	/** 委托的Activity */
	private GameActivity activity;
	/** 地图对象 */
	private MCMap map;
	/**
	 * Created in setGame on the view's main-looper handler. start2, startLesson for mode 5 and the
	 * course 2 paths all use it.
	 */
	private PixelPrinter printer;

	/**
	 * The only Toast kept, so showEvent can cancel the previous one before showing the next.
	 */
	private Toast toast;

	/**
	 * Filled by setMap. mapWidth and mapHeight give the on-screen rectangle that the off-screen
	 * layer bitmap is scaled into.
	 */
	private int tileWidth, mapWidth, mapHeight;

	/**
	 * The current lesson. Its mode selects both the asset loading in startLesson and the renderer
	 * used in drawState.
	 */
	Lesson lesson;
	private Course course;
	/**
	 * Created only when startLesson runs with mode 1. Tank callbacks other than
	 * codeTankAddBlockByType, codeTankGetBlockType and codeTankGetTankValue use it without a null
	 * check.
	 */
	private GridTankMap tankMap;
	/**
	 * Tanks created by script through codeTankCreateTank and looked up by id with findTank. A tank
	 * is placed on the map only by codeTankAddTank.
	 */
	private List<Tank> tanks;

	/**
	 * Set to 1 by start2 and to 2 by startLesson. drawState and onDraw's per-frame Game update run
	 * only when it is 3, and isIdle reports any other value as idle.
	 */
	int state;

	/**
	 * The three constructors share the same body. The handler is bound to the main looper, so
	 * runnables posted by scheduleMessage and the printer run on the UI thread.
	 */
	public DrawView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		imageFrames = new HashMap<Integer, Map<Integer, IndexedArrayRecord>>();
		npcFrames = new HashMap<String, Map<Integer, IndexedArrayRecord>>();
		tileFrames = new HashMap<String, Map<Integer, IndexedArrayRecord>>();
		bitmapCache = new HashMap<String, Bitmap>();
		ninePatchCache = new HashMap<String, NinePatch>();
		npcAnimator = new NpcAnimationController();
		decorateAnimator = new DecorateAnimationController();
		handler = new DrawViewHandler(this, Looper.getMainLooper());
		offsets = new ArrayList<int[]>();
		animFrame = new NpcAnimationFrame();
		fillPaint = new Paint();
		fillRect = new Rect();
		postDelay = 0;
		tanks = new ArrayList<Tank>();
		initPaints(context);
	}

	public DrawView(Context context, AttributeSet attrs) {
		super(context, attrs);
		imageFrames = new HashMap<Integer, Map<Integer, IndexedArrayRecord>>();
		npcFrames = new HashMap<String, Map<Integer, IndexedArrayRecord>>();
		tileFrames = new HashMap<String, Map<Integer, IndexedArrayRecord>>();
		bitmapCache = new HashMap<String, Bitmap>();
		ninePatchCache = new HashMap<String, NinePatch>();
		npcAnimator = new NpcAnimationController();
		decorateAnimator = new DecorateAnimationController();
		handler = new DrawViewHandler(this, Looper.getMainLooper());
		offsets = new ArrayList<int[]>();
		animFrame = new NpcAnimationFrame();
		fillPaint = new Paint();
		fillRect = new Rect();
		postDelay = 0;
		tanks = new ArrayList<Tank>();
		initPaints(context);
	}

	public DrawView(Context context) {
		super(context);
		imageFrames = new HashMap<Integer, Map<Integer, IndexedArrayRecord>>();
		npcFrames = new HashMap<String, Map<Integer, IndexedArrayRecord>>();
		tileFrames = new HashMap<String, Map<Integer, IndexedArrayRecord>>();
		bitmapCache = new HashMap<String, Bitmap>();
		ninePatchCache = new HashMap<String, NinePatch>();
		npcAnimator = new NpcAnimationController();
		decorateAnimator = new DecorateAnimationController();
		handler = new DrawViewHandler(this, Looper.getMainLooper());
		offsets = new ArrayList<int[]>();
		animFrame = new NpcAnimationFrame();
		fillPaint = new Paint();
		fillRect = new Rect();
		postDelay = 0;
		tanks = new ArrayList<Tank>();
		initPaints(context);
	}

	// 根据指定图层的行和列获取偏移描述器ID,不存在返回-1
	private int getOffsetId(int layerId, int row, int col) {
		// Searches the list linearly for the entry whose layer, row and column match, and returns
		// the id of the first one. Each entry has the layout {id, layerId, row, col}. An id of 1
		// means the cell has decorate animations to draw, and 0 means its animations should be
		// reset.
		for (int i = 0; i < offsets.size(); i++) {
			int[] off = offsets.get(i);
			if (off[1] == layerId && off[2] == row && off[3] == col)
				return off[0];
		}
		return -1;
	}

	// 根据指定图层的行和列设置偏移描述器ID,不存在则添加
	private void setOffsetId(int id, int layerId, int row, int col) {
		// Overwrites the id of a matching entry before it considers appending, so positions
		// recorded through this method appear only once.
		for (int i = 0; i < offsets.size(); i++) {
			int[] off = offsets.get(i);
			if (off[1] == layerId && off[2] == row && off[3] == col) {
				off[0] = id;
				return;
			}
		}
		offsets.add(new int[] {id, layerId, row, col });
	}

	// 安排线程消息
	private void scheduleMessage(int f, int t, String tag) {
		// The from/to/tag values travel with the runnable. The turtle callbacks pass 0, 0 and a
		// command tag such as "turtle-forward".
		DrawViewAnimationRunnable run = new DrawViewAnimationRunnable(this);
		run.animationFrom = f;
		run.animationTo = t;
		run.animationTag = tag;

		if (postDelay == 0)
			handler.post(run);
		else
			handler.postDelayed(run, postDelay);
	}

	// 绘制背景填充
	private void fillBackground(int color, Canvas canvas) {
		// Paints the full current view size, not the map rectangle, in the given colour.
		fillPaint.setColor(color);
		fillPaint.setStyle(Paint.Style.FILL);
		fillRect.set(0, 0, getWidth(), getHeight());
		canvas.drawRect(fillRect, fillPaint);
	}

	private void initPaints(Context context) {
		paint = new Paint();
		path = new Path();
	}

	// 根据状态绘制
	private void drawState(Canvas canvas) {
		// Only the playing state draws anything. Mode 4 is turtle graphics on black, 5 is the
		// pixel printer, 3 is the tiled layer map and 1 is the tank map. Other modes leave the
		// canvas untouched.
		if (state == 3) {
			if (lesson.mode == 4) {
				// 绘制turtle
				fillBackground(Color.BLACK, canvas);
				drawTurtle(canvas);
			} else if (lesson.mode == 5) {
				drawPrinter(canvas);
			} else if (lesson.mode == 3) {
				drawLayers(canvas);
			} else if (lesson.mode == 1) {
				drawTankMap(canvas);
			}
		}
	}

	private void drawDecorateAnimations(Canvas canvas, int layerId, int row,
			int col, int anotherAnimation, int tx, int ty, int ox, int oy) {

		// args is filled by Game. args[0] is passed on to addAnimation, and a non-zero args[1]
		// adds the layer offsets ox and oy to the drawn position.
		int[] args = new int[2];
		// Each returned string has the form "setName,animationName". anotherAnimation is 0 for the
		// pass before the NPC is drawn and 1 for the pass after it, as drawLayer passes them.
		String[] animations = game.getDecorateAnimation(layerId, row, col,
				anotherAnimation, 0, args);
		if (animations == null) {
			return;
		}

		for (int i = 0; i < animations.length; i++) {
			if (animations == null || animations[i] == null)
				continue;
			String[] texts = TextUtils.split(animations[i], ",");
			// 取出动画集合
			NpcAnimationSet npcAnimationSet = game.decorateAnimationSetList
					.get(texts[0]);
			if (npcAnimationSet == null || TextUtils.isEmpty(texts[1]))
				continue;
			// 在动画集合中查找指定的动画
			NpcAnimation animation = npcAnimationSet.getAnimation(texts[1]);

			if (animation != null) {
				// 创建动画key
				String key = decorateAnimator.createKey(texts[0], texts[1],
						layerId, row, col);
				// Adding the animation on every frame under the same key lets the controller keep
				// one running instance per cell. animFrame is shared scratch, so it is cleared
				// before each lookup.
				decorateAnimator.addAnimation(key, animation, args[0], -1);
				// 清除缓存数据
				animFrame.clear();

				int[] pos = decorateAnimator.getFrame(0, key, animFrame);
				if (pos != null) {
					// Example: with tx 64, frame offset 5, args[1] set and ox 10, the frame is
					// drawn at x 79. With args[1] equal to 0, it is drawn at 69.
					pos[0] = tx + pos[0] + (args[1] == 0 ? 0 : ox);
					pos[1] = ty + pos[1] + (args[1] == 0 ? 0 : oy);
					drawNpcFrameById(canvas, texts[0], animFrame, pos);
					// pos[2] equal to 1 marks the last frame. Game is then called again with mode
					// 1 to report that the animation is finished.
					if (pos[2] == 1) {
						// 动画播放完毕
						game.getDecorateAnimation(layerId, row, col,
								anotherAnimation, 1, args);
					}
				}
			}
		}
	}

	private void drawGradientRect(Canvas canvas, Paint paint, Rect r) {
		// Each call advances one colour and then holds on the last one. With 3 colours, successive
		// frames use indexes 0, 1, 2, 2 and so on, so the overlay fades over frames rather than
		// within one frame.
		if (gradientEnabled > 0) {
			if (gradientIndex < gradientColors.length)
				paint.setColor(gradientColors[gradientIndex]);
			gradientIndex++;
			if (gradientIndex >= gradientColors.length)
				gradientIndex = gradientColors.length - 1;
			canvas.drawRect(r, paint);
		}
	}

	// 绘制图层的Cover
	private void drawCovers(Canvas canvas, Layer layer) {
		// A cover is always drawn as frame 1 of its image, at its own x and y.
		if (layer.coverList != null) {
			for (Cover cover : layer.coverList) {
				Map<Integer, IndexedArrayRecord> frameMap = imageFrames
						.get(cover.imgid);
				IndexedArrayRecord frame = frameMap.get(1);
				drawImageFrame(canvas, frame, cover.x, cover.y);
			}
		}
	}

	private void drawDecorateTiles(Canvas canvas, Layer layer, int cellSize) {
		// Only layer 1 carries decorate tiles. out[0] equal to 2 clears the cached array, 0
		// replaces it, and any other value keeps the previous array, so tiles persist across
		// frames without Game resending them.
		if (layer.id == 1) {
			int[] out = new int[1];
			DecorateTile[] decorateTiles = game.getDecorateTile(layer.id, out);
			if (out[0] == 2) {
				// 清除已缓存的装饰图块
				this.decorateTiles = null;
			} else if (out[0] == 0) {
				// 更新装饰图块
				this.decorateTiles = decorateTiles;
			}

			// 如果不为空,则渲染
			if (this.decorateTiles != null) {
				for (int i = 0; i < this.decorateTiles.length; i++) {
					// 取出装饰图块
					DecorateTile tile = this.decorateTiles[i];
					// tile.imgId is an index into imageFixList. The name found there is the key
					// that cacheImageFixes used for tileFrames.
					String imgName = lesson.imageFixList.get(tile.imgId);
					Map<Integer, IndexedArrayRecord> frameMap = tileFrames
							.get(imgName);
					IndexedArrayRecord frame = frameMap.get(tile.id);
					drawImageFrame(canvas, frame, tile.x, tile.y);
				}
			}
		}
	}

	// 绘制单个地图层
	private void drawLayer(Canvas canvas, Layer layer, int ox, int oy) {
		// 取出行或列数据值
		int y = 0;
		int r = layer.width;
		int b = layer.height;
		// Cell sizes use integer division: a layer 640 wide with 10 columns gives a step of 64.
		// tileList is read in row-major order, so the id counter must advance on every cell,
		// including empty ones.
		int cellSize = r / layer.cols;
		int th = b / layer.rows;
		int id = 0;
		int offy = layer.offy;
		int offx = layer.offx;

		for (int row = 0; row < layer.rows; row++) {
			int x = 0;

			for (int i = 0; i < layer.cols; i++) {
				Tile tile = layer.tileList.get(id++);
				if (!tile.isNull()) {
					if (tile.frameCount() == 1) {
						// Tiles are shifted down by the layer's offy but not across by offx.
						drawTile(canvas, tile, x, y + offy);
					} else {
						int mode = tile.frameMode();
						if (mode == 1) {
							// 绘制单帧
							drawTileFrame(canvas, tile, x, y + offy);
						} else if (mode == 2) {
							// 绘制多帧
							drawTileFrames(canvas, tile, x, y + offy);
						}
					}
				}

				// Per cell, the drawing order is: the tile, decorate animations behind the NPC,
				// the NPC, then decorate animations in front of it.
				int offid = getOffsetId(layer.id, row, i);
				if (offid == 1) {
					// 绘制NPC之前的装饰动画
					drawDecorateAnimations(canvas, layer.id, row, i, 0, x, y,
							offx, offy);
				} else if (offid == 0) {
					// 重置该位置的装饰动画
					decorateAnimator.resetAnimation(layer.id, row, i);
				}

				drawNpcAnimations(canvas, lesson, layer.id, row, i, cellSize, ox,
						oy);

				// The offset id is read again rather than reused, so any update recorded through
				// onDecorateAnimationNotify while the NPC step runs applies to the after-NPC pass.
				offid = getOffsetId(layer.id, row, i);
				if (offid == 1) {
					// 绘制NPC之后的装饰动画
					drawDecorateAnimations(canvas, layer.id, row, i, 1, x, y,
							offx, offy);
				} else if (offid == 0) {
					// 重置该位置的装饰动画
					decorateAnimator.resetAnimation(layer.id, row, i);
				}
				// 横向按层宽/列数步进,纵向按层高/行数步进
				x += cellSize;
			}
			y += th;
		}
		// Decorate tiles and covers are drawn after the whole grid, so they sit above every cell
		// of this layer.
		drawDecorateTiles(canvas, layer, cellSize);
		drawCovers(canvas, layer);
	}

	private void drawNpcAnimations(Canvas canvas, Lesson lesson, int layerId,
			int row, int col, int cellSize, int ox, int oy) {

		String key = null;
		int[] data = new int[4];
		// Game fills data. data[0] is the NPC id, and 0 means the cell has no NPC. data[1] is the
		// controller's animation slot, and data[2] and data[3] are passed on to addAnimation. The
		// returned string names the animation within the NPC's set.
		key = game.getNpcAnimation(layerId, row, col, data);
		NpcAnimationSet npcAnimationSet = null;

		if (data[0] != 0) {
			// 找到键,就取出动画对象
			npcAnimationSet = game.npcAnimationSetList.get(data[0]);
			if (npcAnimationSet == null)
				return;
			NpcAnimation animation = npcAnimationSet.getAnimation(key);
			if (animation != null) {
				// The set's image name is turned into its position in lesson.imageList, which is
				// the key cacheLayerImages used for imageFrames.
				int index = lesson.imageList.indexOf(npcAnimationSet.imgName);
				// 加入动画控制器
				npcAnimator.addAnimation(data[1], animation, data[2], data[3]);
				// 清除缓存数据
				animFrame.clear();

				int[] pos = npcAnimator.getNpcFrame(data[0], data[1], animFrame);
				if (pos != null) {
					// 设置NPC和图像索引
					animFrame.npcId = data[0];
					animFrame.imgId = index;
					// 计算NPC的偏移
					pos[0] = pos[0] + col * cellSize;
					pos[1] = pos[1] + row * cellSize;
					// 绘制NPC动画
					drawNpcFrame(canvas, animFrame, pos, ox, oy);
				}
			}
		}
	}

	private void drawNpcFrame(Canvas canvas, NpcAnimationFrame animFrame,
			int[] npcPos, int ox, int oy) {
		Map<Integer, IndexedArrayRecord> frameMap = imageFrames.get(animFrame.imgId);
		IndexedArrayRecord frame = frameMap.get(animFrame.id);

		// The final position is the cell position, plus the frame's own offset, plus the previous
		// layer's offset passed in by drawLayers.
		int sx = npcPos[0] + animFrame.x;
		int sy = npcPos[1] + animFrame.y;

		drawImageFrame(canvas, frame, sx + ox, sy + oy);
	}

	private void drawTile(Canvas canvas, Tile tile, int x, int y) {
		int imgId = tile.imageId();
		int frameId = tile.nextFrameId();
		// A frame id of 0 or below means nothing is drawn for this tile. Any per-frame offset from
		// lesson.tileOffList shifts it.
		if (frameId > 0) {
			IndexedArrayRecord frame = imageFrames.get(imgId).get(frameId);
			int[] off = getTileOffset(imgId, frameId);
			if (off != null) {
				x = x + off[0];
				y = y + off[1];
			}
			drawImageFrame(canvas, frame, x, y);
		}
	}

	private void drawImageFrame(Canvas canvas, IndexedArrayRecord frame, int x,
			int y) {
		// Draws straight from the cached int pixels, with no Bitmap involved. The record's offset
		// field serves as both the row stride and the width, and its length field as the number of
		// rows. Alpha is honoured.
		canvas.drawBitmap(frame.values, 0, frame.offset, x, y, frame.offset,
				frame.length, true, paint);
	}

	private void drawNpcFrameById(Canvas canvas, String key,
			NpcAnimationFrame animFrame, int[] npcPos) {
		// Looks the frame up in npcFrames by name. No layer offset is added here, because
		// drawDecorateAnimations has already applied it to npcPos.
		Map<Integer, IndexedArrayRecord> frameMap = npcFrames.get(key);
		IndexedArrayRecord frame = frameMap.get(animFrame.id);

		int sx = npcPos[0] + animFrame.x;
		int sy = npcPos[1] + animFrame.y;

		drawImageFrame(canvas, frame, sx, sy);
	}

	private void startLesson(Lesson lesson) {

		// Every cache is dropped before assets for the new lesson are loaded, so frame ids never
		// mix between lessons. resetCaches needs game to be set.
		state = 2;

		resetCaches();

		if (lesson.mode == 1) {
			handler.sendEmptyMessage(0);
			// The viewport is sized from the current view size, which is 0 by 0 if the view has
			// not been laid out yet.
			tankMap = new GridTankMap(1, 2000, 2000,
					50, 50);
			tankMap.setViewMode(1);
			tankMap.setViewPort(1000, 1000, getWidth(), getHeight());
		} else if (lesson.mode == 4) {
			handler.sendEmptyMessage(0);
		} else if (lesson.mode == 5) {
			// 缓存素材
			printer.loadImages(lesson, course);
			handler.sendEmptyMessage(0);
		} else if (lesson.mode == 3) {

			// Image frames are cached first. NPC animation sets that Game does not already hold
			// are then read from the course's animation JSON and stored under the NPC id, which is
			// the key drawNpcAnimations looks up.
			cacheLayerImages(lesson);

			for (int i = 0; i < lesson.npcList.size(); i++) {
				Npc npc = lesson.npcList.get(i);
				NpcAnimationSet npcAnimations = game.npcAnimationSetList
						.get(npc.id);
				if (npcAnimations == null) {
					npcAnimations = getAnimationSet(npc.name);
					if (npcAnimations != null) {
						game.npcAnimationSetList.put(npc.id, npcAnimations);
					}
				}
			}

			cacheDecorateAnimations(lesson);
			cacheImageFixes(lesson);
			// Message what 1 with arg1 40, handled by DrawViewHandler.
			handler.sendMessage(Message.obtain(handler, 1, 40, 0));
		}
	}

	private void showEvent(TankEvent event, boolean post) {
		if (activity != null) {
			// The event is always dispatched. Only control events can then raise a toast, and only
			// when the dispatch returns a value other than 1.
			int ret = activity.dispatchTankEvent(event, post);
			if(!event.isControl())
				return;
			if(ret != 1){
				// The previous toast is cancelled first so that messages do not queue up behind
				// each other.
				if (toast != null) {
					toast.cancel();
					toast = null;
				}
				toast = Toast.makeText(activity , event.toString(activity) + activity.getString(R.string.tank_tip1), Toast.LENGTH_SHORT);
				toast.show();
			}
		}
	}

	public static void sortFrames(List<TileFrame> tileFrames) {
		// Sorting by frame name fixes the frame order, and loadFrameJson numbers frames from that
		// order.
		Collections.sort(tileFrames, new TileFrameNameComparator());
	}

	// 复制单个帧图片
	private void cacheFrames(List<int[]> frames, String imgName,
			Bitmap textureBitmap, List<TileFrame> tileFrames) {
		// 以帧ID为主键缓存到该哈希表
		Map<Integer, IndexedArrayRecord> frameMap = npcFrames.get(imgName);
		// Frames are grouped by image name, and one map is shared by every animation that uses the
		// image.
		if (frameMap == null) {
			frameMap = new HashMap<Integer, IndexedArrayRecord>();
			npcFrames.put(imgName, frameMap);
		}

		// When no frame list is passed in, the image's JSON sheet is read here.
		// cacheDecorateAnimations passes its own list so each sheet is read once per image.
		if (tileFrames == null) {
			tileFrames = new ArrayList<TileFrame>();
			// 加载json描述文件
			loadFrameJson(XDApplication.courseDirectory + "/"
					+ course.folder + "/img/" + imgName + ".json", tileFrames);
		}

		for (int i = 0; i < frames.size(); i++) {
			int[] data = frames.get(i);
			int fid = data[0];
			// 只缓存尚未缓存的帧
			if (!frameMap.containsKey(fid)) {
				TileFrame tileFrame = null;

				// Id 0 is a frame covering the whole texture. Any other id n is the n-th frame of
				// the sorted sheet: id 3 reads list index 2.
				if (fid == 0) {
					// 整张图片作为一帧
					tileFrame = new TileFrame();
					tileFrame.frame.x = 0;
					tileFrame.frame.y = 0;
					tileFrame.frame.w = textureBitmap.getWidth();
					tileFrame.frame.h = textureBitmap.getHeight();
				} else {
					// 取出帧对象
					tileFrame = tileFrames.get(fid - 1);
				}

				// 取出范围描述
				int tx = tileFrame.frame.x;
				int ty = tileFrame.frame.y;
				int tw = tileFrame.frame.w;
				int th = tileFrame.frame.h;

				// Pixels are copied out of the texture, so the caller may recycle the bitmap once
				// slicing is done.
				int[] buffer = new int[tw * th];
				// 复制出该帧图片
				textureBitmap.getPixels(buffer, 0, tw, tx, ty, tw, th);
				IndexedArrayRecord record = new IndexedArrayRecord(buffer, tw,
						th);
				frameMap.put(fid, record);
			}
		}
	}

	public static boolean loadFrameJson(String path, List<TileFrame> tileFrames) {

		String json = FileUtils.readFileToString(path);
		// Returns false only for a missing or empty file. A JSON error is printed, and the frames
		// parsed before it are still sorted, numbered and reported with true.
		if (json == null || json.length() <= 0)
			return false;

		try {
			// 创建解析器,解析出frames的子对象
			JSONObject parser = new JSONObject(json);
			// Expects the object layout {"frames": {name: {frame, spriteSourceSize, sourceSize,
			// rotated, trimmed}}}. Keys other than these are ignored.
			parser = parser.getJSONObject("frames");
			// 取出frames子对象的所有哈希名称
			Iterator<String> keys = parser.keys();
			// 遍历所有名称
			while (keys.hasNext()) {
				// 取出名称
				String key = keys.next();
				// 根据名称取出帧描述对象
				JSONObject frameModel = parser.getJSONObject(key);
				if (frameModel != null) {
					// The frame is added before its fields are filled, so an entry without a
					// "frame" object keeps the TileFrame defaults.
					TileFrame tileFrame = new TileFrame();
					tileFrames.add(tileFrame);
					tileFrame.name = key;
					// 解析出该帧的所有描述项目
					Iterator<String> frameItemKeys = frameModel.keys();
					while (frameItemKeys.hasNext()) {
						// 循环取出
						String frameItemKey = frameItemKeys.next();
						// 根据名称取出字段对象
						Object frameItemKeyValue = frameModel
								.get(frameItemKey);
						// 对比frameItemKey,解析描述项
						if (frameItemKey.equals("frame")) {
							// 解析frame
							JSONObject frameItem = (JSONObject) frameItemKeyValue;
							tileFrame.frame.x = (Integer) frameItem.get("x");
							tileFrame.frame.y = (Integer) frameItem.get("y");
							tileFrame.frame.w = (Integer) frameItem.get("w");
							tileFrame.frame.h = (Integer) frameItem.get("h");
						} else if (frameItemKey.equals("spriteSourceSize")) {
							// 解析spriteSourceSize
							JSONObject frameItem = (JSONObject) frameItemKeyValue;
							tileFrame.spriteSourceSize.x = (Integer) frameItem
									.get("x");
							tileFrame.spriteSourceSize.y = (Integer) frameItem
									.get("y");
							tileFrame.spriteSourceSize.w = (Integer) frameItem
									.get("w");
							tileFrame.spriteSourceSize.h = (Integer) frameItem
									.get("h");
						} else if (frameItemKey.equals("sourceSize")) {
							// 解析sourceSize
							JSONObject frameItem = (JSONObject) frameItemKeyValue;
							tileFrame.sourceSize.w = (Integer) frameItem
									.get("w");
							tileFrame.sourceSize.h = (Integer) frameItem
									.get("h");
						} else if (frameItemKey.equals("rotated")) {
							tileFrame.rotated = (Boolean) frameItemKeyValue;
						} else if (frameItemKey.equals("trimmed")) {
							tileFrame.trimmmed = (Boolean) frameItemKeyValue;
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// 对集合进行排序
		sortFrames(tileFrames);
		// 自动创建ID值,从1开始
		for (int i = 0; i < tileFrames.size(); i++) {
			// Ids run from 1 in sorted name order, matching the 1-based keys used by
			// cacheLayerImages, cacheImageFixes and cacheFrames.
			tileFrames.get(i).id = i + 1;
		}
		return true;
	}

	// 取出指定图片Id和帧Id的偏移
	private int[] getTileOffset(int imageId, int frameId) {
		// lesson.tileOffList is keyed by image index and then frame id, giving an {dx, dy} pair.
		// null means no shift.
		Map<Integer, int[]> offsets = lesson.tileOffList.get(imageId);
		if (offsets != null) {
			int[] off = offsets.get(frameId);
			if (off != null)
				return off;
		}
		return null;
	}

	// 根据文件路径解析NpcAnimations
	public static NpcAnimationSet parseAnimationSet(String path) {
		// A missing or empty file yields null. Otherwise Gson maps the whole JSON onto
		// NpcAnimationSet.
		String json = FileUtils.readFileToString(path);
		if (json == null || json.length() <= 0)
			return null;
		return new Gson().fromJson(json, NpcAnimationSet.class);
	}

	private Tank findTank(int id) {
		// Linear search by id. The first match wins.
		for (int i = 0; i < tanks.size(); i++) {
			if (tanks.get(i).getId() == id)
				return tanks.get(i);
		}
		return null;
	}

	private void drawTurtle(Canvas canvas) {
		// The turtle is sized to the view as it is at the first mode 4 frame, and it keeps that
		// size afterwards.
		if (turtle == null) {
			Bitmap b = BitmapFactory.decodeResource(getContext().getResources(),
					R.drawable.icon_edit_color_data);
			turtle = new Turtle(getContext(), b, getWidth(), getHeight());
		}
		turtle.drawTurtle(canvas);
	}

	private void drawTileFrame(Canvas canvas, Tile tile, int x, int y) {
		int imgId = tile.imageId();
		// Takes the tile's next frame id and draws that single frame, with its offset, for tiles
		// in frame mode 1.
		int frameId = tile.nextFrameId();
		if (frameId > 0) {

			IndexedArrayRecord frame = imageFrames.get(imgId).get(frameId);
			int[] off = getTileOffset(imgId, frameId);
			if (off != null) {
				x = x + off[0];
				y = y + off[1];
			}
			drawImageFrame(canvas, frame, x, y);
		}
	}

	private void cacheDecorateAnimations(Lesson lesson) {
		// 遍历lesson的dasList
		Set<Entry<Integer, List<String>>> entries = lesson.dasList.entrySet();
		for (Entry<Integer, List<String>> entry : entries) {
			int imgId = entry.getKey();
			List<String> animations = entry.getValue();
			String imageFile = lesson.dasImgNameList.get(imgId);
			NpcAnimationSet npcAnimationSet = getAnimationSet(imageFile);
			if (npcAnimationSet == null)
				continue;

			Bitmap b = decodeBitmap(XDApplication.courseDirectory + "/"
					+ course.folder + "/img/" + npcAnimationSet.imgName
					+ ".png");

			// The sheet is parsed once here and reused by every cacheFrames call for this image.
			List<TileFrame> tileFrames = new ArrayList<TileFrame>();
			loadFrameJson(XDApplication.courseDirectory + "/"
					+ course.folder + "/img/" + npcAnimationSet.imgName
					+ ".json", tileFrames);

			game.decorateAnimationSetList.put(imageFile, npcAnimationSet);

			if (animations != null) {
				for (int i = 0; i < animations.size(); i++) {
					String name = animations.get(i);
					NpcAnimation animation = npcAnimationSet
							.getAnimation(name);
					List<Integer> ids = animation.getIds();
					List<int[]> tmpFrames = new ArrayList<int[]>();
					for (int k = 0; k < ids.size(); k++) {
						int id = ids.get(k);
						// Only slot 0, the frame id, is read by cacheFrames.
						int[] frame = new int[2];
						frame[0] = id;
						tmpFrames.add(frame);
					}
					if (tmpFrames.size() > 0 && b != null) {
						cacheFrames(tmpFrames, npcAnimationSet.imgName, b,
								tileFrames);
					}
				}
			}

			// The texture is recycled after all of its animations have copied their pixels.
			if (b != null)
				b.recycle();

		}
	}

	// 根据指定文件路径加载bitmap
	public static Bitmap decodeBitmap(String path) {
		// Returns null for a missing file instead of letting the decoder attempt it.
		File file = new File(path);
		if (!file.exists())
			return null;
		return BitmapFactory.decodeFile(path);
	}

	private void drawPrinter(Canvas canvas) {
		if (printer != null)
			printer.draw(canvas);
	}

	private void drawTileFrames(Canvas canvas, Tile tile, int x, int y) {
		int imgId = tile.imageId();
		int count = tile.frameCount();
		// Draws frameCount frames in one pass, taking each from nextFrameId, so a mode 2 tile
		// stacks all its frames in the cell on every frame.
		for (int i = 0; i < count; i++) {
			int frameId = tile.nextFrameId();
			if (frameId > 0) {
				IndexedArrayRecord frame = imageFrames.get(imgId).get(frameId);
				int[] off = getTileOffset(imgId, frameId);
				int dx = x, dy = y;
				if (off != null) {
					// Each frame's offset is applied to the tile position on its own. With offsets
					// (2,0) then (3,1), the second frame is drawn at x+3, y+1.
					dx = x + off[0];
					dy = y + off[1];
				}
				drawImageFrame(canvas, frame, dx, dy);
			}
		}
	}

	// 缓存ImageFixes素材
	private void cacheImageFixes(Lesson lesson) {
		// Each image fix gets a fresh frame map under its name, with frame ids counting from 1 in
		// sorted sheet order.
		for (int i = 0; i < lesson.imageFixList.size(); i++) {
			String name = lesson.imageFixList.get(i);
			// 缓存切片为独立的帧数据,并存储到tileFrames中
			Bitmap texture = decodeBitmap(XDApplication.courseDirectory + "/"
					+ course.folder + "/img/" + name + ".png");
			if (texture != null) {
				// 创建Map
				Map<Integer, IndexedArrayRecord> frames = null;

				if (frames == null) {
					frames = new HashMap<Integer, IndexedArrayRecord>();
					tileFrames.put(name, frames);
				}

				// This local list shadows the tileFrames field, which is the name-keyed cache
				// being filled above.
				List<TileFrame> tileFrames = new ArrayList<TileFrame>();
				// 加载json描述文件
				loadFrameJson(XDApplication.courseDirectory + "/"
						+ course.folder + "/img/" + name + ".json", tileFrames);

				int id = 1;
				for (int k = 0; k < tileFrames.size(); k++) {
					TileFrame tileFrame = tileFrames.get(k);
					int tx = tileFrame.frame.x;
					int ty = tileFrame.frame.y;
					int tw = tileFrame.frame.w;
					int th = tileFrame.frame.h;

					int[] buffer = new int[tw * th];
					// 复制出该帧图片
					texture.getPixels(buffer, 0, tw, tx, ty, tw, th);

					IndexedArrayRecord record = new IndexedArrayRecord(buffer,
							tw, th);
					frames.put(id, record);
					id++;
				}
				if (texture != null)
					texture.recycle();
			}
		}
	}

	private void drawTankMap(Canvas canvas) {
		fillBackground(Color.DKGRAY, canvas);
		if (tankMap != null) {
			// The order is the before-draw hooks, the optional rotation, then the map, shots and
			// collision effects, with the HUD drawn after the canvas is restored, then the
			// after-draw hooks.
			tankMap.beforeDraw();
			CannonShotPool.getInstance().beforeDraw();

			Tank player = tankMap.getPlayerTank();
			boolean rotate = tankMap.getViewMode() == 3;

			if (rotate && player != null) {
				// In view mode 3 the world rotates about the player's on-screen position by how
				// far it has turned from its starting heading: a heading of 135 with an origin of
				// 90 rotates the canvas by 45 degrees.
				float angle = player.getHeading() - player.getOriginHeading();
				float px = player.getViewX();
				float py = player.getViewY();
				canvas.save();
				canvas.rotate(angle, px, py);
			}

			tankMap.draw(canvas);
			CannonShotPool.getInstance().draw(canvas, tankMap);
			CollideEffect.getInstance().draw(canvas, tankMap);

			if (rotate && player != null) {
				canvas.restore();
			}

			// Energy and cooling bars are drawn only in view mode 3, after restore, so they stay
			// upright. The player's log is drawn in every view mode.
			if (player != null
					&& tankMap.getViewMode() == 3) {
				player.drawTankEnergy(canvas);
				player.drawTankCooling(canvas);
			}

			if (player != null) {
				player.drawLog(canvas);
			}

			tankMap.afterDraw();
			CannonShotPool.getInstance().afterDraw(null, tankMap);

		}
	}

	// 根据指定的Lesson加载所有的图集和帧集
	private void cacheLayerImages(Lesson lesson) {
		for (int i = 0; i < lesson.imageList.size(); i++) {
			String name = lesson.imageList.get(i);
			// Only images with a reference count above 0 are decoded. The frame map is keyed by
			// the image's index in imageList, which is the same index drawNpcAnimations computes
			// with indexOf.
			int imageRef = lesson.imageRefList.get(i);
			// 根据imageRef判断当前的名称是否需要缓存
			if (imageRef > 0) {
				// 缓存切片为独立的帧数据,并存储到imageFrames中
				Bitmap texture = decodeBitmap(XDApplication.courseDirectory + "/"
						+ course.folder + "/img/" + name + ".png");
				if (texture != null) {
					// 创建Map
					Map<Integer, IndexedArrayRecord> frames = imageFrames
							.get(i);
					if (frames == null) {
						frames = new HashMap<Integer, IndexedArrayRecord>();
						imageFrames.put(i, frames);
					}
					List<TileFrame> tileFrames = new ArrayList<TileFrame>();
					// 加载json描述文件
					loadFrameJson(XDApplication.courseDirectory + "/"
							+ course.folder + "/img/" + name + ".json",
							tileFrames);
					for (int k = 0; k < tileFrames.size(); k++) {
						TileFrame tileFrame = tileFrames.get(k);
						int tx = tileFrame.frame.x;
						int ty = tileFrame.frame.y;
						int tw = tileFrame.frame.w;
						int th = tileFrame.frame.h;
						int[] buffer = new int[tw * th];
						// 复制出该帧图片
						texture.getPixels(buffer, 0, tw, tx, ty, tw, th);
						IndexedArrayRecord record = new IndexedArrayRecord(
								buffer, tw, th);
						// The frame at sorted position k is stored as id k + 1, matching
						// loadFrameJson's numbering.
						frames.put(k + 1, record);
					}
					if (texture != null)
						texture.recycle();
				}
			}
		}
	}

	// 绘制地图所有层
	private void drawLayers(Canvas canvas) {
		// 初始化偏移
		int ox = 0;
		int oy = 0;
		for (int i = 0; i < lesson.layerList.size(); i++) {
			Layer layer = lesson.layerList.get(i);
			// The off-screen layer bitmap is sized from the first layer and created only once. It
			// is reused by later frames and is not reset by resetCaches.
			if (layerBitmap == null) {
				layerBitmap = Bitmap.createBitmap(layer.width, layer.height,
						Bitmap.Config.ARGB_8888);
				layerCanvas = new Canvas(layerBitmap);
				layerRect = new Rect(0, 0, layerBitmap.getWidth(),
						layerBitmap.getHeight());
				mapRect = new Rect(0, 0, mapWidth, mapHeight);
			}

			// Layer i gets the previous layer's offx and offy as the NPC offset, and layer 0 gets
			// (0, 0).
			if (i > 0) {
				// 使用上一层的偏移
				Layer prev = lesson.layerList.get(i - 1);
				ox = prev.offx;
				oy = prev.offy;
			}

			// 绘制该层
			drawLayer(layerCanvas, layer, ox, oy);
		}

		// 绘制地图
		canvas.drawBitmap(layerBitmap, layerRect, mapRect, paint);

		// 渲染颜色渐变
		drawGradientRect(canvas, fillPaint, mapRect);
	}

	// 重置缓存的所有
	private void resetCaches() {
		// Clears the frame caches, the offset ids and Game's animation sets. The decorate tile
		// cache is cleared as well.
		imageFrames.clear();
		npcFrames.clear();
		tileFrames.clear();

		decorateTiles = null;

		offsets.clear();
		game.npcAnimationSetList.clear();
		game.decorateAnimationSetList.clear();

		// Pending messages of the old controllers are cancelled before the controllers are
		// replaced, so stale callbacks cannot reach a lesson that has been reset. The new
		// controllers are bound to game again.
		npcAnimator.removeCallbacksAndMessages();
		npcAnimator = new NpcAnimationController();
		npcAnimator.setGame(game);

		decorateAnimator.removeCallbacksAndMessages();
		decorateAnimator = new DecorateAnimationController();
		decorateAnimator.setGame(game);

	}

	// 设置绘制View的地图
	private void setMap(MCMap map) {
		this.map = map;
		this.tileWidth = map.getTileWidth();
		// Both dimensions use the tile width: 10 columns of 64-pixel tiles give 640, and 8 rows
		// give 512.
		this.mapWidth = map.col * tileWidth;
		this.mapHeight = map.row * tileWidth;
	}

	public NpcAnimationSet getAnimationSet(String name) {
		// The set is read from the course's animation folder, named after the NPC or image.
		return parseAnimationSet(XDApplication.courseDirectory + "/"
				+ course.folder + "/animation/" + name + ".json");
	}

	public void clearCallbacks() {
		// Cancels everything pending on this view's handler and on both animation controllers.
		handler.removeCallbacksAndMessages(null);
		npcAnimator.removeCallbacksAndMessages();
		decorateAnimator.removeCallbacksAndMessages();
	}

	public void onScriptFinished(int stageId) {
		// Only the pixel-printer course, cid 2, forwards script completion.
		if (course.cid == 2) {
			printer.scriptFinish(stageId);
		}
	}

	public void start2(final Lesson lesson, final MCMap map, Course course) {
		this.course = course;
		this.lesson = lesson;
		// Records the course context and sets state to 1. printer.setView requires setGame to have
		// run already.
		setMap(map);
		state = 1;
		printer.setView(this);
		new Thread(new DrawViewInvalidateRunnable(this)).start();
		invalidate();
	}

	public void runCourse(GameActivity activity) {
		// The course id picks what to start: the printer script for course 2, the turtle script
		// for course 3, or tank setup for course 4. Course 4 claims the create-tank callbacks and
		// sends handler message what 1 with arg1 10.
		this.activity = activity;
		if (course.cid == 2) {
			// 启动绘图
			printer.runScript();
		} else if (course.cid == 3) {
			turtle.runScript(activity, lesson.id);
		} else if (course.cid == 4) {
			game.setCreateTankInterface(this);
			handler.sendMessage(Message.obtain(handler, 1, 10, 0));
		}
	}

	public void resetCourse() {
		if (course.cid == 2) {
			printer.resetScript();
		} else if (course.cid == 4) {
			// Clears the tanks from all three holders, the local list, Game and the map, and drops
			// pending handler work and shells before redrawing.
			tanks.clear();
			game.clearTanks();
			tankMap.clearTanks();
			handler.removeCallbacksAndMessages(null);
			CannonShotPool.getInstance().reset();
			invalidate();
		}
	}

	public void release() {

	}

	public void loadLesson(Lesson lesson) {
		// Loading a lesson goes through startLesson, which resets every cache.
		startLesson(lesson);
	}

	/**
	 * The tank dialog took over ICreateTank; a tank course gets it back here.
	 */
	public void onDebugDialogDismissed() {
		if (course.cid == 4) {
			game.setCreateTankInterface(this);
		}
	}

	@Override
	public int checkTaskSuccess() {
		// Needs the turtle to exist, which drawTurtle creates.
		return turtle.checkTaskSuccess();
	}

	@Override
	public int codeTankAddBlockByType(int type, int x, int y) {
		if (tankMap == null)
			return -1;
		SquareBlock squareBlock = null;
		// Script types 1 to 3 are bunkers of the same type, 4 is bunker type 1000, and 5 and 6 are
		// packs of type 1 and 2.
		switch (type) {
		case 1:
			squareBlock = tankMap.createBunker(1);
			break;
		case 2:
			squareBlock = tankMap.createBunker(2);
			break;
		case 3:
			squareBlock = tankMap.createBunker(3);
			break;
		case 4:
			squareBlock = tankMap.createBunker(1000);
			break;
		case 5:
			squareBlock = tankMap.createPack(1);
			break;
		case 6:
			squareBlock = tankMap.createPack(2);
			break;

		}
		// Script coordinates are 1-based and the grid is 0-based: (1, 1) becomes cell (0, 0). The
		// method returns -1 without a map, -2 if the map rejects the block, and 0 on success.
		if (!tankMap
				.addSquareBlock(squareBlock, x - 1, y
						- 1)) {
			return -2;
		}
		return 0;
	}

	@Override
	public void codeTankAddTank(int id, float x, float y) {
		// Only tanks already made by codeTankCreateTank can be placed. An unknown id does nothing.
		Tank tank = findTank(id);
		if (tank != null) {
			tank.setXY(x, y);
			tankMap.addTank(tank);
			game.addCodeTank(tank);
		}
	}

	@Override
	public void codeTankBar(int id, String item, String op) {
		Tank tank = findTank(id);
		if (tank != null) {
			if (item.equals("energy")) {
				// Any op other than "show" hides the bar.
				tank.showEnergyBar(op.equals("show"));
			} else if (item.equals("cooling")) {
				tank.showCoolingBar(op.equals("show"));
			}
		}
	}

	@Override
	public void codeTankCreateGamePad(String skinId, String padId, int x,
			int y, int size) {
	}

	@Override
	public void codeTankCreateTank(int skinId, int key) {
		// A key that already exists is ignored. A new tank starts at (0, 0) with heading 90 and
		// standpoint 1, reports its events to this view, and is not drawn until codeTankAddTank
		// places it.
		if (findTank(key) == null) {
			// 创建坦克并加入列表
			Tank tank = new Tank(skinId, tankMap.getDestroyAnimationCallback(),
					0f, 0f, 90f);
			tank.setId(key);
			tank.setTankEventSender(this);
			tank.bindMap(tankMap);
			tank.setStandpoint(1);
			tanks.add(tank);
		}
	}

	@Override
	public int codeTankDlgAddButton(int key, int id, String script) {
		return 1;
	}

	@Override
	public int codeTankDlgClose(int key) {
		return 1;
	}

	@Override
	public int codeTankDlgCreate(int key) {
		return 1;
	}

	@Override
	public int codeTankDlgGetButtonState(int key, int id) {
		return 0;
	}

	@Override
	public int codeTankDlgSetButtonTitle(int key, int id, String title) {
		return 1;
	}

	@Override
	public int codeTankDlgSetContent(int key, String content) {
		return 1;
	}

	@Override
	public int codeTankDlgShow(int key) {
		return 1;
	}

	@Override
	public void codeTankDoBattle(String state) {
		state.equals("start");
	}

	@Override
	public int codeTankExit(int exit) {
		return 0;
	}

	@Override
	public int codeTankGetBlockType(int x, int y) {
		if (tankMap != null) {
			// Maps the block back to the script's type numbers, the inverse of
			// codeTankAddBlockByType: a bunker of type 1000 returns 4. Types outside that table
			// are returned unchanged, and 0 means an empty cell or no map. The coordinates are
			// 1-based as in codeTankAddBlockByType.
			SquareBlock block = tankMap.getSquareBlock(x - 1, y
					- 1);
			if (block != null) {
				if (block instanceof Bunker) {
					int type = block.getType();
					if (type == 1) {
						return 1;
					} else if (type == 2) {
						return 2;
					} else if (type == 3) {
						return 3;
					} else if (type == 1000) {
						return 4;
					}
					return type;
				} else if (block instanceof Pack) {
					int type = block.getType();
					if (type == 1) {
						return 5;
					} else if (type == 2) {
						return 6;
					}
					return type;
				}
			}
		}
		return 0;
	}

	@Override
	public int codeTankGetGamePadData(int gamePadId, int key) {
		return 0;
	}

	@Override
	public int codeTankGetRemainEnergy(int tankId) {
		Tank tank = findTank(tankId);
		// 0 for an unknown id.
		return tank != null ? tank.getEnergy() : 0;
	}

	@Override
	public int codeTankGetSize(String type, int val) {
		// type "map" or "view", with val 1 for width and 2 for height. Any other combination
		// returns 0.
		if (type.equals("map")) {
			if (val == 1)
				return tankMap.getWidth();
			else if (val == 2) {
				return tankMap.getHeight();
			}
		} else if (type.equals("view")) {
			if (val == 1)
				return tankMap.getViewWidth();
			else if (val == 2) {
				return tankMap.getViewHeight();
			}
		}
		return 0;
	}

	@Override
	public int codeTankGetStartParam() {
		return 0;
	}

	@Override
	public float codeTankGetTankCoord(int id, int coordType) {
		Tank tank = findTank(id);
		if (tank != null) {
			// coordType 1 gives x and 2 gives y. Anything else, or an unknown tank, gives 0.
			if (coordType == 1) {
				return tank.getX();
			} else if (coordType == 2) {
				return tank.getY();
			}
		}
		return 0f;
	}

	@Override
	public int codeTankGetTankValue(int tankId, String key) {
		if (tankMap != null) {
			Tank tank = findTank(tankId);
			if (tank != null) {
				// Reads "energy" or "points". Other keys, a missing map or an unknown tank give 0.
				if (key.equals("energy")) {
					return tank.getEnergy();
				} else if (key.equals("points")) {
					return tank.getPoints();
				}
			}
		}
		return 0;
	}

	@Override
	public void codeTankMoveViewPortTo(float x, float y) {
		tankMap.moveViewPortTo(x, y);
	}

	@Override
	public int codeTankPause() {
		return 0;
	}

	@Override
	public void codeTankResetTank(int id, float x, float y) {
		Tank tank = findTank(id);
		if (tank != null) {
			// The tank is reset first and then moved to the new position.
			tank.reset();
			tank.setXY(x, y);
		}
	}

	@Override
	public int codeTankResume() {
		return 0;
	}

	@Override
	public void codeTankSelectColor(int tankId, String argb) {
		Tank tank = findTank(tankId);
		if (tank != null) {
			tank.setSkin(argb);
		}
	}

	@Override
	public int codeTankSetFrozen(int tankId) {
		return 0;
	}

	@Override
	public void codeTankSetToPlayerTank(int tankId) {
		Tank tank = findTank(tankId);
		if (tank != null) {
			tankMap.setToPlayerTank(tank);
		}
	}

	public void restartTank() {
		// Unlike resetCourse, this keeps the tanks and only drops pending handler work and shells.
		if (course.cid == 4) {
			CannonShotPool.getInstance().reset();
			handler.removeCallbacksAndMessages(null);
			invalidate();
		}
	}

	public boolean isIdle() {
		// Every state other than 3 counts as idle.
		return state != 3;
	}

	public int[] getZero() {
		// Returns a new zeroed array on each call.
		return new int[2];
	}
	
	@Override
	public void onDecorateAnimationNotify(int id, int layerId, int row, int col) {
		// 记录指定位置的偏移描述器ID,用于装饰动画绘制
		setOffsetId(id, layerId, row, col);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Game is advanced by the previous frame's drawing time in milliseconds, before anything
		// is drawn. A previous draw of 16,000,000 ns passes 16, and the first frame passes 0.
		if (this.state == 3) {
			// 每次渲染前运行
			game.beforeRender((frameEndTime - frameStartTime) / 1000000);

		}

		// 记录开始渲染时间
		frameStartTime = System.nanoTime();

		// 绘制每个关卡
		drawState(canvas);

		// 记录渲染结束时间
		frameEndTime = System.nanoTime();

		long frameTime = frameEndTime - frameStartTime;

		// 记录帧
		frameCount++;
		// frameCount cycles from 0 to 9.
		if (frameCount == 10) {
			frameCount = 0;
		}
	}

	@Override
	public void onRectNotify(int fromColor, int toColor, int gradientCount) {
		gradientEnabled = 1;
		gradientIndex = 0;
		gradientColors = new int[gradientCount];

		int ac = Color.alpha(fromColor);
		int rc = Color.red(fromColor);
		int gc = Color.green(fromColor);
		int bc = Color.blue(fromColor);

		int arc = Color.alpha(toColor);
		int rrc = Color.red(toColor);
		int grc = Color.green(toColor);
		int brc = Color.blue(toColor);

		// Each channel's step is the difference divided by the step count, truncated toward zero.
		// The colours run from fromColor in gradientCount steps and do not reach toColor exactly:
		// alpha 0 to 255 over 5 steps gives 0, 51, 102, 153, 204.
		int adiff = (int) ((arc - ac) * 1.0f / gradientCount);
		int rdiff = (int) ((rrc - rc) * 1.0f / gradientCount);
		int gdiff = (int) ((grc - gc) * 1.0f / gradientCount);
		int bdiff = (int) ((brc - bc) * 1.0f / gradientCount);

		for (int i = 0; i < gradientCount; i++) {
			gradientColors[i] = Color.argb(ac + (adiff * i), rc + (rdiff * i),
					gc + (gdiff * i), bc + (bdiff * i));
		}
	}

	@Override
	public void onResetNotify() {
		// 关闭颜色渐变
		gradientEnabled = 0;
		// 清除所有偏移描述器
		offsets.clear();
	}

	@Override
	public void postEvent(TankEvent event) {
		// The post flag tells dispatchTankEvent that the event is queued rather than sent at once.
		showEvent(event, true);
	}

	@Override
	public void sendEvent(TankEvent event) {
		showEvent(event, false);
	}

	public void setGame(Game game) {
		// Wires this view into Game as the Lua listener and turtle, and binds both controllers to
		// Game. It also builds the printer on the shared main-looper handler. It must run before
		// start2 and before any lesson is loaded.
		this.game = game;
		npcAnimator.setGame(game);
		decorateAnimator.setGame(game);
		game.setLuaNotifyListener(this);
		game.setTurtle(this);
		printer = new PixelPrinter(game, handler);
		game.setPrinter(printer);
	}

	// 以下是Turtle语句.
	@Override
	public int startRightNow() {
		return turtle.startRightNow();
	}

	@Override
	public int stopRightNow() {
		// The frame is redrawn so the stopped turtle shows at once.
		int result = turtle.stopRightNow();
		invalidate();
		return result;
	}

	@Override
	public int turtleBkgColor(int color) {
		int result = turtle.setBackgroundColor(color);
		invalidate();
		return result;
	}

	@Override
	public int turtleForward(double distance, int show) {

		int result = turtle.forward(distance, show);

		// When show is 0, the frame is redrawn and a tagged runnable is posted through
		// scheduleMessage. Other show values only update the turtle.
		if (show == 0) {
			invalidate();
			scheduleMessage(0, 0, "turtle-forward");
		}

		return result;
	}

	@Override
	public int turtleHome() {
		return turtle.home();
	}

	@Override
	public int turtlePenColor(int color) {
		return turtle.setPenColor(color);
	}

	@Override
	public int turtlePenState(int state) {
		return turtle.setPenState(state);
	}

	@Override
	public int turtlePenWidth(float width) {
		return turtle.setPenWidth(width);
	}

	@Override
	public int turtleReset() {
		// A reset changes the picture, so a redraw is requested.
		int result = turtle.reset();
		invalidate();
		return result;
	}

	@Override
	public int turtleRotate(double radian, int show) {

		int result = turtle.rotate(radian, show);

		// Follows the same show rule as turtleForward.
		if (show == 0) {
			invalidate();
			scheduleMessage(0, 0, "turtle-rotate");
		}

		return result;
	}

	@Override
	public int turtleTurn(int turnLeft, double radian, int show) {

		int result = turtle.turn(turnLeft, radian, show);

		// Follows the same show rule as turtleForward. turnLeft is passed to the turtle unchanged.
		if (show == 0) {
			invalidate();
			scheduleMessage(0, 0, "turtle-turn");
		}

		return result;
	}

	@Override
	public int turtleVisible(int hide) {
		// The hide flag goes to the turtle as given, followed by a redraw.
		int result = turtle.setVisible(hide);
		invalidate();
		return result;
	}
}
