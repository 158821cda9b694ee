/*
 * Models a rotating cannon attached to an IAttacker: it tracks its angle relative to the attacker,
 * turns toward a requested offset a limited number of degrees per frame, and fires shells through
 * CannonShotPool. fire checks energy and cooldown, spawns a shot at the muzzle and starts the
 * cooldown and recoil counters; afterDraw, called once per frame, counts those down and advances
 * any pending rotation.
 */
package com.sylevia.zlgc.course.tank;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class Turret {

	// 攻击者
	private IAttacker attacker;

	// 炮筒宽度
	protected float width;

	// 炮筒高度
	protected float height;

	// 炮围直径
	protected float big;

	// 炮管长度
	protected float length;

	// 炮管长度2，炮管长度 + 炮台高度的一半
	protected float length2;

	// 射击后炮管长度的变化序列
	protected float[] compress;

	// 当前压缩宽度的动画处理游标
	protected int currentCompress;

	// 每帧炮塔的转向，角度
	protected float frameAngle;

	// 炮塔旋转最大角速度
	protected float maxFrameAngle;

	// 旋转的角度，角度制
	protected float angle;

	// 射击覆盖范围
	protected float fireRange;

	// 射击的冷却帧率统计，为0时，才能发射cannon shot，帧率依赖GameLoop。cooling_frame_count_per_shot
	protected int coolingFrameCount;

	// 最大的冷却帧率统计，为0时，才能发射cannon shot，帧率依赖GameLoop。cooling_frame_count_per_shot
	protected int max_cooling_frame_count;

	// 还需要旋转的角度
	protected float remainDegree;

	// 画笔
	protected Paint pt;

	// 炮筒颜色
	protected int color;

	// 外边框颜色
	protected int frameColor;

	/**
	 * 构造函数
	 * 
	 * @param attacker
	 *            攻击者
	 * @param scale
	 *            相对tank尺寸的比例系数
	 * @param moveY
	 *            纵向偏移（未使用）
	 */
	public Turret(IAttacker attacker, float scale, float moveY) {
		this.attacker = attacker;
		// 计算西哦按参数，比例系数及大小
		// 大小参数width,[i][0], height,[i][1], big [i][2], length[i][3],moveY[i]
		float[][] sizeRatio = { { 0.5f, 1.0f, 5.0f, 1.0f, 0.0f },
				{ 0.7f, 1.0f, 5.0f, 0.5f, 0.05f },
				{ 0.6f, 1.2f, 4.5f, 0.4f, 0.1f } };
		// Only row 0 is used; with scale 100 it gives width 50, height 50, big 10, length 50 and
		// length2 75, and its recoil ratio 0 makes compress a single 0, so firing shows no recoil.
		int size_type = 0;
		width = scale * sizeRatio[size_type][0];
		height = width * sizeRatio[size_type][1];
		big = width / sizeRatio[size_type][2];
		length = height / sizeRatio[size_type][3];
		length2 = length + height / 2;
		// 射击后炮管压缩变化
		compress = createCompress(sizeRatio[size_type][4] * length);
		currentCompress = 0;
		// 旋转角度
		angle = 0;
		// 射击范围
		fireRange = 1000;
		//默认转向角速度
		frameAngle = 2;
		maxFrameAngle = 2;
		//默认最大冷却帧数10帧
		max_cooling_frame_count = 10;
		pt = new Paint(Paint.ANTI_ALIAS_FLAG);
		pt.setColor(Color.WHITE);
		pt.setStyle(Paint.Style.STROKE);
		color = 0xFF599900;
		frameColor = Color.WHITE;
	}

	private void drawLightCannon(Canvas canvas, float scale, float rotateX,
			int alpha) {
		float sw = width * scale;
		float sh = height * rotateX;
		float sbig = big * scale;
		// 画炮筒矩形，eft, top, right , bottom
		float l, t , r, b;
		l = -sw / 2;
		t = -sh / 2;
		r = l + sw;
		b = t + sh;
		// 炮台圈，宽度小于炮筒直径一定尺寸
		float cl, cr;
		// Barrel edges sit inside the body by half the difference: sw 50 and sbig 10 give cl -5,
		// cr 5, a barrel about sbig wide running from -ct up to the body top t.
		cl = l + Math.round((sw - sbig) / 2);
		cr = r - Math.round((sw - sbig) / 2);
		float ct = getLength2() * scale; //ct这个只能是缩放，不能旋转xRotateY
		// At scales of 0.5 or less only a one-pixel centre line is drawn instead of the filled and
		// outlined rectangles.
		if (scale > 0.5) {
			// 画矩形，一个填充，一个线框，这样会大一些
			pt.setStyle(Paint.Style.FILL);
			pt.setColor(color);
			pt.setAlpha(alpha);
			canvas.drawRect(l, t, r, b, pt);
			canvas.drawRect(cl, -ct, cr, t, pt);
			pt.setStrokeWidth(3);
			pt.setStyle(Paint.Style.STROKE);
			pt.setColor(frameColor);
			pt.setAlpha(alpha);
			canvas.drawRect(l, t, r, b, pt);
			canvas.drawRect(cl, -ct, cr, t, pt);
		} else {
			pt.setColor(frameColor);
			pt.setAlpha(alpha);
			pt.setStrokeWidth(1);
			canvas.drawLine((cl+cr)/2, t, (cl+cr)/2, b+sh, pt);
		}
	}
	
	// 根据夹角，计算两向量合成后的长度
	public final static double vectorComposition(double length1, double length2, double vectorAngle) {
		//余弦公式 根号(a2+b2+2abcosC)
		return Math.sqrt(length1*length1+length2*length2+2*length1*length2*Math.cos(Math.toRadians(vectorAngle)));
	}

	public void afterDraw() {
		if (coolingFrameCount > 0)
			coolingFrameCount--;
		// 炮管状态处理
		if (currentCompress > 0)
			currentCompress--;
		// Moves at most frameAngle degrees per frame toward the pending offset: remainDegree 5
		// with frameAngle 2 turns by 2, 2, then 1.
		if (!Tank.isEqual(remainDegree, 0.0)) {
			if (remainDegree > 0) {
				float ad = Math.min(frameAngle, remainDegree);
				remainDegree -= ad;
				angle += ad;
			} else {
				float ad = Math.min(frameAngle, Math.abs(remainDegree));
				remainDegree += ad;
				angle -= ad;
			}
		}
	}
 
	public void beforeDraw() {
	}

	protected float[] createCompress(float c) {
		float[] com;
		// 先压缩再反弹，形成炮管压缩反弹的立体效果
		int count = 3;
		// Builds a press-in then spring-back sequence: c 3 gives -1, -2, -3, -2, -1, 0; a zero c
		// yields a single 0 entry.
		if (!Tank.isEqual(0.0, c)) {
			// 3次压缩完毕，再3次反弹
			com = new float[2 * count];
			float per = c / count;
			for (int i = 0, j = 1; j <= count; i++, j++) {
				// 压缩
				com[i] = -per * j;
			}
			for (int i = count, j = count - 1; j >= 0; i++, j--) {
				com[i] = -per * j;
			}
		} else {
			com = new float[1];
			com[0] = 0;
		}
		return com;
	}

	public void draw(Canvas canvas, float turretX, float turretY, float scale,
			float rotateXRatio, int alpha) {
		//保持平衡
		canvas.save();
		// 移动图像的0，0点到turretX，turretY，并缩放和旋转
		canvas.translate(turretX, turretY);
		// Android rotates clockwise for positive degrees, so negating angle makes positive angles
		// turn counterclockwise, matching the minus sine used for y in fire.
		canvas.rotate(-angle, 0, 0);
		// 画炮筒
		drawLightCannon(canvas, scale, rotateXRatio, alpha);
		canvas.restore();
	}

	public boolean fire(float damage, int eneringCostEveryShot, float speed) {
		boolean fire;
		// Energy must exceed the cost strictly and the cooldown must be 0; after a shot afterDraw
		// needs max_cooling_frame_count frames (10 by default) before the next.
		if (attacker.getEnergy() > eneringCostEveryShot && coolingFrameCount == 0) {
			coolingFrameCount = max_cooling_frame_count;
			// 重设压缩动画，炮筒爆炸，喷出弹头
			// 炮弹发射, 计算公式, 根据炮管长度各弹头的起始位置,
			// 攻击者中心 + cos(angle) * length2， (y - sin(angle) * length2)
			float heading = getHeading();
			double angle = Math.toRadians(heading);
			float moveX = attacker.getX();
			// Muzzle sits length2 along the heading, with y negated for screen coordinates:
			// heading 90 puts the shot length2 above the attacker.
			float x = moveX + (float) Math.cos(angle) * length2;
			float y = attacker.getY() - (float) Math.sin(angle) * length2;
			CannonShot cannonShot = CannonShotPool.getInstance().createCannonShot(attacker, big, x, y, heading, speed, fireRange, (int) damage)
					.setColor(color, frameColor);
			CannonShotPool.getInstance().add(cannonShot);
			currentCompress = compress.length - 1;
			attacker.decreaseEnergy(eneringCostEveryShot, false);
			fire = true;
		} else {
			fire = false;
		}
		return fire;
	}
 
	/**
	 * 获取炮塔相对坦克的旋转角度，取模360
	 */
	public float getAngle() {
		// Wraps whole degrees but keeps sign and fraction: 725.5 gives 5.5, while -30.5 stays
		// -30.5.
		int ai = (int) angle;
		float ad = angle - ai;
		// 计算角度 0-360
		return ai % 360 + ad;
	}
	
	// 获取攻击者
	public IAttacker getAttacker() {
		return attacker;
	}

	public float getFireRange() {
		return fireRange;
	}

	public float getHeading() {
		return attacker.getHeading() + angle;
	}

	// 计算长度2，包含射击后的压缩动画偏移
	protected float getLength2() {
		float l2 = length2;
		// currentCompress counts down from compress.length - 1, so the index climbs from 0; with
		// the 6-entry example the offset goes -1, -2, -3, -2, -1, then 0 once the counter hits 0.
		l2 += currentCompress == 0 ? 0 : compress[compress.length
				- currentCompress - 1];
		return l2;
	}

	protected int getMaxCoolingFrame() {
		return max_cooling_frame_count;
	}

	public float getMaxPalstance() {
		return maxFrameAngle;
	}

	public float getPalstance() {
		return frameAngle;
	}

	protected int getRemainCoolingFrame() {
		return coolingFrameCount;
	}

	protected boolean isCooling() {
		return coolingFrameCount > 0;
	}

	protected void reset() {
		angle = 0;
		remainDegree = 0;
		coolingFrameCount = 0;
		currentCompress = 0;
	}
	
	public void rotate(float a) {
		// Replaces, rather than adds to, any rotation still pending; the value is relative to the
		// current angle.
		this.remainDegree = a;
	}

	public void setColor(int color,int frameColor) {
		this.color = color;
		this.frameColor = frameColor;
	}

	public void setFireRange(float range) {
		this.fireRange = range;
	}

	public void setMaxCoolingFrame(int max) {
		this.max_cooling_frame_count = max;
	}

	public void setMaxPalstance(float max) {
		this.maxFrameAngle = max;
	}

	public void setPalstance(String type, float a) {
		if ("df".equals(type)) {
			// Only the type "df" has effect; the value is clamped to 0 .. maxPalstance, so 5 with
			// a max of 2 becomes 2.
			frameAngle = Math.min(Math.max(0, a), getMaxPalstance());;
		}
	}

}
