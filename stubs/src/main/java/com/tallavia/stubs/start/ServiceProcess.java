package com.tallavia.stubs.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Stand-in for Android's other processes and for the binder driver between them, in the start
 * (README: "Start"): a service declared in a process of its own ({@code android:process}) runs in a
 * second Java process of the same start, with the same classpath, device settings, shared storage
 * and data folder, its own Application, and the service created and bound there; a service of
 * another app of the device runs in that app's process, with that app's classpath (of its module,
 * the start's {@code start.app.<package>}) and its own data folder (kept under
 * {@code device.data}, as its start keeps it). A call on a binder of another process goes over a loopback socket as the
 * parcel's bytes, and comes back with the reply's; a binder written in a parcel travels as a handle
 * ({@link ShadowProcessParcel}), and reads on the other side as a binder whose calls come back to
 * the original object (through the start's process, which links every other).
 */
public final class ServiceProcess {
    /** The lowest bits of a handle: the number of the process whose binder it is (the start's: 0). */
    private static final long PROCESS = 15;

    /** This process's number. */
    private static long side;
    private static long next = 2;
    private static final Map<Long, IBinder> exported = new ConcurrentHashMap<>();
    private static final Map<IBinder, Long> handles = new IdentityHashMap<>();
    private static final Map<Long, IBinder> remote = new ConcurrentHashMap<>();
    /** The links to the other processes by their numbers (in a process that the start started: the start's). */
    private static final Map<Long, ServiceProcess> links = new ConcurrentHashMap<>();
    /** The start's other processes by their names. */
    private static final Map<String, Long> processes = new HashMap<>();

    private final DataInputStream in;
    private final DataOutputStream out;
    private final Map<Integer, CompletableFuture<byte[]>> waiting = new ConcurrentHashMap<>();
    private final ExecutorService binderThreads = Executors.newCachedThreadPool();
    private int calls;
    private volatile boolean open = true;

    private ServiceProcess(Socket socket) throws IOException {
        in = new DataInputStream(socket.getInputStream());
        out = new DataOutputStream(socket.getOutputStream());
        Thread reader = new Thread(this::read, "binder link");
        reader.setDaemon(true);
        reader.start();
    }

    /** The handle that a binder of this process, or of the other, travels as in a parcel. */
    static synchronized long handle(IBinder binder) {
        if (binder == null) {
            return 0;
        }
        if (binder instanceof Remote) {
            return ((Remote) binder).handle;
        }
        Long handle = handles.get(binder);
        if (handle == null) {
            handle = (next++ << 4) | side;
            handles.put(binder, handle);
            exported.put(handle, binder);
        }
        return handle;
    }

    /** The binder that a handle stands for: this process's own, or one of the other's. */
    static IBinder binder(long handle) {
        if (handle == 0) {
            return null;
        }
        if ((handle & PROCESS) == side) {
            return exported.get(handle);
        }
        return remote.computeIfAbsent(handle, Remote::new);
    }

    /** The handle of a process's own binder, which creates and binds its services. */
    private static long control(long process) {
        return (1 << 4) | process;
    }

    /**
     * In the start's process: the binder that the service gives in its process for this intent (the
     * process is started when a service of it is first bound).
     */
    static synchronized IBinder bind(Application application, ServiceInfo info, Intent intent) throws Exception {
        Long process = processes.get(info.processName);
        if (process == null) {
            process = (long) processes.size() + 1;
            links.put(process, start(application, info, process));
            processes.put(info.processName, process);
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeString(info.name);
        intent.writeToParcel(data, 0);
        binder(control(process)).transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
        return reply.readStrongBinder();
    }

    private static ServiceProcess start(Application application, ServiceInfo info, long process) throws IOException {
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        List<String> command = new ArrayList<>();
        command.add(Paths.get(System.getProperty("java.home"), "bin", "java").toString());
        for (String argument : ManagementFactory.getRuntimeMXBean().getInputArguments()) {
            if (!argument.startsWith("-Ddevice.storage=") && !argument.startsWith("-Ddevice.data=")) {
                command.add(argument);
            }
        }
        command.add("-Ddevice.storage=" + Environment.getExternalStorageDirectory().getAbsolutePath());
        if (System.getProperty("device.data") != null) {
            command.add("-Ddevice.data=" + System.getProperty("device.data"));
        }
        String classpath = System.getProperty("java.class.path");
        if (application.getPackageName().equals(info.packageName)) {
            command.add("-Dstart.dataDir=" + application.getApplicationInfo().dataDir);
        } else {
            // another app's process: that app's classes, manifest and resources, and data folder
            command.add("-Dstart.package=" + info.packageName);
            Path module = Paths.get(System.getProperty("start.app." + info.packageName), "target");
            classpath = String.join(File.pathSeparator, module.resolve("test-classes").toString(), module.resolve("classes").toString(),
                    Files.readString(module.resolve("start.cp")).trim(), module.resolve("aar/classes.jar").toString());
        }
        command.add("-Dstart.process=" + info.processName);
        command.add("-Dstart.side=" + process);
        command.add("-Dstart.link=" + server.getLocalPort());
        command.add("-cp");
        command.add(classpath);
        command.add("org.junit.runner.JUnitCore");
        command.add(AppStart.class.getName());
        Process started = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        Runtime.getRuntime().addShutdownHook(new Thread(started::destroy));
        // what the process prints goes to the start's errors: its screen is the start's own
        Thread printer = new Thread(() -> {
            try {
                started.getInputStream().transferTo(System.err);
            } catch (IOException ended) {
                // the process ended
            }
        });
        printer.setDaemon(true);
        printer.start();
        server.setSoTimeout(120000);
        try (server) {
            return new ServiceProcess(server.accept());
        }
    }

    /**
     * In another process (AppStart with {@code start.process}): shares the data folder of the
     * start's process if it is the same app's, creates the Application, then serves the start's
     * calls until it ends.
     */
    static void serve() throws Exception {
        String dataDir = System.getProperty("start.dataDir");
        if (dataDir != null) {
            AppStart.dataDir(Paths.get(dataDir).getFileName().toString(), Paths.get(dataDir));
        }
        RuntimeEnvironment.getApplication();
        side = Long.getLong("start.side");
        Map<String, Service> services = new HashMap<>();
        Binder control = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                String name = data.readString();
                Intent intent = Intent.CREATOR.createFromParcel(data);
                // a service is created and bound on the main thread, as Android does
                FutureTask<IBinder> bound = new FutureTask<>(() -> services.computeIfAbsent(name,
                        service -> Robolectric.buildService(serviceClass(service), intent).create().get()).onBind(intent));
                new Handler(Looper.getMainLooper()).post(bound);
                try {
                    reply.writeStrongBinder(bound.get());
                } catch (Exception e) {
                    throw new IllegalStateException("the service " + name + " was not made", e);
                }
                return true;
            }
        };
        synchronized (ServiceProcess.class) {
            handles.put(control, control(side));
            exported.put(control(side), control);
        }
        ServiceProcess link = new ServiceProcess(new Socket(InetAddress.getLoopbackAddress(), Integer.getInteger("start.link")));
        links.put(0L, link);
        while (link.open) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Service> serviceClass(String name) {
        try {
            return (Class<? extends Service>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** A binder of the other process: a call on it is a call there, which this thread waits for. */
    private static final class Remote extends Binder {
        final long handle;

        Remote(long handle) {
            this.handle = handle;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            // in a process that the start started, every other process is reached through the start's
            ServiceProcess link = links.getOrDefault(handle & PROCESS, links.get(0L));
            byte[] answer = link.call(handle, code, flags, data.marshall());
            if (reply != null) {
                reply.unmarshall(answer, 0, answer.length);
            }
            return true;
        }
    }

    private byte[] call(long handle, int code, int flags, byte[] data) {
        CompletableFuture<byte[]> answer = new CompletableFuture<>();
        synchronized (out) {
            int id = ++calls;
            waiting.put(id, answer);
            try {
                out.writeBoolean(true);
                out.writeInt(id);
                out.writeLong(handle);
                out.writeInt(code);
                out.writeInt(flags);
                out.writeInt(data.length);
                out.write(data);
                out.flush();
            } catch (IOException e) {
                answer.completeExceptionally(e);
            }
        }
        return answer.join();
    }

    /** Reads calls of the other process (served on binder threads) and answers to this one's. */
    private void read() {
        try {
            while (true) {
                boolean isCall = in.readBoolean();
                int id = in.readInt();
                if (isCall) {
                    long handle = in.readLong();
                    int code = in.readInt();
                    int flags = in.readInt();
                    byte[] data = in.readNBytes(in.readInt());
                    binderThreads.execute(() -> answer(id, handle, code, flags, data));
                } else {
                    waiting.remove(id).complete(in.readNBytes(in.readInt()));
                }
            }
        } catch (IOException ended) {
            open = false;
            waiting.values().forEach(answer -> answer.completeExceptionally(ended));
        }
    }

    private void answer(int id, long handle, int code, int flags, byte[] bytes) {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.unmarshall(bytes, 0, bytes.length);
        try {
            binder(handle).transact(code, data, reply, flags);
        } catch (Exception e) {
            e.printStackTrace();
        }
        byte[] answer = reply.marshall();
        synchronized (out) {
            try {
                out.writeBoolean(false);
                out.writeInt(id);
                out.writeInt(answer.length);
                out.write(answer);
                out.flush();
            } catch (IOException ended) {
                open = false;
            }
        }
    }
}
