package model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import model.fillingFunction.AbstractFillingFunction;

/**
 * This class represents a vehicle. 
 * It has the current set of customers visiting and calculates the costs for this route, it defines whether changes are allowed.
 *
 */
public class Vehicle {

	/**
	 * Maximum total demand the route may carry; assignment rejects any customer that would push
	 * capacityUsed above it.
	 */
	private int capacity;

	/**
	 * Sum of demands on the route, kept in step by assignment, removal and clearing.
	 */
	private int capacityUsed;
	
	// cost of the route (total distance travelled)
	private double cost;
	/**
	 * Cost, arrival times and filling value are cached; clearCache resets all three flags whenever
	 * the route changes.
	 */
	private boolean costCalculated = false;
	
	private Customers customers;
	
	/**
	 * Route in visiting order. Entry 0 is the depot (customer 0), and removal refuses 0, so it
	 * stays first.
	 */
	private List<Integer> customersVisiting = new LinkedList<>();   

	// number of entries in the route, including the depot at the start
	// the number of actual customers is obtained by subtracting 1
	private int numbersOfCustomersVisiting;        
			
	/**
	 * One entry per route entry: the arrival at position p is at index p-1, and the last entry is
	 * the return to the depot. A depot-only route gives [0.0].
	 */
	private List<Double> arrivalTimes; 
	private boolean arrivalTimesCalculated = false;
	
	//Filling function
	private AbstractFillingFunction fillingFunction;
	private double fillingFunctionValue;
	private boolean fillingFunctionCalculated = false;

	// ============================================================================								
	// ----------------------------------------------------------------------------
	// Constructors
	/**
	 * Constructs an empty vehicle (visiting only the depot) and a capacity.
	 * @param capacity Capacity available in the vehicle.
	 * @param customers Customers to be visited.
	 * @param fillingFunction Filling function that values the quality of insertion of new customers. 
	 */
	public Vehicle(int capacity, Customers customers, AbstractFillingFunction fillingFunction) {
		this.capacity = capacity;
		this.customers = customers;
		this.fillingFunction = fillingFunction;
		customersVisiting.add(0);
		numbersOfCustomersVisiting = 1;
	}
	
	/**
	 * Constructs a vehicle with one customer assigned and with a capacity.
	 * @param capacity Capacity available in the vehicle.
	 * @param customers Customers to be visited.
	 * @param fillingFunction Filling function that values the quality of insertion of new customers. 
	 * @param customerVisiting Customer visited after leaving the depot.
	 */
	public Vehicle(int capacity, Customers customers, AbstractFillingFunction fillingFunction, int customerVisiting) {
		this.capacity = capacity;
		this.customers = customers;
		this.fillingFunction = fillingFunction;
		customersVisiting.add(0);
		customersVisiting.add(customerVisiting);
		numbersOfCustomersVisiting = 2;
		capacityUsed = customers.getDemand(customerVisiting);
	}

	// ============================================================================
	// ----------------------------------------------------------------------------
	// methods for assigning customers to the vehicle
	/**
	 * Assignment of a new customer at the end of the route. The new customer travels in the vehicle until the last destination.
	 * @param customer Customer to be assigned.
	 * @return True or false depending on whether the assignment was successful or not.
	 */
	public boolean AssignCustomer(int customer) {
		return AssignCustomer(customer, -1);
	}
	
	/**
	 * Assignment of several customers in the given order. They will go in the order given and travel until the last destination. 
	 * @param customers List of customers in the order they need to be assigned.
	 * @return True if ALL the customers are added correctly to the route. False otherwise.
	 */
	public boolean AssignCustomer (Collection<Integer> customers)
	{
		boolean bool = true;
		for (Integer j : customers) {
			// &= does not short-circuit, so every customer is tried even after one is rejected;
			// rejected ones are simply left out.
			bool &= AssignCustomer(j);
		}
		return bool;
	}
		

