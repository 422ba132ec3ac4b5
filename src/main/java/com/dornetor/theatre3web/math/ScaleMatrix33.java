/*
 * Scales x and y along the diagonal; other entries stay identity.
 */
package com.dornetor.theatre3web.math;

public class ScaleMatrix33 extends NormalMatrix33
{
    public ScaleMatrix33( float deltaScaleX, float deltaScaleY )
    {
        m[0][0] = deltaScaleX;
        m[1][1] = deltaScaleY;
    }
}
