/*
 * Starts the app as a launcher would and records what it shows. The first activity comes from the
 * package's launch intent. The looper is driven in 100 ms steps until that activity asks for the
 * next one, which is then built and run. Once its home list has rows whose images have all loaded,
 * the rows' titles and dates are printed and the whole window is drawn into a bitmap saved as a
 * PNG.
 */
package com.rennolin.haber;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The app's start (not a test; run with `mvn test -Dtest=AppStart`): launches the manifest's
 * launcher activity in Robolectric against the stand-in server, follows it to the screen it opens,
 * prints that screen's home list and saves the screen as target/app-start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = start(launch);
        System.out.println("Started: " + activity.getClass().getName());
        // The splash's clock runs on while it waits for the server and its 3 s delay.
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // peek leaves the intent queued, so getNextStartedActivity below still finds it.
            return shadowOf(activity).peekNextStartedActivity() != null;
        });
        Activity next = start(shadowOf(activity).getNextStartedActivity());
        System.out.println("On screen: " + next.getClass().getName());

        waitUntil(() -> next.findViewById(R.id.list) != null && ((ListView) next.findViewById(R.id.list)).getChildCount() > 0);
        ListView list = next.findViewById(R.id.list);
        // Waits for the image of every visible row, so none is missing from the saved picture.
        waitUntil(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (((ImageView) list.getChildAt(i).findViewById(R.id.newsImage)).getDrawable() == null) {
                    return false;
                }
            }
            return true;
        });
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            System.out.println("  " + ((TextView) row.findViewById(R.id.newsTitle)).getText()
                    + " | " + ((TextView) row.findViewById(R.id.newsDate)).getText());
        }

        View screen = next.getWindow().getDecorView();
        // Real drawing depends on the native graphics mode set on the class. The decor view covers
        // the whole window, not only the list.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/app-start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved: " + png.getAbsolutePath());
    }

    /**
     * Builds the activity named by the intent's component, with the intent attached, and takes it
     * through create, start and resume. An intent without an explicit component fails here.
     */
    private static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
