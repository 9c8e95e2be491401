package com.quadatro.user.dev;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quadatro.server.LeaseServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Launches the app as Android would and prints the screen's views, one a line (see Start). */
@RunWith(RobolectricTestRunner.class)
public class StartScreen {

    @Test
    public void show() throws Exception {
        LeaseServer server = Host.start(0);
        Requests.watch();
        try {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
            Activity activity = launch(main.setClassName(RuntimeEnvironment.getApplication(), found.get(0).activityInfo.name));
            System.out.println("(lease server " + server.url() + ")");
            // -Dsteps=#id,#id=text,#id=sms:mobile,@text,back: what a user does next, one step at a time (ids are layout ids)
            java.util.Deque<Activity> below = new java.util.ArrayDeque<>();
            java.util.Deque<Intent> requests = new java.util.ArrayDeque<>();
            for (String step : System.getProperty("steps", "").split(",")) {
                if (step.trim().isEmpty()) {
                    continue;
                }
                System.out.println("-- " + step);
                View root = dialogRoot() != null ? dialogRoot() : activity.getWindow().getDecorView();
                if (step.equals("back")) {
                    activity.onBackPressed();
                } else if (step.trim().startsWith("@")) {
                    tap(root, step.trim().substring(1));
                } else {
                    String[] idText = step.trim().substring(1).split("=", 2);
                    String[] idAt = idText[0].split(":", 2);   // #id:n is the n-th view with the id, as in a list's rows
                    int id = activity.getResources().getIdentifier(idAt[0], "id", activity.getPackageName());
                    View view = root.findViewById(id) != null ? root.findViewById(id) : activity.findViewById(id);
                    if (idAt.length > 1) {
                        view = nth(root.findViewById(id) != null ? root : activity.getWindow().getDecorView(), id, Integer.parseInt(idAt[1]) - 1);
                    }
                    if (idText.length > 1) {
                        // #id=sms:mobile types the code of the last text message that phone number got
                        ((TextView) view).setText(idText[1].startsWith("sms:") ? server.sentCode(idText[1].substring(4)) : idText[1]);
                    } else {
                        press(view);
                    }
                }
                settle();
                activity = follow(activity, below, requests);
            }
            show(activity);
        } finally {
            server.stop();
        }
    }

    /**
     * Android starts each screen the app asks for (another app's for an implicit intent, such as the camera), and
     * when one closes goes back to the screen below, handing it the result of one started for a result.
     */
    private static Activity follow(Activity activity, java.util.Deque<Activity> below, java.util.Deque<Intent> requests) throws Exception {
        while (true) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            ResolveInfo app = next == null ? null : activity.getPackageManager().resolveActivity(next, 0);
            if (next != null && (next.getComponent() != null || app != null)) {
                below.push(activity);
                requests.push(next);
                activity = launch(next.getComponent() != null ? next : new Intent(next).setClassName(app.activityInfo.packageName, app.activityInfo.name));
            } else if (activity.isFinishing() && !below.isEmpty()) {
                Activity done = activity;
                activity = below.pop();
                try {
                    shadowOf(activity).receiveResult(requests.pop(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                } catch (RuntimeException notForResult) {
                    // started without asking for a result
                }
                settle();
                System.out.println("== " + activity.getClass().getName());
            } else {
                return activity;
            }
        }
    }

    private static Activity launch(Intent intent) throws Exception {
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        settle();
        System.out.println("== " + activity.getClass().getName());
        return activity;
    }

    /**
     * Lets a second pass, as on a phone: the screen's requests to the lease server and its pictures come back (on a busy
     * machine, a second with no request in flight, for at most 11 s).
     */
    private static void settle() throws InterruptedException {
        for (int i = 0, quiet = 0; quiet < 100 && i < 1100; i++, quiet = Requests.inFlight() ? 0 : quiet + 1) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    /** The open dialog, or else the open popup window. */
    private static View dialogRoot() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView()
                : popup != null && popup.isShowing() ? popup.getContentView() : null;
    }

    /** A finger on the view that shows the text (or is described by it): its clickable part, or its list's item. */
    private static void tap(View root, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        for (int row = 1; found.isEmpty() && row < 100; row++) {   // not on the screen: the finger scrolls the lists down
            scroll(root, row);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        }
        press(found.get(0));
    }

    /** A finger on the view: the tap goes to its clickable part, or to its list's item. */
    private static void press(View view) {
        while (!view.isClickable() && view.getParent() instanceof View && !(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        if (view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
    }

    /** The n-th view (from 0) with the id: in a list, the one in the n-th row, brought in as scrolling down does. */
    private static View nth(View root, int id, int n) {
        scroll(root, n);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        List<View> all = new java.util.ArrayList<>();
        withId(root, id, all);
        for (View view : all) {
            for (View row = view; row.getParent() instanceof View; row = (View) row.getParent()) {
                if (row.getParent() instanceof RecyclerView && ((RecyclerView) row.getParent()).getChildAdapterPosition(row) == n) {
                    return view;
                }
            }
        }
        return all.get(n);
    }

    /** The views with the id, in the order the screen holds them. */
    private static void withId(View view, int id, List<View> into) {
        if (view.getId() == id) {
            into.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            withId(((ViewGroup) view).getChildAt(i), id, into);
        }
    }

    /** Brings the row into each list on the screen, as scrolling down does. */
    private static void scroll(View view, int row) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            ((RecyclerView) view).scrollToPosition(Math.min(row, ((RecyclerView) view).getAdapter().getItemCount() - 1));
        } else if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                scroll(((ViewGroup) view).getChildAt(i), row);
            }
        }
    }

    private static void show(Activity activity) throws Exception {
        View screen = activity.getWindow().getDecorView();
        print(screen, 0);
        View root = dialogRoot();
        if (root != null) {
            System.out.println("== dialog");
            print(root, 0);
        }
        String shot = System.getProperty("screenshot", "");
        if (!shot.isEmpty()) {
            Bitmap bitmap = Bitmap.createBitmap(Math.max(screen.getWidth(), 1), Math.max(screen.getHeight(), 1), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            screen.draw(canvas);   // the first frame starts what fades in (a loaded picture, a ticked box): let it end
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            bitmap.eraseColor(0);
            screen.draw(canvas);
            if (root != null) {   // the dialog, dimmed behind and centred as Android shows it
                canvas.drawColor(0x99000000);
                canvas.translate((screen.getWidth() - root.getWidth()) / 2f, (screen.getHeight() - root.getHeight()) / 2f);
                root.draw(canvas);
            }
            try (FileOutputStream out = new FileOutputStream(shot)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== screenshot " + shot);
        }
    }

    static void print(View view, int depth) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < depth; i++) line.append("  ");
        line.append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID && view.getId() > 0) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                // an id made at run time has no name
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText().toString().replace('\n', ' ')).append('"');
        }
        if (view instanceof Checkable) {
            line.append(((Checkable) view).isChecked() ? " [x]" : " [ ]");
        }
        if (view instanceof TabLayout) {
            TabLayout tabs = (TabLayout) view;
            for (int i = 0; i < tabs.getTabCount(); i++) {
                TabLayout.Tab tab = tabs.getTabAt(i);
                line.append(i == tabs.getSelectedTabPosition() ? " <" + tab.getText() + ">" : " " + tab.getText());
            }
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), depth + 1);
            }
        }
    }
}
