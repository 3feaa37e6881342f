/*
 * Checks the base fixture's tabu list: add, contains and reset; a fresh list already reports 0 as
 * contained; adding a value that is already present throws IllegalArgumentException; and after
 * seven additions the three oldest are gone while a later one remains.
 */
package test;

import junit.framework.Assert;

import org.junit.Before;
import org.junit.Test;

public class TabuList_Test extends AbstractTestCase{

	@Before
	public void setUp() throws Exception {
		baseSetUp();
	}

	@Test
	public void testTabuList() {
		Assert.assertFalse(tabuList.contains(1.));
		tabuList.addMove(1.);
		Assert.assertTrue(tabuList.contains(1.));

		tabuList.reset();
		Assert.assertFalse(tabuList.contains(1.));
	}
	
	
	@Test
	public void testContainsZero() {
		// 0 is reported as contained without ever being added.
		Assert.assertTrue(tabuList.contains(0.));
	}

	
	@Test(expected = IllegalArgumentException.class)
	public void testAddSameNumber() {
		tabuList.addMove(3.14);
		Assert.assertTrue(tabuList.contains(3.14));
		// The second add of the same value is where IllegalArgumentException is expected, so the
		// assert after it never runs.
		tabuList.addMove(3.14);
		Assert.assertTrue(tabuList.contains(3.14));

	}
	
	@Test
	public void testFillUpTabuList() {
		tabuList.addMove(3.14);
		tabuList.addMove(2.78);
		tabuList.addMove(1.4142);
		tabuList.addMove(0.142857);
		tabuList.addMove(0.1442);
		tabuList.addMove(0.14422);
		tabuList.addMove(0.1442232);
		
		// The first three of the seven values must have been evicted, oldest first.
		Assert.assertFalse(tabuList.contains(3.14));
		Assert.assertFalse(tabuList.contains(2.78));
		Assert.assertFalse(tabuList.contains(1.4142));
		
		Assert.assertTrue(tabuList.contains(0.1442));
	}
}
