/*
 * Lets the signed-in user edit their profile. A list header shows the avatar and verification
 * state, and six list rows open pickers or edit popups for drive age, phone, truck type, plate,
 * cargo volume and area. Each completed pick ends in submitInfo, which uploads userDetail (plus
 * iconFile after a new avatar crop); ProfileUploadCallback then either stores the server's user
 * info or reloads the saved login info. The static nested callbacks share userDetail, rootView,
 * context, listView and adapter through their activity reference. cropUtils is created lazily and
 * must exist before the icon menu or an activity result uses it.
 */
package com.fenrolor.guaguahuode;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenrolor.adapter.MyInfoEditAdapter;
import com.fenrolor.base.MyListViewActivity;
import com.fenrolor.bean.BeanBase;
import com.fenrolor.bean.CarStyle;
import com.fenrolor.bean.OpenArea;
import com.fenrolor.bean.UserInfo;
import com.fenrolor.popup.IPop;
import com.fenrolor.popup.IPopIcon;
import com.fenrolor.popup.PopupWindowCarStyle;
import com.fenrolor.popup.PopupWindowDriveAge;
import com.fenrolor.popup.PopupWindowEditUserInfo;
import com.fenrolor.popup.PopupWindowIcon;
import com.fenrolor.popup.PopupWindowOpenArea;
import com.fenrolor.request.IRequestDetail;
import com.fenrolor.request.RequestUtils;
import com.fenrolor.utils.JsonParser;
import com.fenrolor.utils.MultiUtils;
import com.fenrolor.utils.SharePreferencesUtils;
import com.drasalin.imagedownloader.ImageSize;
import com.drasalin.upload.MultiUpload;
import com.drasalin.utils.CameraAlbumCropUtils;
import com.drasalin.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;

public class MyInfoEditActivity extends MyListViewActivity {

    @Bind(R.id.cv) TextView tv_arrowRight;//右侧的箭头
    @Bind(R.id.cw) TextView tv_arrowRight2;
    @Bind(R.id.aw) ImageView image_userIcon;
    @Bind(R.id.dF) TextView tv_verifyStatus;
    @Bind(R.id.dE) TextView tv_verify;
    MyInfoEditAdapter adapter;

    CameraAlbumCropUtils cropUtils;
    File iconFile;

    /**
     * Runs the base refresh, then sets the title bar from R.string.aV. Only a true flag and the
     * title are passed; every other slot is null.
     */
    @Override public void refresh() {
        super.refresh();
        String title = getResources().getString(R.string.aV);
        MultiUtils
          .setupTitleBar(this, rootView, true, null, null, title, null, null, null,
            null);
    }

    @Override public void initListView() {
        super.initListView();
        onDataLoaded(1, "");
        // Pull-to-refresh is turned off because the rows come from the fixed items array.
        listView.setPullRefreshEnable(false);
        // The same array feeds the adapter and RowClickListener, which matches clicked rows
        // against these strings, so their order and text must stay in step.
        final String[] items = {"驾龄", "联系电话", "货车车型", "车牌号", "最大载货体积", "所在地区"};
        adapter = new MyInfoEditAdapter(context, items);
        View headView = getLayoutInflater().inflate(R.layout.S, null);
        // The header is bound and filled by refreshUserInfo before it is added to the list.
        bindViews(headView);
        listView.addHeaderView(headView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new RowClickListener(this, items));
    }

    //选择所在地区
    protected void selectArea() {
        // The area list is fetched first. The popup opens only when OpenAreasCallback.onSuccess
        // receives the list, and a failed request shows nothing.
        RequestUtils.getInstance().loadOpenAreas(context, new OpenAreasCallback(this));
    }

    //修改最大载货体积
    protected void editCargoVolume() {
        PopupWindowEditUserInfo
          .show(context, rootView, "修改最大载货体积", userDetail, new SubmitOnPickListener(this));
    }

