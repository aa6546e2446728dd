/*
 * Carries one board game's listing fields from the server, plus one local flag. That flag is
 * quotationShowing, which is transient, so it is no part of the serialized form and starts false
 * on each new instance.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * A board game as the server lists it, with its tab colours and its quotation.
 */
public class GameModel extends AppBaseModel {
    long id;
    String name;
    String image;
    String bg_color_code;
    String color_code;
    String home_title;
    QuotationModel quotation;
    /**
     * QuotationDontShowModel.needShowQuotation returns false while this is true, so a quotation
     * already on screen is not offered again.
     */
    transient boolean quotationShowing;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getBgColorCode() {
        return bg_color_code;
    }

    public String getColorCode() {
        return color_code;
    }

    public String getHomeTitle() {
        return home_title;
    }

    public QuotationModel getQuotation() {
        return quotation;
    }

    public boolean isQuotationShowing() {
        return quotationShowing;
    }

    public void setQuotationShowing(boolean quotationShowing) {
        this.quotationShowing = quotationShowing;
    }
}
