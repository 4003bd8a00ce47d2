/*
 * Lists the people-count and price tiers used when editing a friends-help activity, one
 * SettingsPeopleMoneyBean per row, with a delete icon on each. addItem appends to the list and
 * refreshes. The delete icon removes that row's entry and refreshes. Both work on the list passed
 * in, so the caller's list is the one being edited.
 */
package com.GarlaRo.cateringplusbusinessv2.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.GarlaRo.cateringplusbusinessv2.R;
import com.GarlaRo.cateringplusbusinessv2.bean.SettingsPeopleMoneyBean;

import java.util.List;

/**
 * 修改好友帮砍
 * **/
public class ModityHelpKillSetingsAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    private List<SettingsPeopleMoneyBean> list;
    public ModityHelpKillSetingsAdapter(Context context, List<SettingsPeopleMoneyBean> list){
        this.context=context;
        // The list is stored, not copied; a null list shows zero rows.
        this.list=list;
        inflater= LayoutInflater.from(context);
    }
    public void addItem(SettingsPeopleMoneyBean data){
        list.add(data);
        // The new tier goes to the end of the list, and the view refreshes at once.
        this.notifyDataSetChanged();
    }

    public void removeItem(int position){

    }
    @Override
    public int getCount() {
        return list==null?0:list.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView==null){
            convertView=inflater.inflate(R.layout.help_kill_list,null);
            holder=new ViewHolder();
            holder.iv_image_delete=(ImageView)convertView.findViewById(R.id.iv_image_delete);
            holder.et_people=(TextView)convertView.findViewById(R.id.et_people);
            holder.et_price=(TextView)convertView.findViewById(R.id.et_price);
            convertView.setTag(holder);
        }else {
            holder=(ViewHolder) convertView.getTag();
        }
        // The tier is read by position from the shared list on every bind, so a recycled row
        // always shows the current entry.
        SettingsPeopleMoneyBean settingsPeopleMoneyBean=list.get(position);

       String moneyTotal=settingsPeopleMoneyBean.getPrice();
       String peopleTotal=settingsPeopleMoneyBean.getPeopleNumber();
        holder.et_people.setText(peopleTotal);
        holder.et_price.setText(moneyTotal);
        // position is the value captured at this bind. After the removal, notifyDataSetChanged
        // rebinds the visible rows so each icon then holds its new index. For example, with 3
        // tiers, deleting index 0 makes the old index 1 the new 0.
        holder.iv_image_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("删除一条数据",String.valueOf(position));
                list.remove(position);
                ModityHelpKillSetingsAdapter.this.notifyDataSetChanged();
            }
        });
        return convertView;
    }
    /**
     * A holder private to this adapter, kept in each row's tag so that recycled rows skip
     * findViewById.
     */
    class ViewHolder{
        ImageView iv_image_delete;
        TextView et_price;
        TextView et_people;
    }
}
