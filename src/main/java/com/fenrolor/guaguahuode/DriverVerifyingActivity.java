/*
 * Shows the current user's driver certificate entries as a list. The user picks a photo for each
 * row from the album or camera, then uploads the picked photos on submit. loadData fills
 * verifyInfos and calls countRequired, which sets the threshold that updateSubmitState and onClick
 * compare with the number of picked images. Picked images live in uploadImages, keyed by row
 * index. onImageClick must set currentIndex before the camera or album result arrives, because the
 * crop callback files the path under that index. Each upload moves an image from status 0 or 3 to
 * 1, then to 2 or 3, and refreshUploadState re-checks every entry after each response.
 */
package com.fenrolor.guaguahuode;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.fenrolor.adapter.DriverVerifyingAdapter;
import com.fenrolor.base.MyListViewActivity;
import com.fenrolor.bean.BeanBase;
import com.fenrolor.bean.UploadImageInfo;
import com.fenrolor.bean.VerifyInfo;
import com.fenrolor.popup.IPopIcon;
import com.fenrolor.popup.PopupWindowIcon;
import com.fenrolor.popup.PopupWindowScanImage;
import com.fenrolor.request.IRequest;
import com.fenrolor.request.RequestUtils;
import com.fenrolor.utils.JsonParser;
import com.fenrolor.utils.MultiUtils;
import com.fenrolor.utils.SharePreferencesUtils;
import com.drasalin.customview.SelectorTextView;
import com.drasalin.upload.MultiUpload;
import com.drasalin.utils.CameraAlbumCropUtils;
import com.drasalin.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.Set;

