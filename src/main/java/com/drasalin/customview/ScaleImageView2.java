package com.drasalin.customview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Image view for looking at one picture: the image starts fitted to the view, two fingers zoom it
 * between 1x and MAX_SCALE, one finger moves a zoomed image, a double tap toggles 1x and
 * DOUBLE_TAP_SCALE, and a single tap is reported to the listener.
 */
public class ScaleImageView2 extends ImageView {
	private static final float MAX_SCALE = 4f;
	private static final float DOUBLE_TAP_SCALE = 2f;

	/**
	 * Drawn as baseMatrix (the fit) followed by zoomMatrix (zoom and pan). zoomMatrix's scale is
	 * the zoom relative to the fitted picture.
	 */
	private Matrix baseMatrix = new Matrix();
	private Matrix zoomMatrix = new Matrix();
	private Matrix drawMatrix = new Matrix();
	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;
	private OnSingleTapListener onSingleTapListener;

	public ScaleImageView2(Context context) {
		super(context);
		initView(context);
	}

	public ScaleImageView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		// Without the MATRIX scale type ImageView ignores setImageMatrix.
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
						return true;
					}
				});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Claiming the down event lets the detector go on to report taps and scrolls.
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (onSingleTapListener != null) {
					onSingleTapListener.onSingleTap();
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// Any zoom above 1x goes back to 1x; at 1x it zooms to DOUBLE_TAP_SCALE around the
				// tap point.
				float target = getZoom() > 1f ? 1f : DOUBLE_TAP_SCALE;
				zoomBy(target / getZoom(), e.getX(), e.getY());
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// Panning is off at 1x and during a pinch, so a pinch does not also drag.
				if (getZoom() > 1f && !scaleDetector.isInProgress()) {
					// distanceX/Y are the previous position minus the current one, hence negated.
					zoomMatrix.postTranslate(-distanceX, -distanceY);
					applyMatrix();
				}
				return true;
			}
		});
	}

	public void setOnSingleTapListener(OnSingleTapListener onSingleTapListener) {
		this.onSingleTapListener = onSingleTapListener;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// ImageView's constructor may set the layout's picture before this view's matrices exist.
		if (zoomMatrix != null) {
			// A new picture starts fitted again.
			zoomMatrix.reset();
			fitImage();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The fit depends on the view size. The zoom is kept and then re-clamped to the new size.
		fitImage();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Both detectors see every event, and the view always consumes the touch.
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		return true;
	}

	private float getZoom() {
		float[] values = new float[9];
		zoomMatrix.getValues(values);
		// Only uniform scales and translations reach zoomMatrix, so MSCALE_X is the zoom.
		return values[Matrix.MSCALE_X];
	}

	private void zoomBy(float factor, float focusX, float focusY) {
		float zoom = getZoom();
		// Clamped to 1..MAX_SCALE; e.g. at 3x a factor of 2 gives 4x, so the step applied is 4/3.
		float target = Math.max(1f, Math.min(MAX_SCALE, zoom * factor));
		zoomMatrix.postScale(target / zoom, target / zoom, focusX, focusY);
		applyMatrix();
	}

	/**
	 * Fits the whole picture into the view, centred, as the 1x view.
	 */
	private void fitImage() {
		Drawable drawable = getDrawable();
		baseMatrix.reset();
		// Without a picture, a laid-out view or a positive picture size, base stays identity.
		if (drawable != null && getWidth() > 0 && getHeight() > 0
				&& drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
			baseMatrix.setRectToRect(
					new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
					new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		}
		applyMatrix();
	}

	/**
	 * Keeps a zoomed picture covering the view where it is larger than the view, and centred where
	 * it is smaller, then shows it.
	 */
	private void applyMatrix() {
		Drawable drawable = getDrawable();
		if (drawable != null) {
			drawMatrix.set(baseMatrix);
			drawMatrix.postConcat(zoomMatrix);
			RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			drawMatrix.mapRect(rect);
			float dx = 0, dy = 0;
			if (rect.width() <= getWidth()) {
				// e.g. view 1000 wide, picture mapped to 600 wide at left 100: dx = 200 - 100 =
				// 100.
				dx = (getWidth() - rect.width()) / 2 - rect.left;
			} else if (rect.left > 0) {
				dx = -rect.left;
			} else if (rect.right < getWidth()) {
				dx = getWidth() - rect.right;
			}
			if (rect.height() <= getHeight()) {
				dy = (getHeight() - rect.height()) / 2 - rect.top;
			} else if (rect.top > 0) {
				dy = -rect.top;
			} else if (rect.bottom < getHeight()) {
				dy = getHeight() - rect.bottom;
			}
			// The correction also goes into zoomMatrix, so the next gesture starts from the
			// clamped position.
			zoomMatrix.postTranslate(dx, dy);
			drawMatrix.postTranslate(dx, dy);
		}
		setImageMatrix(drawMatrix);
	}

	/**
	 * Told of a tap that was not the start of a double tap.
	 */
	public interface OnSingleTapListener {
		void onSingleTap();
	}
}
