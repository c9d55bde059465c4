/*
 * Masks what the user types into an EditText. The first two characters stay visible, and the rest
 * are shown as asterisks, apart from the last three once the text has five or more characters.
 * Each change runs through one TextWatcher. It rewrites the field with setText, and that call
 * fires the watcher again. The shouldProcess flag makes that second pass skip the update of
 * pwdBuffer.
 */
package com.drasalin.utils;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 银行卡密码隐藏类
 * 
 *
 */
public class EditPwd {
	EditText editText;

	public EditPwd(EditText editText) {
		this.editText = editText;
		addWatcher();
	}

	/**
	 * Cleared just before the watcher's own setText and set back to true at the end of the nested
	 * pass that setText triggers, so only changes made by the user update pwdBuffer.
	 */
	boolean shouldProcess = true;

	StringBuffer pwdBuffer = new StringBuffer();

	/**
	 * Only registers the watcher; the constructor calls it.
	 */
	private void addWatcher() {
		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				 System.out.println("onTextChanged:start="+start+"before="+before+"count="+count);
				if (TextUtils.isEmpty(s)) {
					// 清空输入
					pwdBuffer.delete(0, pwdBuffer.toString().length());
				}
				// Insertions append the text from start to the end; deletions remove the single
				// character at start.
				if (shouldProcess) {
					if (count > 0) {
						
						pwdBuffer.append(s.toString().substring(start));
					} else {
					
						pwdBuffer.delete(start, start + 1);
					}
				}

				shouldProcess = true;
				

				String str = editText.getText().toString();
				// Up to two characters are never masked.
				if (str.length() > 2) {
					
					StringBuffer strBuffer = new StringBuffer();
					// For 3 or 4 characters everything from index 2 on is masked: "1234" becomes
					// "12**".
					if (str.length() < 5) {
						//四位以内的密码
						boolean hasUnmasked = false;
						
						for (int i = 2; i < str.length(); i++) {
							String substring = str.substring(i, i + 1);
							if (!substring.equals("*")) {
								hasUnmasked = true;
								break;
							}
						}
						// The rewrite happens only if some character in the masked range is not
						// already '*'. The nested pass sees the masked text, finds nothing to
						// change and stops, so the two calls do not keep triggering each other.
						if (hasUnmasked) {
							strBuffer.append(str.substring(0, 2));
							for (int i = 2; i < str.length(); i++) {
								strBuffer.append("*");
							}
							shouldProcess = false;
							editText.setText(strBuffer.toString());
							editText.setSelection(editText.getText().toString().length());
							System.out.println("结果"+pwdBuffer.length());
						}

					} else {
						//五位以及五位以上密码
						boolean hasUnmasked = false;
						// With 5 or more characters the last three stay visible; for length 7
						// the limit is 4, so positions 2 and 3 are masked and the text from
						// position 4 on is appended.
						int length = str.length() - 3;
						
						for (int i = 2; i < length; i++) {
							String substring = str.substring(i, i + 1);
							if (!substring.equals("*")) {
								hasUnmasked = true;
								break;
							}
						}
						if (hasUnmasked) {
							strBuffer.append(str.substring(0, 2));
							for (int i = 2; i < length; i++) {
								strBuffer.append("*");
							}
							strBuffer.append(str.substring(length));
							shouldProcess = false;
							// Moving the cursor to the end lets typing continue after the visible
							// tail.
							editText.setText(strBuffer.toString());
							editText.setSelection(editText.getText().toString().length());
							System.out.println("结果"+pwdBuffer.length());
						}
					}
				}
			}

			@Override
			public void beforeTextChanged(final CharSequence s, int start,
					final int before, int count) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}
}
