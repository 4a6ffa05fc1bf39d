/*
 * Shows a bottom-sheet menu built from a LifeConfig with two entries, push and search, and reports
 * the tapped one to an OnOptionClickListener. The config travels through the fragment arguments
 * under key "0". newInstance stores it, onCreate reads it back, and onCreateDialog inflates the
 * layout, shows or hides each entry from the config flags and fills in any non-empty texts.
 * onCreateDialog also keeps the sheet's BottomSheetBehavior, which onStart uses to open the sheet
 * fully expanded, so onStart depends on onCreateDialog having run first.
 */
package com.alex.app.fragment.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.e.bean.life.LifeConfig;
import com.alex.app.util.SettingsPrefs;
import com.flyco.roundview.RoundRelativeLayout;

public class LifeDialogFragment extends BottomSheetDialogFragment {

    /**
     * Stores the config as a Serializable under key "0", so it is kept when the fragment is
     * recreated. onCreate reads it back with the same key.
     */
    public static LifeDialogFragment newInstance(LifeConfig config) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("0", config);
        LifeDialogFragment fragment = new LifeDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public interface OnOptionClickListener {
        void onPushClick();

        void onSearchClick();
    }


    /**
     * Optional. Both click handlers check it for null before calling it, so a tap still dismisses
     * the sheet when no listener is set.
     */
    private OnOptionClickListener optionListener;

    public void setOnOptionClickListener(OnOptionClickListener optionListener) {
        this.optionListener = optionListener;
    }

    /**
     * These views are looked up in onCreateDialog and stay null until it runs.
     */
    RoundRelativeLayout pushLayout, searchLayout;
    TextView pushTitleView, pushDesc1View, pushDesc2View, searchTitleView, searchDesc1View, searchDesc2View, dialogTitleView;
    LifeConfig config;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        context = (Activity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the BottomMenuDialog theme. setStyle only takes effect when called before the
        // dialog is created, which is why it sits in onCreate.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomMenuDialog);
        getArguments();
        // Reads back the config that newInstance stored. onCreateDialog dereferences config
        // without a null check, so the fragment has to be built through newInstance.
        config = (LifeConfig) getArguments().getSerializable("0");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The superclass builds the BottomSheetDialog; this method only supplies its content view.
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        View contentView = View.inflate(getActivity(), R.layout.dialog_life, null);

        pushLayout = contentView.findViewById(R.id.top_push_layout);
        searchLayout = contentView.findViewById(R.id.bottom_search_layout);

        pushTitleView = contentView.findViewById(R.id.tv_push_title);
        pushDesc1View = contentView.findViewById(R.id.tv_push_desc1);
        pushDesc2View = contentView.findViewById(R.id.tv_push_desc2);

        searchTitleView = contentView.findViewById(R.id.tv_search_title);
        searchDesc1View = contentView.findViewById(R.id.tv_search_desc1);
        searchDesc2View = contentView.findViewById(R.id.tv_search_desc2);
        dialogTitleView = contentView.findViewById(R.id.tv_dialog_title);

        // An entry is shown only when its flag is exactly 1. Any other value, including 0, sets
        // GONE, so the hidden entry takes no space in the sheet.
        pushLayout.setVisibility(config.is_show_bottom_push == 1 ? View.VISIBLE : View.GONE);
        searchLayout.setVisibility(config.is_show_bottom_search == 1 ? View.VISIBLE : View.GONE);

        // A null or empty text leaves the text already in the layout, so the layout's strings act
        // as defaults for every field below.
        if (!TextUtils.isEmpty(config.bottom_push_text))
            pushTitleView.setText(config.bottom_push_text);
        if (!TextUtils.isEmpty(config.bottom_push_descr1))
            pushDesc1View.setText(config.bottom_push_descr1);
        if (!TextUtils.isEmpty(config.bottom_push_descr2))
            pushDesc2View.setText(config.bottom_push_descr2);


        if (!TextUtils.isEmpty(config.bottom_search_text))
            searchTitleView.setText(config.bottom_search_text);
        if (!TextUtils.isEmpty(config.bottom_search_descr1))
            searchDesc1View.setText(config.bottom_search_descr1);
        if (!TextUtils.isEmpty(config.bottom_search_descr2))
            searchDesc2View.setText(config.bottom_search_descr2);

        if (!TextUtils.isEmpty(config.dialog_title))
            dialogTitleView.setText(config.dialog_title);

        // The listener is called before dismiss, so it runs while the fragment is still attached.
        pushLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (optionListener != null) optionListener.onPushClick();
                dismiss();
            }
        });

        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (optionListener != null) optionListener.onSearchClick();
                dismiss();
            }
        });

        dialog.setContentView(contentView);
        // The content view gets its bottom-sheet parent only after setContentView, so the behavior
        // lookup has to come after that call.
        behavior = BottomSheetBehavior.from((View) contentView.getParent());

        // When the black-background setting is on, the view with id parent_view is made visible.
        if (SettingsPrefs.isBlackBackground(getContext())){
            View parentView = contentView.findViewById(R.id.parent_view);
            parentView.setVisibility(View.VISIBLE);
        }

        return dialog;
    }

    /**
     * Assigned in onCreateDialog and read in onStart.
     */
    private BottomSheetBehavior behavior;

    @Override
    public void onStart() {
        super.onStart();
        // Opens the sheet at full height instead of its collapsed peek height.
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // If the fragment manager throws IllegalStateException, as it does when a commit comes
        // after the host's state has been saved, the exception is caught and the sheet is simply
        // not shown.
        try {
            super.show(manager, tag);
        } catch (IllegalStateException e) {
        }
    }
}
