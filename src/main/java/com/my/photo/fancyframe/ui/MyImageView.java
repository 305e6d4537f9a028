/*
 * An ImageView whose single bitmap the user can drag with one finger and scale and rotate with
 * two. onTouchEvent uses three matrices. savedMatrix is the snapshot at the start of a gesture,
 * tempMatrix is rebuilt from that snapshot on every move, and drawMatrix holds the latest result.
 * onDraw paints with drawMatrix, and it is also set as the image matrix. mode selects drag or
 * pinch handling between events. setImageBitmap recycles the previous bitmap, so the view owns
 * every bitmap passed to it. canScale switches touch transforms off.
 */
package com.my.photo.fancyframe.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;

public class MyImageView extends ImageView {

	/**
	 * The bitmap onDraw paints. Passing in a new one recycles this one, so a caller must not use
	 * the old bitmap afterwards.
	 */
	private Bitmap bitmap;
	private Matrix drawMatrix = new Matrix(); 
	private Matrix savedMatrix = new Matrix(); 
	private Matrix tempMatrix = new Matrix(); 
	// 0 = idle, 1 = dragging with one finger, 2 = scaling/rotating with two fingers
	private int mode = 0;
	private PointF startPoint = new PointF();
	private PointF midPoint = new PointF();
	/**
	 * This is the finger spacing at ACTION_POINTER_DOWN. Later spacings are divided by it to get
	 * the scale factor.
	 */
	private float oldDist = 1f;
	private boolean canScale = true;

	private Rect bounds = null;

