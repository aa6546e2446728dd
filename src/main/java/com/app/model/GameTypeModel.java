package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * A game type: a board game's mode, or a match's format.
 */
public class GameTypeModel extends AppBaseModel {
    long id;
    String name;
    String display_name;
    String type_image_large;
    String is_upcoming;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return display_name;
    }

    public String getTypeImageLarge() {
        return type_image_large;
    }

    /** An upcoming type is announced but cannot be played yet. */
    public boolean isUpcoming() {
        return "Y".equals(is_upcoming);
    }
}
