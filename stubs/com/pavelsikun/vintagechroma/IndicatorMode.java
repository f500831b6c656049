// Stand-in for VintageChroma's com.pavelsikun.vintagechroma.IndicatorMode (the library is not
// served): how the dialog writes the colour it shows.
package com.pavelsikun.vintagechroma;

public enum IndicatorMode {
    HEX, DECIMAL
}
