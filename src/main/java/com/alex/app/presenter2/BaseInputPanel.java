/*
 * Drives an input bar that swaps between the soft keyboard and panels held in one container: a
 * smiley picker and three plugin containers, the third optional. The views must be set through the
 * setters, the panels built via setupPluginContainer, and then onViewCreated wires the buttons to
 * onClick. Each show method makes one panel visible and calls updateIcons, which puts the smiley
 * icon on one button. The inputAllowed flag marks keyboard mode and, through isOpenable, decides
 * whether a tap opens a panel or closes it back to the keyboard. Badges on three buttons mirror
 * selectedItems, searchText and draftText when refreshBadges runs.
 */
package com.alex.app.presenter2;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.app.listener.WeiboPageView;
import com.alex.e.presenter.base.BasePresenter;
import com.alex.app.util.KeyboardUtil;
import com.alex.app.util.PermissionUtils;
import com.alex.app.util.ToastUtil;
import com.alex.e.view.ActivityResultListener;
import com.alex.e.view.BadgeView;
import com.alex.e.view.BaseSmileyPicker;
import com.alex.e.view.InputPlugin;
import com.alex.e.view.InputPluginContainer;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseInputPanel<T extends WeiboPageView> extends BasePresenter<T> implements View.OnClickListener, ActivityResultListener {

    /**
     * May be null, and every use checks for that; the show methods touch firstPlugin and
     * secondPlugin without a check, so both must be set before any panel is shown.
     */
    protected InputPluginContainer thirdPlugin;
    protected InputPluginContainer firstPlugin;
    protected InputPluginContainer secondPlugin;

    protected int selectedIndex;
    protected String keyword;
    protected String linkText;
    /**
     * Backs the badge on the image button, which refreshBadges shows while the list is non-empty;
     * getSelectedItems hands out this same list, so changes made by callers show on the next
     * refresh.
     */
    protected List<String> selectedItems = new ArrayList<>();
    protected String hintText;
    protected boolean enabledFlag;
    protected String mentionText;
    protected BaseSmileyPicker smileyPicker;
    /**
     * These stay null until initBadges runs, so refreshBadges must not be called before it.
     */
    protected BadgeView selectedBadge, filterBadge, draftBadge;
    private ViewGroup panelContainer;
    private ImageView keyboardButton, imageButton, voiceButton, fileButton;
    private EditText inputEditText;
    protected String draftText;

    private TextView titleView;
    protected String sourceName;
    protected String searchText;
    protected String inputHint;
    /**
     * True while the keyboard is the active input: showKeyboard sets it and hideKeyboard clears
     * it. Starting true means the first tap on any panel button opens that panel, since isOpenable
     * returns true.
     */
    protected boolean inputAllowed = true;


    public BaseInputPanel(T view) {
        super(view);
        // allocated list is not kept
        new ArrayList<>();
    }


    /**
     * Clearing the flag here makes the next isOpenable answer depend on whether the target panel
     * is visible.
     */
    public void hideKeyboard() {
        KeyboardUtil.hideSoftInput(getActivity());
        inputAllowed = false;
    }

    /**
     * Attaches a badge with margin 1 to each of the image, voice and file buttons, all starting
     * hidden; the buttons must already be set or the getters return null.
     */
    protected void initBadges() {
        selectedBadge = new BadgeView(getContext(), getImageButton());
        filterBadge = new BadgeView(getContext(), getVoiceButton());
        draftBadge = new BadgeView(getContext(), getFileButton());

        selectedBadge.setBadgeMargin(1);
        selectedBadge.hide();
        filterBadge.setBadgeMargin(1);
        filterBadge.hide();
        draftBadge.setBadgeMargin(1);
        draftBadge.hide();

    }

    /**
     * Type 0 focuses the edit text and shows the keyboard; any other value focuses it, hides the
     * keyboard and shows the smiley panel. Both steps run 80 ms later on the panel container's
     * queue, so the container must be set first.
     */
    public void switchPanel(int type) {
        if (type == 0) {// show keyboard
            getPanelContainer().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getInputEditText().requestFocus();
                    showKeyboard();
                }
            }, 80);
        } else {// show emoji
            getPanelContainer().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getInputEditText().requestFocus();
                    hideKeyboard();
                    getPanelContainer().setVisibility(View.VISIBLE);
                    showEmojiPanel();
                }
            }, 80);

        }
    }

    /**
     * Subclasses build the plugin containers here, and must leave smileyPicker non-null because
     * setupPluginContainer uses it straight after.
     */
    public abstract void setupPluginViews();

    /**
     * Binds the picker to the input field and adds it to the panel container at full size,
     * starting gone; inputEditText and panelContainer must be set before this runs.
     */
    protected void setupPluginContainer() {// 添加插件面板，表情面板
        setupPluginViews();
        smileyPicker.setEditText(getInputEditText());
        smileyPicker.setLayoutParams(new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT));
        smileyPicker.setVisibility(View.GONE);
        getPanelContainer().addView(smileyPicker);
    }

    /**
     * Sets the same default drawables as updateIcons(0).
     */
    public void resetIcons() {
        getKeyboardButton().setImageResource(R.drawable.ic_grey600_g18_keyboard);
        getImageButton().setImageResource(R.drawable.ic_grey600_g18_image);
        getVoiceButton().setImageResource(R.drawable.ic_grey600_g18_voice);
        getFileButton().setImageResource(R.drawable.ic_grey600_g18_file);
    }

    public void setPanelContainer(ViewGroup panelContainer) {
        this.panelContainer = panelContainer;
    }

    public void setKeyboardButton(ImageView keyboardButton) {
        this.keyboardButton = keyboardButton;
    }

    public void setInputEditText(EditText inputEditText) {
        this.inputEditText = inputEditText;
    }

    public void setImageButton(ImageView imageButton) {
        this.imageButton = imageButton;
    }

    public void setTitleView(TextView titleView) {
        this.titleView = titleView;
    }

    public void setFileButton(ImageView fileButton) {
        this.fileButton = fileButton;
    }

    public void setVoiceButton(ImageView voiceButton) {
        this.voiceButton = voiceButton;
    }

    /**
     * Marks keyboard mode, so the next tap on any panel button opens that panel.
     */
    public void showKeyboard() {
        KeyboardUtil.showSoftInput(getActivity(), getInputEditText());
        inputAllowed = true;
    }

    /**
     * Shows the second container alone; updateIcons(2) puts the smiley icon on the image button.
     */
    protected void showSecondPlugin() {
        getPanelContainer().setVisibility(View.VISIBLE);
        getSmileyPicker().setVisibility(View.GONE);
        firstPlugin.setVisibility(View.GONE);
        secondPlugin.setVisibility(View.VISIBLE);
        if (thirdPlugin != null) {
            thirdPlugin.setVisibility(View.GONE);
        }
        updateIcons(2);
    }

    /**
     * updateIcons(1) puts the smiley icon on the keyboard button while the emoji panel is up.
     */
    protected void showEmojiPanel() {
        getPanelContainer().setVisibility(View.VISIBLE);
        getSmileyPicker().setVisibility(View.VISIBLE);
        firstPlugin.setVisibility(View.GONE);
        secondPlugin.setVisibility(View.GONE);
        if (thirdPlugin != null) {
            thirdPlugin.setVisibility(View.GONE);
        }
        updateIcons(1);
    }

    /**
     * When thirdPlugin is null the container becomes visible with every panel hidden, and the file
     * button still takes the smiley icon.
     */
    protected void showThirdPlugin() {
        getPanelContainer().setVisibility(View.VISIBLE);
        getSmileyPicker().setVisibility(View.GONE);
        firstPlugin.setVisibility(View.GONE);
        secondPlugin.setVisibility(View.GONE);
        if (thirdPlugin != null) {
            thirdPlugin.setVisibility(View.VISIBLE);
        }
        updateIcons(4);

    }

    /**
     * updateIcons(3) puts the smiley icon on the voice button.
     */
    protected void showFirstPlugin() {
        getPanelContainer().setVisibility(View.VISIBLE);
        getSmileyPicker().setVisibility(View.GONE);
        firstPlugin.setVisibility(View.VISIBLE);
        secondPlugin.setVisibility(View.GONE);
        if (thirdPlugin != null) {
            thirdPlugin.setVisibility(View.GONE);
        }
        updateIcons(3);
    }

    /**
     * Wires the four buttons, the title view if one was set, and the edit text to onClick; the
     * other setters must have been called first or the getters return null.
     */
    @Override
    public void onViewCreated() {
        super.onViewCreated();
        getKeyboardButton().setOnClickListener(this);
        getImageButton().setOnClickListener(this);
        getVoiceButton().setOnClickListener(this);
        getFileButton().setOnClickListener(this);
        if (getTitleView() != null) {
            getTitleView().setOnClickListener(this);
        }
        getInputEditText().setOnClickListener(this);
    }


    /**
     * Lets the first and third containers release their plugins before the base presenter
     * detaches; either one may be null.
     */
    @Override
    public void detach() {
        if (firstPlugin != null) {
            firstPlugin.destroyPlugins();
        }

        if (thirdPlugin != null) {
            thirdPlugin.destroyPlugins();
        }
        super.detach();
    }

    /**
     * Empty here; subclasses may override it.
     */
    public void restoreState2(Bundle state) {
    }

    @Override
    public void onActivityResult(Intent data, InputPlugin requestPlugin) {

    }


    /**
     * Each badge is shown only while its source has content. For example, two selected items with
     * empty searchText and draftText leave only selectedBadge visible. TextUtils.isEmpty treats
     * null as empty.
     */
    protected void refreshBadges() {
        if (selectedItems.size() == 0) {
            selectedBadge.hide();
        } else {
            selectedBadge.show();
        }
        if (TextUtils.isEmpty(searchText)) {
            filterBadge.hide();
        } else {
            filterBadge.show();
        }
        if (TextUtils.isEmpty(draftText)) {
            draftBadge.hide();
        } else {
            draftBadge.show();
        }
    }

    public void clearSelectedItems() {
        selectedItems.clear();
    }

    public ViewGroup getPanelContainer() {
        return panelContainer;
    }

    public ImageView getKeyboardButton() {
        return keyboardButton;
    }

    public EditText getInputEditText() {
        return inputEditText;
    }

    public List<String> getSelectedItems() {
        return selectedItems;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_keyboard:
                // Acts only outside keyboard mode: it hides the panel container, marks keyboard
                // mode and resets the icons, but does not itself ask for the soft input.
                if (!inputAllowed) {
                    getPanelContainer().setVisibility(View.GONE);
                    inputAllowed = true;
                    resetIcons();
                }

                break;
            case R.id.iv_smiley:
                // A tap while the picker is showing and the keyboard is down closes the picker and
                // brings the keyboard back. Otherwise the keyboard is hidden and the picker is
                // shown 300 ms later.
                if (isOpenable(getSmileyPicker())) {
                    hideKeyboard();
                    getPanelContainer().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getPanelContainer()
                                .setVisibility(View.VISIBLE);
                            showEmojiPanel();
                        }
                    }, 300);
                } else {
                    getPanelContainer().setVisibility(View.GONE);
                    showKeyboard();
                    getKeyboardButton().setImageResource(
                        R.drawable.ic_grey600_g18_keyboard);
                }
                break;
            case R.id.iv_image:
                // Same toggle for the second container; once it is shown, its plugin's onOpen
                // runs, so getInputPlugin must return a plugin.
                if (isOpenable(getSecondPlugin())) {
                    hideKeyboard();
                    getPanelContainer().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showSecondPlugin();
                            secondPlugin.getInputPlugin()
                                .onOpen();
                        }
                    }, 300);
                } else {
                    getPanelContainer().setVisibility(View.GONE);
                    showKeyboard();
                    getImageButton().setImageResource(
                        R.drawable.ic_grey600_g18_image);
                }
                break;
            case R.id.iv_voice:
                // Opening the first container needs the record-audio permission. If it is denied,
                // a toast appears and the panel state stays as it was.
                if (isOpenable(getFirstPlugin())) {
                    PermissionUtils.requestRecordAudio(getActivity(),
                        new PermissionUtils.PermissionCallback() {
                            @Override
                            public void onResult(boolean allGranted) {
                                if (!allGranted) {
                                    ToastUtil.show(getActivity().getString(R.string.tip_record_denied));
                                } else {
                                    hideKeyboard();
                                    getPanelContainer().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            showFirstPlugin();
                                        }
                                    }, 300);
                                }
                            }
                        });
                } else {
                    getPanelContainer().setVisibility(View.GONE);
                    showKeyboard();
                    getVoiceButton().setImageResource(
                        R.drawable.ic_grey600_g18_voice);
                }
                break;

            case R.id.iv_file:
                // Opening the third container needs camera, audio and storage permissions. When
                // thirdPlugin is null, isOpenable returns true, so this branch is taken.
                if (isOpenable(getThirdPlugin())) {
                    PermissionUtils.requestCameraAudioStorage(getActivity(),
                        new PermissionUtils.PermissionCallback() {
                            @Override
                            public void onResult(boolean allGranted) {
                                if (!allGranted) {
                                    ToastUtil.show(getActivity().getString(R.string.permission_camera_denied));
                                } else {
                                    hideKeyboard();
                                    getPanelContainer().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            showThirdPlugin();
                                        }
                                    }, 300);

                                }
                            }
                        });
                } else {
                    getPanelContainer().setVisibility(View.GONE);
                    showKeyboard();
                    getFileButton().setImageResource(
                        R.drawable.ic_grey600_g18_file);
                }
                break;
            // Resets the icons and leaves the rest of the reset to the subclass's resetPanelState.
            case R.id.tv_input_title:
                resetIcons();
                resetPanelState();
                break;
        }

    }

    public InputPluginContainer getSecondPlugin() {
        return secondPlugin;
    }

    public InputPluginContainer getThirdPlugin() {
        return thirdPlugin;
    }

    public InputPluginContainer getFirstPlugin() {
        return firstPlugin;
    }

    public ImageView getImageButton() {
        return imageButton;
    }

    public TextView getTitleView() {
        return titleView;
    }

    /**
     * True in keyboard mode, for a null target, or for a gone target. For example, once the smiley
     * panel is open, inputAllowed is false and the picker is visible, so a second tap gets false
     * and returns to the keyboard.
     */
    protected boolean isOpenable(View target) {
        return inputAllowed || target == null || target.getVisibility() == View.GONE;
    }

    /**
     * Subclass-defined reset, run when the title view is tapped.
     */
    protected abstract void resetPanelState();

    public void setupLayout(LinearLayout container) {
    }

    public BaseSmileyPicker getSmileyPicker() {
        return smileyPicker;
    }

    public ImageView getFileButton() {
        return fileButton;
    }

    public ImageView getVoiceButton() {
        return voiceButton;
    }


    /**
     * Hides the container and restores the default icons; inputAllowed is left unchanged.
     */
    public void hidePanel() {
        getPanelContainer().setVisibility(View.GONE);
        updateIcons(0);
    }

    /**
     * Position 1 is the emoji panel (keyboard button), 2 the second container (image button), 3
     * the first (voice button) and 4 the third (file button). The named button gets the smiley
     * drawable and the rest get their defaults. Position 0 restores all defaults, and any other
     * value changes nothing.
     */
    public void updateIcons(int position) {
        switch (position) {
            case 0://keyboard
                getKeyboardButton().setImageResource(R.drawable.ic_grey600_g18_keyboard);
                getImageButton().setImageResource(R.drawable.ic_grey600_g18_image);
                getVoiceButton().setImageResource(R.drawable.ic_grey600_g18_voice);
                getFileButton().setImageResource(R.drawable.ic_grey600_g18_file);
                break;
            case 1://smiley
                getKeyboardButton().setImageResource(R.drawable.ic_grey600_g18_smiley);
                getImageButton().setImageResource(R.drawable.ic_grey600_g18_image);
                getVoiceButton().setImageResource(R.drawable.ic_grey600_g18_voice);
                getFileButton().setImageResource(R.drawable.ic_grey600_g18_file);
                break;
            case 2://image
                getKeyboardButton().setImageResource(R.drawable.ic_grey600_g18_keyboard);
                getImageButton().setImageResource(R.drawable.ic_grey600_g18_smiley);
                getVoiceButton().setImageResource(R.drawable.ic_grey600_g18_voice);
                getFileButton().setImageResource(R.drawable.ic_grey600_g18_file);
                break;
            case 3://  voice
                getKeyboardButton().setImageResource(R.drawable.ic_grey600_g18_keyboard);
                getImageButton().setImageResource(R.drawable.ic_grey600_g18_image);
                getVoiceButton().setImageResource(R.drawable.ic_grey600_g18_smiley);
                getFileButton().setImageResource(R.drawable.ic_grey600_g18_file);
                break;
            case 4:// file
                getKeyboardButton().setImageResource(R.drawable.ic_grey600_g18_keyboard);
                getImageButton().setImageResource(R.drawable.ic_grey600_g18_image);
                getVoiceButton().setImageResource(R.drawable.ic_grey600_g18_voice);
                getFileButton().setImageResource(R.drawable.ic_grey600_g18_smiley);
                break;

        }
    }
}
