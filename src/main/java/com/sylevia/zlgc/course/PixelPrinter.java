/*
 * Simulates a pixel printer for a course lesson on a DrawView and answers the Game.IPrinter calls
 * a script makes. Script calls such as selecting paper or a picture, setting the print pixel size,
 * moving, printing and scanning change fields and request a redraw. draw then paints paper, stored
 * pixels, picture, dashed box and grid into an off-screen bitmap that keeps its content between
 * frames, copies it to the screen and draws the printer on top. setView must run first, since it
 * sets drawView and sizes the scratch bitmap, and loadImages fills the bitmap map that picture,
 * scan and printer drawing read. Moves report completion to the game through a MyRunnable posted
 * on the handler during the next draw.
 */
package com.sylevia.zlgc.course;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;

import com.sylevia.zlgc.application.XDApplication;
import com.sylevia.zlgc.jni.Game;
import com.sylevia.zlgc.ui.DrawView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * Most IPrinter methods return 0 on success or a small positive error code: 2 means no print pixel
 * size is set, 3 no paper is shown, 4 no picture is shown or found, 5 the scan is outside the
 * picture, and 6 or 7 a refused column or line move.
 */
public class PixelPrinter implements Game.IPrinter {
	/**
	 * A move records its action here, and draw turns it into an animation-end event after painting
	 * the printer at its new place.
	 */
	private static final int ACTION_NONE = 0;
	private static final int ACTION_MOVE_LINE = 1;
	private static final int ACTION_MOVE_COLUMN = 2;
	/**
	 * Keys into images for the printer parts and the two lights; loadImages must have loaded files
	 * with these names for the parts to appear.
	 */
	private static final String printer = "printer";
	private static final String printerLeft = "printer1";
	private static final String printerCenter = "printer2";
	private static final String printerRight = "printer3";
	private static final String printerCenterBottom = "printer4";
	private static final String lightGreen = "green";
	private static final String lightRed = "red";
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Rect view = new Rect();
	private int bkgColor;
	/**
	 * Keyed by image file name without ".png". Picture keys are matched on their text before the
	 * first "-", and printerGetPictureParam reads fields 2 and 3 of the "-"-split key.
	 */
	private Map<String, Bitmap> images = new HashMap<String, Bitmap>();
	DrawView drawView;
	// 打印机图片素的高度和宽度
	private int picturePixelWidth;
	private int picturePixelHeight;
	// 图像文件名
	private String pictureFileName;
	// 纸的文件名
	private String paperFileName;
	/**
	 * Holds the string last selected, either paperFileName or pictureFileName; draw and the print
	 * and scan calls compare it to them by reference.
	 */
	private String showWhat;
	private int action;
	private int viewWidth;
	private int viewHeight;
	Game game;
	private boolean clearScreen;
	/**
	 * Drawings on this canvas persist across frames, so paper and printed cells only need
	 * repainting when a needDraw flag is set; it is cleared only when clearScreen is true.
	 */
	private Canvas scratchCanvas;
	private Bitmap scratchBmp;

	// 纸的像素
	private int[] paperPixel;
	// 打印的像素高度和宽度
	private int printPixelHeight;
	private int printPixelWidth;
	// 纸的高度和宽度
	private int paperWidth;
	private int paperHeight;
	/**
	 * Print head position, 1-based; init starts both at 1.
	 */
	private int currentRow;
	private int currentColumn;
	// 打印机头的移动距离
	private int headOffX;
	// 打印机的X坐标
	private int printerX;
	// 打印机的Y坐标
	private int printerY;
	// 打印机图片的缩放比例
	private float printerScale = 0.4f;

	/**
	 * 0 means off, 1 steadily on, 2 flashing. Printing turns green on, while scanning sets it
	 * flashing.
	 */
	private int lightGreenStatus;
	private int lightRedStatus;
	private int lightFlashCount;

	// 网格颜色，为0时不绘制网格
	private int gridARGB;

