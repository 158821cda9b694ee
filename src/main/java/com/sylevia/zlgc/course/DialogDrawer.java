/*
 * Draws a dialog described by an array of CoverParam entries onto a Canvas and maps taps on its
 * buttons to game actions. drawDialog places entry 0 inside the page as the dialog frame and lays
 * every later entry out relative to that frame. Text entries are wrapped with StaticLayout, image
 * entries are decoded from a file path and drawn as nine-patch when the bitmap has a chunk, and
 * button entries are recorded in clicks as they are drawn. onTouchEvent tracks the held button so
 * drawButton can show its pressed image, and onClick passes the tapped button's id to Game, which
 * may hide the dialog and call LessonController. setDialogView must be called before a touch or
 * click hits a button, because both handlers use that view.
 */
package com.sylevia.zlgc.course;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.sylevia.zlgc.host.LessonController;
import com.sylevia.zlgc.jni.Game;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class DialogDrawer {
	/**
	 * Entry 0 is the dialog frame, and the other entries are positioned inside its rect.
	 */
	public CoverParam[] dps;
	private View vDlg;
	private LessonController callback;
	private Game game;
	/**
	 * Filled by drawDialog with each button's rect on screen; onClick and onTouchEvent hit-test
	 * touches against it.
	 */
	private Map<CoverParam, Rect> clicks=new HashMap<CoverParam, Rect>();

	public DialogDrawer(CoverParam[] dps, Game game, LessonController callback) {

		this.dps=dps;
		this.game=game;
		this.callback=callback;
	}

	/**
	 * dp.text holds "text,size,color,bold": "Hi,24,#FF0000,1" draws bold red 24px text wrapped to
	 * dp.w. Fewer than four fields, a non-numeric size or an unknown color throws.
	 */
	public static void drawText(Canvas cas, CoverParam dp, int x, int y) {
		String[] args = TextUtils.split(dp.text, ",");
		int textSize = Integer.valueOf(args[1]);
		int textClr = Color.parseColor(args[2]);
		boolean isBold = args[3].equals("1");
		drawText(cas, args[0], textSize, textClr, dp.w, x, y, isBold);
	}

	public static void drawText(Canvas cas, String text, int textSize, int textClr, int width, int x, int y, boolean isBold) {
		//绘制文字
		cas.save();
		TextPaint textPaint = new TextPaint();
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(textSize);
		textPaint.setColor(textClr);
		textPaint.setTypeface(isBold?Typeface.DEFAULT_BOLD:Typeface.DEFAULT);//设置粗体
		// Lines wrap at width pixels, with a spacing multiplier of 1.0, no extra spacing and font
		// padding included.
		StaticLayout layoutTextMsg = new StaticLayout(text, textPaint, width,
				Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
		// StaticLayout draws from the origin, so the canvas is shifted to x,y; the earlier save
		// and the restore keep that shift from affecting later drawing.
		cas.translate(x, y);
		layoutTextMsg.draw(cas);
		cas.restore();
	}

	/**
	 * Results come back through one-element arrays: bmp[0] is null when the file at that path
	 * can't be decoded, and np[0] is set only when the bitmap carries a valid nine-patch chunk.
	 */
	public static void getImage(String uid, NinePatch[] np, Bitmap[] bmp) {
		bmp[0] = BitmapFactory.decodeFile(uid);
		if (bmp[0] != null) {
			byte[] chunk = bmp[0].getNinePatchChunk();
			if (NinePatch.isNinePatchChunk(chunk))
				np[0] = new NinePatch(bmp[0], chunk, null);
		}
	}

	/**
	 * Layouts 0 and 1 offset from the page's top-left. Layout 5 centres within the page: a 800x600
	 * page at 0,0 with w=200, h=100 and x=y=0 gives (300,250,500,350). Layout 9 aligns
	 * bottom-right. Any other layout gives an empty rect at 0,0.
	 */
	public static Rect getRect(CoverParam dp, Rect rtPage) {
		int x=0,y=0,r=0,b=0;
		if (dp.layout==0) {
			x=rtPage.left+dp.x;
			y=rtPage.top+dp.y;
			r=x+dp.w;
			b=y+dp.h;
		} else if (dp.layout==5) {
			x=rtPage.left+(rtPage.width()-dp.w)/2+dp.x;
			y=rtPage.top+(rtPage.height()-dp.h)/2+dp.y;
			r=x+dp.w;
			b=y+dp.h;
		} else if (dp.layout==9) {
			x=rtPage.left+(rtPage.width()-dp.w)+dp.x;
			y=rtPage.top+(rtPage.height()-dp.h)+dp.y;
			r=x+dp.w;
			b=y+dp.h;
		} else if (dp.layout==1) {
			x=rtPage.left+dp.x;
			y=rtPage.top+dp.y;
			r=x+dp.w;
			b=y+dp.h;
		}
		return new Rect(x, y, r, b);
	}

	/**
	 * Text entries (type 0) are offset from the page's top-left. For other types, only layout 5
	 * gives a position: it is centred from the page's size without adding its left/top. For
	 * example, an 800x600 page with w=200, h=100 gives (300,250). Any other case gives 0,0.
	 */
	public static int[] getXY(CoverParam dp, Rect rtPage) {
		int x=0,y=0;
		if (dp.type==0) {
			x=rtPage.left+dp.x;
			y=rtPage.top+dp.y;
		} else {
			if (dp.layout==5) {
				x=(rtPage.width()-dp.w)/2;
				y=(rtPage.height()-dp.h)/2;
			}
		}
		return new int[]{x,y};
	}
	public void addClickObj(CoverParam dp,Rect rt) {
		clicks.put(dp, rt);
	}
	/**
	 * Id of the button currently held down; 0 means none is held.
	 */
	private int downButtonId;
	public void drawButton(Canvas canvas,CoverParam dp,Rect rt,Paint p) {
		
		// dp.text holds six fields: "normalImage,pressedImage,label,size,color,bold". The pressed
		// image is used while this button's id is held.
		String[] args = TextUtils.split(dp.text, ",");
		NinePatch[] np = new NinePatch[1];
		Bitmap[] bmp = new Bitmap[1];
		String image=args[0];
		if (dp.id==downButtonId) {
			image=args[1];
		}
		getImage(image, np, bmp);
		if (np[0] != null) {
			np[0].draw(canvas, rt);
		} else if (bmp[0] != null) {
			p.setAntiAlias(true);
			canvas.drawBitmap(bmp[0], null, rt, p);
		}
		
		
		String text=args[2];
		int textSize=Integer.valueOf(args[3]);
		int textClr=Color.parseColor(args[4]);
		boolean isBold=args[5].equals("1");
		
		int w = rt.width();
		int h = rt.height();
		Paint paintTxt = new Paint(Paint.ANTI_ALIAS_FLAG);
		paintTxt.setColor(textClr);
		paintTxt.setTextSize(textSize);
		paintTxt.setTextAlign(Paint.Align.CENTER);
		paintTxt.setTypeface(isBold?Typeface.DEFAULT_BOLD:Typeface.DEFAULT);//设置粗体
		Paint.FontMetrics fontMetrics = paintTxt.getFontMetrics();
		float fontTotalHeight = fontMetrics.bottom - fontMetrics.top;
		// This baseline centres the text vertically. With h=60, top=-28 and bottom=7, the total is
		// 35 and y = 60 - 12.5 - 7 = 40.5.
		float y = h - (h - fontTotalHeight) / 2 - fontMetrics.bottom;
		canvas.drawText(text, w / 2+rt.left, y+rt.top, paintTxt);
	}
	public void drawDialog(Canvas canvas,Paint paint,Rect rtPage) {
		if (dps==null || dps.length<=0)
			return ;
		Rect rt=null;

		// The frame rect is computed once; later entries take their rects from it instead of from
		// the page.
		rt = getRect(dps[0], rtPage);
		for (int i = 0; i < dps.length; i++) {
			if (dps[i]==null)
				continue;
			if (dps[i].type==0) {
				int[] xy = getXY(dps[i], rt);
				drawText(canvas, dps[i], xy[0], xy[1]);
			} else {
				if (dps[i].type == 1) {
					Bitmap[] bmp = new Bitmap[1];
					NinePatch[] np = new NinePatch[1];
					getImage(dps[i].text, np, bmp);
					Rect rt2;
					// Entry 0 reuses the frame rect, so its own offset is not applied a second
					// time.
					if (i == 0) {
						rt2 = rt;
					} else {
						rt2 = getRect(dps[i], rt);
					}
					if (np[0] != null) {
						np[0].draw(canvas, rt2);
					} else if (bmp[0] != null) {
						paint.setAntiAlias(true);
						canvas.drawBitmap(bmp[0], null, rt2, paint);
					}
				} else if (dps[i].type == 2) {//盒子

				} else if (dps[i].type == 3) {//按钮
					Rect rt2;
					if (i == 0) {
						rt2 = rt;
					} else {
						rt2 = getRect(dps[i], rt);
					}
					// Registered on every draw, so hit-testing uses the rect most recently drawn.
					addClickObj(dps[i], rt2);
					drawButton(canvas, dps[i], rt2, paint);
				}
			}
		}
	}
	//对应对话对象点击哪个点击盒子
	public void onClick(int x,int y) {
		// The first rect that contains the point handles the tap. A positive result from
		// dialogClick hides the dialog: 3 resets the lessons, 2 starts a lesson, and other
		// positive values only hide it. HashMap order is unspecified, so the button chosen among
		// overlapping rects can vary.
		Set<Entry<CoverParam, Rect>> entrys = clicks.entrySet();
		Iterator<Entry<CoverParam, Rect>> it = entrys.iterator();
		Rect rt;
		while (it.hasNext()) {
			Entry<CoverParam, Rect> ent = it.next();
			rt=ent.getValue();
			if (rt.contains(x, y)) {
				int type=game.dialogClick(ent.getKey().id);
				if (type>0) {//要关闭对话框
					vDlg.setVisibility(View.INVISIBLE);
					if (type==3) {
						callback.resetLessons();
					} else if (type==2) {
						callback.startLesson();
					}
				}
				
				break;
			}
		}
	}
	/**
	 * ACTION_DOWN records the hit button and redraws only when the held id changes. ACTION_UP
	 * clears it and redraws if a button was held. Other actions are ignored.
	 */
	public void onTouchEvent(MotionEvent event) {
		int action=event.getAction();
		if (action==MotionEvent.ACTION_DOWN) {
			int x=(int) event.getX();
			int y=(int) event.getY();
			Rect rt;
			Set<Entry<CoverParam, Rect>> entrys = clicks.entrySet();
			Iterator<Entry<CoverParam, Rect>> it = entrys.iterator();
			while (it.hasNext()) {
				Entry<CoverParam, Rect> ent = it.next();
				rt=ent.getValue();
				if (rt.contains(x, y)) {
					int id=ent.getKey().id;
					if (id!=downButtonId) {
						downButtonId=id;
						vDlg.invalidate();
					}
					break;
				}
			}
		} else if (action==MotionEvent.ACTION_UP) {
			if (downButtonId!=0) {
				vDlg.invalidate();
			}
			downButtonId=0;
		}
	}
	public void setDialogView(View view) {
		vDlg=view;
	}
}
