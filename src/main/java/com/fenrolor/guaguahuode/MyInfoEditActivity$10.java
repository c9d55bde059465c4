package com.fenrolor.guaguahuode;

import com.fenrolor.bean.BeanBase;
import com.fenrolor.bean.UserInfo;
import com.fenrolor.utils.JsonParser;
import com.fenrolor.utils.MultiUtils;
import com.fenrolor.utils.SharePreferencesUtils;
import com.drasalin.upload.MultiUpload;

/**
 * Upload callback for submitInfo. Progress is ignored, and the hidden loading state depends on
 * onResponse or onFailure.
 */
class MyInfoEditActivity$10 implements MultiUpload.IuploadProgress {
  final MyInfoEditActivity activity;

  MyInfoEditActivity$10(MyInfoEditActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onProgress(int progress) {

  }

  @Override
  public void onResponse(String result) {
    MultiUtils.dismissLoading(this.activity.context);
    // The server reply reaches this method. Success requires a parsed bean, non-null data and code
    // 0.
    BeanBase bean = JsonParser.parseBaseBean(result, UserInfo.class.getName());
    //检查返回码，如果成功了，则更新本地文件
    if (bean != null && bean.getData() != null && bean.getCode() == 0)//成功
    {
      MultiUtils.showToast(this.activity.context, "修改成功!");
      // The returned user updates the stored login info, which is then saved with the activity's
      // userDetail.
      SharePreferencesUtils.updateLoginUserInfo((UserInfo) bean.getData());
      SharePreferencesUtils.setLoginUserInfo(this.activity.context, this.activity.userDetail);
      // A non-null iconFile means the avatar was part of this upload. It is cleared so the next
      // text edit does not send it again, and the header is redrawn.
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
      this.activity.userDetail.setUserId((String) null);
      SharePreferencesUtils.getLoginUserInfo(this.activity.context);
      this.activity.adapter.notifyDataSetChanged();
    }
  }

  @Override
  public void onFailure() {
    // This path also reads the stored login info back over the unsaved edit.
    MultiUtils.showToast(this.activity.context, "网络异常!");
    MultiUtils.dismissLoading(this.activity.context);
    this.activity.userDetail.setUserId((String) null);
    SharePreferencesUtils.getLoginUserInfo(this.activity.context);
    this.activity.adapter.notifyDataSetChanged();
  }
}
