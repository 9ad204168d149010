// Stand-in for the order server, outside the library: not the real server, only enough of it to run
// LocationService against. Run as `java stubs/OrderServer.java PORT`: it listens on loopback, prints each
// line a device sends and sends each line typed on its standard input to every device connected.
// It ends when its standard input ends.

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class OrderServer {

    public static void main(String[] args) throws IOException {
        ServerSocket server = new ServerSocket(Integer.parseInt(args[0]), 50, InetAddress.getLoopbackAddress());
        List<PrintWriter> devices = new CopyOnWriteArrayList<>();
        System.out.println("listening on " + server.getLocalSocketAddress());
        Thread acceptor = new Thread(() -> {
            while (true) {
                try {
                    Socket device = server.accept();
                    System.out.println("device connected: " + device.getRemoteSocketAddress());
                    PrintWriter out = new PrintWriter(device.getOutputStream(), true, StandardCharsets.UTF_8);
                    devices.add(out);
                    new Thread(() -> read(device, out, devices)).start();
                } catch (IOException e) {
                    return;
                }
            }
        });
        acceptor.setDaemon(true);
        acceptor.start();

        BufferedReader typed = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = typed.readLine()) != null) {
            for (PrintWriter out : devices) {
                out.println(line);
            }
            System.out.println("sent to " + devices.size() + " device(s): " + line);
        }
        System.exit(0);
    }

    private static void read(Socket device, PrintWriter out, List<PrintWriter> devices) {
        try (BufferedReader in = new BufferedReader(
                new InputStreamReader(device.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                System.out.println("device: " + line);
            }
        } catch (IOException e) {
            System.out.println("device error: " + e);
        }
        devices.remove(out);
        System.out.println("device disconnected: " + device.getRemoteSocketAddress());
    }
}
