/*
 * Shows a full-screen image preview at the top of a parent view, loading imageUrl into a
 * ScaleImageView2 through MultiUtils with a requested size of 640 by 640. Tapping the picture or
 * the backdrop closes the preview, and every close reports onPopupDismissed to the optional
 * IPopIcon. Only one preview is tracked, in the static field current, and opening a new one first
 * closes the old one.
 */
package com.fenrolor.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.fenrolor.guaguahuode.R;
import com.fenrolor.utils.MultiUtils;
import com.drasalin.customview.ScaleImageView2;
import com.drasalin.imagedownloader.ImageSize;

/**
 * 页面上方的弹出窗口(可触输入事件)-查看图片
 * 
 */
public class PopupWindowScanImage extends PopupWindow {
	
	public PopupWindowScanImage(View contentView, int width, int height, boolean focusable) {
		super(contentView, width, height, focusable);
	}

	/**
	 * Only the most recent preview window is tracked here; a new one closes it first.
	 */
	private static PopupWindowScanImage current;

	/**
	 * With no preview showing, it does nothing.
	 */
	static void dismissCurrent() {
		if (current != null && current.isShowing()) {
			current.dismiss();
			current = null;
		}
	}

	/**
	 * 弹出预览图片
	 */
	public static void showScanImage(Context context, View parent, String imageUrl, final IPopIcon icon) {
		// Closing the old preview first fires its onPopupDismissed before the new window is built.
		dismissCurrent();
		LayoutInflater inflater = LayoutInflater.from(context);
		View contentView = inflater.inflate(R.layout.popup_scan_image, null); 
		
		// 显示图片
		ScaleImageView2 imageView = (ScaleImageView2) contentView.findViewById(R.id.iv_scan_image);
		imageView.setBackgroundResource(R.color.scan_image_background);
		// The 640 by 640 ImageSize is the size requested from the loader and does not depend on
		// the screen.
		MultiUtils.loadImage(context, imageView, imageUrl, new ImageSize(640, 640));
		
		// A single tap on the picture closes the preview through the view's own tap callback, and
		// the backdrop listener below covers taps elsewhere.
		imageView.setOnSingleTapListener(new ScaleImageView2.OnSingleTapListener() {
			@Override
			public void onSingleTap() {
				PopupWindowScanImage.dismissCurrent();
			}
		});

		contentView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				PopupWindowScanImage.dismissCurrent();
			}
		});
		
		// The window is full-screen and focusable. The empty background lets outside touches and
		// the back key dismiss it on older platform versions.
		current = new PopupWindowScanImage(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true); 
		current.setOutsideTouchable(true);
		current.setBackgroundDrawable(new BitmapDrawable());
		current.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		
		current.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				current = null;
				if (icon != null) {
					icon.onPopupDismissed();
				}
			}
		});
		// 设置进入和退出的动画
		current.setAnimationStyle(com.drasalin.library.R.style.PopupAnimation);
		
		current.showAtLocation(parent, Gravity.TOP, 0, 0); 
	}
	
}
