/*
 * Checks FaceDetectAdapter's rows and selection: a group section and an acquaintance section, each
 * under a title shown only when the section has beans, then a Stranger row that is always last.
 * Selection is held by id, with -1 standing for the stranger row, and ids with no bean are not
 * returned. A row click only hands its bean to the item-click listener; selection changes through
 * toggleSelection.
 */
package com.tuya.smart.scene.condition.adapter;

import static org.junit.Assert.assertEquals;

import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.FacePersonGroupBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FaceDetectAdapterTest {

    /**
     * Every bean the adapter reports on a row click, in order.
     */
    private final List<FacePersonGroupBean> clicks = new ArrayList<>();
    private FaceDetectAdapter adapter;

    @Before
    public void setUp() {
        adapter = new FaceDetectAdapter(RuntimeEnvironment.getApplication());
        adapter.setOnItemClickListener(clicks::add);
    }

    private static FacePersonGroupBean bean(int id) {
        FacePersonGroupBean b = new FacePersonGroupBean();
        b.setId(id);
        b.setName("n" + id);
        b.setPath("file:///faces/" + id + ".png");
        return b;
    }

    private static List<FacePersonGroupBean> beans(int... ids) {
        List<FacePersonGroupBean> list = new ArrayList<>();
        for (int id : ids) list.add(bean(id));
        return list;
    }

    private RecyclerView.ViewHolder bind(int position) {
        // Creates and binds a holder directly, with a throwaway parent, so rows can be inspected
        // without laying out a RecyclerView.
        RecyclerView.ViewHolder h = adapter.onCreateViewHolder(
                new FrameLayout(RuntimeEnvironment.getApplication()), adapter.getItemViewType(position));
        adapter.onBindViewHolder(h, position);
        return h;
    }

    /** Every row bound: "[title]", or the name with + when checked, - when not. */
    private String rows() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder h = bind(i);
            TextView title = h.itemView.findViewById(R.id.tv_title);
            if (title != null) {
                sb.append('[').append(title.getText()).append("] ");
            } else {
                TextView name = h.itemView.findViewById(R.id.tv_name);
                CheckBox box = h.itemView.findViewById(R.id.iv_selected);
                sb.append(name.getText()).append(box.isChecked() ? "+ " : "- ");
            }
        }
        return sb.toString().trim();
    }

    private Set<Integer> selectedIds() {
        // A sorted set, so selection checks ignore the order in which selected beans are returned.
        Set<Integer> ids = new TreeSet<>();
        for (FacePersonGroupBean b : adapter.getSelectedGroups()) ids.add(b.getId());
        return ids;
    }

    @Test
    public void sectionsEachUnderItsTitleThenTheStrangerRow() {
        adapter.setData(beans(1, 2, 3), beans(7, 8));
        assertEquals("[Group] n1- n2- n3- [Acquaintances] n7- n8- [Stranger] Stranger-", rows());
        adapter.setData(beans(1), beans());
        assertEquals("[Group] n1- [Stranger] Stranger-", rows());
        adapter.setData(beans(), beans(7, 8));
        assertEquals("[Acquaintances] n7- n8- [Stranger] Stranger-", rows());
        adapter.setData(beans(), beans());
        assertEquals("[Stranger] Stranger-", rows());
    }

    @Test
    public void preselectedIdsAndToggling() {
        adapter.setData(beans(1, 2), beans(7));
        adapter.setSelectedIds(Arrays.asList(2, -1, 99));
        // Selecting -1 checks the Stranger row, while the unknown id 99 checks nothing.
        assertEquals("[Group] n1- n2+ [Acquaintances] n7- [Stranger] Stranger+", rows());
        // 99 has no bean, so it is not returned
        assertEquals(new TreeSet<>(Arrays.asList(-1, 2)), selectedIds());

        // a click only reports the row; the listener toggles
        bind(1).itemView.performClick();
        assertEquals(1, clicks.get(0).getId());
        assertEquals(new TreeSet<>(Arrays.asList(-1, 2)), selectedIds());
        adapter.toggleSelection(clicks.get(0));
        // A new bean with id 2 unselects n2, so toggling matches by id, not by instance.
        adapter.toggleSelection(bean(2));
        adapter.toggleSelection(bean(-1));
        assertEquals("[Group] n1+ n2- [Acquaintances] n7- [Stranger] Stranger-", rows());
        assertEquals(new TreeSet<>(Arrays.asList(1)), selectedIds());
    }

    @Test
    public void boundStrangerRowCanBeSelected() {
        adapter.setData(beans(1), beans());
        // With one group and no acquaintances the rows are title, n1, title, Stranger, so position
        // 3 is the stranger.
        bind(3).itemView.performClick();
        FacePersonGroupBean stranger = clicks.get(0);
        assertEquals(-1, stranger.getId());
        adapter.toggleSelection(stranger);
        assertEquals("[Group] n1- [Stranger] Stranger+", rows());
        assertEquals("Stranger", adapter.getSelectedGroups().get(0).getName());
    }
}
