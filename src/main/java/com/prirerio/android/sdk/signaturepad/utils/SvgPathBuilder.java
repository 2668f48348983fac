/*
 * Holds the SVG letter marking a curve that continues its stroke.
 */
package com.prirerio.android.sdk.signaturepad.utils;

public class SvgPathBuilder {
    public static final Character SVG_RELATIVE_CUBIC_BEZIER_CURVE = 'c';
}
