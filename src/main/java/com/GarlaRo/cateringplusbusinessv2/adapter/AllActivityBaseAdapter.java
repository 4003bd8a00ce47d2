/*
 * Binds a list of CouponBean.Result items into rows that show an image, a title, a claimed-count
 * line and a state label. Each row has delete and change buttons whose actions are left to
 * subclasses through dialogDelete and modifyData. getView recycles rows through a ViewHolder
 * stored in each view's tag and records the bound item in the shared result field. Each click
 * handler first points result at its own row, so subclass code that reads result acts on the
 * clicked item rather than on whichever row was bound last.
 */
package com.GarlaRo.cateringplusbusinessv2.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.GarlaRo.cateringplusbusinessv2.R;
import com.GarlaRo.cateringplusbusinessv2.bean.CouponBean;
import com.GarlaRo.cateringplusbusinessv2.utils.ViewHolder;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AllActivityBaseAdapter extends BaseAdapter {
	/**
	 * Read by subclasses, which pass it to their delete and modify helpers.
	 */
	public List<CouponBean.Result> list;
	public Context context;
	public ViewHolder holder;
	public LayoutInflater inflater;
	/**
	 * Overwritten by every getView call and by each button click, so only right after a click does
	 * it hold the row the user acted on.
	 */
	public CouponBean.Result result;

	public AllActivityBaseAdapter(Context context, List<CouponBean.Result> list) {
		super();
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list shows as an empty list instead of throwing.
		return list == null ? 0 : list.size();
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
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.order_ping_list, null);
			holder = new ViewHolder();
			holder.iv_iamge = (ImageView) convertView
					.findViewById(R.id.iv_iamge);
			holder.tv_door_name = (TextView) convertView
					.findViewById(R.id.tv_door_name);
			holder.tv_caogao = (TextView) convertView
					.findViewById(R.id.tv_caogao);
			holder.tv_goon = (TextView) convertView.findViewById(R.id.tv_goon);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_number = (TextView) convertView
					.findViewById(R.id.tv_number);
			holder.tv_delete = (TextView) convertView
					.findViewById(R.id.tv_delete);
			holder.tv_change = (TextView) convertView
					.findViewById(R.id.tv_change);
			holder.tv_delete_no = (TextView) convertView
					.findViewById(R.id.tv_delete_no);
			holder.tv_change_no = (TextView) convertView
					.findViewById(R.id.tv_change_no);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		result = list.get(position);
		Picasso.with(context).load("http://www.restaurant-app.example" + result.image)
				.placeholder(R.drawable.img_false).into(holder.iv_iamge);
		holder.tv_door_name.setText(result.title);
		holder.tv_number.setText("已领:" + result.useNumber + "次");
		// Reset on every bind, because a recycled row may still carry the visibility and red
		// colour set for another item's state.
		holder.tv_time.setVisibility(View.GONE);
		holder.tv_goon.setVisibility(View.VISIBLE);
		holder.tv_goon.setTextColor(Color.parseColor("#333333"));
		// State 10091002 shows its label in red, while 10091003 and 10091005 show it in the
		// default dark grey. All three hide the disabled button variants and show the active
		// delete and change buttons. Any other state hides the label as well.
		if (result.state.equals("10091002")) {
			holder.tv_goon.setText(result.stateValue);
			holder.tv_goon.setTextColor(Color.parseColor("#ff4949"));
			holder.tv_delete_no.setEnabled(false);
			holder.tv_delete_no.setClickable(false);
			holder.tv_delete_no.setVisibility(View.GONE);
			holder.tv_change_no.setVisibility(View.GONE);
			holder.tv_delete.setVisibility(View.VISIBLE);
			holder.tv_change.setVisibility(View.VISIBLE);
			holder.tv_change_no.setClickable(false);
			holder.tv_change_no.setEnabled(false);
		} else if (result.state.equals("10091003")) {
			holder.tv_goon.setText(result.stateValue);
			holder.tv_delete_no.setEnabled(false);
			holder.tv_delete_no.setClickable(false);
			holder.tv_delete_no.setVisibility(View.GONE);
			holder.tv_change_no.setVisibility(View.GONE);
			holder.tv_change_no.setClickable(false);
			// 可更改
			holder.tv_delete.setVisibility(View.VISIBLE);
			holder.tv_change.setVisibility(View.VISIBLE);
			holder.tv_change_no.setEnabled(false);
		} else if (result.state.equals("10091005")) {
			holder.tv_goon.setText(result.stateValue);
			holder.tv_delete_no.setEnabled(false);
			holder.tv_delete_no.setClickable(false);
			holder.tv_delete_no.setVisibility(View.GONE);
			holder.tv_change_no.setVisibility(View.GONE);
			holder.tv_change_no.setClickable(false);
			// 可更改
			holder.tv_delete.setVisibility(View.VISIBLE); // 显示删除按钮
			holder.tv_change.setVisibility(View.VISIBLE);
			holder.tv_change_no.setEnabled(false);
		} else {
			holder.tv_goon.setVisibility(View.GONE);
			holder.tv_delete_no.setVisibility(View.GONE);
			holder.tv_change_no.setVisibility(View.GONE);
			holder.tv_delete.setVisibility(View.VISIBLE);
			holder.tv_change.setVisibility(View.VISIBLE);
		}
		holder.tv_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 指向被点击的那一项
				result = list.get(position);
				dialogDelete(position);
			}
		});
		holder.tv_change.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				result = list.get(position);
				modifyData(position);
			}
		});
		return convertView;
	}

	/**
	 * Empty hook for subclasses, which read the result set by the click handler.
	 */
	public void dialogDelete(int position) {

	};

	public void modifyData(int position) {

	}
}
