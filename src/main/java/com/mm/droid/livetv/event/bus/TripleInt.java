/*
 * Mutable holder of three public int values, set through the constructor.
 */
package com.mm.droid.livetv.event.bus;

public class TripleInt {

	public TripleInt(int first, int second, int third){
		this.first = first;
		this.second = second;
		this.third = third;
	}

	public int first = 0;
	public int second = 0;
	public int third = 0;
}
