/*
 * Declares an empty class with no fields or methods.
 */
package com.dornetor.trials;

public class GuideKeyState
	{
	}
