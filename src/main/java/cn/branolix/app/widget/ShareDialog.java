/*
 * Shows a bottom-anchored grid of five share targets; a tap logs a statistic event, builds the
 * share text and link chosen by `type`, and posts them through the ShareUtils service with
 * snsPostListener attached. For types 0 and 1 the constructor requests a short code with
 * Task.parade. A tap that arrives before that request returns is held in mPosition behind a
 * loading dialog and replayed from the request callback. mCanAcceptSharedResult is raised only
 * after a post, so the listener handles only shares started here.
 */
package cn.branolix.app.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.branolix.app.R;
import cn.branolix.app.bean.ProjectBean;
import cn.branolix.app.bean.ShareBean;
import cn.branolix.app.bean.StatisticBean;
import cn.branolix.app.constant.UserSession;
import cn.branolix.app.extra.JSConfirm;
import cn.branolix.app.net.task.Async;
import cn.branolix.app.net.task.DialogUtils;
import cn.branolix.app.net.task.Task;
import cn.branolix.app.utils.ShareUtils;
import cn.branolix.app.utils.UIUtils;
import cn.branolix.app.view.XWebView;

import com.google.gson.JsonObject;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

import com.luki.x.XLog;

public class ShareDialog extends DialogUtils.ProgressDialog implements View.OnClickListener, AdapterView.OnItemClickListener {

	private static final String TAG = "ShareDialog";

	private String mShortUrl;
	private GridView vShare;
	private TextView vCancel;
	/**
	 * Share text; onItemClick overwrites it for types 0, 1, 2, 4 and 5, while type 3,
	 * SHARE_FROM_H5 and unknown types send whatever setDis stored.
	 */
	private String dis;
	private int type;
	private Context context;

	private String money;

	/**
	 * Type whose link comes from setUrl and text from setDis; a successful share reports back
	 * through finshH5Action(2).
	 */
	private static final int SHARE_FROM_H5 = -1;
	/**
	 * Fallback stored in mShortUrl when the short-code request fails; onItemClick compares against
	 * it so the fallback is used whole rather than appended to the showoff path.
	 */
	private static final String DEFAULT_URL = "http://www.wealth-app.example";
	private JSConfirm.H5ActionCallBack h5ActionCallBack;

	public void setOnShowLotteryListener(OnObtainLotteryListener onShowLotteryListener) {
		this.onShowLotteryListener = onShowLotteryListener;
	}

	private String shareImageUrl;

	public ShareDialog(Context context, int type, JSConfirm.H5ActionCallBack h5ActionCallBack) {
		super(context, R.style.Dialog);
		this.h5ActionCallBack = h5ActionCallBack;
		this.context = context;
		this.type = type;
		mShareUrlTask = new Async<ShareBean>(context);
		if (type == 0 || type == 1)
			getUrl();
		// Starts false so the listener ignores any result until onItemClick has posted a share.
		mCanAcceptSharedResult = false;
	}

	public ShareDialog(Context context, int type) {
		this(context, type, null);
	}

	// 设置赚到的钱数
	public void setMoney(String money) {
		this.money = money;

	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Either outcome leaves mShortUrl non-null (result.md5 or DEFAULT_URL), so a replayed
	 * onItemClick shares instead of waiting again; both outcomes also dismiss the loading dialog
	 * that onItemClick showed.
	 */
	private void getUrl() {
		Task.parade(mShareUrlTask, "1", new Async.TaskBack<ShareBean>() {

			@Override
			public void onSuccess(ShareBean result) {
				XLog.e("PARADE", result.toString());
				mShortUrl = result.md5;

				DialogUtils.dismiss();
				// -1 means no tap is waiting; the replay passes a null view, which onItemClick
				// never reads.
				if (mPosition != -1) {
					onItemClick(vShare, null, mPosition, 0);
					mPosition = -1;
				}
			}

			@Override
			public void onFailed(int code, String msg) {
				DialogUtils.dismiss();
				mShortUrl = DEFAULT_URL;
				if (mPosition != -1) {
					onItemClick(vShare, null, mPosition, 0);
					mPosition = -1;
				}
			}

		});
	}

	private Async<ShareBean> mShareUrlTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the sheet spans the full width at its
		// content height.
		getWindow().setLayout(-1, -2);
		getWindow().setGravity(android.view.Gravity.BOTTOM);

		setContentView(R.layout.dialog_share);
		vShare = (GridView) findViewById(R.id.dialog_share_grid);
		vCancel = (TextView) findViewById(R.id.dialog_share_cancel);

		vCancel.setOnClickListener(this);
		vShare.setSelector(new ColorDrawable(0));
		mAdapter = new Adapter();
		vShare.setAdapter(mAdapter);
		vShare.setOnItemClickListener(this);
		setCanceledOnTouchOutside(true);
	}

	private Adapter mAdapter;
	private String mId;
	private ProjectBean mProjectBean;
	private int mPosition = -1;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		JsonObject json = new JsonObject();
		json.addProperty("id", mId);
		json.addProperty("target", position);

		// Types 0, 1, 5, SHARE_FROM_H5 and any other value keep this id; only 2, 3 and 4 replace
		// it.
		String ident_id = "38";// 分享
		if (type == 2) {
			ident_id = "70";
		} else if (type == 3) {
			ident_id = "73";
		} else if (type == 4) {
			ident_id = "69";
		}
		StatisticBean.onEvent(ident_id, "1", json.toString());

		String url;
		int shareImg = R.drawable.icon_share;

