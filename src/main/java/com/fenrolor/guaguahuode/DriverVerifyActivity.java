/*
 * Collects driver verification photos, one per list row, and uploads them. Tapping a row that has
 * no photo yet, or an unsent one, opens a camera/album menu. The picked file is stored in
 * uploadImages under the row's position, with status 0 and that row's upload name. The submit
 * button becomes active once rows 0, 1 and 2 have photos, and it uploads every stored photo. Each
 * response updates its row's status, and when every stored photo reaches status 2 the user is
 * marked authenticated and sent to MainActivity.
 */
package com.fenrolor.guaguahuode;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.fenrolor.adapter.DriverVerifyAdapter;
import com.fenrolor.base.BaseActivity;
import com.fenrolor.bean.UploadImageInfo;
import com.fenrolor.popup.IPopIcon;
import com.fenrolor.popup.PopupWindowIcon;
import com.fenrolor.request.RequestUtils;
import com.fenrolor.utils.JsonParser;
import com.fenrolor.utils.MultiUtils;
import com.fenrolor.utils.SharePreferencesUtils;
import com.drasalin.customview.SelectorTextView;
import com.drasalin.upload.MultiUpload;
import com.drasalin.utils.CameraAlbumCropUtils;
import com.drasalin.utils.Utils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/* 司机认证材料 */
public class DriverVerifyActivity extends BaseActivity implements View.OnClickListener {

	CameraAlbumCropUtils cameraCropUtils;

