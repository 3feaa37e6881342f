/*
 * Checks the combinatorial helpers in Utilities and the vehicle-selection helper. The helpers
 * covered are binomial coefficients and the stepping of byte masks through subsets, with counts
 * compared against 2^n and binom(n, k). Some tests also time the mask stepping.
 */
package test;

import model.Utilities;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class Utilities_Test extends AbstractTestCase {


	@Before
	public void setUp() throws Exception {
		baseSetUp();
	}

	@Test
	public void testBinom() {
		Assert.assertEquals(10l, Utilities.binom(5, 2));
		Assert.assertEquals(3l, Utilities.binom(3, 1));

		Assert.assertEquals(Utilities.binom(11, 7), Utilities.binom(11, 4));
		Assert.assertEquals(1l, Utilities.binom(11, 0));

		// Out-of-range inputs give 0 instead of throwing.
		Assert.assertEquals(0l, Utilities.binom(0, 2));
		Assert.assertEquals(0l, Utilities.binom(5, 6));

		Assert.assertEquals(Utilities.binom(13, 2), Utilities.binom(13, 11));
		Assert.assertEquals(78l, Utilities.binom(13, 11));

		// 2311801440 exceeds the int range, so binom must compute and return a long.
		Assert.assertEquals(2311801440l, Utilities.binom(40, 11));

		for(int k = 1;k<=7;k++)
			Assert.assertEquals(Utilities.binom(14, k), Utilities.binom(14, 14-k));
	}


	/**
	 * Tests next(byte[] k, int t) and next(byte[] k, int t, int i)
	 */
	@Test
	public void testMask() {
		for(int n = 1;n <=15;n++) {

			byte[] mask = new byte[n];
			// Starts at 1 because the all-zero starting mask counts as one of the 2^n subsets.
			int i = 1;


			while(Utilities.next(mask, n))
				i++;
			Assert.assertEquals((int)Math.pow(2, n), i);

			for(int k = 1;k<=n;k++) {
				mask = new byte[n];

				// Starts at 0 here: the k-subset stepping must produce exactly binom(n, k) masks
				// after the initial one.
				i = 0;

				while(Utilities.next(mask, n, k)) 
					i++;
				Assert.assertEquals(Utilities.binom(n, k), i);
			}
		}
	}

	/**
	 * Tests next(byte[] k, int t, int i)
	 */
	@Test
	public void testMaskScalability() {
		// Elapsed time is measured against startTime, which startStopWatch sets in the base
		// fixture.
		startStopWatch();

		// Yields 25.000 iterations and should take at most half a second
		int n = 25000;
		int k = 1;

		byte[] mask = new byte[n];
		int i = 0;

		while(Utilities.next(mask, n, k)) 
			i++;
		Assert.assertEquals(n, i);

		Assert.assertTrue(System.currentTimeMillis() - startTime <= 500.0);

		startStopWatch();

		// Each k should take at most half a second
		n = 20;

		// The stopwatch is not restarted per k, so both values of k together must finish within
		// 500 ms.
		for(k = 1;k<=2;k++) {
			mask = new byte[n];

			while(Utilities.next(mask, n, k)) {}

			Assert.assertTrue(System.currentTimeMillis() - startTime <= 500.0);
		}
	}


	@Test
	public void testVigoMask() {
		int n = 40;
		int k = 4;


		byte[] kb = new byte[n];

		int i = 0;

		// Passes as long as stepping 4-of-40 masks ends without throwing; the count is not
		// asserted.
		while(Utilities.nextKT(kb, k, 0, n)) {
			i++;
		}
	}



	@Test
	public void testDetermineDthLowestVehicle() {
		// there are more than one vehicle
		for(int i = 1;i<100;i+=1) {
			Utilities.determineTargetVehicle(solution, i);
		}
	}

	@Test(expected = IllegalArgumentException.class)
	public void testForExceptionOnDthLowestVehicle() {
		// d = 0 is rejected with IllegalArgumentException.
		Utilities.determineTargetVehicle(solution,0);
	}
}
