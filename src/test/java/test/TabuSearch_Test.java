/*
 * Tests run the tabu search on data sets of different sizes and check its result. Each test builds
 * a start solution with a construction heuristic, usually splits it so every customer rides alone,
 * then runs TabuSearch.execute and checks getOptimalSolution for validity, a vehicle count or
 * equality with a solution built by hand. The same heuristic and filling function that built the
 * start solution are passed into the search. Inherited readers and customer sets are prepared by
 * baseSetUp before each test. One test runs a single step through InteractiveController and counts
 * the heuristic calls it makes.
 */
package test;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import junit.framework.Assert;

import control.InteractiveController;

import model.Customers;
import model.DataReader;
import model.Solution;
import model.TabuSearch;
import model.Vehicle;
import model.fillingFunction.AbstractFillingFunction;
import model.fillingFunction.InitialFillingFunction;
import model.innerSolver.ParallelBuilding;
import model.innerSolver.SolomonHeuristic;

import org.junit.Before;
import org.junit.Test;

/**
 * Most tests first put every customer on its own vehicle, so the search has to merge routes back
 * together.
 */
public class TabuSearch_Test extends AbstractTestCase {

	@Before
	public void setUp() throws Exception {
		// Must run first, so that inherited fields such as drMedium and customersMedium are filled
		// before any test reads them.
		baseSetUp();
	}

	@Test
	public void test20SeparateCustomers() {
		AbstractFillingFunction fillingFunction = new InitialFillingFunction(customersMedium, 0.5);

		SolomonHeuristic solomonHeuristicMedium = new SolomonHeuristic(customersMedium, drMedium.getCapacity(), fillingFunction);
		Solution solution = solomonHeuristicMedium.GetInitialSolution();
		// Passing the solution's own visited customers puts every customer on a separate vehicle.
		// The call returns a new Solution, so the result has to be reassigned.
		solution = solution.visitWithSeparateVehicles(solution.getCustomersVisited(), fillingFunction);


		TabuSearch tabuSearch = new TabuSearch(drMedium, solution, solomonHeuristicMedium, fillingFunction, 7 , 2,3,2, false);
		tabuSearch.execute();

		Solution sol = tabuSearch.getOptimalSolution();

		// Validity is checked first because a smaller vehicle count is only meaningful for a
		// solution that visits every customer.
		Assert.assertTrue(sol.isValid());
		// The search result must never use more vehicles than the heuristic alone.
		Assert.assertTrue(solomonHeuristicMedium.GetInitialSolution().numberOfVehiclesUsed() - sol.numberOfVehiclesUsed() >= 0);
	}


	@Test
	public void visitAllWithOneVehicle() {
		// This relative path resolves against the working directory, so these tests must run from
		// the directory containing src.
		DataReader dr = new DataReader("./src/unittest_data/visit_all_with_one_vehicle.txt");
		// Customers is built from the reader, and both the heuristic and the expected solution
		// below use it.
		Customers customers = new Customers(dr);

		AbstractFillingFunction fillingFunction = new InitialFillingFunction(customers, 0.5);

		SolomonHeuristic sh = new SolomonHeuristic(customers, dr.getCapacity(), fillingFunction);
		Solution solution = sh.GetInitialSolution();
		solution = solution.visitWithSeparateVehicles(solution.getCustomersVisited(), fillingFunction);

		TabuSearch ts = new TabuSearch(dr, solution, sh, fillingFunction, 5 , 2,3,2, false);
		ts.execute();
		Solution sol = ts.getOptimalSolution();

		// optimal Solution
		Vehicle v = new Vehicle(dr.getCapacity(), customers, fillingFunction);
		// For i from 1 to 4 this assigns customers 1, 2, 3 and 4 in that order to the single
		// vehicle.
		for(int i = 1; i < 5;i++) 
			v.AssignCustomer(i);

		Vehicle[] vehicles = {v};

		Solution expected = new Solution(vehicles, customers.getNumberOfCustomers());

		// Equality compares which customers share a route, not the order of vehicles in the array.
		Assert.assertTrue(sol.equals(expected));
		// Prints the result to standard output for inspection; nothing is asserted on it.
		System.out.println(sol);
	}

