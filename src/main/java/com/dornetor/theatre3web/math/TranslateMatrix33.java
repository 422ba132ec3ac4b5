/*
 * Moves points by an offset stored in column 2, which Matrix33.multiply adds to x and y.
 */
package com.dornetor.theatre3web.math;

public class TranslateMatrix33 extends NormalMatrix33
{
    public TranslateMatrix33( float deltaX, float deltaY )
    {
        m[2][0] = deltaX;
        m[2][1] = deltaY;
    }

    public TranslateMatrix33( Vector2 delta )
    {
        m[2][0] = delta.x;
        m[2][1] = delta.y;
    }
}
