package test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import model.Customers;
import model.Solution;
import model.Vehicle;
import model.innerSolver.AbstractInnerSolver;
import model.innerSolver.BasicHeuristic;
import model.innerSolver.ParallelBuilding;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

/**
 * The solvers other than the Solomon heuristic, on r101 and on a part of it.
 */
public class InnerSolver_Test extends AbstractTestCase {

	private List<Integer> workList;

	@Before
	public void setUp() throws Exception {
		baseSetUp();
		// The depot first, as the search hands it in, then customers 1 to 30.
		workList = new ArrayList<>(customersFull.getListOfCustomers().subList(0, 30));
		workList.add(0, 0);
	}

	@Test
	public void testBasicHeuristic() {
		AbstractInnerSolver solver = new BasicHeuristic(customersFull, 200, fillingFunction);
		assertFeasible(solver.GetInitialSolution(), customersFull.getListOfCustomers());
		assertFeasible(solver.GetSolution(workList), workList.subList(1, 31));
		// A lone customer, as the search hands in a singleton route, keeps its vehicle.
		assertFeasible(solver.GetSolution(Arrays.asList(0, 5)), Arrays.asList(5));
	}

	@Test
	public void testParallelBuilding() {
		AbstractInnerSolver solver = new ParallelBuilding(customersFull, 200, fillingFunction);
		assertFeasible(solver.GetInitialSolution(), customersFull.getListOfCustomers());
		assertFeasible(solver.GetSolution(workList), workList.subList(1, 31));
	}

	/**
	 * Each listed customer is visited exactly once, and every route keeps to the capacity and to
	 * the time windows, the depot's included.
	 */
	private void assertFeasible(Solution solution, List<Integer> listed) {
		Customers customers = customersFull;
		List<Integer> visited = new ArrayList<>();
		for (Vehicle v : solution.getVehicles()) {
			List<Integer> route = v.getCustomersVisiting();
			List<Double> arrivalTimes = v.getArrivalTimes();
			int demand = 0;
			for (int p = 1; p < route.size(); p++) {
				int customer = route.get(p);
				demand += customers.getDemand(customer);
				Assert.assertTrue(customers.getReadyTime(customer) <= arrivalTimes.get(p - 1));
				Assert.assertTrue(arrivalTimes.get(p - 1) <= customers.getDueDate(customer));
				visited.add(customer);
			}
			Assert.assertTrue(demand <= 200);
			Assert.assertTrue(arrivalTimes.get(route.size() - 1) <= customers.getDueDate(0));
		}
		visited.sort(null);
		Assert.assertEquals(listed, visited);
	}
}
