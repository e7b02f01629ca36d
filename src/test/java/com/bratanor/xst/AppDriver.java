package com.bratanor.xst;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bratanor.util.StaticValue;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import cn.jpush.im.android.api.ImClient;
import standin.StandInServer;

/**
 * Runs the app under Robolectric the way a device would: the stand-in server, the launcher, and an
 * activity stack that follows what each screen starts and finishes. Used by the tests and by the
 * start command (StartApp).
 */
public class AppDriver {
    public final StandInServer server;
    private final List<ActivityController<? extends Activity>> mStack = new ArrayList<>();
    private final List<Integer> mRequestCodes = new ArrayList<>();

    public AppDriver(StandInServer server) {
        this.server = server;
        pointAppAt(server.getBaseUrl());
        PhoneCamera.install();
        PhoneRecorder.install();
    }

    /** Every host the app reads from its properties, the IM host and plain HTTP to other hosts go to the stand-in server. */
    public static void pointAppAt(String url) {
        for (Map<String, String> map : new Map[]{StaticValue.SERVER_HOST_MAP, StaticValue.H5SERVER_HOST_MAP, StaticValue.LIVE_HOST_MAP}) {
            for (String key : new ArrayList<>(map.keySet())) {
                map.put(key, url);
            }
        }
        StaticValue.sServerHost = url;
        ImClient.setServerHost(url);
        com.chinanetcenter.wcs.android.b_2.f = url;
        String hostPort = url.substring(url.indexOf("//") + 2);
        System.setProperty("http.proxyHost", hostPort.substring(0, hostPort.indexOf(':')));
        System.setProperty("http.proxyPort", hostPort.substring(hostPort.indexOf(':') + 1));
    }

    /** Opens the launcher activity of the manifest. */
    public Activity launch() {
        return launch(new Intent());
    }

    /** Opens the launcher activity with the extras another app would hand in; the user has allowed what the manifest asks for. */
    public Activity launch(Intent extras) {
        android.app.Application app = RuntimeEnvironment.getApplication();
        try {
            shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                    android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions);
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        Intent intent = new Intent(extras).setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(intent, 0).get(0).activityInfo;
        intent.setComponent(new ComponentName(info.packageName, info.name));
        return open(intent, -1);
    }

