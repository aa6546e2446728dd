package com.app.ui.main.basketball.mycontest.adapter;

import android.content.Context;

import com.app.model.ContestCategoryModel;

import java.util.List;

/**
 * The joined contests of a basketball match by category.
 */
public class MyContestCategoryAdapter extends com.app.ui.main.cricket.mycontest.adapter.MyContestCategoryAdapter {

    public MyContestCategoryAdapter(Context context, List<ContestCategoryModel> list) {
        super(context, list);
    }
}
