/*
 * Starts the system camera, the image picker or the system crop screen from the given Activity,
 * and turns their results into CropResult callbacks. The host activity must pass its
 * onActivityResult calls to this object's onActivityResult, which uses the request code to tell
 * the three flows apart. Camera and album results report a file path. When cropping is on, which
 * it is by default, they also open the crop screen, and the crop result later reports a Bitmap.
 * Call release last: it clears the activity reference, so any later call fails with a
 * NullPointerException.
 */
package com.drasalin.utils;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.drasalin.imagedownloader.StorageUtils;

import java.io.File;

/**
 *调用系统相机，相册照片裁剪的工具类
 *
 */
public class CameraAlbumCropUtils{
    /**
     * The three request codes all differ, so onActivityResult can route a result by its code
     * alone; the album code is private because only this class compares against it.
     */
    public static final int             REQUEST_CODE_CAMERA = 110;

    public static final int             REQUEST_CODE_CROP = 11110;// 裁剪的标记
    
    public static final String          MIME_TYPE_IMAGE="image/*";
    
    private static final int            REQUEST_CODE_ALBUM = 1110;

    private Activity                    activity;

    /**
     * Set by openCamera and read back when the camera result arrives, because the capture result
     * carries the photo only in the file named here. Static, so a host activity recreated while
     * the camera is in front still finds it.
     */
    private static String               photoPath;

    /**
     * Keeps the cursor last opened by getPathFromUri so release can close it; each new call
     * replaces the reference.
     */
    private Cursor	cursor;

    private CropResult cropResult;
    
    /**
     * Defaults to true, so a camera or album result also starts the crop screen unless the caller
     * turns it off first.
     */
    private boolean cropEnabled=true;
    
 	public interface CropResult{
 		public void onBitmapResult(Bitmap bit);
 		public void onPathResult(String path);
 	}


    public  CameraAlbumCropUtils(Activity activity,CropResult cropResult) {
        this.activity = activity;
        this.cropResult=cropResult;
    }
    public void setCropEnabled(boolean cropEnabled){
    	this.cropEnabled=cropEnabled;
    }

    /**
     * 调用相机拍摄，照片放入约定路径，拍摄结果中再把照片路径交给回调
     */
    public void openCamera() {
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);// 调用相机，拍摄照片
        // The file name is the current time in milliseconds, so each capture gets a new file
        // unless two start in the same millisecond.
        File file = new File(StorageUtils.getStorageDirectory(activity),System.currentTimeMillis()+".jpg");// 图像保存位置
        photoPath=file.getAbsolutePath();//以后选取图片拿文件需要
        camera.putExtra(MediaStore.EXTRA_OUTPUT, // 指定照片要存放的字段
                Uri.fromFile(file));
        activity.startActivityForResult(camera, REQUEST_CODE_CAMERA);
    }

    /**
     * 相册选择
     */
    public  void pickFromAlbum() {
    	Intent intent = new Intent(
				Intent.ACTION_PICK,
				android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

		activity.startActivityForResult(intent, REQUEST_CODE_ALBUM);
    }

    /**
     * 调用剪切功能，裁剪后的照片通过返回数据取得
     * 
     * @param uri
     */
    public  void cropImage(Uri uri) {
        // If no installed activity handles this action, startActivityForResult throws
        // ActivityNotFoundException.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, MIME_TYPE_IMAGE);
        // 下面这个crop=true是设置在开启的Intent中设置显示的VIEW可裁剪
        intent.putExtra("crop", "true");
        // aspectX,aspectY是宽高的比例,这里设置的是正方形
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", true);// 设置为返回数据
        activity.startActivityForResult(intent, REQUEST_CODE_CROP);
    }
    
    public void onActivityResult(int requestCode, int resultCode, Intent data){
    	System.out.println("onActivityResult:"+requestCode+resultCode+data);
    	 // Canceled or failed results fall through, and no callback is made.
    	 if (resultCode == Activity.RESULT_OK) {//成功的情况
         	if (requestCode == REQUEST_CODE_ALBUM && data != null) {//相册

                 Uri localUri = data.getData();//Uri相册数据
                 // With cropping on, the crop screen is started and the uncropped path is reported
                 // straight away, so the listener gets onPathResult now and onBitmapResult later
                 // under REQUEST_CODE_CROP.
                 if(cropEnabled&&localUri!=null)
                 cropImage(localUri);
                 
                 if(cropResult!=null&&localUri!=null)
                cropResult.onPathResult(getPathFromUri(localUri));//Uri转成Path
                 
         	} else if (requestCode == REQUEST_CODE_CAMERA && !TextUtils.isEmpty(photoPath)) {//照相机
                 if(cropEnabled)
         		cropImage(Uri.fromFile(new File (photoPath)));
         		if(cropResult!=null)
        		cropResult.onPathResult(photoPath);
         	} else if (requestCode == REQUEST_CODE_CROP&&data!=null) {//裁剪
                 Bundle extras = data.getExtras();//Bitmap裁剪数据
                 if (extras != null) {
                     // The cropped bitmap is passed on only while external storage is mounted;
                     // otherwise this result produces no callback.
                     if (Environment.getExternalStorageState().// 确定外部存储器（通常是SD卡）的状态
                             equals(Environment.MEDIA_MOUNTED)) {
                        
                         Bitmap photo = extras.getParcelable("data");

                         if(cropResult!=null)
                         cropResult.onBitmapResult(photo);//图片

                     }}
         	}
    }
    }
    public String getPathFromUri(Uri uri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		cursor = activity.managedQuery(uri,
				proj, null, null, null);
		String path;
		if (cursor != null && cursor.moveToNext()) {
			int columnIndex = cursor.getColumnIndexOrThrow(proj[0]);
			path=cursor.getString(columnIndex);
		}else{
			path=uri.getPath();
		}
		return path;
	}

	/**
	 * Closes the stored cursor, finishes the activity if it is not already finishing, and drops
	 * the reference.
	 */
	public void release() {
		if(cursor!=null){
			cursor.close();
			cursor=null;
		}
		if(activity!=null&&!activity.isFinishing()){
			activity.finish();
		}
		activity=null;
	}

}
