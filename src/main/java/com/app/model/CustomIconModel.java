package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * The server's names for the app's menu entries.
 */
public class CustomIconModel extends AppBaseModel {
    IconModel more_faq_board;

    public IconModel getMore_faq_board() {
        return more_faq_board;
    }

    public static class IconModel extends AppBaseModel {
        String name;

        public String getName() {
            return name;
        }
    }
}
