/*
 * Shows article rows with an image, title, summary, short date, like count and share button, and
 * lets the user like an article or share it through ShareSDK's one-key share sheet. Liking posts
 * the stored user id and the article id. On a successful reply the item is marked liked and its
 * count raised in memory, then notifyDataSetChanged rebinds the rows from the list. Rows are
 * recycled through the inner ViewHolder kept in each view's tag.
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

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.GarlaRo.cateringplusbusinessv2.R;
import com.GarlaRo.cateringplusbusinessv2.bean.BusinessBean;
import com.GarlaRo.cateringplusbusinessv2.utils.MD5Utils;
import com.GarlaRo.cateringplusbusinessv2.utils.SPUtils;
import com.GarlaRo.cateringplusbusinessv2.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BuinessAdapter extends BaseAdapter {
	Context context;
	List<BusinessBean.BusinessResult> list;
	LayoutInflater inflater;
	/**
	 * Points at the holder of the row most recently bound, so click handlers must not read it
	 * later.
	 */
	ViewHolder holder;

	public BuinessAdapter(Context c, List<BusinessBean.BusinessResult> list) {
		this.context = c;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with a null parent, so the row layout's root layout parameters are not
			// applied from a parent.
			convertView = inflater.inflate(R.layout.business_list, null);
			holder = new ViewHolder();
			holder.iv_business_img = (ImageView) convertView
					.findViewById(R.id.iv_business_img);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_contnet = (TextView) convertView
					.findViewById(R.id.tv_contnet);
			holder.tv_zan = (TextView) convertView.findViewById(R.id.tv_zan);
			holder.tv_zan_yellow = (TextView) convertView
					.findViewById(R.id.tv_zan_yellow);
			holder.tv_zan_number = (TextView) convertView
					.findViewById(R.id.tv_zan_number);
			holder.tv_share = (TextView) convertView
					.findViewById(R.id.tv_share);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final BusinessBean.BusinessResult business = list.get(position);
		// Takes the five characters at indexes 5 to 9, so creationTime must be at least ten
		// characters long or substring throws StringIndexOutOfBoundsException.
		String time = business.creationTime.substring(5, 10);
		holder.tv_title.setText(business.title);
		holder.tv_contnet.setText(business.summary);
		// likeNumber is a String, so this goes to setText(CharSequence) rather than being read as
		// a resource id.
		holder.tv_zan_number.setText(business.likeNumber);
		holder.tv_time.setText(time);
		Picasso.with(context).load("http://www.restaurant-app.example" + business.mapUrl)
				.placeholder(R.drawable.img_false).into(holder.iv_business_img);

		holder.tv_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialogShare(business);
			}
		});
		// 本行的 holder，点击时只更新这一行
		final ViewHolder rowHolder = holder;
		// Only an unliked item gets a click listener. The icon is flipped at once for feedback,
		// before the server answers.
		if (business.isLike.equals("false")) {
			holder.tv_zan.setVisibility(View.VISIBLE);
			holder.tv_zan_yellow.setVisibility(View.GONE);
			holder.tv_zan.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					clickFavorite(business);
					rowHolder.tv_zan.setVisibility(View.GONE);
					rowHolder.tv_zan_yellow.setVisibility(View.VISIBLE);
				}
			});
		} else {
			holder.tv_zan.setVisibility(View.GONE);
			holder.tv_zan_yellow.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	/**
	 * 点赞
	 * 
	 * @param business
	 */
	private void clickFavorite(final BusinessBean.BusinessResult business) {

		String path = "http://www.restaurant-app.example/api/articles/article/likeArticle";
		RequestParams params = new RequestParams("UTF-8");
		// 获得post请求， 所携带的参数
		Map<Object, Object> postParam = new HashMap<Object, Object>();
		// The user id saved in shared preferences by the login screen identifies who likes the
		// article.
		postParam.put("busUserId", SPUtils.getSaveSP(context, "UserId"));
		postParam.put("articleId", business.id);
		MD5Utils.encrypt(postParam, params);
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, path, params,
				new RequestCallBack<String>() {
					JSONObject jsonObject;

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.e("发送验shibai", msg);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.i("发送验证码", responseInfo.result);
						try {
							jsonObject = new JSONObject(responseInfo.result);
							String success = jsonObject.optString("success");
							String message = jsonObject.optString("message");
							// Changing the item itself lets the next bind show the yellow icon and
							// the new count; e.g. likeNumber "7" becomes "8". parseInt needs a
							// numeric string or it throws NumberFormatException.
							if (success.equals("true")) {
								business.isLike = "true";
								business.likeNumber = String.valueOf(Integer.parseInt(business.likeNumber) + 1);
								ToastUtils.showString(context, message);
								notifyDataSetChanged();
							} else {
								ToastUtils.showString(context, message);
								notifyDataSetChanged();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * 显示分享对话框
	 */
	private void showDialogShare(BusinessBean.BusinessResult business) {
		// Initialises ShareSDK before each share, then fills OnekeyShare with the article title,
		// summary and image, plus a page URL built from the article id that serves as both title
		// link and share link.
		ShareSDK.initSDK(context);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		oks.setTitle(business.title);
		final String url = "http://www.restaurant-app.example"
				+ "/App/AppAction/BusExperience/"
				+ business.id;
		oks.setTitleUrl(url);
		oks.setText(business.summary);
		oks.setUrl(url);
		oks.setComment("餐饮互联网专家");
		oks.setSite(context.getString(R.string.app_name));
		oks.setImageUrl("http://www.restaurant-app.example" + business.mapUrl);
		oks.setSiteUrl("http://www.restaurant-app.example/App/AppAction/ShareApp");
		oks.show(context);
	}

	/**
	 * Caches one row's views so recycled rows skip findViewById.
	 */
	class ViewHolder {
		ImageView iv_business_img;
		TextView tv_title;
		TextView tv_time;
		TextView tv_contnet;
		TextView tv_zan;
		TextView tv_zan_yellow;
		TextView tv_zan_number;
		TextView tv_share;
	}
}
