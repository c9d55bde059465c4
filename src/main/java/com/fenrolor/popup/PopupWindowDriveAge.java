/*
 * Shows a full-screen single-choice popup of four option TextViews. The option whose text matches
 * defaultOption is marked as selected, or the first option when defaultOption is empty. Tapping an
 * option reselects it, sends its text to pop.onItemSelected and then dismisses the popup. The
 * static instance field tracks the showing popup for dismissCurrent, and the dismiss listener
 * clears it and calls pop.onPopupDismissed.
 */
package com.fenrolor.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenrolor.guaguahuode.R;
import com.fenrolor.utils.MultiUtils;

import java.util.ArrayList;

/**
 * PopupWindow 驾龄选择窗口
 */
public class PopupWindowDriveAge extends PopupWindow {
    public PopupWindowDriveAge(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    private static PopupWindowDriveAge instance;

    /**
     * Package-private, so other classes in this package can close this popup; a popup that is not
     * showing is left alone.
     */
    static void dismissCurrent() {
        if (instance != null && instance.isShowing()) {
            instance.dismiss();
            instance = null;
        }
    }

    public static void show(final Context context, View parentView, String defaultOption, final IPop pop) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_drive_age, null);
        final TextView threeAboveText = (TextView) contentView.findViewById(R.id.text_three_above);
        final TextView firstTierText = (TextView) contentView.findViewById(R.id.text_first_tier);
        final TextView secondTierText = (TextView) contentView.findViewById(R.id.text_second_tier);
        final TextView thirdTierText = (TextView) contentView.findViewById(R.id.text_third_tier);
        // The order of this list only sets the loop order, because updateSelection matches options
        // by text.
        final ArrayList<TextView> allTextView = new ArrayList<TextView>();
        allTextView.add(threeAboveText);
        allTextView.add(firstTierText);
        allTextView.add(secondTierText);
        allTextView.add(thirdTierText);
        // options always holds exactly one entry: the default here, then the tapped text after the
        // clear and add in each click handler. This keeps get(0) in updateSelection valid.
        final ArrayList<String> options = new ArrayList<String>();
        // Example: with defaultOption null or empty, the text of text_three_above becomes the
        // initial selection; a defaultOption that matches none of the four texts leaves every
        // option unselected.
        options.add(TextUtils.isEmpty(defaultOption) ? threeAboveText.getText().toString() :
                defaultOption);
        updateSelection(allTextView, options);
        for (int i = 0; i < allTextView.size(); i++) {
            TextView textView = allTextView.get(i);
            MultiUtils.setDrawables(context, textView, 0, R.drawable.option_check);
            // The order of steps matters: the selection is updated and reported before
            // dismissCurrent, so pop.onItemSelected runs before the dismiss listener calls
            // pop.onPopupDismissed.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View textView) {
                    options.clear();
                    // The clicked view is cast back to TextView to read the chosen text; this
                    // parameter shadows the outer textView.
                    String option = ((TextView) textView).getText().toString();
                    options.add(option);
                    updateSelection(allTextView, options);
                    if (pop != null)
                        pop.onItemSelected(option);
                    dismissCurrent();
                }
            });
        }

        // A tap on the background outside the options closes the popup without calling
        // onItemSelected.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissCurrent();
            }
        });
        // Full-screen and focusable, like the other popups in this package, so the background tap
        // above acts as close-on-outside.
        instance = new PopupWindowDriveAge(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        // 设置外部点击关闭POP
        instance.setOutsideTouchable(true);
        // 需要设置背景才能点击外部拒绝
        instance.setBackgroundDrawable(new BitmapDrawable());
        // 解决遮挡输入法
        instance.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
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

    /**
     * Marks as selected only the TextView whose text equals the first entry; choice must not
     * be empty, or get(0) throws.
     */
    protected static void updateSelection(ArrayList<TextView> allTextView,
                                          ArrayList<String> choice) {
        // After a click, the tapped view equals its own text, so it alone ends up selected unless
        // two options share that text.
        for (int i = 0; i < allTextView.size(); i++) {
            TextView textView = allTextView.get(i);
            if (textView.getText().toString().equals(choice.get(0)))
                textView.setSelected(true);
            else
                textView.setSelected(false);
        }
    }

}
