/*
 * Holds a player's id, names and image. getFullName joins the two names with one space and trims
 * the result, so an empty first or last name leaves no stray space.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseModel;

/**
 * Another player as a leaderboard shows them.
 */
public class CustomerProfileModel extends AppBaseModel {
    long id;
    String firstname;
    String lastname;
    String image;

    public long getId() {
        return id;
    }

    public String getFullName() {
        return (getValidString(firstname) + " " + getValidString(lastname)).trim();
    }

    public String getImage() {
        return image;
    }
}
