/*
 * Identity 4x4 matrix, built by the inherited setIdentity call.
 */
package com.dornetor.theatre3web.math;

public class NormalMatrix44 extends Matrix44
{
    public NormalMatrix44()
    {
        setIdentity();
    }
}
