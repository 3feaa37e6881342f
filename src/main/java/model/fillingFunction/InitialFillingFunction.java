/*
 * Scores a route as an alpha-weighted share of total demand carried plus its share of customers
 * visited.
 */
package model.fillingFunction;

import java.util.List;

import model.Customers;

/**
 * Simple filling function based on capacity, number of customers and alpha (capacity factor).
 * @see Vehicle
 */
public class InitialFillingFunction extends AbstractFillingFunction {
	
	private double alpha;
	
	public InitialFillingFunction(Customers customers, double alpha) {
		super(customers);
		this.alpha = alpha;
	}
	
	@Override
	public double calculate(List<Integer> customersVisiting, int numbersOfCustomersVisiting, List<Double> arrivalTimes, int capacityUsed) {
		double a = alpha*capacityUsed/customers.getTotalDemand();
		// Both counts drop by one, and the count Vehicle passes includes the depot. Example: alpha
		// 2 with 30 of a total demand of 60, and a count of 4 against 11 customers, gives 1.0 +
		// 3/10 = 1.3.
		double c = numbersOfCustomersVisiting - 1.0;
		double d = customers.getNumberOfCustomers() - 1.0;
		return a + c/d;
	}

	@Override
	public String toString() {
		return "Initial filling function \t alpha=" + alpha;
	}

}