public class DriverVerifyingActivity extends MyListViewActivity implements
		View.OnClickListener {
	/**
	 * Lives in the list footer and starts disabled; it is enabled once enough images are picked or
	 * all uploads have finished.
	 */
	private SelectorTextView submitButton;
	View footerView;
	DriverVerifyingAdapter adapter;
	ArrayList<VerifyInfo> verifyInfos;
	CameraAlbumCropUtils cropUtils;
	/**
	 * Row index to picked image; in this class status 0 means picked, 1 uploading, 2 uploaded and
	 * 3 failed.
	 */
	HashMap<Integer, UploadImageInfo> uploadImages;
	int currentIndex;
	/**
	 * Upload field name per row, e.g. row 0 sends "driving"; a row index of 5 or more has no name
	 * here.
	 */
	String[] uploadNames = new String[] { "driving", "travel", "plate",
			"operate", "practition" };
	/**
	 * Number of picked images needed before submitting is allowed; recomputed by countRequired
	 * after each successful load.
	 */
	private int requiredCount;

	@Override
	public void refresh() {
		super.refresh();
		String title = getResources().getString(R.string.aJ);
		MultiUtils.setupTitleBar(this, rootView, true, null, null, title, null,
				null, null, null);
	}

	@Override
	public void initListView() {
		super.initListView();
		// Inflated once here, but attached to the list only when the load returns entries.
		footerView = getLayoutInflater().inflate(R.layout.B, null);

		submitButton = (SelectorTextView) footerView
				.findViewById(R.id.dr);
		submitButton.setRoundStyle(Utils.getInstance().dipToPx(5, context),0);
		submitButton.setColors(MultiUtils.getTabColors(getResources()));
		submitButton.setEnabled(false);
		submitButton.setOnClickListener(this);
		uploadImages = new HashMap<Integer, UploadImageInfo>();

		verifyInfos = new ArrayList<VerifyInfo>();
		adapter = new DriverVerifyingAdapter(context, verifyInfos);

	}

	@Override
	public void loadData() {
		super.loadData();
		RequestUtils.getInstance().loadDriverCertificate(context,
				userDetail.getUserId(), new IRequest() {

					@Override
					public void onSuccess(BeanBase bean) {
						ArrayList<VerifyInfo> datas = (ArrayList<VerifyInfo>) bean
								.getData();
						// Null or empty data takes the else branch, which removes the footer so no
						// submit button shows.
						if (datas != null && datas.size() > 0) {
							verifyInfos.clear();
							verifyInfos.addAll(datas);
							listView.addFooterView(footerView);
							listView.setAdapter(adapter);
							onDataLoaded(datas.size(), "");

							// Turns off loading further pages because this single request fills
							// the whole list.
							listView.setPullLoadEnable(false);
							countRequired();

						} else {
							listView.removeFooterView(footerView);
							listView.setAdapter(null);
							onDataLoaded(0, "");
						}
					}

					@Override
					public void onNetworkError() {
						onLoadFailed();

					}

					@Override
					public void onError() {
					}
				});

	}

	/**
	 * Counts every row with cer 3 and every row with cer 0 except indexes 3 and 4. For example,
	 * cer values [0,0,3,0,0] give rows 0, 1 and 2, so requiredCount is 3.
	 */
	protected void countRequired() {
		requiredCount = 0;
		for (int i = 0; i < verifyInfos.size(); i++) {
			VerifyInfo info = verifyInfos.get(i);
			if (info.getCer() == 3) {
				requiredCount += 1;
			} else if (info.getCer() == 0) {
				// entries 3 and 4 are not counted while their cer is 0
				if (i != 3 && i != 4) {
					requiredCount += 1;
				}
			}

		}
	}

	/**
	 * Creates the helper lazily. onActivityResult calls this too, so a result can be handled even
	 * when no image click created the helper in this instance.
	 */
	protected void ensureCropUtils() {
		if (cropUtils == null) {
			cropUtils = new CameraAlbumCropUtils(this,
					new CameraAlbumCropUtils.CropResult() {

						@Override
						public void onBitmapResult(Bitmap bitmap) {
						}

						@Override
						public void onPathResult(String path) {
							// A new pick for the same row reuses its entry and resets it to status
							// 0, replacing the earlier file.
							UploadImageInfo imageInfo = uploadImages
									.get(currentIndex);
							if (imageInfo == null) {
								imageInfo = new UploadImageInfo();
								uploadImages.put(currentIndex, imageInfo);
							}
							imageInfo.setImageFile(new File(path));
							imageInfo.setImagePath("file://" + path);
							imageInfo.setImageStatus(0);
							// currentIndex must be below uploadNames.length (5) or this lookup
							// fails.
							imageInfo.setImageUploadName(uploadNames[currentIndex]);
							updateSubmitState();
						}
					});
			cropUtils.setCropEnabled(false);
		}
	}

	/**
	 * Counts picked images of any status; e.g. with requiredCount 3 and two picks the button stays
	 * disabled.
	 */
	protected void updateSubmitState() {
		if (uploadImages.size() >= requiredCount) {
			submitButton.setEnabled(true);
		} else {
			submitButton.setEnabled(false);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		ensureCropUtils();
		// Forwards the result to the helper first, which triggers onPathResult for a picked or
		// taken photo.
		cropUtils.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (cropUtils != null) {
			cropUtils.release();
		}
	}

	public void onImageClick(int i) {
		currentIndex = i;
		UploadImageInfo imageInfo = uploadImages.get(i);
		// Offers a new pick only when the row has no image or one still at status 0; rows that are
		// uploading, uploaded or failed ignore the click.
		if (imageInfo == null || imageInfo.getImageStatus() == 0) {
			ensureCropUtils();
			PopupWindowIcon.showIconMenu(context, rootView, new IPopIcon() {

				@Override
				public void onPickFromAlbum() {
					cropUtils.pickFromAlbum();
				}

				@Override
				public void onPopupDismissed() {
				}

				@Override
				public void onTakePhoto() {
					cropUtils.openCamera();
				}
			});
		}
	}

	/**
	 * Previews the locally picked image if there is one, otherwise the entry's own image from
	 * getImg.
	 */
	public void onImageScan(int i) {
		UploadImageInfo imageInfo = uploadImages.get(i);
		if (imageInfo != null
				&& !TextUtils.isEmpty(imageInfo.getImagePath())) {
			PopupWindowScanImage.showScanImage(context, rootView,
					imageInfo.getImagePath(), new IPopIcon() {

						@Override
						public void onPickFromAlbum() {
						}

						@Override
						public void onPopupDismissed() {
						}

						@Override
						public void onTakePhoto() {
						}
					});
		} else {
			VerifyInfo info = verifyInfos.get(i);
			if (info != null && !TextUtils.isEmpty(info.getImg())) {
				PopupWindowScanImage.showScanImage(context, rootView,
						info.getImg(), new IPopIcon() {

							@Override
							public void onPickFromAlbum() {
							}

							@Override
							public void onPopupDismissed() {
							}

							@Override
							public void onTakePhoto() {
							}
						});
			}
		}

	}

	/**
	 * allSuccesss needs every status to be 2, and allComplete fails only while some upload is at
	 * status 1. Each failed entry shows its own toast. For example, statuses {2,3} re-enable the
	 * button and dismiss loading without reaching the success branch.
	 */
	protected void refreshUploadState() {
		boolean allSuccesss = true;
		boolean allComplete = true;
		Iterator<Entry<Integer, UploadImageInfo>> iterator = uploadImages
				.entrySet().iterator();
		while (iterator.hasNext()) {
			Entry<Integer, UploadImageInfo> next = iterator.next();
			int imageStatus = next.getValue().getImageStatus();
			if (imageStatus != 2) {
				allSuccesss = false;
			}
			if (imageStatus == 1) {
				allComplete = false;
			} else if (imageStatus == 3) {
				MultiUtils.showToast(context, "上传失败,请重新上传!");
			}
		}
		if (allComplete) {
			submitButton.setEnabled(true);
			MultiUtils.dismissLoading(context);
		} else {
			submitButton.setEnabled(false);
		}
		// Redraws rows so the cer and cause values set in the upload callbacks appear.
		adapter.notifyDataSetChanged();
		if (allSuccesss) {
			MultiUtils.dismissLoading(context);
			MultiUtils.showToast(context, "全部上传成功!");
			// Marks the user as authenticated with 2 and saves it before opening the main screen.
			userDetail.setAuthentication(2);
			SharePreferencesUtils.setLoginUserInfo(context, userDetail);
			startActivity(new Intent(context, MainActivity.class));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dr:
			// Repeats the threshold check from updateSubmitState before starting uploads.
			if (uploadImages.size() >= requiredCount) {
				Set<Entry<Integer, UploadImageInfo>> entrySet = uploadImages
						.entrySet();
				// Stays disabled, with loading shown, until refreshUploadState finds no upload at
				// status 1.
				submitButton.setEnabled(false);
				MultiUtils.showLoading(context);
				for (final Entry<Integer, UploadImageInfo> entry : entrySet) {
					final Integer key = entry.getKey();
					// The row's entry is captured so the callbacks can write cer or cause back to
					// it.
					final VerifyInfo info = verifyInfos.get(key);
					final UploadImageInfo value = entry.getValue();
					String filename = value.getImageUploadName();
					File imagefile = value.getImageFile();
					// Sends only images with a file and a name at status 0 or 3. A resubmit after
					// partial failure resends the failures and skips uploaded or in-flight ones.
					if (imagefile != null && !TextUtils.isEmpty(filename)
							&& (value.getImageStatus() == 0||value.getImageStatus()==3)) {
						// Marked in flight before the request so an earlier response's
						// refreshUploadState counts it as incomplete.
						value.setImageStatus(1);
						RequestUtils.getInstance().uploadDriverImage(
								userDetail.getUserId(), filename, imagefile,
								new MultiUpload.IuploadProgress() {

									@Override
									public void onProgress(int progress) {
									}

									@Override
									public void onResponse(String response) {
										BeanBase base = JsonParser
												.parseBaseBean(response, null);
										// Response code 0 is treated as success; any other code,
										// like onFailure, marks the image failed.
										if (base.getCode() == 0) {
											value.setImageStatus(2);
											info.setCer(2);
										} else {
											value.setImageStatus(3);
											info.setCause("上传失败,请重新上传!");
										}
										refreshUploadState();
									}

									@Override
									public void onFailure() {
										value.setImageStatus(3);
										info.setCause("上传失败,请重新上传!");
										refreshUploadState();
									}
								});

					}
				}
			}
			break;
		}
	}
}
