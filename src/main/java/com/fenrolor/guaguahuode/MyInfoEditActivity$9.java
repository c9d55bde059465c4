package com.fenrolor.guaguahuode;

import android.graphics.Bitmap;

import com.drasalin.utils.CameraAlbumCropUtils;
import com.drasalin.utils.FileUtils;

/**
 * Crop result handler. Only bitmap results are used, and a path result does nothing.
 */
class MyInfoEditActivity$9 implements CameraAlbumCropUtils.CropResult {
  final MyInfoEditActivity activity;

  MyInfoEditActivity$9(MyInfoEditActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onBitmapResult(Bitmap bitmap) {
    // The saved file becomes the pending avatar, which the upload callback clears once the upload
    // succeeds.
    this.activity.iconFile = FileUtils.saveBitmapToFile(bitmap, this.activity.context);
    this.activity.submitInfo();
  }

  @Override
  public void onPathResult(String path) {

  }
}
