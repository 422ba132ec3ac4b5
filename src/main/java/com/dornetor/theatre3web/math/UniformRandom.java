/*
 * Hands out the given floats in a repeating cycle.
 */
package com.dornetor.theatre3web.math;

public class UniformRandom
{
    public float[] elements = null;
    private int index = 0;

    public UniformRandom( float[] elements )
    {
        this.elements = elements;
    }

    public float getNext()
    {
        // Advancing before reading makes the first call return elements[1], or elements[0] for a
        // one-element array.
        index++;

        if ( index >= elements.length )
            index = 0;

        return elements[ index ];
    }
}
