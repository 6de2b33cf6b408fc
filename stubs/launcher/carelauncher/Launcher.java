/*
 * Unlike an Android device, which runs the app continuously and takes touch input, this runs the
 * app as a single JUnit test under Robolectric and takes the user's actions as text commands read
 * line by line from standard input.
 */
package carelauncher;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import carebackend.ChatRoutes;

/**
 * Host stand-in: starts the backend stand-in and the app under Robolectric, then reads commands on
 * standard input and acts as the user. Type "help" for the commands.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

	private static final String HELP = "commands:\n"
			+ "  tap <id or text or #n>  tap a view (by its id name, its exact text, or #n as the screen numbers it)\n"
			+ "  long <id or text>       long-press a view\n"
			+ "  type <id> <text>        type text into a field (replacing it)\n"
			+ "  row <list id> <n>       pick row n (from 0) of a list or grid\n"
			+ "  menu <item id>          choose a menu item (\"home\" is the action bar icon)\n"
			+ "  back                    press back\n"
			+ "  swipe left|right        swipe across the screen\n"
			+ "  notice <n>              tap the n-th notification in the status bar\n"
			+ "  wait [seconds]          let the app and the network run (default 2)\n"
			+ "  screen                  print the screen\n"
			+ "  shot <file.png>         save a screenshot\n"
			+ "  answer ok|cancel        answer the screen outside the app (camera, gallery, crop...)\n"
			+ "  code <mobile>           the last verify code sent to a mobile\n"
			+ "  chat <from> <to> <text> another user (account id) sends a chat message to a user id or group:<id>\n"
			+ "  quit";

	public static void main(String[] args) {
		Result result = new JUnitCore().run(Launcher.class);
		if (!result.wasSuccessful()) {
			System.err.println(result.getFailures().get(0).getTrace());
		}
		System.exit(0);
	}

	@Test
	public void session() throws Exception {
		AppDriver app = AppDriver.start();
		System.out.println("backend at " + app.backend.url());
		System.out.print(app.screen());
		System.out.println(HELP);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		String line;
		System.out.print("> ");
		System.out.flush();
		while ((line = in.readLine()) != null && !app.exited()) {
			String[] words = line.trim().split("\\s+", 3);
			String command = words[0];
			String arg = line.trim().length() > command.length() ? line.trim().substring(command.length()).trim() : "";
			try {
				if (command.equals("quit")) {
					break;
				} else if (command.equals("tap")) {
					app.tap(arg);
				} else if (command.equals("long")) {
					app.longTap(arg);
				} else if (command.equals("type")) {
					app.type(words[1], words.length > 2 ? words[2] : "");
				} else if (command.equals("row")) {
					app.pickRow(words[1], Integer.parseInt(words[2]));
				} else if (command.equals("menu")) {
					app.menu(arg);
				} else if (command.equals("swipe")) {
					app.swipe(arg.equals("left"));
				} else if (command.equals("notice")) {
					app.tapNotification(Integer.parseInt(arg));
				} else if (command.equals("back")) {
					app.back();
				} else if (command.equals("wait")) {
					app.settle(arg.isEmpty() ? 2000 : (long) (Double.parseDouble(arg) * 1000));
				} else if (command.equals("shot")) {
					app.screenshot(new File(arg));
					System.out.println("saved " + new File(arg).getAbsolutePath());
				} else if (command.equals("answer")) {
					app.answerOutside(arg.equals("ok"));
				} else if (command.equals("chat")) {
					String[] parts = arg.split("\\s+", 3);
					boolean group = parts[1].startsWith("group:");
					ChatRoutes.sendText(app.backend, parts[0], group ? parts[1].substring(6) : parts[1], group ? 2 : 1, parts[2]);
				} else if (command.equals("code")) {
					System.out.println("code: " + app.backend.lastCode(arg));
				} else if (!command.equals("screen") && !command.isEmpty()) {
					System.out.println(HELP);
				}
				// The app's clock moves only while settle runs, so time and network answers stand
				// still while this waits for input; each command gets one second.
				app.settle(1000);
			} catch (Throwable e) {
				System.out.println("! " + e);
			}
			System.out.print(app.screen());
			System.out.print("> ");
			System.out.flush();
		}
		if (app.exited()) {
			System.out.println("(the app has exited)");
		}
		app.stop();
	}

}