		switch (type) {
		case 0:
			// Example: tapping position 1 early stores mPosition = 1 and returns; getUrl's
			// callback then calls onItemClick with 1, so the share still goes to WEIXIN_CIRCLE.
			if (mShortUrl == null) {
				DialogUtils.showLoadingDialog(context, "正在获取分享路径...", true);
				mPosition = position;
				return;
			}
			// A real code is appended to the showoff path, while DEFAULT_URL is already a complete
			// address.
			if (DEFAULT_URL.equals(mShortUrl)) {
				url = mShortUrl;
			} else {
				url = "http://www.invest-site.example/mobile/showoff/" + mShortUrl;
			}
			// The literal compared here selects which of two endings follows money; any other
			// value, including null (concatenated as "null"), takes the second.
			if("很多".equals(money)){
				dis = "哇~我在石头理财赚了" + money + "钱，你也快来吧！";
			}else{
				dis = "哇~我在石头理财赚了" + money + "元，你也快来吧！";
			}
			
			break;
		case 1:
			if (mShortUrl == null) {
				DialogUtils.showLoadingDialog(context, "正在获取分享路径...", true);
				mPosition = position;
				return;
			}
			dis = "“剁手党”该如何逆袭 ，石头教您学会巧理财!";
			if (DEFAULT_URL.equals(mShortUrl)) {
				url = mShortUrl;
			} else {
				url = "http://www.invest-site.example/mobile/showoff/" + mShortUrl;
			}
			break;
		case 2:
			// Needs setProject before the tap; with mProjectBean null this line throws
			// NullPointerException.
			dis = mProjectBean.duration + "天期限， " + mProjectBean.userInterest + "％年化率， "
					+ mProjectBean.moneyMin + "元起购，即刻申购！";
			url = "http://wap.wealth-app.example/product/detail/id/" + mId;
			break;
		case 3:
			// With an empty, null or "0" id, the link given to setUrl is shared instead.
			if (TextUtils.isEmpty(mId) || mId.equals("0")) {
				url = mShortUrl;
			} else
				url = "http://wap.wealth-app.example/message/dynamic_detail/id/" + mId;
			break;
		/**
		 * web H5 JS分享
		 */
		case SHARE_FROM_H5:
			url = mShortUrl;
			break;
		case 4:

			dis = "理财三要素：安全、方便、赚钱！新手专享15%年化收益。石头理财，比别人更好一点！";
			url = "http://m.wealth-app.example";
			shareImg = R.drawable.setting_share_img;
			break;
		case 5:
			dis = "我正在用国内最优质的理财APP，购买<新手特惠>专享15%年化收益！";
			url = "http://wap.wealth-app.example/?from=" + UserSession.getUserId();
			break;
		default:
			url = mShortUrl;
			break;
		}
		// position indexes shareMedias, which parallels the icon order, so the platform matches
		// the tapped icon; the cast requires the constructor's context to be an Activity.
		ShareUtils.getUMSocialService((Activity) context, dis, shareImg, shareImageUrl, XWebView.getUrlWithEncpytToken(url)).postShare(getContext(),
				mAdapter.shareMedias[position], snsPostListener);
		// Raised only after posting, so the listener acts on this share's result even though the
		// dialog closes right after.
		mCanAcceptSharedResult = true;
		dismiss();
	}

	private class Adapter extends BaseAdapter {

		@Override
		public int getCount() {
			return resId.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView image = new ImageView(getContext());
			image.setImageResource(resId[position]);
			return image;
		}

		/**
		 * Parallel arrays: getCount uses resId while onItemClick indexes shareMedias with the same
		 * position, so keep their lengths and order identical.
		 */
		private int[] resId = { R.drawable.share_wx, R.drawable.share_wx_circle, R.drawable.share_sina,
				R.drawable.share_qq, R.drawable.share_qzone };

		private SHARE_MEDIA[] shareMedias = { SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA,
				SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE };

	}

	@Override
	public void onClick(View v) {
		dismiss();
	}

	public void setDis(String dis) {
		this.dis = dis;
	}

	public void setUrl(String url) {
		this.mShortUrl = url;
	}

	public void setShareImageUrl(String shareImageUrl) {
		this.shareImageUrl = shareImageUrl;
	}

	public void setId(String id) {
		this.mId = id;
	}

	public void setProject(ProjectBean bean) {
		this.mProjectBean = bean;
	}

	// 监听分享成功后领取机会
	public interface OnObtainLotteryListener {
		public void obtain();
	}

	private OnObtainLotteryListener onShowLotteryListener;

	private boolean mCanAcceptSharedResult;

	private SocializeListeners.SnsPostListener snsPostListener = new SocializeListeners.SnsPostListener() {

		@Override
		public void onStart() {
			UIUtils.show("开始分享");

		}

		@Override
		public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
			// eCode 200 is treated as success; any other code only clears the gate.
			if (mCanAcceptSharedResult) {
				if (eCode == 200) {
					// 分享成功后，领取摇奖机会
					if (type == 4 && UserSession.getToken() != null) {
						if (onShowLotteryListener != null)
							onShowLotteryListener.obtain();
						return;

					}
					// 如果分享的是H5，分享成功后
					if (type == SHARE_FROM_H5 && h5ActionCallBack != null) {
						h5ActionCallBack.finshH5Action(2);
					}

					UIUtils.show("分享成功");
				}
				mCanAcceptSharedResult = false;
			}
		}
	};
};
