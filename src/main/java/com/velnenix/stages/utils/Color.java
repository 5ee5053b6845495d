package com.velnenix.stages.utils;

/**
 * An RGB colour with components from 0 to 1.
 */
public class Color {
	public float r;
	public float g;
	public float b;

	/**
	 * Values are stored as given; nothing keeps them within 0 to 1.
	 */
	public Color(float r, float g, float b) {
		this.r = r;
		this.g = g;
		this.b = b;
	}
}
