/*
 * Runs a tabu search that tries to lower the number of vehicles a routing solution uses, stopping
 * early once it reaches the bound ceil(total demand / capacity). Each step takes a target vehicle
 * with a low filling value and tries to insert each of its customers into tuples of k other
 * routes, which the inner solver re-solves. It accepts a move that saves a vehicle, a non-tabu
 * move with the same count, or the best non-tabu exchange that uses one extra vehicle.
 * Diversification changes the target rank d or spreads the least filled vehicles onto separate
 * vehicles. Observers are notified as the working solution changes, and run() polls flags that
 * other threads set.
 */
package model;

import java.util.LinkedList;
import java.util.List;
import java.util.Observable;

import model.fillingFunction.AbstractFillingFunction;
import model.innerSolver.AbstractInnerSolver;

public class TabuSearch extends Observable implements Runnable {

	private boolean doPrint = false;
	/**
	 * Written through the setters by other threads and read by the run() loop and by execute(),
	 * hence volatile.
	 */
	private volatile boolean isFinished = false;
	private volatile boolean isStepping = false;
	private volatile boolean isFullRun = false;

	private int vehicleCapacity;
	private Customers customers;

	private AbstractInnerSolver heuristic;
	private AbstractFillingFunction fillingFunction;

	private int tabuListLength;
	private int iterationLimit;
	private int searchCount;
	private int k_max, d_max;
	/**
	 * k is how many routes are joined with a target customer, from 1 to k_max; d is the rank of
	 * the target vehicle by filling value, from 1 up to d_max.
	 */
	private int k, d;
	private boolean diversify = false;

	private TabuListContainer tabuListContainer;

	private Solution initialSolution, solution;
	private Vehicle targetVehicle;

	/**
	 * Vehicle count of optimalSolution, kept in step with it by updateOptimalSolution().
	 */
	private int vehiclesUsed;

	private Solution optimalSolution;

	private long timeLimit = 600000; // = 10 min.

	public TabuSearch(DataReader dataReader, Solution initialSolution, AbstractInnerSolver heuristic,
			AbstractFillingFunction fillingFunction, int tabuListLength, int iterationLimit, int k_max, int d_max,
			boolean doPrint) {
		customers = new Customers(dataReader);
		vehicleCapacity = dataReader.getCapacity();
		this.heuristic = heuristic;
		this.fillingFunction = fillingFunction;
		this.initialSolution = initialSolution;
		solution = initialSolution;
		optimalSolution = initialSolution;
		this.tabuListLength = tabuListLength;
		this.iterationLimit = iterationLimit;
		this.k_max = k_max;
		this.d_max = d_max;
		tabuListContainer = new TabuListContainer(tabuListLength, k_max);
		this.doPrint = doPrint;
		targetVehicle = Utilities.determineTargetVehicle(solution);
		vehiclesUsed = solution.numberOfVehiclesUsed();
		k = 1;
		d = 1;
	}

	public void execute() {
		// For example, total demand 250 and capacity 100 give ceil(2.5) = 3; the max keeps the
		// bound at 1 when demand is zero.
		int lowerBound = Math.max(1, (int) Math.ceil((double) customers.getTotalDemand() / vehicleCapacity));
		// The best count so far, which a later run must not lose to a working solution with more
		// vehicles.
		vehiclesUsed = optimalSolution.numberOfVehiclesUsed();
		if (vehiclesUsed == lowerBound) {
			return;
		}
		// A full run started by run() ends at its next step once Stop clears the flag; a direct call
		// runs to its limits.
		boolean fullRun = isFullRun;
		d = 1;
		targetVehicle = Utilities.determineTargetVehicle(solution);
		int iteration = 1;

		isFinished = false;
		sendNotification();

		long startTime = System.currentTimeMillis();

		while (iteration <= iterationLimit && (System.currentTimeMillis() - startTime) < timeLimit
				&& (!fullRun || isFullRun)) {
			if (doPrint) {
				System.out.println("iteration " + iteration + " out of " + iterationLimit);
			}
			diversify = false;
			k = 1;
			// Steps repeat until diversification is requested, the bound is reached, time runs
			// out or the run is stopped.
			while (!diversify && vehiclesUsed > lowerBound && (System.currentTimeMillis() - startTime) < timeLimit
					&& (!fullRun || isFullRun)) {
				step();
			}
			// Only the bound ends the outer loop early; diversification merely starts the next
			// iteration with k reset to 1.
			if (vehiclesUsed == lowerBound) {
				break;
			}
			iteration++;
		}
		isFinished = true;
		sendNotification();
	}