	/**
	 * One-shot flags: draw paints the matching item into the scratch bitmap once, then clears the
	 * flag.
	 */
	private boolean needDrawPaper;
	private boolean needDrawPicture;
	private boolean needDrawPrintAreaBox;

	/**
	 * Period in milliseconds between timer ticks; 0 makes the runnable repost itself at once.
	 */
	int delay;
	private int timerStatus;

	/**
	 * The cell printed last, 1-based. draw repaints it into the scratch bitmap on every frame
	 * while paper is shown.
	 */
	private int willPrintColor;
	private int willPrintRow;
	private int willPrintColumn;
	/**
	 * init sets this to 0, and draw takes its special branch only when it equals 2.
	 */
	private int pendingDrawState;
	// 打印机是否被隐藏
	private boolean printerHide;
	/**
	 * Runs animation-end events and timer ticks; stopTimer removes every callback queued on it.
	 */
	Handler handler;

	public PixelPrinter(Game game, Handler handler) {
		this.game = game;
		this.handler = handler;
	}

	/**
	 * Uses FILL because the paint is shared with line drawing.
	 */
	private void clearScreen(int color, Canvas canvas) {
		paint.setColor(color);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(view, paint);
	}

	final void doTimer() {
	}

	/**
	 * Draws one more line than there are cells in each direction so both edges are closed.
	 * Example: paper 400 high and cells 20 high give h = 20 and 21 horizontal lines.
	 * printerDrawGrid sets a nonzero color only when both cell sizes are positive, so the
	 * divisions here see positive sizes.
	 */
	private void drawGrid(Canvas canvas) {
		int startX = (viewWidth - paperWidth) / 2;
		int startY = (viewHeight - paperHeight) / 2;
		int h = paperHeight / printPixelHeight;
		int w = paperWidth / printPixelWidth;
		int y = startY;

		int i, j;

		for (i = 0; i <= h; i++) {
			drawGridLine(canvas, gridARGB, startX, y, 0);
			y += printPixelHeight;
		}

		int x = startX;

		for (j = 0; j <= w; j++) {
			drawGridLine(canvas, gridARGB, x, startY, 1);
			x += printPixelWidth;
		}
	}

	/**
	 * Direction 0 draws a horizontal line across the paper width, 1 a vertical line down the paper
	 * height; any other value draws nothing.
	 */
	private void drawGridLine(Canvas canvas, int color, int startX, int startY,
			int direction) {
		int stopX = startX;
		int stopY = startY;

		paint.setColor(color);

		if (direction == 0) {
			stopX += paperWidth;
			canvas.drawLine(startX, startY, stopX, stopY, paint);
		} else if (direction == 1) {
			stopY += paperHeight;
			canvas.drawLine(startX, startY, stopX, stopY, paint);
		}
	}

	// 画纸
	private void drawPaper(Canvas canvas) {
		if (paperFileName == null) {
			return;
		}

		int x = (viewWidth - paperWidth) / 2;
		int y = (viewHeight - paperHeight) / 2;
		Rect r = new Rect(x, y, x + paperWidth, y + paperHeight);

		if (!TextUtils.isEmpty(paperFileName)) {
			// printerSelectPaper stores the color as a decimal string, so it is parsed back here.
			// For example, opaque white 0xffffffff is stored as "-1".
			int color = Integer.valueOf(paperFileName);

			paint.setColor(color);
			canvas.drawRect(r, paint);
		}
	}

	private void drawPendingPath(Canvas canvas) {
	}

	/**
	 * Draws the first image whose key prefix matches, at its own size, centred in the view. With
	 * several matching keys, HashMap order decides which one is drawn.
	 */
	private void drawPicture(Canvas canvas) {
		if (pictureFileName == null) {
			return;
		}

		Set<Entry<String, Bitmap>> entrySet = images.entrySet();
		Iterator<Entry<String, Bitmap>> iterator = entrySet.iterator();

		while (iterator.hasNext()) {
			Entry<String, Bitmap> entry = iterator.next();
			boolean isTheSame = isSamePicture(entry.getKey(), pictureFileName);
			if (isTheSame) {
				Bitmap b = entry.getValue();
				int pictureWidth = b.getWidth();
				int pictureHeight = b.getHeight();
				int x = (viewWidth - pictureWidth) / 2;
				int y = (viewHeight - pictureHeight) / 2;
				canvas.drawBitmap(b, x, y, paint);
				return;
			}
		}
	}

