/*
 * Scores a route as an unweighted sum of the product of its arrival-time gaps, the demand share
 * minus the customer share, the mean arrival time and its longest leg.
 */
package model.fillingFunction;

import java.util.List;

import model.Customers;

/**
 * Filling function combining arrival times, capacity filling and maximum distance.
 * @see Vehicle
 */
public class TunedFillingFunction extends AbstractFillingFunction {
	

	public TunedFillingFunction(Customers customers) {
		super(customers);
	}
	
	@Override
	public double calculate(List<Integer> customersVisiting,
							int numbersOfCustomersVisiting,
							List<Double> arrivalTimes,
							int capacityUsed) {
		
		double a_1 = (double) capacityUsed/customers.getTotalDemand();
		double a_2 = numbersOfCustomersVisiting - 1.0;
		double a_3 = customers.getNumberOfCustomers() - 1.0;
		double fillingFunction =  a_1 - a_2/a_3;
		
		double arrivalTimeFactor = 1.0;
		double avrArrivalTime = 0.0;
				
		double costFactor = 1.0;
		double maxDistance = 0.0;
		
		// Gaps run through the depot return entry while distances stop at the last customer's leg;
		// with only the depot the loop is skipped and the gap product stays 1.
		for (int i = 0; i < numbersOfCustomersVisiting - 1; i++) {
			double t_1 = arrivalTimes.get(i);
			double t_2 = arrivalTimes.get(i+1);
			
			arrivalTimeFactor *= t_2 - t_1;
			
			avrArrivalTime += t_1;
			
			double d = customers.Distance(customersVisiting.get(i),customersVisiting.get(i+1));
			costFactor *= d;
			
			if (d > maxDistance) {
				maxDistance = d;
			}
		}
		
		// Example: arrivals 10, 25, 40 give a gap product of 15 times 15 = 225 and a mean of 75/3
		// = 25.
		avrArrivalTime = (avrArrivalTime + arrivalTimes.get(numbersOfCustomersVisiting - 1))/
							numbersOfCustomersVisiting;

		
			
		return arrivalTimeFactor + fillingFunction + avrArrivalTime + maxDistance;
	}
	
	@Override
	public String toString() {
		return "TunedFillingFunction";
	}

}
