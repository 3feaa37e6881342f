package model;

/**
 * The tabu list containing a single solution value (the cost of the solution) that can be used to calculate for any equal distances.
 */
public class TabuList {
	
	/**
	 * Ring buffer. pointer is the next slot, and when full the oldest value is overwritten: with
	 * length 3, the fourth add replaces slot 0.
	 */
	private double[] tabuList;
	private int length;
	private int pointer = 0;
	
	public TabuList(int length)
	{
		tabuList = new double[length];
		this.length = length;
	}
	
	public void reset()
	{
		// pointer is kept, and afterwards a cost of 0 counts as contained.
		for (int j = 0 ; j < length; j++) {
			tabuList[j] = 0;
		}
	}
	
	/**
	 * Stores a value in the tabu list for reference, but overrides an old value if the tabu list is full.
	 * @param value
	 * @throws IllegalArgumentException
	 * 			If the tabu list already contains the specified value.
	 */
	public void addMove(double value)
	{
		
		if(this.contains(value))
		{
			throw new IllegalArgumentException("TabuList for already contains the value: " + value);
		}
		else
		{
			tabuList[pointer] = value;
			pointer = (pointer + 1) % length;
		}
	}
	
	/**
	 * 
	 * @param value
	 * @return True if the value is in the tabu list
	 */
	public boolean contains(double value)
	{
		for(int i = 0; i < length; i++)
		{
			// Exact double comparison, so any two solutions with the same cost collide.
			if (tabuList[i] == value)
			{
				return true;
			}
		}
		
		return false;
	}
	
	
	@Override
	public String toString()
	{
		String s = "{";
		
		for(Double value : tabuList)
		{
			s += value.toString() + ", ";
		}
		
		s = s.substring(0,s.length()-2) + "}";
		
		return s;
		
	}
	
}
