/*
 * Describes an in-app jump parsed from JSON and carries it out. toActionBean builds the bean.
 * doAction reads action and either switches a tab of the running MainActivity or opens a page from
 * the top activity, using id, url, title or cardNo as that page needs.
 */
package cn.branolix.app.extra;

import android.text.TextUtils;

import cn.branolix.app.BaseActivity;
import cn.branolix.app.StoneApp;
import cn.branolix.app.bean.BaseBean;
import cn.branolix.app.ui.MainActivity;

import com.google.gson.Gson;

import unnamed.ActionBeanTypeToken;
import unnamed.PageNavigator;

public class ActionBean extends BaseBean {

	private static final long serialVersionUID = 8805305776465357035L;
	/**
	 * One of the ACTION_ codes below; 0 means no action, and doAction then returns at once.
	 */
	public int action;
    public long id;
    public String url;
    public String title;
    public String content;
    public String text;
    public String cardNo;

    /**
     * 首页，智能投
     * */
    public static final int ACTION_RECOMMEND = 1;

    /**
     * 首页，定期投
     * */
    public static final int ACTION_PROJECT_LIST = 2;

    /**
     * 首页，发现
     * */
    public static final int ACTION_FIND = 3;

    /**
     * 首页，我的
     * */
    public static final int ACTION_MINE = 4;

    /**
     * 活动。外部浏览
     * */
    public static final int ACTION_WEB = 5;

    /**
     * 项目详情
     * */
    public static final int ACTION_PROJECT_DETAIL = 6;

    /**
     * 购买
     * */
    public static final int ACTION_BUY = 7;

    /**
     * 跳转个人信息页面
     * */
    public static final int ACTION_PERSONAL = 8;
    
    /**
     * 银行卡改绑
     * */
    public static final int ACTION_MODIFY_BANK = 9;

    public static ActionBean toActionBean(String json) {
        ActionBean b = null;
        // Null or empty JSON yields a blank bean whose action is 0, so calling doAction on it does
        // nothing.
        if (TextUtils.isEmpty(json)){
            b = new ActionBean();
        }else{
            b = new Gson().fromJson(json, new ActionBeanTypeToken().getType());
        }
        return b;
    }

    public void doAction() {
        if (action == 0) {
            return;
        }
        // Both activities are looked up before the switch. Tab actions need only MainActivity and
        // do nothing when it is not found; page actions start from the top activity.
        MainActivity mainActivity = (MainActivity) StoneApp.findActivity(MainActivity.class.getSimpleName());
        BaseActivity activity = (BaseActivity) StoneApp.getTopActivity();
        switch (action) {
        // Tab actions pass their own code as the tab index, e.g. ACTION_FIND (3) switches to tab
        // 3.
        case ACTION_RECOMMEND:
            if (mainActivity != null) {
                mainActivity.switchTab(1);
            }
            break;
        case ACTION_PROJECT_LIST:
            if (mainActivity != null) {
                mainActivity.switchTab(2);
            }
            break;
        case ACTION_FIND:
            if (mainActivity != null) {
                mainActivity.switchTab(3);
            }
            break;
        case ACTION_MINE:
            if (mainActivity != null) {
                mainActivity.switchTab(4);
            }
            break;
        case ACTION_WEB:
            // The web action opens url; buy uses id; detail uses title and id; the bank-card
            // action passes cardNo.
            PageNavigator.openWeb(activity, url);
            break;
        case ACTION_BUY:
            PageNavigator.openBuy(activity, id);
            break;
        case ACTION_PROJECT_DETAIL:
            PageNavigator.openProjectDetailWithTitle(activity, title, id);
            break;
        case ACTION_PERSONAL:
            PageNavigator.openPersonal(activity);
            break;
        case ACTION_MODIFY_BANK:
            PageNavigator.openModifyBankCard(activity, cardNo);
            break;
        // Unknown codes are ignored.
        default:
            break;
        }
    }

}
