package cn.branolix.app.utils;

import android.content.Context;
import android.text.TextUtils;

import cn.branolix.app.net.task.ExecResult;

import com.luki.x.XLog;
import com.luki.x.task.AsyncResult;
import com.luki.x.util.NetStatusUtils;

import org.json.JSONObject;

import unnamed.ApiRequests;
import unnamed.HttpRequestTask;

public class RongUtils
{
    public static boolean isLogin;
    private static RongLoginCallBack defaultCallBack = new RongLoginCallBack()
    {
        @Override
        public void onSuccess()
        {
            XLog.d("RongUtil", "Login Success");
        }

        @Override
        public void onFailed(String msg)
        {
            XLog.d("RongUtil", "Login Failed! xxx ->" + msg);
        }
    };

    public static void login(Context context, RongLoginCallBack callBack)
    {
        // When offline, nothing is requested and no callback is invoked.
        if (NetStatusUtils.isNetworkConnected())
        {
            // A null callback is replaced by one that only logs.
            final RongLoginCallBack finalCallBack = callBack == null ? defaultCallBack : callBack;
            HttpRequestTask<String> mGetTokenTask = new HttpRequestTask<String>(context);
            ApiRequests.getKfToken(mGetTokenTask, new HttpRequestTask.DefaultCallback<String>()
            {
                @Override
                public void onSuccess(String result)
                {

                }

                @Override
                public void onResult(AsyncResult<ExecResult<String>> result)
                {
                    XLog.w("StoneApp", result.toString());
                    // Anything but SUCCESS with a non-empty body is reported to onFailed with the
                    // status and body.
                    if (result.status == AsyncResult.ResultStatus.SUCCESS && !TextUtils.isEmpty(result.resultStr))
                    {
                        try
                        {
                            JSONObject json = new JSONObject(result.resultStr);
                            // The "data" field holds DES-encrypted JSON that is decrypted and
                            // parsed again.
                            String data = json.getString("data");
                            String rs = DESUtil.decrypt(data, "DES_KEY_PLACEHOLDER");
                            json = new JSONObject(rs);
                            // fails through the catch below if the decrypted payload has no token
                            json.getString("token");
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                            finalCallBack.onFailed(e.toString());
                        }
                    }
                    else
                        finalCallBack.onFailed(result.status + " " + result.resultStr);
                }
            });
        }
    }

    public interface RongLoginCallBack
    {
        void onSuccess();

        void onFailed(String msg);
    }
}
