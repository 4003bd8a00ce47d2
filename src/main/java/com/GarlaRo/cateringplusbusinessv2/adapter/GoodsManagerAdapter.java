/*
 * Lists goods packages in rows built from order_ping_list, each showing the first package image,
 * the package name and a summary of its single products. On every bind only the delete and change
 * buttons stay visible; the layout's other status widgets are hidden. Both buttons pass the row's
 * result, its position and the shared lists to BasicConfigUtils. The change button starts
 * ModifyGoodsActivity, and the delete button shows the delete dialog keyed by packageId, with this
 * adapter itself passed along.
 */
package com.GarlaRo.cateringplusbusinessv2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.GarlaRo.cateringplusbusinessv2.R;
import com.GarlaRo.cateringplusbusinessv2.activity.ModifyGoodsActivity;
import com.GarlaRo.cateringplusbusinessv2.bean.CouponBean;
import com.GarlaRo.cateringplusbusinessv2.bean.GoodsmanagerBean;
import com.GarlaRo.cateringplusbusinessv2.utils.ActivityDelete;
import com.GarlaRo.cateringplusbusinessv2.utils.BasicConfigUtils;
import com.GarlaRo.cateringplusbusinessv2.utils.ViewHolder;
import com.squareup.picasso.Picasso;

import java.util.List;

public class GoodsManagerAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    /**
     * The same list object the caller passed is what the modify and delete helpers receive; a null
     * list shows zero rows.
     */
    List<CouponBean.Result> lists;
    public GoodsManagerAdapter(Context context, List<CouponBean.Result> lists) {
        this.context=context;
        this.lists=lists;
        inflater= LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return lists == null ? 0 : lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable across inserts or removals.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView=inflater.inflate(R.layout.order_ping_list,null);
            holder=new ViewHolder();
            holder.iv_iamge=(ImageView)convertView.findViewById(R.id.iv_iamge);
            holder.tv_door_name=(TextView)convertView.findViewById(R.id.tv_door_name);
            holder.tv_caogao=(TextView)convertView.findViewById(R.id.tv_caogao);
            holder.tv_goon=(TextView)convertView.findViewById(R.id.tv_goon);

            holder.tv_time=(TextView)convertView.findViewById(R.id.tv_time);
            holder.tv_number=(TextView)convertView.findViewById(R.id.tv_number);
            holder.tv_delete=(TextView)convertView.findViewById(R.id.tv_delete);
            holder.tv_change=(TextView)convertView.findViewById(R.id.tv_change);

            holder.tv_delete_no=(TextView)convertView.findViewById(R.id.tv_delete_no);
            holder.tv_change_no=(TextView)convertView.findViewById(R.id.tv_change_no);
            convertView.setTag(holder);
        }else {
            holder=(ViewHolder)convertView.getTag();
        }
        // result and position are final so that the click listeners below capture this row's
        // values.
        final CouponBean.Result result=lists.get(position);
        String number="";
        // Joins name and count for each single product with no separator: products A×2 then B×1
        // give "A (2)B (1)". An empty product list leaves the text blank, and a null
        // packageToSingleProducts throws a NullPointerException in the loop.
        for (GoodsmanagerBean.PackageToSingleProducts resultItem:result.packageToSingleProducts) {
            int singleNumber=resultItem.getSingleNumber();
            String singleName=resultItem.getSingleName();
            number=number+singleName+" ("+singleNumber+")";
        }

        holder.tv_number.setText(number);

        // The package's first image path is appended to a fixed host prefix, and img_false shows
        // while the image loads.
        Picasso.with(context).load("http://www.shop.example"+result.packageFirstMap).placeholder(R.drawable.img_false).into(holder.iv_iamge);//图片
        holder.tv_door_name.setText(result.packageName);//标题
        // A recycled row may come from any earlier state, so every optional widget is reset here
        // rather than only at inflation.
        holder.tv_delete_no.setVisibility(View.GONE);
        holder.tv_goon.setVisibility(View.GONE);
        holder.tv_time.setVisibility(View.GONE);
        holder.tv_change_no.setVisibility(View.GONE);
        holder.tv_delete.setVisibility(View.VISIBLE);
        holder.tv_change.setVisibility(View.VISIBLE);

        // Listeners are replaced on every bind, so a recycled row never keeps a previous row's
        // target.
        holder.tv_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BasicConfigUtils.modifyItem(result,context, ModifyGoodsActivity.class,"modifyGoodsResult",position,lists);
            }
        });

        holder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the activity lists, this delete is keyed by packageId and sends
                // result.packageId instead of an id field.
                BasicConfigUtils.showDeleteDialogDelete(context,result,position,"packageId",result.packageId, ActivityDelete.GOODS_MANAGER_DELETE,GoodsManagerAdapter.this,lists);
            }
        });

        return convertView;
    }
}
