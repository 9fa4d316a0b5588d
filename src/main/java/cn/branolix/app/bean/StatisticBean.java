/*
 * Builds analytics event records. The public onEvent folds its varargs into a JSON ext string and
 * passes identId, actionType and that string to the private onEvent. The private onEvent fetches
 * the shared DBHelper from XParser on first use when actionType is non-empty. The private
 * constructor stamps each record with the session's user name and id, the device token and a
 * timestamp in seconds. toString serialises a record with camelCase JSON keys.
 */
package cn.branolix.app.bean;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.luki.x.XParser;
import com.luki.x.db.DBHelper;
import com.luki.x.db.annotation.TableVersion;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppChannelInfo;
import unnamed.UserSession;

@TableVersion(74)
public class StatisticBean extends BaseBean {

	private static DBHelper dbHelper;

	private static final long serialVersionUID = -3264110394335132442L;

	public String device_type = "2";
	public String device_serial_id;
	public String username;
	public String user_id;
	public String ident_id;
	public long timestamp; // 时间戳
	public String action_type;
	public String ext;

	private StatisticBean(String ident_id, String action_type, String ext) {
		super();
		String username = UserSession.getUserName();
		// A null or empty session name is stored as an empty string, so the field is never null.
		this.username = TextUtils.isEmpty(username) ? "" : username;
		user_id = UserSession.getUserId() + "";
		device_serial_id = AppChannelInfo.getInstance().getDeviceToken();
		// Stored in seconds, not milliseconds: for example, 12345 ms becomes 12.
		this.timestamp = System.currentTimeMillis() / 1000;

		this.ident_id = ident_id;
		this.action_type = action_type;
		this.ext = ext;
	}

	public StatisticBean() {
		super();
	}

	private static void onEvent(String identId, String actionType, String ext) {
		if (!TextUtils.isEmpty(actionType)) {
			if (dbHelper == null) {
				dbHelper = XParser.INSTANCE.getDBHelper();
			}
		}
	}

	public static void onEvent(String identId, String actionType,
							   Object... exts) {
		JsonObject e = new JsonObject();
		if (exts != null) {
			// Each pass of the loop consumes two items, so an even count is expected. For example,
			// ("page","home","tab","1") yields {"page":"home","tab":"1"}.
			if (exts.length > 1) {
				// 参数按键值对依次排列
				for (int i = 0; i < exts.length;) {
					e.addProperty(exts[i++].toString(),
							exts[i++].toString());
				}
			} else if (exts.length == 1) {
				// A single item is keyed as id, so 42 gives {"id":"42"}. An empty array leaves {}.
				e.addProperty("id", exts[0].toString());
			}
		}
		onEvent(identId, actionType, e.toString());
	}

	@Override
	public String toString() {
		JSONObject object = new JSONObject();
		try {
			object.put("deviceType", device_type);
			// The device token is read afresh here rather than taken from device_serial_id.
			object.put("deviceSerialId", AppChannelInfo.getInstance()
					.getDeviceToken());
			object.put("userId", user_id);
			object.put("username", username);
			object.put("identId", ident_id);
			object.put("actionType", action_type);
			object.put("ext", ext);
			// Carries the seconds value set by the private constructor; a bean from the no-arg
			// constructor writes 0.
			object.put("actionTime", timestamp);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object.toString();
	}
}