	// 绘制纸的打印区域
	private void drawPrintAreaBox(Canvas canvas) {
		// A separate paint keeps the stroke style and dash effect off the shared paint.
		Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		pathPaint.setStyle(Paint.Style.STROKE);
		pathPaint.setColor(0xffeeeeee);
		// Dashed outline
		PathEffect pathEffect = new DashPathEffect(new float[] { 10, 10 }, 0);
		// Dash intervals of 10 on and 10 off, starting at phase 0.
		pathPaint.setPathEffect(pathEffect);

		int startX = (viewWidth - paperWidth) / 2;
		int startY = (viewHeight - paperHeight) / 2;
		Path path = new Path();
		path.moveTo(startX, startY);
		path.lineTo(startX + paperWidth, startY);
		path.lineTo(startX + paperWidth, startY + paperHeight);
		path.lineTo(startX, startY + paperHeight);
		path.lineTo(startX, startY);
		canvas.drawPath(path, pathPaint);
	}

	/**
	 * Each part is scaled by printerScale, so a bitmap 100 pixels wide is drawn 40 pixels wide.
	 * The centre part is also stretched by paperWidth so it spans the paper, and the right part
	 * starts where the paper width ends. The head and lights are shifted right by headOffX as the
	 * head moves along columns.
	 */
	private void drawPrinter(Canvas canvas) {
		// printer2 printer3 printer1 printer, then the green/red lights
		int x = printerX;
		int y = printerY;
		int width;
		int height;
		int left;
		int top;
		int right;
		int bottom;

		Bitmap b = images.get(printerCenter);

		if (b != null) {
			width = b.getWidth();
			height = b.getHeight();

			Rect src = new Rect(0, 0, width, height);
			left = x;
			top = y;
			right = (int) (width * printerScale) + left + paperWidth;
			bottom = (int) (height * printerScale) + top;

			Rect dest = new Rect(left, top, right, bottom);
			canvas.drawBitmap(b, src, dest, paint);
		}

		b = images.get(printerRight);
		if (b != null) {
			width = b.getWidth();
			height = b.getHeight();

			Rect src = new Rect(0, 0, width, height);
			left = x + paperWidth;
			top = y;
			right = (int) (width * printerScale) + left;
			bottom = (int) (height * printerScale) + top;

			Rect dest = new Rect(left, top, right, bottom);
			canvas.drawBitmap(b, src, dest, paint);
		}

		b = images.get(printerLeft);
		if (b != null) {
			width = b.getWidth();
			height = b.getHeight();

			Rect src = new Rect(0, 0, width, height);
			// the head and lights below are drawn from the left part's x
			x -= (int) (width * printerScale);
			left = x;
			top = y;
			right = (int) (width * printerScale) + left;
			bottom = (int) (height * printerScale) + top;

			Rect dest = new Rect(left, top, right, bottom);
			canvas.drawBitmap(b, src, dest, paint);
		}

		b = images.get(printer);
		if (b != null) {
			width = b.getWidth();
			height = b.getHeight();

			Rect src = new Rect(0, 0, width, height);
			left = x;
			top = y;
			right = (int) (width * printerScale) + left;
			bottom = (int) (height * printerScale) + top;

			Rect dest = new Rect(left + headOffX, top, right + headOffX, bottom);
			canvas.drawBitmap(b, src, dest, paint);
		}

		// && binds tighter than ||, so a light shows when its status is 1, or when it is 2 and the
		// flash counter is on. lightFlashOn is called only in the flashing case, once per light
		// per frame.
		if (lightGreenStatus == 1 || lightGreenStatus == 2 && lightFlashOn()) {
			b = images.get(lightGreen);

			if (b != null) {
				width = b.getWidth();
				height = b.getHeight();

				Rect src = new Rect(0, 0, width, height);
				left = x;
				top = y;
				right = (int) (width * printerScale) + left;
				bottom = (int) (height * printerScale) + top;

				Rect dest = new Rect(left + headOffX, top, right + headOffX,
						bottom);
				canvas.drawBitmap(b, src, dest, paint);
			}
		}

		if (lightRedStatus == 1 || lightRedStatus == 2 && lightFlashOn()) {
			b = images.get(lightRed);

			if (b != null) {
				width = b.getWidth();
				height = b.getHeight();

				Rect src = new Rect(0, 0, width, height);

				left = x;
				top = y;
				right = (int) (width * printerScale) + left;
				bottom = (int) (height * printerScale) + top;

				Rect dest = new Rect(left + headOffX, top, right + headOffX,
						bottom);
				canvas.drawBitmap(b, src, dest, paint);
			}
		}
	}

