/*
 * Lays out a 40-line CollapsibleTextView at full width in a Robolectric activity and checks
 * toggle. It is expected to animate the height down to 50 dp with an end ellipsis and back to the
 * laid-out height. Below Honeycomb the change is expected at once, and with collapsing disabled,
 * not at all.
 */
package com.velrora.cloud.plugin.view;

import static org.junit.Assert.*;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CollapsibleTextViewTest {

    private CollapsibleTextView view;

    private CollapsibleTextView laidOut() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new CollapsibleTextView(activity);
        // Forty lines make the expanded height larger than 50 dp, as the first test asserts.
        view.setText("line\n".repeat(40));
        FrameLayout root = new FrameLayout(activity);
        root.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        activity.setContentView(root);
        // Idling the main looper runs layout, so getHeight returns the full expanded height.
        ShadowLooper.idleMainLooper();
        return view;
    }

    private void toggleAndFinish() {
        view.toggle();
        // Advancing the looper clock by one second lets the height animation run to its end.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void togglesTo50dpWithEllipsisAndBack() {
        laidOut();
        int expanded = view.getHeight();
        // 50 dp in pixels for the display's density, for example 75 at density 1.5; the cast drops
        // any fraction.
        int collapsed = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, view.getResources().getDisplayMetrics());
        assertTrue(expanded > collapsed);

        toggleAndFinish();
        assertEquals(collapsed, view.getLayoutParams().height);
        assertEquals(collapsed, view.getHeight());
        assertEquals(TextUtils.TruncateAt.END, view.getEllipsize());

        toggleAndFinish();
        assertEquals(expanded, view.getHeight());
        assertNull(view.getEllipsize());
    }

    @Test
    public void togglesAtOnceBeforeHoneycomb() {
        laidOut();
        int expanded = view.getHeight(), sdk = Build.VERSION.SDK_INT;
        // SDK_INT is a static field, so it is swapped by reflection and restored in finally so
        // that later tests see the real level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.GINGERBREAD);
        try {
            view.toggle();
            // No looper idling here: the height must already have changed when toggle returns.
            assertTrue(view.getLayoutParams().height < expanded);
            view.toggle();
            assertEquals(expanded, view.getLayoutParams().height);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void toggleDoesNothingWhenDisabled() {
        laidOut().setCollapsationEnabled(false);
        int expanded = view.getHeight();
        toggleAndFinish();
        assertEquals(expanded, view.getHeight());
        assertNull(view.getEllipsize());
    }
}
