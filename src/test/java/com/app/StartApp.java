package com.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.R;
import com.app.ui.MyApplication;
import com.app.ui.main.dashboard.DashboardActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Properties;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start (not one of the tests; run it with scripts/start.sh): starts the stand-in
 * server, launches DashboardActivity, taps the row of the match that -Dstart.match names, if any,
 * and, when -Dstart.activity names one, opens that screen with the extras given as
 * -Dstart.extra.NAME=[long:|int:|bool:|double:]VALUE. It waits -Dstart.wait seconds (3) of app
 * time, prints the visible text of the screen and of a dialog on it, and writes a PNG of the screen
 * to -Dstart.png (target/screen.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class StartApp {

    @Rule
    public StandInServerRule rule = new StandInServerRule();

    @Test
    public void start() throws Exception {
        Activity screen = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        run(1);
        String match = System.getProperty("start.match");
        if (match != null && !match.isEmpty()) {
            selectMatch((DashboardActivity) screen, Long.parseLong(match));
        }
        String name = System.getProperty("start.activity");
        if (name != null && !name.isEmpty()) {
            Intent intent = new Intent(screen, Class.forName(name));
            Properties properties = System.getProperties();
            for (String key : properties.stringPropertyNames()) {
                if (key.startsWith("start.extra.")) {
                    putExtra(intent, key.substring("start.extra.".length()), properties.getProperty(key));
                }
            }
            screen = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
        }
        run(Integer.getInteger("start.wait", 3));

        StringBuilder text = new StringBuilder();
        View root = screen.getWindow().getDecorView();
        collectText(root, text);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            text.append("---- dialog\n");
            collectText(dialog.getWindow().getDecorView(), text);
        }
        System.out.println("==== " + screen.getClass().getName() + "\n" + text + "====");

        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String png = System.getProperty("start.png", "target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen written to " + png);
    }

    /**
     * Taps the row of that match in the dashboard's lists, as a user would, which makes it the
     * selected match that the match screens read; the screen the tap starts is not opened.
     */
    private static void selectMatch(DashboardActivity dashboard, long id) {
        ViewPager pager = dashboard.findViewById(R.id.view_pager);
        for (int page = 0; page < pager.getAdapter().getCount(); page++) {
            RecyclerView list = MatchSteps.matchList(dashboard, page);
            for (int i = 0; i < list.getChildCount(); i++) {
                list.getChildAt(i).performClick();
                shadowOf(dashboard).getNextStartedActivity();
                if (MyApplication.getInstance().getSelectedMatch().getId() == id) {
                    return;
                }
            }
        }
        throw new IllegalArgumentException("no match " + id + " in the dashboard's lists");
    }

    /** Runs the app for that many seconds of its own time, letting the server's answers arrive. */
    private static void run(int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static void putExtra(Intent intent, String name, String value) {
        if (value.startsWith("long:")) {
            intent.putExtra(name, Long.parseLong(value.substring(5)));
        } else if (value.startsWith("int:")) {
            intent.putExtra(name, Integer.parseInt(value.substring(4)));
        } else if (value.startsWith("bool:")) {
            intent.putExtra(name, Boolean.parseBoolean(value.substring(5)));
        } else if (value.startsWith("double:")) {
            intent.putExtra(name, Double.parseDouble(value.substring(7)));
        } else {
            intent.putExtra(name, value);
        }
    }

    private static void collectText(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectText(group.getChildAt(i), out);
            }
        }
    }
}
