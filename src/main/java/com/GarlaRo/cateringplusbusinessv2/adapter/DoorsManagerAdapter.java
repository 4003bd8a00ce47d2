/*
 * Binds store records into list rows, each showing the business name, address, a picture loaded
 * through Picasso, and one status badge chosen by busStateDic. Rows are recycled through the
 * shared utils ViewHolder kept in each view's tag. Because of that reuse, getView sets the
 * visibility of every badge on each call, not only on first inflation. The list is kept by
 * reference, so changes the caller makes to it appear after notifyDataSetChanged.
 */
package com.GarlaRo.cateringplusbusinessv2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.GarlaRo.cateringplusbusinessv2.R;
import com.GarlaRo.cateringplusbusinessv2.bean.DoorsManagerBean;
import com.GarlaRo.cateringplusbusinessv2.utils.ViewHolder;
import com.GarlaRo.cateringplusbusinessv2.view.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class DoorsManagerAdapter extends BaseAdapter {
    /**
     * This is the caller's list object, not a copy; a null list makes getCount report zero rows.
     */
    List<DoorsManagerBean.Result> list;
    Context context;
    LayoutInflater inflater;
    public DoorsManagerAdapter(Context context, List<DoorsManagerBean.Result> list) {
        this.context=context;
        inflater= LayoutInflater.from(context);
        this.list=list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are looked up only when a row is first inflated; a recycled row gets its holder
        // back from the tag.
        if (convertView == null) {
            convertView=inflater.inflate(R.layout.door_list,null);
            holder=new ViewHolder();
            holder.iv_iamges=(CircleImageView)convertView.findViewById(R.id.iv_iamge);

            holder.tv_door_name=(TextView)convertView.findViewById(R.id.tv_door_name);
            holder.tv_shen_status_yes=(TextView)convertView.findViewById(R.id.tv_shen_status_yes);
            holder.tv_shen_status_yellow=(TextView)convertView.findViewById(R.id.tv_shen_status_yellow);

            holder.tv_shen_status_red=(TextView)convertView.findViewById(R.id.tv_shen_status_red);
            holder.tv_door_address=(TextView)convertView.findViewById(R.id.tv_door_address);
            convertView.setTag(holder);
        }else {
            holder=(ViewHolder)convertView.getTag();
        }
        holder.tv_door_name.setText(list.get(position).busName);
        holder.tv_door_address.setText(list.get(position).storeAddress);
        // The stored picture path is appended to a fixed host prefix, and img_false is shown while
        // Picasso loads the image.
        Picasso.with(context).load("http://www.shop.example"+list.get(position).picture).placeholder(R.drawable.img_false).into(holder.iv_iamges);
        // equals is called on busStateDic, so it must not be null. Any code outside the three
        // listed ones falls to the last branch.
        // 复用的行先隐藏全部标记，再显示本行状态的那一个
        holder.tv_shen_status_red.setVisibility(View.GONE);
        // Exactly one badge ends up visible. The first two codes both use the yellow badge, the
        // third uses the yes badge, and every other code uses the red one. Each badge shows
        // busStateValue as its text.
        if (list.get(position).busStateDic.equals("10071001")){
            //审核失败
            holder.tv_shen_status_yes.setVisibility(View.GONE);
            holder.tv_shen_status_yellow.setVisibility(View.VISIBLE);
            holder.tv_shen_status_yellow.setText(list.get(position).busStateValue);
        }else if(list.get(position).busStateDic.equals("10071002")){
            //审核中
            holder.tv_shen_status_yes.setVisibility(View.GONE);
            holder.tv_shen_status_yellow.setVisibility(View.VISIBLE);
            holder.tv_shen_status_yellow.setText(list.get(position).busStateValue);
        }else if(list.get(position).busStateDic.equals("10071004")){
            //审核通过
            holder.tv_shen_status_yes.setVisibility(View.VISIBLE);
            // For "10071004" the red badge was already hidden above, the yes badge is shown and
            // the yellow one hidden. A recycled row that was yellow therefore ends with a single
            // yes badge.
            holder.tv_shen_status_yellow.setVisibility(View.GONE);
            holder.tv_shen_status_yes.setText(list.get(position).busStateValue);
        }else {
            //未提交
            holder.tv_shen_status_yellow.setVisibility(View.GONE);
            holder.tv_shen_status_yes.setVisibility(View.GONE);
            // Only this branch turns the red badge back on after the reset above.
            holder.tv_shen_status_red.setVisibility(View.VISIBLE);
            holder.tv_shen_status_red.setText(list.get(position).busStateValue);
        }

        return convertView;
    }
}
