/*
 * Presenter for the settings screen: it builds the ordered list of SystemSet rows that the screen
 * renders, shows the stored update information on demand, and clears the image and video caches.
 * Both buildSettingList and checkUpdate read the same stored UpdateInfo from AppSettings, so the
 * version row and the update dialog agree. buildSettingList reads positions 0 to 13 of the
 * caller's title array, and it also decides whether the admin and developer rows appear.
 */
package com.alex.app.presenter;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.e.bean.global.UpdateInfo;
import com.alex.e.bean.other.SystemSet;
import com.alex.e.lab.LabConfig;
import com.alex.weibo.presenter.BasePageView;
import com.alex.app.net.NoopSubscriber;
import com.alex.app.net.ResultConsumer;
import com.alex.presenter.base.ContextPresenter;
import com.alex.app.util.AppHelper;
import com.alex.app.util.AppSettings;
import com.alex.app.util.ApkIntentUtil;
import com.alex.app.util.DeviceUtils;
import com.alex.app.util.ImageUtil;
import com.alex.app.util.RxSchedulers;
import com.alex.app.util.ToastUtil;
import com.alex.app.util.UserManager;
import com.alex.e.view.UpdateDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;

public class SettingsPresenter2 extends ContextPresenter<BasePageView> {
    /**
     * Assigned as a side effect of buildSettingList from checkAdminPermission, so it stays false
     * until a list has been built.
     */
    private   boolean isAdmin=false;
    public SettingsPresenter2(BasePageView view) {
        super(view);
    }
    /**
     * Spacer row: layoutType 1, viewType 3 and a null title, with the main divider on and the
     * bottom divider off. It is placed before each group of rows.
     */
    private SystemSet createDividerSet(){
        SystemSet temp=createSet(1, 3,null);
        temp.dividerMain=true;
        temp.dividerBottom=false;
        return temp;

    }
    /**
     * Plain factory for a row. Divider flags and right-hand text are left at their defaults for
     * the caller to set.
     */
    private  SystemSet createSet(int layoutType,int viewType,String title){
        SystemSet item=new SystemSet();
        item.layoutType=layoutType;
        item.type=viewType;
        item.leftTitle=title;
        return item;
    }
    /**
     * True when the current uid matches any entry in LabConfig.ids; the loop keeps going after a
     * match, so duplicate ids change nothing.
     */
    private boolean checkAdminPermission(){
        boolean hasPermission=false;
        for (String permissionId : LabConfig.ids) {
            if (TextUtils.equals(permissionId,UserManager.getCurrentUid())){
                hasPermission=true;
            }
        }
        return hasPermission;
    }
    /**
     * Does nothing when no UpdateInfo is stored. An updateStatus of -1 only shows a toast with the
     * current channel string; any other status opens UpdateDialog filled with the stored info.
     */
    public void checkUpdate(){
        UpdateInfo versionUpdate = AppSettings.getVersionUpdate();
        if(versionUpdate!=null){
            if(versionUpdate.updateStatus!=-1){
                UpdateDialog updateDialog=new UpdateDialog(getContext());
                updateDialog.build();
                updateDialog.setUpdateInfo(versionUpdate);
                updateDialog.show();
            }else {
                ToastUtil.show("当前已是最新版本 v"+ DeviceUtils.getAppChannel());
            }
        }
    }
    /**
     * The cache clearing is wrapped in fromCallable, so it runs only when subscribed, under
     * RxSchedulers.applySchedulers and the router. The success toast and the "0 MB" label run for
     * any emitted value, because the Boolean is not checked; sizeView may be null.
     */
    public void clearCache(final TextView sizeView){
        Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return AppHelper.clearCache(getContext(),false);
            }
        }).compose(RxSchedulers.applySchedulers())
        .compose(getRouter())
        .doOnNext(new ResultConsumer<Boolean>() {
            @Override
            public void next(Boolean result) throws Exception {
                ToastUtil.show("缓存清理成功");
                if(sizeView!=null){
                    sizeView.setText("0 MB");
                }
            }
        })
        .subscribe(new NoopSubscriber<Boolean>());
    }
    /**
     * mItems must hold at least 12 titles, plus index 12 when the user is an admin and index 13
     * when the develop menu is on. Rows with viewType 1 are titles only, and rows with viewType 0
     * also carry right-hand text. Each group ends with dividerBottom false, so that its last row
     * draws no separator before the next spacer.
     */
    @NonNull
    public List<SystemSet> buildSettingList(String[] mItems) {
        List<SystemSet> rowItems = new ArrayList<>();
            // First group: titles 0 to 4, each with a bottom divider.
            rowItems.add(createDividerSet());
            SystemSet phoneSet;
            for (int i = 0; i < 5; i++) {
                phoneSet=createSet(0,1,mItems[i]);
                phoneSet.dividerBottom=true;
                rowItems.add(phoneSet);
            }
            // Title 5 closes the first group and carries a fixed warning as its right-hand text.
            SystemSet item=createSet(0,0,mItems[5]);
            item.dividerBottom=false;
            item.rightMsg="注销后无法恢复，请谨慎操作";
            rowItems.add(item);
            rowItems.add(createDividerSet());
            // Second group: titles 6 to 9, offset by 6 from the loop index (for example, i = 3
            // reads mItems[9]).
            for (int i = 0; i < 4; i++) {
                SystemSet nightSet = createSet(0,1,mItems[i + 6]);
                nightSet.dividerBottom=true;
                rowItems.add(nightSet);
            }
            SystemSet cacheSet=createSet(0,0,mItems[10]);
            // Right-hand text is the combined size of the image disk cache and the movies
            // directory, as formatted by ApkIntentUtil.
            cacheSet.rightMsg= ApkIntentUtil.formatTotalSize(ImageUtil.getImageDiskCacheDir(),ApkIntentUtil.getMoviesDir(getContext()));
            cacheSet.dividerBottom=true;
            rowItems.add(cacheSet);
            SystemSet update=createSet(0,0,mItems[11]);
            String updateTxt="";
            int updateColor=0;
            // With no stored UpdateInfo, the text stays "" and the colour stays 0. Status -1 gives
            // the plain version text in R.color.s2; any other status adds the "can update" suffix
            // in R.color.red.
            UpdateInfo versionUpdate = AppSettings.getVersionUpdate();
            if(versionUpdate!=null){
                if(versionUpdate.updateStatus!=-1){
                    updateTxt="当前版本 v"+DeviceUtils.getAppChannel()+"，可更新";
                    updateColor= ContextCompat.getColor(getContext(), R.color.red);
                }else {
                    updateTxt="当前版本 v"+DeviceUtils.getAppChannel();
                    updateColor= ContextCompat.getColor(getContext(), R.color.s2);
                }
            }
            update.rightMsg=updateTxt;
            update.rightMsgColor=updateColor;
            update.dividerBottom=false;
            rowItems.add(update);

        // The assignment inside the condition stores the admin check in isAdmin and also decides
        // whether the admin-only row (title 12) is appended.
        if(isAdmin=checkAdminPermission()){
            rowItems.add(createDividerSet());
            SystemSet custom=createSet(0,1,mItems[12]);
            custom.dividerBottom=false;
            rowItems.add(custom);
        }
            // The developer row (title 13) is appended only when the stored develop menu status is
            // exactly 1.
            if(AppSettings.getDevelopMenuStatus()==1){
                rowItems.add(createDividerSet());
                SystemSet developerSet=createSet(0,1,mItems[13]);
                developerSet.dividerBottom=false;
                rowItems.add(developerSet);
            }


        return rowItems;
    }
}
