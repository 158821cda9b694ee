/*
 * Holds a gun's firing range as one package-visible float.
 */
package com.sylevia.zlgc.course.tank;

public class Gun{
	float fireRange;
}
