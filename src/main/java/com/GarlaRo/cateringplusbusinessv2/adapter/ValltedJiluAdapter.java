/*
 * Turns a list of BusinessResult records into list rows, one inflated row layout per record.
 * getView reuses recycled rows by keeping a ViewHolder of the row's five text views in the row's
 * tag. It then fills those views from the record at that position: the creation time cut to ten
 * characters, the order number and store name with fixed prefixes, the activity name, and a
 * one-character badge. The badge text and background come from the record's activity type.
 */
package com.GarlaRo.cateringplusbusinessv2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.GarlaRo.cateringplusbusinessv2.R;
import com.GarlaRo.cateringplusbusinessv2.bean.BusinessBean;
import com.GarlaRo.cateringplusbusinessv2.utils.ViewHolder;

import java.util.List;

public class ValltedJiluAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    List<BusinessBean.BusinessResult> list;

    public ValltedJiluAdapter(Context context, List<BusinessBean.BusinessResult> list) {
        this.context = context;
        this.list = list;
        inflater = inflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the adapter can be built before data arrives; getItem
        // and getView do not check for null themselves.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids shift whenever records are inserted or
        // removed before a row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // No recycled row is available here, so a fresh one is inflated and its views are cached
        // in a ViewHolder set as the tag; later reuse then skips findViewById.
        if (convertView == null) {
            // Inflating with a null parent means the row layout's root gets no layout parameters
            // from the list.
            convertView = inflater.inflate(R.layout.validation_recode_list, null);
            holder = new ViewHolder();
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_sort_ping = (TextView) convertView.findViewById(R.id.tv_sort_ping);
            holder.tv_staues= (TextView) convertView.findViewById(R.id.tv_staues);
            holder.tv_goods_number = (TextView) convertView.findViewById(R.id.tv_goods_number);
            holder.tv_doorname = (TextView) convertView.findViewById(R.id.tv_doorname);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries its holder. Every view, and the badge background too,
            // is overwritten below, so nothing from the previous record stays visible.
            holder = (ViewHolder) convertView.getTag();
        }
       BusinessBean.BusinessResult result = list.get(position);
       String time= result.creationTime;
       time.substring(0,10);
       // Shows only the first ten characters of creationTime; a value shorter than ten characters
       // makes substring throw StringIndexOutOfBoundsException.
       holder.tv_time.setText(time.substring(0,10));
       holder.tv_goods_number.setText("编号："+result.orderNumber);
       holder.tv_doorname.setText("门店："+result.storeName);
       holder.tv_staues.setText(result.activityName);
       // activity type code selects the badge text and background
       if (result.activityType.equals("10131001")){
           holder.tv_sort_ping.setText("抵");
           holder.tv_sort_ping.setBackgroundResource(R.drawable.valited_di);
       }else if(result.activityType.equals("10131002")){
           holder.tv_sort_ping.setText("折");
           holder.tv_sort_ping.setBackgroundResource(R.drawable.valited_zhe);
       }else if(result.activityType.equals("10131003")){
           holder.tv_sort_ping.setText("自");
           holder.tv_sort_ping.setBackgroundResource(R.drawable.valited_zi);
       }else if (result.activityType.equals("10131004")){
           holder.tv_sort_ping.setText("拼");
           holder.tv_sort_ping.setBackgroundResource(R.drawable.ping_shape);
       }else if(result.activityType.equals("10131005")){
           holder.tv_sort_ping.setText("砍");
           holder.tv_sort_ping.setBackgroundResource(R.drawable.valited_kan);
       }else if(result.activityType.equals("10131006")){
           holder.tv_sort_ping.setText("减");
           holder.tv_sort_ping.setBackgroundResource(R.drawable.valited_xiao);
       }else{
           holder.tv_sort_ping.setText("限");
           holder.tv_sort_ping.setBackgroundResource(R.drawable.valited_xian);
       }

        return convertView;
    }
}