    //修改车牌号
    protected void editPlateNumber() {
        PopupWindowEditUserInfo
          .show(context, rootView, "修改车牌号", userDetail, new SubmitOnPickListener(this));
    }

    //修改车型
    protected void editCarStyle() {
        RequestUtils.getInstance().loadCarStyles(context, new CarStylesCallback(this));
    }

    //修改联系电话
    protected void editPhone() {
        // Phone, plate and cargo volume all use PopupWindowEditUserInfo with userDetail and
        // SubmitOnPickListener; they differ here only in the title string.
        PopupWindowEditUserInfo
          .show(context, rootView, "联系电话", userDetail, new SubmitOnPickListener(this));
    }

    //选择驾龄
    protected void editDriveAge() {
        // The current drive age seeds the picker. DriveAgePickedListener writes the chosen value
        // into userDetail before submitting.
        PopupWindowDriveAge
          .show(context, rootView, userDetail.getDriveAge(), new DriveAgePickedListener(this));
    }

    private void bindViews(View headView) {
        // Runs ButterKnife against headView, so the @Bind fields point into the header before
        // refreshUserInfo reads them.
        ButterKnife.bind(this, headView);
        MultiUtils.setDrawables(context, tv_arrowRight, 0, R.drawable.g);
        MultiUtils.setDrawables(context, tv_arrowRight2, 0, R.drawable.g);
        refreshUserInfo();
    }

    /**
     * Draws the avatar and the verification state from userDetail. It runs after binding and again
     * after a successful avatar upload. tv_verify is made visible first because status 1 hides it,
     * so a later call restores it. A status outside 0 to 3 leaves the texts as they were.
     */
    final void refreshUserInfo() {

        ImageSize imageSize = MultiUtils.createDefaultImageSize(context);
        MultiUtils.loadImage(context, image_userIcon, userDetail.getAvatarPath(), imageSize);

        tv_verify.setVisibility(View.VISIBLE);
        if (userDetail.getAuthentication() == 0)//未认证
        {
            tv_verifyStatus.setText("未认证");
            tv_verify.setText("去认证");
            tv_verify.setBackgroundResource(R.drawable.cb);
        } else if (userDetail.getAuthentication() == 1)//已认证
        {
            tv_verifyStatus.setText("已认证");
            tv_verifyStatus.setTextColor(getResources().getColor(R.color.g));
            tv_verify.setVisibility(View.GONE);
        } else if (userDetail.getAuthentication() == 2)//认证中
        {
            tv_verifyStatus.setText("未认证");
            tv_verify.setText("审核中");
            tv_verify.setBackgroundResource(R.drawable.cd);
        } else if (userDetail.getAuthentication() == 3)//未通过
        {
            tv_verifyStatus.setText("未通过");
            tv_verify.setText("未通过");
            tv_verify.setBackgroundResource(R.drawable.cc);
        }
    }

    /**
     * Routes by the same status codes as refreshUserInfo. 0 opens DriverVerifyActivity, while 2
     * and 3 both open DriverVerifyingActivity. 1, or any other value, does nothing.
     */
    @OnClick(R.id.aX) void toVerify() {
        if (userDetail.getAuthentication() == 0)//未认证
        {
            Intent intent = new Intent(context, DriverVerifyActivity.class);
            startActivity(intent);
        } else if (userDetail.getAuthentication() == 1)//已认证
        {

        } else if (userDetail.getAuthentication() == 2)//认证中
        {
            Intent intent = new Intent(context, DriverVerifyingActivity.class);
            startActivity(intent);
        } else if (userDetail.getAuthentication() == 3)//未通过
        {
            Intent intent = new Intent(context, DriverVerifyingActivity.class);
            startActivity(intent);
        }
    }

    @OnClick(R.id.aV) void editUserIcon() {
        // cropUtils is created before the menu appears because IconMenuListener calls it without a
        // null check.
        initCropUtils();
        PopupWindowIcon.showIconMenu(context, rootView, new IconMenuListener(this));
    }

