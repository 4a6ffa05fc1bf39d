package com.e0575.view;

import android.content.Context;
import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.e0575.ui.activity.ThreadActivity;
import com.e0575.ui.activity.WebViewActivity;

public class ThreadURLSpan extends ClickableSpan
{
    private String mUrl;
    private Context mContext;

    public ThreadURLSpan(String url, Context context)
    {
        mUrl = url;
        mContext = context;
    }

    @Override
    public void onClick(View widget)
    {
        System.out.println(mUrl);
        // Links whose text contains the thread prefix open in-app; everything else goes to the web
        // view. The id is the text after the first '=', so a missing value throws and is caught,
        // and the id ends at the next '&'.
        if (mUrl.contains("http://www.forum.example/read.php?tid="))// 打开话题
        {
            try
            {
                String[] ss = mUrl.split("=");
                Intent intent = new Intent(mContext, ThreadActivity.class);
                intent.putExtra("tid", ss[1].split("&")[0]);
                mContext.startActivity(intent);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            Intent intentWeb = new Intent(mContext, WebViewActivity.class);
            intentWeb.putExtra("URL", mUrl);
            mContext.startActivity(intentWeb);
        }
    }

}
