/*
 * Lists open areas by name inside a popup and marks the one whose code matches selectedArea.
 * selectedArea is the caller's own object; a tap copies the tapped area's code and name into it
 * rather than replacing it, then redraws the list. When a popup is attached, the tap also
 * dismisses the current PopupWindowOpenArea and calls the popup's onItemSelected with null.
 */
package com.fenrolor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrolor.bean.OpenArea;
import com.fenrolor.guaguahuode.R;
import com.fenrolor.popup.IPop;
import com.fenrolor.popup.PopupWindowOpenArea;
import com.fenrolor.utils.MultiUtils;

import java.util.ArrayList;

public class OpenAreaListAdapter extends BaseAdapter {
    /**
     * Caches the label view so recycled rows skip findViewById.
     */
    private static class ViewHolder {
        public TextView label;
    }

    private Context context;
    private ArrayList<OpenArea> areas;
    /**
     * Shared with the caller and changed in place on each tap; it must not be null, since getView
     * reads its code.
     */
    OpenArea selectedArea;

    IPop popup;

    public OpenAreaListAdapter(Context context, ArrayList<OpenArea> list,
                               OpenArea selectedArea, IPop pop) {
        this.context = context;
        this.areas = list;
        this.selectedArea = selectedArea;

        this.popup = pop;
    }

    @Override
    public int getCount() {
        // areas must not be null; unlike the other adapters, there is no guard here.
        return areas.size();
    }

    @Override
    public Object getItem(int position) {
        return areas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ab, null);
            holder = new ViewHolder();
            holder.label = (TextView) convertView.findViewById(R.id.cA);

            // Runs only when a row is inflated; recycled rows keep this drawable.
            MultiUtils.setDrawables(context, holder.label, 0, R.drawable.bk);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final OpenArea p = areas.get(position);
        holder.label.setText(p.getName());
        // p.getCode() must not be null, because equals is called on it.
        if (p.getCode().equals(selectedArea.getCode())) {
            holder.label.setSelected(true);
        } else {
            holder.label.setSelected(false);
        }

        convertView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Fields are copied, not the reference swapped, so the caller's object sees the
                // new choice.
                selectedArea.setCode(p.getCode());
                selectedArea.setName(p.getName());

                // Redraws the rows so the old row loses its selected state and the tapped one
                // gains it.
                notifyDataSetChanged();

                // With no popup, only the selection and the highlight change.
                if(popup != null){
                    PopupWindowOpenArea.dismissCurrent();
                    popup.onItemSelected(null);
                }
            }
        });
        return convertView;
    }
}
