/*
 * Image view that the user drags with one finger and resizes with a pinch, moving itself by
 * calling layout directly. On release it snaps back inside its frame, which is either the size
 * given to the constructor or the parent's size read on the first lift. It also grows to at least
 * 100 by 100 pixels and plays a 500 ms slide from where it was left to where it snapped. touchMode
 * selects the move, pinch or idle handling.
 */
package com.my.photo.fancyframe.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

public class TouchView extends ImageView {

	/**
	 * The finger's distance from the view's left and top at touch-down, kept so dragging does not
	 * jump.
	 */
	private int offsetX;
	private int offsetY;
	/**
	 * Stay 0 unless the two-size constructor sets them, and are then filled from the parent on the
	 * first ACTION_UP.
	 */
	private int frameWidth;
	private int frameHeight;

	// 0: idle, 1: dragging, 2: pinch zoom
	private int touchMode = 0;
	private float startDistance;
	private float currentDistance;
	/**
	 * Fraction of the current size added to or removed from each side per zoom step.
	 */
	private float zoomStep = 0.04f;
	private int lastRawX;
	private int lastRawY;
	private TranslateAnimation animation;

	public TouchView(Context context) {
		super(context);
		setPadding(0, 0, 0, 0);
	}

	public TouchView(Context context, int width, int height) {
		super(context);
		setPadding(0, 0, 0, 0);
		this.frameWidth=width;
		this.frameHeight=height;
	}

