/*
 * Static helpers shared across the app's Android screens: title-bar setup, toasts and a loading
 * dialog, image URL building, image compression, query strings and an auth header, date text,
 * login redirects and map launches. Three static fields keep per-process state: the main activity,
 * the current loading dialog and a list of registered BaseActivity instances. These fields hold
 * strong references until finishMainActivity or finishAllActivities clears them. Call
 * setMainActivity before selectMainTab has any effect, and addActivity before finishAllActivities
 * can finish anything.
 */
package com.fenrolor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrolor.base.BaseActivity;
import com.fenrolor.bean.BasicUserInfo;
import com.fenrolor.bean.PlaceDetailsInfo;
import com.fenrolor.bean.PlaceInfo;
import com.fenrolor.bean.UserDetail;
import com.fenrolor.dialog.DataDownLoading;
import com.fenrolor.guaguahuode.Login2RegisterActivity;
import com.fenrolor.guaguahuode.MainActivity;
import com.fenrolor.guaguahuode.MyMapActivity;
import com.fenrolor.guaguahuode.R;
import com.drasalin.customview.SelectorImageView;
import com.drasalin.http.AsynImageLoader;
import com.drasalin.imagedownloader.ImageSize;
import com.drasalin.utils.DateUtils;
import com.drasalin.utils.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MultiUtils {
    /**
     * Set by setMainActivity and nulled by finishMainActivity. While it is null, selectMainTab
     * does nothing.
     */
    private static MainActivity mainActivity;
    /**
     * At most one dialog is referenced at a time, because showLoading replaces the previous one.
     */
    private static DataDownLoading loadingDialog;

    // Activity 栈
    private static ArrayList<BaseActivity> activityStack;

    public static void showToast(Context context, String text) {
        // A null context skips the toast silently.
        if(null!=context){
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
    }

    /**
     * For a ViewGroup, clears its background, recurses into child groups and clears the bitmaps of
     * child ImageViews. A view that is not a group, even an ImageView, is left untouched.
     */
    public static void recycleView(View view) {
        if (view instanceof ViewGroup) {
            view.setBackgroundDrawable(null);
            int count = ((ViewGroup) view).getChildCount();
            for (int i = 0; i < count; i++) {
                View childView = ((ViewGroup) view).getChildAt(i);
                if (childView instanceof ViewGroup) {
                    recycleView(childView);
                } else if (childView instanceof ImageView) {
                    ((ImageView) childView).setImageBitmap(null);
                }
            }
        }
    }

    public static void setupTitleBar(final Activity activity, View parentView, boolean isBack, String backTitle,
                                     View.OnClickListener backListener, String title, Integer rightIconResId, View.OnClickListener rightIconListener,
                                     String rightTitle, View.OnClickListener rightListener) {
        LinearLayout titlebar = (LinearLayout) (parentView.findViewById(R.id.aH));
        // With an empty title and no back button, the whole bar and the title label are hidden and
        // nothing else is configured.
        if(TextUtils.isEmpty(title)&&!isBack){
            titlebar.setVisibility(View.GONE);
            parentView.findViewById(R.id.cS).setVisibility(View.GONE);
        }else{
            SelectorImageView title_back = (SelectorImageView) parentView
                    .findViewById(R.id.an);
            // 根据标题选择返回键图标
            if(activity.getResources().getString(R.string.aI).equals(title)){
                title_back.setSelectorDrawables(new int[] { R.drawable.d, R.drawable.d });
            }else{
                title_back.setSelectorDrawables(new int[] { R.drawable.f, R.drawable.e });
            }

            LinearLayout title_back_location = (LinearLayout) parentView
                    .findViewById(R.id.aN);
            ImageView title_icon = (ImageView) parentView
                    .findViewById(R.id.au);
            LinearLayout title_icon_location = (LinearLayout) parentView
                    .findViewById(R.id.aO);
            TextView title_back_label = (TextView) parentView
                    .findViewById(R.id.cl);

            TextView title_label = (TextView) parentView
                    .findViewById(R.id.cS);
            TextView title_right_label = (TextView) parentView
                    .findViewById(R.id.di);


            // 设置返回按钮和图标
            if (isBack) {
                // With a back title, the text label takes the tap through backListener and the
                // icon is hidden. Without one, only the icon shows.
                if (TextUtils.isEmpty(backTitle)) {
                    title_back.setVisibility(View.VISIBLE);
                    title_back_location.setVisibility(View.VISIBLE);
                    title_back_label.setVisibility(View.INVISIBLE);
                } else {
                    title_back.setVisibility(View.INVISIBLE);
                    title_back_location.setVisibility(View.INVISIBLE);
                    title_back_label.setVisibility(View.VISIBLE);
                    title_back_label.setText(backTitle);
                    title_back_label.setOnClickListener(backListener);
                }
            } else {
                title_back.setVisibility(View.INVISIBLE);
                title_back_location.setVisibility(View.INVISIBLE);
                title_back_label.setVisibility(View.INVISIBLE);
            }

            // 设置标题和右边图标
            title_label.setText(title);
            // The right icon and right title are only ever made visible here, never hidden, so a
            // reused bar keeps any earlier right items when these arguments are null or empty.
            if (rightIconResId != null) {
                title_icon.setVisibility(View.VISIBLE);
                title_icon.setImageResource(rightIconResId);
                title_icon_location.setVisibility(View.VISIBLE);
                title_icon.setOnClickListener(rightIconListener);
            }

            // 右边的标题
            if (!TextUtils.isEmpty(rightTitle)) {
                title_right_label.setVisibility(View.VISIBLE);
                title_right_label.setText(rightTitle);
                title_right_label.setOnClickListener(rightListener);
            }

            // 设置返回键listener
            title_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activity != null && !activity.isFinishing())
                        activity.onBackPressed();
                }
            });

        }


    }

    public static void selectMainTab(int position) {
        if (mainActivity != null) {
            mainActivity.selectTab(position);
        }
    }

    public static void setMainActivity(MainActivity mainActivity) {
        MultiUtils.mainActivity = mainActivity;
        // Besides storing the activity, also calls isLatestToken on the login info loaded from
        // preferences for that activity.
        SharePreferencesUtils.getLoginUserInfo(mainActivity).isLatestToken();
    }

    public static void finishMainActivity() {
        if (mainActivity != null && !mainActivity.isFinishing()) {
            // The reference is nulled even when the activity was already finishing, so later
            // selectMainTab calls do nothing.
            mainActivity.finish();
        }
        mainActivity = null;
    }

    public static void showLoading(Context context) {
        // Any dialog still showing is dismissed first, so repeated calls never stack dialogs.
        dismissLoading(context);
        loadingDialog = new DataDownLoading(context, com.drasalin.library.R.style.c);
        loadingDialog.show();

    }

    public static void dismissLoading(Context context) {
        // The reference is nulled only for a dialog that is showing. One that is not showing stays
        // referenced until showLoading replaces it.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
    // 获取设备ID
    public static String getDeviceId(Activity activity) {
        TelephonyManager telephonyManager = (TelephonyManager) activity
                .getSystemService(Context.TELEPHONY_SERVICE);
        // Returns null when the telephony service is unavailable. The Android call itself needs
        // phone-state permission.
        return telephonyManager != null ? telephonyManager.getDeviceId()
                : null;
    }
    // 获取应用的Version Name
    public static String getAppVersionName(Activity activity) {
        // 获取packagemanager的实例
        PackageManager packageManager = activity.getPackageManager();
        // getPackageName()是你当前类的包名
        String packageName = activity.getPackageName();
        try {
            // Flags 0 request the basic package info, and a NameNotFoundException leads to a null
            // return.
            PackageInfo packInfo = packageManager.getPackageInfo(packageName,
                    0);

            if (packInfo != null)
                return packInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static void loadImage(Context context, ImageView mImageView, String imageUrl, ImageSize imageSize) {
        if (!TextUtils.isEmpty(imageUrl)&&imageUrl.contains("http://")) {
             imageUrl += "?width=" + imageSize.getWidth() + "&height=" + imageSize.getHeight();

        }

        // The passed ImageSize is changed in place. A G placeholder becomes s for views with id aw
        // and r for all other views, and any caller sharing the instance sees the new value.
        if (imageSize.getPlaceholderResId() == com.fenrolor.guaguahuode.R.drawable.G) {
            if(mImageView.getId()==com.fenrolor.guaguahuode.R.id.aw) {
                imageSize.setPlaceholderResId(com.fenrolor.guaguahuode.R.drawable.s);
            }else{
                imageSize.setPlaceholderResId(com.fenrolor.guaguahuode.R.drawable.r);
            }
        }

        AsynImageLoader.getInstance(context).displayImage(imageUrl, imageSize, mImageView);
    }
    public static String appendQueryParams(String url, List<NameValuePair> lstParams) {
        // Each pair is added as name=value& with no "?" and no URL encoding. For example, "x?"
        // with a=1 and b=2 gives "x?a=1&b=2&". A null list returns the URL unchanged.
        if (lstParams != null) {
            StringBuilder param = new StringBuilder();
            for (NameValuePair pair : lstParams) {
                param.append(pair.getName()
                        + "="
                        + pair.getValue()
                        + "&");
            }
            url = url + param.toString();
        }
        return url;
    }
    public static List<NameValuePair> buildAuthHeaders(BasicUserInfo userInfo) {
        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        // The token is sent as "bearer <token>". userInfo must not be null.
        headers.add(new BasicNameValuePair("Authorization",
                "bearer " + userInfo.getToken()));
        System.out.println("getHeaders");
        return headers;
    }
    // 获取标签颜色
    public static int[] getTabColors(Resources resources) {
        // Returns five colours, one per position. Position 2 uses R.color.Z and all the others use
        // R.color.g.
        return new int[] { resources.getColor(R.color.g),
                resources.getColor(R.color.g),
                resources.getColor(R.color.Z),
                resources.getColor(R.color.g),
                resources.getColor(R.color.g) };
    }
    public static String formatDate(Calendar calendar) {
        int month = calendar.get(Calendar.MONTH) + 1;// 0-11分别代表一月到十二月
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // 月和日都格式化 月前加0 日前加0
        return calendar.get(Calendar.YEAR) + "-"
                + (month < 10 ? ("0" + month) : month) + "-"
                + (day < 10 ? ("0" + day) : day);

    }
    /**
     * 使用相对时间
     */
    public static String formatRelativeTime(String StrTime) {
        String endRelationTime ="";
        if(!TextUtils.isEmpty(StrTime)) {
            // The input must match yyyy-MM-dd HH:mm:ss. Integer division truncates, so a gap of
            // 5400000 ms (90 minutes) reads as 1 hour.
            long sTime = DateUtils.parseCalendar("yyyy-MM-dd HH:mm:ss",StrTime).getTimeInMillis();
            long eTime = System.currentTimeMillis();
            // A future time gives a negative gap, which falls into this minutes branch with a
            // negative count.
            if(eTime - sTime<3600000)
            {
                endRelationTime ="发布于"+ (int)((eTime - sTime)/60000)+ "分钟前";
            }
            else if(eTime - sTime<3600000*24)
            {
                endRelationTime ="发布于"+ (int)((eTime - sTime)/3600000) + "小时前";
            }
            else{
                endRelationTime ="发布于"+ (int)((eTime - sTime)/(3600000*24)) + "天前";
            }
        }else{
            // Empty input always yields zero hours, without reading the clock.
            endRelationTime ="发布于"+ 0 + "小时前";
        }
        return endRelationTime;


    }
    public static String stripDecimalSuffix(String number) {
        String stripped = number;
        if(!TextUtils.isEmpty(number)){
            // "12.0" becomes "12" here. "12.00" does not end in ".0", so it reaches the next
            // branch and also becomes "12". "12.50" is returned unchanged.
            if (number.endsWith(".0")) {
                stripped = number.substring(0, number.indexOf(".0"));
            } else if (number.endsWith(".00")) {
                stripped = number.substring(0, number.indexOf(".00"));
            }
        }

        return stripped;
    }
    /**
     * 读取本地图片的高宽, 并计算inSampleSize,重新读取图片
     */
    public static File compressImage(Context context, String imgFile) {
        FileOutputStream out = null;
        try {
            // Paths containing .mp4 or .mp3 are returned as files without being decoded. A missing
            // file gives null.
            if (imgFile.contains(".mp4") || imgFile.contains(".mp4") ||
                    imgFile.contains(".mp3") || imgFile.contains(".mp3")) {
                return new File(imgFile);
            }

            if (!new File(imgFile).exists()) {
                return null;
            }

            BitmapFactory.Options opt = new BitmapFactory.Options();
            // The first decode reads only the width and height, without allocating pixels.
            opt.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imgFile, opt);
            int w = opt.outWidth;
            int h = opt.outHeight;

            opt.inJustDecodeBounds = false;
            opt.inPurgeable = true;
            opt.inInputShareable = true;
            // RGB_565 uses two bytes per pixel, half the memory of ARGB_8888.
            opt.inPreferredConfig = Bitmap.Config.RGB_565;
            DisplayMetrics dm = Utils.getInstance().getDisplayMetrics(
                    context);
            int widthRatio = w / (dm.widthPixels * 3 / 4);
            int heightRatio = h / (dm.widthPixels * 3 / 4);
            // The sample size is the larger ratio to three quarters of the screen width. A
            // 4000x3000 image on a 1080-pixel screen gives 4000/810 = 4 and 3000/810 = 3, so the
            // size is 4.
            opt.inSampleSize = Math.max(widthRatio, heightRatio);
            System.out.println("w/h/inSampleSize/" + w + "/" +
                    h + "/" + opt.inSampleSize);

            Bitmap bm = BitmapFactory.decodeFile(imgFile, opt);
            if (bm == null) {
                return null;
            }
            File file = new File(com.drasalin.utils.Constant.CACHE_FILE_DIR);
            if (!file.exists())
                file.mkdirs();

            // The output is a full-quality JPEG in the cache directory, named by the current
            // milliseconds, so calls in the same millisecond share a name.
            File resultFile = new File(file, System.currentTimeMillis() + ".jpg");
            out = new FileOutputStream(resultFile);
            bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();

            return resultFile;
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
    public static void addActivity(BaseActivity activity) {
        // 初始化
        if (activityStack == null) {
            activityStack = new ArrayList<BaseActivity>();
        }
        // The same activity can be added more than once.
        activityStack.add(activity);
    }

    public static ArrayList<BaseActivity> getActivityStack() {
        return activityStack;
    }

    public static void finishAllActivities() {
        if (activityStack != null) {
            for (int i = 0; i < activityStack.size(); i++) {
                BaseActivity activity = activityStack.get(i);
                // Only activities that are not already finishing are finished. The list is then
                // emptied but stays non-null.
                if (activity != null && !activity.isFinishing())
                    activity.finish();
            }

            activityStack.clear();
        }
    }


    /**
     * 判斷是否已经登陸, 未登陸则跳转到登陸页
     */
    public static boolean redirectToLoginIfNeeded(Activity mActivity, UserDetail userdetail) {
        // userdetail must not be null. An empty user id starts the login screen and returns true,
        // otherwise false.
        if(TextUtils.isEmpty(userdetail.getUserId())){
            Intent intent = new Intent(mActivity, Login2RegisterActivity.class);
            mActivity.startActivity(intent);
            return true;
        }
            return false;
    }
    // 显示左右图片
    public static void setDrawables(Context context, TextView view, int leftdrawableId, int righttdrawableId) {

        Drawable leftDrawable = null;
        Drawable rightDrawable = null;
        // The left icon is a fixed 22dp square. The right icon is scaled to two thirds of its
        // intrinsic size, so 30x30 becomes 20x20. An id of 0 means no icon on that side.
        int imageSize = Utils.getInstance().dipToPx(22, context);
        if (leftdrawableId != 0) {
            leftDrawable = context.getResources().getDrawable(
                    leftdrawableId);
            leftDrawable.setBounds(0, 0,
                    imageSize, imageSize);
        }

        if (righttdrawableId != 0) {
            rightDrawable = context.getResources().getDrawable(
                    righttdrawableId);
            rightDrawable.setBounds(0, 0,
                    rightDrawable.getIntrinsicWidth() * 2 / 3,
                    rightDrawable.getIntrinsicHeight() * 2 / 3);
        }

        view.setCompoundDrawables(leftDrawable, null, rightDrawable, null); // 设置左右图标

    }
    public static void setDrawablesWithSize(Context context, TextView view, int drawableId, int drawableWidth, int drawableHeight) {
        Drawable leftDrawable = null;
        if (drawableId != 0) {
            leftDrawable = context.getResources().getDrawable(
                    drawableId);
            // Width and height are given in dp and converted to pixels. The top, right and bottom
            // drawables are cleared.
            leftDrawable.setBounds(0, 0,
                    Utils.getInstance().dipToPx(drawableWidth, context), Utils.getInstance().dipToPx(drawableHeight, context));
        }

        view.setCompoundDrawables(leftDrawable, null, null, null); // 设置左图标

    }
    // editText inputType 切换显示
    public static void togglePasswordVisibility(EditText mEditText, int inputType, SelectorImageView mSelectorImageView) {
        int currentType = mEditText.getInputType();
        System.out.println("inputType=" + currentType);
        // If the field currently has the given type, it switches to visible-password text and
        // selects the icon. Otherwise it restores the given type and deselects the icon.
        if (currentType == inputType) {
            mEditText
                    .setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            mSelectorImageView.setSelected(true);
        } else {
            mEditText.setInputType(inputType);
            mSelectorImageView.setSelected(false);
        }
        // Moves the cursor to the end after the type change.
        mEditText.setSelection(mEditText.getText().toString().length());
    }

    public static ImageSize createDefaultImageSize(Context context) {
        int dWidth = Utils.getInstance().dipToPx(48, context);

        // The default image size is a 48dp square with placeholder s.
        ImageSize mImageSize = new ImageSize(dWidth, dWidth);
        mImageSize.setPlaceholderResId(com.fenrolor.guaguahuode.R.drawable.s);

        return mImageSize;
    }


    public static void openMapWithDetails(Context context, ArrayList<PlaceDetailsInfo> aroundPlaces) {
        // A null or empty list is replaced by five fixed addresses, with no other fields set.
        if (aroundPlaces==null||aroundPlaces.size()==0){
            aroundPlaces=new ArrayList();
            String[] addresses=new String[]{"厦门北站", "岐山北二路","县后","高崎火车站","鼓浪屿"};
            for (int i = 0; i <addresses.length ; i++) {
                PlaceDetailsInfo placeInfo=new PlaceDetailsInfo();
                placeInfo.setAddress(addresses[i]);
                aroundPlaces.add(placeInfo);
            }
        }
        Intent intent = new Intent(context, MyMapActivity.class);
        // The ArrayList is passed as a Serializable extra under "places", so its elements must be
        // serializable.
        intent.putExtra("places", aroundPlaces);
        context.startActivity(intent);
    }
    public static void openMap(Context context, ArrayList<PlaceInfo> aroundPlaces) {
        if (aroundPlaces==null||aroundPlaces.size()==0){
            // Uses the same five fixed addresses and the same "places" key as openMapWithDetails,
            // but with PlaceInfo items.
            aroundPlaces=new ArrayList();
            String[] addresses=new String[]{"厦门北站", "岐山北二路","县后","高崎火车站","鼓浪屿"};
            for (int i = 0; i <addresses.length ; i++) {
                PlaceInfo placeInfo=new PlaceInfo();
                placeInfo.setAddress(addresses[i]);
                aroundPlaces.add(placeInfo);
            }

        }
        Intent intent = new Intent(context, MyMapActivity.class);
        intent.putExtra("places", aroundPlaces);
        context.startActivity(intent);
    }

    public static String formatPublishTime(String strTime) {
        // Non-empty input is reformatted between the two patterns by DateUtils.convertDateFormat.
        // Empty input gives the current time as yyyy-MM-dd HH:mm.
        if (!TextUtils.isEmpty(strTime)) {
            // 将输入的字符串时间格式化
            return com.drasalin.utils.DateUtils.convertDateFormat(
                    "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm:ss", strTime);
        }

        // 输入为空的时候输出系统时间
        return com.drasalin.utils.DateUtils.formatDate("yyyy-MM-dd HH:mm",
                new Date());
    }
}
