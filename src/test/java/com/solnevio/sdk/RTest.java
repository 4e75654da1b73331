/*
 * Robolectric tests that check the generated resource constants against the resources they point
 * to. The first test reflects over every nested class of R and checks that each constant resolves
 * to a resource of the matching type and entry name, then loads every drawable and one animation.
 * The second test inflates every layout and collects view ids with a recursive walk. It checks
 * that each id constant appears in some layout, and that listed layout pairs carry identical id
 * lists.
 */
package com.solnevio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RTest {
    /**
     * The Robolectric application context, used by both tests and by ids to resolve and inflate
     * resources.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void everyConstantNamesItsOwnResourceAndLoads() throws Exception {
        for (Class<?> type : R.class.getClasses()) {
            for (Field field : type.getFields()) {
                int value = field.getInt(null);
                // The field name is the failure message, so a broken constant is named directly; a
                // field in R.drawable must report the type name "drawable".
                assertEquals(field.getName(), type.getSimpleName(), context.getResources().getResourceTypeName(value));
                assertEquals(field.getName(), context.getResources().getResourceEntryName(value));
            }
        }
        for (Field field : R.drawable.class.getFields()) {
            assertNotNull(field.getName(), context.getDrawable(field.getInt(null)));
        }
        assertNotNull(AnimationUtils.loadAnimation(context, R.anim.pj_loading_anim));
    }

    @Test
    public void layoutsInflateHoldingEveryId() throws Exception {
        List<Integer> found = new ArrayList<>();
        for (Field field : R.layout.class.getFields()) {
            // Ids from all layouts are pooled, duplicates included, because only membership is
            // checked next.
            found.addAll(ids(field.getInt(null)));
        }
        for (Field field : R.id.class.getFields()) {
            assertTrue(field.getName(), found.contains(field.getInt(null)));
        }
        // List equality is order-sensitive, so each pair must declare the same ids in the same
        // tree order, not merely the same set.
        assertEquals(ids(R.layout.pj_dialog_uc), ids(R.layout.pj_dialog_uc_small));
        assertEquals(ids(R.layout.pj_layout_act_login), ids(R.layout.pj_layout_act_login_small));
        assertEquals(ids(R.layout.pj_layout_act_register), ids(R.layout.pj_layout_act_register_small));
        assertEquals(ids(R.layout.pj_layout_exit_dialog), ids(R.layout.pj_layout_exit_dialog_small));
        assertEquals(ids(R.layout.pj_layout_simple_dialog), ids(R.layout.pj_layout_simple_dialog_small));
        assertEquals(ids(R.layout.pj_layout_msg_item), ids(R.layout.pj_layout_msg_special_item));
    }

    private List<Integer> ids(int layout) {
        List<Integer> ids = new ArrayList<>();
        // With no parent, the returned view is the layout's own root, so its id is collected too.
        collect(LayoutInflater.from(context).inflate(layout, null), ids);
        return ids;
    }

    private static void collect(View view, List<Integer> ids) {
        // Depth-first pre-order: a parent's id is added before its children's ids, and views
        // without an id are skipped.
        if (view.getId() != View.NO_ID) {
            ids.add(view.getId());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), ids);
            }
        }
    }
}