	/**
	 * Assignment of a new customer. The customer will travel on the vehicle starting with the given index and travel until the last destination. 
	 * @param customer Customer to be assigned.
	 * @param index Position in which the custome will be added. If -1 the customer is added at the end of the route.
	 * @return True if the customer is added. False if it is not.
	 */
	public boolean AssignCustomer(int customer, int index) {
		
		// Position 0 belongs to the depot. An index equal to the route size appends, like -1.
		if (index == 0) {
			throw new IllegalArgumentException("Index cannot be 0. A vehicle must start in the depot.");
		}
		if (index > customersVisiting.size()) {
			throw new IllegalArgumentException("Index cannot be greater than " + customersVisiting.size());
		}
		if (index < -1) {
			throw new IllegalArgumentException("Index cannot be smaller than -1.");
		}
		
		//Checks to see if I can and do assign the customer
		if (customersVisiting.contains(customer)) {
			return false;
		}
		
		int customerDemand = customers.getDemand(customer);
				
		if (capacityUsed + customerDemand > capacity) {
			return false;
		}
		
		//Create temporary schedule (with the customer included at the given position)
		List<Integer> tempCustomersVisiting = new ArrayList<>(customersVisiting);
		if (index == -1) {
			tempCustomersVisiting.add(customer);
		}
		else {
			tempCustomersVisiting.add(index, customer);
		}
		// Cached values are invalidated before the check; on rejection this only costs a later
		// recomputation.
		clearCache();
		List<Double> tempArrivalTimes = calculateArrivalTimes(tempCustomersVisiting);
		
		if (!checkArrivalTimes(tempCustomersVisiting,tempArrivalTimes)) {
			return false;
		}
		
		//All ok. Updates the route
		capacityUsed += customerDemand;
		customersVisiting = tempCustomersVisiting;
		numbersOfCustomersVisiting++;
		arrivalTimes = tempArrivalTimes;
		
		return true;
	}
	
	/**
	 * Checks whether a customer can be added or not.
	 * @param customer Customer to be considered for addition.
	 * @param index Position in which to add the customer. If -1 it is added as last.
	 * @return True if the customer can be added. False otherwise.
	 */
	public boolean canAssignCustomer(int customer, int index) {
		
		// Same checks as AssignCustomer, but returns false instead of throwing and never touches
		// the route or caches. An index past the route size is not screened here and makes
		// ArrayList.add throw IndexOutOfBoundsException.
		if (customersVisiting.contains(customer) || index == 0 || index < -1) {
			return false;
		}
		
		int customerDemand = customers.getDemand(customer);
				
		if (capacityUsed + customerDemand > capacity) {
			return false;
		}
		
		List<Integer> tempCustomersVisiting = new ArrayList<>(customersVisiting);
		if (index == -1) {
			tempCustomersVisiting.add(customer);
		}
		else {
			tempCustomersVisiting.add(index, customer);
		}
		if (!checkArrivalTimes(tempCustomersVisiting,calculateArrivalTimes(tempCustomersVisiting))) {
			return false;
		}
		return true;
	}
	
	/**
	 * Checks whether arrival times meet the constrains of the problem.
	 * The time constrains with both the time windows and the due date in the depot.
	 * @param customersVisiting Candidate route of customers to be visited.
	 * @param arrivalTimes Arrival time for each customer in the route.
	 * @return True if due dates and time windows are met. False otherwise.
	 */
	private boolean checkArrivalTimes(List<Integer> customersVisiting, List<Double> arrivalTimes) {
		//Check all customers (except first and last, the depot)
		int size = arrivalTimes.size();
		// Entry j is the arrival at route position j+1; the last entry, the depot return, is left
		// to the check below.
		for (int j = 0; j < size - 1; j++) {
			int customer = customersVisiting.get(j+1);
			double arrivalTime = arrivalTimes.get(j);
			//Checks time windows for each customer being visited
			if (! (customers.getReadyTime(customer) <= arrivalTime && arrivalTime <= customers.getDueDate(customer))) {
				return false;
			}
		}
		//Check endTime in the depot
		if (arrivalTimes.get(size-1) > customers.getDueDate(0)) {
			return false;
		}
		
		return true;
	}
	
