/*
 * Image view that clips its picture to the largest centered circle and can draw a border ring over
 * it, with border width and color set at runtime.
 */
package com.zalvavel.memo.ui.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/** 圆形头像，带边框 */
public class CircleImageView extends ImageView {

	private Path mPath = new Path();
	private Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int mBorderWidth;

	public CircleImageView(Context context) {
		this(context, null);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mBorderPaint.setStyle(Paint.Style.STROKE);
	}

	// 调用处传入的是颜色资源 id (R.drawable.textGray)
	public void setBorderColor(int colorRes) {
		mBorderPaint.setColor(getResources().getColor(colorRes));
		invalidate();
	}

	public void setBorderWidth(int width) {
		mBorderWidth = width;
		mBorderPaint.setStrokeWidth(width);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The radius is half the shorter side: a 100x80 view gives the center (50,40) and r 40.
		float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy);
		mPath.reset();
		mPath.addCircle(cx, cy, r, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(mPath);
		super.onDraw(canvas);
		canvas.restore();
		// The ring is centered at r minus half the stroke, so it stays inside the clipped circle;
		// width 4 strokes from 36 to 40. Width 0, the default, draws no ring.
		if (mBorderWidth > 0)
			canvas.drawCircle(cx, cy, r - mBorderWidth / 2f, mBorderPaint);
	}
}
