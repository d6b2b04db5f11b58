package start;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import obdevex.com.cn.knowwater.activity.MainActivity;
import stubs.server.Servers;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: there is no device here, so Robolectric is the host. Starts the stand-in servers,
 * launches MainActivity (the setting points the app at 127.0.0.1), prints the texts on screen and
 * saves a screenshot as target/start.png. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        Servers.startAll();
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 200 rounds advance the main looper by 10 s in all. The 10 ms of real sleep per round,
        // about 2 s overall, lets replies from the server threads arrive between rounds.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // The config's 360x640 dp at xhdpi (2 px per dp) make this bitmap up to 720x1280 px.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // The news list fades its rows in by a layout animation, which needs the frame clock of a
        // real window; drawing the view directly here, it is switched off so the rows show.
        stopLayoutAnimations(root);
        root.draw(new Canvas(bitmap));
        File file = new File("target/start.png");
        FileOutputStream out = new FileOutputStream(file);
        // PNG is lossless, so the quality value of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    /**
     * Clears the layout animation of every group in the tree, not only the root.
     */
    private static void stopLayoutAnimations(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            group.setLayoutAnimation(null);
            for (int i = 0; i < group.getChildCount(); i++) {
                stopLayoutAnimations(group.getChildAt(i));
            }
        }
    }

    private static void printTexts(View view) {
        // A hidden or gone view is skipped with its whole subtree, so the texts of tabs not on
        // screen are not printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
