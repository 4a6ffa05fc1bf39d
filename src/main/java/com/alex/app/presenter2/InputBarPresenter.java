/*
 * Drives an input bar made of an edit field, an emoji button, a keyboard button, an optional
 * counter and a plugin panel into which the smiley picker is added. The host must hand in the
 * views through the setters before onViewCreated, which makes this class their click listener.
 * onClick then switches between the soft keyboard and the panel by reading keyboardShown, and
 * swaps the button icons to match. Subclasses supply initPlugins and initSmileyPanel, and detach
 * destroys the plugins before the view is dropped.
 */
package com.alex.app.presenter2;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.app.listener.WeiboPageView;
import com.alex.e.presenter.base.BasePresenter;
import com.alex.app.util.KeyboardUtil;
import com.alex.e.view.BaseSmileyPicker;
import com.alex.e.view.InputPlugin;
import com.alex.e.view.InputPluginContainer;
import com.alex.e.view.PluginResultListener;

import java.util.ArrayList;
import java.util.List;

public abstract class InputBarPresenter<T extends WeiboPageView> extends BasePresenter<T> implements View.OnClickListener, PluginResultListener {
    protected InputPluginContainer pluginContainer;
    protected BaseSmileyPicker smileyPicker;
    /**
     * Starts true. hideKeyboard and the keyboard-button branch set it to true, and showKeyboard
     * sets it to false; the smiley branch of onClick reads it to choose between opening and
     * closing the panel.
     */
    protected boolean keyboardShown = true;
    /**
     * 容纳各种插件的容器
     */
    private ViewGroup pluginPanel;
    private ImageView emojiButton;
    private EditText inputEdit;
    private TextView counter;
    private ImageView keyboardButton;
    protected boolean expanded;
    protected List<InputPlugin> plugins = new ArrayList<>();

    public InputBarPresenter(T view) {
        super(view);
        plugins = new ArrayList<>();
    }

    public void setKeyboardButton(ImageView button) {
        this.keyboardButton = button;
    }

    /**
     * Calls KeyboardUtil.showSoftInput on the input field and records keyboardShown as true, so
     * the next smiley tap takes the opening branch.
     */
    public void hideKeyboard() {
        KeyboardUtil.showSoftInput(getActivity(), getInputEdit());
        keyboardShown = true;
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();
        // The emoji button, keyboard button and input field are dereferenced without checks, so
        // their setters must run before this; only the counter may be left null.
        getEmojiButton().setOnClickListener(this);
        getKeyboardButton().setOnClickListener(this);
        if (getCounter() != null) {
            getCounter().setOnClickListener(this);
        }
        getInputEdit().setOnClickListener(this);
    }

    @Override
    public void detach() {
        // The null check lets detach run when no plugin container was ever set. Plugins are
        // destroyed before super.detach clears view, while the host is still reachable.
        if (pluginContainer != null) {
            pluginContainer.destroyPlugins();
        }
        super.detach();
    }

    public ViewGroup getPluginPanel() {
        return pluginPanel;
    }

    public ImageView getEmojiButton() {
        return emojiButton;
    }

    public EditText getInputEdit() {
        return inputEdit;
    }

    public TextView getCounter() {
        return counter;
    }

    public BaseSmileyPicker getSmileyPicker() {
        return smileyPicker;
    }

    protected abstract void initPlugins();

    public abstract void initSmileyPanel();

    public ImageView getKeyboardButton() {
        return keyboardButton;
    }

    @Override
    public void onResult(Intent data, InputPlugin plugin) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_smiley:
                // When keyboardShown is true, showKeyboard first asks for the soft input to close
                // and the panel appears 300 ms later; otherwise the panel is hidden at once and
                // the soft input is requested again.
                if (keyboardShown) {
                    showKeyboard();
                    // The delayed runnable calls the getters when it runs, so it uses whatever
                    // panel and button are set at that time.
                    getPluginPanel().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getPluginPanel().setVisibility(View.VISIBLE);
                            showSmileyPanel();
                            getEmojiButton().setImageResource(R.drawable.ic_emoji_keyboard);
                        }
                    }, 300);
                } else {
                    getPluginPanel().setVisibility(View.GONE);
                    hideKeyboard();
                    getEmojiButton().setImageResource(R.drawable.ic_emoji);
                }
                // In both branches the keyboard button goes back to the more icon.
                getKeyboardButton().setImageResource(R.drawable.ic_action_more);
                break;
            case R.id.iv_keyboard:
                // Acts only while the panel is up (keyboardShown false). It hides the panel and
                // marks the keyboard as shown without calling KeyboardUtil, then restores the
                // default icons.
                if (!keyboardShown) {
                    getPluginPanel().setVisibility(View.GONE);
                    keyboardShown = true;
                    resetButtons();
                }
                break;
            case R.id.tv_input_title:
                // Each tap restores the default icons and calls initPlugins again, so initPlugins
                // runs once per tap.
                resetButtons();
                initPlugins();
                break;
            case R.id.btn_toggle:
                // showKeyboard hides the soft input and sets keyboardShown to false before
                // SimpleActivity screen type 30 is started under request code 4444.
                showKeyboard();
                getEmojiButton().setImageResource(R.drawable.ic_emoji);
                startActivityForResult(SimpleActivity.createIntent(getActivity(), 30), 4444);
                break;
        }
    }

    /**
     * Hides the soft input through KeyboardUtil.hideSoftInput and records keyboardShown as false,
     * so the next smiley tap takes the closing branch.
     */
    public void showKeyboard() {
        KeyboardUtil.hideSoftInput(getActivity());
        keyboardShown = false;
    }

    protected void showSmileyPanel() {
        setSmileyPanelVisible(true);
    }

    protected void setSmileyPanelVisible(boolean visible) {
        // Only true changes the picker. false still hides the plugin container and resets the more
        // icon, but leaves the picker as it is; pluginContainer must be non-null in both cases.
        if (visible) {
            getSmileyPicker().setVisibility(View.VISIBLE);
        }
        pluginContainer.setVisibility(View.GONE);
        keyboardButton.setImageResource(R.drawable.ic_action_more);
    }

    protected void initSmileyPicker() {
        // initSmileyPanel must assign smileyPicker, because it is dereferenced right after. If the
        // picker already has a parent, addView throws IllegalStateException.
        initSmileyPanel();
        smileyPicker.setEditText(getInputEdit());
        smileyPicker.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        getPluginPanel().addView(smileyPicker);
    }

    public void resetButtons() {
        // Restores the idle icons: more on the keyboard button and the plain emoji on the emoji
        // button.
        getKeyboardButton().setImageResource(R.drawable.ic_action_more);
        getEmojiButton().setImageResource(R.drawable.ic_emoji);
    }

    public void setPluginPanel(ViewGroup pluginPanel) {
        this.pluginPanel = pluginPanel;
    }

    public void setEmojiButton(ImageView emojiButton) {
        this.emojiButton = emojiButton;
    }

    public void setInputEdit(EditText inputEdit) {
        this.inputEdit = inputEdit;
    }

    public void setCounter(TextView counter) {
        this.counter = counter;
    }
}
