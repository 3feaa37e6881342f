/*
 * Scores a route as a weighted sum of nine terms built from its arrival-time gaps, leg distances
 * and load, with the nine weights normalised at construction so they add up to one.
 */
package model.fillingFunction;

import java.util.List;

import model.Customers;

/**
 * Test filling function. This one combines most of the other ones, weighted by normalised factors.
 * @see Vehicle
 */
public class TestFillingFunction extends AbstractFillingFunction {
	
	private double a1, a2, a3, a4, a5, a6, a7, a8, a9;
	
	public TestFillingFunction(Customers customers,
							double a1, double a2, double a3,
							double a4, double a5, double a6,
							double a7, double a8, double a9) {
		super(customers);
		// Dividing by the sum keeps only the ratios: weights 1, 1, 2 and six zeros become 0.25,
		// 0.25, 0.5 and zeros.
		double sum = a1 + a2 + a3 +
							a4 + a5 + a6 + 
							a7 + a8 + a9;
		this.a1 = a1/sum;
		this.a2 = a2/sum;
		this.a3 = a3/sum;
		this.a4 = a4/sum;
		this.a5 = a5/sum;
		this.a6 = a6/sum;
		this.a7 = a7/sum;
		this.a8 = a8/sum;
		this.a9 = a9/sum;
	}
	
	@Override
	public double calculate(List<Integer> customersVisiting,
							int numbersOfCustomersVisiting,
							List<Double> arrivalTimes,
							int capacityUsed) {
		
		double a_1 = (double) capacityUsed/customers.getTotalDemand();
		double a_2 = numbersOfCustomersVisiting - 1.0;
		double a_3 = customers.getNumberOfCustomers() - 1.0;
		// Unlike the initial function, the customer share is subtracted from the demand share
		// here.
		double fillingFunction =  a_1 - a_2/a_3;
		
		double arrivalTimeFactor = 1.0;
		double minArrivalTime = Double.MAX_VALUE;
		double avrArrivalTime = 0.0;
		double maxArrivalTime = 0.0;
		
		double costFactor = 1.0;
		double minDistance = Double.MAX_VALUE;
		double avrDistance = 0.0;
		double maxDistance = 0.0;
		// Walks consecutive arrival entries, so the last gap ends at the depot return, while
		// distances cover only legs up to the last customer; with only the depot the loop is
		// skipped, products stay 1 and minima stay at MAX_VALUE.
		for (int i = 0; i < numbersOfCustomersVisiting - 1; i++) {
			double t_1 = arrivalTimes.get(i);
			double t_2 = arrivalTimes.get(i+1);
			
			arrivalTimeFactor *= t_2 - t_1;
			
			if (t_2 - t_1 < minArrivalTime) {
				minArrivalTime = t_2 - t_1;
			}
			if (t_2 - t_1 > maxArrivalTime) {
				maxArrivalTime = t_2 - t_1;
			}
			avrArrivalTime += t_1;
			
			double d = customers.Distance(customersVisiting.get(i),customersVisiting.get(i+1));
			costFactor *= d;
			
			if (d < minDistance) {
				minDistance = d;
			}
			if (d > maxDistance) {
				maxDistance = d;
			}
			avrDistance += d;
		}
		
		// Mean over all n arrival entries; the distance sum below is also divided by n. Example:
		// times 10, 25, 40 give a gap product of 225 and a mean of 25.
		avrArrivalTime = (avrArrivalTime + arrivalTimes.get(numbersOfCustomersVisiting - 1))/
							numbersOfCustomersVisiting;
		
		avrDistance = avrDistance/numbersOfCustomersVisiting;
		
			
		return a1*arrivalTimeFactor + a2*costFactor + a3*fillingFunction +
				a4*minArrivalTime + a5*avrArrivalTime + a6*maxArrivalTime + 
				a7*minDistance + a8*avrDistance + a9*maxDistance;
	}
	
	@Override
	public String toString() {
		String separator = "\t&";
		return a1 + separator + a2 + separator + a3 +
						separator + a4 + separator + a5 + separator + a6 +
						separator + a7 + separator + a8 + separator + a9;
	}

}
