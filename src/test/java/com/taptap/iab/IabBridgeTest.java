/*
 * Without a store app, a DLC query right after setup reports -2, which shows the helper was set
 * up.
 */
package com.taptap.iab;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;

public class IabBridgeTest extends BridgeTestBase {
	@Test
	public void initFromMainActivitySetsUpTheHelper() {
		IabBridge.queryDLC("a");
		assertEquals(List.of(DLC + "{\"code\":-2}"), unity());
	}
}