	public TouchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setPadding(0, 0, 0, 0);
	}

	public TouchView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setPadding(0, 0, 0, 0);
	}

	// Calculate the distance between two points

	private float getSpacing(MotionEvent event) {
		// Needs at least two pointers, since it reads pointers 0 and 1.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);

	}

	// mode 3 enlarges the frame by step on each side, at least 1 px, mode 4 shrinks it
	private void zoom(float step, int mode) {
		if (mode == 3) {
			// Example: width 200 and step 0.04 give 8 px per side, so the width becomes 216. Width
			// 10 gives 0.4, which rounds to 0 and is raised to 1, so the width becomes 12.
			setFrame(getLeft() - Math.max(1, (int) (getWidth() * step)), getTop()
					- Math.max(1, (int) (getHeight() * step)), getRight()
					+ Math.max(1, (int) (getWidth() * step)), getBottom()
					+ Math.max(1, (int) (getHeight() * step)));
		} else if (mode == 4) {
			// There is no lower bound here. Width 200 shrinks by 8 per side to 184, and sizes
			// under 25 px round to 0 and do not change.
			setFrame(getLeft() + (int) (getWidth() * step), getTop()
					+ (int) (getHeight() * step), getRight()
					- (int) (getWidth() * step), getBottom()
					- (int) (getHeight() * step));
		}
	}

	private void setBounds(int left, int top, int right, int bottom) {
		this.layout(left, top, right, bottom);

	}
 
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		switch (event.getAction() & MotionEvent.ACTION_MASK) {

		case MotionEvent.ACTION_DOWN:
			touchMode = 1;
			lastRawX = (int) event.getRawX();
			lastRawY = (int) event.getRawY();
			// For example, raw x 300 with the left edge at 120 keeps an offset of 180 px for the
			// drag.
			offsetX = lastRawX - getLeft();
			offsetY = lastRawY - getTop();
			if (event.getPointerCount() == 2) {
				startDistance = getSpacing(event);
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// Calculate the distance
			if (getSpacing(event) > 10f) {
				// Pinch mode begins only when the fingers are more than 10 px apart.
				touchMode = 2;
				startDistance = getSpacing(event);
			}
			break;

		case MotionEvent.ACTION_MOVE:
			if (touchMode == 1) {
				// Places the view from the raw position recorded at the previous event, then
				// records the current one for the next move.
				setBounds(lastRawX - offsetX, lastRawY - offsetY, lastRawX
						+ getWidth() - offsetX, lastRawY - offsetY + getHeight());
				lastRawX = (int) event.getRawX();
				lastRawY = (int) event.getRawY();

			} else if (touchMode == 2 && (getSpacing(event) > 10f)) {
				currentDistance = getSpacing(event);
				float interval = currentDistance - startDistance;
				if (interval != 0) {
				// Shrinking needs more than 5 px of change and a width over 70. For example, a
				// spacing going from 200 to 190 at width 300 shrinks each side by 12.
				if ((Math.abs(interval) > 5f) && (getWidth() > 70)) {
					if (interval > 0) {
					}else {
						zoom(zoomStep, 4);
					}
					startDistance = currentDistance;
				}
				// Growth happens on any positive change, however small, and resets the baseline as
				// well.
				if (interval > 0) {
					zoom(zoomStep, 3);
					startDistance = currentDistance;
				}
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			// set bounds if view outside canvas; inflated from a layout, it has its parent as frame
			if (frameWidth == 0 && frameHeight == 0) {
				frameWidth = ((View) getParent()).getWidth();
				frameHeight = ((View) getParent()).getHeight();
			}
			int xD = 0;
			int yD = 0;
			
			// A view no taller than the frame is kept fully inside it. For example, frame 800,
			// height 300, top 600 reaches 900, so yD is 100 and the top moves to 500.
			if (getHeight() <= this.frameHeight) {
				if (this.getTop() < 0) {
					yD = getTop();
					this.layout(getLeft(), 0, getRight(), 0 + getHeight());
				}else if ((this.getBottom() >= this.frameHeight)) {
					int bottom = this.getHeight() - this.frameHeight + getTop();
					yD = bottom;
					this.layout(getLeft(), this.frameHeight - this.getHeight(),
							getRight(), this.frameHeight);
				}
			} else {
				int top = this.getTop();
				// A view taller than the frame must cover it. For example, frame 800, height 1000,
				// top -300 gives -100, so yD is -100 and the top moves to -200.
				int bottom = this.getHeight() - this.frameHeight + getTop();
				if (top > 0) {
					yD = top;
					this.layout(getLeft(), 0, getRight(), 0 + getHeight());
				} else if (bottom < 0) {
					yD = bottom;
					this.layout(getLeft(), this.frameHeight - this.getHeight(),
							getRight(), this.frameHeight);
				}
			}
			// The same rules apply horizontally, using frameWidth and the left and right edges.
			if (getWidth() <= frameWidth) {
				if (this.getLeft() < 0) {
					xD = getLeft();
					this.layout(0, getTop(), 0 + getWidth(), getBottom());
				}else if (this.getRight() > frameWidth) {
					xD = this.getWidth() - frameWidth + getLeft();
					this.layout(frameWidth - this.getWidth(), getTop(),
							frameWidth, getBottom());
				}
			} else {
				int left = this.getLeft();
				int right = this.getWidth() - frameWidth + getLeft();
				if (left > 0) {
					xD = left;
					this.layout(0, getTop(), 0 + getWidth(), getBottom());
				} else if (right < 0) {
					xD = right;
					this.layout(frameWidth - this.getWidth(), getTop(),
							frameWidth, getBottom());
				}
			}
			// The loop always ends, because each mode 3 pass adds at least 1 px to every side.
			while (getHeight() < 100 || getWidth() < 100) {
				zoom(zoomStep, 3);
			}
			if (xD != 0 || yD != 0) {
				// Starts at the pre-snap offset and slides back to the new layout, so the snap
				// looks animated.
				animation = new TranslateAnimation(xD, 0, yD, 0);
				animation.setDuration(500);
				this.startAnimation(animation);
			}
			touchMode = 0;
			break;
		// Lifting either finger of a pinch ends all movement until the next ACTION_DOWN.
		case MotionEvent.ACTION_POINTER_UP:
			touchMode = 0;
			break;
		}
		return true;
	}

}
