package model.innerSolver;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import model.Customers;
import model.Solution;
import model.Vehicle;
import model.fillingFunction.AbstractFillingFunction;

public class BasicHeuristic extends AbstractInnerSolver
{

	public BasicHeuristic(Customers customers, int capacity, AbstractFillingFunction fillingFunction) 
	{
		super(customers, capacity, fillingFunction);
	}

	/**
	 * Builds a solution starting from the customer farthest from the depot and then
	 * placing the first customer that fits into the current vehicle.
	 */
	@Override
	public Solution GetInitialSolution() 
	{
		return this.GetSolution(customers.getListOfCustomers());
	}
	
	/**
	 * Builds the routes for the given worklist in the same way, seeded by its customer farthest
	 * from the depot.
	 */
	@Override
	public Solution GetSolution(List<Integer> workList)
	{
		// Copied so the caller's list is left unchanged by the removals below; the depot is
		// dropped.
		workList = new LinkedList<>(workList);
		workList.remove(Integer.valueOf(0));
		
		// The seed is the customer farthest from the depot. Strict > keeps the first one on ties,
		// and seedCustomer stays 0 if no distance exceeds 0.
		double distance_max = 0;
		int seedCustomer = 0;
		for(int customer : workList)
		{
			if(customers.Distance(customer) > distance_max)
			{
				seedCustomer = customer;
				distance_max = customers.Distance(customer);
			}
		}
		
		Vehicle vehicle = new Vehicle(capacity, customers, fillingFunction);
		this.placeCustomer(vehicle, seedCustomer, workList);
		List<Vehicle> vehicles = new ArrayList<Vehicle>(20);
		// With a single customer the loop below never runs, so the seed's vehicle is added here.
		if(workList.isEmpty())
		{
			vehicles.add(vehicle);
		}
		while(!workList.isEmpty())
		{
			// Each outer pass fills one vehicle until no remaining customer fits at its end, then
			// starts a fresh vehicle.
			while(this.placeOptimalCustomer(workList, vehicle))
			{
				;
			}
			vehicles.add(vehicle);
			vehicle = new Vehicle(capacity, customers, fillingFunction);
		}
		return new Solution(vehicles.toArray(new Vehicle[0]), customers.getNumberOfCustomers());
	}
	
	/**
	 * Returns the first worklist customer that fits at the end of the route, where placeCustomer
	 * puts it, or -1 if none fits. No cost is compared.
	 */
	private int findOptimalCustomer(List<Integer> workList, Vehicle truck)
	{
		for(int customer : workList)
		{
			if(truck.canAssignCustomer(customer, -1))
			{
				return customer;
			}
		}
		return -1;
	}
	
	/**
	 * Returns true exactly when a candidate was found.
	 */
	private boolean placeOptimalCustomer(List<Integer> workList, Vehicle truck)
	{
		int nextCustomer = this.findOptimalCustomer(workList, truck);
		if(nextCustomer != -1)
		{
			this.placeCustomer(truck, nextCustomer, workList);
			return true;
		}
		return false;
	}
	
	/**
	 * The customer leaves the worklist only if the vehicle accepted it.
	 */
	private void placeCustomer(Vehicle truck, int customer, List<Integer> workList)
	{
		if(truck.AssignCustomer(customer))
		{
			// Integer.valueOf selects List.remove(Object), so the customer is removed by value;
			// remove(int) would remove by position.
			workList.remove(Integer.valueOf(customer));
		}
	}

}
