/*
 * Callbacks a view receives for the user account lookup result, its failure message, and loaded
 * app configuration.
 */
package cn.branolix.app.mvpView;

import cn.branolix.app.bean.AppConfigBean;
import cn.branolix.app.bean.UserBean;

public interface MineViewInterface {

    void obtainUserAccountSuccess(UserBean bean);

    void obtainUserAccountFail(String result);

    void inquireConfigFinish(AppConfigBean mAppConfigBean);
}
