/*
 * Shows the open-order screen: a header with a back button and a fixed title, and a single
 * OpenOrderFragment placed in the layout's fragment frame. onCreate sets up the header, then
 * inflates the layout, commits the fragment into it and adds the layout to the page, and finally
 * calls an empty reserved hook.
 */
package com.selnotix.cwealth.portfolio.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.selnotix.cwealth.portfolio.fragment.OpenOrderFragment;
import com.selnotix.cwealth.ui.BaseActivity;
import com.selnotix.cwealth.util.CommonUtils;
import com.selnotix.cwealth.util.Logger2;
import com.selnotix.stock.R;

/**
 * 未成交委托页面
 * 
 * */
public class OpenOrderActivity extends BaseActivity implements View.OnClickListener {
	private static final String logTag = OpenOrderActivity.class.getSimpleName();

	private View contentView; // 本Activity的整个布局View
	private View fragmentContainer; // Fragment容器

	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);

		// 配置整个页面的标题栏
		initTitleBar();

		// 配置及填充内容栏
		initContent();
		
		// 保留接口
		reserved();

	}

	@Override
	protected void onResume(){
		super.onResume();
	}

	@Override
	protected void onPause(){
		super.onPause();
		
	}

	private void initTitleBar(){	
			header.setLeftButton(R.drawable.title_bar_back_button_bg);
			header.getLeftButton().setOnClickListener(this);
			header.setTitle("未成交委托");
	}

	/**
	 * initContent 配置显示当前整个Activity的布局
	 * */
	@SuppressLint("InflateParams")
	private void initContent(){
		contentView = getLayoutInflater().inflate(R.layout.activity_open_order, null); 
		fragmentContainer = contentView.findViewById(R.id.fl_fragment_content);
		// commit only schedules the transaction, so it runs after contentView has been added to
		// contentLayout below.
		showOrderFragment();
		
		// 添加到页面布局中
		contentLayout.addView(contentView);
	}
	
	/**
	 * 显示委托订单列表
	 */
	private void showOrderFragment(){

		FragmentTransaction fragmentTransaction
			= getSupportFragmentManager()
				.beginTransaction();
		OpenOrderFragment openOrderFragment = new OpenOrderFragment(); 
		// The replace happens only when the frame exists and is visible; otherwise the new
		// fragment is never attached.
		if (fragmentContainer != null
				&& fragmentContainer.getVisibility() == View.VISIBLE) {
			// 设置委托Fragment切换时无动画效果
			fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);
			// replace removes any fragment already in the frame, and commitAllowingStateLoss lets
			// the commit proceed even after state has been saved.
			fragmentTransaction.replace(
					R.id.fl_fragment_content, openOrderFragment)
					.commitAllowingStateLoss();
		}
	}
	
	/** 保留接口*/
	private void reserved(){
		
	}
	

	@Override
	public void onClick(View source){
		// Fast repeat taps are only logged; other taps go to the id switch, where the back button
		// finishes the activity.
		if (CommonUtils.isFastDoubleClick())
			Logger2.debug(logTag, "isFastDoubleClick");
		else{
			switch (source.getId()){
				case R.id.left_btn: // 返回回退
					finish();
					break;
	
				default:
					break;
			}
		}
	}

}