	/**
	 * Placed and stretched like the centre part of drawPrinter.
	 */
	private void drawPrinterBottom(Canvas canvas) {
		int x = printerX;
		int y = printerY;
		Bitmap b = images.get(printerCenterBottom);
		if (b != null) {
			int width = b.getWidth();
			int height = b.getHeight();

			Rect src = new Rect(0, 0, width, height);
			int left = x;
			int top = y;
			int right = (int) (width * printerScale) + left + paperWidth;
			int bottom = (int) (height * printerScale) + top;

			Rect dest = new Rect(left, top, right, bottom);
			canvas.drawBitmap(b, src, dest, paint);
		}
	}

	/**
	 * Row and column are 0-based here. Example: view 800 wide and paper 400 wide give startX =
	 * 200, and column 3 with 20-pixel cells gives left = 260. Negative indexes draw nothing.
	 */
	private void drawRect(Canvas canvas, int color, int row, int column) {
		if (row < 0 || column < 0) {
			return;
		}

		int startX = (viewWidth - paperWidth) / 2;
		int startY = (viewHeight - paperHeight) / 2;
		int left = startX + column * printPixelWidth;
		int top = startY + row * printPixelHeight;
		int right = left + printPixelWidth;
		int bottom = top + printPixelHeight;

		paint.setColor(color);
		canvas.drawRect(left, top, right, bottom, paint);
	}

	/**
	 * Converts the 1-based head position to the 0-based cell index before storing the color.
	 */
	private void fillColor(int color) {
		int index = rc2index(currentRow - 1, currentColumn - 1);
		paperPixel[index] = color;
	}

	/**
	 * Returns a pair: index 0 holds the color and index 1 an error code, 4 when no picture matches
	 * and 5 when the cell lies outside the bitmap.
	 */
	private int[] getPictureColor(String pictureName, int row, int column) {
		int[] a = new int[2];
		if (pictureName == null) {
			a[1] = 4;
			return a;
		}

		Set<Entry<String, Bitmap>> entrySet = images.entrySet();
		Iterator<Entry<String, Bitmap>> iterator = entrySet.iterator();

		while (iterator.hasNext()) {
			Entry<String, Bitmap> entry = iterator.next();
			boolean isTheSame = isSamePicture(entry.getKey(), pictureName);
			if (isTheSame) {
				Bitmap b = entry.getValue();

				// x水平轴上的坐标，y垂直轴的坐标
				int x = (column - 1) * picturePixelWidth;
				// Samples the top-left pixel of the cell: column 3 with cells 10 wide gives x =
				// 20.
				int y = (row - 1) * picturePixelHeight;
				int width = b.getWidth();
				int height = b.getHeight();
				// Rows or columns below 1 give negative coordinates and are reported as error 5
				// rather than read.
				if (x < 0 || y < 0 || x >= width || y >= height) {
					a = new int[2];
					a[1] = 5;
					return a;
				}

				int color = b.getPixel(x, y);

				a = new int[2];
				a[0] = color;
				return a;
			}
		}

		a[1] = 4;
		return a;
	}

	/**
	 * The shared paint's alpha also applies when the scratch bitmap and printer parts are drawn.
	 */
	private int getPrinterAlpha() {
		return paint.getAlpha();
	}

