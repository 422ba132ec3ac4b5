/*
 * Decides whether the applet may run on the page's host by comparing the parameters domain_check1
 * to domain_check10 against MD5 hex digests. checkDomain builds two expected values with
 * composeMD5CheckString: one from the document base host and one from wildDomain, each hashed
 * after secretString. The first parameter that equals either value returns true. A parameter
 * therefore matches only if it was produced from the same secretString and the same host text.
 */
package com.dornetor.theatre3web.internet;

import com.dornetor.theatre3web.math.MD5;

import java.applet.Applet;

/**
 * Makes sure this game is only run as an applet at host domains which have given the CORRECT check parameter to the applet
 */
public class DomainChecker {

    /**
     * When true, a wild-check match prints both the wild value and the value that would match the
     * current host; the failure message prints regardless of this flag.
     */
    public static boolean verbose = true;

    // Domain name whose check value is accepted at any domain
    public static String wildDomain = "AnyDevelopmentDomain";

    // A secret string that must be included in the check to make it valid
    public static String secretString = "YOUR_SECRET_STRING";


    /**
     * Makes sure this game is only run as an applet at host domains that have correctly set the MD5 check parameter
     */
    public static boolean checkDomain(Applet applet) {

        try {

            // Only the host part of the document base is hashed, so pages on the same host match
            // the same value whatever their path or port.
            String correctCheck = composeMD5CheckString(applet.getDocumentBase().getHost());                       //There should only be one correct string for each domain etc.
            String wildCheck = composeMD5CheckString(wildDomain);                                                  //We have a wild check string, this will check anywhere, but it also prints the correct check string to join this group when used


            //Read check parameters, 10 different alternatives 
            for(int i=0; i<10; i++) {

                // Parameter names are numbered from 1, so they run domain_check1 to
                // domain_check10; missing ones come back null and are skipped, and the first match
                // returns immediately.
                String domainCheckString = applet.getParameter("domain_check" + (i+1));
                if(domainCheckString != null) {

                    if(domainCheckString.equals(correctCheck)) {
                        return true;
                    } else if(domainCheckString.equals(wildCheck)) {

                        //Print some helpful info about wildCheck usage
                        if(verbose) { System.out.println("WildCheckIs: " + wildCheck); }
                        if(verbose) { System.out.println("CorrectNormalCheckWouldBe: " + correctCheck); }

                        return true;
                    }
                }
            }

        } catch(Exception e) {
            // Any exception while reading the host or the parameters ends the search and falls
            // through to the failure message and false.
            System.out.println("Exception");
        }


        //Check failed, check domain is wrong or there is not enough parameters 
        System.out.println("Domain check failed, please provide correct check value for your domain, if you do not have it, you should not be using this game at your domain.");
        return false;
    }

    /**
     * Masking removes sign extension, so the byte 0xFF, which Java holds as -1, yields 255.
     */
    public static int unsignedByteToInt(byte b) {
        return (int) b & 0xFF;
    }

    /**
     * Composes an MD5 check string used to verify the domain of this game
     */
    private static String composeMD5CheckString(String domain) {
        // The secret comes first, so for host a.b the hashed text is secretString immediately
        // followed by a.b.
        String check = secretString + domain;

        //Put the string in to the MD5 context, then take the MD5 from this context using the digest function
        MD5 md = new MD5();
        // getBytes uses the platform default charset to turn the text into the bytes that are
        // hashed.
        md.update(check.getBytes());
        byte[] checkBytes = md.digest();

        check = ""; //Then we have byte array of the MD5 chars, make a hex string in to check (which we will compare to parameter domainCheck)
        for(int i=0; i < checkBytes.length; i++) {

            String num = Integer.toHexString(unsignedByteToInt(checkBytes[i]));
            // Pads single-digit values so each byte contributes exactly two hex characters: byte
            // 0x0A gives "a", padded to "0a", and a 16-byte MD5 digest becomes 32 characters.
            if(num.length() < 2) { num = "0" + num; }

            check += num;
        }

        return check;
    }
}
