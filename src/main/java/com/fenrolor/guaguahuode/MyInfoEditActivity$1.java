package com.fenrolor.guaguahuode;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

/**
 * Turns a tapped row into the matching editor by comparing the adapter item with the label array.
 */
class MyInfoEditActivity$1 implements AdapterView.OnItemClickListener {
  final MyInfoEditActivity activity;
  private final String[] items;

  MyInfoEditActivity$1(MyInfoEditActivity activity, String[] items) {
    this.activity = activity;
    this.items = items;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Positions 0 and 1 come before the adapter's items, so position 2 maps to adapter index 0,
    // which is the drive age row.
    if (position > 1) {//点击的是信息列表，不是头部
    String item = (String) this.activity.adapter.getItem(position - 2);
    // Empty or null items are ignored rather than matched.
    if (TextUtils.isEmpty(item)) {
        return;
    }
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
