/*
 * Draws a dialog directly onto a Canvas: a nearly opaque white box covering 80% of the screen and
 * centred on it, with centred text and buttons near its bottom edge. The owner forwards touches to
 * onTouchEvent. A down press marks any button under the finger as pressed, an up releases all of
 * them, and getButtonState reads the result. One Paint is shared by the dialog and its buttons, so
 * each drawing step sets the paint attributes it needs.
 */
package com.sylevia.zlgc.course.tank;

import android.app.AlertDialog;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

/**CTTank自定义弹出框*/
public class CTDialog {
	private int id;
	private Rect rect;
	private String content;//中间显示的内容
	private Paint pt;
	private List<CTButton> btns = new ArrayList<CTButton>();
	private AlertDialog alertDlg;
	
	int btnFontHeight;
	
	public CTDialog(int id,int screenWidth,int screenHeight){
		this.id = id;
		// For a 1280x720 screen the box is 1024x576 with its top-left corner at (128,72).
		int dialogW = (int) (screenWidth*0.8);
		int dialogH = (int) (screenHeight*0.8);
		int x = (screenWidth-dialogW)/2;
		int y = (screenHeight-dialogH)/2;
		rect = new Rect(x, y, x+dialogW, y+dialogH);
		pt = new Paint(Paint.ANTI_ALIAS_FLAG);
	}
	
	/**查看是否按到了按钮*/
	private void down(float posX, float posY){
		for(int btnIndex = 0; btnIndex<btns.size(); ++btnIndex){
			CTButton ctButton = btns.get(btnIndex);
			ctButton.down(posX, posY);
		}
	}
	
	/**绘制弹出窗口背景*/
	private void drawBackground(Canvas canvas){
		pt.setStyle(Style.FILL);
		pt.setColor(0xEEFFFFFF);
		canvas.drawRect(rect, pt);
	}
	
	/**绘制对话框上的所按钮*/
	private void drawButtons(Canvas canvas){
		for(int btnIndex = 0; btnIndex<btns.size(); ++btnIndex){
			CTButton ctButton = btns.get(btnIndex);
			ctButton.draw(canvas,pt);
		}
	}

	/**绘制弹出窗口上要显示的内容*/
	private void drawContent(Canvas canvas){
		if(!TextUtils.isEmpty(content)){
			pt.setColor(0xFF222222);
			pt.setStrokeWidth(3);
			pt.setTextSize(40);
			pt.setTextAlign(Align.CENTER);
			// The content's baseline sits at the vertical centre, so the text itself appears just
			// above the middle.
			canvas.drawText(content, rect.left+rect.width()/2, rect.top+rect.height()/2, pt);
		}
	}
	
	/**
	 * Linear search that returns the first button with that id, or null.
	 */
	private CTButton findButton(int btnId){
		for(int btnIndex = 0; btnIndex<btns.size(); ++btnIndex){
			if(this.btns.get(btnIndex).id == btnId){
				return this.btns.get(btnIndex);
			}
		}
		return null;
	}
	
	/**查看是否松开了按钮*/
	private void up(float posX, float posY){
		for(int btnIndex = 0; btnIndex<btns.size(); ++btnIndex){
			btns.get(btnIndex).up(posX, posY);
		}
	}
	
	//------------------------------------------------------------------------------
	//public method
	//------------------------------------------------------------------------------
	
	public void addButton(int btnId,String title){
		// Adding an id that already exists, or a null or empty title, changes nothing.
		CTButton dialogButton = findButton(btnId);
		if(dialogButton==null){
			if(!TextUtils.isEmpty(title)){
				pt.setStrokeWidth(3);
				pt.setTextSize(40);
				int textW = (int) pt.measureText(title);
				// Adds 20 px of padding on each side with a 200 px minimum. For example, a 120 px
				// title becomes 160, then 200.
				textW += 40;
				dialogButton = new CTButton(btnId, title);
				dialogButton.width = Math.max(textW,200);
				dialogButton.height = 80;
				// Centred horizontally in the dialog, with its bottom 20 px above the dialog's
				// bottom edge.
				dialogButton.left = rect.left+rect.width()/2-dialogButton.width/2;
				dialogButton.top = rect.bottom - dialogButton.height - 20;
				this.btns.add(dialogButton);
				Rect textRect = new Rect();
				// Measures only the first character, minus 5 px, as the font height used to centre
				// titles vertically. The shared field is overwritten by the last button added.
				pt.getTextBounds(title, 0, 1, textRect);
				this.btnFontHeight = textRect.height()-5;
			}
		}
	}
	
	public void draw(Canvas canvas){
		drawBackground(canvas);
		drawContent(canvas);
		drawButtons(canvas);
	}
	
	public AlertDialog getAlertDialog(){
		return this.alertDlg;
	}
	
	public int getButtonState(int id){
		CTButton dialogButton = findButton(id);
		if(dialogButton!=null){
			return  dialogButton.state;
		}
		// An unknown id reports 0, the same value as a released button.
		return 0;
	}
	
	public List<CTButton> getButtons(){
		return this.btns;
	}
	
	public String getContent(){
		return content;
	}

	public int getId(){
		return this.id;
	}
	
	public void onTouchEvent(MotionEvent event){
		int action = event.getAction();
		float posX,posY;
		// Only down and up are handled; move, cancel and other actions leave the button states
		// unchanged.
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			posX = event.getX();
			posY = event.getY();
			down(posX, posY);
			break;
		case MotionEvent.ACTION_UP:
			posX = event.getX();
			posY = event.getY();
			up(posX, posY);
			break;
		}
		
	}
	
	public void reset(){
		for(int btnIndex = 0; btnIndex<btns.size(); ++btnIndex){
			btns.get(btnIndex).reset();
		}
	}
	
	public void setAlertDialog(AlertDialog alertDlg){
		this.alertDlg = alertDlg;
	}
	
	public void setButtonTitle(int id,String title){
		CTButton dialogButton = findButton(id);
		if(dialogButton!=null){
			dialogButton.title = title;
		}
	}
	
	public void setContent(String content){
		this.content = content;
		// Sets the same text size and alignment that drawContent sets before drawing.
		pt.setStrokeWidth(3);
		pt.setTextSize(40);
		pt.setTextAlign(Align.CENTER);
	}

	/**
	 * CTTank自定义弹出框上的按钮
	 */
	class CTButton {
		int id;
		int left;
		int top;
		int width;
		int height;
		String title;//显示标题
		int state = 0;//0、处在松开状态；1、处在按的状态
		
		CTButton(int id,String title){
			this.id = id;
			this.title = title;
		}
		
		//-------------------------------------------------------
		//package scope method
		//-------------------------------------------------------

		void down(float posX, float posY){
			// Uses strict comparisons, so a touch exactly on a button's edge does not press it.
			if(posX>left&&posX<left+width
					&&posY>top&&posY<top+height){
				state =1;
			}
		}
		
		void draw(Canvas canvas,Paint pt){
			pt.setStyle(Style.FILL);
			pt.setColor(0xFF515151);
			pt.setTextAlign(Align.CENTER);
			canvas.drawRect(left, top, left+width, top+height, pt);
			if(!TextUtils.isEmpty(title)){
				pt.setColor(Color.WHITE);
				// Lowers the baseline by half the font height so the title sits roughly centred in
				// the button.
				canvas.drawText(title, left+width/2, top+height/2+btnFontHeight/2, pt);
			}
		}
		
		void reset(){
			state = 0;
		}
		
		void up(float posX, float posY){
			// Releases the button wherever the finger lifts; the position is not checked.
			state = 0;
		}
	}
}
