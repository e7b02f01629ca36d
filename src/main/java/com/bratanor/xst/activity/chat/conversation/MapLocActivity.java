/*
 * Either shows a location shared in chat or lets the user send the device's last known position,
 * depending on the "flag" extra. In show mode, parseLocation reads the "location" extra into
 * latitude, longitude and name, and showLocation fills in the labels. In send mode, locate asks
 * for permission if needed, takes the newest last-known fix and refreshes the labels. The shared
 * fields mLatitude, mLongitude, mHasLocation and mName drive the labels, and openMap and send act
 * only once mHasLocation is true.
 */
package com.bratanor.xst.activity.chat.conversation;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;

import com.bratanor.util.L;
import com.bratanor.util.StringUtil;
import com.bratanor.xst.R;
import com.bratanor.ygbase.YGFrameBaseActivity;

import java.util.Locale;

/**
 * 位置：flag 为 2 时查看聊天中的位置，其他为选择当前位置发送。
 * 位置内容为 "纬度,经度,地点名称"，选择完成后放在 "location" 中返回
 */
public class MapLocActivity extends YGFrameBaseActivity implements View.OnClickListener {

    private static final int FLAG_SHOW = 2;
    private static final int REQ_CODE_LOCATION_PERMISSION = 101;

    @InjectView(R.id.tv_location_name)
    TextView mTvLocationName;
    @InjectView(R.id.tv_location_coord)
    TextView mTvLocationCoord;
    @InjectView(R.id.et_address)
    EditText mEtAddress;
    @InjectView(R.id.btn_open_map)
    Button mBtnOpenMap;
    @InjectView(R.id.btn_send)
    Button mBtnSend;

    private int mFlag;
    private double mLatitude;
    private double mLongitude;
    /**
     * True only when both coordinates were parsed or a location fix was read. It gates the map
     * button and sending.
     */
    private boolean mHasLocation;
    private String mName;

    @Override
    protected int tellMeLayout() {
        return R.layout.activity_map_loc;
    }

    @Override
    protected void initViews() {
        showContent();
        // A missing flag defaults to FLAG_SHOW, so only an explicit other value opens send mode.
        mFlag = getIntent().getIntExtra("flag", FLAG_SHOW);
        if (mFlag == FLAG_SHOW) {
            mToolbar.setTitle("位置信息");
            mEtAddress.setVisibility(View.GONE);
            mBtnSend.setVisibility(View.GONE);
            parseLocation(getIntent().getStringExtra("location"));
            showLocation();
        } else {
            mToolbar.setTitle("发送位置");
            mEtAddress.setVisibility(View.VISIBLE);
            mBtnSend.setVisibility(View.VISIBLE);
            showLocation();
            locate();
        }
    }

    @Override
    public void initEvent() {
        mBtnOpenMap.setOnClickListener(this);
        mBtnSend.setOnClickListener(this);
    }

    /**
     * "纬度,经度,地点名称"
     */
    private void parseLocation(String location) {
        mHasLocation = false;
        if (StringUtil.isEmpty(location)) {
            return;
        }
        // The limit of 3 keeps commas inside the name: "30.1,120.2,A,B" gives the name "A,B".
        String[] arr = location.split(",", 3);
        try {
            if (arr.length >= 2) {
                mLatitude = Double.parseDouble(arr[0].trim());
                mLongitude = Double.parseDouble(arr[1].trim());
                mHasLocation = true;
            }
        } catch (NumberFormatException e) {
            L.e(TAG, "parseLocation", e);
        }
        // With a third field, that field is the name even if the numbers failed to parse. With two
        // valid numbers and nothing more, the name stays null. With no comma at all, or numbers
        // that did not parse, the whole string becomes the name; for example, "Park" shows as
        // "Park" with no coordinates.
        mName = arr.length >= 3 ? arr[2] : (mHasLocation ? null : location);
    }

    private void showLocation() {
        mTvLocationName.setText(StringUtil.isEmpty(mName) ? "未知地点" : mName);
        if (mHasLocation) {
            // Locale.US keeps the decimal separator a dot whatever the device's language.
            mTvLocationCoord.setText(String.format(Locale.US, "纬度 %.6f，经度 %.6f", mLatitude, mLongitude));
            mBtnOpenMap.setEnabled(true);
        } else {
            mTvLocationCoord.setText(mFlag == FLAG_SHOW ? "" : "正在获取位置…");
            mBtnOpenMap.setEnabled(false);
        }
    }

    /**
     * 取最近一次的定位结果（GPS、网络）
     */
    private void locate() {
        // Either fine or coarse access is enough to continue. Otherwise both are requested and the
        // method returns; onRequestPermissionsResult calls locate again once access is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, REQ_CODE_LOCATION_PERMISSION);
            return;
        }
        try {
            LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            Location best = null;
            if (lm != null) {
                // getProviders(true) lists only enabled providers, and the fix with the latest
                // time wins. For example, a network fix from a minute ago beats a GPS fix from an
                // hour ago.
                for (String provider : lm.getProviders(true)) {
                    Location l = lm.getLastKnownLocation(provider);
                    if (l != null && (best == null || l.getTime() > best.getTime())) {
                        best = l;
                    }
                }
            }
            if (best != null) {
                mLatitude = best.getLatitude();
                mLongitude = best.getLongitude();
                mHasLocation = true;
                // A raw fix has no place name, so a fixed label is used; send falls back to it
                // when the address field is empty.
                mName = "我的位置";
                showLocation();
            } else {
                mTvLocationCoord.setText("获取位置失败");
            }
        } catch (SecurityException e) {
            // A SecurityException raised despite the check is only logged, and the coordinate
            // label keeps its current text.
            L.e(TAG, "locate", e);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQ_CODE_LOCATION_PERMISSION) {
            return;
        }
        boolean granted = false;
        // Any single granted permission is enough, matching the either-or check in locate.
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_GRANTED) {
                granted = true;
                break;
            }
        }
        if (granted) {
            locate();
        } else {
            mTvLocationCoord.setText("没有定位权限");
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mBtnOpenMap) {
            openMap();
        } else if (v == mBtnSend) {
            send();
        }
    }

    private void openMap() {
        if (!mHasLocation) {
            return;
        }
        // The name is URI-encoded and wrapped in parentheses to form the geo URI label. %f prints
        // six decimals, and Locale.US keeps them dotted.
        String label = StringUtil.isEmpty(mName) ? "" : "(" + Uri.encode(mName) + ")";
        Uri uri = Uri.parse(String.format(Locale.US, "geo:%f,%f?q=%f,%f%s",
                mLatitude, mLongitude, mLatitude, mLongitude, label));
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            showYgToast("没有找到地图应用", false);
        }
    }

    private void send() {
        if (!mHasLocation) {
            showYgToast("还没有获取到位置", false);
            return;
        }
        String address = mEtAddress.getText().toString().trim();
        // Empty input falls back to the current name, or to the default label when there is no
        // name.
        if (StringUtil.isEmpty(address)) {
            address = StringUtil.isEmpty(mName) ? "我的位置" : mName;
        }
        // 地点名称中的逗号会打乱字段，换成中文逗号
        address = address.replace(",", "，");
        // The coordinates are written with six decimals, so 30.1234567 becomes 30.123457, giving
        // for example "30.123457,120.000000,Library". This is the same layout parseLocation reads
        // back.
        String location = String.format(Locale.US, "%.6f,%.6f,%s", mLatitude, mLongitude, address);
        setResult(RESULT_OK, new Intent().putExtra("location", location));
        finish();
    }
}
