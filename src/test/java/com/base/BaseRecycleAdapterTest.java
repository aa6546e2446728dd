package com.base;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.utilities.ItemClickSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class BaseRecycleAdapterTest {

    /** Rows of a TextView in a frame; a tap on the text reports the row through performItemClick. */
    static class Rows extends BaseRecycleAdapter {
        @Override
        public BaseViewHolder getViewHolder() {
            FrameLayout frame = new FrameLayout(getContext());
            frame.addView(new TextView(getContext()));
            return new BaseViewHolder(frame) {
                @Override
                public void setData(int position) {
                    View text = ((FrameLayout) itemView).getChildAt(0);
                    text.setTag(position);
                    text.setOnClickListener(this);
                }

                @Override
                public void onClick(View v) {
                    performItemClick((int) v.getTag(), v);
                    performChildItemClick(10, (int) v.getTag(), v);
                }
            };
        }

        @Override
        public int getDataCount() {
            return 3;
        }
    }

    @Test
    public void rowTapsAndTheRowsOwnViewsReachTheListenerWithTheTappedView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(new Rows());
        activity.setContentView(recyclerView);
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 500, 500);

        List<Object> clicks = new ArrayList<>();
        new ItemClickSupport(recyclerView) {
            @Override
            public void onChildItemClicked(RecyclerView rv, int parentPosition, int childPosition, View view) {
                clicks.add("child " + parentPosition + "/" + childPosition);
                clicks.add(view);
            }
        }.setOnItemClickListener((rv, position, v) -> {
            clicks.add("item " + position);
            clicks.add(v);
        });

        View row = recyclerView.getChildAt(1);
        row.performClick();
        View text = ((FrameLayout) recyclerView.getChildAt(2)).getChildAt(0);
        text.performClick();

        assertEquals(6, clicks.size());
        assertEquals("item 1", clicks.get(0));
        assertSame(row, clicks.get(1));
        assertEquals("item 2", clicks.get(2));
        assertSame(text, clicks.get(3));
        assertEquals("child 10/2", clicks.get(4));
        assertSame(text, clicks.get(5));
    }
}
