/*
 * Builds a settings list of five fixed entries plus a footer on the shared list-view base, with
 * pull-to-refresh off. A tap is mapped back to its entry by the item's text: change password,
 * version check, cache clearing, feedback, or the disclaimer page. An item with an empty name logs
 * the user out. The version check reads the installed version name and asks the server for the
 * latest one. It offers a download only when the server's number is higher.
 */
package com.fenrolor.guaguahuode;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.fenrolor.adapter.SettingAdapter;
import com.fenrolor.base.MyListViewActivity;
import com.fenrolor.bean.BeanBase;
import com.fenrolor.bean.VersionInfo;
import com.fenrolor.request.IRequest;
import com.fenrolor.request.RequestUtils;
import com.fenrolor.utils.MultiUtils;
import com.fenrolor.utils.SharePreferencesUtils;
import com.drasalin.http.AsynImageLoader;
import com.drasalin.utils.VersionUpgradeUtils;

import java.io.File;

/**
 * 个人设置页面
 */
public class SettingActivity extends MyListViewActivity {
    /**
     * This default is used if the package lookup fails. checkUpdate overwrites the field and then
     * strips its dots in place.
     */
    String versionName = "1.0.0";

    @Override
    public void refresh() {
        super.refresh();
        String title = getResources().getString(R.string.bo);
        MultiUtils.setupTitleBar(this, rootView, true, null, null, title, null, null, null, null);
    }

    @Override
    public void initListView() {
        super.initListView();
        // One item with an empty message is reported to the base class before the adapter is set.
        // The entries are fixed, and this class has no loadData override.
        onDataLoaded(1, "");
        listView.setPullRefreshEnable(false);
        listView.setPadding(0, (int) getResources().getDimension(R.dimen.e), 0, 0);
        // icons and names are parallel arrays: entry i uses icons[i] and names[i].
        int[] icons = new int[]{R.drawable.O, R.drawable.bR, R.drawable.bO, R.drawable.bP, R.drawable.bQ};
        final String[] names = new String[]{"修改密码", "新版本检测", "清理缓存", "用户反馈", "免责声明"};
        View footView = getLayoutInflater().inflate(R.layout.C, null);
        listView.addFooterView(footView);
        final SettingAdapter adapter = new SettingAdapter(context, icons, names);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is ignored, and the other positions are shifted down by one to index
                // the adapter. For example, tapping position 3 reads adapter item 2, "清理缓存".
                if (position > 0) {
                    String name = (String) adapter.getItem(position - 1);
                    // Entries are matched against the same names array the adapter was given. A
                    // null or empty name takes the logout branch.
                    if (!TextUtils.isEmpty(name)) {
                        if (name.equals(names[0])) {// 修改密码
                            Intent intent = new Intent(context, AlterPwdActivity.class);
                            startActivity(intent);
                        } else if (name.equals(names[1])) {// 新版本检测

                            checkUpdate();
                        } else if (name.equals(names[2])) {// 清理缓存
                            confirmClearCache();
                        } else if (name.equals(names[3])) {// 用户反馈
                            Intent intent = new Intent(context, FeedBackActivity.class);
                            startActivity(intent);
                        } else if (name.equals(names[4])) {// 免责声明
                            Intent intent = new Intent(context, PayWebViewActivity.class);
                            intent.putExtra("title", "免责声明");
                            intent.putExtra("url", "http://www.app-docs.example/disclaimer.html");
                            startActivity(intent);
                        }
                    } else {// 退出登录
                        // The saved login data is cleared before the login screen opens.
                        SharePreferencesUtils.clearLoginUserInfo(context);
                        Intent intent = new Intent(context, Login2RegisterActivity.class);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    // 清理缓存提示框
    protected void confirmClearCache() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle("提示").setMessage("是否清理缓存?点击确定清理.")
                .setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // 清空图片的内存缓存和磁盘缓存(缓存文件所在的目录)
                AsynImageLoader loader = AsynImageLoader.getInstance(context);
                loader.getBitmapCache().evictAll();
                // Deletes every file in the parent directory of the file that the disc cache
                // returns. The in-memory bitmap cache has already been emptied on the line above.
                File[] files = loader.getDiscCache().get("").getParentFile().listFiles();
                // Because of the files != null test, a null directory listing skips the loop.
                for (int i = 0; files != null && i < files.length; i++) {
                    files[i].delete();
                }
                MultiUtils.showToast(context, "清理成功");
            }
        });
        builder.create().show();
    }

    protected void checkUpdate() {
        PackageManager pm = getPackageManager();
        String pkgName = getPackageName();
        try {
            // Reads the installed versionName; if the lookup fails, the previous value stays.
            PackageInfo info = pm.getPackageInfo(pkgName, 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        IRequest callback = new IRequest() {
            @Override
            public void onSuccess(BeanBase bean) {
                final VersionInfo versionInfo = (VersionInfo) bean.getData();
                if (versionInfo == null) {
                    MultiUtils.showToast(context, "已是最新版本!");
                } else {
                    // Both sides are reduced to digit strings by removing the dots and the
                    // "android" or "ANDROID" marker. For example, the server's "android1.2.3"
                    // becomes "123" and the local "1.2.0" becomes "120". They differ, and 120 <
                    // 123, so the upgrade dialog appears.
                    String newVersionName = versionInfo.getVersion().replace(".", "").replace("android", "").replace("ANDROID", "");
                    versionName = versionName.replace(".", "");
                    // Equal strings show the up-to-date toast. Different strings where the local
                    // number is higher show nothing.
                    if (!versionName.equals(newVersionName)) {
                        try {
                            Integer oldVersionCode = Integer.valueOf(versionName);
                            Integer newVersionCode = Integer.valueOf(newVersionName);
                            // Integer.valueOf throws on non-numeric text, and the catch below
                            // shows no message. A blank download URL also shows nothing.
                            if (oldVersionCode != null && newVersionCode != null && oldVersionCode < newVersionCode) {
                                if (!TextUtils.isEmpty(versionInfo.getDownloadUrl())) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle("提示").setMessage("有新版本,是否升级?点击确定升级.")
                                            .setNegativeButton("取消", null);
                                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            // The download starts only after the user confirms.
                                            VersionUpgradeUtils.getInstance(context, 0).startUpdate(versionInfo.getDownloadUrl());
                                        }
                                    });
                                    builder.create().show();
                                }
                            }
                        } catch (Exception e) {
                            // 版本号无法解析时不提示
                        }
                    } else {
                        MultiUtils.showToast(context, "已是最新版本!");
                    }
                }
            }

            // Request errors and network errors both show nothing to the user.
            @Override
            public void onError() {
            }

            @Override
            public void onNetworkError() {
            }
        };
        RequestUtils.getInstance().checkVersion(context, callback);
    }
}
