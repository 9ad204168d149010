/*
 * Each test plays the order server: a fresh loopback ServerSocket on a free port, whose address
 * goes into the "socket" preferences, and LocationService, started through Robolectric, connects
 * to it. The tests accept that connection, then read the lines the service writes or write lines
 * to it. They check the broadcasts, the wake lock, the alarm and the "order" records, idling the
 * main looper so that messages from the socket threads get handled.
 */
package com.peltera.orderlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowPendingIntent;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {

    private Application app;
    private ServerSocket server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Port 0 picks a free port, and the 5 s accept timeout makes a test fail instead of
        // hanging if the service never connects.
        server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        server.setSoTimeout(5000);
        app.getSharedPreferences("socket", Context.MODE_PRIVATE).edit()
                .putString("ip", InetAddress.getLoopbackAddress().getHostAddress())
                .putInt("port", server.getLocalPort()).commit();
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    private ServiceController<LocationService> start(String str, String time) {
        Intent intent = new Intent(app, LocationService.class).putExtra("str", str).putExtra("time", time);
        return Robolectric.buildService(LocationService.class, intent).create().startCommand(0, 1);
    }

    private BufferedReader reader(Socket socket) throws Exception {
        // The 5 s read timeout makes a missing line throw instead of blocking the test.
        socket.setSoTimeout(5000);
        return new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
    }

    /**
     * Polls up to 500 times at 10 ms each, about 5 s, idling the main looper on each pass, then
     * asserts, so a condition that is never met fails the test.
     */
    private void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private String record(String key) {
        return app.getSharedPreferences("order", Context.MODE_PRIVATE).getString(key, null);
    }

    /**
     * Creating the service alone, with no start command, must hold the wake lock and schedule one
     * alarm that restarts the service every 3 × 60 × 60 × 1000 = 10,800,000 ms.
     */
    @Test
    public void startHoldsWakeLockAndSetsThreeHourAlarm() {
        Robolectric.buildService(LocationService.class).create();

        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(wakeLock.isHeld());
        assertEquals("PostLocationService", shadowOf(wakeLock).getTag());
        List<ScheduledAlarm> alarms = shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms();
        assertEquals(1, alarms.size());
        assertEquals(3 * 60 * 60 * 1000L, alarms.get(0).getIntervalMs());
        ShadowPendingIntent operation = shadowOf(alarms.get(0).operation);
        assertTrue(operation.isServiceIntent());
        assertEquals(LocationService.class.getName(), operation.getSavedIntent().getComponent().getClassName());
        assertEquals("com.example.rootstartmoblie.LocationService", operation.getSavedIntent().getAction());
    }

    /**
     * Destroying the service must close the socket, which the server side sees as end of stream,
     * release the wake lock and ask for the service to be started again.
     */
    @Test
    public void stopClosesSocketReleasesWakeLockAndStartsAgain() throws Exception {
        ServiceController<LocationService> controller = start(null, null);
        BufferedReader fromDevice = reader(server.accept());

        controller.destroy();

        assertNull(fromDevice.readLine());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        Intent restart = shadowOf(app).getNextStartedService();
        assertEquals(LocationService.class.getName(), restart.getComponent().getClassName());
    }

    /**
     * With a time extra the status is keyed by that time; the second command has none and is keyed
     * by its own text. Both lines arrive through the one accepted socket, so the connection is
     * reused.
     */
    @Test
    public void sendsOrdersOverOneSocketAndRecordsSuccess() throws Exception {
        LocationService service = start("IWBP01,860000,1#", "20260801120000").get();
        BufferedReader fromDevice = reader(server.accept());

        assertEquals("IWBP01,860000,1#", fromDevice.readLine());
        idleUntil(() -> "success".equals(record("20260801120000")));

        service.onStartCommand(new Intent().putExtra("str", "IWBP10,860000#"), 0, 2);
        assertEquals("IWBP10,860000#", fromDevice.readLine());
        idleUntil(() -> "success".equals(record("IWBP10,860000#")));
    }

    @Test
    public void sendWithNoServerListeningRecordsFail() throws Exception {
        // With nothing listening the connect fails, the send reports 0 and the command is recorded
        // as fail.
        server.close();

        start("IWBP10,860000#", null);

        idleUntil(() -> "fail".equals(record("IWBP10,860000#")));
    }

    /**
     * Each pushed line is expected to become a broadcast whose action and extra key are the four
     * characters after the leading IW, e.g. "IWBP62,860000,1#" gives "BP62", with the whole line
     * under that key.
     */
    @Test
    public void pushedCommandsAreBroadcastUnderTheirCodes() throws Exception {
        start(null, null);
        try (Socket device = server.accept()) {
            Writer toDevice = new OutputStreamWriter(device.getOutputStream(), StandardCharsets.UTF_8);
            // The line holding a single space must give no broadcast, since exactly three are
            // expected.
            toDevice.write("IWBP00,860000#\n \nIWBP62,860000,1#\nIWBP15,860000,1,60#\n");
            toDevice.flush();

            idleUntil(() -> shadowOf(app).getBroadcastIntents().size() >= 3);
            List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
            assertEquals(3, broadcasts.size());
            assertEquals("BP00", broadcasts.get(0).getAction());
            assertEquals("IWBP00,860000#", broadcasts.get(0).getStringExtra("BP00"));
            assertEquals("BP62", broadcasts.get(1).getAction());
            assertEquals("IWBP62,860000,1#", broadcasts.get(1).getStringExtra("BP62"));
            assertEquals("BP15", broadcasts.get(2).getAction());
            // BP15 carries an int instead, the last number: "IWBP15,860000,1,60#" gives 60. Its
            // receive record is keyed by "60", not by the line.
            assertEquals(60, broadcasts.get(2).getIntExtra("BP15", 0));
            assertEquals("receive", record("IWBP00,860000#"));
            assertEquals("receive", record("60"));
        }
    }

    @Test
    public void dataUpdateBroadcastIsSent() throws Exception {
        start(null, null);
        BufferedReader fromDevice = reader(server.accept());

        // Idling delivers the broadcast to the service's receiver, which sends the str extra over
        // the socket.
        app.sendBroadcast(new Intent("com.dataupdate.broadcast").putExtra("str", "IWBP10,860000#"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("IWBP10,860000#", fromDevice.readLine());
    }
}
