package com.drasalin.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CameraAlbumCropUtilsTest {
	@Test
	public void aPhotoTakenWhileTheScreenIsRecreatedStillArrives() {
		final List<String> paths = new ArrayList<>();
		CameraAlbumCropUtils.CropResult result = new CameraAlbumCropUtils.CropResult() {
			public void onBitmapResult(Bitmap bit) {
			}

			public void onPathResult(String path) {
				paths.add(path);
			}
		};
		ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
		// no media provider here to scan a file Uri into a content one, as Android does below R
		screen.get().getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.R;
		new CameraAlbumCropUtils(screen.get(), result).openCamera();
		Uri photo = shadowOf(screen.get()).getNextStartedActivity().getParcelableExtra(MediaStore.EXTRA_OUTPUT);

		CameraAlbumCropUtils recreated = new CameraAlbumCropUtils(screen.recreate().get(), result);
		recreated.setCropEnabled(false);
		recreated.onActivityResult(CameraAlbumCropUtils.REQUEST_CODE_CAMERA, Activity.RESULT_OK, null);
		assertEquals("[" + photo.getPath() + "]", paths.toString());
	}
}
