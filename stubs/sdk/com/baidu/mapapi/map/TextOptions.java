/*
 * Stand-in for the Baidu map SDK's TextOptions: a text label overlay; it keeps its text.
 */
package com.baidu.mapapi.map;

public final class TextOptions extends OverlayOptions {
	private String text;

	public TextOptions text(String text) {
		this.text = text;
		return this;
	}

	public String getText() {
		return text;
	}
}
