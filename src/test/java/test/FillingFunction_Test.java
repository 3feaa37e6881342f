/*
 * Checks that a tuned filling function, and a test one given a single nonzero weight, each score
 * the same route and arrival times differently when only the carried demand changes from 20 to
 * 200.
 */
package test;

import java.util.ArrayList;
import java.util.List;

import model.fillingFunction.AbstractFillingFunction;
import model.fillingFunction.TestFillingFunction;
import model.fillingFunction.TunedFillingFunction;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class FillingFunction_Test extends AbstractTestCase {

	@Before
	public void setUp() throws Exception {
		baseSetUp();
	}

	/**
	 * Two routes that differ only in the demand they carry must get different values.
	 */
	@Test
	public void testCapacityCounts() {
		List<Integer> route = new ArrayList<>(List.of(0, 2, 3));
		List<Double> arrivalTimes = new ArrayList<>(List.of(50.0, 116.0, 158.0));
		AbstractFillingFunction[] functions = { new TunedFillingFunction(customersFull),
				new TestFillingFunction(customersFull, 0, 0, 1, 0, 0, 0, 0, 0, 0) };
		for (AbstractFillingFunction f : functions) {
			// With a delta of 1e-9, values closer than that count as equal, so a function that
			// ignores demand fails here.
			Assert.assertNotEquals(f.calculate(route, 3, arrivalTimes, 20), f.calculate(route, 3, arrivalTimes, 200), 1e-9);
		}
	}
}
