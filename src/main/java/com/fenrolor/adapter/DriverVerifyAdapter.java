/*
 * Builds the fixed five-slot list of document photo uploads for driver verification. The number of
 * slots comes from the hints array. Each slot looks up its upload state in the images map, keyed
 * by position, and a missing entry means nothing has been chosen yet. A slot with an image path
 * hides its upload prompt and loads the picture at 280 by 210 dp. The image status decides what
 * else shows: status 3 shows the status text and status 1 shows the progress bar. The map is read
 * on every getView, so the owner changes it and then refreshes the list.
 */
package com.fenrolor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenrolor.bean.UploadImageInfo;
import com.fenrolor.guaguahuode.R;
import com.fenrolor.utils.MultiUtils;
import com.drasalin.imagedownloader.ImageSize;
import com.drasalin.utils.Utils;

import java.util.HashMap;

public class DriverVerifyAdapter extends BaseAdapter {
	private String[] hints = new String[]{"","","","",""};
	/**
	 * One prompt per slot, in slot order. getView indexes it by the same position as hints, so
	 * both arrays need the same length.
	 */
	private String[] tips = new String[]{
			"点击上传完整的驾驶证照片",
			"点击上传完整的行驶证照片",
			"点击上传完整的货车车头照片\n并保证车头的牌照清晰",
			"点击上传完整的营运证照片\n非厢式货车车主可不上传",
			"点击上传完整的从业资格证照片\n非厢式货车车主可不上传"
	};
	/**
	 * Keys are list positions 0 to 4. The adapter only reads this map; its owner fills it.
	 */
	private HashMap<Integer,UploadImageInfo> images;
	private Context context;
	public DriverVerifyAdapter(Context context,HashMap<Integer,UploadImageInfo> images){
		this.context = context;
		this.images = images;
	}
	@Override
	public int getCount() {
		return hints.length;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder ;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.ad, null);
			holder.title = (TextView) convertView.findViewById(R.id.du);
			holder.tip = (TextView) convertView.findViewById(R.id.dq);
			holder.image = (ImageView) convertView.findViewById(R.id.ax);
			holder.badge = (ImageView) convertView.findViewById(R.id.ai);
			holder.container = (LinearLayout) convertView.findViewById(R.id.aU);
			holder.status = (TextView) convertView.findViewById(R.id.cI);
			holder.progress = (ProgressBar) convertView.findViewById(R.id.bu);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.title.setText(hints[position]);
		holder.tip.setText(tips[position]);
		UploadImageInfo info = images.get(position);
		// A missing entry is treated as no path, so the upload prompt stays visible.
		String imagePath = info != null?info.getImagePath():"";
		System.out.println("getView:"+position+"///"+imagePath);
		// Set visible first because a recycled row may come from a slot that had an image.
		holder.container.setVisibility(View.VISIBLE);
		if(!TextUtils.isEmpty(imagePath)){
			holder.container.setVisibility(View.INVISIBLE);
			// The target size for the image load is given in dp and turned into pixels for this
			// context.
			int iw = Utils.getInstance().dipToPx(280, context);
			int ih = Utils.getInstance().dipToPx(210, context);
			ImageSize is = new ImageSize(iw, ih);
			MultiUtils.loadImage(context,holder.image, imagePath, is);
		}
		// Both indicators are set on every call and hidden for any other status or a missing
		// entry, so reused rows never keep an old state.
		if(info != null && info.getImageStatus() == 3){
			holder.status.setVisibility(View.VISIBLE);
		}else{
			holder.status.setVisibility(View.INVISIBLE);
		}
		if(info != null && info.getImageStatus() == 1){
			holder.progress.setVisibility(View.VISIBLE);
		}else{
			holder.progress.setVisibility(View.INVISIBLE);
		}
		
		return convertView;
	}
	private static class ViewHolder {
		public TextView title;
		public TextView tip;
		public ImageView image;
		public ImageView badge;
		public LinearLayout container;
		public TextView status;
		public ProgressBar progress;
		
	}
}
