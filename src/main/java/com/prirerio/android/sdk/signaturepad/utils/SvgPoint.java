/*
 * Immutable point; toRelativeCoordinates writes it as an offset from a reference, e.g. (15,20)
 * against (10,25) gives "5,-5".
 */
package com.prirerio.android.sdk.signaturepad.utils;

/**
 * A point of a signature stroke in whole pixels.
 */
public class SvgPoint {
    public final int x;
    public final int y;

    public SvgPoint(SvgPoint other) {
        this(other.x, other.y);
    }

    public SvgPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public String toRelativeCoordinates(SvgPoint reference) {
        return (x - reference.x) + "," + (y - reference.y);
    }
}