	@Test
	public void twoVehicles() {
		DataReader dr = new DataReader("./src/unittest_data/two_vehicles.txt");
		Customers customers = new Customers(dr);

		AbstractFillingFunction fillingFunction = new InitialFillingFunction(customers, 0.5);

		SolomonHeuristic sh = new SolomonHeuristic(customers, dr.getCapacity(), fillingFunction);
		Solution solution = sh.GetInitialSolution();
		solution = solution.visitWithSeparateVehicles(solution.getCustomersVisited(), fillingFunction);
		TabuSearch ts = new TabuSearch(dr, solution, sh, fillingFunction, 5, 2,3,2, false);
		ts.execute();
		Solution sol = ts.getOptimalSolution();

		// optimal Solution
		Vehicle v = new Vehicle(dr.getCapacity(), customers, fillingFunction);
		Vehicle v2 = new Vehicle(dr.getCapacity(), customers, fillingFunction);

		// Expected optimum: customers 1 to 3 on one vehicle and 4 to 6 on the other.
		for(int i = 1; i < 4;i++) {
			v.AssignCustomer(i);
			v2.AssignCustomer(i+3);
		}

		Vehicle[] vehicles = {v,v2};

		Solution expected = new Solution(vehicles, customers.getNumberOfCustomers());

		Assert.assertTrue(sol.equals(expected));
	}

	@Test
	public void twoVehiclesFromHeuristic() {
		DataReader dr = new DataReader("./src/unittest_data/two_vehicles.txt");
		Customers customers = new Customers(dr);

		AbstractFillingFunction fillingFunction = new InitialFillingFunction(customers, 0.5);

		SolomonHeuristic sh = new SolomonHeuristic(customers, dr.getCapacity(), fillingFunction);
		Solution solution = sh.GetInitialSolution();
		TabuSearch ts = new TabuSearch(dr, solution, sh, fillingFunction, 5, 2,3,2, false);
		ts.execute();

		// A demand of 360 needs two vehicles of capacity 200, so the heuristic's two routes end
		// the search at once.
		Assert.assertSame(solution, ts.getWorkingSolution());
	}

