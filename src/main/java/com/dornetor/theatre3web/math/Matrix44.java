/*
 * 4x4 float matrix for 3D affine transforms, stored as m[column][row] like Matrix33 and starting
 * as identity; the Normal, Rotate, Scale and Translate subclasses fill in entries through the
 * setters here.
 */
package com.dornetor.theatre3web.math;

public class Matrix44
{
    /** first index significates the column and the second indicates the row */
    public float[][] m = new float[][]{{1,0,0,0},
                                       {0,1,0,0},
                                       {0,0,1,0},
                                       {0,0,0,1}};

    public Matrix44()
    {
    }

    public void setIdentity()
    {
        for( int j = 0; j < 4; j++ )
            for( int i = 0; i < 4; i++ )
                m[j][i] = ( i == j ) ? 1 : 0;
    }

    /** column 3 holds the translation */
    public void setPosition( Vector4 v )
    {
        m[3][0] = v.x;
        m[3][1] = v.y;
        m[3][2] = v.z;
    }

    /** counter-clockwise about x, so y turns towards z */
    public void setXAxisRotation( float deltaAsRadians )
    {
        float c = (float)Math.cos( deltaAsRadians );
        float s = (float)Math.sin( deltaAsRadians );
        m[1][1] = c;
        m[1][2] = s;
        m[2][1] = -s;
        m[2][2] = c;
    }

    /** counter-clockwise about y, so z turns towards x */
    public void setYAxisRotation( float deltaAsRadians )
    {
        float c = (float)Math.cos( deltaAsRadians );
        float s = (float)Math.sin( deltaAsRadians );
        m[2][2] = c;
        m[2][0] = s;
        m[0][2] = -s;
        m[0][0] = c;
    }

    /** counter-clockwise about z, so x turns towards y, as RotateMatrix33 does in 2D */
    public void setZAxisRotation( float deltaAsRadians )
    {
        float c = (float)Math.cos( deltaAsRadians );
        float s = (float)Math.sin( deltaAsRadians );
        m[0][0] = c;
        m[0][1] = s;
        m[1][0] = -s;
        m[1][1] = c;
    }

    /**
     * Turns the object's y axis to up and its x axis to right; z is their cross product, so the
     * two need not be unit length but should not be parallel.
     */
    public void setRotation( Vector4 up, Vector4 right )
    {
        setRotation( Vector4.cross( right, up ), up, right );
    }

    /** Turns the object's z axis to dir, y axis to up and x axis to right, each normalized. */
    public void setRotation( Vector4 dir, Vector4 up, Vector4 right )
    {
        setColumn( 0, Vector4.normalize( right ) );
        setColumn( 1, Vector4.normalize( up ) );
        setColumn( 2, Vector4.normalize( dir ) );
    }

    private void setColumn( int column, Vector4 v )
    {
        m[column][0] = v.x;
        m[column][1] = v.y;
        m[column][2] = v.z;
    }

    public void setScale( float scaleX, float scaleY, float scaleZ )
    {
        m[0][0] = scaleX;
        m[1][1] = scaleY;
        m[2][2] = scaleZ;
    }

    /** Transforms v including its w, so w = 1 takes the translation and w = 0 does not. */
    public Vector4 multiply( Vector4 v )
    {
        Vector4 result = new Vector4( 0, 0, 0, 0 );
        result.x = m[0][0]*v.x + m[1][0]*v.y + m[2][0]*v.z + m[3][0]*v.w;
        result.y = m[0][1]*v.x + m[1][1]*v.y + m[2][1]*v.z + m[3][1]*v.w;
        result.z = m[0][2]*v.x + m[1][2]*v.y + m[2][2]*v.z + m[3][2]*v.w;
        result.w = m[0][3]*v.x + m[1][3]*v.y + m[2][3]*v.z + m[3][3]*v.w;
        return result;
    }

    /** lhs times rhs, so the product applies rhs to a vector first */
    public static Matrix44 multiply( Matrix44 lhs, Matrix44 rhs )
    {
        Matrix44 result = new Matrix44();

        for( short j = 0; j < 4; j++ )
        {
            for( short i = 0; i < 4; i++ )
            {
                result.m[j][i]  = (rhs.m[j][0]*lhs.m[0][i]);
                result.m[j][i] += (rhs.m[j][1]*lhs.m[1][i]);
                result.m[j][i] += (rhs.m[j][2]*lhs.m[2][i]);
                result.m[j][i] += (rhs.m[j][3]*lhs.m[3][i]);
            }
        }

        return result;
    }
}
