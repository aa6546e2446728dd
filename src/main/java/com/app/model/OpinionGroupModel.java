package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * A group of opinions (a topic), live while its events are on.
 */
public class OpinionGroupModel extends AppBaseModel {
    long id;
    String name;
    String image;
    String is_live;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public boolean isLive() {
        return "Y".equals(is_live);
    }
}