	// ============================================================================
	// ----------------------------------------------------------------------------
	// Methods relating to arrival time
	/**
	 * Calculates arrival times to each customer in the vehicle.
	 * @param customersVisiting Customers to be considered when calculating the arrival times.
	 * @return List of the arrival times to each customer in the vehicle.
	 */
	private List<Double> calculateArrivalTimes(List<Integer> customersVisiting) {
		//Check not empty
		if (customersVisiting.isEmpty()) {
			throw new IllegalArgumentException("List of customers for which to calculate arrival times cannot be empty.");
		}
		int size = customersVisiting.size();
		List<Double> arrivalTimes = new LinkedList<>();
		// Depot-only route: nothing to travel, so a single zero check-in time.
		if (size == 1) {
			arrivalTimes.add(0.0);
			return arrivalTimes;
		}
		double time = 0;
		int startCustomer = customersVisiting.get(0);
		int customer1 = startCustomer;
		int customer2 = customersVisiting.get(1);
		for (int j = 0; j < size - 1; j++)
		{
			customer2 = customersVisiting.get(j+1);
			// Leaving a stop takes its service time plus the travel distance.
			time += customers.getServiceTime(customer1) + customers.Distance(customer1,customer2);
			// Arriving early means waiting until the ready time, so a stored arrival is never
			// before it. Example: leave at 10, distance 5, ready at 20 gives 20, not 15.
			time = Math.max(time,customers.getReadyTime(customer2));
			arrivalTimes.add(time);
			customer1 = customer2;
		}
		// After the loop customer2 is the last stop; add its service time and the drive back to
		// the first entry, the depot.
		time += customers.getServiceTime(customer2) + customers.Distance(customer2,startCustomer);
		arrivalTimes.add(time);
		return arrivalTimes;
	}
	
	/**
	 * Lazy version for the current route; fills the field and marks it calculated.
	 */
	private List<Double> calculateArrivalTimes() {
		
		if (!arrivalTimesCalculated) {
			arrivalTimes = calculateArrivalTimes(customersVisiting);
			arrivalTimesCalculated = true;
		}
		return arrivalTimes;
	}
	
	/**
	 * Returns time of arrival in the depot.
	 * @return
	 */
	public double checkInTime() {
		// The lazy recalculation also covers a new or cleared route.
		calculateArrivalTimes();
		return arrivalTimes.get(arrivalTimes.size() - 1);
	}
	
	// ============================================================================
	// ----------------------------------------------------------------------------
	// methods for removing customers from the vehicle
		
	/**
	 * Removal of several customers in the given order.
	 * @param customers
	 * @return True if ALL the customers are removed correctly. False otherwise.
	 */
	public boolean RemoveCustomer(Collection<Integer> customers)
	{
		boolean bool = true;
		for (Integer j : customers) {
			bool &= RemoveCustomer(j);
		}
		return bool;
	}

	/**
	 * Removes a customer from the vehicle.
	 * @param customer Customer to be removed.
	 * @return True if the customer is removed. Throws if the customer is the depot or is not being visited.
	 */
	public boolean RemoveCustomer (int customer)
	{
		if (customer == 0) {
			throw new IllegalArgumentException("Customer cannot be 0. A vehicle must start in the depot.");
		}
		
		if (!customersVisiting.contains(customer)){
			throw new IllegalArgumentException("Cannot remove a customer that is not already being visited.");				
		}
		
		// Integer.valueOf makes this a removal by value; remove(int) would remove by position.
		customersVisiting.remove(Integer.valueOf(customer));
		clearCache();
		capacityUsed -= customers.getDemand(customer);
		numbersOfCustomersVisiting--;
		// Rebuilds arrival times right away so the stored list matches the shorter route.
		calculateArrivalTimes();
		return true;
	}
	private void clearCache() {
		arrivalTimesCalculated = false;
		costCalculated = false;
		fillingFunctionCalculated = false;
	}

	// ============================================================================
	// ----------------------------------------------------------------------------
	// other useful methods
	/**
	 * Returns the number of customers that this vehicle is visiting. Includes the depot.
	 * @return
	 */
	public int getNumbersOfCustomersVisiting() {
		return numbersOfCustomersVisiting;
	}

	/**
	 * Clears the list of the customers being visited.
	 */
	public void ClearListOfCustomersVisiting() {
		customersVisiting.clear();
		// Keep the depot as the first entry after clearing.
		customersVisiting.add(0);
		numbersOfCustomersVisiting = 1;
		capacityUsed = 0;
		clearCache();
	}

	/**
	 * Returns the cost of the plan. Calculates it if it hasn't been done before.
	 * @return Total cost of the plan.
	 */
	public double getCost() {
		if (!costCalculated) {
			CalculateCost();
		}
		return cost;
		
	}
	
