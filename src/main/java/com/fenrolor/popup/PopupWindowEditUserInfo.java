/*
 * Shows a full-screen popup that edits one UserDetail field, chosen by the exact title string:
 * contact phone, plate number or maximum cargo volume. show prefills the EditText from userDetail
 * and sets its input type, length limit and hint according to the title. On confirm the popup
 * checks the value, dismisses, writes the value into userDetail and then calls
 * pop.onItemSelected(null) so the caller can refresh. The static instance field tracks the showing
 * popup, and its dismiss listener clears it and calls pop.onPopupDismissed.
 */
package com.fenrolor.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenrolor.bean.UserDetail;
import com.fenrolor.guaguahuode.R;
import com.fenrolor.utils.MultiUtils;
import com.drasalin.utils.SoftInputUtils;
import com.drasalin.utils.Utils;

/**
 * 用户信息编辑弹出层
 */
public class PopupWindowEditUserInfo extends PopupWindow {
    public PopupWindowEditUserInfo(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    private static PopupWindowEditUserInfo instance;

    /**
     * Package-private dismiss shared by the cancel, confirm and background handlers below; a popup
     * that is not showing is left alone.
     */
    static void dismissCurrent() {
        if (instance != null && instance.isShowing()) {
            instance.dismiss();
            instance = null;
        }
    }

    public static void show(final Context context, View parentView, final String title, final UserDetail userDetail, final IPop pop) {
        final View contentView = LayoutInflater.from(context).inflate(R.layout.popup_edit_user_info, null);
        final EditText editText = (EditText) contentView.findViewById(R.id.edit_value);
        // 空余区域隐藏键盘
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When hideSoftInput returns true the tap ends there; only a false return
                // dismisses the popup.
                if (!SoftInputUtils.hideSoftInput(contentView, context)) {
                    dismissCurrent();
                }
            }
        });

        // Cancel closes without touching userDetail or calling onItemSelected, though
        // onPopupDismissed still fires through the dismiss listener.
        contentView.findViewById(R.id.button_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissCurrent();
            }
        });

        contentView.findViewById(R.id.button_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String value = editText.getText().toString();
                // An empty value or a null pop does nothing: the popup stays open and userDetail
                // is unchanged.
                if (pop != null && !TextUtils.isEmpty(value)) {
                    // An invalid phone number only shows a toast and keeps the popup open with
                    // the typed value.
                    if ("联系电话".equals(title) && !Utils.isValidPhoneNumber(value)) {
                        MultiUtils.showToast(context, "请输入11位合法手机号");
                        return;
                    }
                    // Dismissal happens before userDetail is written, so pop.onPopupDismissed is
                    // called before pop.onItemSelected.
                    dismissCurrent();
                    // A title that matches none of the three strings writes nothing but still
                    // calls onItemSelected(null).
                    if ("联系电话".equals(title)) {
                        userDetail.setMobile(value);
                    } else if ("修改车牌号".equals(title)) {
                        userDetail.setCarNumber(value);
                    } else if ("修改最大载货体积".equals(title)) {
                        // 去掉末尾的小数点
                        if (value.contains(".")) {
                            // Only a trailing point is removed. Example: 12. becomes 12 in the
                            // field before it is stored, while 12.5 is stored unchanged.
                            int pos = value.indexOf(".");
                            if (pos == value.length() - 1) {
                                editText.setText(value.substring(0, pos));
                                editText.setSelection(editText.getText().toString().length());
                            }
                        }
                        // The field is read again instead of value, so the trimmed text is what
                        // gets stored.
                        userDetail.setMaxSize(editText.getText().toString());
                    }
                    // 通知界面修改
                    pop.onItemSelected(null);
                }
            }
        });

        TextView titleView = (TextView) contentView.findViewById(R.id.text_title);
        titleView.setText(title);
        if ("联系电话".equals(title)) {
            editText.setText(userDetail.getMobile());
            // 输入类型
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            // 最长输入
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
            // The 11-character filter above matches the 11-digit length that the confirm toast
            // asks for.
            editText.setHint("请输入联系电话");
        } else if ("修改车牌号".equals(title)) {
            editText.setText(userDetail.getCarNumber());
            // 输入类型
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
            editText.setHint("请输入车牌号码");
        } else if ("修改最大载货体积".equals(title)) {
            editText.setText(userDetail.getMaxSize());
            // The 9-character filter set next counts digits and the decimal point alike.
            editText.setHint("请输入货车最大载货体积");
            // 最长输入
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
            // 去掉开头的0和开头的小数点，小数最多保留一位
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // value is read once before any setText, so both blocks below test the
                    // original text. Each setText here re-enters this listener with the new text.
                    String value = editText.getText().toString();
                    // This check amounts to the text starting with 0 and having more than one
                    // character. Example: 05 becomes 5, while 0. is cleared, so a leading zero
                    // before a decimal point can't be kept.
                    if (value.contains("0") && value.indexOf("0") == 0 && value.length() > 1) {
                        if (value.contains("0.")) {
                            editText.setText("");
                        } else
                            editText.setText(value.substring(1));
                        editText.setSelection(editText.getText().toString().length());
                    }
                    // A leading point clears the field. Once two or more digits follow the point,
                    // the last character is dropped. Example: typing 4 after 12.3 gives 12.34,
                    // which is cut back to 12.3; 12.3 itself stays.
                    if (value.contains(".")) {
                        int pos = value.indexOf(".");
                        if (pos == 0)
                            editText.setText("");
                        else if (pos < value.length() - 1
                                && value.substring(pos + 1).length() >= 2)
                            editText.setText(value.substring(0, value.length() - 1));
                        // Puts the cursor back at the end after any rewrite, since setText moves
                        // it.
                        editText.setSelection(editText.getText().toString().length());
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }
        // 设置光标在最后
        editText.setSelection(editText.getText().toString().length());
        // 显示弹出层
        instance = new PopupWindowEditUserInfo(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        // 设置外部点击关闭POP
        instance.setOutsideTouchable(true);
        // 需要设置背景才能点击外部拒绝
        instance.setBackgroundDrawable(new BitmapDrawable());
        // 解决遮挡输入法
        instance.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // PopupWindow calls this on every dismissal, including a close from the confirm, cancel or
        // background handlers, so instance is cleared each time.
        instance.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                instance = null;
                if (pop != null)
                    pop.onPopupDismissed();
            }
        });
        instance.setAnimationStyle(com.drasalin.library.R.style.popup_window_anim);
        // 显示位置
        instance.showAtLocation(parentView, Gravity.TOP, 0, 0);
    }

}
