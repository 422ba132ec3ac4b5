/*
 * Translation on an identity 4x4 matrix; one constructor writes column 3 directly, the other uses
 * setPosition.
 */
package com.dornetor.theatre3web.math;

public class TranslateMatrix44 extends NormalMatrix44
{
    public TranslateMatrix44( float deltaX, float deltaY, float deltaZ )
    {
        m[3][0] = deltaX;
        m[3][1] = deltaY;
        m[3][2] = deltaZ;
    }
    
    public TranslateMatrix44( Vector4 delta )
    {
        setPosition( delta );
    }
}
