/*
 * Collects comment text in a bottom-anchored dialog and sends it through ApiRequests for the item
 * whose id was set with setID. The request task is created in the constructor and reused for every
 * submit. A successful send shows the server result as a toast and closes the dialog.
 */
package cn.branolix.app.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.branolix.app.R;
import cn.branolix.app.bean.StatisticBean;

import unnamed.ApiRequests;
import unnamed.DialogUtils;
import unnamed.HttpRequestTask;
import unnamed.ToastUtils;

public class SendCommentDialog extends DialogUtils.ProgressDialog {

	protected HttpRequestTask<Object> mCommentTask;
	private TextView vContent;
	private TextView vSubmit;
    /**
     * Read at submit time; stays 0 unless setID is called before the user sends.
     */
    private long id;
	public SendCommentDialog(Context context) {
		super(context,R.style.Dialog);
		mCommentTask=new HttpRequestTask<Object>(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Anchored to the bottom with the keyboard shown, so the input sits just above it.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.dialog_comment_send);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        vContent = (TextView) findViewById(R.id.comment_content);
        vSubmit = (TextView) findViewById(R.id.comment_send);
        vSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String content = vContent.getText().toString().trim();
                // Whitespace-only input is trimmed to empty and refused with a toast.
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.show("请输入评论内容");
                } else {
                    // The statistic event is recorded before the request, so it counts attempts
                    // rather than successful sends.
                    StatisticBean.onEvent("72", "1",id);
                    ApiRequests.sendComment(mCommentTask, id+"", content, new HttpRequestTask.DefaultCallback<Object>() {

                        @Override
                        public void onSuccess(Object result) {
                            ToastUtils.show(result.toString());
                            // Closes the dialog only after the send succeeds.
                            dismiss();
                        }

                    });
                }
            }

        });
	}
    public void setID(long id){
        this.id=id;
    }
	
}
