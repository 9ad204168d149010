/*
 * run connects once to the saved address and opens the latch whether or not that worked. It then
 * passes lines to inHandler until the stream ends, a read fails or isRun is false, and closes.
 * Send queues each write on the sender thread, where it waits for the latch and goes out in call
 * order, each result reported to outHandler.
 */
package com.peltera.orderlibrary;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 与指令服务器的长连接：每行一条消息，UTF-8。
 * 收到的每一行交给 inHandler（msg.obj）；每次发送的结果交给 outHandler（what 1 成功 / 0 失败，obj 为内容）。
 * 地址取自 SharedPreferences "socket" 的 "ip" 和 "port"。
 */
public class SocThread extends Thread {

    private static final String TAG = "SocThread";
    private static final int CONNECT_TIMEOUT = 10 * 1000;

    /**
     * Checked only between lines; a readLine that is already blocked is ended by close(), not by
     * clearing this flag.
     */
    public volatile boolean isRun = true;
    private final Handler inHandler;
    private final Handler outHandler;
    private final Context context;
    private final CountDownLatch connected = new CountDownLatch(1);
    // 一个发送线程，按顺序发送，空闲时退出
    private final ExecutorService sender = new ThreadPoolExecutor(0, 1, 30, TimeUnit.SECONDS,
            new LinkedBlockingQueue<>(), runnable -> new Thread(runnable, "SocThread-send"));
    private volatile Socket socket;
    private Writer writer;

    public SocThread(Handler inHandler, Handler outHandler, Context context) {
        this.inHandler = inHandler;
        this.outHandler = outHandler;
        this.context = context;
    }

    @Override
    public void run() {
        BufferedReader reader;
        try {
            SharedPreferences sp = context.getSharedPreferences("socket", Context.MODE_PRIVATE);
            String ip = sp.getString("ip", "127.0.0.1");
            int port = sp.getInt("port", 8090);
            MyLog.i(TAG, "连接 " + ip + ":" + port);
            Socket s = new Socket();
            s.connect(new InetSocketAddress(ip, port), CONNECT_TIMEOUT);
            reader = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            writer = new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8);
            // Set last, after reader and writer exist, so a non-null socket means writer is ready;
            // on a failed connect it stays null.
            socket = s;
        } catch (IOException e) {
            MyLog.i(TAG, "连接失败: " + e);
            return;
        } finally {
            // In finally so that a failed connect opens the latch too; queued sends then find
            // socket null and report 0 instead of waiting forever.
            connected.countDown();
        }
        try {
            String line;
            while (isRun && (line = reader.readLine()) != null) {
                inHandler.obtainMessage(0, line).sendToTarget();
            }
        } catch (IOException e) {
            MyLog.i(TAG, "连接断开: " + e);
        } finally {
            close();
        }
    }

    /**
     * 在发送线程中等连接建立后发送一行，不阻塞调用者
     */
    public void Send(String text) {
        if (text == null) {
            return;
        }
        sender.execute(() -> {
            boolean sent = false;
            try {
                connected.await();
                Socket s = socket;
                // Also false once close() has run, so sends after a disconnect report 0 without
                // writing.
                if (s != null && !s.isClosed()) {
                    writer.write(text + "\n");
                    writer.flush();
                    sent = true;
                }
            } catch (IOException | InterruptedException e) {
                MyLog.i(TAG, "发送失败: " + e);
            }
            // Reached on every path out of the try, so each non-null text gives exactly one
            // outHandler message: what 1 if written, else 0.
            outHandler.obtainMessage(sent ? 1 : 0, text).sendToTarget();
        });
    }

    public void close() {
        Socket s = socket;
        if (s != null) {
            try {
                // Can come from any thread; closing makes a readLine blocked in run throw, which
                // ends the read loop.
                s.close();
            } catch (IOException e) {
                MyLog.i(TAG, "关闭失败: " + e);
            }
        }
    }
}
