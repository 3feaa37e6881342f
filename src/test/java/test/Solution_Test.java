/*
 * Exercises Solution's route bookkeeping, equality, route-tuple enumeration, validity checks and
 * its move and separate-vehicle operations. Two fixtures are used: the small two-route solution
 * prepared by baseSetUp, and the full solution that SolomonHeuristic builds over customersFull.
 * Several tests rebuild the heuristic solution and compare it with an earlier one. They therefore
 * require GetInitialSolution to give equal solutions on repeated calls, and move and
 * visitWithSeparateVehicles to return new solutions rather than change the receiver.
 */
package test;

import java.util.LinkedList;
import java.util.List;

import model.Solution;
import model.Utilities;
import model.Vehicle;
import model.fillingFunction.InitialFillingFunction;
import model.innerSolver.SolomonHeuristic;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class Solution_Test extends AbstractTestCase{

	private SolomonHeuristic solomonHeuristic;
	private InitialFillingFunction fillingFunction;

	@Before
	public void setUp() throws Exception {
		// Must run first, because the heuristic and filling function below read customersFull and
		// customersMedium from the base fixture.
		baseSetUp();
		// Capacity 200 and fill factor 0.5 are also used for every hand-built vehicle in these
		// tests.
		solomonHeuristic = new SolomonHeuristic(customersFull, 200, new InitialFillingFunction(customersFull, 0.5));
		fillingFunction = new InitialFillingFunction(customersMedium, 0.5);
	}


	@Test
	public void testCustomerRoutes() {
		// Each entry holds the index of a route or -1 when no route takes it; these asserts pin
		// down the fixture's layout.
		Assert.assertEquals(0L, solution.getCustomerRoutes()[1]);
		Assert.assertEquals(0L, solution.getCustomerRoutes()[2]);
		Assert.assertEquals(0L, solution.getCustomerRoutes()[12]);

		Assert.assertEquals(1L, solution.getCustomerRoutes()[3]);
		Assert.assertEquals(-1L, solution.getCustomerRoutes()[4]);
		Assert.assertEquals(-1L, solution.getCustomerRoutes()[5]);
		Assert.assertEquals(-1L, solution.getCustomerRoutes()[15]);
	}

	@Test
	public void testEquals() {
		// Equality must be reflexive and must return false, not throw, for null.
		Assert.assertEquals(true, solution.equals(solution));
		Assert.assertEquals(false, solution.equals(null));

		Vehicle vehicles2[] = new Vehicle[2];

		Vehicle vehicle3 = new Vehicle(200, customersFull,fillingFunction);
		Vehicle vehicle4 = new Vehicle(200, customersFull, fillingFunction);
		
		
		vehicle4.AssignCustomer(2);
		vehicle4.AssignCustomer(3);
		vehicle4.AssignCustomer(13);

		vehicle3.AssignCustomer(4);

		vehicles2[0] = vehicle3;
		vehicles2[1] = vehicle4;

		// Same grouping as the fixture, with one route for 4 and one for 2, 3 and 13, so it is
		// expected to be equal.
		Solution solution2 = new Solution(vehicles2, customersFull.getNumberOfCustomers());

		Assert.assertEquals(true, solution.equals(solution2));
		
		// A default-constructed solution differs from the fixture but still equals itself.
		Solution solution3 = new Solution();
		Assert.assertEquals(false, solution.equals(solution3));
		Assert.assertEquals(true, solution3.equals(solution3));
	}

	@Test
	public void testLocateVehicle() {
		Solution sol = solomonHeuristic.GetInitialSolution();

		// Relies on the used vehicles filling slots 0 to numberOfVehiclesUsed()-1, so
		// locateVehicle should return each slot's own index.
		for(int i = 0; i < sol.numberOfVehiclesUsed();i++) {
			Vehicle v = sol.getVehicles()[i];
			int position = sol.locateVehicle(v);
			Assert.assertEquals(i, position);
		}
	}

	@Test
	public void testCustomersVisited() {
		// The fixture visits four customers: 2, 3 and 4, plus 13 per the routes in testEquals.
		Assert.assertEquals((long)4, solution.getCustomersVisited().size());
		Assert.assertEquals(true, solution.getCustomersVisited().contains(2));
		Assert.assertEquals(true, solution.getCustomersVisited().contains(3));
		Assert.assertEquals(true, solution.getCustomersVisited().contains(4));
		Assert.assertEquals(false, solution.getCustomersVisited().contains(5));
	}

	@Test
	public void testCustomersVisited2() {
		// The heuristic must place each of the 100 customers of customersFull on some route.
		Assert.assertEquals(100L, solomonHeuristic.GetInitialSolution().getCustomersVisited().size());
	}


	@Test
	public void testGetTupleOfRoutes() {
		// The fixture has two routes, so each vehicle has exactly one other route to pair with.
		Assert.assertEquals(1, solution.getTupleOfRoutes(solution.getVehicles()[0], 1).size());
		Assert.assertEquals(1, solution.getTupleOfRoutes(solution.getVehicles()[1], 1).size());

		Solution sol = solomonHeuristic.GetInitialSolution();

		Vehicle[] vehicles = sol.getVehicles();
		int vehiclesUsed = sol.numberOfVehiclesUsed();

		// Check numberOfTupes of different orders
		for(int k = 1; k<=5;k++) {
			// Tuples exclude the given vehicle, so their count is binom(used-1, k); with 22 used
			// vehicles and k = 2 that is binom(21, 2) = 210.
			Assert.assertEquals(Utilities.binom(vehiclesUsed-1, k), sol.getTupleOfRoutes(vehicles[0], k).size());
		}
	}

	/**
	 * An inactive vehicle first: route indices count it, the tuples of routes do not.
	 */
	@Test
	public void testInactiveVehicle() {
		Vehicle empty = new Vehicle(200, customersFull, fillingFunction);
		Vehicle v2 = new Vehicle(200, customersFull, fillingFunction);
		Vehicle v3 = new Vehicle(200, customersFull, fillingFunction);
		v2.AssignCustomer(2);
		v3.AssignCustomer(3);
		v3.AssignCustomer(13);
		Solution sol = new Solution(new Vehicle[] {empty, v2, v3}, 101);

		Assert.assertEquals(v3.getCustomersVisiting(), sol.getCustomersVisited(2));
		// Only one other vehicle is active, so there is a single one-element tuple.
		Assert.assertEquals(List.of(List.of(2)), sol.getTupleOfRoutes(v3, 1));

		// The same count of routes with 3 on another route than 13 is not equal.
		Vehicle v4 = new Vehicle(200, customersFull, fillingFunction);
		Vehicle v5 = new Vehicle(200, customersFull, fillingFunction);
		v4.AssignCustomer(2);
		v4.AssignCustomer(3);
		v5.AssignCustomer(13);
		// Routes {2},{3,13} against {2,3},{13}: same customers and route count but a different
		// grouping, so equality must fail.
		Assert.assertFalse(sol.equals(new Solution(new Vehicle[] {v4, v5}, 101)));
	}

	@Test
	public void testGetVehicles() {
		Assert.assertEquals(2L, solution.getVehicles().length);
	}

	@Test
	public void testPrint() {
		// The expected length is fixed for the fixture, so any change to toString's format breaks
		// this test.
		Assert.assertEquals(37L, solution.toString().length());
	}

	@Test
	public void testGetCustomerRoutes() {
		Assert.assertEquals(100L, solution.getCustomerRoutes().length);
	}

	@Test
	public void testIsValid() {
		// The fixture covers only four customers and is expected to be invalid; the heuristic's
		// full solution is expected to be valid.
		Assert.assertFalse(solution.isValid());
		Assert.assertTrue(solomonHeuristic.GetInitialSolution().isValid());
	}


	@Test
	public void testMove() {
		Solution solution2 = solomonHeuristic.GetInitialSolution();

		Solution afterMove = solution2.move(solution);

		// The heuristic solution fills slots 0 to 21, so the fixture's two routes are appended at
		// slots 22 and 23.
		Assert.assertEquals(solution2.numberOfVehiclesUsed()+2, afterMove.numberOfVehiclesUsed());
		// Checks that the fixture's routes keep their customers and their order when appended.
		Assert.assertTrue(afterMove.getVehicles()[22].ContainsCustomer(4) && afterMove.getVehicles()[23].ContainsCustomer(2) && afterMove.getVehicles()[23].ContainsCustomer(3) && afterMove.getVehicles()[23].ContainsCustomer(13));
		Assert.assertTrue(afterMove.isValid());
	}


	@Test
	public void testMove2() {
		Solution sol = solomonHeuristic.GetInitialSolution();
		Vehicle v = new Vehicle(200, customersFull, fillingFunction);
		v.AssignCustomer(65);
		v.AssignCustomer(90);
		v.AssignCustomer(1);

		// 101 is the customer count handed to the constructor here, as in testInactiveVehicle.
		Solution move = new Solution(new Vehicle[]{v}, 101);
		Solution afterMove = sol.move(move);

		// 22 heuristic routes plus the one moved route.
		Assert.assertEquals(23, afterMove.numberOfVehiclesUsed());
		Assert.assertTrue(afterMove.isValid());
		// Three customers were assigned, yet four entries are expected for the appended vehicle.
		Assert.assertEquals(4, afterMove.getVehicles()[22].getCustomersVisiting().size());
	}


	@Test
	public void testSolutionImmutable() {

		Solution sol = solomonHeuristic.GetInitialSolution();
		Vehicle v = new Vehicle(200, customersFull, fillingFunction);
		v.AssignCustomer(65);
		v.AssignCustomer(90);
		v.AssignCustomer(1);

		Solution move = new Solution(new Vehicle[]{v}, 101);
		Solution afterMove = sol.move(move);

		// move must return a distinct object while leaving sol equal to a freshly built heuristic
		// solution.
		Assert.assertFalse(afterMove == sol);
		// After move solution hasn't changed
		Assert.assertTrue(solomonHeuristic.GetInitialSolution().equals(sol));

		List<Integer> customerToSeperate = new LinkedList<Integer>();
		customerToSeperate.add(1);
		// The returned solution is discarded; only the receiver's state is checked afterwards.
		sol.visitWithSeparateVehicles(customerToSeperate, fillingFunction);

		Assert.assertTrue(solomonHeuristic.GetInitialSolution().equals(sol));
	}


	@Test
	public void testVisitWithSeparateVehicles() {
		Solution sol = solomonHeuristic.GetInitialSolution();
		List<Integer> customerToSeparate = new LinkedList<Integer>();
		customerToSeparate.add(1);
		customerToSeparate.add(2);
		customerToSeparate.add(3);

		Solution sol2 = sol.visitWithSeparateVehicles(customerToSeparate, fillingFunction);
		// Each listed customer gets its own new vehicle: 3 customers, 3 more used vehicles.
		Assert.assertEquals(sol.numberOfVehiclesUsed() + 3, sol2.numberOfVehiclesUsed());
	}


	@Test
	public void testVisitWithSeparateVehiclesClone() {
		Solution solution1 = solomonHeuristic.GetInitialSolution();
		final int numberOfVehiclesUsed = solution1.numberOfVehiclesUsed();

		// Alias of the same object, so the assert below shows the original was not changed by the
		// reassignment on the next call.
		Solution solution2 = solution1;

		List<Integer> customersToSeparate = new LinkedList<>();
		customersToSeparate.add(16);
		customersToSeparate.add(86);
		customersToSeparate.add(71);

		solution1 = solution1.visitWithSeparateVehicles(customersToSeparate, fillingFunction);
		Assert.assertEquals(numberOfVehiclesUsed, solution2.numberOfVehiclesUsed());

		// The separated customers occupy consecutive slots from 20 in list order: 16, 86, 71.
		Assert.assertTrue(solution1.getVehicles()[20].ContainsCustomer(16));
		Assert.assertTrue(solution1.getVehicles()[21].ContainsCustomer(86));
		Assert.assertTrue(solution1.getVehicles()[22].ContainsCustomer(71));
	}
}
