/*
 * Shows the account-centre page: account name, formatted real name and ID, risk evaluation text,
 * bank card and trade-password entries, and the avatar. onLoad fetches user info, stores it in
 * user and UserSession, and refreshView maps user.status to the labels. The load runs on
 * pull-to-refresh and whenever the fragment is shown again. Bank and password taps open their
 * pages only for status 3 or above and otherwise show a dialog. An avatar pick goes through
 * ImagePicker, which needs onActivityResult forwarded, and the image is then written to a cache
 * file and uploaded on a worker thread.
 */
package cn.branolix.app.ui.fragment.personal;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.branolix.app.BaseActionbarFragment;
import cn.branolix.app.R;
import cn.branolix.app.bean.AvatarBean;
import cn.branolix.app.bean.BankInfo;
import cn.branolix.app.bean.StatisticBean;
import cn.branolix.app.bean.UserBean;
import cn.branolix.app.view.XImageView;
import cn.branolix.app.view.XListView;
import cn.branolix.app.widget.UnionbannerDialog;

import com.luki.x.inject.content.InjectAdapter;
import com.luki.x.task.AsyncResult;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import unnamed.PageNavigator;
import unnamed.AnalyticsEvents;
import unnamed.UserSession;
import unnamed.HttpRequestTask;
import unnamed.ApiRequests;
import unnamed.ImagePicker;
import unnamed.ToastUtils;

public class PersonalFragment extends BaseActionbarFragment implements View.OnClickListener {

    @Override
    protected String getTitle() {
    	return "账户中心";
    }
    
    @Override
    protected void parseArguments(Bundle args) {
    	super.parseArguments(args);
    }

    private XListView listView;
    private TextView nameText;
    private TextView accountText;
    private TextView idText;
    private XImageView avatarImage;
    private TextView riskText;
    private TextView setPasswordText;
    private RelativeLayout textLayout;
    private TextView bankNumberText;
    private XImageView bankLogoImage;
    private ImageView nameArrowImage;
    private ImageView idArrowImage;
    
    /**
     * Latest getUserInfo result, null until the first load succeeds. refreshView and the
     * status-gated taps treat null the same as status 0.
     */
    private UserBean user;
    
    private ImagePicker avatarPicker;
    
