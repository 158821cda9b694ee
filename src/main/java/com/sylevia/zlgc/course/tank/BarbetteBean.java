/*
 * Plain data copy of a barbette's type, side, position and size, with converters both ways so a
 * layout can be stored and rebuilt.
 */
package com.sylevia.zlgc.course.tank;

public class BarbetteBean {
    public int type;
    public int standPoint;
    public float x;
    public float y;
    public float width;
    public float height;

    public static BarbetteBean createBarbetteBean(Barbette barbette) {
        BarbetteBean bean = new BarbetteBean();
        bean.type = barbette.getType();
        bean.standPoint = barbette.getStandpoint();
        bean.x = barbette.getX();
        bean.y = barbette.getY();
        bean.width = barbette.getWidth();
        bean.height = barbette.getHeight();
        return bean;
    }

    /**
     * Rebuilds through the normal constructor, so energy and stats reset to the type's defaults.
     * Only the side is restored beyond type and geometry.
     */
    public static Barbette createBarbette(BarbetteBean bean, IDestroyAnimation.IDestroyAnimationCallback callback) {
        Barbette b = new Barbette(bean.type, callback, bean.x, bean.y, bean.width, bean.height);
        b.setStandpoint(bean.standPoint);
        return b;
    }

}