	/**
	 * Inverse of rc2index: with 20 columns, index 45 gives row 2, column 5. If no cell width is
	 * set, a is left unchanged.
	 */
	private void index2rc(int index, int[] a) {
		if (printPixelWidth > 0) {
			int columns = paperWidth / printPixelWidth;
			a[0] = index / columns;
			a[1] = index % columns;
		}
	}

	/**
	 * Print cell sizes return to 0, so calls that check them give error 2 until
	 * printerSetPrintPixelSize runs. printerX is set so the printer starts aligned with the left
	 * edge of the default 400 by 400 paper.
	 */
	private void init(boolean clearScreen) {
		view.set(0, 0, viewWidth, viewHeight);
		picturePixelHeight = 0;
		picturePixelWidth = 0;
		action = ACTION_NONE;
		paperFileName = null;
		pictureFileName = null;
		showWhat = null;
		bkgColor = 0xff3d3d3d;
		this.clearScreen = clearScreen;

		printerHide = false;
		pendingDrawState = 0;
		setPrinterAlpha(255);

		currentColumn = 1;
		currentRow = 1;
		paperHeight = 400;
		paperWidth = 400;
		printPixelHeight = 0;
		printPixelWidth = 0;
		printerX = (viewWidth - paperWidth) / 2;
		printerY = 0;
		headOffX = 0;
		lightRedStatus = 0;
		lightGreenStatus = 0;
		lightFlashCount = 0;
		gridARGB = 0;

		willPrintColor = 0;

		needDrawPaper = false;
		needDrawPicture = false;
		needDrawPrintAreaBox = true;
	}

	/**
	 * A key with no "-" is compared as a whole.
	 */
	private boolean isSamePicture(String key, String pictureName) {
		String name = key.split("-")[0];

		return (pictureName.equals(name));
	}

	/**
	 * True on every 15th call, so a flashing light shows on about one frame in fifteen.
	 */
	private boolean lightFlashOn() {
		lightFlashCount++;
		if (lightFlashCount % 15 == 0) {
			return true;
		}

		return false;
	}

	/**
	 * Only the head offset changes, so the printer body stays in place while the head slides.
	 */
	private void moveColumn(int column) {
		currentColumn += column;
		headOffX += printPixelWidth * column;
	}

	/**
	 * The whole printer is moved down one cell height per line.
	 */
	private void moveLine(int line) {
		currentRow += line;
		printerY += printPixelHeight * line;
	}

	/**
	 * The event reaches the game on the handler's thread, not inside draw.
	 */
	private void postAnimationEnd(final int npcId, final int npcName,
			final String animationName, long delayMillis) {
		MyRunnable r = new MyRunnable();
		r.npcId = npcId;
		r.npcName = npcName;
		r.animationName = animationName;

		if (delayMillis == 0) {
			handler.post(r);
		} else {
			handler.postDelayed(r, delayMillis);
		}
	}

	/**
	 * Replays every stored cell after the paper is repainted. Cells holding 0 count as unprinted
	 * and are skipped.
	 */
	private void printAllPixelOnPaper(Canvas canvas) {
		if (paperPixel == null || paperPixel.length <= 0) {
			return;
		}

		int color;
		int[] a = new int[2];

		for (int i = 0; i < paperPixel.length; i++) {
			color = paperPixel[i];
			if (color != 0) {
				index2rc(i, a);
				drawRect(canvas, color, a[0], a[1]);
			}
		}
	}

	/**
	 * Converts the 1-based position to the 0-based indexes drawRect expects. A stored color of 0
	 * draws nothing.
	 */
	private void printCurrentPixelOnPaper(Canvas canvas) {
		if (willPrintColor == 0) {
			return;
		}

		int currentRow = this.willPrintRow - 1;
		int currentColumn = this.willPrintColumn - 1;

		drawRect(canvas, willPrintColor, currentRow, currentColumn);
	}

