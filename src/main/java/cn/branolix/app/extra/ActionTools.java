/*
 * Describes a navigation action as a serializable bean, usually built from a JSON string by
 * toAction, and carries it out with doAction. toAction fills the public fields with Gson and falls
 * back to a caller-given action code. doAction then uses that code to open a web page, bring the
 * main screen forward at a chosen title bar, or open the ticket page, checking login first for the
 * user and ticket actions.
 */
package cn.branolix.app.extra;

import android.text.TextUtils;

import cn.branolix.app.BaseActivity;
import cn.branolix.app.StoneApp;
import cn.branolix.app.bean.BaseBean;
import cn.branolix.app.ui.MainActivity;
import cn.branolix.app.ui.fragment.TicketFragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luki.x.XLog;

import unnamed.PageNavigator;
import unnamed.UserSession;

public class ActionTools extends BaseBean {
    private static final long serialVersionUID = 8805305776465357035L;
    private static final String TAG = "ActionTools";
    /**
     * Action codes matched in doAction; 0 means no action, so these codes must stay non-zero.
     */
    public static final int ACTION_WEB = 1;
    public static final int ACTION_RECOMMEND = 2;
    public static final int ACTION_PROJECT_LIST = 3;
    public static final int ACTION_MINE = 4;
    public static final int ACTION_TICKET = 5;

    public String url;
    public String cardNo;
    public int type;
    public long id;
    public String title;
    public String text;
    public String content;
    // 1(Web,Url), 2(推荐), 3(项目列表), 4(Tab-Myinfo), 5(券)
    public int action;

    /**
     * @param type
     *            JSON 中未指定 action 时使用的默认值
     * @param value
     *            参数
     * @return {@link ActionTools}
     */
    public static ActionTools toAction(int type, String value) {
        // Empty or unparsable input gives a blank object whose action is 0, so the default type is
        // used then. Example: toAction(3, "{\"url\":\"a\"}") gets action 0 from the JSON and ends
        // with 3, while a JSON action of 1 is kept over the 3.
        ActionTools action;
        if (TextUtils.isEmpty(value)) {
            action = new ActionTools();
        } else {
            try {
                action =
                        new Gson().fromJson(value, new TypeToken<ActionTools>() {
                        }.getType());
            } catch (Exception ignored) {
                action = new ActionTools();
            }
        }

        action.action = action.action != 0 ? action.action : type;
        return action;
    }

    public void doAction() {
        // Returns at once for action 0; codes outside 1 to 5 fall through the switch with no
        // effect.
        if (action == 0) {
            return;
        }

        // The main activity is looked up by its simple class name and is null when none is found;
        // top, the foreground activity, is the starting point for every navigation below.
        MainActivity main =
                (MainActivity) StoneApp.findActivityByName(MainActivity.class.getSimpleName());
        BaseActivity top = (BaseActivity) StoneApp.getTopActivity();

        switch (action) {
        case ACTION_WEB:
            if (!TextUtils.isEmpty(url)) {
                PageNavigator.openWebBack(top, url);
            } else {
                XLog.w(TAG, "ACTION_WEB url为空");
            }

            break;
        case ACTION_RECOMMEND:
            // openMain is only called when the main activity is not already on top; the title bar
            // index is then set on the found main activity, and skipped when it is null.
            if (main != top) {
                PageNavigator.openMain(top);
            }

            if (main != null) {
                main.inflateTitleBar(1);
            }

            break;
        case ACTION_PROJECT_LIST:
            if (main != top) {
                PageNavigator.openMain(top);
            }

            if (main != null) {
                main.inflateTitleBar(2);
            }

            break;
        case ACTION_MINE:
            // 首要判断是否登录
            if (!UserSession.isLoggedIn()) {
                PageNavigator.startLogin(top, false);
            } else {
                if (main != top) {
                    PageNavigator.openMain(top);
                }

                if (main != null) {
                    main.inflateTitleBar(4);
                }
            }

            break;
        case ACTION_TICKET:
            // 首要判断是否登录
            if (!UserSession.isLoggedIn()) {
                PageNavigator.startLogin(top, false);
            } else {
                PageNavigator.openFragmentOf(top, TicketFragment.class);
            }

            break;
        }
    }
}
