/*
 * Downloads one url into a local file with MAX_THREADS worker threads, each fetching its own byte
 * range through an HTTP Range request and writing it at the matching offset with RandomAccessFile.
 * download starts fresh: it sizes the file from the response length and inserts one progress row
 * per thread. continueDownload restarts from saved rows after checking that they fit the current
 * length. Workers advance their FileInfo and post messages to a main-looper Handler, which sums
 * all done counts, throttles listener and database updates, and reports completion or errors.
 * pause and resume toggle a flag that workers poll between reads.
 */
package com.drasalin.multidownload;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.drasalin.imagedownloader.IoUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Downloader {
	
	public static final int STATE_UNKNOWN=-1;
	public static final int STATE_STOPPED=0;
	public static final int STATE_DOWNLOADING=1;
	public static final int STATE_COMPLETED=2;
	
	public final static int MAX_THREADS = 3;
	private final int threadCount = MAX_THREADS;
	private String saveDir;
	private boolean paused = false;
	Context context;
	/**
	 * Time of the last listener and database update, used to limit those updates to one per 500
	 * ms.
	 */
	long lastUpdateTime;
	File file;
	/**
	 * One entry per started worker; the handler sums their done counts to get total progress.
	 */
	List<FileInfo> fileInfos;
	IDownloadProgress progressListener;

	// 用于保存下载线程的集合
	private ArrayList<DownloadThread> threads;
	/**
	 * Created only when external storage is mounted; every setup and worker message goes through
	 * it.
	 */
	Handler handler;
	/**
	 * Set only by the handler: DOWNLOADING on progress, STOPPED on completion or error.
	 */
	int state=STATE_UNKNOWN;
	int errorCount = 0;
	/**
	 * Set from the server response before any worker starts; workers use it to bound the last
	 * range and the handler uses it to detect completion.
	 */
	int contentLength;

	/**
	 * Callbacks come from the handler, so they run on the main thread.
	 */
	public interface IDownloadProgress {
		public void onProgress(int progress, int size);

		public void onComplete(File file);

		public void onError(String error);
	}

	public Downloader(Context context) {
		this.context = context;
		fileInfos = new ArrayList<FileInfo>();
		threads = new ArrayList<DownloadThread>();
		initHandler();
	}

	/**
	 * Runs on the manager's executor, so the blocking connect and file setup stay off the main
	 * thread. A non-200 reply or an I/O failure posts message 0, which the handler reports as an
	 * error.
	 */
	public void download(String urlstr, IDownloadProgress progressListener)  {
		this.progressListener = progressListener;
		try {
			
			URL url = new URL(urlstr);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// 请求未压缩的数据
			conn.setRequestProperty("Accept-Encoding", "identity");
			conn.setConnectTimeout(5000);
			int code = conn.getResponseCode();
			// 判断请求 数据是否成功
			if (code == HttpURLConnection.HTTP_OK) {
				contentLength = conn.getContentLength();
				System.out
						.println("文件的长度001=" + contentLength);
				// Any earlier file of that name is discarded, so a fresh download always begins
				// with an empty file of the right size.
				file = getTargetFile(getFileName(urlstr));
				// 如果文件存在,删除先前的.
				if (file.exists()) {
					file.delete();
				}
				file.createNewFile(); // 创建文件
				RandomAccessFile randomAccessFile = new RandomAccessFile(file,
						"rws");
				// Preallocating the full length lets each worker seek to its own offset and write
				// independently of the others.
				randomAccessFile.setLength(contentLength);
				randomAccessFile.close();
				conn.disconnect();

				int blockSize = computeBlockSize();
				// 启动这么多的线程进行下载
				for (int threadId = 0; threadId < MAX_THREADS; threadId++) {
					FileInfo fileinfo = new FileInfo(urlstr, threadId, 0);
					fileInfos.add(fileinfo);
					//保存下载信息到数据库
					DbUtis.getInstance(context).insert(fileinfo);
					new DownloadThread(fileinfo, blockSize, threadId).start();
				}
			} else {
				handler.sendEmptyMessage(0);
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(0);
		} catch (IOException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(0);
		}

	}

	// 计算分段的大小
	private int computeBlockSize() {
		// Ceiling division makes threadCount blocks cover the whole length: 10 bytes over 3
		// threads gives 10 % 3 = 1, so 10 / 3 + 1 = 4, and the blocks start at 0, 4 and 8.
		return contentLength % threadCount == 0 ? contentLength
				/ threadCount : contentLength / threadCount + 1;
	}

	public File getTargetFile(String fileName) {
		
		// Calls createSaveDir again with the stored directory, so the folder is recreated if it
		// was removed. When storage is not mounted the parent is null and the File stands for
		// fileName alone.
		return new File(createSaveDir(saveDir), fileName);
	}

	/** 创建下载路径 */
	public File createSaveDir(String localSaveDir) {
		// Remembers the directory for later getTargetFile calls. The path is taken relative to the
		// external storage root.
		this.saveDir = localSaveDir;
		File downloadFileDir = null;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			downloadFileDir = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/" + localSaveDir);
			if (!downloadFileDir.exists()) {
				downloadFileDir.mkdirs();
			}
		}

		return downloadFileDir;
	}

	public void deleteFile() {
		if (file != null && file.exists()) {
			file.delete();
		}
	}

	public String getFileName(String url) {
		// Returns the text after the last slash, so a/b.apk gives b.apk. A string without a slash
		// is returned whole, because lastIndexOf gives -1.
		return url.substring(url.lastIndexOf("/") + 1);
	}

	/*
	 * 使用消息机制处理状态，利用Handler对象处理消息
	 */
	private void initHandler() {
		// Without mounted storage only a toast is shown and handler stays null.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Toast.makeText(context,"SD卡不可用，不支持下载!!!!", Toast.LENGTH_LONG).show();
		}else{
			handler = new Handler(Looper.getMainLooper()) {
				@Override
				public void handleMessage(Message msg) {
					// Total progress is recomputed from every FileInfo on each message rather than
					// kept as a running count.
					int downloadSize = 0;
					Integer done;
					for (FileInfo info : fileInfos) {
						done = info.getDone();
						downloadSize += done;
					}
					long curTime;
					switch (msg.what) {
					case 1:
						state=STATE_DOWNLOADING;
						// 通知目前已经下载完成的数据长度
						// 更新数据库中的下载信息
						curTime=System.currentTimeMillis();
						// Callbacks and database writes are limited to one per 500 ms, but the
						// update where every byte is done always goes through.
						if(curTime-lastUpdateTime>500||downloadSize==contentLength){
							if(progressListener!=null){
								progressListener.onProgress(downloadSize, contentLength);
							}
							//更新数据库
							DbUtis.getInstance(context).update(fileInfos);
							lastUpdateTime=curTime;
						}
						
						// 若下载完毕发送一条消息准备删除数据库
						if (downloadSize == contentLength) {
							handler.sendEmptyMessage(2);
						}
						break;
					case 2:
						// Workers also send 2 when their own block ends; such a message only takes
						// effect once the summed done counts equal contentLength, and then the
						// rows for the url are removed.
						if (downloadSize == contentLength) {
							state=STATE_STOPPED;
							if(progressListener!=null){
								progressListener.onComplete(file);
							}
							DbUtis.getInstance(context).deleteAll(
									fileInfos.get(0).getUrl(), contentLength);
						}
						break;
						
					case 0:
						state=STATE_STOPPED;
						// One increment per failing thread or start, so the manager's cancel sees
						// MAX_THREADS only after every thread has failed.
						errorCount++;
						//发生网络异常
						if(progressListener!=null){
							// sendEmptyMessage sets no obj, so for the messages posted in this
							// class the listener receives null.
							progressListener.onError((String)msg.obj);
						}
						break;
					default:
						break;
					}
				}
			};
		}

	}

	/**
	 * Expects a non-empty list, since the url is read from its first entry.
	 */
	public void continueDownload(List<FileInfo> undonInfos,
			IDownloadProgress progressListener)  {
		this.progressListener = progressListener;
		HttpURLConnection conn=null;
		try {
			String urlstr = undonInfos.get(0).getUrl();
			URL url = new URL(urlstr);
			 conn = (HttpURLConnection) url.openConnection();
			// 请求未压缩的数据
			conn.setRequestProperty("Accept-Encoding", "identity");
			conn.setConnectTimeout(5000);
			int code = conn.getResponseCode();
			// 判断请求 数据是否成功
			if (code == HttpURLConnection.HTTP_OK) {
				contentLength = conn.getContentLength();
				
				String name = getFileName(urlstr);
				System.out
						.println("文件的长度002=" + contentLength+ "name"+name);
				file = getTargetFile(name);
				//校验数据
				//1.判断是否有某一线程下载的数据大小大于文件大小.---将旧文件删除,继续下载
				//2.判断所有下载数据大小之和是否大于文件大小---将旧文件删除,继续下载
				int downloadSize=0;
				Integer done;
				for (FileInfo info : undonInfos) {
					done = info.getDone();
					downloadSize += done;
					// A single thread claiming more bytes than the whole file marks the saved
					// state as inconsistent. The partial sum already includes that value when the
					// loop breaks.
					if (done > contentLength) {
						System.out
								.println("某一线程的下载长度大于文件长度,下载有误............."+done+"///"+contentLength);
						// 判断本地文件是否已存在
						if (file.exists()) {
							resetDownload(undonInfos, urlstr, name);
						}
						break;
					}
				}
				if (downloadSize > contentLength) {
					if (file.exists()) {
						resetDownload(undonInfos, urlstr, name);
						System.out.println("总长度超过文件长度,下载有误!!!!");
					}
				} else {
					// 如果文件不存在,在本地创建文件,并放入文件至指定大小.
					if (file == null) {
						file = getTargetFile(name);
						file.createNewFile(); // 创建文件
					}
					// rwd mode creates the file if it is missing, and setLength sizes it to the
					// server's length while keeping the bytes already written within that length.
					RandomAccessFile randomAccessFile = new RandomAccessFile(
							file, "rwd");
					randomAccessFile.setLength(contentLength);
					randomAccessFile.close();
				}
				//先前有读取过数据,现在断开了连接
				if (conn != null)
					conn.disconnect();
				// 计算分段的长度
				int blockSize = computeBlockSize();
				// 启动这么多的线程进行下载,每次传入的参数都是上次下载中断时的线程id,与DownThread中的index值是相互作用的
				for (FileInfo info : undonInfos) {
					// The resumed infos join fileInfos so the handler's sum counts their earlier
					// progress. Each thread reuses its saved id as its block index, and a block
					// that is already complete returns at once.
					fileInfos.add(info);
					new DownloadThread(info, blockSize, info.getThreadId())
							.start();
				}
			} else {
				handler.sendEmptyMessage(0);
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(0);
		} catch (IOException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(0);
		}
	}

	/**
	 * Drops all rows for the url and starts each one again from zero.
	 */
	private void resetDownload(List<FileInfo> undonInfos, String urlstr,
			String name) {
		// Deletes the file and all rows. It then zeroes done for each info and inserts a fresh row
		// for it. The file is recreated and sized on the first pass, and later passes only run
		// setLength again. The caller then starts threads with these zeroed infos.
		file.delete();
		file = null;
		DbUtis.getInstance(context).deleteAll(urlstr, 0);
		Iterator<FileInfo> iter=undonInfos.iterator();

		while(iter.hasNext()){
			FileInfo info =iter.next();
			info.setDone(0);
			DbUtis.getInstance(context).insert(info);
			try {
				if (file == null) {
					file = getTargetFile(name);
					file.createNewFile(); // 创建文件
				}
				RandomAccessFile randomAccessFile = new RandomAccessFile(
						file, "rwd");
				randomAccessFile.setLength(contentLength);
				randomAccessFile.close();
			} catch (FileNotFoundException e) {
				System.out.println("FileNotFoundException="+ e.toString());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void pause() {
		// Workers only notice after their current read returns.
		paused = true;

	}

	public void resume() {
		paused = false;

		// The flag is cleared before waking because a woken worker rechecks paused in its wait
		// loop and would sleep again otherwise.
		for (int i = 0; i < threads.size(); i++) {
			threads.get(i).wakeUp();
		}
	}

	public boolean isPaused() {
		return paused;
	}

	public String getTaskKey(FileInfo info) {
		// Decimal hash code of the url followed by the thread id as text, for example the url plus
		// 0 for thread 0.
		return ""
				+ (info.getUrl() + String.valueOf(info.getThreadId()))
						.hashCode();
	}
	
	public int getState(){
		return state;
	}
	
	public int getErrorCount(){
		return errorCount;
	}
	
	public void setProgressListener(IDownloadProgress progressListener) {
		this.progressListener = progressListener;
	}

	/**
	 * Registers itself in threads on construction so that resume can wake it.
	 */
	private final class DownloadThread extends Thread {
		private FileInfo info;
		private int chunkSize;
		private int index;

		// 负责下载子线程
		public DownloadThread(FileInfo info, int chunkSize, int index) {
			this.info = info;
			this.chunkSize = chunkSize;
			this.index = index;
			threads.add(this);
		}

		public void run() {
			// 本线程负责下载的区间: index * chunkSize + 已下载长度 至 (index + 1) * chunkSize - 1
			int startPos = chunkSize * index + info.getDone(); // 开始位置
			int endPos = (index + 1) * chunkSize - 1; // 结束位置
			// 最后一个线程下载到文件末尾
			if (index == MAX_THREADS-1) {
				endPos = contentLength;
			}
			// A block that is already fully written is reported as progress, and the thread ends
			// without connecting.
			if (startPos >= endPos) {
				System.out.println("线程id=" + index + "已下载完毕,无需再下载!!!"+ info.getDone());
				handler.sendEmptyMessage(1);
				return;
			}
			System.out.println("线程id=" + index + "/start=" + startPos + "/end="+ endPos + "差=" + (endPos - startPos));
			HttpURLConnection connection=null;
			InputStream inputStream = null;
			RandomAccessFile randomAccessFile = null;
			try {
				// 获取连接
				URL url = new URL(info.getUrl());
				 connection = (HttpURLConnection) url
						.openConnection();
				// 请求未压缩的数据
				connection.setRequestProperty("Accept-Encoding", "identity");
				connection.setReadTimeout(3000);
				// 设置每条线程的请求参数
				connection.setRequestProperty("Range", "bytes=" + startPos + "-" + endPos);
				// A server that ignores Range sends the whole file, which must not be written at
				// this block's offset.
				if (connection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
					throw new IOException("Range not served: " + connection.getResponseCode());
				}
				// 打开本地文件
				randomAccessFile =openFile();
				// 设置本地文件的起始写入位置
				randomAccessFile.seek(startPos);
				inputStream = connection.getInputStream();
				// The 1 MB buffer is reused; only the first length bytes of each read are written.
				byte[] buffer = new byte[1024*1024];
				int length = -1;
				// 每次读取流的结构放入buffer ,
				int addDownSize=0;
				while ((length = inputStream.read(buffer)) != -1) {
					
					// 当用户选择暂停下载的时候
					if (paused) {
						handler.sendEmptyMessage(1);
						synchronized (this) {
							try {
								Log.e("synchronized门里:", "线程id:" + index);
								// A resume that came before this point leaves nothing to wait for.
								while (paused) {
									this.wait();
								}
								Log.e("synchronized/wait后:", "线程id:" + index);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
					// 将buffer中的内容写入本地,写入长度不一定就是缓存区的长度,有可能缓存区的长度大于实际的长度,buffer数组一直在复用
					randomAccessFile.write(buffer, 0, length);
					// 写入成功后更新已下载长度
					info.setDone(info.getDone() + length);
					// 将下载的进度传入Handler
					handler.sendEmptyMessage(1);
					addDownSize+=length;
				}
				inputStream.close();
				randomAccessFile.close();
				Log.e("synchronized////", "线程id="+ index+"已下载完毕"+addDownSize+"/一般任务长度/"+chunkSize+"/该任务的长度/"+(endPos - startPos));
				// Message 2 asks the handler to check whether the whole file is now done.
				handler.sendEmptyMessage(2);
			} catch (IOException e) {
				Log.e("下载异常////", e.toString());
				// The FileInfo keeps the bytes written so far. Each failing thread posts one error
				// message, which feeds errorCount.
				IoUtils.closeSilently(inputStream);
				IoUtils.closeSilently(randomAccessFile);
				if (connection != null) {
					connection.disconnect();
				}
				handler.sendEmptyMessage(0);
			}

		}

		/**
		 * Called by resume; notifyAll on this thread's monitor pairs with the wait in run.
		 */
		public void wakeUp() {
			synchronized (this) {
				this.notifyAll();
			}
		}

		/**
		 * Opens the shared target file separately for each worker, in rwd mode so that each write
		 * reaches the storage device before returning.
		 */
		private RandomAccessFile openFile() {
			RandomAccessFile randomAccessFile = null;
			try {
				randomAccessFile = new RandomAccessFile(file, "rwd");
			} catch (FileNotFoundException e) {
				System.out.println("FileNotFoundException" + e.toString());
				return randomAccessFile;
			}
			return randomAccessFile;
		}

	}
}