	// 由行和列计算出下标
	private int rc2index(int row, int column) {
		// Row-major index: row 2, column 5 with 20 columns gives 45. Returns -1 while no cell
		// width is set.
		int index = -1;

		if (printPixelWidth > 0) {
			int columns = paperWidth / printPixelWidth;
			index = row * columns + column;
		}

		return index;
	}

	private void setPrinterAlpha(int a) {
		paint.setAlpha(a);
	}

	/**
	 * A running timer is left as it is; immediately runs one tick and a redraw without waiting for
	 * the first delay.
	 */
	private void startTimer(int delay, boolean immediately) {
		if (timerStatus == 0) {
			timerStatus = 1;
			this.delay = delay;
			handler.postDelayed(runnable, delay);

			if (immediately) {
				doTimer();
				drawView.invalidate();
			}
		}
	}

	/**
	 * Removes all callbacks and messages on the handler, so any queued animation-end events are
	 * dropped as well.
	 */
	private void stopTimer() {
		handler.removeCallbacksAndMessages(null);
		timerStatus = 0;
	}

	/**
	 * Reposts itself after each tick, so it keeps running until stopTimer clears the handler
	 * queue.
	 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			doTimer();
			drawView.invalidate();
			if (delay == 0) {
				handler.post(this);
			} else {
				handler.postDelayed(this, delay);
			}
		}
	};

	/**
	 * The screen canvas is cleared on every frame, while the scratch bitmap is cleared only once
	 * after init, so anything drawn there accumulates.
	 */
	public void draw(Canvas canvas) {
		if (clearScreen) {
			clearScreen(bkgColor, scratchCanvas);
			clearScreen = false;
		}
		clearScreen(bkgColor, canvas);

		// A state of 2 skips all normal drawing for one frame and clears any pending move action
		// without posting its event.
		if (pendingDrawState == 2) {
			drawPendingPath(canvas);
			pendingDrawState = 0;
			action = ACTION_NONE;
		} else {
			// Reference comparison: right after init all three strings are null, so this branch
			// runs and drawPicture returns at once.
			if (showWhat == pictureFileName) {
				if (needDrawPicture) {
					needDrawPicture = false;
					drawPicture(scratchCanvas);
				}
			} else if (showWhat == paperFileName) {
				if (needDrawPaper) {
					needDrawPaper = false;
					drawPaper(scratchCanvas);
					printAllPixelOnPaper(scratchCanvas);
				}

				printCurrentPixelOnPaper(scratchCanvas);
			}

			if (needDrawPrintAreaBox) {
				needDrawPrintAreaBox = false;
				drawPrintAreaBox(scratchCanvas);
			}

			if (gridARGB != 0) {
				drawGrid(scratchCanvas);
			}

			// The printer is drawn after the scratch copy so it stays on top of the paper.
			canvas.drawBitmap(scratchBmp, 0, 0, paint);

			if (!printerHide) {
				drawPrinter(canvas);
			}

			// The move's end is posted only after a frame shows the printer at its new place.
			if (action == ACTION_MOVE_LINE) {
				postAnimationEnd(0, 0, "printerMoveLine", 0);
				action = ACTION_NONE;
			} else if (action == ACTION_MOVE_COLUMN) {
				postAnimationEnd(0, 0, "printerMoveColumn", 0);
				action = ACTION_NONE;
			}
		}
	}

	/**
	 * Shows the printer at full alpha again without moving the head.
	 */
	public int home() {
		action = ACTION_NONE;
		printerHide = false;
		setPrinterAlpha(255);
		return 0;
	}

	/**
	 * Any previous lesson's images are dropped first; files that fail to decode are left out of
	 * the map.
	 */
	public void loadImages(Lesson lesson, Course course) {
		images.clear();
		for (int i = 0; i < lesson.imageList.size(); i++) {
			String fileName = lesson.imageList.get(i);
			// Map keys are the bare file names, so the printer and light names must match file
			// names exactly.
			String fullPath = XDApplication.courseDirectory + "/"
					+ course.folder + "/img/" + fileName + ".png";
			Bitmap b = DrawView.decodeBitmap(fullPath);
			if (b != null) {
				images.put(fileName, b);
			}
		}
	}

