/*
 * Extends Vector2 with z and a fourth component w that defaults to 1 and is left out of length,
 * equality, dot and cross, so arithmetic acts on x, y and z. As in Vector2, instance methods
 * change this vector and static ones return a new Vector4; static arithmetic other than cross
 * builds its result with the three-argument constructor, so w comes out as 1. Helpers map between
 * 2D and a chosen 3D plane, parse comma separated text and convert to a Color or a float array.
 */
package com.dornetor.theatre3web.math;

import java.awt.Color;
import java.util.StringTokenizer;

/**
 * <p>
 * <code>Vector4</code> can be used with coordinate matrices and color matrices
 * </p>
 */
public class Vector4
    extends Vector2
{
    public float z = 0.0f;

    public float w = 1.0f;

    public Vector4()
    {
    }

    public Vector4( final float x, final float y, final float z )
    {
        this.x = x;
        this.y = y;
        this.z = z;
        this.w = 1;
    }
    
    public Vector4( final float x, final float y, final float z, final float w )
    {
        this.x = x;
        this.y = y;
        this.z = z;
        this.w = w;
    }

    public Vector4( final Vector4 copy )
    {
        this.x = copy.x;
        this.y = copy.y;
        this.z = copy.z;
        this.w = copy.w;
    }

    /**
     * Copies w too, unlike the inherited copy(Vector2), which copies only x and y.
     */
    public final void copy( final Vector4 copy )
    {
        this.x = copy.x;
        this.y = copy.y;
        this.z = copy.z;
        this.w = copy.w;
    }

    /** forms from Vector2 to 'axis' axis (0 = x, 1 = y, 2 = z) */
    public Vector4( final int axis, final Vector2 lhs )
    {
        this.x = 0;
        this.y = 0;
        this.z = 0;
        // w becomes 0 here, unlike the other constructors, and an axis other than 0, 1 or 2 leaves
        // all four components 0.
        this.w = 0;

        // For axis 0 the 2D x goes to -z, so (2, 5) becomes (0, 5, -2); getVector2 with the same
        // axis maps it back.
        if ( axis == 0 )
        {
            this.z = -lhs.x;
            this.y = lhs.y;
        }
        else if ( axis == 1 )
        {
            this.x = lhs.x;
            this.z = -lhs.y;
        }
        else if ( axis == 2 )
        {
            this.x = lhs.x;
            this.y = lhs.y;
        }
    }

    /** returns the Vector4 in form of Vector2 if other coordinate axis is extraced */
    public static Vector2 getVector2( final int axis, final Vector4 lhs )
    {
        final Vector2 flat = new Vector2( 0, 0 );

        // Reverses the axis constructor; an axis other than 0, 1 or 2 returns (0, 0).
        if ( axis == 0 )
        {
            flat.x = -lhs.z;
            flat.y = lhs.y;
        }
        else if ( axis == 1 )
        {
            flat.x = lhs.x;
            flat.y = -lhs.z;
        }
        else if ( axis == 2 )
        {
            flat.x = lhs.x;
            flat.y = lhs.y;
        }
        
        return flat;
    }

    /**
     * Uses the three-component set, so w keeps its value; isZero likewise ignores w.
     */
    public void zero()
    {
        set( 0, 0, 0 );
    }

    public boolean isZero()
    {
        if ( ( x == 0 ) && ( y == 0 ) && ( z == 0 ) )
        {
            return true;
        }

        return false;
    }

    public void set( final float x, final float y, final float z )
    {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    // === RETURN VALS ===

    public int intX()
    {
        return (int)x;
    }

    public int intY()
    {
        return (int)y;
    }

    public int intZ()
    {
        return (int)z;
    }

    // === CONDITIONALS ===

    public boolean equals( final Vector4 to )
    {
        // Compares x, y and z only; a Vector4 whose static type is Vector2 selects the inherited
        // overload, which compares x and y.
        return equals( to, 0.0f );
    }

    public boolean equals( final Vector4 to, final float maxDif )
    {
        // Same rule as Vector2: only a strictly greater difference fails.
        if ( Math.abs( x - to.x ) > maxDif )
        {
            return false;
        }
        else if ( Math.abs( y - to.y ) > maxDif )
        {
            return false;
        }
        else if ( Math.abs( z - to.z ) > maxDif )
        {
            return false;
        }
        
        return true;
    }

    //
    // === SPATIAL TRANSFORMATIONS ===
    //

    // Length
    public final float length()
    {
        // w is left out, so (3, 0, 4, 1) has length 5 and normalizes to (0.6, 0, 0.8).
        return (float)Math.sqrt( x * x + y * y + z * z );
    }

    // Normalize
    public void normalize()
    {
        divide( length() );
    }

    public static Vector4 normalize( final Vector4 v )
    {
        return divide( v, v.length() );
    }

    // Negative
    public void negative()
    {
        x = -x;
        y = -y;
        z = -z;
    }

    public static Vector4 negative( final Vector4 v )
    {
        return new Vector4( -v.x, -v.y, -v.z );
    }

    // Divide
    public void divide( float d )
    {
        // A zero divisor becomes 0.0000001 so a zero vector stays zero after normalize; w is never
        // divided.
        if ( d == 0.0f )
        {
            d = 0.0000001f;
        }

        x /= d;
        y /= d;
        z /= d;
    }

    public static Vector4 divide( final Vector4 v, float d )
    {
        if ( d == 0.0f )
        {
            d = 0.0000001f;
        }

        return new Vector4( v.x / d, v.y / d, v.z / d );
    }

    // Multiplication
    public void multiply( final float m )
    {
        x *= m;
        y *= m;
        z *= m;
    }

    public static Vector4 multiply( final Vector4 v, final float m )
    {
        return new Vector4( v.x * m, v.y * m, v.z * m );
    }

    // Coordinate-By-Coordinate Multiplication
    public void multiplyCoordinateByCoordinate( final Vector4 m )
    {
        // Scales component by component, so (1, 2, 3) with (2, 2, 0) gives (2, 4, 0); w is
        // untouched.
        x *= m.x;
        y *= m.y;
        z *= m.z;
    }

    public static Vector4 multiplyCoordinateByCoordinate( final Vector4 v, final Vector4 m )
    {
        return new Vector4( v.x * m.x, v.y * m.y, v.z * m.z );
    }

    // Addition
    public void add( final Vector4 rhs )
    {
        x += rhs.x;
        y += rhs.y;
        z += rhs.z;
    }

    public static Vector4 add( final Vector4 lhs, final Vector4 rhs )
    {
        return new Vector4( lhs.x + rhs.x, lhs.y + rhs.y, lhs.z + rhs.z );
    }

    // Substraction
    public final void substract( final Vector4 rhs )
    {
        x -= rhs.x;
        y -= rhs.y;
        z -= rhs.z;
    }

    public static Vector4 substract( final Vector4 lhs, final Vector4 rhs )
    {
        return new Vector4( lhs.x - rhs.x, lhs.y - rhs.y, lhs.z - rhs.z );
    }

    // Distance
    public final float distTo( final Vector4 v2 )
    {
        // Distance over x, y and z, computed without a temporary vector.
        final float ax = x - v2.x;
        final float ay = y - v2.y;
        final float az = z - v2.z;

        return (float)Math.sqrt( ax * ax + ay * ay + az * az );
    }

    //
    // === DOT ===
    //

    public final static float dot( final Vector4 va, final Vector4 vb )
    {
        return va.x * vb.x + va.y * vb.y + va.z * vb.z;
    }

    //
    // === CROSS ===
    //

    // this such that cross = this.y*r.z - this.z*r.y, ..
    public void cross( final Vector4 rhs )
    {
        // Results go to temporaries because each formula still reads the old x, y and z; (1, 0, 0)
        // crossed with (0, 1, 0) gives (0, 0, 1), and w is kept.
        final float nx = y * rhs.z - z * rhs.y;
        final float ny = -( x * rhs.z - z * rhs.x );
        final float nz = x * rhs.y - y * rhs.x;
        x = nx;
        y = ny;
        z = nz;
    }

    public static Vector4 cross( final Vector4 lhs, final Vector4 rhs )
    {
        // Works on a copy of lhs, so neither argument changes and the result keeps lhs's w.
        Vector4 copy;
        copy = new Vector4( lhs );
        copy.cross( rhs );
        return copy;
    }

    public static void cross( final Vector4 lhs, final Vector4 rhs, final Vector4 target )
    {
        // target may be lhs, but if it is rhs this copy overwrites rhs before the product, giving
        // zero.
        target.copy( lhs );
        target.cross( rhs );
    }

    public static Vector4 interpolate( final Vector4 lhs, final Vector4 rhs, final float time )
    {
        // Blends like Vector2.interpolate; the result's w is 1.
        return new Vector4( ( 1 - time ) * lhs.x + time * rhs.x,
                ( 1 - time ) * lhs.y + time * rhs.y,
                ( 1 - time ) * lhs.z + time * rhs.z );
    }

    public String toString()
    {
        return "x: " + x + "  y: " + y + "  z: " + z + " w: " + w;
    }

    /** returns a point read from a comma separated string of coordinates */
    public static Vector4 readVector4( final String from )
    {
        Vector4 ret = new Vector4();

        try
        {
            StringTokenizer t = new StringTokenizer( from, "," );

            // Tokens fill x, y, z and w in order and missing ones keep 0, 0, 0 and 1, so "1,2"
            // reads as (1, 2, 0, 1); on a parse failure the values read so far are returned.
            if ( t.hasMoreElements() )
            {
                String s  = t.nextToken();
                ret.x = Float.parseFloat( s );
            }
            if ( t.hasMoreElements() )
            {
                String s  = t.nextToken();
                ret.y = Float.parseFloat( s );
            }
            if ( t.hasMoreElements() )
            {
                String s  = t.nextToken();
                ret.z = Float.parseFloat( s );
            }
            if ( t.hasMoreElements() )
            {
                String s  = t.nextToken();
                ret.w = Float.parseFloat( s );
            }
        }
        catch ( final Exception e )
        {
            System.out.println( "Unable to parse Vector4 from string " + from );
        }

        return ret;
    }

    public Color getAsColor()
    {
        // AWT float Color constructors need components from 0 to 1 and throw
        // IllegalArgumentException otherwise; w is used as alpha unless it is exactly 1.
        if ( this.w == 1 )
        {
            return new Color( x, y, z );
        }

        return new Color( x, y, z, w );
    }

    public void get( float[] to )
    {
        // to needs at least four elements, filled in x, y, z, w order.
        to[ 0 ] = x;
        to[ 1 ] = y;
        to[ 2 ] = z;
        to[ 3 ] = w;
    }

    public void get( float[] to, float mult )
    {
        // Every component, w included, is multiplied by mult.
        to[ 0 ] = x * mult;
        to[ 1 ] = y * mult;
        to[ 2 ] = z * mult;
        to[ 3 ] = w * mult;
    }
}