    /**
     * Creates the helper at most once per activity instance; it is then reused across menu
     * openings and activity results.
     */
    private void initCropUtils() {
        if (cropUtils == null) {
            cropUtils = new CameraAlbumCropUtils(this, new IconCropResult(this));
        }
    }

    /**
     * Shows the loading state, then starts the upload. iconFile is set by IconCropResult and
     * cleared only after a successful reply, so a failed avatar upload keeps the file for the next
     * submit.
     */
    protected void submitInfo() {
        MultiUtils.showLoading(context);
        //上传
        RequestUtils.getInstance().updateUserProfile(context, iconFile, userDetail, new ProfileUploadCallback(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result can arrive when this instance never created cropUtils (for example after the
        // activity was recreated), so the helper is made here before every result is forwarded to
        // it.
        initCropUtils();
        cropUtils.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // release is skipped when no avatar action or result ever created cropUtils.
        if (cropUtils != null) {
            cropUtils.release();
        }
        super.onDestroy();
    }

    static class RowClickListener implements AdapterView.OnItemClickListener {
        final MyInfoEditActivity activity;
        private final String[] items;

        RowClickListener(MyInfoEditActivity activity, String[] items) {
            this.activity = activity;
            this.items = items;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The first two positions are not data rows. Position 2 reads adapter item 0
            // (items[0], drive age), and position 7 reads item 5 (area).
            if (position > 1) {//点击的是信息列表，不是头部
                String item = (String) this.activity.adapter.getItem(position - 2);
                // An empty row text ends the click without opening anything.
                if (TextUtils.isEmpty(item)) {
                    return;
                }
                // Rows are matched by their text against items, so the adapter's strings must
                // equal these entries exactly.
                if (item.equals(items[0])) {//驾龄
                    this.activity.editDriveAge();
                } else if (item.equals(items[1])) {//联系电话
                    this.activity.editPhone();
                } else if (item.equals(items[2])) {//货车车型
                    this.activity.editCarStyle();
                } else if (item.equals(items[3])) {//车牌号
                    this.activity.editPlateNumber();
                } else if (item.equals(items[4])) {//最大载货体积
                    this.activity.editCargoVolume();
                } else if (item.equals(items[5]))//所在地区
                {
                    this.activity.selectArea();
                }
            }
        }
    }

    static class OpenAreasCallback extends IRequestDetail<ArrayList<OpenArea>> {
        final MyInfoEditActivity activity;

        OpenAreasCallback(MyInfoEditActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(ArrayList<OpenArea> openAreas) {
            // Passes the user's current city along with the fetched areas. The onError and
            // onNetworkError handlers below are empty, so a failed fetch leaves the screen
            // unchanged.
            PopupWindowOpenArea.showAreaList(this.activity.context, this.activity.rootView, openAreas, this.activity.userDetail.getCity(), new SubmitOnPickListener(this.activity));
        }

        @Override
        public void onError() {

        }

        @Override
        public void onNetworkError() {

        }
    }

    /**
     * Popup result for the cargo volume, plate number, phone, area and car style pickers. It
     * submits userDetail and ignores the item passed in: the popups write the pick into
     * userDetail themselves.
     */
    static class SubmitOnPickListener implements IPop {
        final MyInfoEditActivity activity;

        SubmitOnPickListener(MyInfoEditActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemSelected(Object item) {
            this.activity.submitInfo();
        }

        @Override
        public void onPopupDismissed() {

        }
    }

    static class CarStylesCallback extends IRequestDetail<ArrayList<CarStyle>> {
        final MyInfoEditActivity activity;

        CarStylesCallback(MyInfoEditActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onError() {

        }

        @Override
        public void onSuccess(final ArrayList<CarStyle> carStyles) {
            // Same flow as the area list: the fetched car styles and the user's current car style
            // go to the popup, and request errors are ignored.
            PopupWindowCarStyle.show(this.activity.context, this.activity.rootView, carStyles, this.activity.userDetail.getCarStyle(), new SubmitOnPickListener(this.activity));
        }

        @Override
        public void onNetworkError() {

        }
    }

    static class DriveAgePickedListener implements IPop {
        final MyInfoEditActivity activity;

        DriveAgePickedListener(MyInfoEditActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemSelected(Object item) {
            // The pick is cast to String, so the drive-age popup has to return a String or this
            // throws before anything is submitted.
            this.activity.userDetail.setDriveAge((String) item);
            this.activity.submitInfo();
        }

        @Override
        public void onPopupDismissed() {

        }
    }

    /**
     * Avatar menu actions: onTakePhoto opens the camera and onPickFromAlbum opens the album.
     */
    static class IconMenuListener implements IPopIcon {
        final MyInfoEditActivity activity;

        IconMenuListener(MyInfoEditActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onPopupDismissed() {

        }

        @Override
        public void onTakePhoto() {
            // Relies on editUserIcon having created cropUtils before this menu was shown.
            this.activity.cropUtils.openCamera();
        }

        @Override
        public void onPickFromAlbum() {
            this.activity.cropUtils.pickFromAlbum();
        }
    }

    /**
     * Only the bitmap result is acted on: it is saved to a file and uploaded at once by
     * submitInfo. A path result is ignored.
     */
    static class IconCropResult implements CameraAlbumCropUtils.CropResult {
        final MyInfoEditActivity activity;

        IconCropResult(MyInfoEditActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onBitmapResult(Bitmap bitmap) {
            this.activity.iconFile = FileUtils.saveBitmapToFile(bitmap, this.activity.context);
            this.activity.submitInfo();
        }

        @Override
        public void onPathResult(String path) {

        }
    }

    /**
     * Upload callback for submitInfo. Progress is ignored, and the hidden loading state depends on
     * onResponse or onFailure.
     */
    static class ProfileUploadCallback implements MultiUpload.IuploadProgress {
        final MyInfoEditActivity activity;

        ProfileUploadCallback(MyInfoEditActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onProgress(int progress) {

        }

        @Override
        public void onResponse(String result) {
            MultiUtils.dismissLoading(this.activity.context);
            // Success needs a non-null bean, non-null data and code 0. For example, a reply with
            // code 0 but no data takes the failure branch.
            BeanBase bean = JsonParser.parseBaseBean(result, UserInfo.class.getName());
            //检查返回码，如果成功了，则更新本地文件
            if (bean != null && bean.getData() != null && bean.getCode() == 0)//成功
            {
                MultiUtils.showToast(this.activity.context, "修改成功!");
                // The server's UserInfo is applied to the stored login info first, and then
                // userDetail is saved, so the local copy is written last.
                SharePreferencesUtils.updateLoginUserInfo((UserInfo) bean.getData());
                SharePreferencesUtils.setLoginUserInfo(this.activity.context, this.activity.userDetail);
                // After an avatar upload, iconFile is cleared so later field edits don't resend
                // it, and the header is redrawn. After a field edit, only the rows are refreshed.
                if (this.activity.iconFile != null)//头像
                {
                    this.activity.iconFile = null;
                    this.activity.refreshUserInfo();
                } else {
                    this.activity.adapter.notifyDataSetChanged();
                }
            } else {
                MultiUtils.showToast(this.activity.context, "修改失败!");
                // Any other reply clears the user id, so the stored login info is read back over the
                // unsaved edit.
                this.activity.userDetail.setUserId(null);
                SharePreferencesUtils.getLoginUserInfo(this.activity.context);
                this.activity.adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onFailure() {
            // This path also reads the stored login info back over the unsaved edit.
            MultiUtils.showToast(this.activity.context, "网络异常!");
            MultiUtils.dismissLoading(this.activity.context);
            this.activity.userDetail.setUserId(null);
            SharePreferencesUtils.getLoginUserInfo(this.activity.context);
            this.activity.adapter.notifyDataSetChanged();
        }
    }
}