	/**
	 * A color of 0 turns the grid off; without a cell size the grid stays off and error 2 is
	 * returned.
	 */
	@Override
	public int printerDrawGrid(int color) {
		int error = 0;
		if (printPixelWidth > 0 && printPixelHeight > 0) {
			gridARGB = color;
			drawView.invalidate();
		} else {
			gridARGB = 0;
			error = 2;
		}

		return error;
	}

	/**
	 * Type 0 or 1 returns the cell width or height taken from the key, and 10 or 11 the row or
	 * column count of the bitmap. An unknown type or no matching image gives 0.
	 */
	@Override
	public int printerGetPictureParam(String name, int type) {
		int param = 0;
		Set<Entry<String, Bitmap>> entrySet = images.entrySet();
		Iterator<Entry<String, Bitmap>> iterator = entrySet.iterator();

		while (iterator.hasNext()) {
			Entry<String, Bitmap> entry = iterator.next();
			String key = entry.getKey();
			boolean isTheSame = isSamePicture(key, name);
			if (isTheSame) {
				// Both fields are parsed before the type is checked, so any key matching the name
				// needs at least four "-"-separated fields.
				String[] values = key.split("-");
				int w = Integer.valueOf(values[2]);
				int h = Integer.valueOf(values[3]);
				if (type == 0 || type == 1) {
					// 查询是宽或者高
					param = type == 0 ? w : h;
					break;
				} else if (type == 10 || type == 11) {
					// 计算是列或者行的数量
					Bitmap b = entry.getValue();
					// Example: a bitmap 200 wide with cells 10 wide gives 20 columns.
					int column = b.getWidth() / w;
					int row = b.getHeight() / h;

					param = type == 10 ? row : column;
					break;
				}
			}
		}

		return param;
	}

	/**
	 * Type 0 or 1 returns the cell width or height, 10 or 11 the row or column count, and 20 or 21
	 * the head's row or column. Returns 0 when no cell size is set or the type is unknown.
	 */
	@Override
	public int printerGetPrintParam(int type) {
		int param = 0;
		int row = 1;
		int column = 1;

		if (printPixelWidth > 0 && printPixelHeight > 0) {
			row = paperHeight / printPixelHeight;
			column = paperWidth / printPixelWidth;

			if (type == 0) {
				param = printPixelWidth;
			} else if (type == 1) {
				param = printPixelHeight;
			} else if (type == 10) {
				param = row;
			} else if (type == 11) {
				param = column;
			} else if (type == 20) {
				param = currentRow;
			} else if (type == 21) {
				param = currentColumn;
			}
		}

		return param;
	}

	/**
	 * Example: with 20 columns and the head at column 19, a move of +2 reaches 21 and is refused.
	 */
	@Override
	public int printerMoveColumn(int column) {
		int error = 2;

		if (printPixelWidth > 0 && printPixelHeight > 0) {
			// A move that would leave columns 1 to the column count is refused with error 6.
			if (currentColumn + column < 1
					|| currentColumn + column > paperWidth / printPixelWidth) {
				// 不可以移动
				error = 6;
			} else {
				action = ACTION_MOVE_COLUMN;
				moveColumn(column);
				drawView.invalidate();
				error = 0;
			}
		}

		return error;
	}

	/**
	 * Moves are relative: with 20 rows and the head at row 1, a move of -1 reaches 0 and is
	 * refused.
	 */
	@Override
	public int printerMoveLine(int line) {
		int error = 2;

		if (printPixelWidth > 0 && printPixelHeight > 0) {
			// A move that would leave rows 1 to the row count is refused with error 7.
			if (currentRow + line < 1
					|| currentRow + line > paperHeight / printPixelHeight) {
				// 不可以移动
				error = 7;
			} else {
				action = ACTION_MOVE_LINE;
				moveLine(line);
				drawView.invalidate();
				error = 0;
			}
		}

		return error;
	}

