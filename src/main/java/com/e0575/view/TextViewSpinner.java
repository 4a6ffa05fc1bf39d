/*
 * Turns a TextView into a drop-down picker. Tapping it shows a JustinSpinner built on this view,
 * listing ConfigValue entries through an adapter. Choosing an entry writes its value into the
 * text, stores it as the current item and forwards it to the optional listener. The spinner is
 * created in the constructor, but taps do nothing until setData runs, since the click handler is
 * only installed there.
 */
package com.e0575.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alex.e.R;
import com.e.entity.ConfigValue;
import com.e0575.base.JustinBaseAdapter;

import java.util.List;

public class TextViewSpinner extends TextView
{
    private Context ctx;
    private ConfigValue mCurItem;
    private List<ConfigValue> mData;
    private OnItemClickListener mListener;
    private JustinSpinner mSpinner;
    
    public TextViewSpinner(Context context)
    {
        this(context, null);
    }

    public TextViewSpinner(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        ctx = context;
        initSpinner();
    }
    
    /**
     * item must not be null. Its value replaces the shown text, and the listener is not notified.
     */
    public void setCurItem(ConfigValue item)
    {
        mCurItem = item;
        setText(mCurItem.getVal());
    }

    public ConfigValue getCurItem()
    {
        return mCurItem;
    }

    public void setData(List<ConfigValue> data)
    {
        mData = data;
        // Each call replaces the adapter and re-registers the click listener, so calling it again
        // simply swaps the list.
        mSpinner.setAdapter(new SpinnerAdapter(mData, R.layout.item_spinner_login, ctx));

        setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                mSpinner.show();
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener)
    {
        mListener = listener;
    }

    private void initSpinner()
    {
        mSpinner = new JustinSpinner(this,ctx);

        mSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // position indexes mData, the same list handed to the adapter, so the two line up
                // as long as that list is not changed after setData.
                mCurItem = mData.get(position);
                setText(mCurItem.getVal());
                if (mListener != null)
                    mListener.onItemClick(mCurItem, position);
                mSpinner.dismiss();
            }
        });
    }

    private class SpinnerAdapter extends JustinBaseAdapter<ConfigValue>
    {
        public SpinnerAdapter(List<ConfigValue> data, int ResItemLauout, Context ctx)
        {
            super(data, ResItemLauout, ctx);
        }

        @Override
        public void bindView(View convertView, ConfigValue data, int position)
        {
            TextView tv = findViewById(convertView, R.id.tv_login_way);
            tv.setText(data.getVal());
        }

    }

    interface OnItemClickListener
    {
        public void onItemClick(ConfigValue item, int position);
    }
}
