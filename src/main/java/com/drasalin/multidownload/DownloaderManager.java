/*
 * Keeps one Downloader per url and decides whether a request starts fresh, resumes from saved
 * rows, reports an existing file, or only reattaches a listener. Setup calls run on a fixed pool
 * of MAX_THREADS threads, while each Downloader spawns its own workers.
 */
package com.drasalin.multidownload;

import android.content.Context;

import com.drasalin.multidownload.Downloader.IDownloadProgress;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloaderManager {
	private ExecutorService executor;
	private HashMap<String, Downloader> downloaders;
	private static DownloaderManager instance;
	private static Context context;
	private DownloaderManager(){
		
		// Limits how many downloads can be connecting and preparing at once; further ones wait in
		// the queue.
		executor = Executors.newFixedThreadPool(Downloader.MAX_THREADS);
		downloaders = new HashMap<String, Downloader>();
	}
	
	public static DownloaderManager getInstance(Context context){
		if(instance == null){
			instance = new DownloaderManager();
			// The context is kept from the first call only.
			DownloaderManager.context = context;
		}
		return instance;
	}
	
	public void download(final String urlstr,final String saveDir,final IDownloadProgress progress){
		final Downloader downloader = downloaders.get(urlstr);
		if(downloader == null){
			//数据库中查询，该下载文件是否已下载至一半
			final List<FileInfo> undonInfoList = DbUtis.getInstance(context).queryByPath(urlstr);
			final Downloader newDownloader = new Downloader(context);
			newDownloader.createSaveDir(saveDir);
			// With no saved rows, an existing file counts as finished only when a listener is
			// given. Otherwise a fresh download starts, and that deletes the file.
			if(undonInfoList.size() == 0){
				File file = newDownloader.getTargetFile(newDownloader.getFileName(urlstr));
				if(file.exists()&& progress!=null){
					progress.onComplete(file);
					return;
				}else{	
					//没下载完毕...
					startAsync(urlstr, progress, newDownloader);
				}
				
			}else{
				resumeAsync(progress, newDownloader, undonInfoList);
			}
			// Registered while still queued, so repeat calls find it in STATE_UNKNOWN and only
			// swap the listener. The early return for an existing file skips this.
			downloaders.put(urlstr, newDownloader);
		}else{
			 
			// A task still setting up counts as downloading, as in isDownloading.
			if(downloader.getState() == Downloader.STATE_DOWNLOADING||downloader.getState() == Downloader.STATE_UNKNOWN){
				//downloaders中的Downloader的progress为null，设置后，任务无需重新 启动
				downloader.setProgressListener(progress);
			}else if(downloader.getState()==Downloader.STATE_STOPPED){
				// A stopped downloader is replaced. Removing it lets the recursive call take the
				// new-downloader path and check the saved rows again.
				downloaders.remove(urlstr);
				download(urlstr, saveDir, progress);
			}else if(downloader.getState()==Downloader.STATE_COMPLETED){
				downloaders.remove(urlstr);
				download(urlstr, saveDir, progress);
			}
		}
	}
	

	private void resumeAsync(final IDownloadProgress progress,
			final Downloader downloader, final List<FileInfo> undonInfoList) {
		executor.execute(new Runnable(){
			
			@Override
			public void run() {
				downloader.continueDownload(undonInfoList, progress);
			}
		});
	}

	private void startAsync(final String urlstr,
			final IDownloadProgress progress, final Downloader downloader) {
		executor.execute(new Runnable(){
			
			@Override
			public void run() {
				downloader.download(urlstr, progress);
			}
		});
	}

	
	public boolean isDownloading(String urlstr) {
		Downloader downloader = downloaders.get(urlstr);
		if(downloader!=null&&(downloader.getState()==Downloader.STATE_DOWNLOADING
				||downloader.getState()==Downloader.STATE_UNKNOWN)){
			return true;
		}else {
			return false;
		}
	}
	
	public void pause(String urlstr){
		Downloader downloader = downloaders.get(urlstr);
		if(downloader!=null){
			//移除progressListener，使得UI上在该url的下载任务停止后，后台仍然还在下载
			downloader.setProgressListener(null);
		}
	}
	
	//在task报错3次后，删除错误任务
	public boolean cancel(String urlstr){
		Downloader downloader = downloaders.get(urlstr);
		boolean result;
		// Only a stopped task whose error count equals MAX_THREADS is removed, together with its
		// rows and file; anything else returns false.
		if(downloader!=null&&downloader.getState()==Downloader.STATE_STOPPED&&downloader.getErrorCount()==Downloader.MAX_THREADS){
			DbUtis.getInstance(context).deleteAll(urlstr, 0);
			downloader.deleteFile();
			downloaders.remove(urlstr);
			result=true;
		}else{
			result=false;
		}
		return result;
	}
	
}
