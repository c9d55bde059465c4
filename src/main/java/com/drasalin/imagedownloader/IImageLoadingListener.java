/*
 * Receives the stages of one load, each call carrying the image uri and target view; a failure
 * also carries a FailReason and a success carries the loaded Bitmap.
 */
package com.drasalin.imagedownloader;

import android.graphics.Bitmap;
import android.view.View;

public interface IImageLoadingListener {
	//当ImageLoader开始从资源（网络，硬盘，内存）下载图片时会调用这个方法
     void  onLoadingStarted(String imageUri,View view);
     // 当ImageLoader在图片下载或显示时出错时调用这个方店
     void  onLoadingFailed(String imageUri,View view, FailReason failReason);
     //// 当ImageLoader成功的将图片显示到ImageView时会调用这个方法
     void  onLoadingComplete(String imageUri,View view, Bitmap loadedImage);
     // 当ImageLoader中断/取消图片的载入显示时调用
     void  onLoadingCancelled(String imageUri,View view);
    
}
