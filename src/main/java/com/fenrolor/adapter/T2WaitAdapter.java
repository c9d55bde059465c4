/*
 * Binds a list of waiting waybill orders to rows and connects each row's controls to actions: open
 * a map of the order's places, dial the contact, exit the order, depart, or open details. Each
 * bind creates new listener objects that capture that row's T2WaitInfo, so a recycled row view
 * acts on the order now shown in it. The exit and depart buttons disable themselves on click, and
 * each popup or request outcome re-enables them, which blocks repeat taps while a popup is open or
 * a request is running. Successful requests are announced by broadcasting Tab2Activity actions
 * through the adapter's context.
 */
package com.fenrolor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrolor.bean.BeanBase;
import com.fenrolor.bean.T2WaitInfo;
import com.fenrolor.guaguahuode.PayMethodsActivity;
import com.fenrolor.guaguahuode.R;
import com.fenrolor.guaguahuode.T2WaitDetailsActivity;
import com.fenrolor.guaguahuode.Tab2Activity;
import com.fenrolor.popup.IPop;
import com.fenrolor.popup.PopupWindowExitOrderReason;
import com.fenrolor.request.IRequest;
import com.fenrolor.request.RequestUtils;
import com.fenrolor.utils.MultiUtils;
import com.fenrolor.utils.SharePreferencesUtils;
import com.drasalin.adapter.CommonBaseAdapter;
import com.drasalin.utils.DateUtils;
import com.drasalin.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;

public class T2WaitAdapter extends CommonBaseAdapter {

	private ArrayList<T2WaitInfo> waitInfos;
	/**
	 * Anchor view for the exit-order popups shown by ExitOrderClickListener.
	 */
	View anchorView;
	
	public T2WaitAdapter(Context context, ArrayList<T2WaitInfo> waitInfos, View anchorView) {
		super(context);
		this.waitInfos = waitInfos;
		this.anchorView = anchorView;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getItemView, which indexes waitInfos without a null
		// check, is not reached for a null list.
		return waitInfos == null ? 0 : waitInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return waitInfos == null ? null : waitInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so rows cannot be told apart by id.
		return 0;
	}

	@Override
	public int getLayoutId(int position) {
		return R.layout.ay;
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent, ViewHolder holder) {
		TextView tvDate = holder.getView(TextView.class, R.id.cE);
		TextView tvAddress = holder.getView(TextView.class, R.id.cn);
		TextView tvWeight = holder.getView(TextView.class, R.id.do_);
		TextView tvMeters = holder.getView(TextView.class, R.id.ct);
		TextView tvMerchant = holder.getView(TextView.class, R.id.dl);
		TextView tvAdmin = holder.getView(TextView.class, R.id.dn);
		TextView tvPhone = holder.getView(TextView.class, R.id.ds);
		T2WaitInfo info  = waitInfos.get(position);
		// The stored scheduled date uses the "yyyy-MM-dd HH:mm:ss" pattern, the same one
		// ExitOrderClickListener parses, and is reformatted here for display.
		tvDate.setText(DateUtils.convertDateFormat("yyyy年MM月dd号 HH:mm", "yyyy-MM-dd HH:mm:ss", info.getScheduledDate()));
		tvAddress.setText(info.getStartPoint());
		tvWeight.setText(MultiUtils.stripDecimalSuffix(info.getTotalProductWeight())+"立方米");
		tvMeters.setText(MultiUtils.stripDecimalSuffix(info.getTotalMileage())+"km");
		tvMerchant.setText(info.getMerchantName());
		tvAdmin.setText(info.getAdminName());
		tvPhone.setText(info.getMobile());
		
		LinearLayout tvMap = holder.getView(LinearLayout.class, R.id.aP);
		LinearLayout tvPhoneIcon = holder.getView(LinearLayout.class, R.id.aS);
		TextView tvExit = holder.getView(TextView.class, R.id.cJ);
		LinearLayout tvFache = holder.getView(LinearLayout.class, R.id.aK);
		
		// These listeners are rebuilt on every bind rather than kept on the holder, so each click
		// targets the info at this position.
		tvMap.setOnClickListener(new MapClickListener(this, info));
		tvPhoneIcon.setOnClickListener(new DialClickListener(this, info));
		tvExit.setOnClickListener(new ExitOrderClickListener(this, info));
		tvFache.setOnClickListener(new DepartClickListener(this, info));
		// A tap anywhere else on the row opens the details screen.
		convertView.setOnClickListener(new DetailsClickListener(this, info));
		return convertView;
	}

	static class MapClickListener implements View.OnClickListener {
		final T2WaitAdapter adapter;
		private final T2WaitInfo info;

		MapClickListener(T2WaitAdapter adapter, T2WaitInfo info) {
			this.adapter = adapter;
			this.info = info;
		}

		@Override
		public void onClick(View v) {
			// The map opens only when the order has at least one place; otherwise the tap does
			// nothing.
			if(info!=null&&info.getPlaces()!=null&&info.getPlaces().size()>0){
				MultiUtils.openMap(adapter.context,info.getPlaces());
			}
		}
	}

	static class DialClickListener implements View.OnClickListener {
		final T2WaitAdapter adapter;

		private final T2WaitInfo info;

		DialClickListener(T2WaitAdapter adapter, T2WaitInfo info) {
			this.adapter = adapter;
			this.info = info;
		}

		@Override
		public void onClick(View view) {
			Utils.dialPhone(this.adapter.context, this.info.getMobile());
		}
	}

	static class ExitOrderClickListener implements View.OnClickListener {

		private final T2WaitInfo info;
		final T2WaitAdapter adapter;

		ExitOrderClickListener(T2WaitAdapter adapter, T2WaitInfo info) {
			this.adapter = adapter;
			this.info = info;
		}