	/**
	 * One step on the routes {1, 2, 3} and {4, 5, 6}: each customer of the target is tried with the
	 * other route alone.
	 */
	@Test
	public void twoVehiclesStep() throws Exception {
		DataReader dr = new DataReader("./src/unittest_data/two_vehicles.txt");
		Customers customers = new Customers(dr);
		AbstractFillingFunction fillingFunction = new InitialFillingFunction(customers, 0.5);
		// The step may run on another thread, so the list is synchronized and the test waits on
		// the semaphore rather than reading the list at once.
		List<Integer> sizes = Collections.synchronizedList(new ArrayList<Integer>());
		Semaphore tried = new Semaphore(0);

		// The anonymous subclass records the size of each work list and releases one permit, then
		// delegates, so the heuristic's result is unchanged.
		SolomonHeuristic sh = new SolomonHeuristic(customers, dr.getCapacity(), fillingFunction) {
			@Override
			public Solution GetSolution(List<Integer> workList) {
				sizes.add(workList.size());
				tried.release();
				return super.GetSolution(workList);
			}
		};
		// Building the start solution may itself call GetSolution, so the recorded sizes and
		// permits are cleared afterwards and only calls from the step are counted.
		Solution solution = sh.GetInitialSolution();
		sizes.clear();
		tried.drainPermits();
		TabuSearch ts = new TabuSearch(dr, solution, sh, fillingFunction, 5, 2,3,2, false);
		// The "step" command sent to the controller triggers one search step instead of a full
		// execute.
		new InteractiveController(ts, null).actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "step"));

		// Waits up to 10 seconds for three permits, one per GetSolution call, and fails if fewer
		// arrive in time.
		Assert.assertTrue(tried.tryAcquire(3, 10, TimeUnit.SECONDS));
		// Each work list holds the other route's three customers plus the one customer being
		// tried, so 3 + 1 = 4, once for each of the target's three customers.
		Assert.assertEquals(List.of(4, 4, 4), sizes);
	}

	@Test
	public void parallelBuilding() {
		AbstractFillingFunction fillingFunction = new InitialFillingFunction(customersMedium, 0.5);

		ParallelBuilding parallelBuilding = new ParallelBuilding(customersMedium, drMedium.getCapacity(), fillingFunction);
		// ParallelBuilding replaces SolomonHeuristic here both for the start solution and as the
		// inner solver of the search.
		Solution solution = parallelBuilding.GetInitialSolution();
		solution = solution.visitWithSeparateVehicles(solution.getCustomersVisited(), fillingFunction);

		TabuSearch ts = new TabuSearch(drMedium, solution, parallelBuilding, fillingFunction, 7, 2,3,2, false);
		ts.execute();
		Solution sol = ts.getOptimalSolution();

		Assert.assertTrue(sol.isValid());
		// The medium set needs a result of at most 19 vehicles after starting from one vehicle per
		// customer.
		Assert.assertTrue(sol.numberOfVehiclesUsed() < 20);
	}

	@Test
	public void customer28And30() {
		DataReader dr = new DataReader("./src/unittest_data/small_data28And30.txt");
		Customers customers = new Customers(dr);

		AbstractFillingFunction fillingFunction = new InitialFillingFunction(customers, 0.5);

		SolomonHeuristic sh = new SolomonHeuristic(customers, dr.getCapacity(), fillingFunction);
		Solution solution = sh.GetInitialSolution();
		solution = solution.visitWithSeparateVehicles(solution.getCustomersVisited(), fillingFunction);

		TabuSearch ts = new TabuSearch(dr, solution, sh, fillingFunction, 5 , 2,3,2, false);
		ts.execute();
		Solution sol = ts.getOptimalSolution();

		Assert.assertTrue(sol.isValid());
	}


	@Test
	public void customers50() {
		DataReader dr = new DataReader("./src/unittest_data/50_customers.txt");
		Customers customers = new Customers(dr);

		AbstractFillingFunction fillingFunction = new InitialFillingFunction(customers, 0.5);

		SolomonHeuristic sh = new SolomonHeuristic(customers, dr.getCapacity(), fillingFunction);
		Solution solution = sh.GetInitialSolution();


		solution = solution.visitWithSeparateVehicles(solution.getCustomersVisited(), fillingFunction);

		TabuSearch ts = new TabuSearch(dr, solution, sh, fillingFunction, 5 , 2,3,2, false);
		// The stopwatch brackets only the search, so the timing excludes reading the data and
		// building the start solution.
		startStopWatch();
		ts.execute();
		Solution sol = ts.getOptimalSolution();
		stopStopWatch();
		Assert.assertTrue(sol.isValid());
		// This pins the vehicle count reached on this data set; any change in search behaviour
		// that alters it fails here.
		Assert.assertEquals(12, sol.numberOfVehiclesUsed());

		
	}

	@Test
	public void testSmall() {
		AbstractFillingFunction fillingFunction = new InitialFillingFunction(customersSmall, 0.5);

		SolomonHeuristic solomonHeuristicSmall = new SolomonHeuristic(customersSmall, drSmall.getCapacity(), fillingFunction);
		Solution solution = solomonHeuristicSmall.GetInitialSolution();

		// Unlike the other tests, the search starts from the heuristic solution itself. One vehicle
		// cannot keep all four time windows, so it keeps two and, moving customers between routes
		// of the same count, ends with the cheapest pair, {1, 3} and {2, 4}.
		TabuSearch tabuSearch = new TabuSearch(drSmall, solution , solomonHeuristicSmall, fillingFunction, 7, 4,3,2, false);
		tabuSearch.execute();
		Solution sol = tabuSearch.getOptimalSolution();
		// Validity is checked before the exact routes, so an invalid result fails with the clearer
		// assertion.
		Assert.assertTrue(sol.isValid());

		Vehicle v = new Vehicle(drSmall.getCapacity(), customersSmall, fillingFunction);
		Vehicle v2 = new Vehicle(drSmall.getCapacity(), customersSmall, fillingFunction);
		v.AssignCustomer(3);
		v.AssignCustomer(1);
		v2.AssignCustomer(2);
		v2.AssignCustomer(4);

		// The expected pair is {3, 1} and {2, 4}; route membership decides equality, as in the
		// other tests.
		Assert.assertTrue(sol.equals(new Solution(new Vehicle[] {v, v2}, customersSmall.getNumberOfCustomers())));
	}

	@Test
	public void testMediumSmall() {
		AbstractFillingFunction fillingFunction = new InitialFillingFunction(customersMSmall, 0.5);

		SolomonHeuristic solomonHeuristicSmall = new SolomonHeuristic(customersMSmall, drMSmall.getCapacity(), fillingFunction);
		Solution solution = solomonHeuristicSmall.GetInitialSolution();

		solution = solution.visitWithSeparateVehicles(solution.getCustomersVisited(), fillingFunction);
		TabuSearch tabuSearch = new TabuSearch(drMSmall, solution , solomonHeuristicSmall, fillingFunction, 7, 2,3,2, false);

		startStopWatch();
		tabuSearch.execute();
		Solution sol = tabuSearch.getOptimalSolution();
		stopStopWatch();

		System.out.println(sol);


		Assert.assertTrue(sol.isValid());
		// A fresh heuristic solution is printed next to the search result so the two can be
		// compared by eye.
		Solution sol2 = solomonHeuristicSmall.GetInitialSolution();

		System.out.println(sol2);

		// A second run, as a second Start, keeps the best solution or betters it.
		tabuSearch.execute();
		// A second execute on the same TabuSearch object continues from its stored state.
		Solution sol3 = tabuSearch.getOptimalSolution();
		// Better means fewer vehicles, or the same count at no higher cost. For example, 10
		// vehicles at cost 950 after a first result of 10 vehicles at cost 980 passes, while 11
		// vehicles at any cost fails.
		Assert.assertTrue(sol3.numberOfVehiclesUsed() < sol.numberOfVehiclesUsed()
				|| sol3.numberOfVehiclesUsed() == sol.numberOfVehiclesUsed() && sol3.getCosts() <= sol.getCosts());
	}


	/**
	 * Starts from the heuristic solution without separating customers, asserts only validity and
	 * prints both solutions.
	 */
	public void testBig() {
		AbstractFillingFunction fillingFunction = new InitialFillingFunction(customersBig, 0.5);
		SolomonHeuristic solomonHeuristic = new SolomonHeuristic(customersBig, drBig.getCapacity(), fillingFunction);
		Solution solution = solomonHeuristic.GetInitialSolution();

		TabuSearch tabuSearch = new TabuSearch(drBig,  solution, solomonHeuristic, fillingFunction, 5, 2,3,2, false);

		startStopWatch();
		tabuSearch.execute();
		Solution sol = tabuSearch.getOptimalSolution();
		stopStopWatch();


		System.out.println(sol);
		Assert.assertTrue(sol.isValid());
		Solution sol2 = solomonHeuristic.GetInitialSolution();

		System.out.println(sol2);
	}

	/**
	 * Same steps as testBig, on the full data set.
	 */
	public void testFull() {
		AbstractFillingFunction fillingFunction = new InitialFillingFunction(customersFull, 0.5);
		SolomonHeuristic solomonHeuristic = new SolomonHeuristic(customersFull, drFull.getCapacity(), fillingFunction);
		Solution solution = solomonHeuristic.GetInitialSolution();

		TabuSearch tabuSearch = new TabuSearch(drFull, solution, solomonHeuristic, fillingFunction, 5, 2,3,2, false);

		startStopWatch();
		tabuSearch.execute();
		Solution sol = tabuSearch.getOptimalSolution();
		stopStopWatch();

		System.out.println(sol);
		Assert.assertTrue(sol.isValid());
		Solution sol2 = solomonHeuristic.GetInitialSolution();

		System.out.println(sol2);
	}
}
