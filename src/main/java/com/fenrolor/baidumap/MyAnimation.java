/*
 * Fades alpha from 0 to 1 and, on every animation frame, passes the interpolated time to an
 * AnimationProgress callback so other state can follow the same timing curve.
 */
package com.fenrolor.baidumap;

import android.view.animation.AlphaAnimation;
import android.view.animation.Transformation;

public class MyAnimation extends AlphaAnimation {

	private AnimationProgress progress;
	public MyAnimation(AnimationProgress progress){
		super(0.0f,1.0f);
		this.progress = progress;
	}
	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		super.applyTransformation(interpolatedTime, t);
		progress.onProgress(interpolatedTime);
	}
	public interface AnimationProgress{
		public void onProgress(float value);
	}
}
