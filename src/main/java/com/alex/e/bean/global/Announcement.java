package com.alex.e.bean.global;

/**
 * The app-wide announcement from the global setting; shown at start when show_status is 1.
 */
public class Announcement {
    /**
     * An int, so a missing value reads 0 and the announcement is not shown.
     */
    public int show_status;
    public String title;
    public String content;
    public ButtonBean affirm_button;
    public ButtonBean close_button;

    public int getShow_status() {
        return show_status;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public ButtonBean getAffirm_button() {
        return affirm_button;
    }

    public ButtonBean getClose_button() {
        return close_button;
    }

    /**
     * A dialog button, shown with its text when show_status is 1; url is the page the affirm
     * button opens.
     */
    public static class ButtonBean {
        /**
         * An int, so a missing value reads 0 and the button is hidden.
         */
        public int show_status;
        public String text;
        /**
         * Used only by the affirm button.
         */
        public String url;

        public int getShow_status() {
            return show_status;
        }

        public String getText() {
            return text;
        }

        public String getUrl() {
            return url;
        }
    }
}
