/*
 * Drives a chat-style input bar made of an edit text, an emoji icon, a toggle icon, an optional
 * counter view and one container view. The container hosts either the smiley picker or the plugin
 * panel, and clicks switch between the soft keyboard, the smiley panel and the plugin panel. The
 * panelClosed flag records whether the keyboard or a panel was last opened, and the emoji-button
 * click reads it to decide whether to open or close. The views must be handed in through the
 * setters before onViewCreated, which registers this presenter as their click listener. Subclasses
 * create the smiley picker and plugin container and decide what sending does.
 */
package com.alex.app.presenter2;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.app.listener.WeiboPageView;
import com.alex.e.presenter.base.BasePresenter;
import com.alex.app.util.KeyboardUtil;
import com.alex.e.view.BadgeView;
import com.alex.e.view.BaseSmileyPicker;
import com.alex.e.view.InputPlugin;
import com.alex.e.view.InputPluginContainer;
import com.alex.e.view.PluginCallback;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseInputPresenter<T extends WeiboPageView> extends BasePresenter<T>
        implements View.OnClickListener, PluginCallback {

    /**
     * Plugins that subclasses fill and hand to inputContainer.
     */
    protected List<InputPlugin> plugins = new ArrayList<>();
    protected BadgeView badgeView;
    protected BaseSmileyPicker smileyPicker;
    /**
     * Image paths that subclasses read when sending; nothing in this class changes the list.
     */
    protected List<String> imagePaths = new ArrayList<>();
    protected InputPluginContainer inputContainer;
    /**
     * Starts true, becomes false in showKeyboard, and becomes true again in hideKeyboard or when
     * the keyboard-icon click closes the container.
     */
    protected boolean panelClosed = true;
    private EditText editText;
    private TextView counterView;
    private ImageView emojiIcon;
    private ImageView toggleIcon;
    private ViewGroup container;

    public BaseInputPresenter(T view) {
        super(view);
    }

    public void setToggleIcon(ImageView toggleIcon) {
        this.toggleIcon = toggleIcon;
    }

    public void hideKeyboard() {
        KeyboardUtil.hide(getActivity(), getEditText());
        panelClosed = true;
    }

    /**
     * Shows the container with the plugin panel in place of the smiley picker, and puts both icons
     * back to their default images.
     */
    protected void showPluginPanel() {
        getContainer().setVisibility(View.VISIBLE);
        getSmileyPicker().setVisibility(View.GONE);
        inputContainer.setVisibility(View.VISIBLE);
        // Uses the toggleIcon field directly, so setToggleIcon must have been called before this
        // runs.
        toggleIcon.setImageResource(R.drawable.ic_input_plugin_toggle);
        inputContainer.resetView();
        getEmojiIcon().setImageResource(R.drawable.ic_input_emoji);
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();
        getEmojiIcon().setOnClickListener(this);
        getToggleIcon().setOnClickListener(this);
        // The counter view is optional, so it only gets a listener when one was set.
        if (getCounterView() != null) {
            getCounterView().setOnClickListener(this);
        }
        getEditText().setOnClickListener(this);
    }

    @Override
    public void detach() {
        if (inputContainer != null) {
            inputContainer.destroyPlugins();
        }
        super.detach();
    }


    public ViewGroup getContainer() {
        return container;
    }


    public ImageView getEmojiIcon() {
        return emojiIcon;
    }

    public EditText getEditText() {
        return editText;
    }

    public TextView getCounterView() {
        return counterView;
    }

    public BaseSmileyPicker getSmileyPicker() {
        return smileyPicker;
    }

    public ImageView getToggleIcon() {
        return toggleIcon;
    }

    /**
     * Must assign the smileyPicker field, because initSmileyPicker uses it immediately after this
     * call.
     */
    public abstract void initSmileyPickerView();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_smiley:
                // Opens the smiley panel in three cases: the last action closed the panels, the
                // container is showing the plugin panel (smiley hidden), or the container is gone.
                // The else branch is therefore reached only when the container is visible with the
                // smiley picker showing, and it closes everything.
                if (panelClosed || (getContainer().getVisibility() == View.VISIBLE &&
                        getSmileyPicker().getVisibility() == View.GONE) ||
                        getContainer().getVisibility() == View.GONE) {
                    showKeyboard();
                    // The container and smiley picker are revealed 100 ms after the keyboard
                    // request, in a runnable posted to the container.
                    getContainer().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getContainer().setVisibility(View.VISIBLE);
                            showSmileyPanel();
                            getEmojiIcon().setImageResource(R.drawable.ic_input_keyboard);
                        }
                    }, 100);

                } else {
                    getContainer().setVisibility(View.GONE);
                    hideKeyboard();
                    getEmojiIcon().setImageResource(R.drawable.ic_input_emoji);
                }

                // Runs in both branches, so the toggle icon is reset whether the smiley panel
                // opens or closes.
                getToggleIcon().setImageResource(R.drawable.ic_input_plugin_toggle);
                break;
            case R.id.iv_keyboard:
                // Only hides the container when the keyboard or a panel was last opened. Repeated
                // clicks after closing do nothing.
                if (!panelClosed) {
                    getContainer().setVisibility(View.GONE);
                    panelClosed = true;
                    resetIcons();
                }
                break;
            case R.id.btn_toggle:
                // Does not toggle off: each click shows the keyboard and then, 100 ms later, the
                // plugin panel.
                showKeyboard();
                getContainer().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showPluginPanel();
                    }
                }, 100);
                break;


            // Closes the panels and resets the icons before handing off to the subclass's onSend.
            case R.id.tv_input_title:
                getContainer().setVisibility(View.GONE);
                resetIcons();
                onSend();
                break;
            default:
                break;
        }

    }

    protected abstract void onSend();

    public void showKeyboard() {
        KeyboardUtil.show(getActivity());
        panelClosed = false;
    }

    protected void showSmileyPanel() {
        switchToSmiley(true);
    }

    /**
     * With showBottom false, this only hides the plugin container and resets the toggle icon,
     * leaving the smiley picker's visibility unchanged.
     */
    protected void switchToSmiley(boolean showBottom) {
        if (showBottom) getSmileyPicker().setVisibility(View.VISIBLE);
        inputContainer.setVisibility(View.GONE);
        toggleIcon.setImageResource(R.drawable.ic_input_plugin_toggle);
    }

    protected void initBadge() {
        // The badge is anchored to the toggle icon, so that icon must be set before this runs; the
        // badge starts hidden.
        badgeView = new BadgeView(getContext(), getToggleIcon());
        badgeView.setBadgeMargin(1);
        badgeView.hide();
    }

    /**
     * Needs the container and edit text set first. The picker is bound to the edit text and fills
     * the whole container.
     */
    protected void initSmileyPicker() {
        initSmileyPickerView();
        smileyPicker.setEditText(getEditText());
        smileyPicker.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.MATCH_PARENT));
        getContainer().addView(smileyPicker);
    }

    public void resetIcons() {
        getToggleIcon().setImageResource(R.drawable.ic_input_plugin_toggle);
        getEmojiIcon().setImageResource(R.drawable.ic_input_emoji);
    }

    public void hidePanels() {
        getContainer().setVisibility(View.GONE);
        resetIcons();
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }


    public void setEmojiIcon(ImageView emojiIcon) {
        this.emojiIcon = emojiIcon;
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    /**
     * Does nothing by default; subclasses override it to handle results coming back from plugins.
     */
    @Override
    public void onActivityResult(Intent data, InputPlugin plugin) {

    }
}
