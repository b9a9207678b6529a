/*
 * Tracks the vector from the first pointer to the second, in both the previous and the current
 * event, for subclasses that read m_prevDx/Dy and m_currDx/Dy. setCurrEvent refreshes both vectors
 * after the base has updated timing and pressure. isNearEdge checks screen positions against the
 * system edge slop, so a subclass can hold back a gesture that starts at the border. setCurrEvent
 * reads pointer index 1 of both events, so both need at least two pointers.
 */
package com.brirabex.photomaker.gesture;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public abstract class TwoFingerGestureDetector extends BaseGestureDetector {
	protected float m_prevDx;
	protected float m_prevDy;
	protected float m_currDx;
	protected float m_currDy;
	private float m_prevFocusX;
	private float m_prevFocusY;
	private float m_maxX;
	private float m_maxY;
	private final float m_edgeSlop;

	/**
	 * Maps a pointer's view-local X to screen X using the offset between raw and local X of
	 * pointer 0. For example, rawX 150, getX 50 and getX(1) 80 give 180. An index at or past the
	 * pointer count returns 0, which isNearEdge treats as inside the border for any positive slop.
	 */
	static protected float getOffsetX(MotionEvent event, int index) {
		float offset = event.getRawX() - event.getX();

		if (index < event.getPointerCount()) {
			return offset + event.getX(index);
		}
		return 0.0F;
	}

	static protected float getOffsetY(MotionEvent event, int index) {
		float offset = event.getRawY() - event.getY();

		if (index < event.getPointerCount()) {
			return offset + event.getY(index);
		}
		return 0.0F;
	}

	/**
	 * Base class for gesture detectors that track two fingers.
	 */
	public TwoFingerGestureDetector(Context context) {
		super(context);
		// The edge slop is taken from ViewConfiguration for this context, already scaled to
		// pixels.
		m_edgeSlop = ViewConfiguration.get(context).getScaledEdgeSlop();
	}

	/**
	 * Stores the vector between the first two pointers of the previous and of the current event.
	 */

	protected void setCurrEvent(MotionEvent event) {
		super.setCurrEvent(event);

		final MotionEvent prevEvent = m_prevEvent;
		final float px0, py0;
		final float px1, py1;
		final float cx0, cy0;
		final float cx1, cy1;

		m_prevFocusX = m_prevFocusY = -1;
		px0 = prevEvent.getX(0);
		py0 = prevEvent.getY(0);
		px1 = prevEvent.getX(1);
		py1 = prevEvent.getY(1);
		// Pointers at (100,200) and (160,280) give a vector of dx 60, dy 80.
		m_prevDx = px1 - px0;
		m_prevDy = py1 - py0;

		cx0 = event.getX(0);
		cy0 = event.getY(0);
		cx1 = event.getX(1);
		cy1 = event.getY(1);
		m_currDx = cx1 - cx0;
		m_currDy = cy1 - cy0;
	}

	protected boolean isNearEdge(MotionEvent event) {
		final Context context = m_context;
		final Resources resources = context.getResources();
		final DisplayMetrics displayMetrics = resources.getDisplayMetrics();
		// Bounds are recomputed on each call from the current display metrics. For example, a
		// width of 1080 and a slop of 24 give maxX 1056.
		m_maxX = displayMetrics.widthPixels - m_edgeSlop;
		m_maxY = displayMetrics.heightPixels - m_edgeSlop;

		final float margin = m_edgeSlop;
		final float maxX = m_maxX;
		final float maxY = m_maxY;
		final boolean p0_isNearEdge;
		final boolean p1_isNearEdge;

		final float x0 = event.getRawX();
		final float y0 = event.getRawY();
		final float x1 = getOffsetX(event, 1);
		final float y1 = getOffsetY(event, 1);

		p0_isNearEdge = (x0 < margin) || (y0 < margin) || (x0 > maxX) || (y0 > maxY);
		p1_isNearEdge = (x1 < margin) || (y1 < margin) || (x1 > maxX) || (y1 > maxY);

		// If either pointer is in the border band, the result is true. All three branches return
		// true.
		if (p0_isNearEdge && p1_isNearEdge) {
			return true;
		} else if (p0_isNearEdge) {
			return true;
		} else if (p1_isNearEdge) {
			return true;
		}
		return false;
	}
}
