package com.fenrolor.guaguahuode;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenrolor.adapter.MyInfoEditAdapter;
import com.fenrolor.base.MyListViewActivity;
import com.fenrolor.popup.PopupWindowDriveAge;
import com.fenrolor.popup.PopupWindowEditUserInfo;
import com.fenrolor.popup.PopupWindowIcon;
import com.fenrolor.request.RequestUtils;
import com.fenrolor.utils.MultiUtils;
import com.drasalin.imagedownloader.ImageSize;
import com.drasalin.utils.CameraAlbumCropUtils;

import java.io.File;

/**
 * Edit screen for the driver's profile: a header with avatar and verification status, then one row
 * per editable field. Every edit ends in submitInfo, which uploads the whole userDetail.
 */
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
     * Rebuilds the title bar whenever the base class refreshes, so the title stays in step with
     * rootView.
     */
    @Override public void refresh() {
        super.refresh();
        String title = getResources().getString(R.string.aV);
        MultiUtils
          .setupTitleBar(this, rootView, true, null, null, title, null, null, null,
            null);
    }

    /**
     * onDataLoaded runs first with a fixed result so the base list leaves its loading state even
     * though nothing is fetched here.
     */
    @Override public void initListView() {
        super.initListView();
        onDataLoaded(1, "");
        // Pull to refresh is turned off because these rows are static labels, not loaded data.
        listView.setPullRefreshEnable(false);
        // Row labels double as keys. The click listener compares the tapped adapter item against
        // this same array, so the order here decides which editor opens.
        final String[] items = {"驾龄", "联系电话", "货车车型", "车牌号", "最大载货体积", "所在地区"};
        adapter = new MyInfoEditAdapter(context, items);
        // The header must be bound before it is added. bindViews fills the ButterKnife fields and
        // draws the user info from them.
        View headView = getLayoutInflater().inflate(R.layout.S, null);
        bindViews(headView);
        listView.addHeaderView(headView);
        listView.setAdapter(adapter);
        // The listener gets the same array instance the adapter shows, so labels and dispatch
        // cannot drift apart.
        listView.setOnItemClickListener(new MyInfoEditActivity$1(this, items));
    }

    //选择所在地区
    protected void selectArea() {
        // The area list is fetched fresh each time. The picker opens only when the request
        // succeeds.
        RequestUtils.getInstance().loadOpenAreas(context, new MyInfoEditActivity$2(this));
    }

    //修改最大载货体积
    protected void editCargoVolume() {
        PopupWindowEditUserInfo
          .show(context, rootView, "修改最大载货体积", userDetail, new MyInfoEditActivity$3(this));
    }

    //修改车牌号
    protected void editPlateNumber() {
        PopupWindowEditUserInfo
          .show(context, rootView, "修改车牌号", userDetail, new MyInfoEditActivity$4(this));
    }

    //修改车型
    protected void editCarStyle() {
        // Car styles are loaded from the server before the picker can show; error callbacks leave
        // the screen unchanged.
        RequestUtils.getInstance().loadCarStyles(context, new MyInfoEditActivity$5(this));
    }

    //修改联系电话
    protected void editPhone() {
        PopupWindowEditUserInfo
          .show(context, rootView, "联系电话", userDetail, new MyInfoEditActivity$6(this));
    }

    //选择驾龄
    protected void editDriveAge() {
        // The picker starts from the current drive age. Its callback writes the choice back into
        // userDetail before submitting.
        PopupWindowDriveAge
          .show(context, rootView, userDetail.getDriveAge(), new MyInfoEditActivity$7(this));
    }

    /**
     * Binds the header view, not the activity, because the ButterKnife fields live in the inflated
     * header.
     */
    private void bindViews(View headView) {
        ButterKnife.bind(this, headView);
        MultiUtils.setDrawables(context, tv_arrowRight, 0, R.drawable.g);
        MultiUtils.setDrawables(context, tv_arrowRight2, 0, R.drawable.g);
        refreshUserInfo();
    }

    /**
     * Redraws the avatar and the verification badge from userDetail. Called again after a new
     * avatar is saved.
     */
    final void refreshUserInfo() {

        ImageSize imageSize = MultiUtils.createDefaultImageSize(context);
        MultiUtils.loadImage(context, image_userIcon, userDetail.getAvatarPath(), imageSize);

        // The action view is made visible first, because the verified branch hides it and a later
        // refresh may need it back.
        tv_verify.setVisibility(View.VISIBLE);
        // Values 0 to 3 are handled. Any other value leaves the texts exactly as they were.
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
     * Click targets follow the same status values as refreshUserInfo. Verified users go nowhere,
     * and both review and rejected states open the same screen.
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

    /**
     * The crop helper must exist before the menu is shown, because the menu callbacks call it
     * directly.
     */
    @OnClick(R.id.aV) void editUserIcon() {
        initCropUtils();
        PopupWindowIcon.showIconMenu(context, rootView, new MyInfoEditActivity$8(this));
    }

    /**
     * Created lazily and only once, so a result that comes back after the activity is recreated
     * can still find it.
     */
    private void initCropUtils() {
        if (cropUtils == null) {
            cropUtils = new CameraAlbumCropUtils(this, new MyInfoEditActivity$9(this));
        }
    }

    /**
     * Sends iconFile, which may be null when only text fields changed, together with the current
     * userDetail. The callback decides the outcome.
     */
    protected void submitInfo() {
        MultiUtils.showLoading(context);
        //上传
        MyInfoEditActivity$10 callback = new MyInfoEditActivity$10(this);
        RequestUtils.getInstance().updateUserProfile(context, iconFile, userDetail, callback);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results can arrive before any avatar click in this instance, so the helper is created
        // here as well.
        initCropUtils();
        cropUtils.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // cropUtils is null if the avatar was never edited.
        if (cropUtils != null) {
            cropUtils.release();
        }
        super.onDestroy();
    }
}
