/*
 * Asks the server for a lottery chance in a given scene (login, share, first purchase) and shows
 * any prize. When the response has isAwards equal to 1, a message dialog with the prize
 * description is shown, and the back key cannot close it. In the login scene, the registered
 * OnLoginFinishLisnter is called after that dialog is dismissed, or at once when nothing was won.
 * Other scenes only show the prize dialog.
 */
package cn.branolix.app.model;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

import cn.branolix.app.bean.Lotter;

import com.luki.x.XLog;

import unnamed.ApiRequests;
import unnamed.HttpRequestTask;
import unnamed.MessageDialog;
import unnamed.ToastUtils;

/**
 * 作用：获取抽奖机会
 */
public class ObtainLotterOperat {

    private final String TAG = "ObtainLotterOperate";

    public static final int IS_AWARDED = 1;
    public static final int LOTTORSCANETYPE_LOGIN = 1;
    public static final int LOTTORSCANETYPE_SHARE = 2;
    public static final int LOTTORSCANETYPE_FIRST_BUY_PROJECT = 3;
    public static final int INVEST_OBTAIN = 1;

    /**
     * Set this before calling obtainLotter; the callback reads the field when the response
     * arrives, and a null listener is skipped.
     */
    public void setOnLoginFinishLisnter(OnLoginFinishLisnter onLoginFinishLisnter) {
        this.onLoginFinishLisnter = onLoginFinishLisnter;
    }

    private OnLoginFinishLisnter onLoginFinishLisnter;

    public void obtainLotter(final Context context, int type) {
        // Final copy of the scene type so the anonymous callbacks can read it.
        final int type1 = type;
        ApiRequests.getLottery(new HttpRequestTask<Lotter>(context), type,
                new HttpRequestTask.DefaultCallback<Lotter>() {

                    @Override
                    public void onSuccess(final Lotter result) {
                        //判断是否有中奖,如果有则弹出中奖弹窗,如果没有，则根据场景执行相应的回调
                        XLog.i(TAG, "Query lottery result back, have award:"+result.isAwards);
                        if(IS_AWARDED==result.isAwards){
                            final MessageDialog messageDialog = new MessageDialog(context);
                            messageDialog.setCanceledOnTouchOutside(false);
                            messageDialog.setTitleVisibility(View.GONE);
                            messageDialog.show();
                            messageDialog.setButton1ColorRes("知道了", context);
                            messageDialog.setMessage(result.desc);
                            messageDialog.setClickListener(new MessageDialog.ConfirmClickListener() {
                                @Override
                                public void onClick() {
                                    messageDialog.dismiss();
                                    if(type1 == LOTTORSCANETYPE_LOGIN){
                                    	if (onLoginFinishLisnter != null) {
											onLoginFinishLisnter.loginFinish();
										}
                                    }
                                }
                            });
                            messageDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                                @Override
                                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                    // Swallows the first back press (repeat count 0), so the user
                                    // has to tap the button to close the prize dialog.
                                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                                        return true;
                                    }
                                    return false;
                                }
                            });
                        }else{
                            if(type1 == LOTTORSCANETYPE_LOGIN){
                            	if (onLoginFinishLisnter != null) {
									onLoginFinishLisnter.loginFinish();
								}
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // The default error handling runs first; error code 21013 in the login
                        // scene also shows a login-failed toast.
                        super.onError(code, msg);
                        if(code == 21013
                                && type1 == LOTTORSCANETYPE_LOGIN){
                            ToastUtils.show("登录失败，重新登录");
                        }
                    }
                });
    }

    public interface OnLoginFinishLisnter{
        void loginFinish();
    }
}
