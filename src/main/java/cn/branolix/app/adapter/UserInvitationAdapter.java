/*
 * Shows the user's invitation records page by page, fetching each page through ApiRequests with
 * one lazily created HttpRequestTask that is reused for every request.
 */
package cn.branolix.app.adapter;

import cn.branolix.app.R;
import cn.branolix.app.bean.UserInvitationBean;

import java.util.List;

import unnamed.ApiRequests;
import unnamed.HttpRequestTask;

public class UserInvitationAdapter extends BaseInjectAdapter<UserInvitationBean> {

    private HttpRequestTask<List<UserInvitationBean>> mUserInvitationTask;


    @Override
    protected int defaultLayoutResId() {
        return R.layout.fragment_invite_item;
    }

    @Override
    protected void onGetData(int pageIndex) {
        if (mUserInvitationTask == null) {
            mUserInvitationTask = new HttpRequestTask<>(xListView.getContext());
        }
        ApiRequests.getInvitations(mUserInvitationTask, pageIndex, listener);
    }
}
