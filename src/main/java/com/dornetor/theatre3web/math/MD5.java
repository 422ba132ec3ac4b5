/*
 * MD5 context as the hiscore and domain check code uses it: bytes are fed with update and the
 * 16-byte digest is taken with digest, which also resets the context. The hashing itself is the
 * JDK's MessageDigest.
 */
package com.dornetor.theatre3web.math;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5
{
    private final MessageDigest md;

    public MD5()
    {
        try
        {
            md = MessageDigest.getInstance( "MD5" );
        }
        catch ( NoSuchAlgorithmException e )
        {
            throw new RuntimeException( e );
        }
    }

    public void update( byte[] input )
    {
        md.update( input );
    }

    public byte[] digest()
    {
        return md.digest();
    }
}