	private void CalculateCost() {
		cost = CalculateCost(customersVisiting);
		costCalculated = true;
	}
	
	private double CalculateCost(List<Integer> customerList) {
		double costSpecific = 0.0;
		int cust1 = customerList.get(0);
		// The first pass adds the distance from the first entry to itself. Example: route 0,3,5
		// costs d(0,0)+d(0,3)+d(3,5)+d(5,0).
		for (int cust2 : customerList) {
			costSpecific += customers.Distance(cust1,cust2);
			cust1 = cust2;			
		}
		// Closing leg back to the depot.
		costSpecific += customers.Distance(customerList.get(0),cust1);
		return costSpecific;
	}

	/**
	 * Returns whether the cost of the plan has already been calculated or not.
	 * @return True if the cost is calculated. False otherwise.
	 */
	public boolean isCostCalculated() {
		return costCalculated;
	}
	
	/**
	 * Returns whether the vehicle contains a given customer or not.
	 * @param customer
	 * @return True if the vehicle visits the customer. False otherwise.
	 */
	public boolean ContainsCustomer(int customer) {
		return customersVisiting.contains(customer);
	}

	/**
	 * Returns the capacity of the vehicle.
	 * @return Capacity of the vehicle.
	 */
	public int getCapacity() {
		return capacity;
	}

	/**
	 * Returns the customers the vehicle can visit.
	 * @return Customers.
	 */
	public Customers getCustomers() {
		return customers;
	}

	/**
	 * Returns the customers this particular vehicle is visiting.
	 * @return Customers being visited by the vehicle.
	 */
	public List<Integer> getCustomersVisiting() {
		// Returns a copy; changes to it do not reach the vehicle.
		return new LinkedList<Integer>(customersVisiting);
	}
	
	/**
	 * Sets customers visiting.
	 * @param customersVisiting
	 */
	public void setCustomersVisiting(List<Integer> customersVisiting) {
		// Keeps the given list itself; count and used capacity follow it, and the caches are reset.
		this.customersVisiting = customersVisiting;
		numbersOfCustomersVisiting = customersVisiting.size();
		capacityUsed = 0;
		for (int customer : customersVisiting) {
			capacityUsed += customers.getDemand(customer);
		}
		clearCache();
	}

	/**
	 * Returns capacity used by the current list of customers.
	 * @return Capacity used. 
	 */
	public int getCapacityUsed() {
		return capacityUsed;
	}

	/**
	 * Returns the spare capacity of the vehicle.
	 * @return Spare capacity.
	 */
	public int getSpareCapacity() {
		return capacity - capacityUsed;
	}
	
	/**
	 * Returns arrival times to the customers being visited.
	 * @return Arrival times.
	 */
	public List<Double> getArrivalTimes(){
		if (!arrivalTimesCalculated) {
			calculateArrivalTimes();
		}
		return new LinkedList<Double> (arrivalTimes);
	}
	
	/**
	 * Returns arrival time to a customer who is being visited by the vehicle given its position in the route.
	 * If the customer is 0 it gives the check in time at the depot.
	 * @param customer identified by its position in the route.
	 * @return Arrival time to a customer.
	 */
	public double getArrivalTimes(int customer) {
		// Position 0 means the depot return, the last arrival entry; position p maps to index p-1.
		calculateArrivalTimes();
		if (customer == 0) {
			return arrivalTimes.get(numbersOfCustomersVisiting - 1);
		}
		if (customer >= 0 && customer <= numbersOfCustomersVisiting) {
			return arrivalTimes.get(customer - 1);
		}
		else {
			throw new IllegalArgumentException("Customer number must be between 0 and the number of customers that are visited.");
		}
	}
	
