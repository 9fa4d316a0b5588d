package cn.branolix.app.adapter;

import cn.branolix.app.R;
import cn.branolix.app.bean.UserInvitationBean;
import cn.branolix.app.net.task.Async;
import cn.branolix.app.net.task.Task;

import java.util.List;

public class UserInvitationAdapter extends BaseInjectAdapter<UserInvitationBean> {

    private Async<List<UserInvitationBean>> mUserInvitationTask;


    @Override
    protected int defaultLayoutResId() {
        return R.layout.fragment_invite_item;
    }

    @Override
    protected void onGetData(int pageIndex) {
        if (mUserInvitationTask == null) {
            mUserInvitationTask = new Async<>(xListView.getContext());
        }
        Task.userInvitation(mUserInvitationTask, pageIndex, listener);
    }
}
