package com.dornetor.theatre3web.math.interpolator;

/**
 * Interpolator is a class that is used for calculating values between 
 * specific points.
 *
 */
public abstract class Interpolator {
}
