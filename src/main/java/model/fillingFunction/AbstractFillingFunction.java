package model.fillingFunction;

import java.util.List;

import model.Customers;

/**
 * Abstract Class for Filling functions.
 * @see Vehicle
 */
public abstract class AbstractFillingFunction {
	
	/**
	 * Problem data shared by all filling functions; implementations take total demand, customer
	 * count and distances from it.
	 */
	protected Customers customers;
	
	/**
	 * Constructs a particular filling functions (some may need more information).
	 * @param customers Customer for which to calculate
	 */
	public AbstractFillingFunction(Customers customers) {
		this.customers = customers;
	}
	
	/**
	 * Calculates the value of the filling function.
	 * @param customersVisiting List of customers being visited. In order.
	 * @param numbersOfCustomersVisiting Number of customers visited, may be different to the size of the list.
	 * @param arrivalTimes Arrival times for each of the customers
	 * @param capacityUsed Capacity used by the set of customers
	 * @return
	 */
	public abstract double calculate(	List<Integer> customersVisiting,
										int numbersOfCustomersVisiting,
										List<Double> arrivalTimes,
										int capacityUsed
									);
	
	/**
	 * Abstract so each implementation must provide its own label.
	 */
	public abstract String toString();

}
