/*
 * Shows the review result for each of five submitted verification photos and passes taps on to the
 * hosting screen. Each row reads the VerifyInfo at its position, so infos must hold at least five
 * entries. The review code from getCer decides whether the badge shows and what colour the
 * description has. Rows 3 and 4 with no image are shown as not submitted. Taps on the image area
 * call onImageScan and taps on the update text call onImageClick, both only when the context is a
 * DriverVerifyingActivity.
 */
package com.fenrolor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrolor.bean.VerifyInfo;
import com.fenrolor.guaguahuode.DriverVerifyingActivity;
import com.fenrolor.guaguahuode.R;
import com.drasalin.adapter.CommonBaseAdapter;

import java.util.ArrayList;

public class DriverVerifyingAdapter extends CommonBaseAdapter {
	private String[] titles = new String[]{"","","","",""};
	private ArrayList<VerifyInfo> infos;
	public DriverVerifyingAdapter(Context context,ArrayList<VerifyInfo> infos){
		super(context);
		this.infos = infos;
	}
	@Override
	public int getCount() {
		// The row count is fixed by titles, not by the size of infos.
		return titles.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getLayoutId(int position) {
		return R.layout.ae;
	}

	@Override
	public View getItemView(final int position, View convertView, ViewGroup parent, ViewHolder holder) {
		LinearLayout imgContainer = holder.getView(LinearLayout.class, R.id.aT);
		LinearLayout badge = holder.getView(LinearLayout.class, R.id.aR);
		TextView label = holder.getView(TextView.class, R.id.du);
		ImageView image = holder.getView(ImageView.class, R.id.ar);
		TextView view_desc = holder.getView(TextView.class, R.id.dp);
		label.setText(titles[position]);
		imgContainer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The tap does nothing when the adapter sits in any other context.
				if(context instanceof DriverVerifyingActivity){
					((DriverVerifyingActivity)context).onImageScan(position);
				}
			}
		});
		VerifyInfo info = infos.get(position);
		Integer cer = info.getCer();
		// Codes 3 and 0 show the badge and codes 1 and 2 hide it, and each code has its own text
		// colour. Any other value leaves the badge and text as the reused view had them.
		if(cer == 3){
			badge.setVisibility(View.VISIBLE);
			view_desc.setText("");
			view_desc.setTextColor(context.getResources().getColor(R.color.aD));
		}else if(cer == 1){
			badge.setVisibility(View.GONE);
			view_desc.setText("");
			view_desc.setTextColor(context.getResources().getColor(R.color.g));
		}else if(cer == 2){
			badge.setVisibility(View.GONE);
			view_desc.setText("");
			view_desc.setTextColor(context.getResources().getColor(R.color.aE));
		}else if(cer == 0){
			badge.setVisibility(View.VISIBLE);
			view_desc.setText("");
			view_desc.setTextColor(context.getResources().getColor(R.color.v));
		}
		// Reset here because a recycled row may have hidden the image.
		image.setVisibility(View.VISIBLE);
		// Only slots 3 and 4 may be left empty. For them, a missing image overrides the status
		// styling and hides both badge and picture.
		if(TextUtils.isEmpty(info.getImg())&& (position == 3||position == 4)){
			badge.setVisibility(View.GONE);
			image.setVisibility(View.INVISIBLE);
			view_desc.setText("");
			view_desc.setTextColor(context.getResources().getColor(R.color.v));
		}
		
		// Bound on every call so a recycled row shows this position's cause and sends its own
		// position.
		bindCause(holder, position);
		return convertView;
	}
	/**
	 * Shows this row's cause text from infos and wires the update text to the activity's
	 * onImageClick with the same position.
	 */
	private void bindCause(ViewHolder holder, final int position) {
		TextView cause = holder.getView(TextView.class, R.id.dd);
		TextView update = holder.getView(TextView.class, R.id.dk);
		update.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(context instanceof DriverVerifyingActivity){
					((DriverVerifyingActivity)context).onImageClick(position);
				}
			}
		});
		cause.setText(infos.get(position).getCause());
	}


}
