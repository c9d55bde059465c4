/*
 * Writes a Bitmap as a JPEG into the storage directory. It lowers the quality step by step to
 * bring the file down to about 100 KB.
 */
package com.drasalin.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.drasalin.imagedownloader.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {
	public static File saveBitmapToFile(Bitmap bitmap,Context context) {
		
		File file=null;
		// Returns null and shows a toast when the card is unavailable; on an IOException later on,
		// the possibly incomplete file is still returned.
		if(!Utils.isSdCardMounted()){
			Toast.makeText(context, "您的sd卡不可用!", Toast.LENGTH_LONG).show();
			return file;
		}
		System.out.println("createFile1:"+bitmap.getRowBytes()*bitmap.getHeight()/1024+"kb");
		file = new File(StorageUtils.getStorageDirectory(context),System.currentTimeMillis()+".jpg");// 图像保存位置
		
		if(file.exists()){
			file.delete();
		}
		
		
		try {
			file.createNewFile();
			int quality=90;
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
			System.out.println("createFile2:第一次/"+file.length()/1024+"kb");
			// Starts at quality 90 and drops by 10 while the size, in whole KB, is over 100. The
			// size is rounded down, so 100.9 KB counts as 100 and stops the loop. The loop ends at
			// the latest after quality 0, even if the file is still larger.
			while(true){
				long size=file.length()/1024;
				if(size>100&&quality>0){
					quality-=10;
					// 以更低的质量重新写入文件，直到不超过100kb
					out.close();
					out = new FileOutputStream(file);
					bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
				}else{
					System.out.println("createFile2:最后一次/"+file.length()/1024+"kb");
					break;
				}
			}
			out.close();
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file;
	}

}
