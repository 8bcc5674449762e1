import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.SwingUtilities;

/**
 * Shared set-up: the data folders under the working folder (target/work), the web stand-in
 * started as the README starts it, with the proxy settings pointing at it, and Swing helpers.
 */
class TestEnv {
	static final String BASEDIR = System.getProperty("basedir");
	static final String JAVA = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
	static Process stub;

	/** Makes log/ and the DB folders, starts the stand-in once, and empties every cache. */
	static synchronized SystemDB start() throws Exception {
		new File(SystemLog.getLogDir()).mkdir();
		SystemDB db = new SystemDB();
		db.makeBaseDir();
		db.make();
		if (stub == null) {
			int port;
			try (ServerSocket socket = new ServerSocket(0)) {
				port = socket.getLocalPort();
			}
			stub = new ProcessBuilder(JAVA, "stubs/WebStub.java", "" + port).directory(new File(BASEDIR))
					.redirectErrorStream(true).redirectOutput(new File("stub.log")).start();
			Runtime.getRuntime().addShutdownHook(new Thread(stub::destroy));
			System.setProperty("http.proxyHost", "localhost");
			System.setProperty("http.proxyPort", "" + port);
			waitUntil(() -> {
				try (Socket socket = new Socket("localhost", port)) {
					return true;
				} catch (IOException e) {
					return false;
				}
			});
		}
		db.clean();
		db.resulthtml().deleteAll();
		return db;
	}

	/** Absolute path of a sample report under src/test/resources/reports. */
	static String report(String name) throws Exception {
		return Paths.get(TestEnv.class.getResource("/reports/" + name).toURI()).toString();
	}

	static File[] reports(String... names) throws Exception {
		File[] files = new File[names.length];
		for (int i = 0; i < names.length; i++) {
			files[i] = new File(report(names[i]));
		}
		return files;
	}

	/** Runs a main of target/classes in a child JVM, in dir, with the proxy settings: stdout, stderr, exit code. */
	static String[] run(File dir, String... args) throws Exception {
		List<String> command = new ArrayList<>(Arrays.asList(JAVA, "-cp", BASEDIR + "/target/classes",
				"-Dhttp.proxyHost=localhost", "-Dhttp.proxyPort=" + System.getProperty("http.proxyPort")));
		command.addAll(Arrays.asList(args));
		File out = File.createTempFile("out", ".txt");
		File err = File.createTempFile("err", ".txt");
		int code = new ProcessBuilder(command).directory(dir).redirectOutput(out).redirectError(err).start().waitFor();
		return new String[] { read(out), read(err), "" + code };
	}

	static String read(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 300; i++) {
			if (condition.getAsBoolean()) return;
			Thread.sleep(50);
		}
		fail("timed out");
	}

	static void onEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/** Hands a command to the window's GUIMain, as its menus and buttons do. */
	static void act(CopyReportChecker window, String command) throws Exception {
		onEdt(() -> window.systemMain.actionPerformed(new ActionEvent(window, ActionEvent.ACTION_PERFORMED, command)));
	}

	/** Sends a command whose handler opens a modal dialog, and returns the dialog's component of that type. */
	static <T extends Component> T actModal(CopyReportChecker window, String command, Class<T> type) throws Exception {
		SwingUtilities.invokeLater(() -> window.systemMain.actionPerformed(new ActionEvent(window, ActionEvent.ACTION_PERFORMED, command)));
		return waitFor(type);
	}

	/** Waits for a showing component of that type, such as the pane of a modal dialog. */
	static <T extends Component> T waitFor(Class<T> type) throws Exception {
		List<T> found = new ArrayList<>();
		waitUntil(() -> {
			for (Window w : Window.getWindows()) {
				if (w.isShowing()) find(w, type, found);
			}
			return !found.isEmpty();
		});
		return found.get(0);
	}

	private static <T extends Component> void find(Component c, Class<T> type, List<T> found) {
		if (type.isInstance(c)) found.add(type.cast(c));
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) find(child, type, found);
		}
	}

	/** Runs a GUI check of the listed reports on GUIMain's thread, as CHECK:START does after its confirmation. */
	static void check(CopyReportChecker window) throws Exception {
		GUIMain main = window.systemMain;
		main.startFlag = true;
		main.checkOnThread();
		Thread thread = main.mainThread;
		if (thread != null) thread.join();
	}
}
