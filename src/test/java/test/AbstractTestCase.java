/*
 * Shared fixture for the unit tests: baseSetUp loads four small unit-test data sets and the full
 * r101 set from paths relative to the working directory, then builds a filling function, an empty
 * vehicle with the file's capacity, and a two-vehicle solution over the full set. Subclasses call
 * baseSetUp from their own setup before touching the protected fields. AddCustomers fills the
 * empty vehicle, and the stopwatch pair prints elapsed milliseconds.
 */
package test;

import java.util.ArrayList;
import java.util.List;

import model.Customers;
import model.DataReader;
import model.Solution;
import model.TabuList;
import model.TabuListContainer;
import model.Vehicle;
import model.fillingFunction.AbstractFillingFunction;
import model.fillingFunction.InitialFillingFunction;

public abstract class AbstractTestCase {

	protected DataReader drSmall;
	protected DataReader drMSmall;
	protected DataReader drMedium;
	protected DataReader drBig;
	protected DataReader drFull;
	protected Customers customersSmall;
	protected Customers customersMSmall;
	protected Customers customersMedium;
	protected Customers customersBig;
	protected Customers customersFull;
	protected AbstractFillingFunction fillingFunction;
	protected Vehicle vehicle;
	protected Vehicle vehicle1;
	protected Vehicle vehicle2;
	protected Solution solution;
	protected TabuList tabuList;
	protected TabuListContainer tabuListContainer;
	protected long startTime = 0;
	/**
	 * Tolerance for double comparisons such as distances that are square roots.
	 */
	protected double precision = 1e-15;
	
	protected void baseSetUp() throws Exception 
	{
		drSmall = new DataReader("./src/unittest_data/small_data.txt");
		customersSmall = new Customers(drSmall);
		drMSmall = new DataReader("./src/unittest_data/msmall_data.txt");
		customersMSmall = new Customers(drMSmall);
		drMedium = new DataReader("./src/unittest_data/medium_data.txt");
		customersMedium = new Customers(drMedium);
		drBig = new DataReader("./src/unittest_data/big_data.txt");
		customersBig = new Customers(drBig);
		drFull = new DataReader("./src/data/r101.txt");
		customersFull = new Customers(drFull);
		fillingFunction = new InitialFillingFunction(customersFull, 0.5);
		vehicle = new Vehicle(drFull.getCapacity(), customersFull, fillingFunction);
		Vehicle vehicles[] = new Vehicle[2];
		// Capacity is fixed at 200, the value DataReader_Test expects r101 to declare.
		vehicle1 = new Vehicle(200, customersFull, fillingFunction);
		vehicle2 = new Vehicle(200, customersFull, fillingFunction);
		// Customers 2, 3 and 13 are the same ones AddCustomers assigns to the empty vehicle.
		vehicle1.AssignCustomer(2);
		vehicle1.AssignCustomer(3);
		vehicle1.AssignCustomer(13);
		vehicle2.AssignCustomer(4);
		vehicles[0] = vehicle1;
		vehicles[1] = vehicle2;
		
		// The count passed includes the depot, 101 for r101.
		solution = new Solution(vehicles, customersFull.getNumberOfCustomers()); 
		tabuList = new TabuList(3);
		tabuListContainer = new TabuListContainer(5, 4);
	}
	
	protected List<Integer> AddCustomers()
	{
		List<Integer> listOfCustomers = new ArrayList<>();
		listOfCustomers.add(2);
		listOfCustomers.add(3);
		listOfCustomers.add(13);
		// Assigns to the shared vehicle field, so a second call in one test assigns the list
		// again.
		vehicle.AssignCustomer(listOfCustomers);
		return listOfCustomers;
		}
	
	protected void startStopWatch(){
		startTime = System.currentTimeMillis();
	}
	
	protected void stopStopWatch(){
		// Without a prior startStopWatch, startTime stays 0 and the printed figure is the whole
		// epoch time.
		System.out.println("Runtime: " + (System.currentTimeMillis() - startTime) +  "ms.");
	}
}
