/*
 * Collects a driver's registration details and submits them, together with an avatar image, as one
 * multipart upload. The phone field is prefilled from the user record, which refresh reads before
 * initViews runs. The drive-age, truck-type and area fields are filled from popups, and the
 * truck-type and area lists are fetched from the server on each tap. The avatar is captured
 * through a lazily created camera/album helper, which also receives the activity results.
 * Submitting checks the fields in a fixed order and, on a parsed success, stores the returned user
 * info and opens the success screen.
 */
package com.fenrolor.guaguahuode;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrolor.base.BaseActivity;
import com.fenrolor.bean.BeanBase;
import com.fenrolor.bean.CarStyle;
import com.fenrolor.bean.OpenArea;
import com.fenrolor.bean.UserInfo;
import com.fenrolor.popup.IPop;
import com.fenrolor.popup.IPopIcon;
import com.fenrolor.popup.PopupWindowCarStyle;
import com.fenrolor.popup.PopupWindowDriveAge;
import com.fenrolor.popup.PopupWindowIcon;
import com.fenrolor.popup.PopupWindowOpenArea;
import com.fenrolor.request.IRequestDetail;
import com.fenrolor.request.RequestUtils;
import com.fenrolor.utils.JsonParser;
import com.fenrolor.utils.MultiUtils;
import com.fenrolor.utils.SharePreferencesUtils;
import com.drasalin.upload.MultiUpload;
import com.drasalin.utils.CameraAlbumCropUtils;
import com.drasalin.utils.FileUtils;
import com.drasalin.utils.SoftInputUtils;
import com.drasalin.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 填写基本信息
 */
