package model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import model.fillingFunction.AbstractFillingFunction;

/**
 * This class represents solution objects to the CVRPTW problem as well as their
 * individual sub solutions for each vehicle.
 */
public class Solution {

	private int numberOfVehicles;
	private int vehiclesUsedCount;
	private int numberOfCustomers;

	private Vehicle[] vehicles;

	/**
	 * List each customer in a route: customersRoutes[CUSTOMER_ID - 1] = ROUTE
	 * 
	 * Routes are numerically in increasing order.
	 */
	private int[] customersRoutes;

	/**
	 * For limited purpose construction of Solutions.
	 */
	public Solution() {

	}

	/**
	 * Constructs a Solution object with a vehicle array, provides a shortcut
	 * for adding vehicles to Solution objects.
	 * 
	 * @param vehicles
	 *            An array of Vehicle objects to be assigned to this solution.
	 * @param numberOfCustomers
	 *            The number of customers in the problem instance.
	 */
	public Solution(Vehicle[] vehicles, int numberOfCustomers) {

		if (vehicles == null) {
			throw new IllegalArgumentException(
					"The array of vehicles given as a constructor for the solution cannot be null.");
		}
		// uses the given array of vehicles as the internal array.
		this.vehicles = vehicles;
		numberOfVehicles = vehicles.length;
		// This count is cached until numberOfVehiclesUsed refreshes it.
		this.vehiclesUsedCount = this.activeVehicles(null).length;
		this.numberOfCustomers = numberOfCustomers;
		// numberOfCustomers includes the depot, which has no entry.
		customersRoutes = new int[numberOfCustomers - 1];

		for (int j = 0; j < numberOfCustomers - 1; j++) {
			customersRoutes[j] = -1;
		}

		// set customers individually for each vehicle
		int k = 0;
		for (Vehicle vehicleSpecific : vehicles) {

			for (int customer : vehicleSpecific.getCustomersVisiting()) {

				// Each route contains the depot 0, and the depot is not tracked here.
				if (customer == 0) {
					continue;
				}

				customersRoutes[customer - 1] = k;

			}
			// k counts inactive vehicles too, so stored routes are indices into the full array.
			k++;
		}

	}

	/**
	 * Executes a move and updates the list of Vehicles for this Solution.
	 * 
	 * @param move
	 *            A Solution for removing customers from vehicles.
	 * @return A new Solution object with moved applied, this instance of
	 *         Solution is unchanged.
	 */
	public Solution move(Solution move) {

		if (move == null) {
			throw new IllegalArgumentException(
					"Both current solution and move must be different from null.");
		}

		if (this.numberOfCustomers < move.numberOfCustomers) {
			throw new IllegalArgumentException(
					"Number of customers in move must be smaller than or equal to the current solution.");
		}

		// Clones keep this instance unchanged.
		Vehicle[] currentVehicles = new Vehicle[this.vehicles.length];
		for (int j = 0; j < this.vehicles.length; j++) {
			currentVehicles[j] = this.vehicles[j].clone();
		}
		int emptyVehiclesCounter = 0;

		for (Vehicle v : currentVehicles) {
			for (Vehicle moveVehicle : move.vehicles) {
				for (Integer customer : moveVehicle.getCustomersVisiting()) {
					if (customer == 0) {
						continue;
					} else {
						if (v.getCustomersVisiting().contains(customer)) {
							v.RemoveCustomer(customer);
						}
					}
				}
			}

			if (!v.isActive()) {
				emptyVehiclesCounter++;
				v = null;
			}
		}

		// Surviving vehicles plus the move's vehicles. With 5 vehicles, a move of 2 and 1 emptied,
		// the result holds 6.
		int totalNumberOfVehicles = numberOfVehicles + move.numberOfVehicles
				- emptyVehiclesCounter;
		Vehicle[] newVehicles = new Vehicle[totalNumberOfVehicles];

		int j = 0;
		for (int i = 0; i < numberOfVehicles; i++) {
			if (currentVehicles[i].isActive()) {
				newVehicles[j] = currentVehicles[i];
				j++;
			}
		}

		for (int i = 0; i < move.numberOfVehicles; i++) {
			// The move's vehicles fill from the end backwards, so move.vehicles[0] comes last.
			newVehicles[totalNumberOfVehicles - 1 - i] = move.vehicles[i]
					.clone();
		}

		return new Solution(newVehicles, this.numberOfCustomers);

	}

