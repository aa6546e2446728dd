package com.app.model;

import com.app.appbase.AppBaseModel;

import java.util.List;
import java.util.Objects;

/**
 * A board contest's lobby as the server caches it: the users waiting in it and the time left.
 * Equal contents give equal hash codes, so the lobby can tell whether it changed.
 */
public class BoardCacheModel extends AppBaseModel {
    long contestId;
    List<UserModel> users;
    String remainTimeText;

    public long getContestId() {
        return contestId;
    }

    public List<UserModel> getUsers() {
        return users;
    }

    public String getRemainTimeText() {
        return remainTimeText;
    }

    @Override
    public int hashCode() {
        int hash = Objects.hash(contestId, remainTimeText);
        if (users != null) {
            for (UserModel user : users) {
                hash = 31 * hash + Objects.hash(user.getId(), user.getImage());
            }
        }
        return hash;
    }
}
