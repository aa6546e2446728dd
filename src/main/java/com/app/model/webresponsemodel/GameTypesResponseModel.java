/*
 * Exposes a list of game types through a getter only. Nothing in this class assigns the list.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.GameTypeModel;

import java.util.List;

public class GameTypesResponseModel extends AppBaseResponseModel {
    List<GameTypeModel> data;

    public List<GameTypeModel> getData() {
        return data;
    }
}
