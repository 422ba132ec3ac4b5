/*
 * Mutable 2D float vector: instance methods such as add, divide or cross change this vector in
 * place, while static overloads of the same name leave their arguments alone and return a new
 * Vector2.
 */
package com.dornetor.theatre3web.math;

import java.awt.Dimension;
import java.util.StringTokenizer;

/** 2D vector for scientific math operations */
public class Vector2
{
    public float x = 0;

    public float y = 0;

    public Vector2()
    {
    }

    public Vector2( final float x, final float y )
    {
        this.x = x;
        this.y = y;
    }

    /** construct from width and height */
    public Vector2( final Dimension coords )
    {
        this.x = coords.width;
        this.y = coords.height;
    }

    public Vector2( final Vector2 copy )
    {
        this.x = copy.x;
        this.y = copy.y;
    }

    public void copy( final Vector2 copy )
    {
        this.x = copy.x;
        this.y = copy.y;
    }

    public void set( final float x, final float y )
    {
        this.x = x;
        this.y = y;
    }

    public void zero()
    {
        set( 0, 0 );
    }

    public void clampMin( final Vector2 to )
    {
        clampMin( to.x, to.y );
    }

    /**
     * Raises each component below its floor independently; (-1, 5) clamped to (0, 0) becomes (0,
     * 5).
     */
    public void clampMin( final float x, final float y )
    {
        if ( this.x < x )
        {
            this.x = x;
        }

        if ( this.y < y )
        {
            this.y = y;
        }
    }

    public void clampMax( final Vector2 to )
    {
        clampMax( to.x, to.y );
    }

    public void clampMax( final float x, final float y )
    {
        if ( this.x > x )
        {
            this.x = x;
        }

        if ( this.y > y )
        {
            this.y = y;
        }
    }

    /**
     * The cast truncates toward zero: 2.9 gives 2, -2.9 gives -2.
     */
    public int intX()
    {
        return (int)x;
    }

    public int intY()
    {
        return (int)y;
    }

    /**
     * Overloads rather than overrides Object.equals, so collections do not use it.
     */
    public boolean equals( final Vector2 to )
    {
        return equals( to, 0.0f );
    }

    public boolean equals( final Vector2 to, final float maxDif )
    {
        // Only a strictly greater difference fails, so a difference equal to maxDif passes, and a
        // NaN difference never fails.
        if ( Math.abs( x - to.x ) > maxDif )
        {
            return false;
        }
        if ( Math.abs( y - to.y ) > maxDif )
        {
            return false;
        }
        return true;
    }

    public float length()
    {
        return (float)Math.sqrt( x * x + y * y );
    }

    public void normalize()
    {
        // A zero vector stays zero, because divide turns 0 into a tiny divisor and 0 divided by it
        // is 0.
        divide( length() );
    }

    public static Vector2 normalize( final Vector2 v )
    {
        return divide( v, v.length() );
    }

    public void negative()
    {
        x = -x;
        y = -y;
    }

    public static Vector2 negative( final Vector2 v )
    {
        return new Vector2( -v.x, -v.y );
    }

    public void divide( float d )
    {
        // A zero divisor becomes 0.0000001 so results stay finite; non-zero components then grow
        // large, (1, 0) giving about (10000000, 0).
        if ( d == 0 )
        {
            d = 0.0000001f;
        }
        x /= d;
        y /= d;

    }

    public static Vector2 divide( final Vector2 v, float d )
    {
        if ( d == 0 )
        {
            d = 0.0000001f;
        }
        return new Vector2( v.x / d, v.y / d );
    }

    public void multiply( float m )
    {
        x *= m;
        y *= m;
    }

    public static Vector2 multiply( final Vector2 v, final float m )
    {
        return new Vector2( v.x * m, v.y * m );
    }

    public void add( final Vector2 rhs )
    {
        x += rhs.x;
        y += rhs.y;
    }

    public static Vector2 add( final Vector2 lhs, final Vector2 rhs )
    {
        return new Vector2( lhs.x + rhs.x, lhs.y + rhs.y );
    }

    public void substract( final Vector2 rhs )
    {
        x -= rhs.x;
        y -= rhs.y;
    }

    public static Vector2 substract( final Vector2 lhs, final Vector2 rhs )
    {
        return new Vector2( lhs.x - rhs.x, lhs.y - rhs.y );
    }

    public static float dot( final Vector2 va, final Vector2 vb )
    {
        return va.x * vb.x + va.y * vb.y;
    }

    public void cross()
    {
        // Quarter turn counter-clockwise, (x, y) to (-y, x); y is saved because it is overwritten
        // before x is set, so (1, 0) becomes (0, 1).
        float exY = y;
        y = x;
        x = -exY;
    }

    public static Vector2 cross( final Vector2 lhs )
    {
        return new Vector2( -lhs.y, lhs.x );
    }

    public static float angle( final Vector2 va, final Vector2 vb )
    {
        // Polar angle of va minus that of vb in radians, not wrapped, so between -2π and 2π; (0,
        // 1) against (1, 0) gives π/2.
        return (float)( Math.atan2( va.y, va.x ) - Math.atan2( vb.y, vb.x ) );
    }

    public static Vector2 interpolate( final Vector2 lhs, final Vector2 rhs, final float time )
    {
        // time 0 gives lhs and 1 gives rhs; time is not clamped, so other values extrapolate.
        return new Vector2( ( 1 - time ) * lhs.x + time * rhs.x,
                ( 1 - time ) * lhs.y + time * rhs.y );
    }

    public String toString()
    {
        return "X: " + x + "  Y: " + y;
    }

    public static Vector2 read( final String from )
    {
        final Vector2 ret = new Vector2();

        try
        {
            // StringTokenizer skips empty tokens, so "3,,4" reads as (3, 4); a missing second
            // number leaves y at 0.
            final StringTokenizer t = new StringTokenizer( from, "," );

            if ( t.hasMoreElements() )
            {
                final String s = t.nextToken();
                ret.x = Float.parseFloat( s );
            }
            if ( t.hasMoreElements() )
            {
                final String s = t.nextToken();
                ret.y = Float.parseFloat( s );
            }
        } catch ( final Exception e )
        {
            // On bad numbers or null input the components parsed so far are returned, so "3,abc"
            // gives (3, 0).
            System.out.println( "Unable to parse Vector2 from string " + from );
        }

        return ret;
    }
}