	@Override
	public boolean equals(Object other) {

		// Two solutions are equal when they split the customers into the same groups, whatever the
		// vehicle numbering. k = -1 covers the unvisited group.
		if (other == null || this.getClass() != other.getClass()) {
			return false;
		}

		Solution otherSol = (Solution) other;

		if (this.numberOfVehiclesUsed() != otherSol.numberOfVehiclesUsed()) {
			return false;
		}

		List<Integer> usedIndexes = new LinkedList<Integer>();
		int i;

		// Stored routes are indices into the full array, inactive vehicles included.
		for (int k = -1; k < this.numberOfVehicles; k++) {
			i = 0;
			boolean firstHit = true;
			for (int j = 0; j < this.numberOfCustomers - 1; j++) {
				if (firstHit && this.customersRoutes[j] == k) {
					i = otherSol.customersRoutes[j];
					// Each route of this solution must map to a different route of the other, one
					// to one.
					if (usedIndexes.contains(i)) {
						return false;
					}
					usedIndexes.add(i);
					firstHit = false;
				}
				if (!firstHit && this.customersRoutes[j] == k) {
					if (otherSol.customersRoutes[j] != i) {
						return false;
					}
				}
			}
		}

		return true;
	}

	/**
	 * 
	 * @return int[] Customer routes (by index) of each customer represented by
	 *         the reference key of customer number - 1
	 */
	public int[] getCustomerRoutes() {
		return customersRoutes;
	}

	/**
	 * 
	 * @return int The number of vehicles used.
	 */
	public int numberOfVehiclesUsed() {
		this.vehiclesUsedCount = this.activeVehicles(null).length;
		return vehiclesUsedCount;
	}

	/**
	 * Returns the customers of a specific vehicle.
	 * 
	 * @param vehicle
	 *            The index of the vehicle.
	 * @return A list with the customer numbers that are visited by this
	 *         vehicle.
	 * @throws IllegalArgumentException
	 *             if the specified vehicle number is out of range.
	 */
	public List<Integer> getCustomersVisited(int vehicle) {
		// The bound is the array length, as the index counts inactive vehicles too.
		if (vehicle >= numberOfVehicles || vehicle < 0) {
			throw new IllegalArgumentException(
					"Vehicle index is out of range.");
		}

		return vehicles[vehicle].getCustomersVisiting();
	}

	/**
	 * Returns which customers are visited by a set of vehicles.
	 * 
	 * @param vehicles
	 *            A list of valid vehicle indices.
	 * @return A list with the union of all the customers visited by the
	 *         specified vehicles.
	 */
	public List<Integer> getCustomersVisited(List<Integer> vehicles) {

		List<Integer> customersVisited = new LinkedList<Integer>();

		// Lists are appended as they are, so the depot appears once per vehicle.
		for (int i : vehicles) {
			customersVisited.addAll(getCustomersVisited(i));
		}

		return customersVisited;

	}

	/**
	 * Gets all customers visited in this instance, used for testing if the
	 * customers visited is the same as the entire set of customers.
	 * 
	 * @return List<Integer>
	 */
	public List<Integer> getCustomersVisited() {
		List<Integer> customersVisited = new LinkedList<Integer>();
		for (int i = 0; i < this.numberOfCustomers - 1; i++) {
			if (customersRoutes[i] > -1) {
				customersVisited.add(i + 1);
			}
		}
		return customersVisited;
	}

