/*
 * Turtle-graphics engine: each move appends a point to a list, and pen-up moves and home jumps
 * also log that point's index in a break list. drawTurtle strokes onto an offscreen bitmap that
 * keeps earlier lines, then copies it to the given canvas and draws the turtle logo at the newest
 * point. A forward call only sets a pending action, so the stroke shows on the next drawTurtle;
 * after startRightNow then stopRightNow, that call redraws the whole recorded path at once.
 * runScript stores the routine and lesson id that checkTaskSuccess later compares with a fixed
 * block sequence for each lesson.
 */
package com.sylevia.zlgc.course;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import com.sylevia.util.DisplayUtils;
import com.sylevia.zlgc.ui.GameActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Turtle {
	private int viewWidth;
	private int viewHeight;

	private boolean clearScreen;
	private float rotate;
	private float penWidth;
	private int penColor;
	private int bkgColor;
	/**
	 * 1 lets drawTurtle stroke forward moves; 0 also makes moveForward log the new point as a
	 * break.
	 */
	private int penState;
	private int action;
	private boolean turtleHide;
	/**
	 * 0 idle, 1 armed by startRightNow, 2 set by stopRightNow; drawTurtle consumes 2 and returns
	 * to 0.
	 */
	private int pendingDrawState;
	private static final int ACTION_NONE = 0;
	private static final int ACTION_FORWARD = 1;
	private Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint logoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private Bitmap logo, scratchBmp;
	private Canvas scratchCanvas;
	private Rect view = new Rect();
	private List<Point> points = new ArrayList<Point>();
	/**
	 * Indices into points where the path jumps instead of joining the previous point; each is
	 * logged right after its point is added, so the list is ascending, which drawPendingPath
	 * relies on.
	 */
	private List<Integer> breaks = new ArrayList<Integer>();
	/**
	 * Cursor into breaks that getNextBreaks advances.
	 */
	private int breakIndex;
	/**
	 * Logo pixel placed on the turtle's position: centred horizontally, and for a 90 px tall logo
	 * 58 px down.
	 */
	private int turtleAnchorX;
	private int turtleAnchorY;
	private Context context;

	private int lessonId;
	private Routine routine;

	public Turtle(Context context, Bitmap logo, int viewWidth, int viewHeight) {
		this.context = context;
		this.logo = logo;
		this.viewWidth = viewWidth;
		this.viewHeight = viewHeight;
		turtleAnchorX = logo.getWidth() / 2;
		turtleAnchorY = (int) (logo.getHeight() * 58f / 90);
		// Lines persist on this bitmap, so each frame only adds new strokes instead of replaying
		// every move.
		scratchBmp = Bitmap.createBitmap(viewWidth, viewHeight,
				Bitmap.Config.ARGB_8888);
		scratchCanvas = new Canvas(scratchBmp);

		// Seeds the centre start point and forces the first drawTurtle to fill the background.
		init(true);
	}

	/***
	 * 依次比较routine中的每个指令块与courseArray中对应的指令块的toString是否一致，
	 * 只要有一个不一致则判断为任务失败，反之则成功。
	 * 
	 * @param routine
	 * @param courseArray
	 *            关卡的指令块字符串数组列表，数组里的每个字符串代表routine中的每个指令块对象的toString，
	 *            依次记录任务要求用户完成的指令块序列。
	 */
	private int checkTaskSuccess(Routine routine, String[] courseArray) {
		// Returns 0 on failure, 1 when the block count and every string match, and 2 when all
		// expected blocks match but the routine has extra ones; for example, lesson 1 with two
		// blocks whose first matches gives 2.
		List<BlockWrapper> blockWrapperList = routine.getBlockWrapperList();
		if (blockWrapperList.size() < courseArray.length) {
			return 0;
		} else {
			int tastSuccess = 1;
			for (int i = 0, length = Math.min(courseArray.length,
					blockWrapperList.size()); i < length; i++) {
				String courseBlockString = courseArray[i];
				String utteranceBlockString = blockWrapperList.get(i)
						.toString();
				if (!courseBlockString.equals(utteranceBlockString)) {
					tastSuccess = 0;
					break;
				}
			}
			return tastSuccess > 0 ? blockWrapperList.size() == courseArray.length ? 1
					: 2
					: 0;
		}
	}

	private void clearScreen(int bkgColor, Canvas canvas) {
		linePaint.setColor(bkgColor);
		linePaint.setStyle(Paint.Style.FILL);
		// Fills the whole view rectangle, wiping every earlier stroke on the target.
		canvas.drawRect(view, linePaint);
	}

	private void drawForward(Canvas canvas) {
		linePaint.setColor(penColor);
		linePaint.setStrokeWidth(penWidth);
		linePaint.setStyle(Paint.Style.STROKE);
		Point lastBefore = getLastBefore();
		Point last = getLast();
		// With only the start point there is no segment yet.
		if (lastBefore != null) {
			canvas.drawLine(lastBefore.x, lastBefore.y, last.x, last.y,
					linePaint);
		}
	}

	private void drawLogo(Canvas canvas) {
		if (logo != null) {
			Point last = getLast();
			canvas.save();
			canvas.translate(last.x, last.y);
			// Positive rotate turns left, because moveForward at 90 moves toward negative x;
			// Canvas rotates clockwise on screen, so the angle is negated to match.
			canvas.rotate(-rotate);
			canvas.drawBitmap(logo, -turtleAnchorX, -turtleAnchorY, logoPaint);
			canvas.restore();
		}
	}

	private void drawPendingPath(Canvas canvas) {
		// Mirror ACTION_FORWARD but create a full path.
		linePaint.setColor(penColor);
		linePaint.setStrokeWidth(penWidth);
		linePaint.setStyle(Paint.Style.STROKE);
		Path path = new Path();
		// A single point leaves the path empty, so nothing is stroked.
		if (points.size() > 1) {
			int index = 0;
			Point first = points.get(index++);
			path.moveTo(first.x, first.y);
			// Resets the cursor so each full redraw scans breaks from the start.
			breakIndex = 0;
			int nextBreaks = getNextBreaks();
			while (index < points.size()) {
				Point next = points.get(index);
				// Once breaks run out, getNextBreaks returns -1, which no index equals, so every
				// remaining point is joined by lineTo.
				if (index == nextBreaks) {
					// Move to the next location, then continue.
					path.moveTo(next.x, next.y);
					nextBreaks = getNextBreaks();
				} else {
					path.lineTo(next.x, next.y);
				}
				index++;
			}
		}
		canvas.drawPath(path, linePaint);
	}

	private Point getLast() {
		// Never empty: init, which the constructor and reset both run, adds a start point, and
		// nothing else removes points.
		return points.get(points.size() - 1);
	}

	private Point getLastBefore() {
		return (points.size() < 2) ? null : points.get(points.size() - 2);
	}

	private int getNextBreaks() {
		int nextBreak = -1;
		if (breakIndex < breaks.size()) {
			nextBreak = breaks.get(breakIndex);
			breakIndex++;
		}

		return nextBreak;
	}

	private float getRotate() {
		return rotate;
	}

	private int getTurtleAlpha() {
		return logoPaint.getAlpha();
	}

	private void init(boolean autoClear) {
		// Initialize all state of the Turtle API.
		view.set(0, 0, viewWidth, viewHeight);
		// Integer division, so a 1081 px wide view starts at x 540.
		points.add(new Point(viewWidth / 2, viewHeight / 2));
		rotate = (float) 0.0;
		action = ACTION_NONE;
		penState = 1;
		penWidth = 2;
		penColor = 0xffffffff;
		bkgColor = 0xff3d3d3d;
		clearScreen = autoClear;
		turtleHide = false;
		pendingDrawState = 0;
		setTurtleAlpha(255);
	}

	private void moveForward(double distance) {
		float deltaX = 0, deltaY = 0;
		// The distance goes through DisplayUtils.dip2px before being used as the pixel step.
		double pxs = DisplayUtils.dip2px(context, distance);
		Point last = getLast();
		final float rotate = getRotate();
		// Exact axis angles skip sin and cos rounding; other values, including 360 or -90, go
		// through trigonometry, for example rotate 30 and 100 px gives deltaX -50 and deltaY about
		// -86.6, up and to the left.
		if (rotate == 0) {
			deltaY = -(float) pxs;
		} else if (rotate == 180) {
			deltaY = (float) pxs;
		} else if (rotate == 90) {
			deltaX = -(float) pxs;
		} else if (rotate == 270) {
			deltaX = (float) pxs;
		} else {
			float angleRad = radian(rotate);
			deltaY = -(float) (pxs * Math.cos(angleRad));
			deltaX = -(float) (pxs * Math.sin(angleRad));
		}

		Point next = last.clone(deltaX, deltaY);
		points.add(next);
		// Logging the break makes drawPendingPath move to this point rather than draw to it.
		if (penState == 0) {
			breaks.add(points.size() - 1);
		}
	}

	private final static float radian(float angle) {
		return (float) Math.toRadians(angle);
	}

	private void setTurtleAlpha(int alpha) {
		logoPaint.setAlpha(alpha);
	}

	public int checkTaskSuccess() {
		int resultCode = 0;
		if (routine != null) {
			// Only ids 1, 2, 3, 4 and 10 have expected sequences; any other id, or no stored
			// routine, yields 0.
			if (lessonId == 1) {
				String[] courseArray = { "turtleForward,out,1,0" };
				return checkTaskSuccess(routine, courseArray);
			} else if (lessonId == 2) {
				String[] courseArray = { "turtleForward,out,1,0",
						"turtleTurn,out,2,1" };
				return checkTaskSuccess(routine, courseArray);
			} else if (lessonId == 3) {
				String[] courseArray = { "turtleForward,out,1,0",
						"turtleTurn,out,2,1", "turtleForward,out,3,2",
						"turtleTurn,out,4,3", "turtleForward,out,5,4",
						"turtleTurn,out,6,5", "turtleForward,out,7,6",
						"turtleTurn,out,8,7" };
				return checkTaskSuccess(routine, courseArray);
			} else if (lessonId == 4) {
				String[] courseArray = { "for,out,1,0",
						"turtleForward,in,2,1", "turtleTurn,out,3,2" };
				return checkTaskSuccess(routine, courseArray);
			} else if (lessonId == 10) {
				String[] courseArray = { "varCreate,out,1,0",
						"varAssign,out,2,1", "for,out,3,2",
						"turtleForward,in,4,3", "turtleTurn,out,5,4",
						"varAssign,out,6,5" };
				return checkTaskSuccess(routine, courseArray);
			}
		}
		return resultCode;
	}

	/**
	 * 在canvas上绘制乌龟指令。
	 */
	public void drawTurtle(Canvas canvas) {
		if (clearScreen) {
			clearScreen(bkgColor, scratchCanvas);
			clearScreen = false;
		}
		// A full redraw takes precedence and clears the pending forward so that segment is not
		// stroked again.
		if (pendingDrawState == 2) {
			drawPendingPath(scratchCanvas);
			pendingDrawState = 0;
			action = ACTION_NONE;
		} else if (action == ACTION_FORWARD) {
			// Moves made while the pen is not down still consume the action but draw nothing.
			if (penState == 1) {
				drawForward(scratchCanvas);
			}
			action = ACTION_NONE;
		}
		canvas.drawBitmap(scratchBmp, 0, 0, linePaint);

		// The logo goes on the passed canvas, not the scratch bitmap, so it leaves no trail.
		if (!turtleHide) {
			drawLogo(canvas);
		}
	}

	/**
	 * 向前移动
	 */
	public int forward(double distance, int visualFeedback) {
		action = ACTION_FORWARD;
		moveForward(distance);
		return 0;
	}

	/**
	 * 移动到乌龟的origin点
	 */
	public int home() {
		points.add(new Point(viewWidth / 2, viewHeight / 2));
		// Logged as a break so the jump back to centre is not joined by a line when the whole path
		// is redrawn.
		breaks.add(points.size() - 1);
		rotate = (float) 0.0;
		action = ACTION_NONE;
		turtleHide = false;
		setTurtleAlpha(255);
		return 0;
	}

	/**
	 * 重置乌龟，清空所有的绘制
	 */
	public int reset() {
		// init then re-adds the start point, keeping points non-empty.
		points.clear();
		breaks.clear();
		breakIndex = 0;
		init(true);
		return 0;
	}

	/**
	 * 旋转乌龟z轴的角度，
	 */
	public int rotate(double degrees, int visualFeedback) {
		// Not normalised: after four 90 degree turns rotate is 360, which takes the trigonometric
		// branch in moveForward.
		rotate += degrees;
		return 0;
	}

	/**
	 * 记录当前的指令序列和关卡id
	 * 
	 * @param position
	 */
	public void runScript(GameActivity gameActivity, int position) {
		// The routine is kept and its block list is read later by checkTaskSuccess.
		routine = gameActivity.getCurrentRoutine();
		// 获取关卡id，根据这个id在checkTaskSuccess中进行成功与否的判断
		lessonId = position;
	}

	/**
	 * 设置背景颜色
	 * 
	 * @param color
	 */
	public int setBackgroundColor(int color) {
		bkgColor = color;
		clearScreen = true;
		return 0;
	}

	/**
	 * 设置画笔颜色
	 * 
	 * @param color
	 */
	public int setPenColor(int color) {
		// color = 0 为随机颜色
		if (color == 0) {
			List<Integer> penColorList = new ArrayList<Integer>();
			penColorList.add(0xffffffff);// 白色
			penColorList.add(0xff3D3D3D);// 黑色
			penColorList.add(0xffff0000);// 红色
			penColorList.add(0xff00ff00);// 绿色
			penColorList.add(0xff0000ff);// 蓝色
			penColorList.add(0xffffff00);// 黄色
			// The default background matches the grey entry, so the pick then comes from the other
			// five colours.
			int idx = penColorList.indexOf(bkgColor);
			if (idx > -1) {
				// 去掉跟背景颜色一样的颜色
				penColorList.remove(idx);
			}
			color = penColorList.get(new Random().nextInt(penColorList.size()));
		}
		penColor = color;
		return 0;
	}

	/***
	 * 设置penState的状态
	 * 
	 * @param penStateDown
	 *            画笔是关还是开
	 */
	public int setPenState(int penStateDown) {
		// Any value other than 1 stops drawTurtle from stroking, but only 0 logs breaks.
		penState = penStateDown;
		return 0;
	}

	/***
	 * 设置画笔的宽度
	 * 
	 * @param penWidth
	 */
	public int setPenWidth(float penWidth) {
		this.penWidth = penWidth;
		return 0;
	}

	/**
	 * 设置乌龟是否可见，0为隐藏
	 */
	public int setVisible(int visible) {
		// Any non-zero value shows the turtle.
		turtleHide = visible == 0;
		return 0;
	}

	/***
	 * 开始记录路径，待stopRightNow时一次画出
	 **/
	public int startRightNow() {
		// Forward moves are still stroked one by one while armed; this only lets stopRightNow
		// schedule a full redraw.
		pendingDrawState = 1;
		return 0;
	}

	/***
	 * 将记录的路径直接画出来
	 **/
	public int stopRightNow() {
		// Ignored unless startRightNow ran first.
		if (pendingDrawState == 1) {
			pendingDrawState = 2;
		}
		return 0;
	}

	/**
	 * A negative turnIdx subtracts the angle (a right turn); any other value adds it (a left
	 * turn).
	 */
	public int turn(int turnIdx, double degrees, int visualFeedback) {
		if (turnIdx < 0) {
			rotate -= degrees;
		} else {
			rotate += degrees;
		}
		return 0;
	}
}
