/*
 * Builds an AppCompatActivity under Robolectric with the app theme and inflates each layout whose
 * XML lies in the app's own res/layout folder. A failure is recorded with its cause chain instead
 * of stopping the loop, so one run reports every broken layout. After the activity is torn down,
 * the test asserts that some layouts were checked and that none failed.
 */
package com.bratanor.xst;

import static org.junit.Assert.assertTrue;

import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Every layout of the app inflates with the app's theme, custom views included. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsInflateTest {

    @Test
    public void everyLayoutOfTheAppInflates() throws Exception {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup(), so the activity is created with it and the inflated
        // views resolve their themed attributes against it.
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity activity = controller.setup().get();
        LayoutInflater inflater = LayoutInflater.from(activity);

        // 只查本应用的布局，AAR 带来的布局不算
        File dir = new File("src/main/res/layout");
        List<String> failures = new ArrayList<>();
        int count = 0;
        for (Field field : R.layout.class.getFields()) {
            // R.layout also lists library layouts; only names with a matching XML file here are
            // counted. If the relative path doesn't resolve from the working directory, nothing
            // matches and the check at the end fails.
            if (!new File(dir, field.getName() + ".xml").isFile()) {
                continue;
            }
            count++;
            try {
                // 挂到一个父布局上：根节点的 layout 参数和 <merge> 根都能展开
                inflater.inflate(field.getInt(null), new FrameLayout(activity), true);
            } catch (Throwable e) {
                StringBuilder message = new StringBuilder(field.getName());
                // Walks the cause chain, stopping at null or at an exception that is its own
                // cause, which would otherwise loop forever.
                for (Throwable t = e; t != null; t = t.getCause() == t ? null : t.getCause()) {
                    message.append("\n    ").append(t);
                }
                failures.add(message.toString());
            }
        }
        controller.pause().stop().destroy();

        // Without this, an empty match would pass with zero failures.
        assertTrue("no layouts found in " + dir.getAbsolutePath(), count > 0);
        assertTrue(failures.size() + " of " + count + " layouts don't inflate:\n" + String.join("\n", failures),
                failures.isEmpty());
    }
}
