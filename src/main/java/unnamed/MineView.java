/*
 * View contract for the account screen: account data, config, messages, unread count.
 */
package unnamed;

import cn.branolix.app.bean.AppConfigBean;
import cn.branolix.app.bean.MineBean;

public interface MineView {
    void showMine(MineBean mineBean);

    void showMessage(String message);

    void showAppConfig(AppConfigBean msg);

    void setMessageCount(int count);
}
