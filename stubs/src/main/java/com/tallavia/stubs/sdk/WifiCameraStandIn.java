/*
 * The camera's state, its photos and its replies all live in this object and are made in memory,
 * so nothing survives close; photos are numbered from 1 in the order "app cap" takes them.
 */
package com.tallavia.stubs.sdk;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.imageio.ImageIO;

/**
 * Stand-in for the Wi-Fi camera (a PIXPRO smart lens speaking the SDK's "122" text protocol), a
 * plain device on loopback, 127.0.0.1:
 * - discovery: while no app is connected it sends its reply (its address 127.0.0.1, its media and
 *   command ports) every 300 ms to the SDK's discovery port 5175; the SDK's own sockets hold both
 *   discovery ports of this host, so its broadcast query can't reach a second socket here;
 * - the text command protocol on its command port (query, date, changeMode, GPS, cap, record,
 *   settings, heartbeat), keeping its mode, battery, free pictures and settings; like a device,
 *   it takes a moment (REPLY_DELAY_MS) before it answers;
 * - an MJPEG live stream of generated frames on its media port;
 * - HTTP on its own port (the SDK's "aof.http.port" setting points there): the XML file list for
 *   any "/?..." request and the photos that "app cap" took, by their FPATH.
 */
public class WifiCameraStandIn implements Closeable {
    public static final String PRODUCT = "PIXPRO SL10";
    static final int DISCOVERY_PORT = 5175;
    static final int REPLY_DELAY_MS = 30;

    private final InetAddress loopback = InetAddress.getLoopbackAddress();
    private final ServerSocket command = new ServerSocket(0, 5, loopback);
    private final ServerSocket media = new ServerSocket(0, 5, loopback);
    private final ServerSocket http = new ServerSocket(0, 5, loopback);
    private final DatagramSocket udp = new DatagramSocket(0, loopback);
    private volatile boolean running = true;
    private volatile boolean connected;

    /** the camera's state, as "app query" reports it */
    private final Map<String, Integer> settings = new LinkedHashMap<>();
    /** photos by FPATH, in the order taken */
    private final Map<String, byte[]> photos = new LinkedHashMap<>();
    private int mode;

    public WifiCameraStandIn() throws IOException {
        for (String name : new String[] {"capSize", "capBurst", "capWB", "capFOV", "capFOVMask",
                "movieSize", "movieWB", "movieFOV", "movieFOVMask", "freePicNum", "maxRecTime",
                "status", "battery", "powerSaving", "recordMode", "recordTime"})
            settings.put(name, 0);
        settings.put("capFOVMask", 3);
        settings.put("movieFOVMask", 3);
        settings.put("freePicNum", 120);
        settings.put("maxRecTime", 3600);
        settings.put("battery", 80);
    }

    /** Points the SDK at this camera: discovery to loopback, HTTP to this camera's port. */
    public WifiCameraStandIn pointAppHere() {
        System.setProperty("aof.broadcast", "127.0.0.1");
        System.setProperty("aof.http.port", String.valueOf(http.getLocalPort()));
        return this;
    }

    public WifiCameraStandIn start() {
        thread(this::announce);
        thread(() -> serve(command, this::commands));
        thread(() -> serve(media, this::stream));
        thread(() -> serve(http, this::files));
        return this;
    }

    public synchronized int freePictures() {
        return settings.get("freePicNum");
    }

    @Override
    public void close() {
        running = false;
        udp.close();
        for (ServerSocket s : new ServerSocket[] {command, media, http})
            try {
                s.close();
            } catch (IOException ignored) {
            }
    }

    private static void thread(Runnable r) {
        Thread t = new Thread(r, "wifi-camera-stand-in");
        t.setDaemon(true);
        t.start();
    }

    interface Session {
        void run(Socket s) throws IOException;
    }

    private void serve(ServerSocket server, Session session) {
        while (running) {
            try {
                Socket s = server.accept();
                thread(() -> {
                    try (Socket c = s) {
                        session.run(c);
                    } catch (IOException ignored) {
                    }
                });
            } catch (IOException e) {
                return;
            }
        }
    }

    private void announce() {
        // A fixed reply: the address, netmask, id and network name never change. Only the media
        // and command ports differ from run to run, because each socket binds to port 0 and the
        // system picks a free port.
        String reply = "AOFREPLY,SL10,1," + PRODUCT + ",127.0.0.1,255.0.0.0,0011223344AA,"
                + media.getLocalPort() + "," + command.getLocalPort() + ",0,PIXPRO-SL10\n";
        byte[] data = reply.getBytes(StandardCharsets.US_ASCII);
        while (running) {
            try {
                if (!connected)
                    udp.send(new DatagramPacket(data, data.length, loopback, DISCOVERY_PORT));
                Thread.sleep(300);
            } catch (IOException | InterruptedException e) {
                if (!running)
                    return;
            }
        }
    }