		@Override
		public void onClick(View v) {
			// The button stays disabled until a popup callback or a cancel request result turns it
			// back on.
			v.setEnabled(false);
			Calendar calendar = DateUtils.parseCalendar(
					"yyyy-MM-dd HH:mm:ss", this.info.getScheduledDate());
			// more than an hour past the scheduled time
			if (System.currentTimeMillis() - calendar.getTimeInMillis() > 3600000L) {
				// Example: scheduled at 10:00:00 and tapped at 11:30:00 gives 5,400,000 ms, which
				// is over 3,600,000, so a cancellation reason is asked for. A tap at 10:30, or one
				// before the scheduled time (a negative difference), goes to the confirm popup
				// instead.
				PopupWindowExitOrderReason.showReasonInput(adapter.context, adapter.anchorView, new CancelReasonCallback(this, info, v));
			} else {
				PaymentConfirmCallback confirmCallback = new PaymentConfirmCallback(this, v, info);
				PopupWindowExitOrderReason.showReasonConfirm(adapter.context, adapter.anchorView, confirmCallback);
			}
		}

		/**
		 * Handles the reason popup by sending the chosen reason, the logged-in user's id and the
		 * waybill order id in a cancel request.
		 */
		static class CancelReasonCallback implements IPop {

			private final View view;
			private final T2WaitInfo info;
			final ExitOrderClickListener owner;

			CancelReasonCallback(ExitOrderClickListener owner,
					T2WaitInfo info, View view) {
				this.owner = owner;
				this.info = info;
				this.view = view;
			}

			@Override
			public void onItemSelected(Object reason) {
				String userId = SharePreferencesUtils.getLoginUserInfo(
						this.owner.adapter.context).getUserId();
				RequestUtils.getInstance().cancelOrder(
						this.owner.adapter.context, userId, this.info.getWayBillOrderId(),
						(String) reason,
						new CancelResult(this, this.view));
			}

			@Override
			public void onPopupDismissed() {
				this.view.setEnabled(true);
			}

			/**
			 * Re-enables the exit button on every outcome; only a successful cancel broadcasts
			 * actionWaitExitOrder.
			 */
			static class CancelResult implements IRequest {

				private final View view;
				final CancelReasonCallback owner;

				CancelResult(CancelReasonCallback owner,
						View view) {
					this.owner = owner;
					this.view = view;
				}

				@Override
				public void onError() {
					this.view.setEnabled(true);
				}

				@Override
				public void onSuccess(BeanBase bean) {
					this.view.setEnabled(true);
					this.owner.owner.adapter.context
							.sendBroadcast(new Intent(
									Tab2Activity.actionWaitExitOrder));
				}

				@Override
				public void onNetworkError() {
					this.view.setEnabled(true);
				}
			}
		}

		/**
		 * Confirm path: choosing an item opens PayMethodsActivity with this order attached under
		 * the T2WaitInfo class-name key, the same key DetailsClickListener uses.
		 */
		static class PaymentConfirmCallback implements IPop {

			private final T2WaitInfo info;
			private final View view;
			final ExitOrderClickListener owner;

			PaymentConfirmCallback(ExitOrderClickListener owner,
					View view, T2WaitInfo info) {
				this.owner = owner;
				this.view = view;
				this.info = info;
			}

			@Override
			public void onItemSelected(Object reason) {
				this.view.setEnabled(true);
				Intent intent = new Intent(this.owner.adapter.context,
						PayMethodsActivity.class);
				intent.putExtra(T2WaitInfo.class.getName(), this.info);
				this.owner.adapter.context.startActivity(intent);
			}

			@Override
			public void onPopupDismissed() {
				this.view.setEnabled(true);
			}
		}
	}

	static class DepartClickListener implements View.OnClickListener {

		private final T2WaitInfo info;
		final T2WaitAdapter adapter;

		DepartClickListener(T2WaitAdapter adapter, T2WaitInfo info) {
			this.adapter = adapter;
			this.info = info;
		}

		@Override
		public void onClick(View v) {
			// The button stays disabled while the depart request runs; DepartResult re-enables it
			// on success, error or network error.
			v.setEnabled(false);
			RequestUtils.getInstance().departOrder(adapter.context,
					info.getWayBillOrderId(), new DepartResult(this, v));
		}

		/**
		 * A successful depart broadcasts actionWaitFache and shows a toast; failures only restore
		 * the button.
		 */
		static class DepartResult implements IRequest {
			final DepartClickListener owner;
			private final View view;

			DepartResult(DepartClickListener owner, View view) {
				this.owner = owner;
				this.view = view;
			}

			@Override
			public void onSuccess(BeanBase bean) {
				view.setEnabled(true);
				Intent intent = new Intent(Tab2Activity.actionWaitFache);
				owner.adapter.context.sendBroadcast(intent);
				MultiUtils.showToast(owner.adapter.context, "发车成功");
			}

			@Override
			public void onError() {
				view.setEnabled(true);
			}

			@Override
			public void onNetworkError() {
				view.setEnabled(true);
			}
		}
	}

	static class DetailsClickListener implements View.OnClickListener {

		private final T2WaitInfo info;
		final T2WaitAdapter adapter;

		DetailsClickListener(T2WaitAdapter adapter, T2WaitInfo info) {
			this.adapter = adapter;
			this.info = info;
		}

		@Override
		public void onClick(View v) {
			// If info is null, the row tap does nothing.
			if (this.info != null) {
				Intent intent = new Intent(adapter.context,
						T2WaitDetailsActivity.class);
				intent.putExtra(T2WaitInfo.class.getName(), this.info);
				adapter.context.startActivity(intent);
			}
		}
	}
}
