/*
 * Lets a business user create a new package from one cropped cover image, any number of extra
 * package images, a name and a list of chosen goods, then posts them to the server. Images pass
 * through a chain of activity results: a popup starts the gallery or camera, onActivityResult
 * sends the result to a system crop intent, and the crop output is decoded from outPutUri, saved
 * to a file and uploaded. The cover flow stores the returned server path in uploadedPicturePath,
 * while the extra-image flow appends each response to picList and rebuilds stringBuffer. Both
 * flows share outPutUri, tempFile and flag, so each step reads what the step before it set.
 * uploadDatas sends everything only after checking that the cover, the name and the goods choice
 * are filled in.
 */
package com.GarlaRo.cateringplusbusinessv2.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.GarlaRo.cateringplusbusinessv2.R;
import com.GarlaRo.cateringplusbusinessv2.adapter.UploadAdapter;
import com.GarlaRo.cateringplusbusinessv2.bean.UploadBean;
import com.GarlaRo.cateringplusbusinessv2.utils.MD5Utils;
import com.GarlaRo.cateringplusbusinessv2.utils.NetWorkUtils;
import com.GarlaRo.cateringplusbusinessv2.utils.SPUtils;
import com.GarlaRo.cateringplusbusinessv2.utils.StringUtils;
import com.GarlaRo.cateringplusbusinessv2.utils.ToastStyle;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddGoodsActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView tv_back;
	private TextView tv_content;
	private GridView gridview;
	private EditText et_taocangname;
	private Button bt_commit;
	private TextView tv_content_write;

	/**
	 * Last bitmap decoded from a crop result; both the cover and the extra-image flows overwrite
	 * it.
	 */
	private Bitmap photo;
	private LinearLayout content, ll_take_photos;
	/**
	 * Crop output file from getTempFile; it is deleted again when no crop activity can be started.
	 */
	private File tempFile;
	/**
	 * The camera writes to this uri, and so does the crop; the camera buttons point it at
	 * image.jpg, then cutImage or startPhotoZoomfan repoint it at the temp file before cropping,
	 * and setImageToView reads it back.
	 */
	private android.net.Uri outPutUri;
	/**
	 * Set to true when cropping falls back to an uncropped upload; reset by the gallery button,
	 * and checked on a CUT_IMAGE result with no data before selectImage is called.
	 */
	private boolean flag;
	private String picTuew = "";
	private UploadBean fromJson;
	/**
	 * Last source uri handed to startPhotoZoom.
	 */
	protected static Uri tempUri;

	/****
	 * take photo
	 ****/
	protected static final int TAKE_PICTURE_ID_FAN = 5;
	/**
	 * The _FAN codes drive the extra-image flow and the others the cover flow; onActivityResult
	 * dispatches on the code alone, so every value must stay distinct.
	 */
	protected static final int CHOOSE_PICTURE_FAN = 9;
	private static final int CROP_SMALL_PICTURE_ID_FAN = 6;
	private static final int TAKE_PICTURE = 8;
	private static final int CHOOSE_PICTURE = 7;
	private static final int CHOOSE_SINGLE = 3;
	private static final int CROP_SMALL_PICTURE = 2;
	private static final int PICK_IMAGE = 1001;
	private static final int CUT_IMAGE = 2002; // 裁剪上传图片标记
	/**
	 * Server-relative path of the uploaded cover; empty means no cover, which makes uploadDatas
	 * refuse to submit. The host prefix is added only when it is displayed.
	 */
	private String uploadedPicturePath = "";
	
	

	/**
	 * mWindow serves the cover image and mWindow_fan the extra images; both inflate the same
	 * layout.
	 */
	PopupWindow mWindow;
	PopupWindow mWindow_fan;
	LayoutInflater mInflater;
	UploadAdapter uploadAdapter;
	/**
	 * Upload responses for the extra images, in upload order; grid positions index straight into
	 * it.
	 */
	List<UploadBean> picList = new ArrayList<UploadBean>();
	private Bundle extras;
	private String imagePath;

	private RelativeLayout rl_photos;
	private ImageView iv_iamge;
	private ImageView iv_add,iv_delete;
	/**
	 * Goods list returned by ChooseGoodsActivity, sent as packageToSingleProducts.
	 */
	ArrayList<String> selectSingleGoods;
	/**
	 * Comma-joined result paths of picList, rebuilt after every extra-image upload.
	 */
	private StringBuffer stringBuffer;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView, and the layout must be set
		// before initViews looks up views.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_add_goods);
		setBasicUI();

		initViews();
		addListeners();

	}

	@Override
	public void initViews() {
		stringBuffer = new StringBuffer();
		/***** 自定义popWindow *******/
		mInflater = LayoutInflater.from(this);
		// mInflater must be set before both popup builders, which inflate their views with it.
		initPopupWindow();
		initPopupWindowDetails();
		tv_content_write = (TextView) findViewById(R.id.tv_content_write);

		et_taocangname = (EditText) findViewById(R.id.et_taocangname);

		tv_back = (TextView) findViewById(R.id.tv_back);
		bt_commit = (Button) findViewById(R.id.bt_commit);

		gridview = (GridView) findViewById(R.id.gridview);
		content = (LinearLayout) findViewById(R.id.content);
		rl_photos = (RelativeLayout) findViewById(R.id.rl_photos);
		iv_iamge = (ImageView) findViewById(R.id.iv_iamge);
		iv_add = (ImageView) findViewById(R.id.iv_add);
		iv_delete=(ImageView) findViewById(R.id.iv_delete);
		ll_take_photos = (LinearLayout) findViewById(R.id.ll_take_photos);

		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_content.setText("新增");
	}

	@Override
	public void addListeners() {
		tv_back.setOnClickListener(this);
		content.setOnClickListener(this);
		iv_add.setOnClickListener(this);
		iv_iamge.setOnClickListener(this);
		iv_delete.setOnClickListener(this);
		ll_take_photos.setOnClickListener(this);
		bt_commit.setOnClickListener(this);

		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				UploadBean uploadBean = picList.get(position);
				Intent intent = new Intent(AddGoodsActivity.this,
						ImageBigActivity.class);
				// result holds a path relative to the host, so the host is prefixed to open the
				// full-size view.
				intent.putExtra("pictureMax", "http://www.shop-service.example" + uploadBean.result);
				startActivity(intent);

			}
		});
	}

	@Override
	public void onClick(View v) {
		// The tv_pictures, take_photos and take_cancle cases come only from the cover popup, whose
		// buttons initPopupWindow wires to this listener.
		switch (v.getId()) {
		case R.id.bt_commit:
			uploadDatas();

			break;
		case R.id.iv_iamge:
			Intent imageIntent = new Intent(AddGoodsActivity.this,
					ImageBigActivity.class);
			imageIntent.putExtra("pictureMax", "http://www.shop-service.example" + uploadedPicturePath);
			startActivity(imageIntent);
			break;
		case R.id.iv_delete:
			// Clearing the path makes uploadDatas reject the form again until a new cover is
			// uploaded.
			uploadedPicturePath="";
			rl_photos.setVisibility(View.GONE);
			ll_take_photos.setVisibility(View.VISIBLE);
			
			
			break;
		case R.id.ll_take_photos:
			showPopupWindow();
			hideKeyboard();
			break;
		case R.id.content:
			Intent chooseGoodsIntent = new Intent(AddGoodsActivity.this,
					ChooseGoodsActivity.class);
			// The chosen goods come back in onActivityResult under CHOOSE_SINGLE.
			startActivityForResult(chooseGoodsIntent, CHOOSE_SINGLE);
			break;
		// 上传套餐图片
		case R.id.iv_add:
			showPopupWindowfan();
			hideKeyboard();
			break;
		// 返回
		case R.id.tv_back:
			finish();
			break;
		// 从相册中选择图片
		case R.id.tv_pictures:
			/**** 启动Android系统自带的图片选择控件 *****/
			pickImage();
			/**** 恢复默认值 *****/
			flag = false;
			mWindow.dismiss();
			break;
		// 拍摄照片
		case R.id.take_photos:
			/** 拍照上传 **/
			Intent openCameraIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera writes the full-size photo to a fixed image.jpg, and the TAKE_PICTURE
			// result passes that uri on to cutImage.
			outPutUri = Uri.fromFile(new File(Environment
					.getExternalStorageDirectory(), "image.jpg"));
			openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri);
			startActivityForResult(openCameraIntent, TAKE_PICTURE);

			mWindow.dismiss();
			break;
		// 取消图片上传
		case R.id.take_cancle:
			mWindow.dismiss();
			break;
		default:
			break;
		}
	}

	@Override
	public void showPopupWindow() {
		// Shown at the bottom of ll_layout, which must exist in the activity layout.
		mWindow.showAtLocation((View) findViewById(R.id.ll_layout), Gravity.BOTTOM, 0,
				0);
	}

	private void showPopupWindowfan() {
		mWindow_fan.showAtLocation((View) findViewById(R.id.ll_layout), Gravity.BOTTOM, 0,
				0);
	}

	@Override
	public void initPopupWindow() {
		final View mview = mInflater.inflate(R.layout.upload_picture, null,
				false);
		mWindow = new PopupWindow(mview, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// Later setters overwrite earlier ones, so the window ends up WRAP_CONTENT high, focusable
		// and not outside-touchable.
		mWindow.setOutsideTouchable(true);

		mview.findViewById(R.id.tv_pictures).setOnClickListener(this);
		mview.findViewById(R.id.take_photos).setOnClickListener(this);
		mview.findViewById(R.id.take_cancle).setOnClickListener(this);
		// 设置宽度
		mWindow.setWidth(LayoutParams.MATCH_PARENT);
		// 设置高度
		mWindow.setHeight(LayoutParams.MATCH_PARENT);
		// 设置背景色
		ColorDrawable dw = new ColorDrawable(0xa0000000);
		// Semi-transparent black (alpha 0xa0) behind the popup.
		mWindow.setBackgroundDrawable(dw);
		mWindow.setFocusable(false);
		mWindow.setOutsideTouchable(false);
		mWindow.setContentView(mview);
		// 设置弹出的view
		mWindow.setContentView(mview);
		mWindow.setWidth(LayoutParams.MATCH_PARENT);
		mWindow.setHeight(LayoutParams.WRAP_CONTENT);
		mWindow.setFocusable(true);
		// 点击弹出框以上的区域时关闭
		mview.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// On release, a touch whose y in the popup root lies above the top of ll_popup
				// dismisses the window; returning true consumes every touch on the root.
				int height = mview.findViewById(R.id.ll_popup).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						mWindow.dismiss();
					}
				}
				return true;
			}
		});
	}

	/*** 套餐图片上传 **/
	private void initPopupWindowDetails() {
		// Uses its own listeners rather than this, because onClick's cases for these same ids
		// drive the cover flow.
		final View mview = mInflater.inflate(R.layout.upload_picture,null, false);
		mWindow_fan = new PopupWindow(mview, LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		 mWindow_fan.setOutsideTouchable(true);

		 mview.findViewById(R.id.tv_pictures).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 // The picked image returns under CHOOSE_PICTURE_FAN and goes to
				 // startPhotoZoomfan.
				 Intent openAlbumIntent = new Intent(Intent.ACTION_PICK);
	             openAlbumIntent.setType("image/*");
	             startActivityForResult(openAlbumIntent, CHOOSE_PICTURE_FAN);
	            mWindow_fan.dismiss();
				
			}
		});
		// 拍摄照片
		 mview.findViewById(R.id.take_photos).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent openCameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		        //定义输出Uri
		        outPutUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "image.jpg"));
		        openCameraIntent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, outPutUri);
		        // The photo in image.jpg is cropped only if the camera returns RESULT_OK.
		        startActivityForResult(openCameraIntent, TAKE_PICTURE_ID_FAN);
		        
		        mWindow_fan.dismiss();
				
			}
		});
		 mview.findViewById(R.id.take_cancle).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mWindow_fan.dismiss();
				
			}
		});

		// 设置宽度
		 mWindow_fan.setWidth(LayoutParams.MATCH_PARENT);
		// 设置高度
		 mWindow_fan.setHeight(LayoutParams.MATCH_PARENT);
		// 设置背景色
		ColorDrawable dw = new ColorDrawable(0xa0000000);
		 mWindow_fan.setBackgroundDrawable(dw);
		 mWindow_fan.setFocusable(false);
		 mWindow_fan.setOutsideTouchable(false);
		 mWindow_fan.setContentView(mview);
		// 设置弹出的view
		 mWindow_fan.setContentView(mview);
		 mWindow_fan.setWidth(LayoutParams.MATCH_PARENT);
		 mWindow_fan.setHeight(LayoutParams.WRAP_CONTENT);
		 mWindow_fan.setFocusable(true);
		// 点击弹出框以上的区域时关闭
		mview.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int height = mview.findViewById(R.id.ll_popup).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						mWindow_fan.dismiss();
					}
				}
				return true;
			}
		});
	}

	/**
	 * 图片上传需要的代码块开始
	 * */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Handled in three passes: the goods choice, the cover chain guarded by RESULT_OK, and the
		// extra-image chain, each keyed by its request code.
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == CHOOSE_SINGLE && resultCode == RESULT_OK) {
			selectSingleGoods = data
					.getStringArrayListExtra("SELECT_ITEM_LIST");

			// Shows the chosen state only when at least one item came back.
			if (selectSingleGoods.size() > 0) {
				tv_content_write.setText("已选择");
			}

		}
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case CHOOSE_PICTURE:
				startPhotoZoom(data.getData());
                break;
				// 当选择拍照时调用
			case TAKE_PICTURE:
				// Here outPutUri still points at the camera's image.jpg; cutImage keeps it as the
				// source before repointing the field.
				cutImage(outPutUri);
				break;
				// 调用系统裁剪的图片
			case CROP_SMALL_PICTURE:
				if (data != null) {
					setImageToView(data);
				}
				break;

			}

			// Gallery result from pickImage; with no data nothing is cropped.
			if (requestCode == PICK_IMAGE) {
				if (data == null) {
					return;
				}
				Uri uri = data.getData();
				cutImage(uri);
			} else if (requestCode == CUT_IMAGE) {
				// A CUT_IMAGE result without data calls selectImage again, unless a crop fallback
				// has already set flag.
				if (data == null) {
					if (!flag) {
						selectImage();
					}
					return;
				}
			}
		}

		/*** 套餐图片的选择与裁剪 **/
		switch (requestCode) {
			// This switch runs whatever the result code: a cancelled pick arrives with null data
			// and returns, the camera case checks RESULT_OK, and the crop case only checks that
			// data is non-null.
			case CHOOSE_PICTURE_FAN:
				if(data==null)
					return;
				startPhotoZoomfan(data.getData());
				break;
			case TAKE_PICTURE_ID_FAN:
				if (resultCode == RESULT_OK) {
					startPhotoZoomfan(outPutUri);
				}
				break;
			case CROP_SMALL_PICTURE_ID_FAN:
				if (data != null) {
					setImageToViewfan(data);
				}
				break;

		}

	}

	// 完整的裁剪程序
	@Override
	public void startPhotoZoom(Uri uri) {
		// A null uri is only logged; the crop intent is still built and started.
		if (uri == null) {
			Log.i("tag", "The uri is not exist.");
		}
		tempUri = uri;

		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// aspectX , aspectY :宽高的比例
		intent.putExtra("aspectX", 4);
		// Asks for a 4:3 crop scaled to the full display, e.g. 1080×1920, written to whatever
		// outPutUri currently holds.
		intent.putExtra("aspectY", 3);

		// outputX , outputY : 裁剪图片宽高
		intent.putExtra("outputX",
				this.getWindowManager().getDefaultDisplay().getWidth());
		intent.putExtra("outputY", this.getWindowManager().getDefaultDisplay()
				.getHeight());
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri);

		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		startActivityForResult(intent, CROP_SMALL_PICTURE);
	}
	/*** 完整裁剪程序 */
	protected void startPhotoZoomfan(Uri uri) {
		// No source, no crop.
		if (uri == null) {
			return;
		}
		try {
			// Each crop writes to the same temp file, replacing the previous output.
			tempFile = getTempFile();
			outPutUri = Uri.fromFile(tempFile);
			Log.d("图片的路径", tempFile.getAbsolutePath());
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/*");
			intent.putExtra("crop", "true");
			// aspectX aspectY 是宽高的比例
			intent.putExtra("aspectX", 16);
			intent.putExtra("aspectY", 9);

			// outputX,outputY 是剪裁图片的宽高 机身宽度
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			double screenWidth = dm.widthPixels;
			// Output is screen width by width/1.8; for 1080 px that gives 1080×600, close to the
			// 16:9 aspect requested above.
			double cropHeight = screenWidth / 1.8;
			Log.d("Aaaa的值",
					"cutImage: " + 1.8 + "faskjfh" + screenWidth);
			intent.putExtra("outputX", (int) screenWidth);
			intent.putExtra("outputY", (int) cropHeight);

			intent.putExtra("return-data", false);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri);
			intent.putExtra("scale", true);
			intent.putExtra("scaleUpIfNeeded", true);// 黑边
			intent.putExtra("noFaceDetection", true);// 面部识别
			startActivityForResult(intent, CROP_SMALL_PICTURE_ID_FAN);
		} catch (ActivityNotFoundException anfe) {
			flag = true;
			if (tempFile != null && tempFile.exists()) {
				tempFile.delete();
			}
			uploadPicfan(getBitmapFromBigImagByUri(uri));
		}
	}

	
	
	@Override
	public void setImageToView(Intent data) {
		// The crop ran with return-data false, so the image is read from outPutUri rather than
		// from the intent.
		if (outPutUri != null) {
			photo = decodeUriAsBitmap(outPutUri);
			uploadPic(photo);
		}
	}
	
	@Override
	public Bitmap decodeUriAsBitmap(Uri uri) {
		// Returns null if the stream cannot be opened or does not decode as an image;
		// try-with-resources closes the stream in every case.
		Bitmap bitmap = null;
		try (InputStream in = getContentResolver().openInputStream(uri)) {
			bitmap = BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return bitmap;
	}
	
	
	/**
	 * 套餐图片上传
	 * */
	protected void setImageToViewfan(Intent data) {
		if ( outPutUri != null) {
			photo = decodeUriAsBitmap(outPutUri);
			uploadPicfan(photo);
		}
	}


	/*** 上传到服务器* */
	private void uploadPicfan(Bitmap bitmap) {
		// Uploads one extra image, then appends the server's answer to picList and refreshes the
		// grid.
		ToastStyle.showToastCorrect(this, "图片正在上传");
		dialog.showDialog(this);
		params = new RequestParams();

		String upImageUrl = "http://www.shop-service.example/api/businesses/business/uplodStoreImage";
		String data = "YOUR_APP_KEY";
		// The sign is the MD5 of a fixed string, so it is the same on every request.
		String sign = MD5Utils.md5(data);

		// Writes the bitmap to a file under external storage, named with the current time in
		// milliseconds; a null path skips the request.
		imagePath = StringUtils.savePhoto(bitmap, Environment
				.getExternalStorageDirectory().getAbsolutePath(), String
				.valueOf(System.currentTimeMillis()));
		Log.e("imagePath", "" + imagePath);

		if (imagePath != null) {
			// The file part is named by its own local path.
			params.addBodyParameter(imagePath, new File(imagePath));
			params.addBodyParameter("sign", sign);

			httpUtils.send(HttpRequest.HttpMethod.POST, upImageUrl, params,
					new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException exception,
								String errorMessage) {
							Log.e("上传图片失败", errorMessage);
							ToastStyle.showToastError(AddGoodsActivity.this,
									"上传图片失败");
							dialog.dismissDialog();

						}

						@Override
						public void onSuccess(ResponseInfo<String> result) {
							Log.d("上传图片", result.result);
							ToastStyle
									.showToastCorrect(AddGoodsActivity.this, "上传图片成功");
							dialog.dismissDialog();
							fromJson = new Gson().fromJson(result.result,
									UploadBean.class);

							picList.add(fromJson);
							// A new adapter over the whole list is set after each success.
							uploadAdapter = new UploadAdapter(
									AddGoodsActivity.this, picList);
							gridview.setAdapter(uploadAdapter);
							int count = uploadAdapter.getCount();
							if (picList != null && picList.size() > 0) {
								// 每次按全部图片重新拼接
								stringBuffer.setLength(0);
								for (UploadBean items : picList) {
									stringBuffer.append(items.result + ",");
								}

								int len = stringBuffer.length();
								if (len > 0) {
									stringBuffer.deleteCharAt(len - 1);
								}
								Log.d("网络图片返回的数组", stringBuffer.toString());
								Log.d("数量的多少", count + "");
							}

						}

					});
		}
	}

	/* 上传至服务器 裁剪后的首图 */
	public void uploadPic(Bitmap bitmap) {
		// Uploads the cropped cover; on success it stores the returned path and swaps the
		// take-photo area for the preview.
		ToastStyle.showToastCorrect(this, "图片正在上传");
		dialog.showDialog(this);
		params = new RequestParams();
		String upImageUrl = "http://www.shop-service.example/api/businesses/business/uplodStoreImage";
		String data = "YOUR_APP_KEY";
		String sign = MD5Utils.md5(data);

		imagePath = StringUtils.savePhoto(bitmap, Environment
				.getExternalStorageDirectory().getAbsolutePath(), String
				.valueOf(System.currentTimeMillis()));
		Log.e("imagePath", "" + imagePath);
		imagePath = StringUtils.savePhoto(bitmap, Environment
				.getExternalStorageDirectory().getAbsolutePath(), String
				.valueOf(System.currentTimeMillis()));
		Log.e("imagePath", "" + imagePath);

		if (imagePath != null) {
			params.addBodyParameter(imagePath, new File(imagePath));
			params.addBodyParameter("sign", sign);
			httpUtils.send(HttpRequest.HttpMethod.POST, upImageUrl, params,
					new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException exception,
								String errorMessage) {
							Log.e("上传图片失败", errorMessage);
							ToastStyle.showToastError(AddGoodsActivity.this,
									"上传图片失败");
							dialog.dismissDialog();
						}

						@Override
						public void onSuccess(ResponseInfo<String> result) {
							Log.d("上传图片", result.result);
							try {
								// optString yields "" when "result" is missing, which leaves
								// uploadedPicturePath empty and keeps uploadDatas refusing.
								JSONObject jsonObject = new JSONObject(
										result.result);
								uploadedPicturePath = jsonObject.optString("result");
								Picasso.with(AddGoodsActivity.this)
										.load("http://www.shop-service.example" + uploadedPicturePath)
										.into(iv_iamge);
								// The preview stays visible and the take-photo area hidden until
								// iv_delete restores them.
								iv_iamge.setVisibility(View.VISIBLE);
								rl_photos.setVisibility(View.VISIBLE);
								ll_take_photos.setVisibility(View.GONE);

								ToastStyle.showToastCorrect(
										AddGoodsActivity.this, "上传图片成功");
								dialog.dismissDialog();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	/** 上传表单内容* **/
	private void uploadDatas() {
		// Checks run in order and the first failure only shows its toast; e.g. a cover with an
		// empty name stops at the name message.
		if (uploadedPicturePath.equals("")) {
			ToastStyle.showToastCaution(this, "图片没有上传哦");
		} else if (et_taocangname.getText().toString().trim().equals("")) {
			ToastStyle.showToastCaution(this, "你没有填写套餐的名称");
		} else if (tv_content_write.getText().toString().trim().equals("")) {
			ToastStyle.showToastCaution(this, "你还没有选择套餐内容");
		} else if (!NetWorkUtils.isNetworkAvailable(this)) {
			// Without a network connection nothing is sent.
			NetWorkUtils.showDialognetDialog(this);
		} else {
			dialog.showDialog(this);

			String url = "http://www.shop-service.example/api/packages/package/insertOrUpdatePackageList";// 套餐添加或修改接口
			// UTF-8 params with a JSON content type for the package endpoint.
			params = new RequestParams("UTF-8");
			params.addHeader("Content-Type", "application/json");
			Map<Object, Object> params_sign = new HashMap<Object, Object>();

			// The user id comes from the value saved in shared preferences under "UserId".
			params_sign.put("busUserId", SPUtils.getSaveSP(this,"UserId"));
			params_sign.put("packageId", "");
			params_sign.put("packageFirstMap", uploadedPicturePath);
			// Extra images are optional; with none, packageImage is an empty string.
			if(stringBuffer.length()==0){
				params_sign.put("packageImage","");
			}else {
				params_sign.put("packageImage",stringBuffer.toString());
			}
			params_sign.put("packageName", et_taocangname.getText().toString().trim());
			params_sign.put("packageToSingleProducts", selectSingleGoods );

			// params_sign is passed only to MD5Utils.encrypt, together with params; nothing else
			// here adds its entries to params.
			MD5Utils.encrypt(params_sign, params);

			httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
					new RequestCallBack<String>() {
						JSONObject jsonObject;

						@Override
						public void onFailure(HttpException exception,
								String errorMessage) {
							Log.e("发送验shibai", errorMessage);
							ToastStyle.showToastError(AddGoodsActivity.this,
									"添加失败了");
							dialog.dismissDialog();
						}

						@Override
						public void onSuccess(ResponseInfo<String> result) {
							Log.i("发送验证码", result.result);
							dialog.dismissDialog();
							try {
								// optString turns a boolean true into "true", so only that value
								// finishes the activity; a missing field gives "" and shows the
								// error toast with the message.
								jsonObject = new JSONObject(result.result);
								String success = jsonObject
										.optString("success");
								final String info = jsonObject
										.optString("message");
								if (success.equals("true")) {
									ToastStyle.showToastCorrect(
											AddGoodsActivity.this, info);
									finish();
								} else {
									ToastStyle
											.showToastError(
													AddGoodsActivity.this, info);

								}

							} catch (JSONException e) {
								e.printStackTrace();
							}

						}

					});
		}
	}

	protected void pickImage() {
		// 激活系统图库，选择一张图片
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		startActivityForResult(intent, PICK_IMAGE);
	}

	/**
	 * 裁减图片大小
	 * */
	private void cutImage(Uri uri) {
		// A null uri is ignored without any feedback.
		if (uri != null) {
			try {
				tempFile = getTempFile();
				// The field is repointed only after the source uri was passed in, so a camera
				// photo in image.jpg is still read as the source.
				outPutUri = Uri.fromFile(tempFile);
				Log.d("图片的路径", tempFile.getAbsolutePath());
				Intent intent = new Intent("com.android.camera.action.CROP");
				intent.setDataAndType(uri, "image/*");
				intent.putExtra("crop", "true");
				// aspectX aspectY 是宽高的比例
				intent.putExtra("aspectX", 16);
				intent.putExtra("aspectY", 9);

				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				int screenWidth = dm.widthPixels;
				// Integer halving: 1080 px wide gives 1080×540, a 2:1 output while 16:9 is the
				// requested aspect.
				int cropHeight = screenWidth / 2;

				// outputX,outputY 是剪裁图片的宽高 机身宽度
				intent.putExtra("outputX", screenWidth);
				intent.putExtra("outputY", cropHeight);

				intent.putExtra("return-data", false);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri);
				intent.putExtra("scale", true);
				intent.putExtra("scaleUpIfNeeded", true);// 黑边
				intent.putExtra("noFaceDetection", true);// 面部识别
				// The cropped file returns under CROP_SMALL_PICTURE and is uploaded by
				// setImageToView.
				startActivityForResult(intent, CROP_SMALL_PICTURE);
			} catch (ActivityNotFoundException anfe) {
				// With no crop activity available, the original image is decoded at full size and
				// uploaded as the cover.
				flag = true;
				if (tempFile != null && tempFile.exists()) {
					tempFile.delete();
				}
				uploadPic(getBitmapFromBigImagByUri(uri));
			}
		}
	}

	/**
	 * 获取一个保存图片的临时文件
	 * */
	private File getTempFile() {
		// Always the same path, so each crop output replaces the last one.
		File file = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/test_crop_image.png");
		return file;
	}
	/**
	 * 裁剪生成Bitmap
	 * */
	private Bitmap getBitmapFromBigImagByUri(Uri uri) {
		// Decodes the image behind uri at full resolution, or returns null on any exception.
		InputStream _boundsIS = null;
		InputStream _decodeIS = null;
		Bitmap bitmap = null;
		try {
			_boundsIS = getContentResolver().openInputStream(uri);
			// Two streams are opened because the bounds pass consumes the first one.
			_decodeIS = getContentResolver().openInputStream(uri);
			// 图片分辨率压缩设置
			BitmapFactory.Options opts1 = new BitmapFactory.Options();
			// 只解析图片边沿，获取宽高
			opts1.inJustDecodeBounds = true;
			// This pass reads only the width and height into opts1.
			BitmapFactory.decodeStream(_boundsIS, null, opts1);
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// inSampleSize 1 keeps every pixel.
			opts.inSampleSize = 1;
			// 设置图片可以被回收
			opts.inPurgeable = true;

			// 正式解析图片
			opts.inJustDecodeBounds = false;
			bitmap = BitmapFactory.decodeStream(_decodeIS, null, opts);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Both streams are closed whether or not decoding failed, and errors on close are
			// ignored.
			if (_boundsIS != null) {
				try {
					_boundsIS.close();
				} catch (IOException e) {
				}
			}
			if (_decodeIS != null) {
				try {
					_decodeIS.close();
				} catch (IOException e) {
				}
			}
		}
		return bitmap;
	}
}
