/*
 * Pair of public double coordinates, set by the constructor.
 */
package com.jaltavio.emenulib.vo;

public class Size {
	public Size(double x, double y) {
		m_x = x;
		m_y = y;
	}

	public double m_x;
	public double m_y;
}
