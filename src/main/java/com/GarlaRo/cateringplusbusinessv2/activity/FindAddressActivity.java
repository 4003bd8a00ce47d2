/*
 * Searches addresses with Android's Geocoder when the keyboard's search action or Enter is used,
 * and lists the address lines found. Picking a row stores its latitude, longitude and district
 * through SPUtils and returns the address as ADDRESS_DETAIL. positions and districts are parallel
 * to the shown rows and are rebuilt together on each search.
 */
package com.GarlaRo.cateringplusbusinessv2.activity;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.GarlaRo.cateringplusbusinessv2.R;
import com.GarlaRo.cateringplusbusinessv2.bean.PositionEntity;
import com.GarlaRo.cateringplusbusinessv2.utils.SPUtils;
import com.GarlaRo.cateringplusbusinessv2.utils.ToastStyle;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 查找门店地址：输入关键字搜索地址，选中后保存经纬度和区县，并以 ADDRESS_DETAIL 返回地址
 */
public class FindAddressActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_back;
    private TextView tv_content;
    private EditText keyWord;
    private ListView map_list;
    /**
     * positions, districts and the adapter's rows share indexes; item i in each describes the same
     * result.
     */
    private final List<PositionEntity> positions = new ArrayList<PositionEntity>();
    private final List<String> districts = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_map);
        setBasicUI();
        initViews();
        addListeners();
    }

    @Override
    public void initViews() {
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_content = (TextView) findViewById(R.id.tv_content);
        keyWord = (EditText) findViewById(R.id.keyWord);
        map_list = (ListView) findViewById(R.id.map_list);
        tv_content.setText("门店地址");
    }

    @Override
    public void addListeners() {
        tv_back.setOnClickListener(this);
        keyWord.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME actions can arrive with a null event, so the event is checked before its key
                // code is read.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    search(keyWord.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
        map_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Relies on the parallel lists matching the adapter built by the last search.
                PositionEntity entity = positions.get(position);
                SPUtils.setSaveSP(FindAddressActivity.this, "latitude", String.valueOf(entity.latitude));
                SPUtils.setSaveSP(FindAddressActivity.this, "longitude", String.valueOf(entity.longitude));
                SPUtils.setSaveSP(FindAddressActivity.this, "district", districts.get(position));
                setResult(RESULT_OK, new Intent().putExtra("ADDRESS_DETAIL", entity.address));
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_back) {
            finish();
        }
    }

    private void search(String text) {
        // The text is trimmed before this check, so blank input only shows a hint and keeps the
        // earlier results.
        if (text.equals("")) {
            ToastStyle.showToastCaution(this, "请输入地址");
            return;
        }
        positions.clear();
        districts.clear();
        List<String> shown = new ArrayList<String>();
        try {
            // Asks for at most 10 matches; an IOException leaves the lists empty and leads to the
            // "not found" hint.
            for (Address address : new Geocoder(this).getFromLocationName(text, 10)) {
                // A result with no address lines is labelled with the search text instead.
                String line = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : text;
                positions.add(new PositionEntity(address.getLatitude(), address.getLongitude(), line, address.getLocality()));
                // The sub-locality is preferred, then the locality; if both are null,
                // String.valueOf stores the text "null".
                districts.add(address.getSubLocality() != null ? address.getSubLocality() : String.valueOf(address.getLocality()));
                shown.add(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (shown.isEmpty()) {
            ToastStyle.showToastCaution(this, "没有找到这个地址");
        }
        // The adapter is replaced even when nothing was found, which clears the rows of the
        // previous search.
        map_list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, shown));
    }
}