    private void commands(Socket s) throws IOException {
        connected = true;
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.US_ASCII));
            OutputStream out = s.getOutputStream();
            for (String line; (line = in.readLine()) != null; ) {
                String reply = answer(line.trim());
                if (reply != null) {
                    try {
                        Thread.sleep(REPLY_DELAY_MS);
                    } catch (InterruptedException e) {
                        return;
                    }
                    out.write(reply.getBytes(StandardCharsets.US_ASCII));
                    out.flush();
                }
            }
        } finally {
            connected = false;
        }
    }

    /** The camera's lines for one command of the app, or null for none. */
    synchronized String answer(String line) {
        System.out.println("[wifi camera] " + line);
        String[] words = line.split(" ", 3);
        if (words.length < 2 || !words[0].equals("app"))
            return null;
        String name = words[1];
        String arg = words.length > 2 ? words[2].trim() : "";
        switch (name) {
            case "query":
                StringBuilder data = new StringBuilder();
                for (Map.Entry<String, Integer> e : settings.entrySet())
                    data.append(data.length() == 0 ? "" : ",").append(e.getKey()).append('=').append(e.getValue());
                return data + "\ndv query rslt=0\n";
            case "changeMode":
                mode = Integer.parseInt(arg);
                settings.put("status", mode == 1 ? 1 : 0);
                return "dv changeMode rslt=0\n";
            case "cap":
                if (mode != 0 || settings.get("freePicNum") == 0)
                    return "dv cap rslt=1\n";
                takePhoto();
                return "dv cap rslt=0\n";
            case "record":
                settings.put("recordMode", Integer.parseInt(arg));
                return "dv record rslt=0\n";
            // These two get no reply at all, not even a rslt line.
            case "heartBeat":
            case "ack_sts":
                return null;
            // Any other command, such as date or GPS, answers rslt=0. Only a name already in
            // settings with an all-digit argument changes state, so "app capWB 2" sets capWB to 2
            // while "app date ..." changes nothing.
            default:
                if (settings.containsKey(name) && arg.matches("\\d+"))
                    settings.put(name, Integer.parseInt(arg));
                return "dv " + name + " rslt=0\n";
        }
    }

    private void takePhoto() {
        int n = photos.size() + 1;
        // Names run DIST0001.JPG, DIST0002.JPG and so on, from the count of photos already taken.
        // Each photo is a generated 640x480 picture, not one captured by a lens.
        photos.put(String.format("/DCIM/100MEDIA/DIST%04d.JPG", n), jpeg(640, 480, n));
        settings.put("freePicNum", settings.get("freePicNum") - 1);
    }

    /** A picture of a solid colour with a bar whose place tells the number n. */
    static byte[] jpeg(int width, int height, int n) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(40, 90, 160));
        g.fillRect(0, 0, width, height);
        g.setColor(Color.YELLOW);
        g.fillRect((n * 16) % width, 0, 16, height);
        g.dispose();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "jpg", bytes);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    /** Reads an HTTP request's head and gives its path. */
    private static String requestPath(Socket s) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.US_ASCII));
        String first = in.readLine();
        for (String line = first; line != null && !line.isEmpty(); )
            line = in.readLine();
        String[] parts = first == null ? new String[0] : first.split(" ");
        return parts.length > 1 ? parts[1] : "";
    }

    private void stream(Socket s) throws IOException {
        System.out.println("[wifi camera] live view " + requestPath(s));
        OutputStream out = s.getOutputStream();
        out.write(("HTTP/1.0 200 OK\r\nContent-Type: multipart/x-mixed-replace; boundary=frame\r\n\r\n")
                .getBytes(StandardCharsets.US_ASCII));
        for (int n = 0; running; n++) {
            byte[] frame = jpeg(320, 240, n);
            out.write(("--frame\r\nContent-Type: image/jpeg\r\nContent-Length: " + frame.length + "\r\n\r\n")
                    .getBytes(StandardCharsets.US_ASCII));
            out.write(frame);
            out.write("\r\n".getBytes(StandardCharsets.US_ASCII));
            out.flush();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private void files(Socket s) throws IOException {
        String path = requestPath(s);
        System.out.println("[wifi camera] http " + path);
        byte[] body;
        String type;
        synchronized (this) {
            if (path.startsWith("/?")) {
                body = fileList().getBytes(StandardCharsets.UTF_8);
                type = "text/xml";
            } else {
                body = photos.get(path);
                type = "image/jpeg";
            }
        }
        OutputStream out = s.getOutputStream();
        String head = body == null ? "HTTP/1.0 404 Not Found\r\nContent-Length: 0\r\n\r\n"
                : "HTTP/1.0 200 OK\r\nContent-Type: " + type + "\r\nContent-Length: " + body.length + "\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.US_ASCII));
        if (body != null)
            out.write(body);
        out.flush();
    }

    private String fileList() {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\"?>\n<LIST>\n<FILECOUNT>")
                .append(photos.size()).append("</FILECOUNT>\n<ALLFile>\n");
        int index = 0;
        for (Map.Entry<String, byte[]> e : photos.entrySet()) {
            index++;
            String path = e.getKey();
            // DCFINDEX and TIMECODE are both just the photo's place in the list, counted from 1,
            // and ATTR is always 32.
            xml.append("<File><NAME>").append(path.substring(path.lastIndexOf('/') + 1))
                    .append("</NAME><FPATH>").append(path).append("</FPATH><DCFINDEX>").append(index)
                    .append("</DCFINDEX><TIMECODE>").append(index).append("</TIMECODE><SIZE>")
                    .append(e.getValue().length).append("</SIZE><ATTR>32</ATTR></File>\n");
        }
        return xml.append("</ALLFile>\n</LIST>\n").toString();
    }
}
