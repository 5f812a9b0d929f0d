// Stand-in for the mediation host's NativeYuansUtil (the host program is not rebuilt here).
package com.vimedia.ad.util;

public class NativeYuansUtil {
    /** The width, in px, that the host gives element ads. */
    public static int getYuansWidth() {
        return 600;
    }
}
