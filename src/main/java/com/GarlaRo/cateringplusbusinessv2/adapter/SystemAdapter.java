/*
 * Lists device records, one row per PhoneCats entry, showing its creation time, phone category,
 * unique identifier, app version, system version and system name as plain text. Rows from
 * phone_catgry_list are inflated once and reused through a holder kept in each row's tag.
 */
package com.GarlaRo.cateringplusbusinessv2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.GarlaRo.cateringplusbusinessv2.R;
import com.GarlaRo.cateringplusbusinessv2.bean.PhoneCatgoryBean;

import java.util.List;

public class SystemAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    List<PhoneCatgoryBean.PhoneCats> lists;
    /**
     * holder is a field rather than a local, and each getView call overwrites it, so between calls
     * it refers only to the row bound last.
     */
    ViewHolder holder=null;

    public SystemAdapter(Context context, List<PhoneCatgoryBean.PhoneCats> lists) {
        this.context=context;
        // The caller's list is kept by reference; a null list shows zero rows.
        this.lists=lists;
        inflater=LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return lists==null?0:lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Views are looked up only for newly inflated rows; a recycled row returns its holder from
        // the tag.
        if (convertView==null){
            convertView=inflater.inflate(R.layout.phone_catgry_list,null);
            holder=new ViewHolder();
            holder.tv_lastTime=(TextView)convertView.findViewById(R.id.tv_lastTime);
            holder.tv_imel=(TextView)convertView.findViewById(R.id.tv_imel);
            holder.tv_phone_catgry=(TextView)convertView.findViewById(R.id.tv_phone_catgry);
            holder.tv_appVersion=(TextView)convertView.findViewById(R.id.tv_appVersion);
            holder.systemVersion=(TextView)convertView.findViewById(R.id.systemVersion);
            holder.tv_systemName=(TextView)convertView.findViewById(R.id.tv_systemName);
            convertView.setTag(holder);
        }else {
            holder=(ViewHolder)convertView.getTag();
        }
        // Every text view is set on each bind, so a recycled row keeps no values from the entry it
        // showed before.
        PhoneCatgoryBean.PhoneCats phoneCats=lists.get(position);
        holder.tv_lastTime.setText(phoneCats.creationTime);
        holder.tv_phone_catgry.setText(phoneCats.phoneCatagory);
        // The unique identifier is shown in the view named tv_imel.
        holder.tv_imel.setText(phoneCats.uniqueIdentifier);
        holder.tv_appVersion.setText(phoneCats.appVersion);
        holder.systemVersion.setText(phoneCats.systemVersion);
        holder.tv_systemName.setText(phoneCats.systemName);
        return convertView;
    }
    /**
     * A nested holder for the six text views, separate from the utils ViewHolder used by other
     * adapters.
     */
    class ViewHolder{
        TextView tv_lastTime;
        TextView tv_imel;
        TextView tv_phone_catgry;
        TextView tv_appVersion;
        TextView systemVersion;
        TextView tv_systemName;

    }
}