	private View rootView;
	/**
	 * Row whose photo is being picked; it is set before the menu opens and read when the result
	 * path arrives.
	 */
	int currentPosition;
	/**
	 * Keyed by row position. The statuses used are 0 for picked but not sent, 1 for uploading, 2
	 * for a response with code 0, and 3 for failed.
	 */
	HashMap<Integer, UploadImageInfo> uploadImages;
	/**
	 * Indexed by row position when a photo is picked, so only positions 0 to 4 have upload names.
	 */
	String[] uploadNames = { "driving", "travel", "plate", "operate", "practition" };
	DriverVerifyAdapter adapter;
	private SelectorTextView submitButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = getLayoutInflater().inflate(R.layout.d, null);
		setContentView(rootView);
		refresh();
		initImageList();
		initSubmitButton();
	}

	private void initSubmitButton() {
		submitButton = (SelectorTextView) findViewById(R.id.dr);
		submitButton.setRoundStyle(Utils.getInstance().dipToPx(5, context), 0f);
		submitButton.setColors(MultiUtils.getTabColors(getResources()));
		submitButton.setOnClickListener(this);
		// Starts disabled; updateSubmitState enables it once the three required photos exist.
		submitButton.setEnabled(false);
	}

	private void initImageList() {
		ListView listView = (ListView) findViewById(R.id.aZ);
		uploadImages = new HashMap<Integer, UploadImageInfo>();
		adapter = new DriverVerifyAdapter(context, uploadImages);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

				final UploadImageInfo info = uploadImages.get(position);
				// A row with no entry, or one whose photo was picked but not sent, can pick a
				// photo again; rows at status 1 or 2 ignore the tap.
				if (info == null || info.getImageStatus() == 0) {
					currentPosition = position;
					initCameraUtils();
					PopupWindowIcon.showIconMenu(context, parent, new IPopIcon() {

						@Override
						public void onPopupDismissed() {

						}

						@Override
						public void onTakePhoto() {
							cameraCropUtils.openCamera();
						}

						@Override
						public void onPickFromAlbum() {
							cameraCropUtils.pickFromAlbum();
						}
					});
				} else {
					// A failed row retries only its own upload, using the file already stored:
					// status 3 goes to 1, then to 2 or 3 depending on the response.
					if (info != null && info.getImageStatus() == 3) {
						info.setImageStatus(1);
						adapter.notifyDataSetChanged();
						// 上传
						MultiUpload.IuploadProgress uploadCallback = new MultiUpload.IuploadProgress() {

							@Override
							public void onResponse(String response) {
								// The response is parsed as JSON. Code 0 sets status 2 and any
								// other code sets status 3.
								if (JsonParser.parseBaseBean(response, null).getCode().intValue() == 0) {
									info.setImageStatus(2);
								} else {
									info.setImageStatus(3);
								}
								adapter.notifyDataSetChanged();
								checkUploadComplete();
							}

							@Override
							public void onProgress(int progress) {

							}

							@Override
							public void onFailure() {
								info.setImageStatus(3);
								adapter.notifyDataSetChanged();

							}
						};
						RequestUtils.getInstance().uploadDriverImage(userDetail.getUserId(), info.getImageUploadName(), info.getImageFile(), uploadCallback);
					}
				}

			}
		});

	}

	/* 开启拍照功能 */
	protected void initCameraUtils() {
		// Created lazily and only once; its callback reads currentPosition, so each result is
		// applied to the row tapped last.
		if (cameraCropUtils == null) {
			cameraCropUtils = new CameraAlbumCropUtils(this, new CameraAlbumCropUtils.CropResult() {

				@Override
				public void onPathResult(String filePath) {
					// 在获取后的结果上进行修改;
					UploadImageInfo info = uploadImages.get(currentPosition);
					if (info == null) {
						info = new UploadImageInfo();
						uploadImages.put(currentPosition, info);
					}
					info.setImageFile(new File(filePath));
					info.setImagePath("file://" + filePath);
					// A new pick resets the row to status 0 even if an earlier photo had failed,
					// so the next submit sends it.
					info.setImageStatus(0);
					info.setImageUploadName(uploadNames[currentPosition]);
					adapter.notifyDataSetChanged();
					updateSubmitState();
				}

				@Override
				public void onBitmapResult(final Bitmap bitmap) {
				}

			});
			cameraCropUtils.setCropEnabled(false);
		}
	}

	/* 根据上传图片数量的情况来更新提交按钮状态 */
	protected void updateSubmitState() {
		// 根据情况来修改提交的状态;
		if (uploadImages.containsKey(0) && uploadImages.containsKey(1) && uploadImages.containsKey(2)) {
			submitButton.setEnabled(true);
		} else {
			submitButton.setEnabled(false);
		}
	}

	@Override
	public void refresh() {
		super.refresh();
		String titleString = getResources().getString(R.string.aK);
		MultiUtils.setupTitleBar(this, rootView, true, null, null, titleString, null, null, null, null);
		final ScrollView scrollView = (ScrollView) findViewById(R.id.bP);
		// Posted to the view's message queue so the scroll to the top runs after the current
		// layout work.
		scrollView.post(new Runnable() {
			@Override
			public void run() {
				scrollView.scrollTo(0, 0);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Makes sure the helper exists before delegating, so a result that arrives before any row
		// tap has created it does not hit a null field.
		initCameraUtils();
		cameraCropUtils.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dr:
			// Disabled for the whole batch; only a new photo pick calls updateSubmitState to
			// enable it again.
			submitButton.setEnabled(false);
			Set<Map.Entry<Integer, UploadImageInfo>> entrySet = uploadImages.entrySet();
			for (Map.Entry<Integer, UploadImageInfo> entry : entrySet) {
				final Integer key = entry.getKey();
				final UploadImageInfo value = entry.getValue();
				String imageUploadName = value.getImageUploadName();
				File imageFile = value.getImageFile();
				// Entries without a file or upload name are skipped; every other entry is sent,
				// including ones already at status 2.
				if (imageFile != null && !TextUtils.isEmpty(imageUploadName)) {
					value.setImageStatus(1);
					adapter.notifyDataSetChanged();
					// 上传
					MultiUpload.IuploadProgress uploadCallback = new MultiUpload.IuploadProgress() {

						@Override
						public void onResponse(String response) {
							if (JsonParser.parseBaseBean(response, null).getCode().intValue() == 0) {
								value.setImageStatus(2);
							} else {
								value.setImageStatus(3);
							}
							adapter.notifyDataSetChanged();
							checkUploadComplete();
						}

						@Override
						public void onProgress(int progress) {
						}

						@Override
						public void onFailure() {
							value.setImageStatus(3);
							adapter.notifyDataSetChanged();
							checkUploadComplete();
						}
					};
					RequestUtils.getInstance().uploadDriverImage(userDetail.getUserId(), imageUploadName, imageFile, uploadCallback);
				}
			}

			break;

		default:
			break;
		}

	}

	final void checkUploadComplete() {
		boolean completed = true;
		Set<Map.Entry<Integer, UploadImageInfo>> entrySet = uploadImages.entrySet();
		for (Map.Entry<Integer, UploadImageInfo> entry : entrySet) {
			int imageStatus = entry.getValue().getImageStatus();
			// Any status other than 2 clears completed, so success needs every entry at 2; for
			// example, statuses 2, 2, 1 keep waiting.
			if (imageStatus != 2) {
				completed = false;
				continue;
			} else if (imageStatus == 3) {
				MultiUtils.showToast(context, "上传失败,请重新上传!");
			}
		}
		if (completed) {
			MultiUtils.showToast(context, "全部上传成功!");
			// Authentication value 2 is stored in the persisted login info before the app moves to
			// MainActivity.
			userDetail.setAuthentication(2);
			SharePreferencesUtils.setLoginUserInfo(context, userDetail);
			startActivity(new Intent(context, MainActivity.class));
		}
	}

}
