/*
 * A fixed gun emplacement on the tank map. The constructor picks stats by type, draw renders it
 * each frame through the map's coordinate conversion, and afterDraw advances the turret and
 * regains energy while idle. onBattleMonitor drives targeting. When hit by another side it tracks
 * that attacker; otherwise it scans for enemies in sight, turns the turret toward the one needing
 * the smallest turn and fires once within one degree. Destruction fades alpha frame by frame and
 * then calls the callback.
 */
package com.sylevia.zlgc.course.tank;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.sylevia.zlgc.application.XDApplication;

import java.io.File;

public class Barbette implements IAttacker, IBattleMonitor, IDestroyAnimation {
    //行为状态
    public static final int state_idle = 0;//待机
    public static final int state_attack = 1;//攻击
    /**
     * Set by attackBy when the sender is on another side; onBattleMonitor then chases that
     * attacker instead of scanning.
     */
    public static final int state_under_attack = 2;

    /**
     * Selects the stat set in the constructor and the row of color; values other than 2 or 3 keep
     * the base stats, but color[type - 1] only works for 1 to 3.
     */
    protected int type;//类型 1 -- 3

    protected float x;//坐标, 真实坐标
    protected float y;
    protected float width;
    protected float height;

    /**
     * Half the smaller side; e.g. 60 by 40 gives 20. draw places the energy bar 40 below this
     * radius.
     */
    protected float boundRadius;//外切圆半径
    /**
     * Scan radius passed to getClipTank and, converted to pixels, the radius of the drawn sight
     * circle.
     */
    protected int sight;
    protected Turret turret;//炮台

    protected int alpha;//透明度
    /**
     * Side id: attackBy ignores senders with the same value, and scan passes it to the map.
     */
    protected int standPoint;

    protected int frameColor;//框颜色
    protected int[][] color;

    //状态行为体
    protected int state;

    /**
     * Current energy, kept between 0 and maxEnergy by decreaseEnergy and increaseEnergy.
     */
    protected int remainEnergy;
    protected int maxEnergy;

    protected int demage;//伤害
    protected int demageEnergy;

    protected int defense;//防御

    /**
     * Energy rises by 1 once energyFrameCount exceeds this, i.e. every recoverSpeed + 1 idle
     * frames.
     */
    protected int recoverSpeed;
    protected int bulletSpeed;
    protected float angleFrameSpeed;
    //连续发射间隙帧
    private int coolMaxFrame;
    private float fireRangeMeter;

    /**
     * Counts idle frames without turret cooling toward the next energy point; reset to 0 on any
     * busy frame.
     */
    private int energyFrameCount;

    protected GridTankMap tankMap;

    protected boolean destroy;
    /**
     * Fade level while being destroyed: starts at 255 and falls by 30 each drawn frame.
     */
    protected int destroyAlpha;

    //临时
    protected Tank[] sightTanks = new Tank[5];
    /**
     * Same length as sightTanks so index i holds the turn needed toward sightTanks[i].
     */
    protected float[] tankAngle = new float[sightTanks.length];
    protected IDestroyAnimationCallback callback;

    protected Paint pt;
    protected IAttacker attacker;

    public boolean drawStandpoint;

    /**
     * Reused result pair from calcMinRotateAngle: [0] is the turn angle, [1] the squared distance
     * to that target.
     */
    protected float[] output = new float[2];

