/*
 * A message with a title, content, its time as text and a numeric type.
 */
package com.fenrolor.bean;

/** 
 * 消息
 */
public class MessageInfo extends Info {

	private static final long serialVersionUID = 1L;
	private String title;//标题
	private String content;//内容
	/**
	 * The time is kept as text, so ordering or comparing messages by time needs parsing first.
	 */
	private String modifyDate;//时间
	/**
	 * An Integer, so it can be null. The 1..9 range is only documented; the setter does not check
	 * it.
	 */
	private Integer msgType;//消息类型 1..9

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getModifyDate() {
		return modifyDate;
	}
	public void setModifyDate(String modifyDate) {
		this.modifyDate = modifyDate;
	}
	public Integer getMsgType() {
		return msgType;
	}
	public void setMsgType(Integer msgType) {
		this.msgType = msgType;
	}
	@Override
	public String toString() {
		return "MessageInfo [title=" + title + ", content=" + content + ", modifyDate=" + modifyDate + ", msgType=" + msgType + "]";
	}
}
