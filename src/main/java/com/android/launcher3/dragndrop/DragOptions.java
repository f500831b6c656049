package com.android.launcher3.dragndrop;

/**
 * Options of one drag; none are set yet.
 */
public class DragOptions {
}
