// Stand-in for VintageChroma's com.pavelsikun.vintagechroma.colormode.ColorMode (the library is not
// served): the channels the dialog offers.
package com.pavelsikun.vintagechroma.colormode;

public enum ColorMode {
    ARGB, RGB
}
