package com.syveVio.SignBank;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Console;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/** Runs the stand-in server with the built plug-in in a temporary folder, a console line each. */
public abstract class ServerRun {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** The server's folder; a new one starts a new server. */
	File home;

	@Before
	public void makeHome() {
		home = folder.getRoot();
	}

	/** Alex, with 100 Dollars, makes a money bank at 0 64 5 and opens it. */
	static final String[] BANK = {"perm Alex sb.create", "perm Alex sb.use.money", "join Alex", "money Alex 100",
			"sign Alex 0 64 5 Money Bank", "click Alex 0 64 5"};

	/** The same bank turned to Deposit, with 25 Dollars deposited. */
	static final String[] DEPOSITED = plus(BANK, "click Alex 0 64 5", "chat Alex 25");

	String run(String... lines) throws Exception {
		return runWith("", lines);
	}

	String runWith(String option, String... lines) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Console.run(new String[] {"target/classes", option}, home,
				new BufferedReader(new StringReader(String.join("\n", lines))), new PrintStream(out, true, "UTF-8"));
		return out.toString("UTF-8");
	}

	/** The file as it stands after the last line, before the server stops. */
	String fileBeforeStop(final String name, String... lines) throws Exception {
		final String[] seen = new String[1];
		Console.run(new String[] {"target/classes", ""}, home, new BufferedReader(new StringReader(String.join("\n", lines))) {
			@Override
			public String readLine() throws IOException {
				String line = super.readLine();
				if (line == null) {
					seen[0] = file(name);
				}
				return line;
			}
		}, new PrintStream(new ByteArrayOutputStream()));
		return seen[0];
	}

	String file(String name) throws IOException {
		File f = new File(home, "plugins/SignBank/" + name);
		return f.exists() ? new String(Files.readAllBytes(f.toPath()), "UTF-8") : "";
	}

	void write(String name, String text) throws IOException {
		File f = new File(home, "plugins/SignBank/" + name);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), text.getBytes("UTF-8"));
	}

	static String[] plus(String[] first, String... more) {
		List<String> all = new ArrayList<String>(Arrays.asList(first));
		all.addAll(Arrays.asList(more));
		return all.toArray(new String[0]);
	}

	static void has(String text, String... parts) {
		for (String part : parts) {
			assertTrue("no \"" + part + "\" in:\n" + text, text.contains(part));
		}
	}

	static void hasNot(String text, String... parts) {
		for (String part : parts) {
			assertFalse("\"" + part + "\" in:\n" + text, text.contains(part));
		}
	}
}
