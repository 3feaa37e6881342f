package model.innerSolver;

import java.util.List;

import model.Customers;
import model.Solution;
import model.fillingFunction.AbstractFillingFunction;

public class ParallelBuilding extends AbstractInnerSolver
{

	public ParallelBuilding(Customers customers, int capacity, AbstractFillingFunction fillingFunction) 
	{
		super(customers, capacity, fillingFunction);
	}

	/**
	 * Both methods return null, so callers get no Solution from this class.
	 */
	@Override
	public Solution GetInitialSolution() {
		return null;
	}

	@Override
	public Solution GetSolution(List<Integer> customers) {
		return null;
	}

}
