package com.alex.e.view.keyboard;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alex.e.view.keyboard.listener.KeyBoardListener;
import com.alex.e.misc.SimpleTextWatcher;
import com.alex.e.view.keyboard.widget.FuncLayout;
import com.alex.e.view.keyboard.widget.SoftKeyboardSizeWatchLayout;
import com.sj.emoji.DefEmoticons;
import com.sj.emoji.EmojiBean;

/**
 * Chat input bar: a text field, an emoji button and a button that is "+" while the field is empty
 * and "发送" once it has text. Under the bar a FuncLayout shows either the emoji grid or the
 * picture/camera/location panel; it closes when the soft keyboard opens and takes the keyboard's height.
 */
public class XhsEmoticonsKeyBoard extends SoftKeyboardSizeWatchLayout {

    /**
     * Keys into funcLayout. They must differ from FuncLayout.NONE (-1), which means no panel is
     * shown.
     */
    private static final int FUNC_EMOJI = 1;
    private static final int FUNC_APPS = 2;

    private final EditText editText;
    private final TextView actionButton;
    private final FuncLayout funcLayout;
    private KeyBoardListener keyBoardListener;
    private FuncLayout.OnFuncListener funcListener;

    public XhsEmoticonsKeyBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        addView(root, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(dp(8), dp(6), dp(8), dp(6));
        bar.setBackgroundColor(0xFFF5F5F5);
        root.addView(bar, new LinearLayout.LayoutParams(-1, -2));

        editText = new EditText(context);
        editText.setMaxLines(4);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // Width 0 with weight 1 makes the field take whatever space the two buttons leave.
        bar.addView(editText, new LinearLayout.LayoutParams(0, -2, 1));
        TextView emojiButton = button(context, "\u263A");
        bar.addView(emojiButton);
        actionButton = button(context, "+");
        bar.addView(actionButton);

        funcLayout = new FuncLayout(context);
        // Starts at height 0 and GONE. FuncLayout.show sets the real height.
        root.addView(funcLayout, new LinearLayout.LayoutParams(-1, 0));
        funcLayout.addFuncView(FUNC_EMOJI, createEmojiGrid(context));
        funcLayout.addFuncView(FUNC_APPS, createAppsPanel(context));
        // Both events are forwarded. Only hiding also reaches keyBoardListener, as onHide.
        funcLayout.setOnFuncListener(new FuncLayout.OnFuncListener() {
            @Override
            public void onFuncShown(int height) {
                if (funcListener != null) {
                    funcListener.onFuncShown(height);
                }
            }

            @Override
            public void onFuncHidden() {
                if (funcListener != null) {
                    funcListener.onFuncHidden();
                }
                if (keyBoardListener != null) {
                    keyBoardListener.onHide();
                }
            }
        });

        emojiButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFunc(FUNC_EMOJI);
            }
        });
        actionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text toggles the apps panel. Otherwise the text is sent and the field is
                // cleared, even when no listener is set. Clearing fires the watcher below, which
                // sets the label back to "+".
                String text = editText.getText().toString();
                if (TextUtils.isEmpty(text)) {
                    toggleFunc(FUNC_APPS);
                } else {
                    if (keyBoardListener != null) {
                        keyBoardListener.onSendText(text);
                    }
                    editText.setText("");
                }
            }
        });
        editText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including setText(""), so the label always follows the
                // current length.
                actionButton.setText(s.length() > 0 ? "发送" : "+");
            }
        });
        editText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the field closes the panel, so the soft keyboard and a panel are not
                // both open.
                funcLayout.hide();
            }
        });
        addKeyboardListener(new OnSizeChangedListener() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {
                // The keyboard height becomes the panel height (non-positive heights are ignored),
                // so the bar stays in place when switching. Any open panel closes.
                funcLayout.setPanelHeight(keyboardHeight);
                funcLayout.hide();
            }

            @Override
            public void onKeyboardHidden() {
            }
        });
    }

    /**
     * Rounds to the nearest pixel. For example, 6 dp at density 2.625 is 15.75 + 0.5 = 16.25,
     * which gives 16.
     */
    private int dp(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    private TextView button(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setMinWidth(dp(40));
        view.setMinHeight(dp(36));
        return view;
    }

    /** Emoji cells in DefEmoticons order, then a delete cell. */
    private View createEmojiGrid(final Context context) {
        GridView grid = new GridView(context);
        grid.setNumColumns(7);
        grid.setVerticalSpacing(dp(8));
        grid.setPadding(dp(8), dp(8), dp(8), dp(8));
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // One extra cell after the emoji. getItem returns null there, and getView draws
                // the delete cell for it.
                return DefEmoticons.sEmojiArray.length + 1;
            }

            @Override
            public Object getItem(int position) {
                return position < DefEmoticons.sEmojiArray.length ? DefEmoticons.sEmojiArray[position] : null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                EmojiBean bean = (EmojiBean) getItem(position);
                if (bean == null) {
                    TextView delete = button(context, "\u232B");
                    delete.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Sends a down and then an up DEL key event, so the field handles it
                            // like the keyboard's delete key.
                            editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                            editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
                        }
                    });
                    return delete;
                }
                ImageView image = new ImageView(context);
                image.setLayoutParams(new ViewGroup.LayoutParams(dp(32), dp(32)));
                image.setImageResource(bean.icon);
                final String emoji = bean.emoji;
                image.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The selection start is -1 when the field has no cursor, so the emoji is
                        // inserted at 0. Selected text is not replaced.
                        int start = Math.max(0, editText.getSelectionStart());
                        editText.getText().insert(start, emoji);
                    }
                });
                return image;
            }
        });
        return grid;
    }

    private View createAppsPanel(Context context) {
        LinearLayout panel = new LinearLayout(context);
        panel.setPadding(dp(16), dp(16), dp(16), dp(16));
        TextView picture = button(context, "图片");
        TextView camera = button(context, "拍照");
        TextView location = button(context, "位置");
        panel.addView(picture, new LinearLayout.LayoutParams(dp(72), dp(72)));
        panel.addView(camera, new LinearLayout.LayoutParams(dp(72), dp(72)));
        panel.addView(location, new LinearLayout.LayoutParams(dp(72), dp(72)));
        picture.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (keyBoardListener != null) {
                    keyBoardListener.onPickImage();
                }
            }
        });
        camera.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (keyBoardListener != null) {
                    keyBoardListener.onPickCamera();
                }
            }
        });
        location.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (keyBoardListener != null) {
                    keyBoardListener.onPickLocation();
                }
            }
        });
        return panel;
    }

    /**
     * Pressing the key of the open panel closes it and brings back the soft keyboard. Any other
     * key hides the keyboard first and then shows that panel. imm may be null.
     */
    private void toggleFunc(int key) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (funcLayout.getCurrentKey() == key) {
            funcLayout.hide();
            editText.requestFocus();
            if (imm != null) {
                imm.showSoftInput(editText, 0);
            }
        } else {
            if (imm != null) {
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
            funcLayout.show(key);
        }
    }

    public EditText getEditText() {
        return editText;
    }

    public void setKeyBoardListener(KeyBoardListener listener) {
        this.keyBoardListener = listener;
    }

    public void setFuncListener(FuncLayout.OnFuncListener listener) {
        this.funcListener = listener;
    }

    /**
     * Adds a listener rather than replacing one, so repeated calls accumulate listeners.
     */
    public void setSizeWatchListener(OnSizeChangedListener listener) {
        addKeyboardListener(listener);
    }

    /** Closes an open panel; returns true when there was one to close. */
    public boolean interceptBackPress() {
        // Meant for back handling: true means the press was used to close the panel.
        if (funcLayout.isShowing()) {
            funcLayout.hide();
            return true;
        }
        return false;
    }
}
