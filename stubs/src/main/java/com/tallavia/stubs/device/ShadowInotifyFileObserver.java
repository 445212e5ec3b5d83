package com.tallavia.stubs.device;

import android.os.FileObserver;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Stand-in for the device's file observer (android.os.FileObserver, at the start), which Android
 * builds on Linux's inotify: Debian's inotifywait (inotify-tools) watches the paths for the
 * observer's events, CLOSE_WRITE among them (Robolectric's own observer knows only MODIFY, CREATE
 * and DELETE), and each event goes to onEvent on the watcher's thread, as Android's observer thread
 * delivers it.
 */
@Implements(FileObserver.class)
public class ShadowInotifyFileObserver {
	/** inotify's event names, by bit: FileObserver's event constants are inotify's masks. */
	private static final String[] EVENTS = {"access", "modify", "attrib", "close_write", "close_nowrite", "open",
			"moved_from", "moved_to", "create", "delete", "delete_self", "move_self"};
	private static final int IS_DIRECTORY = 0x40000000;

	@RealObject
	private FileObserver observer;
	private List<File> files;
	private int mask;
	private Process watcher;

	@Implementation
	protected void __constructor__(final String path, final int mask) {
		__constructor__(Collections.singletonList(new File(path)), mask);
	}

	@Implementation
	protected void __constructor__(final List<File> files, final int mask) {
		this.files = files;
		this.mask = mask;
	}

	@Implementation
	protected synchronized void startWatching() throws IOException {
		if (watcher != null) {
			return;
		}
		final List<String> command = new ArrayList<>(List.of("inotifywait", "-m", "--format", "%e %f"));
		for (int bit = 0; bit < EVENTS.length; bit++) {
			if ((mask & (1 << bit)) != 0) {
				command.add("-e");
				command.add(EVENTS[bit]);
			}
		}
		for (final File file : files) {
			command.add(file.getPath());
		}
		watcher = new ProcessBuilder(command).start();
		final BufferedReader errors = new BufferedReader(new InputStreamReader(watcher.getErrorStream(), StandardCharsets.UTF_8));
		// events come only once the watches are set
		String line;
		while ((line = errors.readLine()) != null && !line.equals("Watches established.")) {
			Log.w("FileObserver", line);
		}
		final Process process = watcher;
		final Thread thread = new Thread(() -> deliver(process), "FileObserver");
		thread.setDaemon(true);
		thread.start();
	}

	@Implementation
	protected synchronized void stopWatching() {
		if (watcher != null) {
			watcher.destroy();
			watcher = null;
		}
	}

	/** "CLOSE_WRITE,CLOSE name": the event's mask, and the name of the file in a watched folder. */
	private void deliver(final Process process) {
		try (BufferedReader events = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
			String line;
			while ((line = events.readLine()) != null) {
				final int space = line.indexOf(' ');
				int event = 0;
				for (final String name : line.substring(0, space).split(",")) {
					if (name.equals("ISDIR")) {
						event |= IS_DIRECTORY;
					}
					for (int bit = 0; bit < EVENTS.length; bit++) {
						if (EVENTS[bit].equalsIgnoreCase(name)) {
							event |= 1 << bit;
						}
					}
				}
				final String path = line.substring(space + 1);
				observer.onEvent(event, path.isEmpty() ? null : path);
			}
		} catch (IOException stopped) {
			// the watcher was stopped
		}
	}
}
