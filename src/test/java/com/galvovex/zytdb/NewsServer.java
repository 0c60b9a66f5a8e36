package com.galvovex.zytdb;

import static org.junit.Assert.assertTrue;

import org.junit.rules.ExternalResource;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * The news stand-in of stubs/, run for each test on a copy of the sample content that the test may
 * change, on the given port (0: a free one that the app is then pointed at).
 */
public class NewsServer extends ExternalResource {
	public String url;
	private final int port;
	private File content;
	private Process process;

	public NewsServer(int port) {
		this.port = port;
	}

	public NewsServer() {
		this(0);
	}

	@Override
	protected void before() throws IOException {
		content = File.createTempFile("content", ".json");
		Files.copy(new File("stubs/news/content.json").toPath(), content.toPath(),
				StandardCopyOption.REPLACE_EXISTING);
		process = new ProcessBuilder("python3", "stubs/news_server.py", content.getPath(),
				"--port", String.valueOf(port)).redirectError(ProcessBuilder.Redirect.INHERIT).start();
		String line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
		assertTrue("news server did not start: " + line, line != null && line.startsWith("PORT "));
		url = "http://127.0.0.1:" + line.substring(5) + "/";
		if (port == 0) {
			ReaderApplication.columnServer = url;
			ReaderApplication.pubServer = url;
		}
	}

	/** Changes the content that the server serves from now on. */
	public void edit(String from, String to) throws IOException {
		String text = new String(Files.readAllBytes(content.toPath()), StandardCharsets.UTF_8);
		assertTrue(from, text.contains(from));
		Files.write(content.toPath(), text.replace(from, to).getBytes(StandardCharsets.UTF_8));
	}

	@Override
	public void after() {
		process.destroy();
		content.delete();
	}
}
