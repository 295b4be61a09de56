// Starts the app in Robolectric, its Android host here, beside the REST stand-in, and prints the texts
// that the screen shows. Not a test: run it with mvn -q test -Dtest=Launch [-Dactivity=AdminMoreItems].
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        RestServer server = new RestServer(context.getString(com.zalrerix.R.string.base_url));
        try {
            String name = System.getProperty("activity");
            Intent intent = name == null
                    ? context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                    : new Intent().setClassName(context, "com.zalrerix." + name);
            Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            settle(() -> false);
            print(activity.getWindow().getDecorView());
            ShadowDialog.getShownDialogs().forEach(dialog -> print(dialog.getWindow().getDecorView()));
        } finally {
            server.stop();
        }
    }

    // Runs the main looper, waiting for network calls, until done is true or 3 s have passed.
    public static boolean settle(BooleanSupplier done) {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return true;
            LockSupport.parkNanos(30_000_000);
        }
        return false;
    }

    private static void print(View view) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
