/*
 * Runs the whole app inside one Robolectric test and drives it by text commands. start() brings up
 * StandIns, registers ContactsStub and launches SplashActivity, then feeds each command line to
 * run(). run() acts on the current screen. follow() waits for answers, pushes any screen that was
 * started onto STACK, drops finished screens and prints the front one. AppTestSupport also uses
 * the static helpers, so STACK, current, standIns and port are static state shared by every test
 * in the JVM.
 */
package com.zaldatro.cwsgoodpay648556;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldatro.cwsgoodpay648556.activities.SplashActivity;
import com.zaldatro.cwsgoodpay648556.api.RetrofitClient;
import com.zaldatro.cwsgoodpay648556.stubs.ContactsStub;
import com.zaldatro.cwsgoodpay648556.stubs.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Starts the app as a device would, under Robolectric: the stand-ins from stubs/ on 127.0.0.1,
 * then the launcher, SplashActivity. Each screen is printed as its views; then commands read from
 * the file named by -Dgoodpay.commands, one a line, drive it (see HELP). Surefire keeps standard
 * input for itself, so a person types into a FIFO named there. Run: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /**
     * Printed once before the commands are read and again for any unknown command word.
     */
    static final String HELP = "commands: type ID TEXT | click ID | tile GRID_ID POSITION | item LIST_ID POSITION"
            + " | pick SPINNER_ID POSITION | link WEBVIEW_ID | contact NAME PHONE | finger ok|fail | otp PHONE | deeplink | back | wait SECONDS"
            + " | show | quit";

    /**
     * Back stack of the screens' controllers, top first: follow() pushes started screens and
     * removes finished ones, and a start with FLAG_ACTIVITY_CLEAR_TASK empties it.
     */
    private static final Deque<ActivityController<? extends Activity>> STACK = new ArrayDeque<>();
    /**
     * Null until the first standIns() call and again after stopStandIns(), which is how standIns()
     * knows it must start a server.
     */
    private static StandIns standIns;
    /**
     * Zero until the first server is up, then that server's port, so a restarted server listens
     * where the app's base URL already points.
     */
    private static int port;
    private static Activity current;

    /** Starts the stand-ins (again on their port, after stopStandIns) and points the app at them. */
    public static StandIns standIns() throws Exception {
        if (standIns == null) {
            standIns = StandIns.start(port);
            port = standIns.server.getAddress().getPort();
        }
        // Set on every call, not only on a start, so each test's @Before leaves the
        // RetrofitClient.BASE_URL_PROPERTY system property at the running server's base URL.
        System.setProperty(RetrofitClient.BASE_URL_PROPERTY, standIns.baseUrl);
        return standIns;
    }

    /** Takes the stand-ins off the network, as when the backend can't be reached. */
    public static void stopStandIns() {
        // Needs a running server: with standIns already null this throws NullPointerException;
        // clearing the field makes the next standIns() start one again.
        standIns.stop();
        standIns = null;
    }

    /** Runs the main looper for the given time, letting network answers arrive. */
    public static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        // Idles in rounds with 10 ms sleeps so OkHttp worker threads have time to post their
        // answers, which the next idle() runs; settle(1000) gives about a hundred rounds.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Creates, starts and resumes the activity that the intent names. */
    public static Activity launch(Intent intent) throws ClassNotFoundException {
        return controller(intent).get();
    }

    private static ActivityController<? extends Activity> controller(Intent intent) throws ClassNotFoundException {
        // The class comes from the intent's explicit component, so an intent without one throws
        // here; nextController passes only intents that name a component.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, postCreate, resume and visible before
        // the controller is returned.
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Waits up to the given time for the activity to start another, and starts it. */
    public static Activity next(Activity activity, long millis) throws Exception {
        ActivityController<? extends Activity> started = nextController(activity, millis);
        return started == null ? null : started.get();
    }

    private static ActivityController<? extends Activity> nextController(Activity activity, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // Each call removes the intent it returns, so every started screen is seen once.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null) {
                // A start that clears the task leaves nothing to go back to, so the recorded back
                // stack is emptied before the new screen is pushed.
                if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                    STACK.clear();
                }
                return controller(intent);
            } else if (intent != null) {
                // An intent without a component leaves the app. For a chooser, the wrapped
                // intent's type and then its stream, or else its text, are printed, and polling
                // goes on.
                Intent shared = intent.getParcelableExtra(Intent.EXTRA_INTENT);
                Uri stream = shared == null ? null : shared.getParcelableExtra(Intent.EXTRA_STREAM);
                System.out.println("  opens outside the app: " + intent.getAction() + " " + intent.getDataString()
                        + (shared == null ? "" : " " + shared.getType() + " "
                        + (stream != null ? stream : shared.getStringExtra(Intent.EXTRA_TEXT))));
            }
            // Nothing yet: run the looper 20 ms so pending answers can trigger a start; once the
            // time runs out, null is returned.
            settle(20);
        }
        return null;
    }

    /** Lays the list out, so that its rows exist, and taps the row at the position. */
    public static void clickItem(RecyclerView list, int position) {
        // Laid out exactly at 1080 by 4000 px, so only rows that fit in that height get a holder;
        // a later position makes findViewHolderForAdapterPosition return null and the tap throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The UPI link (upi://…) on the page at the web view's URL, read from the server as a browser would. */
    public static String pageLink(WebView web) throws Exception {
        try (InputStream page = new URL(web.getUrl()).openStream()) {
            Matcher link = Pattern.compile("href=\"(upi://[^\"]*)\"").matcher(new String(page.readAllBytes(), StandardCharsets.UTF_8));
            if (!link.find()) {
                throw new IllegalStateException("no UPI link on " + web.getUrl());
            }
            // The attribute is HTML-escaped, so each &amp; is turned back into &: a&amp;b becomes
            // a&b.
            return link.group(1).replace("&amp;", "&");
        }
    }

    /** Taps a link on the web view's page: as a WebView does, it asks its client whether to load it. */
    public static void tapLink(WebView web, String url) {
        // The return value is ignored; what counts is what the app's WebViewClient does with the
        // link, such as starting an activity that follow() then picks up.
        web.getWebViewClient().shouldOverrideUrlLoading(web, new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return true; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Map.of(); }
        });
    }

    @Test
    public void start() throws Exception {
        System.out.println("Stand-ins: " + standIns().baseUrl);
        // Queries to the contacts authority now reach ContactsStub, which the contact command
        // fills.
        Robolectric.setupContentProvider(ContactsStub.class, ContactsContract.AUTHORITY);
        STACK.push(Robolectric.buildActivity(SplashActivity.class).setup());
        current = STACK.peek().get();
        print();
        // Advances the looper clock 3 s, so delayed start-up work due within that time runs before
        // follow() looks for the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        follow();
        String commands = System.getProperty("goodpay.commands");
        // Without the property only the start-up is printed and the test ends.
        if (commands == null) {
            return;
        }
        System.out.println(HELP);
        // With a FIFO, opening and readLine block until someone writes; the loop stops at end of
        // input or at a line reading quit.
        BufferedReader in = Files.newBufferedReader(Paths.get(commands), StandardCharsets.UTF_8);
        for (String line = in.readLine(); line != null && !line.trim().equals("quit"); line = in.readLine()) {
            try {
                System.out.println("> " + line);
                // Split into at most three parts so TEXT keeps its spaces: "type etNote see you"
                // gives type, etNote and "see you".
                run(line.trim().split(" ", 3));
            } catch (Exception e) {
                System.out.println("! " + e);
            }
        }
    }

    private void run(String[] words) throws Exception {
        switch (words[0]) {
            // Without TEXT the field is cleared.
            case "type": ((TextView) find(words[1])).setText(words.length > 2 ? words[2] : ""); break;
            case "click": find(words[1]).performClick(); break;
            case "tile": {
                AdapterView<?> grid = (AdapterView<?>) find(words[1]);
                int position = Integer.parseInt(words[2]);
                // The row view is made fresh by the adapter, and the position doubles as the item
                // id, so the listener sees id equal to position.
                grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
                break;
            }
            case "item": clickItem((RecyclerView) find(words[1]), Integer.parseInt(words[2])); break;
            // Prints the last code the backend issued for that number and returns without
            // follow(), so the screen is not reprinted.
            case "otp": System.out.println("OTP: " + standIns.backend.lastOtp(words[1])); return;
            case "link": {
                WebView web = (WebView) find(words[1]);
                tapLink(web, pageLink(web));
                break;
            }
            case "pick": ((AdapterView<?>) find(words[1])).setSelection(Integer.parseInt(words[2])); break;
            case "contact": {
                // The device's contacts gain one, and the user allows READ_CONTACTS where the screen asks.
                String[] contact = (words[1] + " " + words[2]).split(" (?=[+0-9][0-9 +-]*$)", 2);
                ContactsStub.add(current.getContentResolver(), contact[0], contact[1]);
                ShadowActivity.PermissionsRequest asked = shadowOf(current).getLastRequestedPermission();
                // Read before the grant: only a screen that lacked READ_CONTACTS and last asked
                // for it gets a granted result, as if the user tapped Allow.
                boolean waiting = current.checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED;
                // Granted first, so an activity that checks again inside
                // onRequestPermissionsResult finds it held.
                shadowOf(current.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
                if (waiting && asked != null && Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.READ_CONTACTS)) {
                    current.onRequestPermissionsResult(asked.requestCode, new String[]{Manifest.permission.READ_CONTACTS},
                            new int[]{PackageManager.PERMISSION_GRANTED});
                }
                break;
            }
            case "finger":
                if (words[1].equals("ok")) {
                    ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
                } else {
                    ShadowBiometricPrompt.failCurrentSessionOnce();
                }
                break;
            case "deeplink":
                // Opens SplashActivity again with a VIEW intent for that URI, on top of the stack,
                // as a link from outside would.
                STACK.push(controller(new Intent(Intent.ACTION_VIEW, Uri.parse("goodpay://payment"))
                        .setClassName(current, SplashActivity.class.getName())));
                current = STACK.peek().get();
                break;
            // The screen decides what back does; follow() then drops it from STACK if it finished.
            case "back": current.onBackPressed(); break;
            // Advances the looper's clock and fires delayed tasks due within that many seconds,
            // whereas settle waits in real time.
            case "wait": shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Long.parseLong(words[1]))); break;
            case "show": break;
            // Unknown commands print HELP and skip follow().
            default: System.out.println(HELP); return;
        }
        follow();
    }

    private View find(String id) {
        // The name is looked up among the app's id resources; a showing dialog is searched first,
        // then the activity.
        int viewId = current.getResources().getIdentifier(id, "id", current.getPackageName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog != null && dialog.isShowing() ? dialog.findViewById(viewId) : null;
        view = view != null ? view : current.findViewById(viewId);
        if (view == null) {
            throw new IllegalArgumentException("no view " + id + " on this screen");
        }
        return view;
    }

    /** Lets answers arrive, moves to any screen that was started, and prints the screen. */
    private void follow() throws Exception {
        // The first screen gets 1.5 s to open another and each later one 0.5 s, so a chain of
        // screens that open each other on start is followed to its end.
        for (ActivityController<? extends Activity> started = nextController(current, 1500); started != null;
                started = nextController(current, 500)) {
            STACK.push(started);
            current = started.get();
        }
        // Finished screens leave the stack, and the one below comes back to the front.
        STACK.removeIf(controller -> controller.get().isFinishing());
        // When the front screen has finished, the one below is resumed and given a second for its
        // answers before it is printed.
        if (STACK.peek() != null && STACK.peek().get() != current) {
            current = STACK.peek().resume().get();
            settle(1000);
        }
        print();
    }

    private void print() {
        System.out.println("== " + current.getClass().getSimpleName() + (current.isFinishing() ? " (finished)" : ""));
        printViews(current.getWindow().getDecorView(), "  ");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("  dialog:");
            printViews(dialog.getWindow().getDecorView(), "    ");
        }
        // Robolectric keeps the latest toast ever shown, so an earlier toast is printed again on
        // later screens until a new one replaces it.
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) {
            System.out.println("  toast: " + toast);
        }
    }

    private void printViews(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only views with the app's own ids (package byte 0x7f) that show text, take clicks or
        // hold content are printed. Framework and unnamed views are skipped, but their children
        // are still walked.
        if (view.getId() > 0 && view.getId() >>> 24 == 0x7f && (view instanceof TextView || view.hasOnClickListeners()
                || view instanceof AdapterView || view instanceof RecyclerView || view instanceof WebView)) {
            String name = view.getResources().getResourceEntryName(view.getId());
            if (!name.startsWith("action_bar")) {
                String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\""
                        : view instanceof Spinner ? " \"" + ((Spinner) view).getSelectedItem() + "\""
                        : view instanceof WebView ? " " + ((WebView) view).getUrl() : "";
                String state = (view.isEnabled() ? "" : " disabled")
                        + (view instanceof Checkable && ((Checkable) view).isChecked() ? " checked" : "");
                System.out.println(indent + name + " [" + view.getClass().getSimpleName() + "]" + text + state);
            }
        }
        // An AdapterView's children are adapter rows and are not walked; a RecyclerView is walked,
        // so its laid-out rows appear.
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printViews(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
