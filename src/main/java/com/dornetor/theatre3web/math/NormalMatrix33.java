/*
 * Identity 3x3 matrix; its diagonal is set to 1 explicitly.
 */
package com.dornetor.theatre3web.math;

public class NormalMatrix33 extends Matrix33
{
    public NormalMatrix33()
    {
        m[0][0] = 1;
        m[1][1] = 1;
        m[2][2] = 1;
    }
}
