/*
 * Holds one cubic Bezier segment and writes it as SVG path text relative to the point before it.
 * The constructor stores new SvgPoint objects built from the given points, along with the previous
 * point and the previous path command. toSvgString shifts every point by the canvas offset and
 * expresses each relative to the last point. It writes the curve command letter only when the
 * previous command was different, so back-to-back curves share one letter.
 */
package com.prirerio.android.sdk.signaturepad.utils;

public class RelativeCubicBezierCurve {
    public SvgPoint controlPoint1_;
    public SvgPoint controlPoint2_;
    public SvgPoint endPoint_;

    public SvgPoint mLastPoint_;
    public Character mLastSvgCommand_;

    public RelativeCubicBezierCurve(SvgPoint controlPoint1, SvgPoint controlPoint2, SvgPoint endPoint,
                                    SvgPoint lastPoint, Character lastSvgCommand) {
        controlPoint1_ = new SvgPoint(controlPoint1);
        controlPoint2_ = new SvgPoint(controlPoint2);
        endPoint_ = new SvgPoint(endPoint);

        mLastPoint_ = new SvgPoint(lastPoint);
        mLastSvgCommand_ = lastSvgCommand;
    }

    public String toSvgString(int canvasOffsetX, int canvasOffsetY) {
        SvgPoint controlPoint1 = new SvgPoint(controlPoint1_.x - canvasOffsetX, controlPoint1_.y - canvasOffsetY);
        SvgPoint controlPoint2 = new SvgPoint(controlPoint2_.x - canvasOffsetX, controlPoint2_.y - canvasOffsetY);
        SvgPoint endPoint = new SvgPoint(endPoint_.x - canvasOffsetX, endPoint_.y - canvasOffsetY);
        SvgPoint lastPoint = new SvgPoint(mLastPoint_.x - canvasOffsetX, mLastPoint_.y - canvasOffsetY);

        // All three values are measured from the same last point, as the SVG relative cubic
        // command requires, not from one another.
        String relativeControlPoint1 = controlPoint1.toRelativeCoordinates(lastPoint);
        String relativeControlPoint2 = controlPoint2.toRelativeCoordinates(lastPoint);
        String relativeEndPoint = endPoint.toRelativeCoordinates(lastPoint);

        StringBuilder builder = new StringBuilder();

        // SVG lets a repeated command drop its letter, so the letter is written only when the
        // previous command was something else.
        if (!SvgPathBuilder.SVG_RELATIVE_CUBIC_BEZIER_CURVE.equals(mLastSvgCommand_)) {
            builder.append(SvgPathBuilder.SVG_RELATIVE_CUBIC_BEZIER_CURVE)
                    .append(relativeControlPoint1);
        } else {
            // A leading minus sign already separates two numbers, so a space is added only before
            // a value that does not start with one.
            if (!relativeControlPoint1.startsWith("-")) {
                builder.append(" ");
            }

            builder.append(relativeControlPoint1);
        }

        // The same separator rule applies to the second control point and the end point.
        builder.append(relativeControlPoint2.startsWith("-") ? "" : " ").append(relativeControlPoint2);
        builder.append(relativeEndPoint.startsWith("-") ? "" : " ").append(relativeEndPoint);

        return builder.toString();
    }
}