    private Activity open(Intent intent, int requestCode) {
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo;
        String name = info.targetActivity != null ? info.targetActivity : info.name;
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
            if (!mStack.isEmpty()) {
                top().pause();
            }
            mStack.add(controller);
            mRequestCodes.add(requestCode);
            controller.setup();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Closes every screen, as when the app's task is removed. */
    public void close() {
        while (!mStack.isEmpty()) {
            ActivityController<? extends Activity> controller = mStack.remove(mStack.size() - 1);
            mRequestCodes.remove(mRequestCodes.size() - 1);
            controller.pause().stop().destroy();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Ends a test: closes every screen and drops the IM session and the app's IM receiver, which
     * live in static state that the next test's application would otherwise inherit.
     */
    public void finish() {
        close();
        cn.jpush.im.android.api.JMessageClient.logout();
        cn.jpush.im.android.api.JMessageClient.unRegisterEventReceiver(RuntimeEnvironment.getApplication());
    }

    private Activity topActivity() {
        return mStack.isEmpty() ? null : mStack.get(mStack.size() - 1).get();
    }

    private ActivityController<? extends Activity> top() {
        return mStack.get(mStack.size() - 1);
    }

    /** The screen in front. */
    public Activity current() {
        return topActivity();
    }

    /**
     * Lets the app run for about the given time: main-looper tasks and delayed messages, answers
     * from background threads, activities started and finished.
     */
    public void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            followStack();
            if (!mStack.isEmpty()) {
                PhoneCamera.showSurfaces(topActivity().getWindow().getDecorView());
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
        followStack();
    }

    private void followStack() {
        boolean changed = true;
        while (changed && !mStack.isEmpty()) {
            changed = false;
            Activity activity = topActivity();
            ShadowActivity shadow = shadowOf(activity);
            ShadowActivity.IntentForResult forResult = shadow.getNextStartedActivityForResult();
            if (forResult != null) {
                if (forResult.intent.getComponent() != null || forResult.intent.getAction() == null) {
                    open(forResult.intent, forResult.requestCode);
                    changed = true;
                }
                continue;
            }
            if (activity.isFinishing()) {
                ActivityController<? extends Activity> done = mStack.remove(mStack.size() - 1);
                int requestCode = mRequestCodes.remove(mRequestCodes.size() - 1);
                done.pause().stop().destroy();
                if (!mStack.isEmpty()) {
                    Activity below = topActivity();
                    if (requestCode >= 0) {
                        shadowOf(below).receiveResult(done.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
                    }
                    if (!below.isFinishing()) { // 已在 finish 的页面不再回到前台，下一轮把它关掉
                        top().resume();
                    }
                }
                changed = true;
            }
        }
    }

    /** What the front screen shows: its texts, buttons and fields, one a line. */
    public String describe() {
        Activity activity = topActivity();
        if (activity == null) {
            return "(no screen)";
        }
        StringBuilder sb = new StringBuilder("== " + activity.getClass().getSimpleName() + " ==\n");
        describe(activity.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private void describe(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            String text = tv.getText() == null ? "" : tv.getText().toString().trim();
            String hint = tv.getHint() == null ? "" : tv.getHint().toString();
            if (!text.isEmpty() || !hint.isEmpty()) {
                String kind = view instanceof EditText ? "field" : view.isClickable() ? "button" : "text";
                sb.append("  ").append(kind).append(' ').append(idName(view)).append(": ")
                        .append(view instanceof EditText && text.isEmpty() ? "(" + hint + ")" : text).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), sb);
            }
        }
    }

    private static String idName(View view) {
        if (view.getId() == View.NO_ID) {
            return "-";
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "#" + view.getId();
        }
    }

    /** Finds a view of the front screen by its id name. */
    @SuppressWarnings("unchecked")
    public <V extends View> V view(String idName) {
        Activity activity = topActivity();
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        return (V) activity.getWindow().getDecorView().findViewById(id);
    }

    /** Types into a field of the front screen. */
    public void type(String idName, String text) {
        EditText field = view(idName);
        field.setText(text);
    }

    /** Clicks a view of the front screen, then lets the app answer. */
    public void click(String idName) {
        View v = view(idName);
        if (v == null || !v.isEnabled()) {
            throw new IllegalStateException(idName + " can't be clicked on " + current().getClass().getSimpleName());
        }
        tappable(v, idName).performClick();
        settle(500);
    }

    /** Holds a finger on a view of the front screen for about the given time and lifts it, then lets the app answer. */
    public void hold(String idName, long millis) {
        View v = view(idName);
        if (v == null) {
            throw new IllegalStateException(idName + " not on " + current().getClass().getSimpleName());
        }
        tappable(v, idName).dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, v));
        settle(millis);
        v.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, v));
        settle(500);
    }

    /** Drags a finger 300 px over a list as a user pulls it: down from its top to refresh, or up from its bottom for more; then lets the app answer. */
    public void pull(View list, boolean down) {
        tappable(list, idName(list));
        float x = list.getWidth() / 2f;
        float from = down ? 10 : list.getHeight() - 10;
        long downTime = android.os.SystemClock.uptimeMillis();
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float y = from + (down ? 30 : -30) * Math.min(i, 10);
            MotionEvent e = MotionEvent.obtain(downTime, android.os.SystemClock.uptimeMillis(), action, x, y, 0);
            list.dispatchTouchEvent(e);
            e.recycle();
        }
        settle(1500);
    }

    private static MotionEvent touch(int action, View v) {
        long now = android.os.SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, v.getWidth() / 2f, v.getHeight() / 2f, 0);
    }

    /** The album's grid on the front screen, once the background thread that reads the album has listed it (up to 30 s on a busy machine). */
    public android.support.v7.widget.RecyclerView albumGrid() {
        android.support.v7.widget.RecyclerView grid = view("rv_list");
        long end = System.currentTimeMillis() + 30000;
        while (grid.findViewHolderForAdapterPosition(0) == null && System.currentTimeMillis() < end) {
            settle(250);
        }
        return grid;
    }

    /** Taps a view that a row or list holds (a user's finger on it), then lets the app answer. */
    public void tap(View v) {
        tappable(v, idName(v)).performClick();
        settle(500);
    }

    /** Presses and holds a view that a user can tap, then lets the app answer. */
    public void longPress(View v) {
        tappable(v, idName(v)).performLongClick();
        settle(500);
    }

    /** The view, if a user can tap it: shown, and of some width and height once laid out. */
    private View tappable(View v, String what) {
        if (!v.isShown() || v.getWidth() == 0 || v.getHeight() == 0) {
            throw new IllegalStateException(what + " (" + idName(v) + ") can't be tapped on " + current().getClass().getSimpleName()
                    + (v.isShown() ? ": it is " + v.getWidth() + "x" + v.getHeight() + " px" : ": it isn't shown"));
        }
        return v;
    }

    /** The text of the latest toast, or null. */
    public static String lastToast() {
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /** Finds a shown TextView of the front screen whose text is the given one, or null. */
    public TextView viewWithText(String text) {
        return viewWithText(current().getWindow().getDecorView(), text);
    }

    private static TextView viewWithText(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()).trim())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = viewWithText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks what shows the given text on the front screen (the text or the row holding it), then lets the app answer. */
    public void clickText(String text) {
        View v = viewWithText(text);
        if (v == null) {
            throw new IllegalStateException("\"" + text + "\" not shown on " + current().getClass().getSimpleName() + "\n" + describe());
        }
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        tappable(v, "\"" + text + "\"").performClick();
        settle(500);
    }

    /** Goes from the launcher through the guide and the login form to the main screen, as StartApp does. */
    public void logIn(String account, String password) {
        StartApp.run(this, account, password);
    }

    /**
     * Runs the services the app has started since the last call (Robolectric only records them),
     * as the system would: created once, then each start handed to onStartCommand.
     */
    public void runStartedServices() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            android.content.pm.ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
            String name = info != null ? info.serviceInfo.name : intent.getComponent().getClassName();
            org.robolectric.android.controller.ServiceController<? extends android.app.Service> controller = mServices.get(name);
            try {
                if (controller == null) {
                    @SuppressWarnings("unchecked")
                    Class<? extends android.app.Service> cls = (Class<? extends android.app.Service>) Class.forName(name);
                    controller = Robolectric.buildService(cls, intent).create();
                    mServices.put(name, controller);
                }
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            controller.withIntent(intent).startCommand(0, ++mServiceStarts);
        }
    }

    private final Map<String, org.robolectric.android.controller.ServiceController<? extends android.app.Service>> mServices = new java.util.HashMap<>();
    private int mServiceStarts;

    /** Clicks the row of a list on the front screen that shows the given text (an item click), then lets the app answer. */
    public void clickListItem(String text) {
        View v = viewWithText(text);
        if (v == null) {
            throw new IllegalStateException("\"" + text + "\" not shown on " + current().getClass().getSimpleName() + "\n" + describe());
        }
        tapItem(v);
    }

    /** Taps the row of a list (in a screen, dialog or popup) that holds the view (an item click), then lets the app answer. */
    public void tapItem(View v) {
        while (!(v.getParent() instanceof android.widget.AdapterView)) {
            v = (View) v.getParent();
        }
        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
        int position = list.getPositionForView(tappable(v, idName(v)));
        list.performItemClick(v, position, list.getItemIdAtPosition(position));
        settle(500);
    }

    /** A view of the latest dialog or popup window that is showing, or null. */
    @SuppressWarnings("unchecked")
    public <V extends View> V popupView(String idName) {
        Activity activity = topActivity();
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.findViewById(id) != null) {
            return (V) dialog.findViewById(id);
        }
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            return (V) popup.getContentView().findViewById(id);
        }
        return null;
    }

    /** Clicks a view of the latest dialog or popup window that is showing, then lets the app answer. */
    public void clickInPopup(String idName) {
        View v = popupView(idName);
        if (v == null) {
            throw new IllegalStateException(idName + " not in a showing dialog or popup on " + current().getClass().getSimpleName());
        }
        tappable(v, idName).performClick();
        settle(500);
    }

    /** Clicks what shows the given text in the dialog in front (the text or the row holding it), then lets the app answer. */
    public void clickInDialog(String text) {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        View v = d == null || !d.isShowing() ? null : viewWithText(d.getWindow().getDecorView(), text);
        if (v == null) {
            throw new IllegalStateException("\"" + text + "\" not shown in a dialog on " + current().getClass().getSimpleName());
        }
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        tappable(v, "\"" + text + "\"").performClick();
        settle(500);
    }

    /**
     * Clicks a view whose screen starts a singleTask screen that is already open, and delivers that start
     * as the system does: the screens above it close and it gets the intent in onNewIntent. Then lets the
     * app answer. (Any other start goes on as with click.)
     */
    public void clickToSingleTask(String idName) {
        View v = view(idName);
        if (v == null || !v.isShown() || !v.isEnabled()) {
            throw new IllegalStateException(idName + " can't be clicked on " + current().getClass().getSimpleName());
        }
        v.performClick();
        ShadowActivity.IntentForResult next = shadowOf(topActivity()).peekNextStartedActivityForResult();
        ActivityInfo info = next == null ? null
                : RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next.intent, 0).activityInfo;
        if (info != null && info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
            String name = info.targetActivity != null ? info.targetActivity : info.name;
            for (int i = mStack.size() - 2; i >= 0; i--) {
                if (mStack.get(i).get().getClass().getName().equals(name)) {
                    shadowOf(topActivity()).getNextStartedActivityForResult();
                    while (mStack.size() > i + 1) {
                        mRequestCodes.remove(mRequestCodes.size() - 1);
                        mStack.remove(mStack.size() - 1).pause().stop().destroy();
                    }
                    top().newIntent(next.intent).resume();
                    break;
                }
            }
        }
        settle(500);
    }

    /**
     * The system's side of starting a screen, listed in robolectric.properties: the screen gets a copy of the
     * intent through a Parcel, taken when the app starts it, as on a phone (what the sender changes afterwards
     * doesn't reach it).
     */
    @Implements(android.app.Instrumentation.class)
    public static class StartedIntents extends org.robolectric.shadows.ShadowInstrumentation {
        @Implementation
        @Override
        protected android.app.Instrumentation.ActivityResult execStartActivity(android.content.Context who, IBinder thread,
                IBinder token, Activity target, Intent intent, int requestCode, Bundle options) {
            return super.execStartActivity(who, thread, token, target, copy(intent), requestCode, options);
        }

        @Implementation
        @Override
        protected android.app.Instrumentation.ActivityResult execStartActivity(android.content.Context who, IBinder thread,
                IBinder token, String target, Intent intent, int requestCode, Bundle options) {
            return super.execStartActivity(who, thread, token, target, copy(intent), requestCode, options);
        }

        private static Intent copy(Intent intent) {
            android.os.Parcel parcel = android.os.Parcel.obtain();
            try {
                intent.writeToParcel(parcel, 0);
                parcel.setDataPosition(0);
                return Intent.CREATOR.createFromParcel(parcel);
            } finally {
                parcel.recycle();
            }
        }
    }

    /**
     * Ordered broadcasts on the host, listed in robolectric.properties: each reaches its receivers after the one
     * before, as on a phone. (Robolectric hands a receiver the next one before it has taken the first, and then
     * finishes one of them twice.)
     */
    @Implements(className = "android.app.ContextImpl")
    public static class OrderedBroadcasts extends org.robolectric.shadows.ShadowContextImpl {
        private static final Queue<Runnable> sWaiting = new ArrayDeque<>();
        private static boolean sSending;

        @Implementation
        @Override
        protected void sendOrderedBroadcast(Intent intent, String receiverPermission) {
            synchronized (sWaiting) {
                sWaiting.add(() -> super.sendOrderedBroadcast(intent, receiverPermission));
                if (!sSending) {
                    sSending = true;
                    new Handler(Looper.getMainLooper()).post(OrderedBroadcasts::sendNext);
                }
            }
        }

        /** Sends the first waiting broadcast; the next one goes after what that one has put on the main looper. */
        private static void sendNext() {
            Runnable send;
            synchronized (sWaiting) {
                send = sWaiting.poll();
            }
            send.run();
            synchronized (sWaiting) {
                sSending = !sWaiting.isEmpty();
                if (sSending) {
                    new Handler(Looper.getMainLooper()).post(OrderedBroadcasts::sendNext);
                }
            }
        }

        @Resetter
        public static void reset() {
            synchronized (sWaiting) {
                sWaiting.clear();
                sSending = false;
            }
        }
    }
}
