// Stand-in for the Android host: starts the app under Robolectric the way a device would, with the API stand-in server.
package host;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import apistub.ApiServer;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import static org.robolectric.Shadows.shadowOf;

/**
 * Host part only: creates the application from the manifest, launches the launcher activity, runs
 * the main looper while the splash steps talk to the API stand-in, opens each activity the app
 * starts, then plays the page: signals the page load to the WebView clients the app registered and
 * delivers bridge messages (one JSON per line, from -Dmessages=FILE or standard input) to the
 * JavaScript interface the app registered. Prints each script the app evaluates in the page.
 */
public final class StartApp {

    public static void main(String[] args) throws Exception {
        Result result = new JUnitCore().run(Run.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("[host] failed: " + failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Prints each script that the app evaluates in the page. */
    @Implements(WebView.class)
    public static class PrintingWebView extends ShadowWebView {
        @Implementation
        @Override
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            String shown = script.length() > 200 ? script.substring(0, 200) + "... (" + script.length() + " chars)" : script;
            System.out.println("[page] evaluate: " + shown);
            super.evaluateJavascript(script, callback);
        }
    }

    @RunWith(RobolectricTestRunner.class)
    @Config(shadows = PrintingWebView.class)
    public static class Run {
        private ApiServer server;

        /** The API stand-in starts inside Robolectric's sandbox, as in the tests, so its TLS uses the same providers. */
        @Before
        public void startServer() throws Exception {
            server = ApiServer.start();
        }

        @After
        public void stopServer() {
            server.stop();
        }

        @Test
        public void start() throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            System.out.println("[host] application: " + app.getClass().getName());
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity activity = show(intent);
            // The activity the launcher starts is opened, as the host would.
            Intent next = waitForStart(app);
            if (next != null) {
                activity = show(next);
            }
            WebView webView = find(activity.getWindow().getDecorView());
            if (webView == null) {
                return;
            }
            ShadowWebView page = shadowOf(webView);
            String url = page.getLastLoadedUrl();
            System.out.println("[host] WebView loaded: " + url);
            // The page loads: the clients the app registered hear of it.
            page.getWebViewClient().onPageStarted(webView, url, null);
            page.getWebChromeClient().onProgressChanged(webView, 100);
            page.getWebViewClient().onPageFinished(webView, url);
            pump(300);
            Object bridge = page.getJavascriptInterface("WVJBInterface");
            Method call = null;
            for (Method m : bridge.getClass().getMethods()) {
                if (m.isAnnotationPresent(JavascriptInterface.class) && m.getParameterCount() == 1) {
                    call = m;
                }
            }
            String file = System.getProperty("messages");
            try (BufferedReader in = new BufferedReader(file == null || file.equals("-")
                    ? new InputStreamReader(System.in) : new FileReader(file))) {
                for (String line; (line = in.readLine()) != null; ) {
                    if (line.trim().isEmpty()) {
                        continue;
                    }
                    System.out.println("[page] send: " + line);
                    call.invoke(bridge, line);
                    pump(1500);
                    if (activity.isFinishing()) {
                        System.out.println("[host] " + activity.getClass().getName() + " finished");
                        break;
                    }
                }
            }
        }

        private static Activity show(Intent intent) throws Exception {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            System.out.println("[host] showing: " + type.getName());
            return activity;
        }

        /** Runs the main looper, its clock in step, for up to 20 s while the app works; answers the next activity it starts. */
        private static Intent waitForStart(Application app) throws InterruptedException {
            for (int i = 0; i < 400; i++) {
                ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
                Intent next = shadowOf(app).getNextStartedActivity();
                if (next != null) {
                    return next;
                }
                Thread.sleep(50);
            }
            return null;
        }

        private static void pump(long millis) throws InterruptedException {
            for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
                ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
                Thread.sleep(20);
            }
            ShadowLooper.idleMainLooper();
        }

        private static WebView find(View view) {
            if (view instanceof WebView) {
                return (WebView) view;
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    WebView found = find(group.getChildAt(i));
                    if (found != null) {
                        return found;
                    }
                }
            }
            return null;
        }
    }
}
