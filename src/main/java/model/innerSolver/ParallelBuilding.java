package model.innerSolver;

import java.util.ArrayList;
import java.util.List;

import model.Customers;
import model.Solution;
import model.Vehicle;
import model.fillingFunction.AbstractFillingFunction;

public class ParallelBuilding extends AbstractInnerSolver
{

	public ParallelBuilding(Customers customers, int capacity, AbstractFillingFunction fillingFunction) 
	{
		super(customers, capacity, fillingFunction);
	}

	/**
	 * Builds the routes in parallel over the full list of customers.
	 */
	@Override
	public Solution GetInitialSolution() {
		return this.GetSolution(customers.getListOfCustomers());
	}

	/**
	 * Takes the worklist's customers in turn and inserts each where it adds the least distance
	 * among the feasible positions of all routes opened so far. A customer that fits in none
	 * opens a new vehicle.
	 */
	@Override
	public Solution GetSolution(List<Integer> workList) {
		List<Vehicle> vehicles = new ArrayList<Vehicle>();
		for (int customer : workList) 
		{
			// The depot starts every route and is never inserted.
			if (customer == 0) 
			{
				continue;
			}
			Vehicle vehicle_optimal = null;
			int index_optimal = 1;
			double d_optimal = Double.MAX_VALUE;
			for (Vehicle vehicle : vehicles) 
			{
				for (int index = 1; index <= vehicle.getNumbersOfCustomersVisiting(); index++) 
				{
					if (vehicle.canAssignCustomer(customer, index))
					{
						double d = vehicle.getDetourCost(customer, index);
						if (d < d_optimal)
						{
							d_optimal = d;
							vehicle_optimal = vehicle;
							index_optimal = index;
						}
					}
				}
			}
			if (vehicle_optimal == null) 
			{
				vehicle_optimal = new Vehicle(capacity, customers, fillingFunction);
				vehicles.add(vehicle_optimal);
			}
			vehicle_optimal.AssignCustomer(customer, index_optimal);
		}
		return new Solution(vehicles.toArray(new Vehicle[0]), customers.getNumberOfCustomers());
	}

}
