package com.alex.app.listener;

import android.widget.EditText;

import com.alex.e.bean.bbs.AllForum;

import java.util.List;

/**
 * Forum selection form; extends MessageView for feedback.
 */
public interface ForumSelectView extends MessageView {
    /**
     * Tells callers whether selection is currently allowed.
     */
    boolean isSelectionEnabled();

    /**
     * Binds the input field whose text drives the forum list.
     */
    void bindInput(EditText editText);

    /**
     * Re-checks the content after an edit (enables publishing when there is any). Not named
     * onContentChanged: an activity already has that callback, called from setContentView.
     */
    void updatePublishState();

    void setPublishButtonText(String text);

    /**
     * The field to enable or disable is passed in explicitly.
     */
    void setInputEnabled(boolean enabled, EditText editText);

    /**
     * Shows the forums matching the current input.
     */
    void showForums(List<AllForum> allForums);

    /**
     * Empties the shown forum list.
     */
    void clearForums();

    void setSubmitEnabled(boolean enabled);

    /**
     * Lets the presenter mark a load in progress so a second one can be skipped.
     */
    void setLoadingFlag(boolean loadingFlag);
}
