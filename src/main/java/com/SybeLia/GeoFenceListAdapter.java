/*
 * Backs a geofence list view with a list of GeoFenceModel rows. Each row shows a default marker
 * image, the fence name, a radius taken from FenceData or a fixed label for type 0 fences, and an
 * alarm type label. getView reuses recycled row views through an ItemView holder kept in the
 * view's tag. updateListView swaps the whole list and asks the view to redraw.
 */
package com.SybeLia;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.QuavaTia.GeoFenceModel;
import com.squareup.picasso.Picasso;
import com.evverix.ecar.R;

import java.util.List;

/**
 * geofence列表适配器
 *
 */
public class GeoFenceListAdapter extends BaseAdapter
{
    private Context mContext;
    private List<GeoFenceModel> list = null;

    /**
     * The list is kept by reference and must be non-null, since getCount calls size on it.
     */
    public GeoFenceListAdapter(Context mContext, List<GeoFenceModel> list)
    {
        this.mContext = mContext;
        this.list = list;
    }

    /**
     * Replaces the list, then notifies the view so it redraws from the new data.
     */
    public void updateListView(List<GeoFenceModel> list)
    {
        this.list = list;
        notifyDataSetChanged();
    }

    public int getCount()
    {
        return this.list.size();
    }

    public Object getItem(int position)
    {
        return list.get(position);
    }

    public long getItemId(int position)
    {
        // The row position is used as the id, so ids are not stable across updateListView.
        return position;
    }

    public View getView(int position, View view, ViewGroup parent)
    {
        ItemView itemView;
        // A new row is inflated and its child views are looked up only when there is no recycled
        // view; recycled rows get their holder back from the tag.
        if (view == null) {
            itemView = new ItemView();
            view = LayoutInflater.from(mContext).inflate(R.layout.geofence_list_item_view, null);

            itemView.iv = (ImageView) view.findViewById(R.id.iv);
            itemView.GeoFenceName = (TextView) view.findViewById(R.id.GeoFenceName);
            itemView.GeoFenceRadius = (TextView) view.findViewById(R.id.GeoFenceRadius);
            itemView.GeoFenceAddress = (TextView) view.findViewById(R.id.GeoFenceAddress);
            itemView.GeoFenceType = (TextView) view.findViewById(R.id.GeoFenceType);

            view.setTag(itemView);
        } else {
            itemView = (ItemView) view.getTag();
        }

        // Every row gets the same default marker drawable.
        Picasso.with(mContext).load(R.drawable.geofence_mark_default).into(itemView.iv);

        itemView.GeoFenceName.setText(list.get(position).FenceName);
        // FenceData must hold at least two comma-separated fields, because index 1 is read both
        // for the log and for the radius. For "A,300", index 1 is "300", shown as the
        // Geofence_Radius string, a colon, 300, then the Geofence_Meter string.
        String[] tFenceDataArr = list.get(position).FenceData.split(",");
        Log.e("qob","tFenceDataArr[0] "+tFenceDataArr[0]+" tFenceDataArr[1] "+tFenceDataArr[1]);
        itemView.GeoFenceRadius.setText(mContext.getResources().getString(R.string.Geofence_Radius) + ":" + tFenceDataArr[1] + mContext.getResources().getString(R.string.Geofence_Meter));

        int tFenceType = list.get(position).FenceType;
        // For FenceType 0 the radius text is replaced with a fixed label reading "administrative
        // region", but FenceData is still split first, so these rows also need two fields.
        if (tFenceType == 0)
        {
            itemView.GeoFenceRadius.setText("行政区域");
        }

        // Alarm types 0, 1 and 2 map to the in, out and in-and-out labels; any other value shows a
        // fixed error label.
        if (list.get(position).AlarmType == 0) {
            itemView.GeoFenceAddress.setText(mContext.getResources().getString(R.string.Geofence_AlarmType_In));
        } else if (list.get(position).AlarmType == 1) {
            itemView.GeoFenceAddress.setText(mContext.getResources().getString(R.string.Geofence_AlarmType_Out));
        } else if (list.get(position).AlarmType == 2) {
            itemView.GeoFenceAddress.setText(mContext.getResources().getString(R.string.Geofence_AlarmType_InOut));
        } else {
            itemView.GeoFenceAddress.setText("解析错误");
        }

        return view;
    }

    /**
     * Holds a row's child views so a recycled row skips repeated findViewById lookups.
     */
    final static class ItemView
    {
        ImageView iv;
        TextView GeoFenceName;
        TextView GeoFenceRadius;
        TextView GeoFenceAddress;
        TextView GeoFenceType;
    }
}