	/**
	 * Stores the color at the head cell and keeps it as the cell to repaint, so it shows on the
	 * next frame.
	 */
	@Override
	public int printerPrintPixel(int color) {
		int error = 2;
		if (printPixelWidth > 0 && printPixelHeight > 0) {
			// Printing needs the paper to be what is shown; selecting a picture later makes this
			// fail with 3.
			if (paperFileName == null || showWhat != paperFileName) {
				error = 3;
			} else {
				lightGreenStatus = 1;
				fillColor(color);
				willPrintColor = color;
				willPrintRow = currentRow;
				willPrintColumn = currentColumn;
				// 通知重绘
				drawView.invalidate();
				error = 0;
			}
		}

		return error;
	}

	/**
	 * init(true) makes the next draw clear the scratch bitmap, removing everything printed on
	 * screen.
	 */
	@Override
	public int printerReset() {
		init(true);
		stopTimer();
		drawView.invalidate();

		return 0;
	}

	/**
	 * Returns either an error code or the sampled color.
	 */
	@Override
	public int printerScanPixel() {
		if (pictureFileName == null || showWhat != pictureFileName) {
			return 4;
		}

		lightGreenStatus = 2;

		int[] a = getPictureColor(pictureFileName, currentRow, currentColumn);
		// Opaque colors have the alpha byte set, so they come back as negative ints, apart from
		// the small positive codes.
		return a[1] != 0 ? a[1] : a[0];
	}

	/**
	 * The paper and its stored pixels are repainted on the next draw.
	 */
	@Override
	public int printerSelectPaper(int color) {
		paperFileName = String.valueOf(color);
		showWhat = paperFileName;
		needDrawPaper = true;
		drawView.invalidate();
		return 0;
	}

	/**
	 * The column and row arguments become the cell width and height used when scanning.
	 */
	@Override
	public int printerSelectPicture(String name, int pixelColumn, int pixelRow) {
		pictureFileName = name;
		picturePixelWidth = pixelColumn;
		picturePixelHeight = pixelRow;
		showWhat = pictureFileName;
		needDrawPicture = true;
		drawView.invalidate();
		return 0;
	}

	/*
	 * 设置打印像素的大小，参数均须为正数
	 */
	@Override
	public int printerSetPrintPixelSize(int width, int height) {
		// Nothing changes unless both sizes are positive and at least one differs from the current
		// ones, yet 0 is still returned. For example, 400 / 20 * (400 / 25) = 20 * 16 = 320 cells. A new
		// array also drops earlier printed colors.
		if (width > 0 && height > 0) {
			if (width != printPixelWidth || height != printPixelHeight) {
				printPixelWidth = width;
				printPixelHeight = height;

				int size = paperHeight / printPixelHeight
						* (paperWidth / printPixelWidth);
				paperPixel = new int[size];
			}
		}

		return 0;
	}

	/**
	 * Only the timer is stopped; printer state is kept until printerReset.
	 */
	public void resetScript() {
		stopTimer();
	}

	public void runScript() {
	}

	/**
	 * Stopping the timer also drops queued animation-end events.
	 */
	public void scriptFinish(int exitType) {
		stopTimer();
	}

	/**
	 * The view must already be laid out, since its width and height size the scratch bitmap, and
	 * Bitmap.createBitmap throws when either is 0.
	 */
	public void setView(DrawView view) {
		drawView = view;
		viewWidth = drawView.getWidth();
		viewHeight = drawView.getHeight();
		// ARGB_8888 keeps an alpha channel, so each cell keeps the full color it is given.
		scratchBmp = Bitmap.createBitmap(viewWidth, viewHeight,
				Bitmap.Config.ARGB_8888);
		scratchCanvas = new Canvas(scratchBmp);

		init(true);
	}

	/**
	 * Carries one animation-end event to the game; busy is cleared after the event is delivered.
	 */
	class MyRunnable implements Runnable {
		public boolean busy;
		public int npcId;
		public int npcName;
		public String animationName;

		@Override
		public void run() {
			game.animationEnd(npcId, npcName, animationName);
			busy = false;
		}
	}
}
