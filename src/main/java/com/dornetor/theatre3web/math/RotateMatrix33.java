/*
 * Counter-clockwise 2D rotation by an angle in radians; at π/2 it maps (1, 0) to about (0, 1)
 * through Matrix33.multiply.
 */
package com.dornetor.theatre3web.math;

public class RotateMatrix33 extends NormalMatrix33
{
    public RotateMatrix33( float deltaAsRadians )
    {
        float c = (float)Math.cos( deltaAsRadians );
        float s = (float)Math.sin( deltaAsRadians );

        m[0][0] = c;
        m[0][1] = s;

        m[1][0] = -s;
        m[1][1] = c;
    }
}
