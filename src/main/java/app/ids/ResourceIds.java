/*
 * Holds four integer resource identifiers as constants for other code to reference.
 */
package app.ids;

public final class ResourceIds {
   public static final int firstResId = 0x7f12000c;
   public static final int secondResId = 0x7f120244;
   public static final int thirdResId = 0x7f120250;
   public static final int fourthResId = 0x7f120251;
}
