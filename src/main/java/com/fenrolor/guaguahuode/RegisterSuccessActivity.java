/*
 * Final screen after registration, offering two next steps: driver verification or the main
 * screen.
 */
package com.fenrolor.guaguahuode;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fenrolor.base.BaseActivity;
import com.fenrolor.utils.MultiUtils;

/**
 * 注册成功页面
 */
public class RegisterSuccessActivity extends BaseActivity implements View.OnClickListener {
    private View contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both calls run before super.onCreate. They close the tracked activities and the main
        // screen before this screen's own setup.
        MultiUtils.finishAllActivities();
        MultiUtils.finishMainActivity();
        super.onCreate(savedInstanceState);
        contentView = getLayoutInflater().inflate(R.layout.t, null);
        setContentView(contentView);
        refresh();
        initViews();
    }

    private void initViews() {
        findViewById(R.id.dE).setOnClickListener(this);
        findViewById(R.id.dj).setOnClickListener(this);
    }

    /**
     * Left empty, so this screen does not configure a title bar.
     */
    @Override
    public void refresh() {
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            // dE opens driver verification and dj opens MainActivity. Neither branch finishes this
            // activity.
            case R.id.dE:
                Intent intent = new Intent(context, DriverVerifyActivity.class);
                startActivity(intent);
                break;
            case R.id.dj:
                Intent i = new Intent(context, MainActivity.class);
                startActivity(i);
                break;
        }
    }
}
