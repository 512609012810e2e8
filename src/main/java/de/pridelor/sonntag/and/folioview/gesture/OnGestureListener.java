package de.pridelor.sonntag.and.folioview.gesture;

import android.view.MotionEvent;

/**
 * Receives the gestures made on a view.
 */
public interface OnGestureListener {

	/**
	 * True when the listener takes the gesture that starts with this event.
	 */
	boolean onDown(MotionEvent e);

	/**
	 * True when the listener consumed the tap.
	 */
	boolean onSingleTapConfirmed(MotionEvent e);

	/**
	 * The part of a scroll by deltaDip (in dip) that the view lets happen.
	 */
	Vector2D allowScroll(Vector2D deltaDip);

	/**
	 * Takes no gesture, consumes no tap and lets every scroll happen.
	 */
	class SimpleOnGestureListener implements OnGestureListener {
		@Override
		public boolean onDown(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			return false;
		}

		@Override
		public Vector2D allowScroll(Vector2D deltaDip) {
			// This returns the same object, so the whole scroll is allowed and any change to the
			// result also changes deltaDip.
			return deltaDip;
		}
	}

	/**
	 * A pair of whole numbers, such as a scroll distance.
	 */
	class Vector2D {
		public int x;
		public int y;
	}
}
