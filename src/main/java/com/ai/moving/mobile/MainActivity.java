/*
 * Main screen with a three-tab bar over a pager of three fragments, plus a banner ad container.
 * initViews builds the tabs first, then the pager, then the banner. tabSegment is linked to the
 * pager without adapter titles, so the prebuilt tabs stay in place. Tab order must match fragment
 * order: home→ToolFragment, transfer→CloneFragment, mine→MineFragment. Swiping is turned off, so
 * only tab taps change the page.
 */
package com.ai.moving.mobile;

import android.graphics.Typeface;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;

import choajd.vjiad.vjaddp.R;

import com.ai.moving.mobile.ad.AdBaseActivity;
import com.ai.moving.mobile.ad.AdManager;
import com.ai.moving.mobile.ad.AppConfig;
import com.ai.moving.mobile.base.BaseFragment;
import com.ai.moving.mobile.fragment.CloneFragment;
import com.ai.moving.mobile.fragment.MineFragment;
import com.ai.moving.mobile.fragment.ToolFragment;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AdBaseActivity {

	@BindView(R.id.pager)
	QMUIViewPager viewPager;
	@BindView(R.id.tabs)
	QMUITabSegment tabSegment;
	@BindView(R.id.bannerView)
	FrameLayout bannerView;

	/**
	 * Filled by initViewPager; a fragment's list index is its page index and must line up with the
	 * tab added at the same position in initTabs.
	 */
	private ArrayList<BaseFragment> fragments;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_main;
	}

	@Override
	protected void initViews() {
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		
		// Tabs must exist before initViewPager links tabSegment to the pager.
		initTabs();
		initViewPager();
		initBanner();
	}

	private void initViewPager(){
		fragments = new ArrayList<>();
		fragments.add(new ToolFragment());
		fragments.add(new CloneFragment());
		fragments.add(new MineFragment());
		viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments));
		// 不可以手动滑动
		viewPager.setSwipeable(false);
		// false keeps the tabs from initTabs instead of taking titles from the adapter, which
		// defines no page titles.
		tabSegment.setupWithViewPager(viewPager, false);
		
	}
	
	private void initTabs(){
        // One builder is reused for all three tabs. Settings not changed between builds carry over
        // to every tab: bold typeface, icon scale 1.0 and 12dp text. Only the drawables and the
        // text are replaced for each tab.
        com.qmuiteam.qmui.widget.tab.QMUITabBuilder builder = tabSegment.tabBuilder();
        builder.setTypeface(null, Typeface.DEFAULT_BOLD);
        builder.setSelectedIconScale(1.0f);
        // Normal and selected sizes are equal, so a label does not grow when its tab is selected.
        builder.setTextSize(QMUIDisplayHelper.dp2px(this, 12), QMUIDisplayHelper.dp2px(this, 12));
        builder.setDynamicChangeIconColor(false);
        // 同一个 builder 依次构建三个标签
        builder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab1_nor));
        builder.setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab1_sel));
        builder.setText("首页");
        builder.setDynamicChangeIconColor(false);
        builder.skinChangeWithTintColor(false);
        com.qmuiteam.qmui.widget.tab.QMUITab tabItem1 = builder.build(this);
        
        builder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab2_nor));
        builder.setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab2_sel));
        builder.setText("互传");
        builder.setDynamicChangeIconColor(false);
        builder.skinChangeWithTintColor(false);
        com.qmuiteam.qmui.widget.tab.QMUITab tabItem2 = builder.build(this);
        
        builder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab5_nor));
        builder.setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab5_sel));
        builder.setText("我的");
        builder.setDynamicChangeIconColor(false);
        builder.skinChangeWithTintColor(false);
        com.qmuiteam.qmui.widget.tab.QMUITab tabItem3 = builder.build(this);

        tabSegment.addTab(tabItem1);
        tabSegment.addTab(tabItem2);
        tabSegment.addTab(tabItem3);
        // Refreshes the segment so the three added tabs are shown.
        tabSegment.notifyDataChanged();
	}
	
	private void initBanner() {
		// When ads are closed, bannerView stays empty and AdManager is never touched.
		if (AppConfig.adClosed)
        {
            return;
        }
		
    	// For ad type 2, AdManager is initialized with this activity and then disabled before the
    	// banner is shown; every other type goes straight to showBanner.
    	if(AppConfig.adType == 2){
    		AdManager adManager = AdManager.getInstance();
			adManager.init(MainActivity.this);
			adManager.setEnabled(false);
    	}
        
        showBanner(bannerView);
    }

	/**
	 * Serves fragments by position from the shared list. FragmentPagerAdapter calls getItem only
	 * for a position whose fragment is not yet in the FragmentManager.
	 */
	private class TabPagerAdapter extends FragmentPagerAdapter {
		private List<BaseFragment> fragmentList;
		public TabPagerAdapter(FragmentManager fm, List<BaseFragment> fragmentList) {
			super(fm);
			this.fragmentList = fragmentList;
		}

		@Override
		public int getCount() {
			return fragmentList.size();
		}

		@Override
		public Fragment getItem(int i) {
			return fragmentList.get(i);
		}
	}
}
