/*
 * Control surface a tank exposes to scripted code: absolute heading, caterpillar speed and state,
 * cannon rotation and firing, radar, energy and data exchange. The constant groups share one
 * encoding, with -1 for left or back, 0 for stop, middle or body, and 1 for right or forward.
 * Headings are absolute degrees, with east at 0, north at 90, west at 180 and south at 270.
 * Rotation methods return an int result to the caller.
 */
package com.sylevia.zlgc.course.tank;

import java.util.List;

public interface ICodeTank {
    int heading_east = 0;
    int heading_north = 90;
    int heading_west = 180;
    int heading_south = 270;

    int move_back = -1;
    int move_forward = 1;
    int move_stop = 0;

    int turn_left = -1;
    int turn_right = 1;
    int turn_stop = 0;

    int cannon_left = -1;
    int cannon_right = 1;
    int cannon_mid = 0;

    int tank_body = 0;
    int tank_cater_left = -1;
    int tank_cater_right = 1;

    //获得自己的id
    int getId();

    //获得视野模式
    int getViewMode();

    //设置坦克的方向为绝对角度，0,90,180,270
    void setTankHeading(float heading);

    //manual: true, 获取手动控制方向
    //manual: false, 获取自动控制方向
    float getTankHeading(boolean manual);

    //履带状态
    int getCaterState(int tank_cater);

    //最大速度
    float getCaterSpeedMax(int tank_cater);

    //当前速度
    float getCaterSpeed(int tank_cater, int time);

    //设置履带速度
    void setCaterSpeed(int tank_cater, float speedCoeff, int speedOpt);

    void setCaterState(int tank_cater, int direction);

    //设置炮台角速度， radius/second
    int setCannonPalstance(String optTag,float palstance);

    void assignEnergy(int degree, int maxValue);

    //旋转炮台，可旋转的角度，该旋转顺时针为正
    int cannonRotate(float radius);

    //通过改变炮台的加速度旋转炮台
    void rotateGun(int direction);

    float getCannonAngle();

    void fireGun();

    void openRadar();

    void closeRadar();

    //旋转坦克，0,90,180,270
    int tankRotateToHeading(float heading);

    int getTankType();

    void showLog(boolean show);

    String cannonFire();

    int fillData(String tag, String value, List<String> variableValues);
}
