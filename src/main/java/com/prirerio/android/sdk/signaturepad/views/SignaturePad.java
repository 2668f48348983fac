/*
 * Records each touch gesture as a stroke of rounded pixel points, then turns all strokes into
 * Catmull-Rom cubic curves through curves(). onDraw paints those curves on screen.
 * getTrimmedSignatureSvg writes the same curves as one SVG path shifted into their bounding box.
 * Curves are rebuilt from mStrokes on every call, so those points are the only state; the listener
 * hears of stroke start, finger lift and clear.
 */
package com.prirerio.android.sdk.signaturepad.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.prirerio.android.sdk.signaturepad.utils.RelativeCubicBezierCurve;
import com.prirerio.android.sdk.signaturepad.utils.SvgPathBuilder;
import com.prirerio.android.sdk.signaturepad.utils.SvgPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Draws the user's strokes as smooth curves through the touched points, and hands them out as SVG.
 */
public class SignaturePad extends View {
    /**
     * One list per gesture, points in view coordinates; the last list is the stroke being drawn.
     */
    private final List<List<SvgPoint>> mStrokes = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnSignedListener mOnSignedListener;

    public SignaturePad(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.BLACK);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        // Three density-independent pixels, e.g. 6 px at density 2; the SVG margin is half of this
        // rounded up, here 3.
        mPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setOnSignedListener(OnSignedListener listener) {
        mOnSignedListener = listener;
    }

    public boolean isEmpty() {
        return mStrokes.isEmpty();
    }

    public void clear() {
        mStrokes.clear();
        invalidate();
        if (mOnSignedListener != null) {
            mOnSignedListener.onClear();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mStrokes.add(new ArrayList<SvgPoint>());
            if (mOnSignedListener != null) {
                mOnSignedListener.onStartSigning();
            }
        } else if (action != MotionEvent.ACTION_MOVE && action != MotionEvent.ACTION_UP) {
            // Cancel and extra-pointer actions are declined and add no point.
            return false;
        }
        // MOVE and UP extend the newest stroke, the one the last DOWN opened.
        List<SvgPoint> stroke = mStrokes.get(mStrokes.size() - 1);
        // Samples batched since the previous event come first, so every point is kept in time
        // order.
        for (int i = 0; i < event.getHistorySize(); i++) {
            stroke.add(new SvgPoint(Math.round(event.getHistoricalX(i)), Math.round(event.getHistoricalY(i))));
        }
        // Only the first pointer is tracked, rounded to whole pixels.
        stroke.add(new SvgPoint(Math.round(event.getX()), Math.round(event.getY())));
        if (action == MotionEvent.ACTION_UP && mOnSignedListener != null) {
            mOnSignedListener.onSigned();
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path path = new Path();
        for (RelativeCubicBezierCurve curve : curves()) {
            // Each stroke's first curve is marked 'M', so the pen jumps to its start instead of
            // joining the previous stroke.
            if (!SvgPathBuilder.SVG_RELATIVE_CUBIC_BEZIER_CURVE.equals(curve.mLastSvgCommand_)) {
                path.moveTo(curve.mLastPoint_.x, curve.mLastPoint_.y);
            }
            path.cubicTo(curve.controlPoint1_.x, curve.controlPoint1_.y, curve.controlPoint2_.x,
                    curve.controlPoint2_.y, curve.endPoint_.x, curve.endPoint_.y);
        }
        canvas.drawPath(path, mPaint);
    }

    /**
     * An SVG document of the strokes whose canvas is their bounding box widened by half the pen.
     */
    public String getTrimmedSignatureSvg() {
        List<RelativeCubicBezierCurve> curves = curves();
        int left = Integer.MAX_VALUE, top = Integer.MAX_VALUE, right = Integer.MIN_VALUE, bottom = Integer.MIN_VALUE;
        for (RelativeCubicBezierCurve curve : curves) {
            // Including control points bounds the whole curve, which stays inside the hull of its
            // four points.
            for (SvgPoint point : new SvgPoint[] {curve.mLastPoint_, curve.controlPoint1_, curve.controlPoint2_, curve.endPoint_}) {
                left = Math.min(left, point.x);
                top = Math.min(top, point.y);
                right = Math.max(right, point.x);
                bottom = Math.max(bottom, point.y);
            }
        }
        int margin = (int) Math.ceil(mPaint.getStrokeWidth() / 2);
        left -= margin;
        top -= margin;
        StringBuilder data = new StringBuilder();
        for (RelativeCubicBezierCurve curve : curves) {
            if (!SvgPathBuilder.SVG_RELATIVE_CUBIC_BEZIER_CURVE.equals(curve.mLastSvgCommand_)) {
                data.append('M').append(curve.mLastPoint_.x - left).append(',').append(curve.mLastPoint_.y - top);
            }
            data.append(curve.toSvgString(left, top));
        }
        // Worked: x from 10 to 110 with margin 3 gives left 7 and width 110 + 3 - 7 = 106.
        int width = right + margin - left, height = bottom + margin - top;
        // Locale.US keeps a decimal point in stroke-width, e.g. 6.0, whatever the device language.
        return String.format(Locale.US, "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?>"
                + "<svg xmlns=\"http://www.w3.org/2000/svg\" version=\"1.1\" width=\"%d\" height=\"%d\" viewBox=\"0 0 %d %d\">"
                + "<path fill=\"none\" stroke=\"black\" stroke-width=\"%.1f\" stroke-linecap=\"round\" stroke-linejoin=\"round\" d=\"%s\"/></svg>",
                width, height, width, height, mPaint.getStrokeWidth(), data);
    }

    /**
     * One curve between each pair of neighbouring points, its control points taken from the
     * neighbours on either side (Catmull-Rom); a single touch gives one curve of length zero, a dot.
     */
    private List<RelativeCubicBezierCurve> curves() {
        List<RelativeCubicBezierCurve> curves = new ArrayList<>();
        for (List<SvgPoint> stroke : mStrokes) {
            // A stroke of n points gives n - 1 curves; a single point still gives one, since the
            // loop runs at least once.
            int last = stroke.size() - 1;
            for (int i = 1; i <= Math.max(last, 1); i++) {
                SvgPoint before = stroke.get(Math.max(i - 2, 0)), start = stroke.get(i - 1);
                // Neighbours past either end are clamped to the end point itself, so the first and
                // last curves leave and arrive along their own chord.
                SvgPoint end = stroke.get(Math.min(i, last)), after = stroke.get(Math.min(i + 1, last));
                // Worked: points (0,0), (6,0), (12,6) give a first curve from (0,0) to (6,0) with
                // control points (1,0) and (4,-1).
                curves.add(new RelativeCubicBezierCurve(
                        new SvgPoint(start.x + Math.round((end.x - before.x) / 6f), start.y + Math.round((end.y - before.y) / 6f)),
                        new SvgPoint(end.x - Math.round((after.x - start.x) / 6f), end.y - Math.round((after.y - start.y) / 6f)),
                        end, start, i == 1 ? 'M' : SvgPathBuilder.SVG_RELATIVE_CUBIC_BEZIER_CURVE));
            }
        }
        return curves;
    }
}
