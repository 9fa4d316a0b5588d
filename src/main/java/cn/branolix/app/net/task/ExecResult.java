/*
 * Serializable envelope for a request outcome: a success flag, an error message and type for
 * failures, the network status code, and a typed result payload.
 */
package cn.branolix.app.net.task;

import java.io.Serializable;

public class ExecResult<T> implements Serializable{

	private static final long serialVersionUID = -8895005939818095491L;
	// 业务处理是否成功，true成功，false失败；errorMsg：业务异常提示信息，errorType：业务异常类型
	public boolean success;
	public String errorMsg;
	public String errorType;
	//网络请求状态码
	public int code;
	// 业务处理返回的数据
	public T result;

	@Override
	public String toString() {
		return "ExecResult [success=" + success + ", errorMsg=" + errorMsg
				+ ", errorType=" + errorType+", code="+code+ ", result=" + result + "]";
	}

}
