/*
 * Home screen of the business app: an eight-cell grid of feature shortcuts, scan and record links,
 * a code entry box, and a banner with the count of validated orders. Creating the view reads the
 * "result" argument, binds the views and listeners, then fires two independent POSTs through
 * xUtils. The first fetches the latest Android build info and opens an update dialog when its
 * version code is above the installed one. The second fills the banner. Entering a code and
 * pressing send or Enter validates it on the server, and a successful validation refreshes the
 * banner count.
 */
package com.GarlaRo.cateringplusbusinessv2.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.GarlaRo.cateringplusbusinessv2.R;
import com.GarlaRo.cateringplusbusinessv2.activity.AutoActivityActivity;
import com.GarlaRo.cateringplusbusinessv2.activity.ConsumerSubActivity;
import com.GarlaRo.cateringplusbusinessv2.activity.CouponActivity;
import com.GarlaRo.cateringplusbusinessv2.activity.CouponDiYOngActivity;
import com.GarlaRo.cateringplusbusinessv2.activity.DoorsManagerActivity;
import com.GarlaRo.cateringplusbusinessv2.activity.FlashSaleActivity;
import com.GarlaRo.cateringplusbusinessv2.activity.FreePrefectureActivity;
import com.GarlaRo.cateringplusbusinessv2.activity.GoodsManagerActivity;
import com.GarlaRo.cateringplusbusinessv2.activity.ValidationActivity;
import com.GarlaRo.cateringplusbusinessv2.bean.UpdateBetaBean;
import com.GarlaRo.cateringplusbusinessv2.service.UpdateService;
import com.GarlaRo.cateringplusbusinessv2.utils.BasicConfigUtils;
import com.GarlaRo.cateringplusbusinessv2.utils.MD5Utils;
import com.GarlaRo.cateringplusbusinessv2.utils.NetWorkUtils;
import com.GarlaRo.cateringplusbusinessv2.utils.SPUtils;
import com.GarlaRo.cateringplusbusinessv2.utils.ToastStyle;
import com.GarlaRo.cateringplusbusinessv2.view.NoticeView;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zbar.lib.SaomiaoCodeActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment implements View.OnClickListener {
    private View view;
    private GridView gridView;
    private TextView tv_scaner;
    private TextView tv_record;
    private EditText et_number;
    private LinearLayout ll_gonggao;
    private TextView tv_message_gao;

    /**
     * Taken from the fragment's arguments; getString returns null when the "result" key is absent.
     */
    String scanResult;

    private NoticeView nv_wheel;
    private RelativeLayout rl_clock;

    /**
     * Set by the version-check callback and read by showUpdateDialog, which runs only after that
     * assignment.
     */
    UpdateBetaBean updateBetaBean;

    /**
     * Parallel to mainInterfaceStr: index i gives the icon and label of grid cell i. For example,
     * index 2 pairs the discount icon with "折扣券", and position 2 in setGridClickListener opens
     * CouponActivity, so all three orders must stay aligned.
     */
    int mainInterfaceImageIDs[] = new int[]{
            R.drawable.store, R.drawable.commodity, R.drawable.discount, R.drawable.deductible,
            R.drawable.only_time, R.drawable.spelling, R.drawable.freezone, R.drawable.custom
    };

    String mainInterfaceStr[] = new String[]{
            "门店管理", "套餐管理", "折扣券", "抵扣券", "限时优惠", "消费满减", "免费专区", "自定义活动"
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home, container, false);
        // getArguments() is null when no Bundle was set, so this fragment must be created with
        // arguments.
        scanResult = getArguments().getString("result");
        initview();
        onClickListener();
        getAppInfoFromServer();
        validatedCount();
        return view;
    }

    private void initview() {
        tv_scaner = (TextView) view.findViewById(R.id.tv_scaner);
        tv_message_gao = (TextView) view.findViewById(R.id.tv_message_gao);
        tv_record = (TextView) view.findViewById(R.id.tv_record);
        rl_clock = (RelativeLayout) view.findViewById(R.id.rl_clock);
        ll_gonggao = (LinearLayout) view.findViewById(R.id.ll_gonggao);
        nv_wheel = (NoticeView) view.findViewById(R.id.nv_wheel);
        et_number = (EditText) view.findViewById(R.id.et_number);
        gridView = (GridView) view.findViewById(R.id.gridview);

        // One map per cell, keyed itemsImage and itemsText. The loop runs over the image array's
        // length, so the label array must be at least that long.
        ArrayList<HashMap<String, Object>> lstItems = new ArrayList<HashMap<String, Object>>();

        for (int i = 0; i < mainInterfaceImageIDs.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("itemsImage", mainInterfaceImageIDs[i]);
            map.put("itemsText", mainInterfaceStr[i]);
            lstItems.add(map);
        }

        // SimpleAdapter binds the keys to the views pairwise in the order given: itemsImage goes
        // to itemImage and itemsText goes to itemText.
        SimpleAdapter imageItems = new SimpleAdapter(getActivity(), lstItems,
                                           R.layout.home_item_gridview, new String[]{"itemsImage", "itemsText"},
                                           new int[]{R.id.itemImage, R.id.itemText});
        gridView.setAdapter(imageItems);
        setGridClickListener();
        // The cursor is turned on only if the box already holds non-blank text when the view is
        // set up.
        if (et_number.getText().toString().trim().length() != 0) {
            et_number.setCursorVisible(true);
        }
        Log.i("极光推送的ID", SPUtils.getSaveSP(getActivity(),"RegistrationId"));
    }

    private void setGridClickListener() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position equals the array index; any position outside 0 to 7 falls through
                // with no action.
                switch (position) {
                    case 0:
                        startActivity(new Intent(getActivity(), DoorsManagerActivity.class));
                        break;
                    case 1:
                        startActivity(new Intent(getActivity(), GoodsManagerActivity.class));
                        break;
                    case 2:
                        startActivity(new Intent(getActivity(), CouponActivity.class));
                        break;
                    case 3:
                        startActivity(new Intent(getActivity(), CouponDiYOngActivity.class));
                        break;
                    case 4:
                        startActivity(new Intent(getActivity(), FlashSaleActivity.class));
                        break;
                    case 5:
                        startActivity(new Intent(getActivity(), ConsumerSubActivity.class));
                        break;
                    case 6:
                        startActivity(new Intent(getActivity(), FreePrefectureActivity.class));
                        break;
                    case 7:
                        startActivity(new Intent(getActivity(), AutoActivityActivity.class));
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_scaner:
                startActivity(new Intent(getActivity(), SaomiaoCodeActivity.class));
                break;
            case R.id.tv_record:
                startActivity(new Intent(getActivity(), ValidationActivity.class));
                break;
        }
    }

    private void onClickListener() {
        tv_scaner.setOnClickListener(this);
        tv_record.setOnClickListener(this);
        // 键盘的发送键提交验证码
        et_number.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // && binds tighter than ||, so this accepts either the keyboard's send action or a
                // non-null Enter key event. The null check matters because action-only callbacks
                // pass no event.
                if (actionId == EditorInfo.IME_ACTION_SEND || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The keyboard is hidden only when the input method reports itself active.
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    //向服务器获取验证结果
                    validateInputCode();
                    Log.d("符合发觉", "zhixingle");
                    // Clearing is safe here because validateInputCode has already read the text
                    // into its request map before returning.
                    et_number.setText("");
                    // Returning true consumes the action; any other key or action is passed on
                    // with false.
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 输入验证码验证
     */
    private void validateInputCode() {
        // 判断网络是否连接
        if(!NetWorkUtils.isNetworkAvailable(getActivity())){
            // With no network, only the prompt appears and no request is sent.
            NetWorkUtils.showDialognetDialog(getActivity()); // 对话框提示没有网络
        } else {
            String url = "http://www.shop-service.example/api/orders/order/validateOrder";
            HttpUtils httpUtils = new HttpUtils();
            RequestParams params = new RequestParams("UTF-8");
            Map map = new HashMap();
            map.put("busUserId", SPUtils.getSaveSP(getActivity(),"UserId"));
            // The trimmed code is sent together with the stored user id.
            map.put("code", et_number.getText().toString().trim());
            MD5Utils.encrypt(map, params);

            httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
                // Held on the callback object and reassigned on each success.
                JSONObject jsonObject;

                @Override
                public void onFailure(HttpException e, String s) {
                    Log.e("发送验shibai", s);
                    // Any transport failure gets the same error toast, whatever the cause.
                    ToastStyle.showToastError(getActivity(), "验证失败,检查网络");
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.i("发送验证码", responseInfo.result);
                    try {
                        jsonObject = new JSONObject(responseInfo.result);
                        // optString turns a boolean true into "true" and returns "" for a missing
                        // key, so a reply without "success" takes the error branch.
                        String success = jsonObject.optString("success");
                        String info = jsonObject.optString("message");
                        if (success.equals("true")) {
                            ToastStyle.showToastCorrect(getActivity(), info);
                            // After a successful validation the banner count is fetched again, so
                            // it includes this order.
                            validatedCount();
                        } else {
                            ToastStyle.showToastError(getActivity(), info);
                        }
                    } catch (JSONException e) {
                        // A body that is not valid JSON is only logged, with no toast.
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 设置显示验证笔数
     */
    public void validatedCount() {
        // Posts only the stored user id; the reply's "result" value becomes the number in the
        // banner.
        String url = "http://www.shop-service.example/api/orders/order/getOrderByValidateSuccess";
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams("UTF-8");
        Map map = new HashMap();
        map.put("busUserId",  SPUtils.getSaveSP(getActivity(),"UserId"));
        MD5Utils.encrypt(map, params);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            JSONObject jsonObject;

            @Override
            public void onFailure(HttpException e, String s) {
                // On failure the banner keeps its current text.
                Log.e("发送验shibai", s);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("订单验证记录", responseInfo.result);
                try {
                    jsonObject = new JSONObject(responseInfo.result);
                    String resultCount = jsonObject.optString("result");
                    // For example, a result of 3 gives "今日已完成3个订单验证"; a missing key leaves an
                    // empty gap in the sentence.
                    tv_message_gao.setText("今日已完成"+resultCount+"个订单验证");
                    Log.d("验证的数量", "onSuccess: "+resultCount);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

    }


    //-------------------------------------------------------版本更新------------------------------------------------
    private void getAppInfoFromServer() {
        // Sent with no parameters or signature, unlike the other requests in this class.
        String  url="http://www.shop-service.example/api/v2/publics/public/getAndroidFileMessage";
        HttpUtils httpUtils=new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                updateBetaBean= new Gson().fromJson(responseInfo.result,UpdateBetaBean.class);
                // The update dialog appears only when the server's code is strictly higher: 12
                // against an installed 11 shows it, while 11 against 11 does not.
                if(updateBetaBean.result.getVersionCode() > BasicConfigUtils.getCurrentVersionCode(getActivity())){
                    showUpdateDialog();
                }
            }
        });
    }


    /**
     * 有新版本时出现的更新对话框
     */
    private void showUpdateDialog(){
        // Uses the same layout as the generic message dialog, but fills its title and puts the
        // server's version description in the body.
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        View updateView = View.inflate(getActivity(), R.layout.presentation_dialog, null);
        TextView tv_update_content = (TextView) updateView.findViewById(R.id.tv_update_content);
        TextView tv_title_dialog = (TextView) updateView.findViewById(R.id.tv_title_dialog);
        TextView tv_comint_update = (TextView) updateView.findViewById(R.id.tv_comint_update);
        TextView tv_cancel = (TextView) updateView.findViewById(R.id.tv_cancel);
        tv_title_dialog.setText("又有新版本啦");
        tv_update_content.setText(updateBetaBean.result.getVersionDescription());
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
            }
        });
        tv_comint_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getActivity(),"新版本正在后台下载中",Toast.LENGTH_SHORT).show();
                // Starts UpdateService from the hosting activity and closes the dialog; the toast
                // tells the user the download continues in the background.
                getActivity().startService(new Intent(getActivity(), UpdateService.class));
                alertDialog.cancel();
            }
        });
        // As in the shared dialog helper, the custom view is set only after show(), and the
        // input-method flag is then cleared.
        Window window = alertDialog.getWindow();
        alertDialog.show();
        window.setContentView(updateView);
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }
}
