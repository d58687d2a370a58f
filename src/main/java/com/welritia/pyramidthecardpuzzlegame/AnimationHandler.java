/*
 * Precomputes straight-line paths between two points into the shared x and y arrays, starting at
 * the start point and advancing in equal steps. The constructor fills 50 points, reverb 25 and
 * reverbforUp 15, and each overwrites only its own leading entries.
 */
package com.welritia.pyramidthecardpuzzlegame;

public class AnimationHandler 
{
	float x[] = new float[50];
	float y[] = new float[50];
	int index = 0;
	float sx;
	float sy;
	int steps = 0;
	float error2;
	
	//constructor declaration
	AnimationHandler(float x1, float y1, float x2, float y2)
	{
		sx = x2 - x1;
		sy = y2 - y1;
		// Dividing by 50 gives the step size. For example, from x=0 to x=100 each step is 2, so
		// x[49] is 98 and the end point itself is never stored.
		sx /= 50;
		sy /= 50;
		
		x[0] = x1;
		y[0] = y1;
		
		for (int i = 1; i < 50; i++) 
		{
			x[i] = x[i-1] + sx;
			y[i] = y[i-1] + sy;
			
         
		}
	}
	
	public void reverb(float x1, float y1, float x2, float y2)
	{
		sx = x2 - x1;
		sy = y2 - y1;
		sx /= 25;
		sy /= 25;
		
		x[0] = x1;
		y[0] = y1;
		
		for (int i = 1; i < 25; i++) 
		{
			x[i] = x[i-1] + sx;
			y[i] = y[i-1] + sy;
			System.out.println("x..... " + x[i]);
			System.out.println("y..... " + y[i]);
			// Preference.move is cleared while the final point of the 25-step path is being
			// computed, not when any drawing of it finishes.
			if(i == 24)
			{	
				Preference.move = 0;
			}
			
		}
	}
	public void reverbforUp(float x1, float y1, float x2, float y2)
	{
		sx = x2 - x1;
		sy = y2 - y1;
		sx /= 15;
		sy /= 15;
		
		x[0] = x1;
		y[0] = y1;
		
		for (int i = 1; i < 15; i++) 
		{
			x[i] = x[i-1] + sx;
			y[i] = y[i-1] + sy;
			
         
		}
	}
	
}
