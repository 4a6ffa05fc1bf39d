/*
 * Connects LiveHongBaoResultDialogFragment's fields to views in the inflated layout by id, and
 * routes taps on the close icon to onViewClicked through a debouncing listener. unbind reverses
 * this by nulling every bound field and removing the listener. A second unbind call throws.
 */
package com.alex.e.fragment.live;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alex.e.R;
import com.alex.e.thirdparty.rounded_image_view.RoundedImageView;
import com.alex.e.view.ty.TyImageView;
import com.alex.e.view.ty.TyTextView;

public class LiveHongBaoResultDialogFragment_ViewBinding implements Unbinder {
    private LiveHongBaoResultDialogFragment target;

    /**
     * Kept so unbind can remove the click listener from the close view.
     */
    private View closeView;
    @UiThread
    public LiveHongBaoResultDialogFragment_ViewBinding(final LiveHongBaoResultDialogFragment target, View source) {
        this.target = target;

        target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", ListView.class);
        target.tyImageView = Utils.findRequiredViewAsType(source, R.id.bg, "field 'tyImageView'", RoundedImageView.class);
        View view;
        // The close view is looked up once and then cast, because the same view fills the close
        // field and also receives the click listener.
        view = Utils.findRequiredView(source, R.id.iv_close, "field 'close' and method 'onViewClicked'");
        target.close = Utils.castView(view, R.id.iv_close, "field 'close'", TyImageView.class);
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.logo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'logo'", RoundedImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TyTextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TyTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LiveHongBaoResultDialogFragment target = this.target;
        // Clearing target first makes any later call fail here instead of touching released views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lv = null;
        target.tyImageView = null;
        target.close = null;
        target.logo = null;
        target.tvTitle = null;
        target.tvContent = null;

        // Removing the listener stops a late tap from calling onViewClicked on a fragment that has
        // been unbound.
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
