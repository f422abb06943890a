/*
 * Replacement for the Base64 class of the com.mindprod.base64 library,
 * which no package registry serves. It holds only the members that the
 * project calls and hands the decoding on to java.util.Base64.
 */
package com.mindprod.base64;

public class Base64 {

    /**
     * Decodes base64 text, ignoring line breaks and other white space.
     *
     * @param s
     *      the encoded text
     * @return
     *      the decoded bytes
     */
    public byte[] decode(String s) {
        return java.util.Base64.getMimeDecoder().decode(s);
    }
}