    /**
     * All three tasks are created together on the first onLoad. avatarLoader is also used by the
     * upload in onClick.
     */
    private HttpRequestTask<UserBean> userLoader;
    private HttpRequestTask<BankInfo> bankLoader;
    private HttpRequestTask<AvatarBean> avatarLoader;
    
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_personal, container, false);
    }

    @Override
    protected void initView(View convertView) {
    	listView = (XListView) convertView.findViewById(R.id.xListView);
    	listView.setPullDownEnable(true);
    	listView.setPullRefreshEnable(true);
    	
    	View header =  LayoutInflater.from(context).inflate(R.layout.fragment_personal_header, listView, false);
    	listView.addHeaderView(header);
    	
    	accountText = (TextView) header.findViewById(R.id.personal_account);
        nameText = (TextView) header.findViewById(R.id.personal_name);
        idText = (TextView) header.findViewById(R.id.personal_id);
        avatarImage = (XImageView) header.findViewById(R.id.personal_avatar);
        riskText = (TextView) header.findViewById(R.id.personal_text);
        setPasswordText = (TextView) header.findViewById(R.id.tv_set_password);
        textLayout = (RelativeLayout) header.findViewById(R.id.relayout_text);
        bankNumberText = (TextView) header.findViewById(R.id.tv_bank_number);
        bankLogoImage = (XImageView) header.findViewById(R.id.iv_bank_logo);
        nameArrowImage = (ImageView) header.findViewById(R.id.iv_invest_name);
        idArrowImage = (ImageView) header.findViewById(R.id.iv_invest_idNo);
        
        nameText.setOnClickListener(this);
        idText.setOnClickListener(this);
        setPasswordText.setOnClickListener(this);
        textLayout.setOnClickListener(this);
        bankNumberText.setOnClickListener(this);
        header.findViewById(R.id.personal_avatar_layout).setOnClickListener(this);
    	
        listView.setAdapter(new InjectAdapter());
        
        // This runs before any load, so user is still null: it shows the stored account name and
        // the unverified placeholders.
        refreshView();
        listView.setXListViewListener(new XListView.XListViewListener() {
			@Override
			public void onRefresh() {
				PersonalFragment.this.onLoad();			
			}

			@Override
			public void onLoadMore() {}
		});
    }

    @Override
    protected void onLoad() {
    	// The three tasks are created only once, and bankLoader alone is checked as the marker.
    	if (bankLoader == null) {
    		userLoader = new HttpRequestTask<UserBean>(context);
    		bankLoader = new HttpRequestTask<BankInfo>(context);
    		avatarLoader = new HttpRequestTask<AvatarBean>(context);
    	}
    	ApiRequests.getUserInfo(userLoader, new HttpRequestTask.DefaultCallback<UserBean>() {

			@Override
			public void onSuccess(UserBean result) {
				user = result;
				UserSession.saveUser(result);
				
				// The avatar URL is read back from UserSession after saveUser, not taken from
				// result.
				avatarImage.setImageURL(UserSession.getAvatarUrl());
				// Null or empty risk text clears the label rather than leaving an older value.
				if (TextUtils.isEmpty(result.riskEvaluationText)) {
					riskText.setText("");
				} else {
					riskText.setText(result.riskEvaluationText);
				}
				refreshView();
			}
			
			// Stops the pull-refresh state after the default result handling.
			@Override
			public void handleResult(AsyncResult result) {
				super.handleResult(result);
				listView.stopRefresh();
			}
		});
    }
    
    @Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Reloads each time the fragment becomes visible again, so status-dependent labels follow
		// changes made on other pages.
		if (!hidden) onLoad();
	}

	private void refreshView()  {
		accountText.setText(UserSession.getUserName());
		
		if (user != null) {
			// Status 0 is unverified. Statuses 1 and 2 look the same: identity shown, card to
			// open, password to set. Status 3 shows the card number and bank icon. Status 4 shows
			// identity, password to change and no bound card. Any other value leaves the labels
			// unchanged.
			if (user.status == 0) {
				showUnverifiedInfo();
			} else if (user.status == 1) {
				showVerifiedInfo();
				setPasswordText.setText("去设置");
				bankNumberText.setText("去开通");
				bankLogoImage.setVisibility(View.GONE);
			} else if (user.status == 2) {
				showVerifiedInfo();
				bankNumberText.setText("去开通");
				bankLogoImage.setVisibility(View.GONE);
				setPasswordText.setText("去设置");
			} else if (user.status == 3) {
				showVerifiedInfo();
				bankLogoImage.setVisibility(View.VISIBLE);
				bankLogoImage.setImageURL(user.bankIcon);
				bankNumberText.setText(user.getBankCardInfoNumber());
				setPasswordText.setText("去修改");
			} else if (user.status == 4) {
				showVerifiedInfo();
				setPasswordText.setText("去修改");
				bankNumberText.setText("未绑定银行卡");
				bankLogoImage.setVisibility(View.GONE);
			}
		} else {
			showUnverifiedInfo();
		}
	}
	
	private void showVerifiedInfo() {
		// This needs user to be non-null; it is reached only from the status branches of
		// refreshView.
		idText.setText(ToastUtils.formatIdNo(user.idNo));
        nameText.setText(ToastUtils.formatRealName(user.realName));
        nameArrowImage.setVisibility(View.INVISIBLE);
        idArrowImage.setVisibility(View.INVISIBLE);
	}
	
	private void showUnverifiedInfo() {
		nameText.setText("去认证");
		idText.setText("去认证");
		setPasswordText.setText("去设置");
		bankNumberText.setText("去开通");
		bankLogoImage.setVisibility(View.GONE);
		nameArrowImage.setVisibility(View.VISIBLE);
		idArrowImage.setVisibility(View.VISIBLE);
	}
    
    @Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_bank_number:
			// Status 4 also passes this check, so the bank manager opens even though the label
			// shows no bound card.
			if (user != null && user.status >= 3) {
				AnalyticsEvents.trackBankAccount(context);
				PageNavigator.openBankManager(context, user);
			} else {
				new UnionbannerDialog().showIn(activity);
			}
			break;
		case R.id.personal_avatar_layout:
			avatarPicker = new ImagePicker(getActivity(), new ImagePicker.ImageCallback() {
				
				@Override
				public void onImageLoaded(final Bitmap bitmap) {
					// Encoding, the file write and the upload run on a new thread, while the
					// bitmap is shown right away below without waiting for them.
					new Thread() {
						@Override
						public void run() {
							// 存为流之后转化成File形式
							try {
								ByteArrayOutputStream baos = new ByteArrayOutputStream();
								bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
								ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
								// Any earlier cache file is deleted, so each pick writes a fresh
								// file under the same name.
								File file = new File(context.getCacheDir(), "avatar.jpg");
								if (file.exists()) {
									file.delete();
								}
								try {
									FileOutputStream outStream = new FileOutputStream(file);
									bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
									outStream.flush();
									outStream.close();
									
									List<Object> files = new ArrayList<Object>();
									files.add(file);
									// The upload starts only after the file is flushed and closed.
									// On success the returned URL is saved to UserSession.
									ApiRequests.uploadAvatar(avatarLoader, files, new HttpRequestTask.DefaultCallback<AvatarBean>() {

										@Override
										public void onSuccess(AvatarBean result) {
											ToastUtils.show("上传头像成功");
											UserSession.saveAvatarUrl(result.url);
										}
										
									});
								} catch (FileNotFoundException e) {
									e.printStackTrace();
								} catch (IOException e) {
									e.printStackTrace();
								}

							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}.start();
					avatarImage.setImageBitmap(bitmap);
				}
			});
			avatarPicker.showPickDialog();
			break;
		case R.id.personal_name:
		case R.id.personal_id:
			// Name and ID only react while the user is unverified or not loaded; once verified
			// their arrows are hidden and taps do nothing.
			if (user == null || user.status == 0) {
				new UnionbannerDialog().showIn(activity);
			}
			break;
		case R.id.tv_set_password:
			if (user != null && user.status >= 3) {
				AnalyticsEvents.trackPayPassword(context);
				PageNavigator.openModifyPayPassword(activity);
			} else {
				new UnionbannerDialog().showIn(activity);
			}
			break;
		case R.id.relayout_text:
			// This needs a loaded user with a risk evaluation URL; otherwise the tap does nothing.
			if (user != null && user.riskEvaluationUrl != null) {
				AnalyticsEvents.trackRiskTest(context);
				PageNavigator.openWeb(context, user.riskEvaluationUrl);
			}
			break;
		default:
			break;
		}
	}

	@Override
    protected boolean handleBackPressed() {
    	// Records an analytics event, then lets the default back handling decide the return value.
    	StatisticBean.onEvent("51", "1");
    	return super.handleBackPressed();
    }
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
    }
	
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// The picker needs the activity result to deliver the chosen image. Until the first avatar
    	// tap avatarPicker is null, and results go only to super.
    	if (avatarPicker != null) {
    		avatarPicker.onActivityResult(requestCode, resultCode, data);
    	}
    }
 }
