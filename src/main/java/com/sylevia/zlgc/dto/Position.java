/*
 * Keeps a fixed-capacity ring of longitude/latitude pairs: append writes slot after slot and, past
 * the end, sets isFull and overwrites from slot zero.
 */
package com.sylevia.zlgc.dto;

import java.io.Serializable;

public class Position implements Serializable {

	private static final long serialVersionUID = 1L;

	public double[] lon; // 经度
	public double[] lat; // 纬度

	public Position(int length) {
		lon = new double[length];
		lat = new double[length];
	}

	private int index;
	private boolean isFull;

	public void append(double lon, double lat) {
		if (index < this.lon.length) {
			this.lon[index] = lon;
			this.lat[index] = lat;

			index++;
		} else {
			// 写满后从头覆盖
			index = 0;
			isFull = true;
			this.lon[index] = lon;
			this.lat[index] = lat;
			index++;
		}
	}

	public void clear() {
		index = 0;
		isFull = false;
	}

	/**
	 * Returns the capacity, not how many points were appended.
	 */
	public int size() {
		return lon.length;
	}

}
