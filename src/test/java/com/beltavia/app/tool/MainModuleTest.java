package com.beltavia.app.tool;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MainModuleTest {

	@Test
	public void versionsCompareNumerically() {
		assertEquals(1, MainModule.compareVersions("1.7.32", "1.7.31"));
		assertEquals(0, MainModule.compareVersions("1.7.31", "1.7.31"));
		assertEquals(-1, MainModule.compareVersions("1.7.9", "1.7.31"));
	}
}