	/**
	 * Returns whether the vehicle is active or not.
	 * @return True if the vehicle is active. False otherwise.
	 */
	public boolean isActive() {

		// Active once anything besides the depot is on the route.
		if (numbersOfCustomersVisiting != 1)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	// ============================================================================
	// ----------------------------------------------------------------------------
	// Filling functions

	/**
	 * Calculates the value of the filling function for the current route.
	 * @return Filling function value.
	 */
	public double fillingFunction() {
		if (!fillingFunctionCalculated) {
			// Arrival times are refreshed first because the filling function reads them.
			calculateArrivalTimes();
			fillingFunctionValue = fillingFunction.calculate(customersVisiting,numbersOfCustomersVisiting,arrivalTimes,capacityUsed); 
		}
		return fillingFunctionValue;
	}
	
	/**
	 * This method calculates the detour cost when inserting a new customer into the route.
	 * @param customer Customer to be inserted.
	 * @param index Position at which to insert the customer. If -1 it is added at the end of the route.
	 * @return Detour cost.
	 */
	public double getDetourCost(int customer, int index) {
		if (!canAssignCustomer(customer,index)) {
			throw new IllegalArgumentException("Customer has to be assignable to vehicle at the given index.");
		}
		//Create the cost
		List<Integer> tempCustomerList = new LinkedList<>(customersVisiting);
		if (index == -1) {
			tempCustomerList.add(customer);
		}
		else {
			tempCustomerList.add(index, customer);
		}
		// Example: route cost 100 and cost with the customer inserted 112 give a detour of 12.
		return CalculateCost(tempCustomerList) - getCost();
	}
	
	/**
	 * This method calculates the delay in Check-in at the depot when assigning a customer to the vehicle at a specific position.
	 * @param customer Customer to delay the check in at the base.
	 * @param index Position at which a customer is to be added. If -1 it is added at the end of the route.
	 * @return Delay at the depot.
	 */
	public double getDelay(int customer, int index) {
		if (!canAssignCustomer(customer,index)) {
			throw new IllegalArgumentException("Customer has to be assignable to vehicle at the given index.");
		}
		//Create the cost
		List<Integer> tempCustomerList = new LinkedList<>(customersVisiting);
		if (index == -1) {
			tempCustomerList.add(customer);
		}
		else {
			tempCustomerList.add(index, customer);
		}
		List<Double> arrivalTimes = calculateArrivalTimes(tempCustomerList);
		// The new route has one more entry, so its depot return sits at index n instead of n-1.
		// Example: check-in at 80 now and 95 with the customer gives 15.
		return arrivalTimes.get(numbersOfCustomersVisiting) - getArrivalTimes().get(numbersOfCustomersVisiting-1);
	}

	// ============================================================================
	// ----------------------------------------------------------------------------
	// methods to copy a vehicle and comparison with other vehicles
	/**
	 * Method is used to print, it lists the set of customers for this vehicle
	 */
	@Override
	public String toString() {
		List<Integer> tempCustomersVisiting = getCustomersVisiting();
		// Drop the depot so only customers are printed; the trailing ", " is trimmed below.
		tempCustomersVisiting.remove(0);
		String s = "{";
		for (Integer customer : tempCustomersVisiting) {
			s += customer.toString() + ", ";
		}
		if (tempCustomersVisiting.isEmpty()) {
			s += "}";
		}
		else {
			s = s.substring(0, s.length() -2) + "}";
		}
		return s;
	}
	
	
	/**
	 * Used to clone the vehicle. 
	 */
	@Override
	public Vehicle clone() {
		Vehicle clone = new Vehicle(this.capacity, this.customers, this.fillingFunction);
		// Replays the route through assignment: the depot entry is rejected as already present,
		// and the others are re-added in order with capacity and time windows checked again.
		clone.AssignCustomer(this.customersVisiting);
		return clone;
	}
	
	/**
	 * Method is used to compare two vehicles
	 */
	@Override
	public boolean equals(Object other) {
		// Exact class match, so subclasses never compare equal.
		if (other == null || other.getClass() != Vehicle.class) {
			return false;
		}
		else {
			return this.equals((Vehicle)other);
		}
	}
		
	/**
	 * Method is used to compare two vehicles
	 */
	public boolean equals(Vehicle v) {
		if (v == null || numbersOfCustomersVisiting != v.getNumbersOfCustomersVisiting()) {
			return false;
		}
		else {
			// Compares entry count and membership only, so the same customers in another order are
			// equal.
			for (Integer customer : customersVisiting) {
				if (!v.ContainsCustomer(customer)) {
					return false;
				}
			}
			return true;			
		}
	}

	/**
	 * Hash code consistent with equals: the set of entries, whatever their order.
	 */
	@Override
	public int hashCode() {
		return new HashSet<Integer>(customersVisiting).hashCode();
	}
	
}