public class FillInInfomationActivity extends BaseActivity implements View.OnClickListener {
	private EditText nameInput;
	TextView driveAgeView;
	CarStyle carStyle = new CarStyle();
	private EditText phoneInput;
	TextView truckTypeView;
	private EditText plateNumberInput;
	EditText maxVolumeInput;
	protected OpenArea openArea = new OpenArea();
	TextView areaView;
	private String mobile;
	View rootView;
	ImageView headImageView;
	File headImageFile;
	/**
	 * Created lazily by ensureCameraUtils and released in onDestroy.
	 */
	CameraAlbumCropUtils cameraAlbumUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// rootView is kept because the title bar, the popups and the soft-input check all need it.
		rootView = getLayoutInflater().inflate(R.layout.f, null);
		setContentView(rootView);
		// refresh must run before initViews because it sets mobile, which initViews then writes
		// into the phone field.
		refresh();
		initViews();
	}

	private void initViews() {
		headImageView = (ImageView) findViewById(R.id.aw);
		TextView goodSourceTextView = (TextView) findViewById(R.id.dA);
		MultiUtils.setDrawables(context, goodSourceTextView, 0, R.drawable.g);
		driveAgeView = (TextView) findViewById(R.id.cH);
		truckTypeView = (TextView) findViewById(R.id.cB);
		areaView = (TextView) findViewById(R.id.cu);
		MultiUtils.setDrawables(context, driveAgeView, R.drawable.z, R.drawable.c);
		MultiUtils.setDrawables(context, truckTypeView, R.drawable.y, R.drawable.c);
		MultiUtils.setDrawables(context, areaView, R.drawable.w, R.drawable.c);
		nameInput = (EditText) findViewById(R.id.O);
		phoneInput = (EditText) findViewById(R.id.M);
		plateNumberInput = (EditText) findViewById(R.id.E);
		maxVolumeInput = (EditText) findViewById(R.id.G);
		// If mobile is still null here, setText shows an empty field.
		phoneInput.setText(mobile);

		MultiUtils.setDrawables(context, nameInput, R.drawable.B, 0);
		MultiUtils.setDrawables(context, phoneInput, R.drawable.P, 0);
		MultiUtils.setDrawables(context, plateNumberInput, R.drawable.x, 0);
		MultiUtils.setDrawables(context, maxVolumeInput, R.drawable.A, 0);

		addInputWatcher();

		findViewById(R.id.aV).setOnClickListener(this);
		driveAgeView.setOnClickListener(this);
		truckTypeView.setOnClickListener(this);
		areaView.setOnClickListener(this);
		findViewById(R.id.dr).setOnClickListener(this);

	}

	/**
	 * Setting text inside onTextChanged fires this watcher again, so each correction is re-checked
	 * against the new text.
	 */
	private void addInputWatcher() {
		maxVolumeInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				String editable = maxVolumeInput.getText().toString();
				// A value starting with "0" and longer than one character loses its leading zero,
				// so "05" becomes "5". If it contains "0.", the whole field is cleared instead.
				if (editable.contains("0") && (editable.indexOf("0") == 0)
						&& (editable.length() > 1)) {
					if (editable.contains("0.")) {
						maxVolumeInput.setText("");
					} else {
						maxVolumeInput.setText(editable.substring(1));
					}
					// Moves the cursor to the end, because setText would otherwise leave it at the
					// start.
					maxVolumeInput.setSelection(maxVolumeInput.getText()
							.toString().length());
				}
				// This block tests the string captured before the zero correction above, not the
				// field's current text.
				if (editable.contains(".")) {
					int index = editable.indexOf(".");
					// A leading dot clears the field. A third character after the dot removes the
					// last one typed, so "3.45" becomes "3.4" and one decimal place remains.
					if (index == 0) {
						maxVolumeInput.setText("");
					} else {
						if (index < editable.length() - 1
								&& editable.substring(index + 1).length() >= 2) {
							maxVolumeInput.setText(editable.substring(0,
									editable.length() - 1));
						}
					}
					maxVolumeInput.setSelection(maxVolumeInput.getText()
							.toString().length());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * Only a dot in the last position is removed, so "12." becomes "12" while "12.5" is left as it
	 * is.
	 */
	private void trimTrailingDot() {
		// 去除载货体积结尾的点号
		String editable = maxVolumeInput.getText().toString();
		if (editable.contains(".")) {
			int dotIndex = editable.indexOf(".");
			if (dotIndex == editable.length() - 1) {
				// 最后一位
				maxVolumeInput.setText(editable.substring(0, dotIndex));
				maxVolumeInput.setSelection(maxVolumeInput.getText()
						.toString().length());
			}
		}
	}

	@Override
	public void refresh() {
		super.refresh();
		String title = getResources().getString(R.string.aM);
		MultiUtils.setupTitleBar(this, rootView, false, null, null, title, null, null, null, null);
		mobile = userDetail.getMobile();
	}

	@Override
	public void onClick(final View v) {
		// Runs before every click is handled, so the volume read at submit never ends in a dot.
		trimTrailingDot();
		// A click is acted on only when hideSoftInput returns false. A tap for which it returns
		// true does nothing else.
		if (!SoftInputUtils.hideSoftInput(rootView, context)) {
			switch (v.getId()) {
			case R.id.aV:
				// The helper must exist before either menu choice calls openCamera or
				// pickFromAlbum on it.
				ensureCameraUtils();
				PopupWindowIcon.showIconMenu(context, rootView,
						new IPopIcon() {

							@Override
							public void onPopupDismissed() {

							}

							@Override
							public void onTakePhoto() {
								cameraAlbumUtils.openCamera();
							}

							@Override
							public void onPickFromAlbum() {
								cameraAlbumUtils.pickFromAlbum();

							}
						});
				break;

			case R.id.cH:
				PopupWindowDriveAge.show(context, rootView,
						driveAgeView.getText().toString(), new IPop() {

							@Override
							public void onPopupDismissed() {
							}

							@Override
							public void onItemSelected(Object object) {
								driveAgeView.setText((String) object);
							}
						});
				break;

			case R.id.cB:
				// The car styles are requested again on every tap, and the popup appears only on
				// success. A network error or server error shows nothing.
				RequestUtils.getInstance().loadCarStyles(context,
						new IRequestDetail<ArrayList<CarStyle>>() {

							@Override
							public void onSuccess(
									final ArrayList<CarStyle> datas) {
								PopupWindowCarStyle.show(context, rootView,
										datas, carStyle, new IPop() {
											@Override
											public void onItemSelected(
													Object object) {
												// The label is read from the carStyle field, not
												// from the callback's argument. The same field
												// supplies truckCode at submit.
												truckTypeView
														.setText(carStyle
																.getTruckModel());
											}

											@Override
											public void onPopupDismissed() {

											}
										});

							}

							@Override
							public void onNetworkError() {
							}

							@Override
							public void onError() {
								
							}
						});
				break;

			case R.id.cu:
				// 加载可开通区域
				RequestUtils.getInstance().loadOpenAreas(context,
						new IRequestDetail<ArrayList<OpenArea>>() {

							@Override
							public void onSuccess(
									final ArrayList<OpenArea> datas) {

								PopupWindowOpenArea.showAreaList(context,
										rootView, datas, openArea, new IPop() {

											@Override
											public void onPopupDismissed() {

											}

											@Override
											public void onItemSelected(
													Object object) {
												// As with the truck type, the label comes from the
												// openArea field, which also supplies cityCode for
												// the request.
												areaView.setText(openArea
														.getName());
											}
										});

							}

							@Override
							public void onNetworkError() {

							}

							@Override
							public void onError() {

								
							}
						});
				break;

			case R.id.dr:
				final String driveName = nameInput.getText().toString();
				final String driveAge = driveAgeView.getText().toString();
				final String phone = phoneInput.getText().toString();
				final String truckType = truckTypeView.getText().toString();
				final String plateNumber = plateNumberInput.getText()
						.toString();
				final String maxVolume = maxVolumeInput.getText().toString();
				final String area = areaView.getText().toString();


				// The checks run in this order, and the first failure shows its toast and leaves
				// the switch. With no avatar, for example, the name is never checked.
				if (headImageFile == null) {
					MultiUtils.showToast(context, "请上传您的头像!");
					break;
				}

				if (TextUtils.isEmpty(driveName)) {
					MultiUtils.showToast(context, "请输入姓名!");
					break;
				}

				if (TextUtils.isEmpty(driveAge)) {
					MultiUtils.showToast(context, "请选择驾龄!");
					break;
				}

				if (TextUtils.isEmpty(phone)
						|| !Utils.isValidPhoneNumber(phone)) {
					MultiUtils.showToast(context, "请输入11位合法手机号码!");
					break;
				}

				if (TextUtils.isEmpty(truckType)) {
					MultiUtils.showToast(context, "请选择您的货车车型!");
					break;
				}

				if (TextUtils.isEmpty(plateNumber)) {
					MultiUtils.showToast(context, "请输入您的货车车牌号码!");
					break;
				}

				if (TextUtils.isEmpty(maxVolume)) {
					MultiUtils.showToast(context, "请输入您的货车载货体积上限!");
					break;
				}

				if (TextUtils.isEmpty(area)) {
					MultiUtils.showToast(context, "请选择您所在的地区!");
					break;
				}

				// The user id is sent both in the query string and as the "uid" form field.
				String registerUrl = com.fenrolor.utils.Constant.serverUrl + "/crashUser/regCrashUser?uid="
						+ userDetail.getUserId();

				// The button stays disabled and the loading dialog stays up until either
				// onResponse or onFailure runs, which blocks a double submit.
				v.setEnabled(false);
				MultiUtils.showLoading(context);

				List<BasicNameValuePair> postBodyEntities = new ArrayList<BasicNameValuePair>();
				postBodyEntities.add(new BasicNameValuePair("uid",
						userDetail.getUserId()));
				// The area and truck codes come from the objects the popups filled, not from the
				// label text.
				postBodyEntities.add(new BasicNameValuePair(
						"cityCode", openArea.getCode()
								.toString()));
				postBodyEntities.add(new BasicNameValuePair(
						"name", driveName));
				postBodyEntities.add(new BasicNameValuePair(
						"driving", driveAge));
				postBodyEntities.add(new BasicNameValuePair(
						"truckCode", carStyle.getTruckCode()
								.toString()));
				postBodyEntities.add(new BasicNameValuePair(
						"plateNumber", plateNumber));
				postBodyEntities
						.add(new BasicNameValuePair(
								"maxVolume",
								maxVolume));

				HashMap<File, String> fileEntities = new HashMap<>();
				// The map goes from file to form-field name, so the avatar is uploaded under
				// "userHeadImg".
				fileEntities.put(headImageFile, "userHeadImg");

				MultiUpload registerUpload = new MultiUpload(registerUrl,
						new MultiUpload.IuploadProgress() {

							@Override
							public void onProgress(int progress) {

							}

							@Override
							public void onResponse(String message) {
								MultiUtils.dismissLoading(context);

								// The button is re-enabled for any response, so a rejected
								// registration can be retried.
								v.setEnabled(true);

								BeanBase baseBean = JsonParser
										.parseBaseBean(message,
												UserInfo.class.getName());

								// Only a response whose data parses as UserInfo moves on. Anything
								// else leaves the user on this screen with no message.
								if (baseBean != null && baseBean.getData() != null) {
									SharePreferencesUtils
											.updateLoginUserInfo((UserInfo) baseBean.getData());
									// userDetail is what gets persisted, after updateLoginUserInfo
									// has applied the returned data.
									SharePreferencesUtils.setLoginUserInfo(
											context, userDetail);
									startActivity(new Intent(context,
											RegisterSuccessActivity.class));
								}
							}

							@Override
							public void onFailure() {
								MultiUtils.dismissLoading(context);
								v.setEnabled(true);
							}
						});
				registerUpload.upload(postBodyEntities, fileEntities);
				break;

			default:
				break;
			}
		}
	}

	/**
	 * The CropResult callback is bound once, when the helper is created. A non-null bitmap is both
	 * shown and saved, and the saved file is what the submit check requires.
	 */
	private void ensureCameraUtils() {
		if (cameraAlbumUtils == null) {
			cameraAlbumUtils = new CameraAlbumCropUtils(this,
					new CameraAlbumCropUtils.CropResult() {

						@Override
						public void onPathResult(String path) {

						}

						@Override
						public void onBitmapResult(Bitmap bitmap) {
							if (bitmap != null) {
								headImageView.setImageBitmap(bitmap);
								headImageFile = FileUtils.saveBitmapToFile(
										bitmap, context);
							}

						}
					});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// The helper is created here as well, so a result that arrives before any avatar tap in
		// this instance still reaches it.
		ensureCameraUtils();
		cameraAlbumUtils.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (cameraAlbumUtils != null) {
			cameraAlbumUtils.release();
		}
	}
}
