/*
 * 4x4 rotation built on an identity matrix, either about one axis or from direction vectors copied
 * and passed to the inherited setRotation.
 */
package com.dornetor.theatre3web.math;

public class RotateMatrix44 extends NormalMatrix44
{
    /** axis: 0 = x, 1 = y, 2 = z */
    public RotateMatrix44( int axis, float deltaAsRadians )
    {
        // An axis other than 0, 1 or 2 leaves the identity.
        if ( axis == 0 )
            setXAxisRotation( deltaAsRadians );
        else if ( axis == 1 )
            setYAxisRotation( deltaAsRadians );
        else if ( axis == 2 )
            setZAxisRotation( deltaAsRadians );
    }

    public RotateMatrix44( Vector4 up, Vector4 right )
    {
        setRotation( new Vector4( up ), new Vector4( right ) );
    }

    public RotateMatrix44( Vector4 dir, Vector4 up, Vector4 right )
    {
        setRotation( new Vector4( dir ), new Vector4( up ), new Vector4( right ));
    }
}
