package com.app.model;

import com.app.appbase.AppBaseModel;

import java.util.List;

/**
 * A category of contests, with its contests.
 */
public class ContestCategoryModel extends AppBaseModel {
    long id;
    String title;
    String is_discounted;
    List<ContestModel> contests;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public boolean isDiscounted() {
        return "Y".equals(is_discounted);
    }

    public List<ContestModel> getContests() {
        return contests;
    }

    /**
     * The discount badge's size on screen, {width, height}: 120 pixels high, its width keeping
     * the image's proportions (square when they are unknown).
     */
    public static int[] getDiscountImageSizeForCategory(int width, int height) {
        int targetHeight = 120;
        if (width <= 0 || height <= 0) {
            return new int[]{targetHeight, targetHeight};
        }
        return new int[]{Math.round(width * (targetHeight / (float) height)), targetHeight};
    }
}
