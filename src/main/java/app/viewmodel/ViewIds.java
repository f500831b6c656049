/*
 * Holds one integer view identifier as a constant for other code.
 */
package app.viewmodel;

public final class ViewIds {
   public static final int resId = 0x7f090405;
}
