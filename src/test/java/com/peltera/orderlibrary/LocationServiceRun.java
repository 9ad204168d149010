/*
 * Points LocationService at the loopback address on the given port, starts it with the str and
 * time properties and optionally sends the data-update broadcast. For the given number of seconds
 * it then runs the main looper and prints each new broadcast the service sends, and it ends by
 * printing every order record.
 */
package com.peltera.orderlibrary;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import java.net.InetAddress;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start, not a test: does the app's part in Robolectric and no more.
 * mvn -q test -Dtest=LocationServiceRun -Dport=9000 -Dstr=TEXT [-Dtime=T] [-Dupdate=TEXT] [-Dseconds=N]
 */
@RunWith(RobolectricTestRunner.class)
public class LocationServiceRun {

    private static final String UPDATE_ACTION = "com.dataupdate.broadcast";

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Committed synchronously before the service starts, since SocThread reads ip and port
        // when it runs; with no -Dport the port is 8090, which is also SocThread's own default.
        app.getSharedPreferences("socket", Context.MODE_PRIVATE).edit()
                .putString("ip", InetAddress.getLoopbackAddress().getHostAddress())
                .putInt("port", Integer.getInteger("port", 8090)).commit();

        Intent intent = new Intent(app, LocationService.class)
                .putExtra("str", System.getProperty("str"))
                .putExtra("time", System.getProperty("time"));
        Robolectric.buildService(LocationService.class, intent).create().startCommand(0, 1);
        String update = System.getProperty("update");
        if (update != null) {
            app.sendBroadcast(new Intent(UPDATE_ACTION)
                    .putExtra("str", update)
                    .putExtra("time", System.getProperty("time")));
        }

        int printed = 0;
        long end = System.currentTimeMillis() + 1000L * Integer.getInteger("seconds", 10);
        while (System.currentTimeMillis() < end) {
            // Messages that the socket threads post to the main looper run only when it is idled
            // here, so new broadcasts appear between polls.
            shadowOf(Looper.getMainLooper()).idle();
            List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
            // printed counts the broadcasts already shown; the shadow's list holds every broadcast
            // so far, so each pass prints only the new ones and skips the update broadcast this
            // runner sent itself.
            for (; printed < broadcasts.size(); printed++) {
                Intent broadcast = broadcasts.get(printed);
                if (!UPDATE_ACTION.equals(broadcast.getAction())) {
                    System.out.println("broadcast " + broadcast.getAction() + " " + extras(broadcast.getExtras()));
                }
            }
            Thread.sleep(50);
        }
        System.out.println("order records: "
                + app.getSharedPreferences("order", Context.MODE_PRIVATE).getAll());
    }

    private static String extras(Bundle bundle) {
        StringBuilder text = new StringBuilder();
        for (String key : bundle.keySet()) {
            text.append(key).append('=').append(bundle.get(key)).append(' ');
        }
        return text.toString().trim();
    }
}
