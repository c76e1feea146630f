/*
 * Checks Mac detection under a faked os.name, two settings lookups, and that repeated file reads
 * do not pile up open descriptors.
 */
package de.telririo.medien.cscw.cbus.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

public class UtilityTest {

	@Test
	public void macOSXIsAMac() {
		// Restored in finally, so later tests see the real name even if the assertion fails.
		String os = System.getProperty("os.name");
		System.setProperty("os.name", "Mac OS X");
		try {
			assertTrue(MacUtility.isMac());
		} finally {
			System.setProperty("os.name", os);
		}
	}

	@Test
	public void settingsAndFiles() {
		PropertiesHandler settings = new PropertiesHandler();
		assertEquals("127.0.0.1", settings.getProperty("server.repository.ip"));
		assertFalse(settings.getBooleanProperty("no.such.setting"));

		// each read closes its file
		int open = new File("/proc/self/fd").list().length;
		for (int i = 0; i < 20; i++)
			assertTrue(Utility.fileToString(PropertiesHandler.FILE_COLLABORATIONBUS).contains("main.imagepath"));
		// Counting /proc/self/fd works only on Linux; a leak of one descriptor per read would add
		// 20 and fail this check.
		assertTrue(new File("/proc/self/fd").list().length < open + 10);
	}
}
