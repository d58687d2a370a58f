/*
 * Holds a grid of up to 6 by 10 int values, with matching x and y coordinates and the row and
 * element counts.
 */
package com.welritia.pyramidthecardpuzzlegame;

public class Pattern{
	public int data[][] = new int[6][10];
	public float x[][] = new float[6][10];
	public float y[][] = new float[6][10];
	public int elements;
	public int raws;

	Pattern(int raws, int elements){
		this.raws = raws;
		this.elements = elements;
	}
}
