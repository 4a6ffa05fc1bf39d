/*
 * Dialog fragment that shows a tag picker with cancel and send controls from its layout.
 * newInstance stores targetName under "0", name under "1", who under "2" and type under "3".
 * initDialog reads them back by the same keys.
 */
package com.alex.e.fragment.weibo;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import butterknife.BindView;

import com.alex.e.R;
import com.alex.app.base.BaseDialogFragment;
import com.alex.e.view.TagPickerView;

public class WeiboTagChangeFragment extends BaseDialogFragment {

    @BindView(R.id.mTagPicker)
    TagPickerView mTagPicker;
    @BindView(R.id.mCancel)
    TextView mCancel;
    @BindView(R.id.mSend)
    TextView mSend;

    public static WeiboTagChangeFragment newInstance(int who,int type,String targetName,String name){
        WeiboTagChangeFragment tagChangeFragment = new WeiboTagChangeFragment();
        Bundle bundle =new Bundle();
        bundle.putString("0",targetName);
        bundle.putInt("2",who);
        bundle.putInt("3",type);
        bundle.putString("1",name);
        tagChangeFragment.setArguments(bundle);
        return tagChangeFragment;
    }

    @Override
    protected void initDialog(AlertDialog.Builder builder) {
        Bundle arguments = getArguments();
        String targetName = arguments.getString("0");
        String name = arguments.getString("1");
        // getInt returns 0 for a missing key, so who and type read as 0 unless they were set
        // through newInstance.
        int who = arguments.getInt("2");
        int type = arguments.getInt("3");

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_weibo_tag_change;
    }
}
