// Stand-in for VintageChroma's com.pavelsikun.vintagechroma.OnColorSelectedListener (the library is
// not served).
package com.pavelsikun.vintagechroma;

public interface OnColorSelectedListener {
    void onColorSelected(int color);
}