	/**
	 * Test if solution is valid, i.e. the solution visits all of the customers.
	 * 
	 * @return true if the solution is valid
	 */
	public boolean isValid() {

		// Valid when every customer 1 to n-1 has a route.
		if (this.getCustomersVisited().size() == this.numberOfCustomers - 1) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * 
	 * @param targetVehicle
	 * @param k
	 * @return List<List<Integer>> All possible combinations of the use of k
	 *         vehicles, including the target vehicle. targetVehicle must always
	 *         be in use.
	 */
	public List<List<Integer>> getTupleOfRoutes(Vehicle targetVehicle, int k) {

		if (targetVehicle == null) {
			throw new IllegalArgumentException(
					"targetVehicle cannot be null.");
		}

		Vehicle[] activeVehicles = this.activeVehicles(null);
		// The mask runs over the active vehicles, so the target is located among them.
		int target = Arrays.asList(activeVehicles).indexOf(targetVehicle);
		// The number of masks taken, choosing k among the active vehicles other than the target.
		long binom = Utilities.binom((activeVehicles.length - 1), k);
		List<List<Integer>> tupleOfCustomers = new ArrayList<List<Integer>>();

		byte[] mask = new byte[activeVehicles.length];

		Utilities.nextKT(mask, k, target, activeVehicles.length);

		for (int j = 0; j < binom; j++) {

			List<Integer> tempList = new ArrayList<Integer>();

			for (int i = 0; i < activeVehicles.length; i++) {
				if (mask[i] == 1) {
					List<Integer> l = new LinkedList<Integer>(
							activeVehicles[i].getCustomersVisiting());
					// Drops the leading depot.
					l.remove(0);
					tempList.addAll(l);
				}
			}

			tupleOfCustomers.add(tempList);

			Utilities.nextKT(mask, k, target, activeVehicles.length);
		}

		return tupleOfCustomers;

	}

	/**
	 * 
	 * @param vehicle
	 * @return the index of the vehicle in the internal vehicle list, -1 if the
	 *         vehicle is not found.
	 */
	public int locateVehicle(Vehicle vehicle) {
		for (int i = 0; i < numberOfVehicles; i++) {
			if (vehicles[i].equals(vehicle)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Builds a new Solution object from the current, where the listed customers
	 * get visited by dedicated vehicles.
	 * 
	 * @param customersToSeparate
	 *            The customers that should be visited by separate vehicles.
	 * @param fillingFunction
	 *            The filling function that a vehicle will use to find the next
	 *            customer to visit, but since separated customers will be
	 *            dedicated there will hardly be any usage for the filling
	 *            function.
	 * @return A new Solution with the specified separation.
	 */
	public Solution visitWithSeparateVehicles(List<Integer> customersToSeparate,
			AbstractFillingFunction fillingFunction) {

		if (customersToSeparate.contains(0)) {
			throw new IllegalArgumentException(
					"You cannot visit the depot with a separate vehicle.");
		}

		int newLength = customersToSeparate.size() + this.vehicles.length;
		Vehicle[] existingVehicles = new Vehicle[vehicles.length];
		for (int i = 0; i < vehicles.length; i++) {
			existingVehicles[i] = vehicles[i].clone();
		}
		List<Vehicle> newVehicles = new LinkedList<Vehicle>();

		for (int j = 0; j < existingVehicles.length; j++) {
			for (Integer customer : customersToSeparate) {
				// remove customer from vehicle
				if (existingVehicles[j].ContainsCustomer(customer)) {
					existingVehicles[j].RemoveCustomer(customer);
				}

			}
			// Vehicles left holding only the depot are dropped.
			if (existingVehicles[j].getNumbersOfCustomersVisiting() > 1) {
				newVehicles.add(existingVehicles[j]);
			}
		}

		// Capacity and customers come from the first vehicle, so at least one vehicle must exist.
		int capacity = existingVehicles[0].getCapacity();
		Customers customers = existingVehicles[0].getCustomers();
		List<Integer> customerToAssign = new LinkedList<Integer>(
				customersToSeparate);

		// create new vehicles for the separated customers
		for (int j = existingVehicles.length; j < newLength; j++) {

			newVehicles.add(new Vehicle(capacity, customers, fillingFunction,
					customerToAssign.get(0)));
			customerToAssign.remove(0);
		}

		return new Solution(newVehicles.toArray(new Vehicle[0]),
				numberOfCustomers);

	}

	/**
	 * Returns a new array with only the nonempty vehicles
	 * 
	 * @param targetVehicle
	 *            A target vehicle that will be removed even if it is active.
	 * @return Vehicle[] with all the nonempty vehicles.
	 */
	private Vehicle[] activeVehicles(Vehicle targetVehicle) {

		List<Vehicle> activeList = new ArrayList<Vehicle>();

		for (int i = 0; i < this.numberOfVehicles; i++) {
			// A null target keeps every active vehicle.
			if (vehicles[i].isActive() && !vehicles[i].equals(targetVehicle)) {
				activeList.add(vehicles[i]);
			}
		}

		return activeList.toArray(new Vehicle[0]);

	}

	public Vehicle[] getVehicles() {
		return vehicles;
	}

	/**
	 * 
	 * @return The total cost of traveling all the routes of this solution.
	 */
	public double getCosts() {

		double cost = 0;

		// Inactive vehicles are summed too.
		for (Vehicle v : vehicles) {
			cost += v.getCost();
		}

		return cost;
	}

	@Override
	public String toString() {

		if (this.numberOfVehiclesUsed() == 0) {
			return "No vehicles in use!";
		}

		StringBuilder sb = new StringBuilder();

		// Inactive vehicles are printed as well, under their array index.
		for (int i = 0; i < vehicles.length; i++) {
			sb.append("vehicle " + i + ": " + vehicles[i].toString() + "\n");
		}

		return sb.toString();

	}

}
