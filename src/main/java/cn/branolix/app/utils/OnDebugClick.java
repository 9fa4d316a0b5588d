/*
 * Calls onBackListener after more than ten clicks with no gap of 500 ms, keeping the running count
 * as a view tag under key.
 */
package cn.branolix.app.utils;

import android.view.View;

import cn.branolix.app.R;

/**
 * 连续快速点击超过10次时触发调试回调
 */
public final class OnDebugClick implements View.OnClickListener
{
	private final Runnable action;
	private final View v;
	
	private final int key = R.layout.fragment_main;

	public OnDebugClick(View v, OnDebugBackListener onBackListener)
	{
		// 500ms 内无新点击则清零计数
		action = new Runnable()
		{
			
			@Override
			public void run()
			{
				OnDebugClick.this.v.setTag(R.layout.fragment_main, 0);
			}
		};
		
		v.setTag(key, 0);
		this.v = v;
		this.onBackListener = onBackListener;
	}

	@Override
	public void onClick(View v)
	{
		// Each click pushes the reset back by 500 ms, so only a pause that long clears the count.
		v.removeCallbacks(action);
		v.postDelayed(action, 500);
		v.setTag(key, (Integer) v.getTag(key) + 1);
		// The eleventh click passes this check; the count is zeroed and the pending reset is
		// dropped, so counting starts afresh.
		if ((Integer) v.getTag(key) > 10)
		{
			v.removeCallbacks(action);
			v.setTag(key, 0);
			if (onBackListener != null)
				onBackListener.onBack();
		}
	}
	
	public interface OnDebugBackListener
	{
		void onBack();
	}

	private final OnDebugBackListener onBackListener;

}
