/*
 * Grid adapter that shows each uploaded picture as a square, center-cropped ImageView. The path in
 * each UploadBean is appended to the server host and loaded by Picasso. Picasso shows a
 * placeholder drawable until the image arrives.
 */
package com.GarlaRo.cateringplusbusinessv2.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.GarlaRo.cateringplusbusinessv2.R;
import com.GarlaRo.cateringplusbusinessv2.bean.UploadBean;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 已上传图片的网格
 */
public class UploadAdapter extends BaseAdapter {
    private final Context context;
    private final List<UploadBean> list;

    public UploadAdapter(Context context, List<UploadBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView image = convertView == null ? new ImageView(context) : (ImageView) convertView;
        // This is 72 dp in pixels for this screen; at density 2.0 each cell is 144 by 144 pixels.
        int size = (int) (72 * context.getResources().getDisplayMetrics().density);
        image.setLayoutParams(new AbsListView.LayoutParams(size, size));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // When a view is reused, Picasso cancels the earlier request for that ImageView, so an old
        // image cannot land in the new row.
        Picasso.with(context).load("http://www.shop.example" + list.get(position).result)
                .placeholder(R.drawable.img_false).into(image);
        return image;
    }
}
