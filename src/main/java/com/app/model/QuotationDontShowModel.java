package com.app.model;

import com.app.appbase.AppBaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The games whose quotation the user chose not to see again.
 */
public class QuotationDontShowModel extends AppBaseModel {
    List<Long> gameIds = new ArrayList<>();

    /** Not for a game the user turned it off for, nor again while it is already shown this run. */
    public boolean needShowQuotation(GameModel gameModel) {
        return !gameIds.contains(gameModel.getId()) && !gameModel.isQuotationShowing();
    }

    public void addGame(GameModel gameModel) {
        if (!gameIds.contains(gameModel.getId())) {
            gameIds.add(gameModel.getId());
        }
    }
}
