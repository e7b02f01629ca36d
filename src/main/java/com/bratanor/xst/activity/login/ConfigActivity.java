/*
 * Lets the user pick the API server, the H5 server and the online flag. Each host map in
 * StaticValue becomes a row of tappable labels. A tap saves the key in GlobalData and writes the
 * matching host into the static field at once; for the API host it also sets the IM prefix for
 * that key. The label for the saved key starts highlighted, and mTvCurr and mTvCurr2 track each
 * row's highlighted label so a new tap can restore the old label's color.
 */
package com.bratanor.xst.activity.login;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.bratanor.util.StaticValue;
import com.bratanor.widget.LineBreakLayout;
import com.bratanor.xst.R;
import com.bratanor.xst.data.GlobalData;
import com.bratanor.xst.helper.ImHelper;

import java.util.Map;

/**
 * 配置页面
 */
public class ConfigActivity extends Activity {
    private LineBreakLayout mLbl;
    private LineBreakLayout mLbl2;
    private CheckBox mCb;
    private TextView mTvCurr;
    private TextView mTvCurr2;
    private GlobalData mSpu;

    /**
     * GlobalData is fetched at construction, before onCreate reads the saved keys.
     */
    public ConfigActivity() {
        mSpu = GlobalData.getInstance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config);
        mLbl = (LineBreakLayout) findViewById(R.id.lbl);
        mLbl2 = (LineBreakLayout) findViewById(R.id.lbl2);
        mCb = (CheckBox) findViewById(R.id.cb);
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        //api
        String hostKey = mSpu.getHostKey();
        // One label is created per map entry, in the map's iteration order.
        for (final Map.Entry<String, String> entry : StaticValue.SERVER_HOST_MAP.entrySet()) {
            final TextView tv = (TextView) inflater.inflate(R.layout.item_b_q, mLbl, false);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The key is saved and the static host updated together, so the saved choice
                    // and the running value stay in step.
                    mSpu.setHostKey(entry.getKey());
                    StaticValue.sServerHost = entry.getValue();
                    ImHelper.sPrefix = ImHelper.PREFIX_MAP.get(entry.getKey());
                    // mTvCurr is null when no label matched the saved key, so there is nothing to
                    // un-highlight.
                    if (mTvCurr != null) {
                        mTvCurr.setTextColor(getResources().getColor(R.color.txt_title_1));
                    }
                    tv.setTextColor(Color.parseColor("#f0939a"));
                    mTvCurr = tv;
                }
            });
            // Marks the label matching the saved key; if none matches, nothing is highlighted
            // until a tap.
            if (entry.getKey().equals(hostKey)) {
                mTvCurr = tv;
                tv.setTextColor(Color.parseColor("#f0939a"));
            }
            tv.setText(entry.getKey());
            mLbl.addView(tv);
        }
        //h5
        String h5HostKey = mSpu.getH5HostKey();
        // Works like the API row but uses its own selection field, so the two choices are
        // independent; no IM prefix is set here.
        for (final Map.Entry<String, String> entry : StaticValue.H5SERVER_HOST_MAP.entrySet()) {
            final TextView tv = (TextView) inflater.inflate(R.layout.item_b_q, mLbl2, false);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSpu.setH5HostKey(entry.getKey());
                    StaticValue.sH5ServerHost = entry.getValue();
                    if (mTvCurr2 != null) {
                        mTvCurr2.setTextColor(getResources().getColor(R.color.txt_title_1));
                    }
                    tv.setTextColor(Color.parseColor("#f0939a"));
                    mTvCurr2 = tv;
                }
            });
            if (entry.getKey().equals(h5HostKey)) {
                mTvCurr2 = tv;
                tv.setTextColor(Color.parseColor("#f0939a"));
            }
            tv.setText(entry.getKey());
            mLbl2.addView(tv);
        }
        // The box shows StaticValue.sOnline, and each change is both saved and applied to that
        // static value.
        mCb.setChecked(StaticValue.sOnline);
        mCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mSpu.setOnline(isChecked);
                StaticValue.sOnline = isChecked;
            }
        });
    }
}
