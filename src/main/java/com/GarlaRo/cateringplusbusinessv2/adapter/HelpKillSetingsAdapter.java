/*
 * Shows the tiers of a friends-help setting, each row giving a people count and a price from a
 * FiendsHelpSpreads entry, with a delete icon per row. The adapter works directly on the list
 * passed to the constructor, so rows removed here also leave the caller's list. A delete removes
 * the entry at the row's position and calls notifyDataSetChanged, which rebinds the visible rows.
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
import com.GarlaRo.cateringplusbusinessv2.bean.CouponBean;
import com.GarlaRo.cateringplusbusinessv2.bean.SettingsPeopleMoneyBean;

import java.util.List;

public class HelpKillSetingsAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    private List<SettingsPeopleMoneyBean> list;
    private List<CouponBean.FiendsHelpSpreads> listall;
   /**
    * listall is the caller's list itself, not a copy; if it is null, getCount reports zero rows.
    */
   public HelpKillSetingsAdapter(Context context, List<CouponBean.FiendsHelpSpreads> fiendsHelpSpreads){
        this.context=context;
        listall=fiendsHelpSpreads;
        inflater= LayoutInflater.from(context);
    }
    public void addItem(SettingsPeopleMoneyBean data){
        listall.add(data);
        this.notifyDataSetChanged();
    }

    public void removeItem(int position){

    }
    @Override
    public int getCount() {
        return listall==null?0:listall.size();
    }

    @Override
    public Object getItem(int position) {
        return listall.get(position);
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
            holder.et_people=(TextView) convertView.findViewById(R.id.et_people);
            holder.et_price=(TextView)convertView.findViewById(R.id.et_price);
            convertView.setTag(holder);
        }else {
            holder=(ViewHolder) convertView.getTag();
        }
        // Each row reads its entry by position directly from the shared list.
        CouponBean.FiendsHelpSpreads fiendsHelpSpreads =listall.get(position);

        holder.et_people.setText(fiendsHelpSpreads.peopleNumber);
        holder.et_price.setText(fiendsHelpSpreads.price);
        // A new listener is set on each bind and captures this call's position. After a removal,
        // notifyDataSetChanged rebinds the rows, so later rows pick up their shifted positions.
        // For example, deleting row 0 of 3 makes the old row 1 the new row 0.
        holder.iv_image_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("删除一条数据",String.valueOf(position));
                listall.remove(position);
                HelpKillSetingsAdapter.this.notifyDataSetChanged();
            }
        });
        return convertView;
    }
    /**
     * A holder local to this adapter, separate from the utils ViewHolder, keeping just the three
     * views of help_kill_list.
     */
    class ViewHolder{
        ImageView iv_image_delete;
        TextView et_price;
        TextView et_people;
    }
}
