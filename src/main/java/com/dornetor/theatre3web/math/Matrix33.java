/*
 * 3x3 float matrix for 2D affine transforms, stored as m[column][row] and starting as identity;
 * the Rotate, Scale and Translate subclasses fill in entries.
 */
package com.dornetor.theatre3web.math;

public class Matrix33
{
    /** first index significates the column and the second indicates the row */
    public float[][] m = new float[][]{{1,0,0},
                                       {0,1,0},
                                       {0,0,1}};

    public Matrix33()
    {
    }

    public Matrix33( float[][] values )
    {
        if ( values.length != 3 ||
             values[0].length != 3 )
            throw new RuntimeException( "Matrix33 dimensions naturally should be 3x3, thank you!" );
        else
            m = values;
    }

    /**
     * Treats v as (x, y, 1) and drops the third row, so column 2 adds translation; with m[2][0] =
     * 2 and m[2][1] = 3, (1, 1) maps to (3, 4).
     */
    public Vector2 multiply( Vector2 v )
    {
        Vector2 result = new Vector2(0,0);

        result.x  = (m[0][0]*v.x);
        result.x += (m[1][0]*v.y);
        result.x += (m[2][0]);

        result.y  = (m[0][1]*v.x);
        result.y += (m[1][1]*v.y);
        result.y += (m[2][1]);

        return result;
    }

    public static Matrix33 multiply( Matrix33 lhs, Matrix33 rhs )
    {
        Matrix33 result = new Matrix33();

        for( short j = 0; j < 3; j++ )
        {
            for( short i = 0; i < 3; i++ )
            {
                // Equals lhs times rhs in row-column notation, so the product applies rhs to a
                // vector first.
                result.m[j][i]  = (rhs.m[j][0]*lhs.m[0][i]);
                result.m[j][i] += (rhs.m[j][1]*lhs.m[1][i]);
                result.m[j][i] += (rhs.m[j][2]*lhs.m[2][i]);
            }
        }

        return result;
    }

}
