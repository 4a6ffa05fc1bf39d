/*
 * Presenter that opens the permission-aware share sheet for a thread, using the title,
 * description, URL and image from a ShareBean. It forwards the forum id, the author, shield and
 * admin-group flags, and the Permissions to ShareUtil.
 */
package com.alex.app.presenter;

import com.alex.e.bean.bbs.Permissions;
import com.alex.e.bean.bbs.ShareBean;
import com.alex.e.bean.bbs.ThreadTypeWrapper;
import com.alex.weibo.presenter.DetailView;
import com.alex.presenter.base.ContextPresenter;
import com.alex.core.ui.base.LifecycleHost;
import com.alex.app.util.ListUtils;
import com.alex.app.util.ShareUtil;

import java.util.List;

public class ShareThreadPresenter extends ContextPresenter<DetailView> {
    public ShareThreadPresenter(DetailView view) {
        super(view);
    }

    public void share(LifecycleHost lifecycleHost, List<ThreadTypeWrapper> posts, ShareBean shareBean, String fid, boolean isThreadAuthor, boolean ifShieldPost, boolean isAdminGroup, Permissions permissions) {
        // The posts list is checked only for emptiness: with no posts nothing is shown. Its
        // contents are never passed on. shareBean must be non-null past this point.
        if (ListUtils.isEmpty(posts)){
            return;
        }
       ShareUtil.showPermissionShare(lifecycleHost,shareBean.shareTitle,shareBean.shareDescr,shareBean.shareUrl,shareBean.shareImageUrl,fid,isThreadAuthor,ifShieldPost,isAdminGroup,permissions);
    }
}
