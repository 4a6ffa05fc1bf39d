/*
 * Holds four strings: a question's content and token, plus default values for a user name input
 * and a password input. All four stay null until set, and no method connects them.
 */
package com.e0575.bean;

public class RegQuestion {

    private String userPasswordInputDefaultValue;
    /**
     * questionToken and questionContent are separate fields with no link kept here, so setting one
     * leaves the other unchanged.
     */
    private String questionToken;
    private String questionContent;
    private String userNameInputDefaultValue;

    public String getQuestionContent() {
        return questionContent;
    }

    public void setQuestionContent(String questionContent) {
        this.questionContent = questionContent;
    }

    public String getQuestionToken() {
        return questionToken;
    }

    public void setQuestionToken(String questionToken) {
        this.questionToken = questionToken;
    }

    public String getUserNameInputDefaultValue() {
        return userNameInputDefaultValue;
    }

    public void setUserNameInputDefaultValue(String userNameInputDefaultValue) {
        this.userNameInputDefaultValue = userNameInputDefaultValue;
    }

    public String getUserPasswordInputDefaultValue() {
        return userPasswordInputDefaultValue;
    }

    public void setUserPasswordInputDefaultValue(String userPasswordInputDefaultValue) {
        this.userPasswordInputDefaultValue = userPasswordInputDefaultValue;
    }


}
