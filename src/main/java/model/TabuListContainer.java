package model;

/**
 * A container for tabu lists. The class creates a new tabu list
 * for each search neighborhood.
 */
public class TabuListContainer {

	/**
	 * One tabu list per neighborhood size, so a cost can be tabu in one neighborhood and not in
	 * another.
	 */
	private TabuList[] container;
	private int maxNeighborhoodSize;
	
	/**
	 * Constructor
	 * 
	 * @param length The length of a tabu list constructed for every neighborhood.
	 * @param maxNeighborhoodSize The maximum value of the size of the search neighborhood.
	 */
	public TabuListContainer(int length, int maxNeighborhoodSize)
	{
		container = new TabuList[maxNeighborhoodSize];
		this.maxNeighborhoodSize = maxNeighborhoodSize;
		
		for (int j = 0; j < maxNeighborhoodSize; j++) {
			container[j] = new TabuList(length);
		}
		
	}	
	
	public void resetAllTabuList()
	{
		for(TabuList tl : container)
		{
			tl.reset();
		}
	}
	
	public void addMove(double value, int neighborhood)
	{
		
		this.illegalArgument(neighborhood);

		// Neighborhoods are numbered from 1: neighborhood 1 uses container[0].
		container[neighborhood - 1].addMove(value);
	}
	
	public boolean contains(double value, int neighborhood)
	{
		this.illegalArgument(neighborhood);
		
		return container[neighborhood - 1].contains(value);
	}

	/**
	 * Helper method that throws an exception if the neighborhood size is
	 * invalid.
	 * 
	 * @param neighborhood
	 * @throws IllegalArgumentException
	 */
	private void illegalArgument(int neighborhood) {
		// Only the upper bound is checked, and it is inclusive. Values below 1 fail at the array
		// index with ArrayIndexOutOfBoundsException.
		if (neighborhood > maxNeighborhoodSize) {
			throw new IllegalArgumentException(
					"neighborhood must be smaller than " + maxNeighborhoodSize
							+ ", but was " + neighborhood);
		}
	}
	
	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		
		for(int i = 0; i < maxNeighborhoodSize; i++)
		{
			sb.append("tabu list " + (i+1) + ": " + container[i].toString() + "\n");
		}
		
		return sb.toString();
		
	}
	

}