	/**
	 * A pending single step takes precedence over a full run; clearing isFullRun after execute()
	 * returns keeps the run from restarting.
	 */
	public void run() {
		while (true) {
			if (isStepping) {
				step();
				isStepping = false;
			} else if (isFullRun) {
				execute();
				isFullRun = false;
			} else {
				sleep();
			}
		}
	}

	/**
	 * k_in records k before the search; if k did not grow, a move was taken or k shrank, so the
	 * target is picked again at rank d, while a larger k keeps the same target.
	 */
	private void step() {
		int k_in = k;
		Search();
		searchCount++;

		// Every 1000 searches force diversification, and Diversification() sets the counter back
		// to 0.
		if (searchCount == 1000) {
			diversify = true;
		}

		if (k <= k_in)
			targetVehicle = Utilities.determineTargetVehicle(solution, d);
		if (diversify) {
			Diversification();
		}
	}

	private void sleep() {
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	private void Search() {
		List<Integer> customersVisiting = targetVehicle.getCustomersVisiting();
		customersVisiting.remove(0); // Remove the depot.

		double penalty_star = Double.MAX_VALUE;
		Solution penalty_move = null;

		// Every sublist is reused for each customer j, so each insertion below is undone right
		// after solving.
		List<List<Integer>> tupleOfRoutes = solution.getTupleOfRoutes(targetVehicle, k);

		for (int j : customersVisiting) { // for each customer j in the target
											// vehicle
			for (List<Integer> customersSubList : tupleOfRoutes) {

				customersSubList.add(j); // Add another customer to the tuple of
											// routes.
				double penalty = Double.MAX_VALUE;
				Solution move = heuristic.GetSolution(customersSubList);
				// The tuple is shared by the next customers of the target, so j leaves it again.
				customersSubList.remove(Integer.valueOf(j));

				int numberVehicles = move.numberOfVehiclesUsed();
				// Fewer vehicles than the k joined routes means a vehicle was saved, so the move
				// is taken at once and k drops, never below 1.
				if (numberVehicles < k && numberVehicles > 0) {
					solution = solution.move(move);
					updateOptimalSolution();
					sendNotification();
					if (doPrint)
						System.out.println("1: " + solution.numberOfVehiclesUsed() + ", k=" + k);
					k = Math.max(1, k - 1);
					return;
				} else if (numberVehicles == k && numberVehicles > 0) {
					// A target with one customer empties when it moves, so such a move is taken
					// even if its penalty is tabu.
					boolean singleton = targetVehicle.getNumbersOfCustomersVisiting() == 1;
					// The penalty is the lowest filling value among the move's vehicles.
					penalty = Utilities.determineTargetVehicle(move).fillingFunction();

					if (!(tabuListContainer.contains(penalty, k) && !singleton)) {
						solution = solution.move(move);
						updateOptimalSolution();
						sendNotification();
						if (doPrint)
							System.out.println("2: " + solution.numberOfVehiclesUsed() + ", k=" + k);
						tabuListContainer.addMove(penalty, k);
						if (singleton)
							k = Math.max(1, k - 1);
						return;
					}
				} else if (numberVehicles == k + 1 && k > 1) {
					Vehicle target_bar = Utilities.determineTargetVehicle(move);
					List<Integer> subCustomersVisiting = new LinkedList<Integer>(customersVisiting);
					subCustomersVisiting.remove(Integer.valueOf(j));
					subCustomersVisiting.addAll(target_bar.getCustomersVisiting());
					subCustomersVisiting.remove(Integer.valueOf(0));

					Solution sol = heuristic.GetSolution(subCustomersVisiting);
					penalty = Math.min(sol.getVehicles()[0].fillingFunction(),
							Utilities.determineTargetVehicle(move, 2).fillingFunction());

					if (sol.numberOfVehiclesUsed() == 1 && !tabuListContainer.contains(penalty, k)
							&& penalty < penalty_star) {
						penalty_move = move.move(sol);

						penalty_star = penalty;
					}
				}
			}
		}
		// Without an immediate move, the best candidate exchange is applied and made tabu; with
		// none, k widens until k_max, which triggers diversification.
		if (penalty_star < Double.MAX_VALUE) {
			solution = solution.move(penalty_move);
			sendNotification();
			if (doPrint)
				System.out.println("3: " + solution.numberOfVehiclesUsed() + ", k=" + k + "penalty=" + penalty_star);
			tabuListContainer.addMove(penalty_star, k);
		} else {
			if (k == k_max) {
				diversify = true;
			} else {
				k++;
			}
		}
	}

	private void Diversification() {
		int z = solution.numberOfVehiclesUsed();
		searchCount = 0;
		// With d_max = 3, the target rank rises to 2, then 3; after that, customers of the z/2
		// lowest filled vehicles (3 of z = 7) get separate vehicles, tabu lists clear and d
		// returns to 1.
		if (d <= z && d < d_max) {
			d++;
			targetVehicle = Utilities.determineTargetVehicle(solution, d);

			if (doPrint)
				System.out.println("Diversify: Target vehicle is now chosen with the " + d + "th lowest value."
						+ " k=" + k);
		} else {
			List<Integer> customersToSeparate = new LinkedList<Integer>();
			List<Integer> tempList = null;
			int l = z / 2;

			for (int j = 1; j <= l; j++) {
				targetVehicle = Utilities.determineTargetVehicle(solution, j);
				tempList = targetVehicle.getCustomersVisiting();
				tempList.remove(Integer.valueOf(0));
				customersToSeparate.addAll(tempList);
			}
			tabuListContainer.resetAllTabuList();
			d = 1;
			solution = solution.visitWithSeparateVehicles(customersToSeparate, fillingFunction);
			targetVehicle = Utilities.determineTargetVehicle(solution);
			if (doPrint)
				System.out.println(
						"Diversify: Tabu lists are reset and the following customers are visited by separate vehicles: "
								+ customersToSeparate.toString());
		}
	}

	private void updateOptimalSolution() {
		// Keeps the solution only with fewer vehicles, or with equal vehicles and strictly lower
		// cost; 5 vehicles at cost 90 replaces 5 at 100, but 6 at 50 does not.
		if (!(solution.numberOfVehiclesUsed() > vehiclesUsed
				|| (solution.numberOfVehiclesUsed() >= vehiclesUsed && solution.getCosts() >= optimalSolution.getCosts()))) {
			this.optimalSolution = solution;
			vehiclesUsed = this.solution.numberOfVehiclesUsed();
			if (doPrint)
				System.out.println("Better solution found! " + optimalSolution.numberOfVehiclesUsed() + ", "
						+ optimalSolution.getCosts());
		}
	}

	public String toString() {
		String separator = "\t&";
		// Yields the best vehicle count and cost, then the search parameters and the filling
		// function, each joined by a tab and ampersand.
		return "" + optimalSolution.numberOfVehiclesUsed() + separator + optimalSolution.getCosts() + separator
				+ tabuListLength + separator + iterationLimit +
				separator + k_max + separator + d_max + separator + fillingFunction.toString();
	}

	/**
	 * Only the working solution is restored; the best solution and the tabu lists keep their
	 * state.
	 */
	public void reset() {
		solution = initialSolution;
		sendNotification();
	}

	public Solution getWorkingSolution() {
		return solution;
	}

	protected void sendNotification() {
		setChanged();
		notifyObservers();
	}

	public Customers getCustomers() {
		return customers;
	}

	public boolean isFinished() {
		return isFinished;
	}

	public Solution getOptimalSolution() {
		return optimalSolution;
	}

	public void setIsStepping(boolean isStepping) {
		this.isStepping = isStepping;
	}

	public void setIsFullRun(boolean isFullRun) {
		this.isFullRun = isFullRun;
	}

}
