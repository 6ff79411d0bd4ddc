/*
 * Keeps one ServiceController for each running component, in start order. At construction it puts
 * every service declared in the app's package on Robolectric's unbindable list, takes a service
 * off while it runs, and puts it back once it has stopped itself.
 */
package stubs.device;

// Device stand-in: what Android's system does for the app's services and notifications, which Robolectric only
// records. A started service is created and started; its binder goes to the app's bound connections (as when
// a service binds with flag 0 and then runs); a bind alone creates none (Robolectric counts it as a start); a
// service that stops itself is destroyed. Notifications are printed with the screen; `notification <text>` taps
// the one that shows the text, `notification <text> | <action>` taps its action: an activity intent reaches the
// running activity, a broadcast its receivers.

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.util.ReflectionHelpers;

public final class SystemServices {
    private final Application app;
    private final Map<ComponentName, ServiceController<? extends Service>> running = new LinkedHashMap<>();
    private int startId;

    public SystemServices(Application app) throws Exception {
        this.app = app;
        for (ServiceInfo s : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services) {
            unbindable().add(new ComponentName(app, s.name));
        }
        shadowOf(app).clearStartedServices();
    }

    private static List<ComponentName> unbindable() {
        return ReflectionHelpers.getField(Shadow.extract(ShadowInstrumentation.getInstrumentation()), "unbindableComponents");
    }

    /** Starts what the app started, and destroys what stopped itself. */
    @SuppressWarnings("unchecked")
    public void poll() throws Exception {
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            ComponentName name = intent.getComponent();
            ServiceController<? extends Service> controller = running.get(name);
            if (controller == null) {
                controller = Robolectric.buildService((Class<? extends Service>) Class.forName(name.getClassName()), intent).create();
                running.put(name, controller);
                unbindable().remove(name);
                // onBind runs once, on the first start and with the start intent, even when
                // nothing binds; on Android it runs only when a client binds, and with the bind
                // intent.
                IBinder binder = controller.get().onBind(intent);
                shadowOf(app).setComponentNameAndServiceForBindService(name, binder);
                // Every connection the app holds is told, whatever it bound to; Android tells only
                // the connections bound to this service.
                for (ServiceConnection c : new LinkedHashSet<>(shadowOf(app).getBoundServiceConnections())) c.onServiceConnected(name, binder);
            }
            // One counter serves all services, so start ids keep rising across them, and the flags
            // are always 0; Android numbers each service's starts from 1 and sets redelivery or
            // retry flags when they apply.
            controller.startCommand(0, ++startId);
        }
        for (Map.Entry<ComponentName, ServiceController<? extends Service>> e : new ArrayList<>(running.entrySet())) {
            if (!shadowOf(e.getValue().get()).isStoppedBySelf()) continue;
            running.remove(e.getKey());
            unbindable().add(e.getKey());
            shadowOf(app).setComponentNameAndServiceForBindService(e.getKey(), null);
            for (ServiceConnection c : new LinkedHashSet<>(shadowOf(app).getBoundServiceConnections())) if (holds(c, e.getValue().get())) c.onServiceDisconnected(e.getKey());
            e.getValue().destroy();
            System.out.println("service stopped: " + e.getKey().getShortClassName());
        }
    }

    /** Whether the object that made the connection keeps this service: as on Android, only a connection to it hears that it went. */
    private static boolean holds(ServiceConnection c, Service service) throws IllegalAccessException {
        for (Field outer : c.getClass().getDeclaredFields()) {
            if (!outer.getName().startsWith("this$")) continue;
            outer.setAccessible(true);
            Object owner = outer.get(c);
            for (Field f : owner.getClass().getDeclaredFields()) {
                f.setAccessible(true);
                if (!Modifier.isStatic(f.getModifiers()) && f.get(owner) == service) return true;
            }
        }
        return false;
    }

    void printNotifications() {
        for (Notification n : notifications()) {
            StringBuilder line = new StringBuilder("notification: ").append(describe(n));
            for (Notification.Action a : actions(n)) line.append(" [").append(a.title).append(']');
            System.out.println(line);
        }
    }

    /** Taps a notification (or one of its actions); an activity intent goes to openActivity. */
    public void tap(String arg, Consumer<Intent> openActivity) throws Exception {
        String[] parts = arg.split("\\s*\\|\\s*", 2);
        for (Notification n : notifications()) {
            if (!describe(n).contains(parts[0])) continue;
            PendingIntent target = n.contentIntent;
            if (parts.length > 1) {
                target = null;
                for (Notification.Action a : actions(n)) if (String.valueOf(a.title).equals(parts[1])) target = a.actionIntent;
            }
            if (target == null) break;
            Intent intent = shadowOf(target).getSavedIntent();
            if (shadowOf(target).isActivityIntent()) openActivity.accept(intent); else app.sendBroadcast(intent);
            if ((n.flags & Notification.FLAG_AUTO_CANCEL) != 0) cancel(n);
            return;
        }
        System.out.println("error: no notification shows " + arg);
    }

    private void cancel(Notification n) {
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        for (android.service.notification.StatusBarNotification s : manager.getActiveNotifications()) {
            if (s.getNotification() == n) manager.cancel(s.getTag(), s.getId());
        }
    }

    private List<Notification> notifications() {
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    private static List<Notification.Action> actions(Notification n) {
        List<Notification.Action> list = new ArrayList<>();
        if (n.actions != null) for (Notification.Action a : n.actions) list.add(a);
        return list;
    }

    private static void texts(View v, StringBuilder s) {
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) s.append('"').append(((TextView) v).getText()).append("\" ");
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), s);
    }

    private String describe(Notification n) {
        Bundle x = n.extras;
        StringBuilder s = new StringBuilder();
        CharSequence title = x.getCharSequence(Notification.EXTRA_TITLE), text = x.getCharSequence(Notification.EXTRA_TEXT);
        if (title != null) s.append('"').append(title).append("\" ");
        if (text != null) s.append('"').append(text).append("\" ");
        if (x.containsKey(Notification.EXTRA_PROGRESS_MAX)) {
            s.append("progress ").append(x.getInt(Notification.EXTRA_PROGRESS)).append('/').append(x.getInt(Notification.EXTRA_PROGRESS_MAX)).append(' ');
        }
        if (title == null && n.contentView != null) texts(n.contentView.apply(app, new FrameLayout(app)), s);
        if ((n.flags & Notification.FLAG_ONGOING_EVENT) != 0) s.append("(ongoing)");
        return s.toString().trim();
    }
}
