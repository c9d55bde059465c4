/*
 * Stand-in for ShareSDK's platform list: only the share button listener type.
 */
package cn.sharesdk.onekeyshare;

import android.view.View;

import java.util.List;

public class PlatformListFakeActivity {
	public interface OnShareButtonClickListener {
		void onClick(View v, List<Object> checkedPlatforms);
	}
}
