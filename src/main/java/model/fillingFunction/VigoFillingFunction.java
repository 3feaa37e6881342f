package model.fillingFunction;

import java.util.List;

import model.Customers;

/**
 * Simple filling function based on capacity, number of customers and alpha (capacity factor).
 * @see Vehicle
 */
public class VigoFillingFunction extends AbstractFillingFunction {
	
	private double alpha;
	
	public VigoFillingFunction(Customers customers, double alpha) {
		super(customers);
		this.alpha = alpha;
	}
	
	@Override
	public double calculate(List<Integer> customersVisiting, int numbersOfCustomersVisiting, List<Double> arrivalTimes, int capacityUsed) {
		double a = alpha*capacityUsed/customers.getTotalDemand();
		double c = numbersOfCustomersVisiting - 1.0;
		double d = customers.getNumberOfCustomers() - 1.0;
		// Same terms as the initial function, but the customer share is subtracted. Example: alpha
		// 1, 30 of 300 demand, 4 route entries, 11 customers gives 0.1 - 0.3 = -0.2.
		return a - c/d;
	}

	@Override
	public String toString() {
		return "Vigo filling function \t alpha=" + alpha;
	}

}
