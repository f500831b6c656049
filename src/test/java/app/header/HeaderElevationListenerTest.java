/*
 * Attaches the elevation listener to a 50-row list and checks two things: the header's elevation
 * rises with scrolling, and it stops at the maximum dimension.
 */
package app.header;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.launcher3.BaseRecyclerView;
import com.ioslauncher.launcherios.iphone.iphonelauncher.launcheriphone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HeaderElevationListenerTest {
    @Test
    public void elevationGrowsWithScrollingUpToItsMaximum() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        FrameLayout header = new FrameLayout(activity);
        header.addView(new View(activity));
        BaseRecyclerView list = new BaseRecyclerView(activity, null);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // Rows are 100 px high in an 800 px list, so the 5000 px of content can scroll
                // 4200 px, enough for both scrolls below.
                View row = new View(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(-1, 100));
                return new RecyclerView.ViewHolder(row) {};
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {}

            @Override
            public int getItemCount() {
                return 50;
            }
        });
        list.addOnScrollListener(new HeaderElevationListener(header));
        activity.setContentView(list, new ViewGroup.LayoutParams(400, 800));
        // Measuring and laying out by hand creates the rows now, so scrollBy moves the list
        // without waiting for a layout pass.
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 800);

        float max = activity.getResources().getDimension(R.dimen.all_apps_header_max_elevation);
        float steps = activity.getResources().getDimension(R.dimen.all_apps_header_scroll_to_elevation);
        // Half the scroll-to-elevation distance must give an elevation strictly between zero and
        // the maximum. The later 300 px scroll reaches the cap only while that distance is at most
        // 600 px.
        list.scrollBy(0, (int) (steps / 2));
        assertTrue(header.getElevation() > 0 && header.getElevation() < max);
        list.scrollBy(0, 300);
        assertEquals(max, header.getElevation(), 0.01f);
    }
}