	public MyImageView(Activity context) {
		this(context, null);
		this.setScaleType(ScaleType.MATRIX);
	}

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setScaleType(ScaleType.MATRIX);
	}

	/*
	 * Angle in degrees (0..360) between the vectors from the centre (cx, cy)
	 * to (px1, py1) and to (px2, py2).
	 */
	private double computeAngle(float cx, float px1, float px2, float cy, float py1, float py2) {

		// acos gives 0 to 180 degrees, and the clockwise case maps that to 360 minus the result.
		// For example, (1,0) and (0,1) give 90, while (1,0) and (0,-1) give 270. A zero-length
		// vector makes dot/lengths NaN, and then the angle test in onTouchEvent rejects it.
		float dx1 = px1 - cx;
		float dy1 = py1 - cy;
		float dx2 = px2 - cx;
		float dy2 = py2 - cy;

		float dot = dotProduct(dx1, dx2, dy1, dy2);

		float lengths = (vectorLength(dx1, dy1) * vectorLength(dx2, dy2));

		boolean isclockwise = isClockwise(dx1, dx2, dy1, dy2); 	

		if (isclockwise) {
			return 360 - Math.acos(dot / lengths) * 180 / Math.PI;
		} else {
			return Math.acos(dot / lengths) * 180 / Math.PI;
		}
	}

	private float vectorLength(float dx, float dy) {
		return FloatMath.sqrt(dx * dx + dy * dy);
	}

	private PointF getMidPoint(MotionEvent event) {
		PointF point = new PointF();
		// Reads pointers 0 and 1, so the event must hold at least two pointers. setMidPoint does
		// the same but writes into an existing PointF.
		point.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);

		return point;

	}

	private void setMidPoint(PointF midPoint, MotionEvent event) {

		midPoint.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);

	}

	/*
	 * Sign of the 2D cross product: true when the second vector lies on the
	 * negative side of the first.
	 */
	private boolean isClockwise(float dx1, float dx2, float dy1, float dy2) {
		// For (1,0) then (0,-1), the product is 1*(-1) - 0*0 = -1, which counts as clockwise.
		return dx1 * dy2 - dx2 * dy1 < 0;
	}

	/**
	 * Returns x1*x2 + y1*y2, so callers pass both x components first.
	 */
	private float dotProduct(float x1, float x2, float y1, float y2) {

		return x1 * x2 + y1 * y2;
	}

	private float getSpacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);

	}

	public boolean isCanScale() {
		return canScale;
	}

	/*
	 * Returns the corner of the transformed bitmap that lies closest to the
	 * view's origin.
	 */
	public float[] getMinDistancePoint() {

		// Maps the four bitmap corners through the affine part of drawMatrix and keeps the one
		// with the smallest squared distance from (0,0). On a tie, the earlier corner wins. With a
		// translation of (10,20), scale 1 and a 100x50 bitmap, the corners are (10,20), (110,20),
		// (10,70) and (110,70), so (10,20) is returned. With no bitmap it returns (0,0).
		float[] o = null;
		if (bitmap == null) {
			o = new float[] { 0, 0 };
		} else {
			float[] value = new float[9];

			drawMatrix.getValues(value);

			float x1 = value[0] * 0 + value[1] * 0 + value[2];

			float y1 = value[3] * 0 + value[4] * 0 + value[5];

			float x2 = value[0] * bitmap.getWidth() + value[1] * 0 + value[2];

			float y2 = value[3] * bitmap.getWidth() + value[4] * 0 + value[5];

			float x3 = value[0] * 0 + value[1] * bitmap.getHeight() + value[2];

			float y3 = value[3] * 0 + value[4] * bitmap.getHeight() + value[5];

			float x4 = value[0] * bitmap.getWidth() + value[1] * bitmap.getHeight() + value[2];

			float y4 = value[3] * bitmap.getWidth() + value[4] * bitmap.getHeight() + value[5];

			Log.v("MulitPointTouchListener", "x1=" + x1 + " y1=" + y1);
			Log.v("MulitPointTouchListener", "x2=" + x2 + " y2=" + y2);
			Log.v("MulitPointTouchListener", "x3=" + x3 + " y3=" + y3);
			Log.v("MulitPointTouchListener", "x4=" + x4 + " y4=" + y4);

			double s1 = Math.pow(x1, 2) + Math.pow(y1, 2);
			double s2 = Math.pow(x2, 2) + Math.pow(y2, 2);
			double s3 = Math.pow(x3, 2) + Math.pow(y3, 2);
			double s4 = Math.pow(x4, 2) + Math.pow(y4, 2);

			double s = (s1 < s2) ? s1 : s2;
			s = (s < s3) ? s : s3;
			s = (s < s4) ? s : s4;
			o = new float[2];

			if (s == s1) {
				o[0] = x1;
				o[1] = y1;
				Log.v("MulitPointTouchListener", "m=" + x1 + " m=" + y1);
			} else if (s == s2) {
				o[0] = x2;
				o[1] = y2;
				Log.v("MulitPointTouchListener", "m=" + x2 + " m=" + y2);

			} else if (s == s3) {
				o[0] = x3;
				o[1] = y3;
				Log.v("MulitPointTouchListener", "m=" + x3 + " m=" + y3);
			} else {
				o[0] = x4;
				o[1] = y4;
				Log.v("MulitPointTouchListener", "m=" + x4 + " m=" + y4);
			}

		}

		return o;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		try {
			canvas.save();
			// super.onDraw is never called, so only the bitmap drawn with drawMatrix appears. Any
			// exception while drawing is swallowed, and the view then shows nothing.
			canvas.drawBitmap(bitmap, drawMatrix, null);
			canvas.restore();

		} catch (Exception e) {
			System.out.println("trying to use a recycled bitmap");
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The event is consumed even when scaling is off or no bitmap is set, so touches never
		// pass to views beneath.
		if (isCanScale()) {

			if (bitmap != null) {
	// A bitmap set means a drawable is set too, because getDrawable() returns null before that.
	bounds =   this.getDrawable().getBounds();
				switch (event.getAction() & MotionEvent.ACTION_MASK) {

				case MotionEvent.ACTION_DOWN:

					// A new gesture starts from the current image matrix, and startPoint anchors
					// the drag offset.
					tempMatrix.set(this.getImageMatrix());
					savedMatrix.set(tempMatrix);

					startPoint.set(event.getX(), event.getY());

					mode = 1;
					break;

				case MotionEvent.ACTION_UP:

					mode = 0;
					break;

				case MotionEvent.ACTION_POINTER_UP:
					// Lifting either finger ends the pinch. The remaining finger does not drag
					// until a fresh ACTION_DOWN.
					mode = 0;
					break;

				case MotionEvent.ACTION_POINTER_DOWN:
					Log.v("MulitPointTouchListener", "ACTION_POINTER_DOWN");

					oldDist = getSpacing(event);

					// tempMatrix holds the last drag result, so the pinch builds on where the drag
					// left the image.
					savedMatrix.set(tempMatrix);

					setMidPoint(midPoint, event);

					mode = 2;
					break;

				case MotionEvent.ACTION_MOVE:

					if (mode == 1) {
						tempMatrix.set(savedMatrix);

						// The offset is the total since ACTION_DOWN, applied to the snapshot, so
						// moves never add up twice. A start of (100,100) and a current point of
						// (130,90) translate by (30,-10).
						tempMatrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);

						drawMatrix.set(tempMatrix);
						invalidate();

					} else if (mode == 2) { 

						tempMatrix.set(savedMatrix);
						float newDist = getSpacing(event);
						
						// Fingers closer than 10 px skip this move and keep the previous
						// drawMatrix, which avoids extreme scale ratios.
						if (newDist < 10f) {
							break;

						}
						
					PointF	newMidPoint = getMidPoint(event);


						tempMatrix.set(savedMatrix);
						
						float dx = newMidPoint.x - midPoint.x;
						float dy = newMidPoint.y - midPoint.y;

						
						
						tempMatrix.postTranslate(dx, dy);

						// Scales about the new midpoint. An oldDist of 200 and a newDist of 300
						// give a factor of 1.5.
						tempMatrix.postScale(newDist / oldDist, newDist / oldDist, newMidPoint.x, newMidPoint.y);
						
						

						
						// The angle is measured at the new midpoint, between startPoint shifted by
						// the midpoint's movement and the first finger's current position. Only
						// angles above 2 degrees rotate the image.
						float angle = (float) computeAngle(newMidPoint.x, startPoint.x + dx, event.getX(0), newMidPoint.y, startPoint.y + dy, event.getY(0));

						if (2.0f < angle && angle < 360f) {

							tempMatrix.postRotate(angle, newMidPoint.x, newMidPoint.y);
						
						}
						
						drawMatrix.set(tempMatrix);
						

						invalidate();

						
					
						
				bounds =   
								
						this.getDrawable().getBounds();
					}

					break;

				}

				// The image matrix is reset after every handled event, including events that left
				// drawMatrix unchanged.
				this.setImageMatrix(drawMatrix);
			

			}
		}
		return true;
	}

	

	public void setCanScale(boolean canScale) {
		this.canScale = canScale;
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		// The current bitmap is recycled first, so the argument must be a different bitmap from
		// the one already set.
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
			System.gc();
		}

		bitmap = bm;
		   
		super.setImageBitmap(bitmap);
	}

}
