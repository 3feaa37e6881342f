package model;

public class Utilities {
	
	/**
	 * Computes binomial coefficient (n choose k). Returns 0 if k is not between 0 and n (inclusive).
	 * @param n
	 * @param k
	 * @return binomial coefficient (n choose k)
	 */
	static public long binom(int n, int k) {
		if (k < 0 || k > n) return 0;
		// The products grow before dividing, so large n and k can overflow long. For example
		// binom(5,2) gives top 20, bottom 2, result 10.
		long top = 1;
		long bottom = 1;
		for (int i = 0; i < k; i++) {
			top *= (n-i);
			bottom *= (i+1);
		}
		return top/bottom;
	}
	
	/**
	 * Prints bit array.
	 * @param mask mask to be printed
	 * @param n number of columns of mask
	 */
	static public void printv( byte[] mask, int n) {
		System.out.printf("{");
		for (int i = 0; i<n; i++) {
			if (mask[i] == 1)
				System.out.printf("%d,", 1);
			else
				System.out.printf("%d,", 0);
		}
		System.out.println("}");
	}
	
	/**
	 * Changes the bit array to the next in lexicographic order.
	 * @param mask of length n to be changed
	 * @param n number of columns of mask
	 * @return false if the next permutation does not exist
	 */
	static public boolean next(byte[] mask, int n) {
		// Binary increment with index 0 as the lowest bit, for example {1,1,0} becomes {0,0,1}.
		// From all ones it wraps to all zeros and returns false.
		int i;
		for (i = 0; i < n && mask[i] == 1; i++) 
			mask[i] = 0;
		if (i < n) {
			mask[i] = 1;
			return true;
		}
		return false;
	}
	
	/**
	 * Changes the bit array to the next in lexicographic order with k ones.
	 * @param mask mask of length n to be changed
	 * @param n number of columns of mask
	 * @param k number of ones in mask
	 * @return false if next permutation does not exist 
	 */
	static public boolean next(byte[] mask, int n, int k) {
		// Moves the single one right by one place. An empty mask gets its one at index 0.
		if (k == 1) {
			for (int j = 0; j < n; j++) {
				if (mask[j] == 1) {
					if (j == n - 1) {
						return false;
					}
					mask[j] = 0;
					mask[j + 1] = 1;
					return true;
				}
			}
			mask[0] = 1;
			return true;
		}
		int j = 0;
		boolean hasNext = true;
		// Increments until exactly k ones are set. Counting stops once it passes k.
		while (j != k && hasNext) {
			j = 0;
			hasNext = next(mask, n);
			if (j < k)
				for (byte b : mask) {
					if (b == 1 && ++j > k)
						break;
				}
		}
		return hasNext;
	}

	/**
	 * @param kb bit array containing previous k-mask
	 * @param k number of ones to be inserted
	 * @param t index of obligatory zero
	 * @param n number of columns of mask
	 * @return false if next k-mask does not exist.
	 */
	static public boolean nextKT(byte[] kb, int k, int t, int n) {
		boolean start = true;
		int j;
		int h;
		int index = 0;
		int i = 0;
		if (k >= n || k == 0) { // This does not exist for k = 0.
			return false;
		}
		// Position t is always kept zero.
		kb[t] = 0;
		for (i = n - 1; i >= 0; i--) {
			if (kb[i] == 1) {
				start = false;
				for (j = i + 1; j < n; j++) {
					if (kb[j] == 0 && j != t) {
						kb[j] = 1;
						break;
					}
				}
				if (j != n) {
					kb[i] = 0;
					j++;
					h = n - 1;
					while (h > j) {
						if (kb[h] == 1) {
							if (kb[j] == 0 && j != t) {
								kb[j++] = 1;
								kb[h--] = 0;
							} else // if tabu move or bit already taken, we
									// need to travel down the array
								j++;
						} else
							h--;
					}
					return true;
				}
			}
		}
		// An empty mask receives the first k free positions, skipping t.
		if (start) { // no ones yet: build the first k-mask
			i = 0;
			while (i < n) {
				if (i != t && index < k) {
					kb[i++] = 1;
					index++;
					if (index == k) {
						return true;
					}
				} else
					kb[i++] = 0;
			}
			return true;
		}
		// With no successor, the mask is cleared so the next call starts over.
		for (h = 0; h < n; h++) {
			kb[h] = 0;
		}
		return false;
	}

	/**
	 * Picks the vehicle with the lowest filling value and returns a clone. With no vehicles,
	 * target stays null.
	 */
	static public Vehicle determineTargetVehicle(Solution solution){
		double min = Double.MAX_VALUE;
		Vehicle target = null;

		for (Vehicle v : solution.getVehicles()){
			double d = v.fillingFunction();
			if(d < min){
				target = v;
				min = d;
			}
		}
		return target.clone();
	}
	
	/**
	 * Returns the k-th lowest filling value, with k capped at the vehicle count. heap holds the k
	 * smallest so far in ascending order. For example, values 5, 3, 8 with k = 2 give [3, 5] and
	 * return 5.
	 */
	static public Vehicle determineTargetVehicle(Solution solution, int k){
		if(k < 1)
			throw new IllegalArgumentException("You must ask for a vehicle with a positive minimum value. You asked for k=" + k);
		k = k > solution.numberOfVehiclesUsed() ? solution.numberOfVehiclesUsed() : k;
		Vehicle[] heap = new Vehicle[k];
		double k_min = Double.MAX_VALUE;

		for (Vehicle v : solution.getVehicles()){
			double d = v.fillingFunction();
			if(d < k_min){
				for(int i = 0; i < k; i++){
					if(heap[i] == null || heap[i].fillingFunction() > d){
						for(int j = k-1; j > i; j--)  //shift all larger elements back
							heap[j] = heap[j-1];
						heap[i] = v;
						break;
					}
				}
				// k_min is the current k-th smallest value. Vehicles not below it cannot enter the
				// heap.
				k_min = heap[k-1] == null ? Double.MAX_VALUE : heap[k-1].fillingFunction();
			}
		}
		return heap[k-1].clone();
	}
}
