/*
 * Float coordinate pair; clone returns a new point shifted by the deltas.
 */
package com.sylevia.zlgc.course;

class Point {
	float x, y;

	public Point(float x, float y) {
		this.x = x;
		this.y = y;
	}

	Point clone(float addX, float addY) {
		return new Point(x + addX, y + addY);
	}
}
