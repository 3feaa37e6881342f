package model.innerSolver;

import java.util.LinkedList;
import java.util.List;

import model.Customers;
import model.Solution;
import model.Vehicle;
import model.fillingFunction.AbstractFillingFunction;

public class SolomonHeuristic extends AbstractInnerSolver
{
	/**
	 * The alpha parameters weigh the delay and the detour cost of an insertion
	**/
	private double alpha_1;
	private double alpha_2;
	
	/*
	* This constructor also initializes the alpha parameters.
	* @SeeAlso: AbstractInnerSolver.AbstractInnerSolver(Customers, int, AbstractFillingFunction)
	* @param customers
	* @param capacity
	* @param fillingFunction
	*/
	public SolomonHeuristic(Customers customers, int capacity, AbstractFillingFunction fillingFunction) 
	{
		super(customers, capacity, fillingFunction);
		// Delay and detour are weighted equally. alpha_2 is derived so the pair sums to 1, as the
		// other constructor requires.
		this.alpha_1 = 0.5;
		this.alpha_2 = (1 - alpha_1);
	}

	/**
	* This constructor allows to initialize the alpha's manually.
	* @see AbstractInnerSolver.AbstractInnerSolver(Customers, int, AbstractFillingFunction)
	* @param customers
	* @param capacity
	* @param fillingFunction
	* @param alpha_1
	* @param alpha_2
	*/
	public SolomonHeuristic(Customers customers, int capacity, AbstractFillingFunction fillingFunction, double alpha_1, double alpha_2) 
	{
		super(customers, capacity, fillingFunction);
		// The sum is compared exactly in double arithmetic, and zero is allowed for either weight.
		if(alpha_1 + alpha_2 != 1 || alpha_1 < 0 || alpha_2 < 0)
		{
			throw new IllegalArgumentException("Both alpha_1 and alpha_2 need to be positive and their sum has to be 1. They were; " + alpha_1 + "and " + alpha_2);
		}
		this.alpha_1 = alpha_1;
		this.alpha_2 = alpha_2;
	}
	
	/**
	 * This method obtains the initial solution by building a solution over the full list of customers.
	 */
	@Override
	public Solution GetInitialSolution()
	{
		return this.GetSolution(customers.getListOfCustomers());
	}

	/**
	 * Returns {customer, insertion index} for the cheapest feasible insertion over the whole
	 * worklist, or null when nothing fits in this vehicle.
	 */
	private int[] findOptimalCustomer(List<Integer> workList, Vehicle vehicle)
	{
		int workSize = workList.size();
		// One row per worklist customer: customer, best index, cost. Only the first counter rows
		// are filled; the rest keep null entries.
		Object[][] opt = new Object[workSize][3];
		int counter = 0;
		double d_optimal = Double.MAX_VALUE;

		for (int customer : workList) 
		{
			// Reset for each customer, so MAX_VALUE means no feasible index was found for that
			// customer.
			d_optimal = Double.MAX_VALUE;
			int index_optimal = 0;
			
			for (int index = 1; index <= vehicle.getNumbersOfCustomersVisiting(); index++) 
			{
				if (vehicle.canAssignCustomer(customer, index))
				{
					// Weighted cost. For example, with alpha 0.5/0.5, delay 4 and detour 10: 0.5*4
					// + 0.5*10 = 7.
					double d = alpha_1 * vehicle.getDelay(customer, index) + alpha_2* vehicle.getDetourCost(customer, index);
					if (d < d_optimal)
					{
						d_optimal = d;
						index_optimal = index;
					}
				}
			}
			// This check ensures no unassignable customers are stored in the optimal array
			if (d_optimal != Double.MAX_VALUE) 
			{
				opt[counter][0] = customer;
				opt[counter][1] = index_optimal;
				opt[counter][2] = d_optimal;
				counter++;
			}
		}

		return secondCriterion(opt, workSize);
	}

