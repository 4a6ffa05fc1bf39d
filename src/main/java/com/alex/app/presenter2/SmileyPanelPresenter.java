/*
 * Switches an input bar between the soft keyboard and a bottom panel container holding a smiley
 * picker. The panel container, emoji button and edit text are supplied through setters, and the
 * subclass's setupPicker supplies the picker. onViewCreated registers this presenter as click
 * listener, and onClick routes each click by view id. The keyboardShown flag, kept by
 * hideKeyboard, showKeyboard and the text box click, together with the panel and picker
 * visibility, decides which transition the emoji button makes. The emoji button icon is switched
 * so that it always offers the opposite input mode.
 */
package com.alex.app.presenter2;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.e.presenter.base.BasePresenter;
import com.alex.app.listener.WeiboPageView;
import com.alex.app.util.KeyboardUtil;
import com.alex.e.view.BaseSmileyPicker;
import com.alex.e.view.InputPlugin;
import com.alex.e.view.PickerListener;

import java.util.ArrayList;

public abstract class SmileyPanelPresenter<T extends WeiboPageView> extends BasePresenter<T> implements View.OnClickListener, PickerListener {
  private ViewGroup panelContainer;
  private ImageView emojiButton;
  private EditText inputEditText;
  private TextView actionTextView;
  protected BaseSmileyPicker smileyPicker;
  /**
   * Starts true, so the first emoji tap always takes the hide-keyboard-and-show-picker branch.
   */
  protected boolean keyboardShown = true;

  public SmileyPanelPresenter(T view) {
    super(view);
    new ArrayList<>();
  }

  @Override
  public void onViewCreated() {
    super.onViewCreated();
    // The emoji button and edit text must be set before this runs, or these calls throw
    // NullPointerException.
    getEmojiButton().setOnClickListener(this);
    if (getActionTextView() != null) {
      getActionTextView().setOnClickListener(this);
    }
    getEditText().setOnClickListener(this);
  }

  protected abstract void onSubmit();

  @Override
  public void detach() {
    super.detach();
  }

  public ViewGroup getPanelContainer() {
    return panelContainer;
  }

  public ImageView getEmojiButton() {
    return emojiButton;
  }

  public EditText getEditText() {
    return inputEditText;
  }

  public TextView getActionTextView() {
    return actionTextView;
  }

  public BaseSmileyPicker getSmileyPicker() {
    return smileyPicker;
  }

  public void hideKeyboard() {
    KeyboardUtil.hide(getActivity());
    keyboardShown = false;
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.tv_send:
        getPanelContainer().setVisibility(View.GONE);
        resetEmojiButton();
        onSubmit();
        break;
      case R.id.choose_emoji:
        // && binds tighter than ||, so this runs when the keyboard is up, or when the panel is
        // open with the picker hidden (the state left by btn_toggle); e.g. keyboardShown false,
        // panel VISIBLE, picker GONE reveals the picker.
        if (keyboardShown || getPanelContainer().getVisibility() == View.VISIBLE && getSmileyPicker().getVisibility() == View.GONE) {
          hideKeyboard(); // 底下面板可见，键盘显示，隐藏键盘，显示表情
          // The panel is made visible 100 ms after the keyboard hide request instead of in the
          // same call.
          getPanelContainer().postDelayed(new Runnable() {
            @Override
            public void run() {
              getPanelContainer().setVisibility(View.VISIBLE);
              showPanel();
              getEmojiButton().setImageResource(R.drawable.global_keyboard_icon_00);
            }
          }, 100);
        } else if (getPanelContainer().getVisibility() == View.GONE) {  //键盘显示，显示表情
          hideKeyboard();
          getPanelContainer().postDelayed(new Runnable() {
            @Override
            public void run() {
              getPanelContainer().setVisibility(View.VISIBLE);
              showPanel();
              getEmojiButton().setImageResource(R.drawable.global_keyboard_icon_00);
            }
          }, 100);
        } else { // 底下面板可见，隐藏底下面板，显示键盘
          // Reached when the keyboard is flagged hidden and the panel shows the picker, so the tap
          // returns to the keyboard.
          getPanelContainer().setVisibility(View.GONE);
          showKeyboard();
          getEmojiButton().setImageResource(R.drawable.global_emoji_icon_01);
        }
        break;
      case R.id.comment_text_box:
        // Only acts when the keyboard is flagged hidden; the panel is closed and the flag set
        // without calling showKeyboard.
        if (!keyboardShown) {
          getPanelContainer().setVisibility(View.GONE);
          keyboardShown = true;
          resetEmojiButton();
        }
        break;
      case R.id.btn_toggle:
        // hide the keyboard, then show the panel without the smiley picker
        hideKeyboard();
        // showPicker leaves the panel open with the picker GONE, so the next emoji tap takes the
        // first branch.
        getPanelContainer().postDelayed(new Runnable() {
          @Override
          public void run() {
            showPicker();
          }
        }, 100);
        break;
    }
  }

  protected void showPanel() {
    setPickerVisible(true);
  }

  /**
   * Only true has an effect; false leaves the picker's visibility unchanged.
   */
  protected void setPickerVisible(boolean b) {
    if (b) {
      getSmileyPicker().setVisibility(View.VISIBLE);
    }
  }

  public abstract void setupPicker();

  @Override
  public void onPickerEvent(Intent intent, InputPlugin plugin) {

  }

  /**
   * setupPicker must assign smileyPicker, because the next lines dereference it and add it to the
   * panel container at full size.
   */
  protected void attachPicker() {
    setupPicker();
    smileyPicker.setEditText(getEditText());
    smileyPicker.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    getPanelContainer().addView(smileyPicker);
  }

  public void resetEmojiButton() {
    getEmojiButton().setImageResource(R.drawable.global_emoji_icon_01);
  }

  public void setPanelContainer(ViewGroup panelContainer) {
    this.panelContainer = panelContainer;
  }

  public void setEmojiButton(ImageView emojiButton) {
    this.emojiButton = emojiButton;
  }

  public void setEditText(EditText editText) {
    this.inputEditText = editText;
  }

  public void showKeyboard() {
    KeyboardUtil.show(getActivity(), getEditText());
    keyboardShown = true;
  }

  protected void showPicker() {
    getPanelContainer().setVisibility(View.VISIBLE);
    getSmileyPicker().setVisibility(View.GONE);
    getEmojiButton().setImageResource(R.drawable.global_emoji_icon_01);
  }
}
