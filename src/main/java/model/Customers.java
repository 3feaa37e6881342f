package model;

import java.util.ArrayList;
import java.util.List;

/**
 * Class that represents the customers of a specific problem instance.
 */

public class Customers {

	/**
	 * Row 0 x, 1 y, 2 demand, 3 ready time, 4 due date, 5 service time. The column is the customer
	 * id, and 0 is the depot.
	 */
	private int[][] customers;

	private List<Integer> customerList;
	private boolean customerListCache = false;

	private double[][] distances;
	private boolean isCalculated = false;

	private int numberOfCustomers;
	private int totalDemand;
	private boolean totalDemandCache = false;

	/**
	 * Constructs the customers from the data read by the given DataReader.
	 * 
	 * @param dataReader
	 */

	public Customers(DataReader dataReader) {

		this.numberOfCustomers = dataReader.getNumberOfCustomers();
		// The reader's array is kept by reference, so changes to it show here.
		this.customers = dataReader.getData();
	}

	/**
	 * 
	 * @return int Number of customers including the depot
	 */

	public int getNumberOfCustomers() {
		return numberOfCustomers;
	}

	/**
	 * 
	 * @return List<Integer> of all customer IDs (excluding the depot)
	 */

	public List<Integer> getListOfCustomers() {

		if (!customerListCache) {
			customerList = new ArrayList<Integer>(numberOfCustomers);
			// Ids start at 1, leaving out the depot. With 26 customers including the depot, the
			// list is 1 to 25.
			for (int i = 1; i < numberOfCustomers; i++) {
				customerList.add(Integer.valueOf(i));
			}
		}

		return customerList;
	}

	/**
	 * Calculates the Euclidean distance between two customers.
	 * 
	 * @param cust1
	 *            First customer
	 * @param cust2
	 *            Second customer
	 * @return double Euclidean distance between the specified customers.
	 */
	public double Distance(int cust1, int cust2) {

		// The whole matrix is built on the first distance query and reused afterwards.
		if (!isCalculated) {
			this.CalculateDistances();
		}

		return distances[cust1][cust2];

	}

	/**
	 * Calculates the Euclidean distance between the depot and a specified
	 * customer.
	 * 
	 * @param customer
	 * @return double Euclidean distance
	 */

	public double Distance(int customer) {

		if (!isCalculated) {
			this.CalculateDistances();
		}

		return distances[0][customer];
	}

	/**
	 * One-time calculation of a distance matrix.
	 */
	private void CalculateDistances() {

		// n by n entries, symmetric with a zero diagonal.
		distances = new double[numberOfCustomers][numberOfCustomers];

		for (int i = 0; i < numberOfCustomers; i++) {
			for (int j = 0; j < numberOfCustomers; j++) {
				distances[i][j] = this.CalculateDistance(i, j);
			}
		}

		isCalculated = true;

	}

	/**
	 * Calculate the distance for a specific pair of customers
	 * 
	 * @param i
	 * @param j
	 * @return double
	 */
	private double CalculateDistance(int i, int j) {
		// Coordinates (0,0) and (3,4) give 5.0.
		return Math.sqrt(Math.pow(Math.abs(customers[0][i] - customers[0][j]),
				2)
				+ Math.pow(Math.abs(customers[1][i] - customers[1][j]), 2));
	}

	/**
	 * 
	 * @param customer
	 * @return integer array with x-coordinate first and y-coordinate second
	 */
	public int[] getCustomerCoordinates(int customer) {
		int[] coordinates = new int[2];

		coordinates[0] = customers[0][customer];
		coordinates[1] = customers[1][customer];

		return coordinates;

	}

	/**
	 * @param customer
	 * @return integer demand for customer
	 */
	public int getDemand(int customer) {
		return customers[2][customer];
	}

	/**
	 * @param customer
	 * @return integer ready time for customer
	 */
	public int getReadyTime(int customer) {
		return customers[3][customer];
	}

	/**
	 * @param customer
	 * @return integer due date for customer
	 */
	public int getDueDate(int customer) {
		return customers[4][customer];
	}

	/**
	 * @param customer
	 * @return integer service time for the customer
	 */
	public int getServiceTime(int customer) {
		return customers[5][customer];
	}

	/**
	 * Clear the internal caches in Customers, mainly for when the user wants
	 * different datasets for a single instantiation of Customers, remember to
	 * call this method when changing data sets.
	 */
	public void clearCache() {
		// numberOfCustomers is kept, so the rebuilt matrix and list have the old size.
		this.distances = new double[numberOfCustomers][numberOfCustomers];
		isCalculated = false;
		customerListCache = false;
		totalDemandCache = false;
	}

	/**
	 * 
	 * @return int The total demand for all customers.
	 */
	public int getTotalDemand() {

		if (!totalDemandCache) {
			totalDemand = 0;
			// Starts at 0, so the depot's demand is included.
			for (int j = 0; j < numberOfCustomers; j++) {
				totalDemand += this.getDemand(j);
			}
		}

		return totalDemand;
	}

}