	/*
	* Select the best customer according to the second criterion.
	* @param optimals The array containing all optimals
	* @param workSize The length of the worklist(the number of customers to place)
	* @return An array retaining; the customer who is the best option and the index where the customer should be placed. Null is returned if this is not possible anymore
	*/
	private int[] secondCriterion(Object[][] optimals, int workSize) 
	{
		int[] optimalContainer = new int[2];
		double optimalDistance = Double.MAX_VALUE;
		int optimalRow = 0;
		
		for (int i = 0; i < workSize; i++) 
		{
			// Unfilled rows have a null cost and count as MAX_VALUE, so they are never chosen.
			double customerSpecificOptimum = (optimals[i][2] != null) ? (Double) optimals[i][2] : Double.MAX_VALUE;
			
			// Strict comparison keeps the earliest row on ties.
			if (customerSpecificOptimum < optimalDistance)
			{
				optimalDistance = customerSpecificOptimum;
				optimalRow = i;
			}
		}
		
		// Null tells the caller that no customer fits in this vehicle.
		if (optimalDistance == Double.MAX_VALUE)
		{
			return null;
		}
		
		for (int k = 0; k < 2; k++) 
		{
			// The cast unboxes the stored Integer values.
			optimalContainer[k] = (int) optimals[optimalRow][k];
		}
		
		return optimalContainer;
	}

	/**
	* This method places the optimal customer, if possible and return false if the vehicle
	* cannot accept more customers.
	* @param workList The list containing every customer that needs to be optimized.
	* @param truck The vehicle in which the optimal customer needs to be inserted.
	* @return This method returns true if it was able to place any customer. False is returned if the vehicle cannot accept more customers.
	*/
	private boolean placeOptimalCustomer(List<Integer> workList, Vehicle truck)
	{
		int[] optimalContainer = this.findOptimalCustomer(workList, truck);
		// Returning false ends the fill loop in GetSolution, which then closes this vehicle.
		if (optimalContainer == null)
		{
			return false;
		}
		if (optimalContainer[0] != -1) 
		{
			this.placeCustomer(truck, optimalContainer[0], optimalContainer[1], workList);
		}
		return true;
	}

	/*
	* This method places the given parameter customer in the given parameter vehicle at the given index and removes this
	* customer from the given worklist.
	* @param truck The vehicle in which the given customer needs to be inserted.
	* @param customer The customer that needs to be inserted in the vehicle.
	* @param index The index where the customer will be inserted.
	* @param workList The worklist from which the given customer needs to be deleted.
	*/
	private void placeCustomer(Vehicle truck, int customer, int index, List<Integer> workList) 
	{
		truck.AssignCustomer(customer, index);
		// Integer.valueOf removes by value, not by position.
		workList.remove(Integer.valueOf(customer));
	}
	
	/**
	* This method generates a solution, given the worklist as an argument.
	* @param workList The worklist containing all the customers that need to be inserted inside a vehicle
	* @return A solution containing all the vehicles and their respective routes
	*/
	@Override
	public Solution GetSolution(List<Integer> workList)
	{
		// Copied so the caller's list is left unchanged by the removals below.
		workList = new LinkedList<>(workList);
		// The depot (0) may appear only as the first element, where it is dropped. get(0) throws
		// on an empty list.
		if(workList.get(0) == 0)
		{
			workList.remove(0);
		}
		if(workList.contains(0))
		{
			throw new IllegalArgumentException("Depot is contained multiple times in worklist");
		}
		// The seed is the customer farthest from the depot; ties keep the first.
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
		// The seed opens the first route at position 1.
		this.placeCustomer(vehicle, seedCustomer, 1, workList);
		List<Vehicle> vehicles = new LinkedList<Vehicle>();
		// With a single customer the loop below never runs, so the seed's vehicle is added here.
		if(workList.isEmpty())
		{
			vehicles.add(vehicle);
		}
		while(!workList.isEmpty())
		{
			// Fill the current vehicle until no more customers fit, then start a new one
			while(this.placeOptimalCustomer(workList, vehicle))
			{
				;
			}
			vehicles.add(vehicle);
			vehicle = new Vehicle(capacity, customers, fillingFunction);
		}
		return new Solution(vehicles.toArray(new Vehicle[0]), customers.getNumberOfCustomers());
	}
	
}
