package com.app.model;

import com.app.appbase.AppBaseModel;

public class TeamModel extends AppBaseModel {
    long id;
    String name;
    String sort_name;
    String image;

    /** 1 gives the short name, 0 the full name. */
    public String getName(int type) {
        return type == 1 ? sort_name : name;
    }

    public String getImage() {
        return image;
    }
}
