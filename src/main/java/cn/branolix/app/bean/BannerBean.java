/*
 * Banner slide that supplies its image address and opens its link when tapped.
 */
package cn.branolix.app.bean;

import cn.branolix.app.BaseActivity;
import cn.branolix.app.StoneApp;
import cn.branolix.app.view.BannerView;

import unnamed.AppUtils;
import unnamed.PageNavigator;

public class BannerBean extends BaseBean implements BannerView.BannerItem {
    private static final long serialVersionUID = 290472698488021435L;
    public String image;

    public int action;

    public String userType;
    public String url;

    public String ext;


    @Override
    public String getImgUrl() {
        // The stored image value is resolved against a fixed upload base by AppUtils.resolveUrl.
        return AppUtils.resolveUrl(image, "https://www.app.example/Uploads/focus/");
    }

    @Override
    public void onClick() {
        // Requires the top activity to be a BaseActivity; otherwise the cast throws
        // ClassCastException.
        PageNavigator.openWebBack((BaseActivity) StoneApp.getTopActivity(), url);
    }
}
