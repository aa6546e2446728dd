/*
 * Carries the list of games that a server answer holds, and getData returns that list itself.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.GameModel;

import java.util.List;

public class GamesResponseModel extends AppBaseResponseModel {
    List<GameModel> data;

    public List<GameModel> getData() {
        return data;
    }
}
