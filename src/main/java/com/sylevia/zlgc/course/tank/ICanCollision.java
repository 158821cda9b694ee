/*
 * Exposes an object's collision rectangle as a float array.
 */
package com.sylevia.zlgc.course.tank;

public interface ICanCollision{
	float[] getCollisionRect();
}
