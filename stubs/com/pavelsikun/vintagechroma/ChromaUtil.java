// Stand-in for VintageChroma's com.pavelsikun.vintagechroma.ChromaUtil (the library is not served).
package com.pavelsikun.vintagechroma;

public class ChromaUtil {
    public static String getFormattedColorString(int color, boolean showAlpha) {
        return showAlpha ? String.format("#%08X", color) : String.format("#%06X", 0xFFFFFF & color);
    }
}
