/*
 * Shows a two-page file picker: the first page is an SD card browser and the second is a downloads
 * list, switched by swiping or by tapping the tab headers. initView creates the pager and an
 * adapter over an empty fragment list, and then initData fills that list. initData also sets
 * FileView's page and forwards the launching intent's "type" extra to FileView. onPageSelected
 * recolours the tab headers to match the visible page. The hardware back key and the on-screen
 * back button first offer the back event to the first page's fragment, and leave the screen only
 * when that fragment does not consume it.
 */
package com.bratanor.xst.file;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratanor.xst.R;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 文件浏览界面
 */
public class FileExplorerTabActivity extends FragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

	private ViewPager viewPager = null;
	private TabsAdapter tabsAdapter = null;
	/**
	 * This is the same list object handed to tabsAdapter, so fragments added later in initData
	 * become pager pages once the adapter is notified.
	 */
	private List<Fragment> tabsList = null;
	
	private Button backBtn = null;
	private TextView titleTv = null;
	
	private RelativeLayout tab1 = null;
	private RelativeLayout tab2 = null;
	private TextView tv1 = null;
	private TextView tv2 = null;
	private View line1 = null;
	private View line2 = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.file_explorer_tab);
		// initView must run first, because initData writes to tabsList and tabsAdapter, and both
		// are created there.
		initView();
		initData();
	}
	

	public void initView() {
		viewPager = (ViewPager) findViewById(R.id.file_pager);
		tabsList = new ArrayList<Fragment>();
		tabsAdapter = new TabsAdapter(getSupportFragmentManager(), tabsList);
		viewPager.setAdapter(tabsAdapter);
		
		backBtn = (Button)findViewById(R.id.file_back_btn);
		titleTv = (TextView)findViewById(R.id.file_title);
		tab1 = (RelativeLayout)findViewById(R.id.file_tab1);
		tab2 = (RelativeLayout)findViewById(R.id.file_tab2);
		tv1 = (TextView)findViewById(R.id.file_tab1_tv);
		tv2 = (TextView)findViewById(R.id.file_tab2_tv);
		line1 = findViewById(R.id.file_line1);
		line2 = findViewById(R.id.file_line2);
		
		titleTv.setText(this.getString(R.string.select_file));
		tv1.setText(this.getString(R.string.sdcard));
		tv2.setText(this.getString(R.string.my_download));
		// Page 0 is shown first, so its underline starts highlighted; after that, onPageSelected
		// keeps both tabs in step.
		line1.setBackgroundResource(android.R.color.holo_green_light);
		
		backBtn.setOnClickListener(this);
		tab1.setOnClickListener(this);
		tab2.setOnClickListener(this);
		viewPager.setOnPageChangeListener(this);
	}
	
	public void initData(){
		SDFileViewFragment sdFileFragment = SDFileViewFragment.newInstance();
		MyDownloadFragment myDownloadFragment = MyDownloadFragment.newInstance();
		tabsList.add(sdFileFragment);
		tabsList.add(myDownloadFragment);
		// The adapter was attached while the list was empty, so this notify is what makes the
		// pager show its two pages.
		tabsAdapter.notifyDataSetChanged();
		
		FileView.setCurrentPage(0);
		Intent intent = this.getIntent();
		// The extra is passed on unchanged; if the intent has no "type" extra, getStringExtra
		// gives null.
		FileView.setPathType(intent.getStringExtra("type"));
	}

	/**
	 * Pages are the list entries in insertion order: index 0 is the SD card fragment and index 1
	 * is the download fragment.
	 */
	public class TabsAdapter extends FragmentPagerAdapter {
		private List<Fragment> fragments = null;

		public TabsAdapter(FragmentManager fm) {
			super(fm);
		}

		public TabsAdapter(FragmentManager fm, List<Fragment> fragments) {
			super(fm);
			this.fragments = fragments;
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}
	}


	@Override
	public void onPageScrollStateChanged(int state) {
	
	}


	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}


	@Override
	public void onPageSelected(int position) {
		// The selected tab gets holo green text and underline, and the other tab gets txt_title_1
		// text and a dark gray underline; any other position changes nothing.
		switch(position){
		case 0:
			line1.setBackgroundResource(android.R.color.holo_green_light);
			line2.setBackgroundResource(android.R.color.darker_gray);
			tv1.setTextColor(this.getResources().getColor(android.R.color.holo_green_light));
			tv2.setTextColor(this.getResources().getColor(R.color.txt_title_1));
			break;
		case 1:
			line2.setBackgroundResource(android.R.color.holo_green_light);
			line1.setBackgroundResource(android.R.color.darker_gray);
			tv1.setTextColor(this.getResources().getColor(R.color.txt_title_1));
			tv2.setTextColor(this.getResources().getColor(android.R.color.holo_green_light));
			break;
		default:
			break;
		}
	}


	@Override
	public void onBackPressed() {
		// Only the first page is asked to handle back. Its fragment must implement
		// FileViewBackListener, or the cast throws ClassCastException. When onBack returns true
		// the press is consumed; when it returns false, the default back behaviour runs.
		if (viewPager.getCurrentItem() == 0) {
			if(((FileViewBackListener)tabsAdapter.getItem(viewPager.getCurrentItem())).onBack()){
				return;
			}else{
				super.onBackPressed();
			}
		} else {
			super.onBackPressed();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.file_back_btn:
			// Same rule as onBackPressed, except that leaving the screen is done by calling finish
			// directly.
			if (viewPager.getCurrentItem() == 0) {
				if(((FileViewBackListener)tabsAdapter.getItem(viewPager.getCurrentItem())).onBack()){
					return;
				}else{
					finish();
				}
			} else {
				finish();
			}
			break;
		case R.id.file_tab1:
			// A tab click only moves the pager; the recolouring follows through onPageSelected.
			viewPager.setCurrentItem(0);
			break;
		case R.id.file_tab2:
			viewPager.setCurrentItem(1);
			break;
		}
	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}


	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {		
		super.onCreateContextMenu(menu, v, menuInfo);
	}
}
