/*
 * Runs the framework's main entry, then asserts that it started and that a login followed.
 */
package de.telririo.medien.cscw.cbus.editor;

import de.telririo.medien.cscw.cbus.StartAllTest;

import org.junit.Test;

public class StartFrameworkTest {

	@Test
	public void startFramework() throws Exception {
		StartFramework.main(new String[0]);
		StartAllTest.assertLogsIn(StartAllTest.assertStarted());
	}
}