    public Barbette(int type, IDestroyAnimationCallback callback, float x, float y, float width, float height) {
        this.type = type;
        this.callback = callback;

        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.boundRadius = Math.min(width, height) / 2;
        sight = 300;
        remainEnergy = 3000;
        maxEnergy = 3000;
        demage = 200;
        demageEnergy = 2;
        defense = 100;
        recoverSpeed = 1;
        bulletSpeed = 12;
        angleFrameSpeed = 2;
        coolMaxFrame = 10;
        fireRangeMeter = 800f;//米

        // Types 2 and 3 raise energy, damage, defense, bullet speed and range, but turn the turret
        // more slowly and cool down longer.
        if (type == 2) {
            remainEnergy = 4000;
            maxEnergy = 4000;
            demage = 400;
            demageEnergy = 4;
            defense = 150;
            recoverSpeed = 5;
            bulletSpeed = 15;
            angleFrameSpeed = 1.5f;
            coolMaxFrame = 20;
            fireRangeMeter = 1000f;
        } else if (type == 3) {
            remainEnergy = 5000;
            maxEnergy = 5000;
            demage = 600;
            demageEnergy = 6;
            defense = 190;
            recoverSpeed = 10;
            bulletSpeed = 18;
            angleFrameSpeed = 1f;
            coolMaxFrame = 30;
            fireRangeMeter = 1200f;
        }

        //color[0]炮身 color[1]炮塔
        alpha = 255;
        destroy = false;
        color = new int[][]{{0xFF397900, 0xFF599900}, {0xFF892323, 0xFFAA3333}, {0xFF54696A, 0xFF627A7B}};
        frameColor = 0xFFFFFFFF;
        float size = Math.min(width, height);
        turret = new Turret(this, size, size);
        // Turret colour comes from column 1 of row type - 1, and the body colour from column 0 of
        // the same row.
        turret.setColor(color[type - 1][1], frameColor);
        turret.setPalstance("df", angleFrameSpeed);
        turret.setMaxCoolingFrame(coolMaxFrame);
        turret.setFireRange(fireRangeMeter);
        pt = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public void bindMap(GridTankMap map) {
        tankMap = map;
    }


    public void beforeDraw() {
    }

    /**
     * Nothing is drawn until a map is bound. Parts are painted in order (sight circle, body,
     * turret, energy bar), so later ones cover earlier ones.
     */
    public void draw(android.graphics.Canvas canvas) {
        if (tankMap == null) return;
        alpha = 255;
        if (destroy) {
            // While destroying, each draw also advances the fade, so the fade speed follows the
            // frame rate.
            alpha = nextDestroyAlpha();
        }

        //draw sight
        float renderX = tankMap.changeToView(x, 1);
        float renderY = tankMap.changeToView(y, 2);

        drawSightCircle(canvas, renderX, renderY, alpha);
        drawBody(canvas, renderX, renderY, 1, 1, alpha);
        //draw turret
        turret.draw(canvas, renderX, renderY, 1, 1, alpha);

        // Energy bar is centred 40 units below the bound circle.
        Tank.drawEnergyBar(canvas, pt, alpha, (int) this.width, getMaxEnergy(), getEnergy(), renderX, renderY + getBoundRadius() + 40);

        //绘制阵营
        if (drawStandpoint) {
            renderX = tankMap.changeToView(x, 1);
            renderY = tankMap.changeToView(y, 2);
            pt.setTextSize(25);
            pt.setColor(Color.CYAN);
            pt.setAlpha(alpha);
            pt.setStrokeWidth(1);
            canvas.drawText("" + standPoint, renderX - 40, renderY - 25, pt);

        }

    }

    /**
     * Run once per frame after draw; the turret advances first, then energy recovery.
     */
    public void afterDraw() {
        turret.afterDraw();

        //能量恢复
        if (state == state_idle && !turret.isCooling()) {
            energyFrameCount++;
            if (energyFrameCount > recoverSpeed) {
                energyFrameCount = 0;
                increaseEnergy(1);
            }
        } else {
            energyFrameCount = 0;
        }
    }

    @Override
    public void startDestroyAnimation() {
        destroy = true;
        destroyAlpha = 255;
    }

    @Override
    public void drawDestroy(Canvas canvas) {
        // Plain draw is enough, because draw applies the fade whenever destroy is true.
        draw(canvas);
    }

    public void setDestroyAnimationCallback(IDestroyAnimationCallback callback) {
        this.callback = callback;
    }

    @Override
    public float getX() {
        return x;
    }

    @Override
    public float getY() {
        return y;
    }

    public void setXY(int x, int y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public float getHeading() {
        return 90;
    }

    @Override
    public int getEnergy() {
        return remainEnergy;
    }

    @Override
    public void decreaseEnergy(int decreaseEnergy, boolean useDefense) {
        // With defense, only the part above defense is removed: defense 100 and a hit of 250 take
        // 150, and a hit of 100 or less takes nothing. Without defense the absolute value is
        // removed. Either way energy stops at 0.
        if (useDefense) {
            if (decreaseEnergy > defense) {
                decreaseEnergy -= defense;
                remainEnergy = remainEnergy > Math.abs(decreaseEnergy) ? remainEnergy - Math.abs(decreaseEnergy) : 0;
            }
        } else {
            remainEnergy = remainEnergy > Math.abs(decreaseEnergy) ? remainEnergy - Math.abs(decreaseEnergy) : 0;
        }
    }

    @Override
    public void increaseEnergy(int increaseEnergy) {
        // The absolute value is added, then capped at maxEnergy.
        remainEnergy += Math.abs(increaseEnergy);
        remainEnergy = Math.min(maxEnergy, remainEnergy);
    }

    @Override
    public int getMaxEnergy() {
        return maxEnergy;
    }

    @Override
    public float getFrameSpeed() {
        return 0;
    }

    @Override
    public int getPoints() {
        return 0;
    }

    @Override
    public void increasePoint(int i) {

    }

    public int getRewardPoints() {
        // Reward is a fifth of max energy; e.g. 3000 gives 600.
        return maxEnergy / 5;
    }

    @Override
    public boolean canGetReward() {
        return remainEnergy > 0;
    }

    /**
     * Strict test against a box centred on x, y; points on the edge count as outside.
     */
    public boolean contain(int x, int y) {

        return x > this.x - width / 2
                && x < this.x + width / 2
                && y > this.y - height / 2
                && y < this.y + height / 2;
    }

    @Override
    public int getStandpoint() {
        return standPoint;
    }

    public void setStandpoint(int standpoint) {
        this.standPoint = standpoint;
    }

    public int getType() {
        return type;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    /**
     * Type 1 plays the boom sound and type 2 the hit sound; other types and a null sound play
     * nothing.
     */
    public void playSound(Sound sound, int type) {
        if (sound != null) {
            if (type == 1) {
                sound.play(XDApplication.courseDirectory + File.separator + "cn.makecode.codetank/audio/boom.mp3");
            } else if (type == 2) {
                sound.play(XDApplication.courseDirectory + File.separator + "cn.makecode.codetank/audio/hit1.mp3");
            }


        }
    }

    @Override
    public void onBattleMonitor() {
        //attack first
        if (state == state_under_attack) {
            //attack enemy
            float attackerX = attacker.getX();
            float attackerY = attacker.getY();
            float enemyAngle = calcEnemyAngle(x, y, attackerX, attackerY);
            // Turn still needed: enemy direction minus the turret heading in degrees.
            float angle = enemyAngle - Tank.getAngle(turret.getHeading());
            // Squared distance, because fire compares against the range squared.
            float distance = (attackerX - x) * (attackerX - x) + (attackerY - y) * (attackerY - y);
            // Fires only when within one degree, else turns by the difference. If the attacker is
            // out of range, fire returns false and the state falls back to idle, so the next call
            // scans instead.
            if (1 > Math.abs(angle)) {
                if (!fire(distance)) {
                    state = state_idle;
                }
            } else {
                rotate(angle);
            }
        } else {
            // Scan path: any tank found switches the state to attack.
            int count = scan();
            if (count > 0) {
                state = state_attack;
                calcMinRotateAngle(count, output);
                if (1 > Math.abs(output[0])) {
                    fire(output[1]);
                } else {
                    rotate(output[0]);
                }
            } else {
                // With no target the turret gets a zero turn and the state returns to idle.
                rotate(0);
                state = state_idle;
            }
        }

    }

    /**
     * The sender is always recorded, but the state changes only when it belongs to another side.
     */
    public void attackBy(IAttacker sender) {
        attacker = sender;
        if (sender.getStandpoint() != standPoint) {
            state = state_under_attack;
        }
    }

    /**
     * 计算敌军的相对角度
     */
    private float calcEnemyAngle(float x1, float y1, float x2, float y2) {
        float angle = 0;
        float dx = x2 - x1;
        float dy = y2 - y1;
        if (Tank.isEqual(0.0, (dx))) {
            if (dy > 0) {
                angle = 270;
            } else {
                angle = 90;
            }
        } else if (Tank.isEqual(0.0, (dy))) {
            if (dx > 0) {
                angle = 0;
            } else {
                angle = 180;
            }
        } else {
            //enemy tank ... and rotate
            angle = (float) (Math.atan(Math.abs(dy / dx)));
            angle = (float) Math.toDegrees(angle);

            if (dx > 0) {
                if (dy > 0) {
                    angle = 360 - angle;
                }
            } else if (dx < 0) {
                if (dy > 0) {
                    angle = 180 + angle;
                } else {
                    angle = 180 - angle;
                }
            }
        }
        return angle;
    }

    /**
     * Needs count of at least 1, since index 0 is read unconditionally. It picks the target with
     * the smallest absolute turn, keeps the earlier one on ties, and writes that turn and its
     * squared distance into outParam.
     */
    private void calcMinRotateAngle(int count, float outParam[]) {

        float attackAngle = Tank.getAngle(turret.getHeading());
        for (int i = 0; i < count; i++) {
            float dx = sightTanks[i].getX();
            float dy = sightTanks[i].getY();
            float angle = calcEnemyAngle(x, y, dx, dy);
            tankAngle[i] = angle - attackAngle;
        }
        float tempAngle = tankAngle[0];
        int index = 0;
        for (int i = 1; i < count; i++) {
            if (Math.abs(tempAngle) > Math.abs(tankAngle[i])) {
                tempAngle = tankAngle[i];
                index = i;
            }
        }
        outParam[0] = tempAngle;
        float dx = sightTanks[index].getX();
        float dy = sightTanks[index].getY();
        outParam[1] = (dx - x) * (dx - x) + (dy - y) * (dy - y);
    }

    protected void rotate(float angle) {
        turret.rotate(angle);
    }

    /**
     * @param distance 距离的平方
     * @return 是否在射程内
     */
    public boolean fire(float distance) {
        float rangeMeter = turret.getFireRange();
        if (distance > rangeMeter * rangeMeter) {
            return false;
        } else {
            boolean shoot = turret.fire(demage, demageEnergy, bulletSpeed);
            if (shoot && type != 1 && type != 2) {
            }
            return true;
        }
    }

    /**
     * Fills the full scaled rectangle with the frame colour, then an inner one inset 5 on each
     * side with the body colour, leaving a 5-wide border.
     */
    private void drawBody(android.graphics.Canvas canvas, float renderX, float renderY, float rateX, float rateY, int alpha) {
        pt.setColor(frameColor);
        pt.setAlpha(alpha);
        pt.setStyle(Paint.Style.FILL);//绘制边框
        float w = width * rateX;
        float h = height * rateY;
        canvas.drawRect(renderX - w / 2, renderY - h / 2, renderX + w / 2, renderY + h / 2, pt);

        pt.setColor(color[type - 1][0]);
        pt.setAlpha(alpha);
        canvas.drawRect(renderX - w / 2 + 5, renderY - h / 2 + 5, renderX + w / 2 - 5, renderY + h / 2 - 5, pt);
    }

    /**
     * The returned count is used as the number of valid entries in sightTanks.
     */
    protected int scan() {
        return tankMap.getClipTank(x, y, sight, sightTanks, standPoint);
    }

    /**
     * The sight circle is always drawn at alpha 100; anti-aliasing is off for this fill and
     * switched back on afterwards.
     */
    private void drawSightCircle(android.graphics.Canvas canvas, float renderX, float renderY, int alpha) {
        pt.setAntiAlias(false);
        pt.setColor(color[type - 1][0]);
        pt.setAlpha(100);
        pt.setStyle(Paint.Style.FILL);
        canvas.drawCircle(renderX, renderY, Tank.distance_meter_to_pixel(sight), pt);
        pt.setAntiAlias(true);
    }

    public float getBoundRadius() {
        return boundRadius;
    }

    /**
     * From 255 the fade gives 225, 195 and so on down to 15 over 8 calls; the 9th call reaches
     * -15, calls the callback and returns 0.
     */
    private int nextDestroyAlpha() {
        destroyAlpha -= 30;
        if (destroyAlpha <= 0) {
            if (callback != null) {
                callback.destroyAnimationEnd(this);
            }
            return 0;
        }
        return destroyAlpha;
    }

    /**
     * Radar view draws body and turret scaled at full opacity, with no sight circle or energy bar.
     */
    public void drawBarbetteInRadarView(Canvas canvas, float renderX, float renderY, float rateX, float rateY, boolean selected) {
        drawBody(canvas, renderX, renderY, rateX, rateY, 255);
        turret.draw(canvas, renderX, renderY, rateX, rateY, 255);
    }


}
