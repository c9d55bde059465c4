/*
 * Holds one worker's progress for a url: its thread id, which also serves as its block index, and
 * the bytes written so far. Workers advance done while the handler reads it.
 */
package com.drasalin.multidownload;

/**
 * 描述文件信息的Bean类，包括文件的下载url，下载线程id以及已下载完成的数据长度
 */
public class FileInfo {
	private String url;
	private Integer threadId;
	/**
	 * Boxed, so a null value throws NullPointerException wherever it is summed.
	 */
	private Integer done;

	public FileInfo(String url, Integer threadId, Integer done) {
		super();
		this.url = url;
		this.threadId = threadId;
		this.done = done;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public Integer getThreadId() {
		return threadId;
	}

	public void setThreadId(Integer threadId) {
		this.threadId = threadId;
	}

	public Integer getDone() {
		return done;
	}

	public void setDone(Integer done) {
		this.done = done;
	}

	@Override
	public String toString() {
		return "FileInfo [url=" + url + ", thid=" + threadId + ", done="
				+ done + "]";
	}

}
