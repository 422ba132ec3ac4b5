/*
 * Holds one checkpoint's ground x position, set by its constructor.
 */
package com.dornetor.trials;

/**
Implements a checkpoint at a place in ground x axis.
*/
public class CheckPoint
{

	int place = 0;
	
	
  public CheckPoint( int place )
  {
  	this.place = place;
  }
  
  

}
