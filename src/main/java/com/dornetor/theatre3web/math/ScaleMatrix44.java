/*
 * Scales three axes through the inherited setScale on an identity matrix.
 */
package com.dornetor.theatre3web.math;

public class ScaleMatrix44 extends NormalMatrix44
{
    public ScaleMatrix44( float deltaScaleX, float deltaScaleY, float deltaScaleZ )
    {
        setScale( deltaScaleX, deltaScaleY, deltaScaleZ );
    }
}
